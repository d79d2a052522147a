/*
 * Binds the notice list screen's views into a NoticList activity and releases them again. bind
 * looks up each required view by id, casts it and assigns the target's field. It also wires the
 * back button to onViewClicked. unbind clears all six fields set in bind.
 */
package com.example.administrator.bangya.notice;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

public class NoticList$$ViewBinder<T extends com.example.administrator.bangya.notice.NoticList> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userinfo_status_bar_view, "field 'userinfoStatusBarView'");
    target.userinfoStatusBarView = view;
    view = finder.findRequiredView(source, R.id.detail_back_image, "field 'detailBackImage'");
    target.detailBackImage = finder.castView(view, R.id.detail_back_image, "field 'detailBackImage'");
    // This single lookup both fills goBack and receives the click listener, so its error
    // description mentions the field and the method.
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack' and method 'onViewClicked'");
    target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
    // The debouncing listener ignores rapid repeat taps, so the activity is finished only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // The recycler and refresh fields bind to the unread_call ids, so this layout must define
    // views with those ids.
    view = finder.findRequiredView(source, R.id.unread_call_recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.unread_call_recycler, "field 'recycler'");
    view = finder.findRequiredView(source, R.id.unread_call_refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.unread_call_refresh, "field 'refresh'");
  }

  @Override public void unbind(T target) {
    target.userinfoStatusBarView = null;
    target.detailBackImage = null;
    target.goBack = null;
    target.title = null;
    target.recycler = null;
    target.refresh = null;
  }
}
