/*
 * Connects ChoiceWorkTemp's five view fields to its layout, failing with the quoted description if
 * any id is missing, and casts each view to its field's type. Only goback gets a click listener.
 * That listener ignores repeated taps until the first is handled and calls the no-argument
 * onViewClicked, which closes the screen. unbind sets the five fields back to null.
 */
package com.example.administrator.bangya.workorder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

public class ChoiceWorkTemp$$ViewBinder<T extends com.example.administrator.bangya.workorder.ChoiceWorkTemp> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.go, "field 'go'");
    target.go = finder.castView(view, R.id.go, "field 'go'");
    view = finder.findRequiredView(source, R.id.goback, "field 'goback' and method 'onViewClicked'");
    target.goback = finder.castView(view, R.id.goback, "field 'goback'");
    // The listener passes no view because goback is the only clickable view bound here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.statusBar = finder.castView(view, R.id.status_bar, "field 'statusBar'");
  }

  @Override
  public void unbind(T target) {
    target.go = null;
    target.goback = null;
    target.title = null;
    target.listview = null;
    target.statusBar = null;
  }
}
