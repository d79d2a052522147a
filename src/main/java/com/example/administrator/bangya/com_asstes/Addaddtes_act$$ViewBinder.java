/*
 * Looks up ten views by resource id in the given source, casts each to the type of its
 * Addaddtes_act field and assigns it, and attaches a click listener to three of them (goback, but
 * and context) that forwards to target.onViewClicked. unbind sets the same ten fields back to
 * null. Addaddtes_act runs this through ButterKnife.bind(this) right after setContentView, so the
 * fields are null before that call and hold the layout's views after it.
 */
package com.example.administrator.bangya.com_asstes;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

public class Addaddtes_act$$ViewBinder<T extends Addaddtes_act> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is not in the layout, and the quoted text names the
        // field and method in that error; castView uses its text the same way when the view's type
        // does not match the field.
        view = finder.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
        target.statusBar = finder.castView(view, R.id.status_bar, "field 'statusBar'");
        view = finder.findRequiredView(source, R.id.go, "field 'go'");
        target.go = finder.castView(view, R.id.go, "field 'go'");
        view = finder.findRequiredView(source, R.id.goback, "field 'goback' and method 'onViewClicked'");
        target.goback = finder.castView(view, R.id.goback, "field 'goback'");
        // The same listener class on all three views passes the clicked view, so onViewClicked
        // tells them apart by getId(); debouncing drops a click that arrives before the previous
        // one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.title1, "field 'title1'");
        target.title1 = finder.castView(view, R.id.title1, "field 'title1'");
        view = finder.findRequiredView(source, R.id.workorderlayout, "field 'linearLayout'");
        target.linearLayout = finder.castView(view, R.id.workorderlayout, "field 'linearLayout'");
        view = finder.findRequiredView(source, R.id.but, "field 'but' and method 'onViewClicked'");
        target.but = finder.castView(view, R.id.but, "field 'but'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.checkBox, "field 'checkBox'");
        target.checkBox = finder.castView(view, R.id.checkBox, "field 'checkBox'");
        view = finder.findRequiredView(source, R.id.companylay, "field 'companylay'");
        target.companylay = finder.castView(view, R.id.companylay, "field 'companylay'");
        view = finder.findRequiredView(source, R.id.context, "field 'context' and method 'onViewClicked'");
        target.context = finder.castView(view, R.id.context, "field 'context'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.conlay, "field 'conlay'");
        target.conlay = finder.castView(view, R.id.conlay, "field 'conlay'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the listeners set in bind stay on the views.
        target.statusBar = null;
        target.go = null;
        target.goback = null;
        target.title1 = null;
        target.linearLayout = null;
        target.but = null;
        target.checkBox = null;
        target.companylay = null;
        target.context = null;
        target.conlay = null;
    }
}
