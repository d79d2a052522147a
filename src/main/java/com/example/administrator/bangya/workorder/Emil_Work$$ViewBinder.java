/*
 * A ButterKnife binder for Emil_Work. bind resolves seven required views from source by id, casts
 * each to its field type and assigns it to the target. Clicks on goback reach onViewClicked
 * through a debouncing listener. unbind nulls all seven fields. The activity's WebView setup in
 * onCreate depends on these fields being assigned first, because settingWebView uses mwebView and
 * richPbProgress.
 */
package com.example.administrator.bangya.workorder;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;
import com.yan.pullrefreshlayout.PullRefreshLayout;

public class Emil_Work$$ViewBinder<T extends com.example.administrator.bangya.workorder.Emil_Work> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.go = (ImageView) finder.castView(finder.<View>findRequiredView(
               source, R.id.go, "field 'go'"), com.example.administrator.bangya.R.id.go, "field 'go'");
        View view;
        // One lookup feeds both the goback field and the click wiring. Its description names both
        // uses, so a missing view reports which binding failed.
        view = (View) finder.findRequiredView(source, R.id.goback, "field 'goback' and method 'onViewClicked'");
        target.goback = (RelativeLayout) finder.castView(view, com.example.administrator.bangya.R.id.goback, "field 'goback'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.richDetailTitle = (ConstraintLayout) finder.castView(finder.<View>findRequiredView(
                source, R.id.rich_detail_title, "field 'richDetailTitle'"), com.example.administrator.bangya.R.id.rich_detail_title, "field 'richDetailTitle'");
        target.mwebView = (WebView) finder.castView(finder.<View>findRequiredView(
                source, R.id.rich_text_webview, "field 'mwebView'"), com.example.administrator.bangya.R.id.rich_text_webview, "field 'mwebView'");
        target.urlClickOverScrooll = (PullRefreshLayout) finder.castView(finder.<View>findRequiredView(
                source, R.id.url_click_over_scrooll, "field 'urlClickOverScrooll'"), com.example.administrator.bangya.R.id.url_click_over_scrooll, "field 'urlClickOverScrooll'");
        target.richPbProgress = (ProgressBar) finder.castView(finder.<View>findRequiredView(
                source, R.id.rich_pb_progress, "field 'richPbProgress'"), com.example.administrator.bangya.R.id.rich_pb_progress, "field 'richPbProgress'");
        // Bound as a plain View without castView, since the field is declared as View.
        target.statusBar = (View) finder.findRequiredView(
                source, R.id.status_bar, "field 'statusBar'");
    }

    @Override
    public void unbind(T target) {
        // Clears every bound reference so the views can be released along with the layout.
        target.go = null;
        target.goback = null;
        target.richDetailTitle = null;
        target.mwebView = null;
        target.urlClickOverScrooll = null;
        target.richPbProgress = null;
        target.statusBar = null;
    }
}
