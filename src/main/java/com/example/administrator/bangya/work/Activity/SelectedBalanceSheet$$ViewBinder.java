/*
 * Connects three views of the SelectedBalanceSheet layout (bianjilay, tijiaolay and piliangxiugai)
 * to the target's onViewClicked. Each view gets a ButterKnife DebouncingOnClickListener that
 * passes the clicked view along. unbind has nothing to release because no view references are
 * stored on the target.
 */
package com.example.administrator.bangya.work.Activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

public class SelectedBalanceSheet$$ViewBinder<T extends SelectedBalanceSheet> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if source has no view with this id, and the quoted text only names
    // the bound method in that failure message.
    view = finder.findRequiredView(source, R.id.bianjilay, "method 'onViewClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tijiaolay, "method 'onViewClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.piliangxiugai, "method 'onViewClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
