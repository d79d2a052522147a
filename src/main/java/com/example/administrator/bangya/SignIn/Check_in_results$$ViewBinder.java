/*
 * Connects Check_in_results to its layout. bind finds each view by R.id, casts it to the field's
 * type and stores it on the target, and unbind clears the same thirteen fields. Every lookup is
 * required, so bind must run after setContentView has inflated a layout that holds all of these
 * ids. The activity then fills the text and image views from its Intent.
 */
package com.example.administrator.bangya.SignIn;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

/**
 * Binds Check_in_results's fields to views from R.id. Only go_back gets a listener, and it calls
 * the no-argument onViewClicked, so the tapped view is not passed on. The tag container, the tags
 * label and the divider are not bound here; the activity looks them up itself with findViewById.
 */
public class Check_in_results$$ViewBinder<T extends Check_in_results> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. The listener must be attached right after the
        // go_back lookup, while view still refers to that view.
        View view;
        view = finder.findRequiredView(source, R.id.userinfo_status_bar_view, "field 'userinfoStatusBarView'");
        target.userinfoStatusBarView = (View) view;
        view = finder.findRequiredView(source, R.id.go_back, "field 'goBack' and method 'onViewClicked'");
        target.goBack = (LinearLayout) finder.castView(view, R.id.go_back, "field 'goBack'");
        // Repeat taps on the back control are debounced, and p0 is dropped before the call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (ConstraintLayout) finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.tishi, "field 'tishi'");
        target.tishi = (ConstraintLayout) finder.castView(view, R.id.tishi, "field 'tishi'");
        view = finder.findRequiredView(source, R.id.timelay, "field 'timelay'");
        // timelay, positionlay and remarkslay are bound as TextView. If the layout used another
        // view type for these ids, castView would fail at bind time.
        target.timelay = (TextView) finder.castView(view, R.id.timelay, "field 'timelay'");
        view = finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = (TextView) finder.castView(view, R.id.time, "field 'time'");
        view = finder.findRequiredView(source, R.id.positionlay, "field 'positionlay'");
        target.positionlay = (TextView) finder.castView(view, R.id.positionlay, "field 'positionlay'");
        view = finder.findRequiredView(source, R.id.position, "field 'position'");
        target.position = (TextView) finder.castView(view, R.id.position, "field 'position'");
        view = finder.findRequiredView(source, R.id.remarkslay, "field 'remarkslay'");
        target.remarkslay = (TextView) finder.castView(view, R.id.remarkslay, "field 'remarkslay'");
        view = finder.findRequiredView(source, R.id.remarks, "field 'remarks'");
        target.remarks = (TextView) finder.castView(view, R.id.remarks, "field 'remarks'");
        view = finder.findRequiredView(source, R.id.image, "field 'image'");
        target.image = (ImageView) finder.castView(view, R.id.image, "field 'image'");
        view = finder.findRequiredView(source, R.id.photo_image, "field 'photoImage'");
        // photoImage is the view that Check_in_results loads its picture into, and imagecount
        // shows the count next to it.
        target.photoImage = (ImageView) finder.castView(view, R.id.photo_image, "field 'photoImage'");
        view = finder.findRequiredView(source, R.id.imagecount, "field 'imagecount'");
        target.imagecount = (TextView) finder.castView(view, R.id.imagecount, "field 'imagecount'");
    }

    @Override
    public void unbind(T target) {
        // This clears references only; the go_back listener stays attached to its view.
        target.userinfoStatusBarView = null;
        target.goBack = null;
        target.title = null;
        target.tishi = null;
        target.timelay = null;
        target.time = null;
        target.positionlay = null;
        target.position = null;
        target.remarkslay = null;
        target.remarks = null;
        target.image = null;
        target.photoImage = null;
        target.imagecount = null;
    }
}
