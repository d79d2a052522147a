/*
 * Binds the views of the location record screen to the activity's fields by resource id, and
 * removes them again. The go back, distribution and date row views also get click listeners. All
 * three listeners call the activity's single onViewClicked, which tells them apart by view id.
 * Unbinding sets every bound field back to null.
 */
package com.example.administrator.bangya.SignIn;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

public class Location_record$$ViewBinder<T extends Location_record> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws if its id is missing from the inflated layout, and its
   * quoted text names the field in that error. So any layout change must keep all thirteen ids, or
   * binding fails as soon as the screen opens.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userinfo_status_bar_view, "field 'userinfoStatusBarView'");
    target.userinfoStatusBarView = view;
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack' and method 'onViewClicked'");
    target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
    // DebouncingOnClickListener drops a click that comes in right after another one. A double tap
    // on back therefore finishes the screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.bmapView, "field 'bmapView'");
    target.bmapView = finder.castView(view, R.id.bmapView, "field 'bmapView'");
    view = finder.findRequiredView(source, R.id.count, "field 'count'");
    target.count = finder.castView(view, R.id.count, "field 'count'");
    // The distribution view shares onViewClicked with go back and the date row. Adding a new
    // clickable view means adding a matching case to that switch.
    view = finder.findRequiredView(source, R.id.distribution, "field 'distribution' and method 'onViewClicked'");
    target.distribution = finder.castView(view, R.id.distribution, "field 'distribution'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.butmaplay, "field 'butmaplay'");
    target.butmaplay = finder.castView(view, R.id.butmaplay, "field 'butmaplay'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.timelay, "field 'timelay' and method 'onViewClicked'");
    target.timelay = finder.castView(view, R.id.timelay, "field 'timelay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.reg_req_code_gif_view, "field 'regReqCodeGifView'");
    target.regReqCodeGifView = finder.castView(view, R.id.reg_req_code_gif_view, "field 'regReqCodeGifView'");
    view = finder.findRequiredView(source, R.id.timelayout, "field 'timelayout'");
    target.timelayout = finder.castView(view, R.id.timelayout, "field 'timelayout'");
    view = finder.findRequiredView(source, R.id.nolocitionimage, "field 'nolocitionimage'");
    target.nolocitionimage = finder.castView(view, R.id.nolocitionimage, "field 'nolocitionimage'");
  }

  /**
   * Clears every field set in bind, so the activity no longer refers to its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.userinfoStatusBarView = null;
    target.goBack = null;
    target.title = null;
    target.bmapView = null;
    target.count = null;
    target.distribution = null;
    target.time = null;
    target.butmaplay = null;
    target.recyclerView = null;
    target.timelay = null;
    target.regReqCodeGifView = null;
    target.timelayout = null;
    target.nolocitionimage = null;
  }
}
