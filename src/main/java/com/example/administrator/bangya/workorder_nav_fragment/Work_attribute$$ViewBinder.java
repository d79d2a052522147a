/*
 * Binds eleven view fields of a Work_attribute to views looked up by id in its inflated layout,
 * and sends clicks on four of them (serevcename, button, recyclerView, button1) to the target's
 * onViewClicked. bind has to run once the layout exists, because every lookup is a required one
 * and fails when its id is absent. unbind sets every field back to null, and the fragment's own
 * null checks then treat the views as gone.
 */
package com.example.administrator.bangya.workorder_nav_fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

public class Work_attribute$$ViewBinder<T extends Work_attribute> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup carries a description naming the field, and the method where one is wired, so a
   * missing view can be reported by name. The cast turns the found View into the field's declared
   * type. The debouncing listener ignores a repeat click that arrives before the previous one has
   * been handled.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.serevcename, "field 'serevcename' and method 'onViewClicked'");
    target.serevcename = finder.castView(view, R.id.serevcename, "field 'serevcename'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.button, "field 'button' and method 'onViewClicked'");
    target.button = finder.castView(view, R.id.button, "field 'button'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.textxuan, "field 'textxuan'");
    target.textxuan = finder.castView(view, R.id.textxuan, "field 'textxuan'");
    view = finder.findRequiredView(source, R.id.service_lay, "field 'serviceLay'");
    target.serviceLay = finder.castView(view, R.id.service_lay, "field 'serviceLay'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView' and method 'onViewClicked'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.button1, "field 'button1' and method 'onViewClicked'");
    target.button1 = finder.castView(view, R.id.button1, "field 'button1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    view = finder.findRequiredView(source, R.id.cappy_lay, "field 'cappyLay'");
    target.cappyLay = finder.castView(view, R.id.cappy_lay, "field 'cappyLay'");
    view = finder.findRequiredView(source, R.id.code, "field 'code'");
    target.code = finder.castView(view, R.id.code, "field 'code'");
    view = finder.findRequiredView(source, R.id.founder, "field 'founder'");
    target.founder = finder.castView(view, R.id.founder, "field 'founder'");
    view = finder.findRequiredView(source, R.id.creation_time, "field 'creationTime'");
    target.creationTime = finder.castView(view, R.id.creation_time, "field 'creationTime'");
  }

  /**
   * Clears each field that bind set. The fragment calls this through ButterKnife.unbind in
   * onDestroyView, so from then on set, setView and sethie return early.
   */
  @Override public void unbind(T target) {
    target.serevcename = null;
    target.button = null;
    target.textxuan = null;
    target.serviceLay = null;
    target.recyclerView = null;
    target.button1 = null;
    target.text = null;
    target.cappyLay = null;
    target.code = null;
    target.founder = null;
    target.creationTime = null;
  }
}
