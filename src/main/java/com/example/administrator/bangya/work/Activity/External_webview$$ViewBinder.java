/*
 * Connects External_webview's view fields to views in its inflated layout, and later clears them.
 * bind looks up each view by id as required, casts it to the field's type and stores it on the
 * target. The back control also gets a click listener that calls onViewClicked. unbind nulls the
 * same six fields, so the activity must not use them after that.
 */
package com.example.administrator.bangya.work.Activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

public class External_webview$$ViewBinder<T extends External_webview> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.callsettingStatusBarView = finder.findRequiredView(source, R.id.callsetting_status_bar_view, "field 'callsettingStatusBarView'");
    // The back view is kept in a local so the same instance can be stored in the field and also
    // given the listener.
    view = finder.findRequiredView(source, R.id.activity_call_back, "field 'activityCallBack' and method 'onViewClicked'");
    target.activityCallBack = finder.castView(view, R.id.activity_call_back, "field 'activityCallBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.textView = finder.castView(finder.findRequiredView(source, R.id.textView, "field 'textView'"), R.id.textView, "field 'textView'");
    target.settingTitle = finder.castView(finder.findRequiredView(source, R.id.setting_title, "field 'settingTitle'"), R.id.setting_title, "field 'settingTitle'");
    target.mwebView = finder.castView(finder.findRequiredView(source, R.id.webview, "field 'mwebView'"), R.id.webview, "field 'mwebView'");
    target.richPbProgress = finder.castView(finder.findRequiredView(source, R.id.rich_pb_progress, "field 'richPbProgress'"), R.id.rich_pb_progress, "field 'richPbProgress'");
  }

  @Override
  public void unbind(T target) {
    // Once unbind has run, every bound field stays null until bind runs again.
    target.callsettingStatusBarView = null;
    target.activityCallBack = null;
    target.textView = null;
    target.settingTitle = null;
    target.mwebView = null;
    target.richPbProgress = null;
  }
}
