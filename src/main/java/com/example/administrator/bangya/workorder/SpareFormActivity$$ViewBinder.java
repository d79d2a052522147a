/*
 * Binds the views of SpareFormActivity's layout to its fields and wires its click handlers. bind
 * looks up each id in the source, casts it to the field's type and stores it on the target. Five
 * views (reutrnworkorder, shaixuanlay, sousuo, cancel, sousuoqueding) also get a click listener
 * that forwards to target.onViewClicked, which tells them apart by view id. unbind sets the same
 * seventeen fields back to null, so the activity must not use them after that call.
 */
package com.example.administrator.bangya.workorder;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SpareFormActivity$$ViewBinder<T extends SpareFormActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when the id is missing from the layout instead of returning null. The
   * quoted description string only appears in that error message, so a layout that drops one of
   * these ids fails here at bind time rather than later with a NullPointerException.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view is looked up and then cast in two steps so that a wrong widget type in the layout
    // is reported with the same field description.
    view = finder.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.statusBar = (RelativeLayout) finder.castView(view, R.id.status_bar, "field 'statusBar'");
    view = finder.findRequiredView(source, R.id.title2, "field 'title2'");
    target.title2 = (TextView) finder.castView(view, R.id.title2, "field 'title2'");
    view = finder.findRequiredView(source, R.id.go, "field 'go'");
    target.go = (ImageView) finder.castView(view, R.id.go, "field 'go'");
    view = finder.findRequiredView(source, R.id.reutrnworkorder, "field 'reutrnworkorder' and method 'onViewClicked'");
    target.reutrnworkorder = (RelativeLayout) finder.castView(view, R.id.reutrnworkorder, "field 'reutrnworkorder'");
    // DebouncingOnClickListener drops a second click that arrives before the main thread has run
    // again, so one tap cannot start the same action twice. All five listeners share one handler
    // method, so a new clickable id must also get a case in onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (RelativeLayout) finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.shaixuan, "field 'shaixuan'");
    target.shaixuan = (ImageView) finder.castView(view, R.id.shaixuan, "field 'shaixuan'");
    view = finder.findRequiredView(source, R.id.shaixuantext, "field 'shaixuantext'");
    target.shaixuantext = (TextView) finder.castView(view, R.id.shaixuantext, "field 'shaixuantext'");
    view = finder.findRequiredView(source, R.id.shaixuanlay, "field 'shaixuanlay' and method 'onViewClicked'");
    target.shaixuanlay = (RelativeLayout) finder.castView(view, R.id.shaixuanlay, "field 'shaixuanlay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.work_spareinfo, "field 'workSpareinfo'");
    target.workSpareinfo = (PullToRefreshListView) finder.castView(view, R.id.work_spareinfo, "field 'workSpareinfo'");
    view = finder.findRequiredView(source, R.id.backtouming, "field 'backtouming'");
    // backtouming is declared as a plain View, so it is stored without a cast.
    target.backtouming = view;
    view = finder.findRequiredView(source, R.id.sousuo, "field 'sousuo' and method 'onViewClicked'");
    target.sousuo = (EditText) finder.castView(view, R.id.sousuo, "field 'sousuo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = (TextView) finder.castView(view, R.id.cancel, "field 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = (RelativeLayout) finder.castView(view, R.id.search, "field 'search'");
    view = finder.findRequiredView(source, R.id.sousuokuang, "field 'sousuokuang'");
    target.sousuokuang = (RelativeLayout) finder.castView(view, R.id.sousuokuang, "field 'sousuokuang'");
    view = finder.findRequiredView(source, R.id.fangdajing, "field 'fangdajing'");
    target.fangdajing = (LinearLayout) finder.castView(view, R.id.fangdajing, "field 'fangdajing'");
    view = finder.findRequiredView(source, R.id.sousuoqueding, "field 'sousuoqueding' and method 'onViewClicked'");
    target.sousuoqueding = (TextView) finder.castView(view, R.id.sousuoqueding, "field 'sousuoqueding'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reg_req_code_gif_view, "field 'regReqCodeGifView'");
    target.regReqCodeGifView = (ProgressBar) finder.castView(view, R.id.reg_req_code_gif_view, "field 'regReqCodeGifView'");
  }

  /**
   * Only the field references are cleared. The click listeners set in bind stay on the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.statusBar = null;
    target.title2 = null;
    target.go = null;
    target.reutrnworkorder = null;
    target.title = null;
    target.shaixuan = null;
    target.shaixuantext = null;
    target.shaixuanlay = null;
    target.workSpareinfo = null;
    target.backtouming = null;
    target.sousuo = null;
    target.cancel = null;
    target.search = null;
    target.sousuokuang = null;
    target.fangdajing = null;
    target.sousuoqueding = null;
    target.regReqCodeGifView = null;
  }
}
