/*
 * Generated ButterKnife binder for SetImOnlinStatus. bind finds five views in source by id, casts
 * them and stores them in the target's package-visible fields, and makes the back row call
 * onViewClicked. unbind clears the same fields. findRequiredView fails with a message naming the
 * field when an id is absent, so the layout must contain every id bound here.
 */
package com.example.administrator.bangya.im.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

public class SetImOnlinStatus$$ViewBinder<T extends SetImOnlinStatus> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.callsetting_status_bar_view, "field 'callsettingStatusBarView'");
    target.callsettingStatusBarView = view;
    view = finder.findRequiredView(source, R.id.activity_call_back, "field 'activityCallBack' and method 'onViewClicked'");
    target.activityCallBack = finder.<LinearLayout>castView(view, R.id.activity_call_back, "field 'activityCallBack'");
    // DebouncingOnClickListener ignores a click that comes right after another one, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
    target.textView = finder.<TextView>castView(view, R.id.textView, "field 'textView'");
    view = finder.findRequiredView(source, R.id.setting_title, "field 'settingTitle'");
    target.settingTitle = finder.<RelativeLayout>castView(view, R.id.setting_title, "field 'settingTitle'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.<ListView>castView(view, R.id.list_view, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to the bound views.
    target.callsettingStatusBarView = null;
    target.activityCallBack = null;
    target.textView = null;
    target.settingTitle = null;
    target.listView = null;
  }
}
