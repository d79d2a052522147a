/*
 * Connects HistoricalWorkorder's annotated fields to the views in its layout and wires its two
 * clickable views. bind looks up each id in source, casts it to the field's type and stores it on
 * the target; returnmain and shaixuan also get listeners that forward to onViewClicked. unbind
 * clears every bound field so the target stops holding views.
 */
package com.example.administrator.bangya.workorder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

public class HistoricalWorkorder$$ViewBinder<T extends HistoricalWorkorder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is absent from source, so
   * every id listed here must exist in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.statusBar = finder.castView(view, R.id.status_bar, "field 'statusBar'");
    view = finder.findRequiredView(source, R.id.worktitlename, "field 'worktitlename'");
    target.worktitlename = finder.castView(view, R.id.worktitlename, "field 'worktitlename'");
    view = finder.findRequiredView(source, R.id.count, "field 'count'");
    target.count = finder.castView(view, R.id.count, "field 'count'");
    view = finder.findRequiredView(source, R.id.worktitle, "field 'worktitle'");
    target.worktitle = finder.castView(view, R.id.worktitle, "field 'worktitle'");
    view = finder.findRequiredView(source, R.id.go, "field 'go'");
    target.go = finder.castView(view, R.id.go, "field 'go'");
    view = finder.findRequiredView(source, R.id.returnmain, "field 'returnmain' and method 'onViewClicked'");
    target.returnmain = finder.castView(view, R.id.returnmain, "field 'returnmain'");
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap reaches onViewClicked once;
    // the same handler serves both buttons and tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.shaixuan, "field 'shaixuan' and method 'onViewClicked'");
    target.shaixuan = finder.castView(view, R.id.shaixuan, "field 'shaixuan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment, "field 'fragment'");
    target.fragment = finder.castView(view, R.id.fragment, "field 'fragment'");
    view = finder.findRequiredView(source, R.id.yinying, "field 'yinying'");
    target.yinying = finder.castView(view, R.id.yinying, "field 'yinying'");
  }

  /**
   * Sets each of the ten fields bound above back to null; a field added to bind needs a matching
   * line here.
   */
  @Override public void unbind(T target) {
    target.statusBar = null;
    target.worktitlename = null;
    target.count = null;
    target.worktitle = null;
    target.go = null;
    target.returnmain = null;
    target.title = null;
    target.shaixuan = null;
    target.fragment = null;
    target.yinying = null;
  }
}
