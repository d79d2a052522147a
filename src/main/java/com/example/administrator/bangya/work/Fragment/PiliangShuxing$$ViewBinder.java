/*
 * Binds PiliangShuxing's eight view fields to their layout ids and sends clicks on serevcename,
 * button, recyclerView and button1 to onViewClicked; unbind sets the fields back to null.
 */
package com.example.administrator.bangya.work.Fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

public class PiliangShuxing$$ViewBinder<T extends PiliangShuxing> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the id is missing from the layout, so
    // every listed id must exist there.
    view = finder.findRequiredView(source, R.id.serevcename, "field 'serevcename' and method 'onViewClicked'");
    target.serevcename = finder.castView(view, R.id.serevcename, "field 'serevcename'");
    // A debounced listener, so rapid repeated taps don't each reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.button, "field 'button' and method 'onViewClicked'");
    target.button = finder.castView(view, R.id.button, "field 'button'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.textxuan = finder.castView(finder.findRequiredView(source, R.id.textxuan, "field 'textxuan'"), R.id.textxuan, "field 'textxuan'");
    target.serviceLay = finder.castView(finder.findRequiredView(source, R.id.service_lay, "field 'serviceLay'"), R.id.service_lay, "field 'serviceLay'");
    // Although named recyclerView, the field is a TextView; it is clickable and opens the same
    // recipient picker as button1.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView' and method 'onViewClicked'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.button1, "field 'button1' and method 'onViewClicked'");
    target.button1 = finder.castView(view, R.id.button1, "field 'button1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.text = finder.castView(finder.findRequiredView(source, R.id.text, "field 'text'"), R.id.text, "field 'text'");
    target.cappyLay = finder.castView(finder.findRequiredView(source, R.id.cappy_lay, "field 'cappyLay'"), R.id.cappy_lay, "field 'cappyLay'");
  }

  @Override
  public void unbind(T target) {
    // Called from the fragment's onDestroyView, so no view references remain once the view is
    // gone.
    target.serevcename = null;
    target.button = null;
    target.textxuan = null;
    target.serviceLay = null;
    target.recyclerView = null;
    target.button1 = null;
    target.text = null;
    target.cappyLay = null;
  }
}
