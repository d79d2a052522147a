/*
 * Binds the payment screen's status bar, icon, back-button row, top bar and web view from the
 * inflated layout into the activity's fields, and sets them back to null on unbind. It runs from
 * the activity's ButterKnife.bind call in onCreate, so those fields can only be used after that
 * call.
 */
package com.example.administrator.bangya.workorder;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.example.administrator.bangya.R;

public class PlayMentwork$$ViewBinder<T extends PlayMentwork> implements ButterKnife.ViewBinder<T> {

  /**
   * Every lookup is required, so a layout without any of these ids fails here; the quoted string
   * names the field in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.statusBar = finder.castView(view, R.id.status_bar, "field 'statusBar'");
    view = finder.findRequiredView(source, R.id.go, "field 'go'");
    target.go = finder.castView(view, R.id.go, "field 'go'");
    view = finder.findRequiredView(source, R.id.goback, "field 'goback'");
    target.goback = finder.castView(view, R.id.goback, "field 'goback'");
    view = finder.findRequiredView(source, R.id.paytop, "field 'paytop'");
    target.paytop = finder.castView(view, R.id.paytop, "field 'paytop'");
    view = finder.findRequiredView(source, R.id.wordwebview, "field 'mwebView'");
    target.mwebView = finder.castView(view, R.id.wordwebview, "field 'mwebView'");
  }

  @Override public void unbind(T target) {
    target.statusBar = null;
    target.go = null;
    target.goback = null;
    target.paytop = null;
    target.mwebView = null;
  }
}
