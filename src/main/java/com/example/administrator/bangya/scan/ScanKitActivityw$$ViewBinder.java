/*
 * Wires the scan activity's layout views into its fields by resource id, and routes clicks on
 * returnmain, queidng and open2 to the activity's single onViewClicked handler. bind has to run
 * after the activity's layout is set, so that every id can be found. unbind clears the same eleven
 * fields so that the target stops referencing the views.
 */
package com.example.administrator.bangya.scan;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

public class ScanKitActivityw$$ViewBinder<T extends ScanKitActivityw> implements ButterKnife.ViewBinder<T> {

  /**
   * Each view is looked up as required, so an id missing from the source throws an error that
   * names the field from the description string. castView then converts the view to the field's
   * declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.statusBar = finder.castView(view, R.id.status_bar, "field 'statusBar'");
    view = finder.findRequiredView(source, R.id.go, "field 'go'");
    target.go = finder.castView(view, R.id.go, "field 'go'");
    // The description also names the method because this view gets a click binding too. The local
    // view variable is reused, so the listener has to be attached before the next lookup
    // overwrites it.
    view = finder.findRequiredView(source, R.id.returnmain, "field 'returnmain' and method 'onViewClicked'");
    target.returnmain = finder.castView(view, R.id.returnmain, "field 'returnmain'");
    // The debouncing listener drops further clicks until the current one has been dispatched. It
    // passes the clicked view so that onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.edit, "field 'edit'");
    target.edit = finder.castView(view, R.id.edit, "field 'edit'");
    view = finder.findRequiredView(source, R.id.queidng, "field 'queidng' and method 'onViewClicked'");
    target.queidng = finder.castView(view, R.id.queidng, "field 'queidng'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.open2, "field 'open2' and method 'onViewClicked'");
    target.open2 = finder.castView(view, R.id.open2, "field 'open2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scan, "field 'scan'");
    target.scan = finder.castView(view, R.id.scan, "field 'scan'");
    view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
    target.textView = finder.castView(view, R.id.textView, "field 'textView'");
    view = finder.findRequiredView(source, R.id.relativelayout, "field 'relativelayout'");
    target.relativelayout = finder.castView(view, R.id.relativelayout, "field 'relativelayout'");
    view = finder.findRequiredView(source, R.id.zing_input_message, "field 'zingInputMessage'");
    target.zingInputMessage = finder.castView(view, R.id.zing_input_message, "field 'zingInputMessage'");
  }

  /**
   * Only the fields are nulled here; the click listeners set in bind stay on the views, and each
   * one still holds the target.
   */
  @Override public void unbind(T target) {
    target.statusBar = null;
    target.go = null;
    target.returnmain = null;
    target.title = null;
    target.edit = null;
    target.queidng = null;
    target.open2 = null;
    target.scan = null;
    target.textView = null;
    target.relativelayout = null;
    target.zingInputMessage = null;
  }
}
