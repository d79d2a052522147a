/*
 * Binds the three views that PersonalFragment uses from its inflated layout, and clears them
 * again. bind looks up each view by id as a required view and casts it into the matching field on
 * the target. unbind sets the same fields back to null.
 */
package com.example.administrator.bangya.stockmanger.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.example.administrator.bangya.R;

public class PersonalFragment$$ViewBinder<T extends PersonalFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.stock_recycler, "field 'stockRecycler'");
    target.stockRecycler = finder.castView(view, R.id.stock_recycler, "field 'stockRecycler'");
    view = finder.findRequiredView(source, R.id.stock_refresh, "field 'stockRefresh'");
    target.stockRefresh = finder.castView(view, R.id.stock_refresh, "field 'stockRefresh'");
    view = finder.findRequiredView(source, R.id.tishi, "field 'tishi'");
    target.tishi = finder.castView(view, R.id.tishi, "field 'tishi'");
  }

  /**
   * Reached through ButterKnife.unbind in onDestroyView. Afterwards the fragment's handler finds
   * stockRefresh null and skips its UI updates.
   */
  @Override public void unbind(T target) {
    target.stockRecycler = null;
    target.stockRefresh = null;
    target.tishi = null;
  }
}
