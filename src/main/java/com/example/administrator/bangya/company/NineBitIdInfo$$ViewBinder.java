/*
 * Connects the NineBitIdInfo screen to its layout. bind looks up twelve views in the source by
 * resource id and stores each one in the matching field of the target. It also hooks the go_back,
 * complete and delete views to the target's single onViewClicked method. unbind clears those same
 * twelve fields. bind must run before the target touches any of these fields, and the activity
 * does this by calling ButterKnife.bind in onCreate right after setContentView.
 */
package com.example.administrator.bangya.company;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

public class NineBitIdInfo$$ViewBinder<T extends NineBitIdInfo> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the inflated layout, and the quoted text names
    // the field in that error; this first view is stored as a plain View, so it needs no castView.
    view = finder.findRequiredView(source, R.id.userinfo_status_bar_view, "field 'userinfoStatusBarView'");
    target.userinfoStatusBarView = view;
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack' and method 'onViewClicked'");
    target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
    // The debouncing listener drops further clicks until the main thread has handled the current
    // one, so a quick double tap calls onViewClicked once; complete and delete get the same guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.titletext, "field 'titletext'");
    target.titletext = finder.castView(view, R.id.titletext, "field 'titletext'");
    view = finder.findRequiredView(source, R.id.complete, "field 'complete' and method 'onViewClicked'");
    target.complete = finder.castView(view, R.id.complete, "field 'complete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.kehuduan, "field 'kehuduan'");
    target.kehuduan = finder.castView(view, R.id.kehuduan, "field 'kehuduan'");
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    view = finder.findRequiredView(source, R.id.delete, "field 'delete' and method 'onViewClicked'");
    target.delete = finder.castView(view, R.id.delete, "field 'delete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.idlayout, "field 'idlayout'");
    target.idlayout = finder.castView(view, R.id.idlayout, "field 'idlayout'");
    view = finder.findRequiredView(source, R.id.remarks, "field 'remarks'");
    target.remarks = finder.castView(view, R.id.remarks, "field 'remarks'");
    view = finder.findRequiredView(source, R.id.edittext1, "field 'edittext1'");
    target.edittext1 = finder.castView(view, R.id.edittext1, "field 'edittext1'");
    view = finder.findRequiredView(source, R.id.edittext2, "field 'edittext2'");
    target.edittext2 = finder.castView(view, R.id.edittext2, "field 'edittext2'");
  }

  @Override
  public void unbind(T target) {
    // Nulls the same twelve fields that bind set, so the target no longer refers to its views; the
    // click listeners stay attached to the views themselves.
    target.userinfoStatusBarView = null;
    target.goBack = null;
    target.titletext = null;
    target.complete = null;
    target.title = null;
    target.kehuduan = null;
    target.text = null;
    target.delete = null;
    target.idlayout = null;
    target.remarks = null;
    target.edittext1 = null;
    target.edittext2 = null;
  }
}
