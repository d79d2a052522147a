/*
 * Binds the views of a CustMenu screen to the activity's package-visible fields and sends clicks
 * on two of them back to the activity. bind looks up each id in source through the finder, casts
 * the view to the field's type and stores it. It also attaches debounced click listeners to goback
 * and guanbi, and both listeners call onViewClicked, which tells them apart by view id. unbind
 * clears the same ten fields. bind has to run after the layout is set, because every lookup is
 * required.
 */
package com.example.administrator.bangya;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class CustMenu$$ViewBinder<T extends CustMenu> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is not in source, so
        // every view listed here must exist in the layout given to setContentView.
        view = (View) finder.findRequiredView(source, R.id.titleText, "field 'titleText'");
        target.titleText = (TextView) finder.castView(view, R.id.titleText, "field 'titleText'");
        view = (View) finder.findRequiredView(source, R.id.go, "field 'go'");
        target.go = (ImageView) finder.castView(view, R.id.go, "field 'go'");
        view = (View) finder.findRequiredView(source, R.id.reutrnworkorder, "field 'reutrnworkorder'");
        target.reutrnworkorder = (TextView) finder.castView(view, R.id.reutrnworkorder, "field 'reutrnworkorder'");
        view = (View) finder.findRequiredView(source, R.id.goback, "field 'goback' and method 'onViewClicked'");
        target.goback = (RelativeLayout) finder.castView(view, R.id.goback, "field 'goback'");
        // DebouncingOnClickListener drops taps that arrive before the previous click has been
        // handled, so a double tap on the back area moves back one step, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rich_detail_title, "field 'richDetailTitle'");
        target.richDetailTitle = (ConstraintLayout) finder.castView(view, R.id.rich_detail_title, "field 'richDetailTitle'");
        view = (View) finder.findRequiredView(source, R.id.rich_text_webview, "field 'mwebView'");
        target.mwebView = (WebView) finder.castView(view, R.id.rich_text_webview, "field 'mwebView'");
        view = (View) finder.findRequiredView(source, R.id.rich_pb_progress, "field 'richPbProgress'");
        target.richPbProgress = (ProgressBar) finder.castView(view, R.id.rich_pb_progress, "field 'richPbProgress'");
        view = (View) finder.findRequiredView(source, R.id.guanbi, "field 'guanbi' and method 'onViewClicked'");
        target.guanbi = (TextView) finder.castView(view, R.id.guanbi, "field 'guanbi'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.status_bar, "field 'status_bar'");
        // status_bar and onzxing are kept as plain View, so castView is not needed for them.
        target.status_bar = (View) view;
        view = (View) finder.findRequiredView(source, R.id.onzxing, "field 'onzxing'");
        target.onzxing = (View) view;
    }

    @Override
    public void unbind(T target) {
        // unbind clears exactly the fields that bind sets, so any field added to bind must also be
        // cleared here.
        target.titleText = null;
        target.go = null;
        target.reutrnworkorder = null;
        target.goback = null;
        target.richDetailTitle = null;
        target.mwebView = null;
        target.richPbProgress = null;
        target.guanbi = null;
        target.status_bar = null;
        target.onzxing = null;
    }
}
