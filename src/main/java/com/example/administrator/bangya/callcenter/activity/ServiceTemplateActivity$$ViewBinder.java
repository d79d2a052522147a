/*
 * ButterKnife binder for ServiceTemplateActivity. bind finds each required view by id in source,
 * casts it and stores it in the target's public fields. It also gives the goback view a debouncing
 * click listener that calls onViewClicked. unbind sets every field it filled back to null.
 */
package com.example.administrator.bangya.callcenter.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

public class ServiceTemplateActivity$$ViewBinder<T extends ServiceTemplateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // The string passed along names the field, and ButterKnife uses it in the error raised when a
    // required view is missing.
    view = finder.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.statusBar = finder.castView(view, R.id.status_bar, "field 'statusBar'");
    view = finder.findRequiredView(source, R.id.go, "field 'go'");
    target.go = finder.castView(view, R.id.go, "field 'go'");
    view = finder.findRequiredView(source, R.id.goback, "field 'goback' and method 'onViewClicked'");
    target.goback = finder.castView(view, R.id.goback, "field 'goback'");
    // A DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap on
    // goback calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.template_progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.template_progress, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    // Clearing each reference drops the binder's hold on the target's views after the layout is
    // released.
    target.statusBar = null;
    target.go = null;
    target.goback = null;
    target.title = null;
    target.listview = null;
    target.progressBar = null;
  }
}
