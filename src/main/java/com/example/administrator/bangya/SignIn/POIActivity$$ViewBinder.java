/*
 * Wires the POIActivity layout's views into the activity's package-private fields and sends clicks
 * on three of them to one shared handler. bind looks up each view by resource id through the
 * Finder, which requires the id to be present in the layout. It casts the view to the field's type
 * and stores it. gobacck, record and sousuokuang also get a debouncing listener that calls
 * target.onViewClicked with the clicked view. unbind clears every field that bind set, so the two
 * methods must change together whenever a field is added.
 */
package com.example.administrator.bangya.SignIn;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

public class POIActivity$$ViewBinder<T extends POIActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The single local view variable is reused for every lookup, so a listener attached right after
   * a lookup belongs to that lookup's view. The quoted description strings only feed the error
   * message when a lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userinfo_status_bar_view, "field 'userinfoStatusBarView'");
    target.userinfoStatusBarView = (View) view;
    view = finder.findRequiredView(source, R.id.gobacck, "field 'gobacck' and method 'onViewClicked'");
    target.gobacck = finder.castView(view, R.id.gobacck, "field 'gobacck'");
    // DebouncingOnClickListener ignores a click that follows too closely on the previous one. This
    // keeps a quick double tap on gobacck or record from running onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.record, "field 'record' and method 'onViewClicked'");
    target.record = finder.castView(view, R.id.record, "field 'record'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.fangdajing, "field 'fangdajing'");
    target.fangdajing = finder.castView(view, R.id.fangdajing, "field 'fangdajing'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    view = finder.findRequiredView(source, R.id.sousuokuang, "field 'sousuokuang' and method 'onViewClicked'");
    target.sousuokuang = finder.castView(view, R.id.sousuokuang, "field 'sousuokuang'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sousuolayout, "field 'sousuolayout'");
    target.sousuolayout = finder.castView(view, R.id.sousuolayout, "field 'sousuolayout'");
    view = finder.findRequiredView(source, R.id.bmapView, "field 'bmapView'");
    target.bmapView = finder.castView(view, R.id.bmapView, "field 'bmapView'");
    view = finder.findRequiredView(source, R.id.mapcon, "field 'mapcon'");
    target.mapcon = finder.castView(view, R.id.mapcon, "field 'mapcon'");
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    view = finder.findRequiredView(source, R.id.fenge, "field 'fenge'");
    // fenge, sousuo and userinfoStatusBarView are plain View fields, so a direct cast replaces
    // castView.
    target.fenge = (View) view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.sousuo, "field 'sousuo'");
    target.sousuo = (View) view;
    view = finder.findRequiredView(source, R.id.reg_req_code_gif_view, "field 'regReqCodeGifView'");
    target.regReqCodeGifView = finder.castView(view, R.id.reg_req_code_gif_view, "field 'regReqCodeGifView'");
  }

  /**
   * Nulls the same sixteen fields that bind sets. The listeners stay attached to the views, but
   * the target no longer references them.
   */
  @Override public void unbind(T target) {
    target.userinfoStatusBarView = null;
    target.gobacck = null;
    target.record = null;
    target.title = null;
    target.fangdajing = null;
    target.cancel = null;
    target.sousuokuang = null;
    target.sousuolayout = null;
    target.bmapView = null;
    target.mapcon = null;
    target.text = null;
    target.fenge = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.sousuo = null;
    target.regReqCodeGifView = null;
  }
}
