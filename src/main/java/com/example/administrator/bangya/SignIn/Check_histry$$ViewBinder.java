/*
 * Binds a Check_histry instance to its inflated layout. bind looks up each view by id, casts it to
 * the field's type and stores it on the target, then adds debounced listeners to go_back and
 * timelay. unbind clears the same nine fields. Every lookup is required, so bind has to run after
 * setContentView has inflated a layout that contains all of these ids.
 */
package com.example.administrator.bangya.SignIn;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;
import com.example.administrator.bangya.R;

/**
 * Binds Check_histry's fields to views from R.id and routes go_back and timelay clicks to
 * onViewClicked. findRequiredView fails at bind time if any of these ids are missing from the
 * layout.
 */
public class Check_histry$$ViewBinder<T extends Check_histry> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each setOnClickListener call must stay right after
        // its own findRequiredView, while view still holds that view; moving it would put the
        // listener on a different view.
        View view;
        view = finder.findRequiredView(source, R.id.userinfo_status_bar_view, "field 'userinfoStatusBarView'");
        // The status bar spacer is stored as a plain View, so no castView type check is needed.
        target.userinfoStatusBarView = (View) view;
        view = finder.findRequiredView(source, R.id.go_back, "field 'goBack' and method 'onViewClicked'");
        target.goBack = (LinearLayout) finder.castView(view, R.id.go_back, "field 'goBack'");
        // The tapped view is forwarded so that Check_histry.onViewClicked can branch on its id.
        // The debouncing listener collapses rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (ConstraintLayout) finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.bmapView, "field 'bmapView'");
        target.bmapView = (MapView) finder.castView(view, R.id.bmapView, "field 'bmapView'");
        view = finder.findRequiredView(source, R.id.count, "field 'count'");
        target.count = (TextView) finder.castView(view, R.id.count, "field 'count'");
        view = finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = (TextView) finder.castView(view, R.id.time, "field 'time'");
        view = finder.findRequiredView(source, R.id.timelay, "field 'timelay' and method 'onViewClicked'");
        target.timelay = (ConstraintLayout) finder.castView(view, R.id.timelay, "field 'timelay'");
        // This uses the same forwarding pattern as go_back, and onViewClicked tells the two apart
        // by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.butmaplay, "field 'butmaplay'");
        target.butmaplay = (ConstraintLayout) finder.castView(view, R.id.butmaplay, "field 'butmaplay'");
        view = finder.findRequiredView(source, R.id.reg_req_code_gif_view, "field 'regReqCodeGifView'");
        target.regReqCodeGifView = (ProgressBar) finder.castView(view, R.id.reg_req_code_gif_view, "field 'regReqCodeGifView'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields lets the activity drop its view references. The click listeners
        // added in bind are not removed here.
        target.userinfoStatusBarView = null;
        target.goBack = null;
        target.title = null;
        target.bmapView = null;
        target.count = null;
        target.time = null;
        target.timelay = null;
        target.butmaplay = null;
        target.regReqCodeGifView = null;
    }
}
