/*
 * Connects a FormSetings activity to its layout: each required view is looked up by resource id,
 * cast to its field's type and stored on the target. The submit button and the back view get click
 * listeners that both call onViewClicked. unbind nulls the same seven fields so the target no
 * longer references the views.
 */
package com.example.administrator.bangya.workorder;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

public class FormSetings$$ViewBinder<T extends com.example.administrator.bangya.workorder.FormSetings> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing from the layout, so
    // every view listed here must exist in it.
    view = finder.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.statusBar = finder.castView(view, R.id.status_bar, "field 'statusBar'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.lay_main, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.lay_main, "field 'linearLayout'");
    view = finder.findRequiredView(source, R.id.srco, "field 'srco'");
    target.srco = finder.castView(view, R.id.srco, "field 'srco'");
    view = finder.findRequiredView(source, R.id.tijiao, "field 'tijiao' and method 'onViewClicked'");
    target.tijiao = finder.castView(view, R.id.tijiao, "field 'tijiao'");
    // The debouncing listener ignores a repeat click delivered before the first one has been
    // handled, so a quick double tap cannot submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.button_sele, "field 'buttonSele'");
    target.buttonSele = finder.castView(view, R.id.button_sele, "field 'buttonSele'");
    view = finder.findRequiredView(source, R.id.goback, "field 'goback' and method 'onViewClicked'");
    // goback is kept as a plain View, so no cast is needed.
    target.goback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.statusBar = null;
    target.title = null;
    target.linearLayout = null;
    target.srco = null;
    target.tijiao = null;
    target.buttonSele = null;
    target.goback = null;
  }
}
