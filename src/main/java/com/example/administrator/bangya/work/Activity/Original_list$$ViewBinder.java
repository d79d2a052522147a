/*
 * Connects Original_list's eight view fields to views in its layout, and later clears them. bind
 * looks up each view by id as required, casts it to the field's type and assigns it. The goback
 * row also gets a debounced click listener that calls onViewClicked. unbind nulls the same fields,
 * so the activity must not use them after that.
 */
package com.example.administrator.bangya.work.Activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

public class Original_list$$ViewBinder<T extends Original_list> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.statusBar = finder.castView(finder.findRequiredView(source, R.id.status_bar, "field 'statusBar'"), R.id.status_bar, "field 'statusBar'");
    target.title2 = finder.castView(finder.findRequiredView(source, R.id.title2, "field 'title2'"), R.id.title2, "field 'title2'");
    target.go = finder.castView(finder.findRequiredView(source, R.id.go, "field 'go'"), R.id.go, "field 'go'");
    // goback is held in the local view so the same instance can be assigned and also given the
    // listener. Repeat taps that arrive before the debouncing listener re-enables itself are
    // dropped.
    view = finder.findRequiredView(source, R.id.goback, "field 'goback' and method 'onViewClicked'");
    target.goback = finder.castView(view, R.id.goback, "field 'goback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.gengduo = finder.castView(finder.findRequiredView(source, R.id.gengduo, "field 'gengduo'"), R.id.gengduo, "field 'gengduo'");
    target.title = finder.castView(finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    target.ticeTabLayout = finder.castView(finder.findRequiredView(source, R.id.tice_tab_layout, "field 'ticeTabLayout'"), R.id.tice_tab_layout, "field 'ticeTabLayout'");
    target.workorderpage = finder.castView(finder.findRequiredView(source, R.id.workorderpage, "field 'workorderpage'"), R.id.workorderpage, "field 'workorderpage'");
  }

  @Override
  public void unbind(T target) {
    // Once unbind has run, every bound field stays null until bind runs again.
    target.statusBar = null;
    target.title2 = null;
    target.go = null;
    target.goback = null;
    target.gengduo = null;
    target.title = null;
    target.ticeTabLayout = null;
    target.workorderpage = null;
  }
}
