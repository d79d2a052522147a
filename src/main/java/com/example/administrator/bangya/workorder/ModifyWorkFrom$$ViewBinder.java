/*
 * Connects ModifyWorkFrom's six view fields to their views by id: each view is looked up as
 * required, cast to the field's type and assigned. The goback and but views also get click
 * listeners that forward to onViewClicked. The listeners debounce, so rapid repeat taps are
 * dropped. unbind clears the six fields, but the listeners stay on the views.
 */
package com.example.administrator.bangya.workorder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

public class ModifyWorkFrom$$ViewBinder<T extends ModifyWorkFrom> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error built from the description string when the id is absent
    // from source, so the layout must contain every bound id.
    view = finder.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.statusBar = finder.castView(view, R.id.status_bar, "field 'statusBar'");
    view = finder.findRequiredView(source, R.id.go, "field 'go'");
    target.go = finder.castView(view, R.id.go, "field 'go'");
    view = finder.findRequiredView(source, R.id.goback, "field 'goback' and method 'onViewClicked'");
    // The view is both a bound field and a click source, and both listeners call the same method,
    // which tells them apart by view id.
    target.goback = finder.castView(view, R.id.goback, "field 'goback'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.title1, "field 'title1'");
    target.title1 = finder.castView(view, R.id.title1, "field 'title1'");
    view = finder.findRequiredView(source, R.id.workorderlayout, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.workorderlayout, "field 'linearLayout'");
    view = finder.findRequiredView(source, R.id.but, "field 'but' and method 'onViewClicked'");
    target.but = finder.castView(view, R.id.but, "field 'but'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Only the field references are cleared here; nothing is detached from the views themselves.
   */
  @Override public void unbind(T target) {
    target.statusBar = null;
    target.go = null;
    target.goback = null;
    target.title1 = null;
    target.linearLayout = null;
    target.but = null;
  }
}
