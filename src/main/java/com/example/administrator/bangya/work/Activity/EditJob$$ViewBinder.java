/*
 * Binds the views of the EditJob screen. For each layout id it finds a required view in the
 * source, casts it to the field's declared type and stores it on the target. The back button and
 * the submit text also get click listeners that forward to target.onViewClicked. unbind clears
 * every field set here, so bind must run before the activity touches any of these fields.
 */
package com.example.administrator.bangya.work.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;
import com.flyco.tablayout.SlidingTabLayout;

public class EditJob$$ViewBinder<T extends EditJob> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only in the error message that ButterKnife raises when a
    // required id is missing from the layout or the cast fails.
    view = finder.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.statusBar = (RelativeLayout) finder.castView(view, R.id.status_bar, "field 'statusBar'");
    view = finder.findRequiredView(source, R.id.title2, "field 'title2'");
    target.title2 = (TextView) finder.castView(view, R.id.title2, "field 'title2'");
    view = finder.findRequiredView(source, R.id.go, "field 'go'");
    target.go = (ImageView) finder.castView(view, R.id.go, "field 'go'");
    view = finder.findRequiredView(source, R.id.goback, "field 'goback' and method 'onViewClicked'");
    target.goback = (RelativeLayout) finder.castView(view, R.id.goback, "field 'goback'");
    // DebouncingOnClickListener drops a repeat click that arrives before the first one has been
    // handled, so a quick double tap on back calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.gengduo, "field 'gengduo'");
    target.gengduo = (ImageView) finder.castView(view, R.id.gengduo, "field 'gengduo'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (RelativeLayout) finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tice_tab_layout, "field 'ticeTabLayout'");
    target.ticeTabLayout = (SlidingTabLayout) finder.castView(view, R.id.tice_tab_layout, "field 'ticeTabLayout'");
    view = finder.findRequiredView(source, R.id.workorderpage, "field 'workorderpage'");
    target.workorderpage = (ViewPager) finder.castView(view, R.id.workorderpage, "field 'workorderpage'");
    view = finder.findRequiredView(source, R.id.tijiao, "field 'tijiao' and method 'onViewClicked'");
    target.tijiao = (TextView) finder.castView(view, R.id.tijiao, "field 'tijiao'");
    // The same debouncing applies to the submit text, so one tap starts one submission and one
    // progress dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.bottomview, "field 'bottomview'");
    target.bottomview = (RelativeLayout) finder.castView(view, R.id.bottomview, "field 'bottomview'");
  }

  /**
   * Only the view fields are nulled. The click listeners stay attached to their views until those
   * views are gone.
   */
  @Override public void unbind(T target) {
    target.statusBar = null;
    target.title2 = null;
    target.go = null;
    target.goback = null;
    target.gengduo = null;
    target.title = null;
    target.ticeTabLayout = null;
    target.workorderpage = null;
    target.tijiao = null;
    target.bottomview = null;
  }
}
