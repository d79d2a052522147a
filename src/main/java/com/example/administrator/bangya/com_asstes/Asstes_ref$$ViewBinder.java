/*
 * Wires the views of a layout into the fields of an Asstes_ref activity and clears them again.
 * bind finds each required view by resource id in the source, casts it to the field's widget type
 * and assigns it. Three of those views, goback, but and context, also get a click listener that
 * passes the clicked view to the activity's onViewClicked. unbind sets every field that bind
 * assigned back to null, so bind must run before the activity uses these fields.
 */
package com.example.administrator.bangya.com_asstes;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

public class Asstes_ref$$ViewBinder<T extends Asstes_ref> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.statusBar = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.status_bar, "field 'statusBar'"), R.id.status_bar, "field 'statusBar'");
    target.go = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.go, "field 'go'"), R.id.go, "field 'go'");
    View view;
    // The description names both the field and the handler method, so a failed lookup reports that
    // the view is needed for both.
    view = (View) finder.findRequiredView(source, R.id.goback, "field 'goback' and method 'onViewClicked'");
    target.goback = (RelativeLayout) finder.castView(view, R.id.goback, "field 'goback'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title1 = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.title1, "field 'title1'"), R.id.title1, "field 'title1'");
    target.linearLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.workorderlayout, "field 'linearLayout'"), R.id.workorderlayout, "field 'linearLayout'");
    view = (View) finder.findRequiredView(source, R.id.but, "field 'but' and method 'onViewClicked'");
    target.but = (Button) finder.castView(view, R.id.but, "field 'but'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.checkBox = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.checkBox, "field 'checkBox'"), R.id.checkBox, "field 'checkBox'");
    target.companylay = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.companylay, "field 'companylay'"), R.id.companylay, "field 'companylay'");
    view = (View) finder.findRequiredView(source, R.id.context, "field 'context' and method 'onViewClicked'");
    target.context = (TextView) finder.castView(view, R.id.context, "field 'context'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.conlay = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.conlay, "field 'conlay'"), R.id.conlay, "field 'conlay'");
  }

  /**
   * Clears the same ten fields that bind assigns; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.statusBar = null;
    target.go = null;
    target.goback = null;
    target.title1 = null;
    target.linearLayout = null;
    target.but = null;
    target.checkBox = null;
    target.companylay = null;
    target.context = null;
    target.conlay = null;
  }
}
