/*
 * Binds the notice detail screen's views into a NoticInfo activity and releases them again. bind
 * looks up each required view by its resource id, casts it to the field's type and stores it on
 * the target. It also wires the back button to the target's onViewClicked. unbind clears the same
 * eight fields, so it must follow bind on the same target.
 */
package com.example.administrator.bangya.notice;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

public class NoticInfo$$ViewBinder<T extends com.example.administrator.bangya.notice.NoticInfo> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted description passed with each id is what ButterKnife reports if that view is missing
   * or of the wrong type. This lets a layout mismatch fail at bind time rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userinfo_status_bar_view, "field 'userinfoStatusBarView'");
    target.userinfoStatusBarView = view;
    view = finder.findRequiredView(source, R.id.detail_back_image, "field 'detailBackImage'");
    target.detailBackImage = finder.castView(view, R.id.detail_back_image, "field 'detailBackImage'");
    // One lookup serves both the goBack field and the click handler, so its description names
    // both.
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack' and method 'onViewClicked'");
    target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap calls
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // The layout id "webview" maps to the field mwebView; renaming either side must keep this
    // pairing.
    view = finder.findRequiredView(source, R.id.webview, "field 'mwebView'");
    target.mwebView = finder.castView(view, R.id.webview, "field 'mwebView'");
    view = finder.findRequiredView(source, R.id.rich_pb_progress, "field 'richPbProgress'");
    target.richPbProgress = finder.castView(view, R.id.rich_pb_progress, "field 'richPbProgress'");
    view = finder.findRequiredView(source, R.id.url_click_over_scrooll, "field 'urlClickOverScrooll'");
    target.urlClickOverScrooll = finder.castView(view, R.id.url_click_over_scrooll, "field 'urlClickOverScrooll'");
    view = finder.findRequiredView(source, R.id.neirong, "field 'neirong'");
    target.neirong = finder.castView(view, R.id.neirong, "field 'neirong'");
  }

  /**
   * Nulls every field set in bind, so the activity no longer holds its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.userinfoStatusBarView = null;
    target.detailBackImage = null;
    target.goBack = null;
    target.title = null;
    target.mwebView = null;
    target.richPbProgress = null;
    target.urlClickOverScrooll = null;
    target.neirong = null;
  }
}
