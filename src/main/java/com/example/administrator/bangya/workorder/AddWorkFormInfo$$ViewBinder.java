/*
 * Connects AddWorkFormInfo's view fields to its layout for ButterKnife. bind looks up six views by
 * id on the source, casts each one to its field's type and assigns it. It also hooks the goback
 * and but views to the target's onViewClicked. unbind sets the same six fields back to null.
 */
package com.example.administrator.bangya.workorder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

public class AddWorkFormInfo$$ViewBinder<T extends com.example.administrator.bangya.workorder.AddWorkFormInfo> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes this description string when the id is
    // absent, so binding stops at the first missing view.
    view = finder.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.statusBar = (RelativeLayout) finder.castView(view, R.id.status_bar, "field 'statusBar'");
    view = finder.findRequiredView(source, R.id.go, "field 'go'");
    target.go = (ImageView) finder.castView(view, R.id.go, "field 'go'");
    view = finder.findRequiredView(source, R.id.goback, "field 'goback' and method 'onViewClicked'");
    target.goback = (RelativeLayout) finder.castView(view, R.id.goback, "field 'goback'");
    // The debouncing listener ignores a click that arrives right after another one, so a quick
    // double tap on goback doesn't call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.title1, "field 'title1'");
    target.title1 = (RelativeLayout) finder.castView(view, R.id.title1, "field 'title1'");
    view = finder.findRequiredView(source, R.id.workorderlayout, "field 'linearLayout'");
    target.linearLayout = (LinearLayout) finder.castView(view, R.id.workorderlayout, "field 'linearLayout'");
    view = finder.findRequiredView(source, R.id.but, "field 'but' and method 'onViewClicked'");
    target.but = (Button) finder.castView(view, R.id.but, "field 'but'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners stay attached to the views.
    target.statusBar = null;
    target.go = null;
    target.goback = null;
    target.title1 = null;
    target.linearLayout = null;
    target.but = null;
  }
}
