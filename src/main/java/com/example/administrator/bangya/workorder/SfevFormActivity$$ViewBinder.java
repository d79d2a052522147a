/*
 * Wires SfevFormActivity's views to its fields once its layout is inflated. bind looks up each
 * required view by id, casts it to the field's type and stores it on the target, and attaches a
 * click handler to the back button. unbind clears the same five fields.
 */
package com.example.administrator.bangya.workorder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

public class SfevFormActivity$$ViewBinder<T extends SfevFormActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.statusBar = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.status_bar, "field 'statusBar'"), R.id.status_bar, "field 'statusBar'");
    target.go = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.go, "field 'go'"), R.id.go, "field 'go'");
    View view;
    // The back-button view is fetched once and then used for both the field and the click
    // listener, so its error description names both.
    view = (View) finder.findRequiredView(source, R.id.goback, "field 'goback' and method 'onViewClicked'");
    target.goback = (RelativeLayout) finder.castView(view, R.id.goback, "field 'goback'");
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.title1 = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.title1, "field 'title1'"), R.id.title1, "field 'title1'");
    target.linearLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.workorderlayout, "field 'linearLayout'"), R.id.workorderlayout, "field 'linearLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field lets the activity release its view references.
    target.statusBar = null;
    target.go = null;
    target.goback = null;
    target.title1 = null;
    target.linearLayout = null;
  }
}
