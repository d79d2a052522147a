/*
 * Wires a PrivacyDiglogActivity to its layout: bind looks up four views in source and stores them
 * in the activity's fields, then routes clicks on both buttons to the single onViewClicked method;
 * unbind clears those fields again.
 */
package com.example.administrator.bangya.notice;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

public class PrivacyDiglogActivity$$ViewBinder<T extends com.example.administrator.bangya.notice.PrivacyDiglogActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted description if the id is absent, so the layout must
    // contain title, content, button1 and button2.
    target.title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    target.content = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.content, "field 'content'"), R.id.content, "field 'content'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.button1, "field 'button1' and method 'onViewClicked'");
    target.button1 = (TextView) finder.castView(view, R.id.button1, "field 'button1'");
    // The debouncing listener ignores a click that arrives too soon after an accepted one, so a
    // double tap cannot run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.button2, "field 'button2' and method 'onViewClicked'");
    target.button2 = (TextView) finder.castView(view, R.id.button2, "field 'button2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.content = null;
    target.button1 = null;
    target.button2 = null;
  }
}
