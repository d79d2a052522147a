/*
 * Wires the views of a WorkorderAddCorporate screen to its fields and to its click handling. bind
 * looks up each view by id in the given source, casts it to the field's type and stores it on the
 * target, and unbind clears those same fields afterwards. Three of the views, return_door, bianji
 * and gocompany, also get a click listener that forwards to the target's onViewClicked, which
 * tells them apart by view id.
 */
package com.example.administrator.bangya.company;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

public class WorkorderAddCorporate$$ViewBinder<T extends WorkorderAddCorporate> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout lacking any of these ids fails the
   * whole bind. The quoted text names the field, and for clickable views also the method, in that
   * failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.statusBar = finder.castView(view, R.id.status_bar, "field 'statusBar'");
    view = finder.findRequiredView(source, R.id.title1, "field 'title1'");
    target.title1 = finder.castView(view, R.id.title1, "field 'title1'");
    view = finder.findRequiredView(source, R.id.go, "field 'go'");
    target.go = finder.castView(view, R.id.go, "field 'go'");
    view = finder.findRequiredView(source, R.id.return_door, "field 'returnDoor' and method 'onViewClicked'");
    target.returnDoor = finder.castView(view, R.id.return_door, "field 'returnDoor'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.bianji, "field 'bianji' and method 'onViewClicked'");
    target.bianji = finder.castView(view, R.id.bianji, "field 'bianji'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_addcorporate_top, "field 'activityAddcorporateTop'");
    target.activityAddcorporateTop = finder.castView(view, R.id.activity_addcorporate_top, "field 'activityAddcorporateTop'");
    view = finder.findRequiredView(source, R.id.LinearLayout_main, "field 'LinearLayoutMain'");
    target.LinearLayoutMain = finder.castView(view, R.id.LinearLayout_main, "field 'LinearLayoutMain'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.seatnumber, "field 'seatnumber'");
    target.seatnumber = finder.castView(view, R.id.seatnumber, "field 'seatnumber'");
    view = finder.findRequiredView(source, R.id.gocompany, "field 'gocompany' and method 'onViewClicked'");
    target.gocompany = finder.castView(view, R.id.gocompany, "field 'gocompany'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only the eleven view fields are nulled here; the listeners set in bind stay attached to the
   * views themselves.
   */
  @Override public void unbind(T target) {
    target.statusBar = null;
    target.title1 = null;
    target.go = null;
    target.returnDoor = null;
    target.bianji = null;
    target.activityAddcorporateTop = null;
    target.LinearLayoutMain = null;
    target.name = null;
    target.phone = null;
    target.seatnumber = null;
    target.gocompany = null;
  }
}
