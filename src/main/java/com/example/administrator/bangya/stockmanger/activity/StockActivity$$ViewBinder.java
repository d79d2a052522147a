/*
 * Wires StockActivity's layout views into its fields and sends clicks on six of them to
 * onViewClicked. bind looks up each view by id in the given source with findRequiredView, casts it
 * to the field's type and assigns it. For the go, stockxiala1, stockxiala2, button, button1 and
 * button2 views it also attaches a click listener. unbind nulls the same nineteen fields
 * afterwards. bind has to run after the activity's layout is set, because every lookup is required
 * and fails with the given description when the id is absent.
 */
package com.example.administrator.bangya.stockmanger.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;
import com.yan.pullrefreshlayout.PullRefreshLayout;

public class StockActivity$$ViewBinder<T extends StockActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The status bar spacer is kept as a plain View, so it is assigned without the castView step
    // the other fields go through.
    view = finder.findRequiredView(source, R.id.userinfo_status_bar_view, "field 'userinfoStatusBarView'");
    target.userinfoStatusBarView = view;
    view = finder.findRequiredView(source, R.id.titletext, "field 'titletext'");
    target.titletext = finder.castView(view, R.id.titletext, "field 'titletext'");
    view = finder.findRequiredView(source, R.id.go, "field 'go' and method 'onViewClicked'");
    target.go = finder.castView(view, R.id.go, "field 'go'");
    // DebouncingOnClickListener ignores further clicks until the main thread has finished handling
    // the current one, so a quick double tap reaches onViewClicked once. All six listeners call
    // that same method, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.shaixuan, "field 'shaixuan'");
    target.shaixuan = finder.castView(view, R.id.shaixuan, "field 'shaixuan'");
    view = finder.findRequiredView(source, R.id.shaixuantext, "field 'shaixuantext'");
    target.shaixuantext = finder.castView(view, R.id.shaixuantext, "field 'shaixuantext'");
    view = finder.findRequiredView(source, R.id.textview1, "field 'textview1'");
    target.textview1 = finder.castView(view, R.id.textview1, "field 'textview1'");
    view = finder.findRequiredView(source, R.id.image1, "field 'image1'");
    target.image1 = finder.castView(view, R.id.image1, "field 'image1'");
    // The description names both the field and the method, so a failed lookup reports that the
    // click binding is missing as well.
    view = finder.findRequiredView(source, R.id.stockxiala1, "field 'stockxiala1' and method 'onViewClicked'");
    target.stockxiala1 = finder.castView(view, R.id.stockxiala1, "field 'stockxiala1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.textview2, "field 'textview2'");
    target.textview2 = finder.castView(view, R.id.textview2, "field 'textview2'");
    view = finder.findRequiredView(source, R.id.image2, "field 'image2'");
    target.image2 = finder.castView(view, R.id.image2, "field 'image2'");
    view = finder.findRequiredView(source, R.id.stockxiala2, "field 'stockxiala2' and method 'onViewClicked'");
    target.stockxiala2 = finder.castView(view, R.id.stockxiala2, "field 'stockxiala2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.caozuolan, "field 'caozuolan'");
    target.caozuolan = finder.castView(view, R.id.caozuolan, "field 'caozuolan'");
    view = finder.findRequiredView(source, R.id.button, "field 'button' and method 'onViewClicked'");
    target.button = finder.castView(view, R.id.button, "field 'button'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // castView checks the view against the field's declared type, here RecyclerView and then
    // PullRefreshLayout. A layout whose view at this id has another type fails at this point with
    // the description string rather than later in the activity.
    view = finder.findRequiredView(source, R.id.stock_recycler, "field 'stockRecycler'");
    target.stockRecycler = finder.castView(view, R.id.stock_recycler, "field 'stockRecycler'");
    view = finder.findRequiredView(source, R.id.stock_refresh, "field 'stockRefresh'");
    target.stockRefresh = finder.castView(view, R.id.stock_refresh, "field 'stockRefresh'");
    view = finder.findRequiredView(source, R.id.tishi, "field 'tishi'");
    target.tishi = finder.castView(view, R.id.tishi, "field 'tishi'");
    view = finder.findRequiredView(source, R.id.button1, "field 'button1' and method 'onViewClicked'");
    target.button1 = finder.castView(view, R.id.button1, "field 'button1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.button2, "field 'button2' and method 'onViewClicked'");
    target.button2 = finder.castView(view, R.id.button2, "field 'button2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Only the fields are cleared here. The click listeners set in bind stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.userinfoStatusBarView = null;
    target.titletext = null;
    target.go = null;
    target.title = null;
    target.shaixuan = null;
    target.shaixuantext = null;
    target.textview1 = null;
    target.image1 = null;
    target.stockxiala1 = null;
    target.textview2 = null;
    target.image2 = null;
    target.stockxiala2 = null;
    target.caozuolan = null;
    target.button = null;
    target.stockRecycler = null;
    target.stockRefresh = null;
    target.tishi = null;
    target.button1 = null;
    target.button2 = null;
  }
}
