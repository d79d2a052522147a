/*
 * Looks up each required view of a TicketTemplateActivity by resource id, casts it into the
 * matching public field and attaches debounced click listeners that send the back and confirm
 * views to the activity's onViewClicked. unbind clears the same five fields, so the activity no
 * longer holds the views.
 */
package com.example.administrator.bangya.callcenter.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

public class TicketTemplateActivity$$ViewBinder<T extends TicketTemplateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.statusBar = finder.<RelativeLayout>castView(view, R.id.status_bar, "field 'statusBar'");
    // The description names both the field and the method, so the failure raised for a missing
    // goback view reports both uses.
    view = finder.findRequiredView(source, R.id.goback, "field 'goback' and method 'onViewClicked'");
    target.goback = finder.<RelativeLayout>castView(view, R.id.goback, "field 'goback'");
    // The listener goes on the found view, the same object just cast into goback, so onViewClicked
    // can tell the two buttons apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.<ListView>castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.confirm_select, "field 'confirmSelect' and method 'onViewClicked'");
    target.confirmSelect = finder.<TextView>castView(view, R.id.confirm_select, "field 'confirmSelect'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.template_progress, "field 'progressBar'");
    target.progressBar = finder.<ProgressBar>castView(view, R.id.template_progress, "field 'progressBar'");
  }

  /**
   * Clears exactly the fields that bind set, in the same set of five.
   */
  @Override public void unbind(T target) {
    target.statusBar = null;
    target.goback = null;
    target.listview = null;
    target.confirmSelect = null;
    target.progressBar = null;
  }
}
