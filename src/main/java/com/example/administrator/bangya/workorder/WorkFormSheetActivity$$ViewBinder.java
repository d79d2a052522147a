/*
 * Connects WorkFormSheetActivity's view fields to the views in its layout by id, and sends clicks
 * on the back area and the submit button to the activity's onViewClicked. bind must run after the
 * content view is set, because every lookup is a required one and fails when the id is absent.
 * unbind releases the same fields again.
 */
package com.example.administrator.bangya.workorder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

public class WorkFormSheetActivity$$ViewBinder<T extends WorkFormSheetActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
        target.statusBar = (RelativeLayout) finder.castView(view, R.id.status_bar, "field 'statusBar'");
        view = finder.findRequiredView(source, R.id.go, "field 'go'");
        target.go = (ImageView) finder.castView(view, R.id.go, "field 'go'");
        // goback gets both a field and a click listener. DebouncingOnClickListener drops rapid
        // repeat taps before onViewClicked sees the view, and onViewClicked tells the two buttons
        // apart by view id.
        view = finder.findRequiredView(source, R.id.goback, "field 'goback' and method 'onViewClicked'");
        target.goback = (RelativeLayout) finder.castView(view, R.id.goback, "field 'goback'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.title1, "field 'title1'");
        target.title1 = (RelativeLayout) finder.castView(view, R.id.title1, "field 'title1'");
        view = finder.findRequiredView(source, R.id.workorderlayout, "field 'linearLayout'");
        target.linearLayout = (LinearLayout) finder.castView(view, R.id.workorderlayout, "field 'linearLayout'");
        view = finder.findRequiredView(source, R.id.button_sele, "field 'buttonSele' and method 'onViewClicked'");
        target.buttonSele = (Button) finder.castView(view, R.id.button_sele, "field 'buttonSele'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Sets every field that bind assigned back to null, so the activity no longer holds its views
     * after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.statusBar = null;
        target.go = null;
        target.goback = null;
        target.title1 = null;
        target.linearLayout = null;
        target.buttonSele = null;
    }
}
