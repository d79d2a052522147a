/*
 * Connects the Personal_Handle layout to its six view fields. bind looks up the status bar spacer,
 * title text, go icon, title bar, tab layout and view pager by id and casts each one to its field
 * type. It also gives the go icon a debouncing listener that calls the target's no-argument
 * onViewClicked, and unbind clears the same six fields.
 */
package com.example.administrator.bangya.stockmanger.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;
import com.flyco.tablayout.SlidingTabLayout;

public class Personal_Handle$$ViewBinder<T extends Personal_Handle> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = (View) finder.findRequiredView(source, R.id.userinfo_status_bar_view, "field 'userinfoStatusBarView'");
        target.userinfoStatusBarView = (View) view;
        view = (View) finder.findRequiredView(source, R.id.titletext, "field 'titletext'");
        target.titletext = (TextView) finder.castView(view, R.id.titletext, "field 'titletext'");
        view = (View) finder.findRequiredView(source, R.id.go, "field 'go' and method 'onViewClicked'");
        target.go = (ImageView) finder.castView(view, R.id.go, "field 'go'");
        // The clicked view is dropped because the target's handler takes no argument.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (ConstraintLayout) finder.castView(view, R.id.title, "field 'title'");
        // The layout ids tice_tab_layout and workorderpage fill the fields tablayout and
        // viewPager, so these pairings must stay in step with the layout.
        view = (View) finder.findRequiredView(source, R.id.tice_tab_layout, "field 'tablayout'");
        target.tablayout = (SlidingTabLayout) finder.castView(view, R.id.tice_tab_layout, "field 'tablayout'");
        view = (View) finder.findRequiredView(source, R.id.workorderpage, "field 'viewPager'");
        target.viewPager = (ViewPager) finder.castView(view, R.id.workorderpage, "field 'viewPager'");

    }

    @Override
    public void unbind(T target) {


        target.userinfoStatusBarView = null;
        target.titletext = null;
        target.go = null;
        target.title = null;
        target.tablayout = null;
        target.viewPager = null;
    }


}
