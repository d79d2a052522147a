/*
 * Binds Invitation's view fields by id when ButterKnife.bind runs in its onCreate, and clears them
 * again on unbind. bind looks up each required view in the source, casts it to the field's type,
 * and wires the back control's click through a debouncing listener to onViewClicked.
 */
package com.example.administrator.bangya.im.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;
import com.yan.pullrefreshlayout.PullRefreshLayout;

public class Invitation$$ViewBinder<T extends Invitation> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the layout lacks the id, so a
    // layout change must keep all six ids.
    view = finder.findRequiredView(source, R.id.transfer_status_bar_view, "field 'transferStatusBarView'");
    target.transferStatusBarView = view;
    view = finder.findRequiredView(source, R.id.activity_transfer_back, "field 'activityTransferBack' and method 'onViewClicked'");
    target.activityTransferBack = finder.castView(view, R.id.activity_transfer_back, "field 'activityTransferBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.transfer_title, "field 'transferTitle'");
    target.transferTitle = finder.castView(view, R.id.transfer_title, "field 'transferTitle'");
    view = finder.findRequiredView(source, R.id.transfer_list, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.transfer_list, "field 'recycler'");
    view = finder.findRequiredView(source, R.id.transfer_list_refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.transfer_list_refresh, "field 'refresh'");
    // This is the same R.id.text view that Invitation also fetches into textView, so both fields
    // point at one label.
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
  }

  /**
   * Only the field references are dropped; the click listener set in bind stays on the back view.
   */
  @Override public void unbind(T target) {
    target.transferStatusBarView = null;
    target.activityTransferBack = null;
    target.transferTitle = null;
    target.recycler = null;
    target.refresh = null;
    target.text = null;
  }
}
