/*
 * Connects GoodsInfo's layout views to its fields and click handlers for ButterKnife. bind looks
 * up each id in source through the finder, casts the view to the field's type and stores it on the
 * target. Four clickable layouts, bianjilay, tianjialay, tijiaolay and shezhi, forward their
 * clicks to onViewClicked(View), and shaixuanlay calls the no-argument onViewClicked(). unbind
 * clears the same fifteen fields.
 */
package com.example.administrator.bangya.workorder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

/**
 * Generic over T, so one binder serves GoodsInfo and any subclass. The fields it writes are
 * package-private in GoodsInfo, and this class can reach them because it sits in the same package.
 */
public class GoodsInfo$$ViewBinder<T extends GoodsInfo> implements ButterKnife.ViewBinder<T> {
  /**
   * Must run after the activity's layout is set, because each findRequiredView searches source for
   * the id and fails on a missing view instead of returning null. The third argument names the
   * field or method in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bianji, "field 'bianji'");
    target.bianji = finder.castView(view, R.id.bianji, "field 'bianji'");
    view = finder.findRequiredView(source, R.id.bianjitext, "field 'bianjitext'");
    target.bianjitext = finder.castView(view, R.id.bianjitext, "field 'bianjitext'");
    // The description names both a field and a method because this one view gets a field value and
    // a click listener.
    view = finder.findRequiredView(source, R.id.bianjilay, "field 'bianjilay' and method 'onViewClicked'");
    target.bianjilay = finder.castView(view, R.id.bianjilay, "field 'bianjilay'");
    // DebouncingOnClickListener drops a repeat click that comes too soon after the previous one.
    // It then calls doClick, which passes the tapped view so onViewClicked(View) can switch on its
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tianjia, "field 'tianjia'");
    target.tianjia = finder.castView(view, R.id.tianjia, "field 'tianjia'");
    view = finder.findRequiredView(source, R.id.tianjiatext, "field 'tianjiatext'");
    target.tianjiatext = finder.castView(view, R.id.tianjiatext, "field 'tianjiatext'");
    view = finder.findRequiredView(source, R.id.tianjialay, "field 'tianjialay' and method 'onViewClicked'");
    target.tianjialay = finder.castView(view, R.id.tianjialay, "field 'tianjialay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tijiao, "field 'tijiao'");
    target.tijiao = finder.castView(view, R.id.tijiao, "field 'tijiao'");
    view = finder.findRequiredView(source, R.id.tijiaotext, "field 'tijiaotext'");
    target.tijiaotext = finder.castView(view, R.id.tijiaotext, "field 'tijiaotext'");
    view = finder.findRequiredView(source, R.id.tijiaolay, "field 'tijiaolay' and method 'onViewClicked'");
    target.tijiaolay = finder.castView(view, R.id.tijiaolay, "field 'tijiaolay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setimage, "field 'setimage'");
    target.setimage = finder.castView(view, R.id.setimage, "field 'setimage'");
    view = finder.findRequiredView(source, R.id.settext, "field 'settext'");
    target.settext = finder.castView(view, R.id.settext, "field 'settext'");
    view = finder.findRequiredView(source, R.id.shezhi, "field 'shezhi' and method 'onViewClicked'");
    target.shezhi = finder.castView(view, R.id.shezhi, "field 'shezhi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    // GoodsInfo.onCreate resizes statusBar right after binding, so this field has to be set here
    // first.
    view = finder.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.statusBar = finder.castView(view, R.id.status_bar, "field 'statusBar'");
    view = finder.findRequiredView(source, R.id.shaixuan, "field 'shaixuan'");
    target.shaixuan = finder.castView(view, R.id.shaixuan, "field 'shaixuan'");
    view = finder.findRequiredView(source, R.id.shaixuanlay, "field 'shaixuanlay' and method 'onViewClicked'");
    target.shaixuanlay = finder.castView(view, R.id.shaixuanlay, "field 'shaixuanlay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // Unlike the other four listeners, this one calls the no-argument onViewClicked(), which
        // opens the filter screen without asking for a result.
        target.onViewClicked();
      }
    });
  }

  /**
   * Clears only the field references; the listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.bianji = null;
    target.bianjitext = null;
    target.bianjilay = null;
    target.tianjia = null;
    target.tianjiatext = null;
    target.tianjialay = null;
    target.tijiao = null;
    target.tijiaotext = null;
    target.tijiaolay = null;
    target.setimage = null;
    target.settext = null;
    target.shezhi = null;
    target.statusBar = null;
    target.shaixuan = null;
    target.shaixuanlay = null;
  }
}
