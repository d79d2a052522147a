/*
 * Connects Autograph's eight view fields to the views in its layout and wires four of them to its
 * click handler. bind looks up each id in source, fails with the quoted description if a view is
 * missing, and casts the view to the field's type. The chexiao, chongzuo, goback and tijiao views
 * each get a listener that forwards to onViewClicked(View), which then branches on the view id.
 * unbind sets every bound field back to null so the activity no longer holds the views.
 */
package com.example.administrator.bangya.workorder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

public class Autograph$$ViewBinder<T extends com.example.administrator.bangya.workorder.Autograph> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single view variable is reused for each id, so each click listener must be attached
    // right after its own lookup and before the next lookup overwrites it.
    view = finder.findRequiredView(source, R.id.palette, "field 'palette'");
    target.palette = finder.castView(view, R.id.palette, "field 'palette'");
    view = finder.findRequiredView(source, R.id.chexiao, "field 'chexiao' and method 'onViewClicked'");
    target.chexiao = finder.castView(view, R.id.chexiao, "field 'chexiao'");
    // The debouncing listener ignores further clicks until the main thread has run again after the
    // first, so a quick double tap on a button reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.chongzuo, "field 'chongzuo' and method 'onViewClicked'");
    target.chongzuo = finder.castView(view, R.id.chongzuo, "field 'chongzuo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.goback, "field 'goback' and method 'onViewClicked'");
    target.goback = finder.castView(view, R.id.goback, "field 'goback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tijiao, "field 'tijiao' and method 'onViewClicked'");
    target.tijiao = finder.castView(view, R.id.tijiao, "field 'tijiao'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.statusBar = finder.castView(view, R.id.status_bar, "field 'statusBar'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.nativ, "field 'nativ'");
    target.nativ = finder.castView(view, R.id.nativ, "field 'nativ'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same eight fields that bind set, so a field added to bind needs a matching line
    // here.
    target.palette = null;
    target.chexiao = null;
    target.chongzuo = null;
    target.goback = null;
    target.tijiao = null;
    target.statusBar = null;
    target.image = null;
    target.nativ = null;
  }
}
