/*
 * Wires the screen's back control: bind looks up the goback view, stores it on the target and
 * routes its clicks through a debouncing listener to onViewClicked. unbind clears the stored
 * reference, so bind must run before the field is used.
 */
package com.example.administrator.bangya.workMap;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

public class LocationDemo$$ViewBinder<T extends LocationDemo> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.goback, "field 'goback' and method 'onViewClicked'");
    target.goback = finder.castView(view, R.id.goback, "field 'goback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.goback = null;
  }
}
