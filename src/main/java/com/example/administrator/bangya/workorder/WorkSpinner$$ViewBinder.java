/*
 * Looks up each view field of a WorkSpinner activity by its layout id through ButterKnife's
 * Finder, casts it to the field's type and assigns it. bind also puts a debounced click listener
 * on the go view that calls onViewClicked. unbind sets the same ten fields back to null, so the
 * fields hold views only between the two calls.
 */
package com.example.administrator.bangya.workorder;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

public class WorkSpinner$$ViewBinder<T extends com.example.administrator.bangya.workorder.WorkSpinner> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView makes binding fail when the id is absent from the source, and the quoted
    // description names the field in that error.
    view = finder.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.statusBar = finder.castView(view, R.id.status_bar, "field 'statusBar'");
    view = finder.findRequiredView(source, R.id.fangdajing, "field 'fangdajing'");
    target.fangdajing = finder.castView(view, R.id.fangdajing, "field 'fangdajing'");
    view = finder.findRequiredView(source, R.id.sousuo, "field 'sousuo'");
    target.sousuo = finder.castView(view, R.id.sousuo, "field 'sousuo'");
    // The field cencal is bound to the id cancel, so renaming either side means editing both the
    // lookup and the assignment.
    view = finder.findRequiredView(source, R.id.cancel, "field 'cencal'");
    target.cencal = finder.castView(view, R.id.cancel, "field 'cencal'");
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.go, "field 'go' and method 'onViewClicked'");
    target.go = finder.castView(view, R.id.go, "field 'go'");
    // The debouncing listener ignores extra clicks that arrive before the first one has been
    // handled, so a fast double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(
        );
      }
    });
    view = finder.findRequiredView(source, R.id.textView5, "field 'textView5'");
    target.textView5 = finder.castView(view, R.id.textView5, "field 'textView5'");
    view = finder.findRequiredView(source, R.id.activity_company_top, "field 'activityCompanyTop'");
    target.activityCompanyTop = finder.castView(view, R.id.activity_company_top, "field 'activityCompanyTop'");
  }

  @Override
  public void unbind(T target) {
    target.statusBar = null;
    target.fangdajing = null;
    target.sousuo = null;
    target.cencal = null;
    target.search = null;
    target.listView = null;
    target.image = null;
    target.go = null;
    target.textView5 = null;
    target.activityCompanyTop = null;
  }
}
