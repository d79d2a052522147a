/*
 * Binds the SearchPOI layout's views to the activity's fields by resource id and sends clicks on
 * goback and delete to the activity's onViewClicked. bind looks up each required view, casts it to
 * the field's type and stores it. unbind clears the same nine fields.
 */
package com.example.administrator.bangya.SignIn;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

public class SearchPOI$$ViewBinder<T extends SearchPOI> implements ButterKnife.ViewBinder<T> {
  /**
   * Only goback and delete get click listeners. The text field is driven by the editor action that
   * the activity sets up.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userinfo_status_bar_view, "field 'userinfoStatusBarView'");
    target.userinfoStatusBarView = (View) view;
    view = finder.findRequiredView(source, R.id.goback, "field 'goback' and method 'onViewClicked'");
    target.goback = finder.castView(view, R.id.goback, "field 'goback'");
    // The debouncing listener ignores a click that follows too quickly on the previous one, so a
    // repeated tap does not run onViewClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imageview, "field 'imageview'");
    target.imageview = finder.castView(view, R.id.imageview, "field 'imageview'");
    view = finder.findRequiredView(source, R.id.edit, "field 'edit'");
    target.edit = finder.castView(view, R.id.edit, "field 'edit'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.imagelayout, "field 'imagelayout'");
    target.imagelayout = finder.castView(view, R.id.imagelayout, "field 'imagelayout'");
    view = finder.findRequiredView(source, R.id.delete, "field 'delete' and method 'onViewClicked'");
    target.delete = finder.castView(view, R.id.delete, "field 'delete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
  }

  /**
   * Clearing the fields lets the activity drop its view references; bind must run again before the
   * fields are used.
   */
  @Override public void unbind(T target) {
    target.userinfoStatusBarView = null;
    target.goback = null;
    target.imageview = null;
    target.edit = null;
    target.title = null;
    target.recyclerView = null;
    target.imagelayout = null;
    target.delete = null;
    target.image = null;
  }
}
