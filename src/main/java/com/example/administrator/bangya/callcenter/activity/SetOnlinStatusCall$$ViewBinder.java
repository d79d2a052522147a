/*
 * ButterKnife binder for SetOnlinStatusCall. bind looks up each required view by id and assigns it
 * to the target's fields, and the back layout gets a debouncing listener that calls onViewClicked.
 * callsettingStatusBarView is a plain View field, so it is assigned without castView. unbind nulls
 * the same five fields.
 */
package com.example.administrator.bangya.callcenter.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

public class SetOnlinStatusCall$$ViewBinder<T extends SetOnlinStatusCall> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.callsetting_status_bar_view, "field 'callsettingStatusBarView'");
    target.callsettingStatusBarView = view;
    // The description names both the field and the method, since this one view also receives the
    // click binding.
    view = finder.findRequiredView(source, R.id.activity_call_back, "field 'activityCallBack' and method 'onViewClicked'");
    target.activityCallBack = finder.castView(view, R.id.activity_call_back, "field 'activityCallBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // The debounce keeps a burst of taps on the back area from calling onViewClicked more than
        // once.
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

  @Override public void unbind(T target) {
    target.callsettingStatusBarView = null;
    target.activityCallBack = null;
    target.textView = null;
    target.settingTitle = null;
    target.listView = null;
  }
}
