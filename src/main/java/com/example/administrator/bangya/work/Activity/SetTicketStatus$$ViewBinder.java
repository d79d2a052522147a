/*
 * Binds SetTicketStatus to its layout. bind looks up five required views in the given source and
 * casts them into the target's package-visible fields. It also attaches a debounced click listener
 * to the back layout that calls onViewClicked. unbind sets the same five fields back to null.
 */
package com.example.administrator.bangya.work.Activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

public class SetTicketStatus$$ViewBinder<T extends SetTicketStatus> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.callsetting_status_bar_view, "field 'callsettingStatusBarView'");
        target.callsettingStatusBarView = view;
        // findRequiredView fails with a message built from the description string when the id is
        // not in the layout; castView does the same when the view has the wrong type.
        view = finder.findRequiredView(source, R.id.activity_call_back, "field 'activityCallBack' and method 'onViewClicked'");
        target.activityCallBack = finder.castView(view, R.id.activity_call_back, "field 'activityCallBack'");
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so rapid taps close the screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
        target.textView = finder.castView(view, R.id.textView, "field 'textView'");
        view = finder.findRequiredView(source, R.id.setting_title, "field 'settingTitle'");
        target.settingTitle = finder.castView(view, R.id.setting_title, "field 'settingTitle'");
        view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
        target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the activity's references to its views after unbinding.
        target.callsettingStatusBarView = null;
        target.activityCallBack = null;
        target.textView = null;
        target.settingTitle = null;
        target.listView = null;
    }
}
