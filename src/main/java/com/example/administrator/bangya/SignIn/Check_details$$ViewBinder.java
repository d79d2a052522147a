/*
 * Connects the views in the Check_details layout to that activity's fields during
 * ButterKnife.bind, and clears them again on unbind. bind finds each view by id, casts it to its
 * field type and assigns it directly. For that reason the target fields must stay visible within
 * the package and must not be private. The go_back view also gets a click listener that forwards
 * to the activity's onViewClicked.
 */
package com.example.administrator.bangya.SignIn;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;
import com.example.administrator.bangya.R;

public class Check_details$$ViewBinder<T extends Check_details> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a missing id makes ButterKnife throw and uses the quoted
   * description in the message. The target's layout must already be set before this runs.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userinfo_status_bar_view, "field 'userinfoStatusBarView'");
    // The field type is plain View, so this view is assigned without a cast.
    target.userinfoStatusBarView = view;
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack' and method 'onViewClicked'");
    target.goBack = (LinearLayout) finder.castView(view, R.id.go_back, "field 'goBack'");
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.title = (ConstraintLayout) finder.castView(finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    target.bmapView = (MapView) finder.castView(finder.findRequiredView(source, R.id.bmapView, "field 'bmapView'"), R.id.bmapView, "field 'bmapView'");
    target.time = (TextView) finder.castView(finder.findRequiredView(source, R.id.time, "field 'time'"), R.id.time, "field 'time'");
    target.name = (TextView) finder.castView(finder.findRequiredView(source, R.id.name, "field 'name'"), R.id.name, "field 'name'");
    target.addess = (TextView) finder.castView(finder.findRequiredView(source, R.id.addess, "field 'addess'"), R.id.addess, "field 'addess'");
    target.remarks = (TextView) finder.castView(finder.findRequiredView(source, R.id.remarks, "field 'remarks'"), R.id.remarks, "field 'remarks'");
    target.scrollview = (ScrollView) finder.castView(finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'"), R.id.scrollview, "field 'scrollview'");
    target.date = (TextView) finder.castView(finder.findRequiredView(source, R.id.date, "field 'date'"), R.id.date, "field 'date'");
    target.recyclerView = (RecyclerView) finder.castView(finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
  }

  /**
   * Nulls every field that bind assigned, so the activity no longer holds the views afterwards.
   * Nothing resets the click listener here.
   */
  @Override public void unbind(T target) {
    target.userinfoStatusBarView = null;
    target.goBack = null;
    target.title = null;
    target.bmapView = null;
    target.time = null;
    target.name = null;
    target.addess = null;
    target.remarks = null;
    target.scrollview = null;
    target.date = null;
    target.recyclerView = null;
  }
}
