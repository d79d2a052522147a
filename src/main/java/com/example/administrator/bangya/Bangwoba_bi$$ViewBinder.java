/*
 * Connects the views of a Bangwoba_bi screen to its fields and routes clicks to its handler, then
 * releases them again. bind looks up each required view by resource id in the source, casts it to
 * the field's type and assigns it. goback and guanbi also get a click listener that forwards to
 * target.onViewClicked, so both buttons share one method that branches on the view id. unbind
 * nulls the same eight fields, so the screen keeps no view references after teardown.
 */
package com.example.administrator.bangya;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class Bangwoba_bi$$ViewBinder<T extends Bangwoba_bi> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the layout lacks the id, so every
        // id here must exist in the layout set before bind runs.
        view = finder.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
        target.statusBar = finder.castView(view, R.id.status_bar, "field 'statusBar'");
        view = finder.findRequiredView(source, R.id.titleText, "field 'titleText'");
        target.titleText = finder.castView(view, R.id.titleText, "field 'titleText'");
        view = finder.findRequiredView(source, R.id.reutrnworkorder, "field 'reutrnworkorder'");
        target.reutrnworkorder = finder.castView(view, R.id.reutrnworkorder, "field 'reutrnworkorder'");
        view = finder.findRequiredView(source, R.id.goback, "field 'goback' and method 'onViewClicked'");
        target.goback = finder.castView(view, R.id.goback, "field 'goback'");
        // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap on goback
        // reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.guanbi, "field 'guanbi' and method 'onViewClicked'");
        target.guanbi = finder.castView(view, R.id.guanbi, "field 'guanbi'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.rich_detail_title, "field 'richDetailTitle'");
        target.richDetailTitle = finder.castView(view, R.id.rich_detail_title, "field 'richDetailTitle'");
        view = finder.findRequiredView(source, R.id.rich_text_webview, "field 'mwebView'");
        target.mwebView = finder.castView(view, R.id.rich_text_webview, "field 'mwebView'");
        view = finder.findRequiredView(source, R.id.rich_pb_progress, "field 'richPbProgress'");
        target.richPbProgress = finder.castView(view, R.id.rich_pb_progress, "field 'richPbProgress'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared here; the click listeners set in bind stay on the
        // views.
        target.statusBar = null;
        target.titleText = null;
        target.reutrnworkorder = null;
        target.goback = null;
        target.guanbi = null;
        target.richDetailTitle = null;
        target.mwebView = null;
        target.richPbProgress = null;
    }
}
