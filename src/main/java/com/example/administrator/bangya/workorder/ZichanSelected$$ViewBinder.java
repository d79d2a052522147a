/*
 * Hooks three views of a ZichanSelected target, found by id in the given source, so that a tap on
 * any of them calls the target's onViewClicked with the tapped view. Each listener is
 * ButterKnife's debouncing listener, which drops a repeat tap that comes in before the first one
 * is handled.
 */
package com.example.administrator.bangya.workorder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

public class ZichanSelected$$ViewBinder<T extends ZichanSelected> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text argument is only used in the error raised when the id is not found in source.
    view = finder.findRequiredView(source, R.id.bianjilay, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tijiaolay, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.piliangxiugai, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nothing to release: bind stores no references on the target, only listeners on the views.
   */
  @Override public void unbind(T target) {
  }
}
