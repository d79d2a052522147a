package com.example.administrator.bangya.SignIn;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

/**
 * Binds SearchPOI's views by id and routes clicks on goback and delete to onViewClicked.
 */
public class SearchPOI$$ViewBinder<T extends SearchPOI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every id is required, so activity_search_poi must contain each of them or binding fails.
    view = finder.findRequiredView(source, R.id_2.userinfo_status_bar_view, "field 'userinfoStatusBarView'");
    target.userinfoStatusBarView = (View) view;
    view = finder.findRequiredView(source, R.id_2.goback, "field 'goback' and method 'onViewClicked'");
    target.goback = finder.castView(view, R.id_2.goback, "field 'goback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id_2.imageview, "field 'imageview'");
    target.imageview = finder.castView(view, R.id_2.imageview, "field 'imageview'");
    view = finder.findRequiredView(source, R.id_2.edit, "field 'edit'");
    target.edit = finder.castView(view, R.id_2.edit, "field 'edit'");
    view = finder.findRequiredView(source, R.id_2.title, "field 'title'");
    target.title = finder.castView(view, R.id_2.title, "field 'title'");
    view = finder.findRequiredView(source, R.id_2.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id_2.recyclerView, "field 'recyclerView'");
    // imagelayout is the empty-result view that onGetPoiResult shows and hides.
    view = finder.findRequiredView(source, R.id_2.imagelayout, "field 'imagelayout'");
    target.imagelayout = finder.castView(view, R.id_2.imagelayout, "field 'imagelayout'");
    view = finder.findRequiredView(source, R.id_2.delete, "field 'delete' and method 'onViewClicked'");
    target.delete = finder.castView(view, R.id_2.delete, "field 'delete'");
    // Debounced like goback, so a quick double tap on delete clears the text only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id_2.image, "field 'image'");
    target.image = finder.castView(view, R.id_2.image, "field 'image'");
  }

  /**
   * Nulls every field set in bind, so views are not used after unbinding.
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
