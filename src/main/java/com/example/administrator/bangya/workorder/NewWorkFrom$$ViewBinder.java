/*
 * Binds the views of NewWorkFrom's layout to its package-visible fields and sends clicks on five
 * views to its onViewClicked method. Four of those views also have fields; reutrnworkorder does
 * not. bind finds each view by resource id, casts it to the field's declared type and stores it.
 * unbind sets the same nineteen fields back to null. NewWorkFrom.onCreate calls bind through
 * ButterKnife.bind(this) after setContentView, so every id must already be in the inflated layout.
 */
package com.example.administrator.bangya.workorder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

public class NewWorkFrom$$ViewBinder<T extends NewWorkFrom> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error that quotes the description string when an id is missing
   * from source, and castView does the same when the type does not match. A layout change that
   * drops or retypes one of these views therefore stops bind, rather than leaving a null field
   * behind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.statusBar = finder.castView(view, R.id.status_bar, "field 'statusBar'");
    view = finder.findRequiredView(source, R.id.title2, "field 'title2'");
    target.title2 = finder.castView(view, R.id.title2, "field 'title2'");
    view = finder.findRequiredView(source, R.id.go, "field 'go'");
    target.go = finder.castView(view, R.id.go, "field 'go'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // The description names the field, listView, not the id work_spareinfo, so any error message
    // refers to the field.
    view = finder.findRequiredView(source, R.id.work_spareinfo, "field 'listView'");
    target.listView = finder.castView(view, R.id.work_spareinfo, "field 'listView'");
    view = finder.findRequiredView(source, R.id.bianji, "field 'bianji'");
    target.bianji = finder.castView(view, R.id.bianji, "field 'bianji'");
    view = finder.findRequiredView(source, R.id.bianjitext, "field 'bianjitext'");
    target.bianjitext = finder.castView(view, R.id.bianjitext, "field 'bianjitext'");
    // This description mentions both the field and the click method because one view serves both:
    // it is stored in the field and then given the listener below.
    view = finder.findRequiredView(source, R.id.bianjilay, "field 'bianjilay' and method 'onViewClicked'");
    target.bianjilay = finder.castView(view, R.id.bianjilay, "field 'bianjilay'");
    // DebouncingOnClickListener drops a second click that arrives before the first one's pass on
    // the main thread has finished, so a quick double tap calls onViewClicked once. Every bound
    // click goes to the same method, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tianjia, "field 'tianjia'");
    target.tianjia = finder.castView(view, R.id.tianjia, "field 'tianjia'");
    view = finder.findRequiredView(source, R.id.tianjiatext, "field 'tianjiatext'");
    target.tianjiatext = finder.castView(view, R.id.tianjiatext, "field 'tianjiatext'");
    view = finder.findRequiredView(source, R.id.tianjialay, "field 'tianjialay' and method 'onViewClicked'");
    target.tianjialay = finder.castView(view, R.id.tianjialay, "field 'tianjialay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tijiao, "field 'tijiao'");
    target.tijiao = finder.castView(view, R.id.tijiao, "field 'tijiao'");
    view = finder.findRequiredView(source, R.id.tijiaotext, "field 'tijiaotext'");
    target.tijiaotext = finder.castView(view, R.id.tijiaotext, "field 'tijiaotext'");
    view = finder.findRequiredView(source, R.id.tijiaolay, "field 'tijiaolay' and method 'onViewClicked'");
    target.tijiaolay = finder.castView(view, R.id.tijiaolay, "field 'tijiaolay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setimage, "field 'setimage'");
    target.setimage = finder.castView(view, R.id.setimage, "field 'setimage'");
    view = finder.findRequiredView(source, R.id.settext, "field 'settext'");
    target.settext = finder.castView(view, R.id.settext, "field 'settext'");
    view = finder.findRequiredView(source, R.id.shezhi, "field 'shezhi' and method 'onViewClicked'");
    target.shezhi = finder.castView(view, R.id.shezhi, "field 'shezhi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.caozuo, "field 'caozuo'");
    target.caozuo = finder.castView(view, R.id.caozuo, "field 'caozuo'");
    view = finder.findRequiredView(source, R.id.reg_req_code_gif_view, "field 'regReqCodeGifView'");
    target.regReqCodeGifView = finder.castView(view, R.id.reg_req_code_gif_view, "field 'regReqCodeGifView'");
    // This view is looked up only to attach a click listener. It has no field, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.reutrnworkorder, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the nineteen fields set in bind. The click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.statusBar = null;
    target.title2 = null;
    target.go = null;
    target.title = null;
    target.listView = null;
    target.bianji = null;
    target.bianjitext = null;
    target.bianjilay = null;
    target.tianjia = null;
    target.tianjiatext = null;
    target.tianjialay = null;
    target.tijiao = null;
    target.tijiaotext = null;
    target.tijiaolay = null;
    target.setimage = null;
    target.settext = null;
    target.shezhi = null;
    target.caozuo = null;
    target.regReqCodeGifView = null;
  }
}
