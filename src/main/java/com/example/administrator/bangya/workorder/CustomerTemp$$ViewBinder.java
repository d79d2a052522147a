/*
 * A ButterKnife binder for CustomerTemp. bind finds each required view in source by id, casts it
 * to the field's type and assigns it to the target. It also routes clicks on goback to
 * target.onViewClicked through a debouncing listener. A missing required view fails with the
 * quoted field description. unbind clears the same five fields.
 */
package com.example.administrator.bangya.workorder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

public class CustomerTemp$$ViewBinder<T extends com.example.administrator.bangya.workorder.CustomerTemp> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.statusBar = (RelativeLayout) finder.castView(finder.<View>findRequiredView(
               source, R.id.status_bar, "field 'statusBar'"), com.example.administrator.bangya.R.id.status_bar, "field 'statusBar'");
        target.go = (ImageView) finder.castView(finder.<View>findRequiredView(
                source, R.id.go, "field 'go'"), com.example.administrator.bangya.R.id.go, "field 'go'");
        View view;
        // goback is looked up once and used both as the field value and as the click source.
        // DebouncingOnClickListener suppresses repeated clicks in quick succession.
        view = (View) finder.findRequiredView(source, R.id.goback, "field 'goback' and method 'onViewClicked'");
        target.goback = (RelativeLayout) finder.castView(view, com.example.administrator.bangya.R.id.goback, "field 'goback'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.title = (ConstraintLayout) finder.castView(finder.<View>findRequiredView(
                source, R.id.title, "field 'title'"), com.example.administrator.bangya.R.id.title, "field 'title'");
        target.listview = (ListView) finder.castView(finder.<View>findRequiredView(
                source, R.id.listview, "field 'listview'"), com.example.administrator.bangya.R.id.listview, "field 'listview'");
    }

    @Override
    public void unbind(T target) {
        // Drops every view reference so the target no longer holds the old views after unbinding.
        target.statusBar = null;
        target.go = null;
        target.goback = null;
        target.title = null;
        target.listview = null;
    }
}
