/*
 * Connects each view of the inflated layout to a matching field of the activity, and sends taps on
 * ten of those views to the activity's single onViewClicked handler. bind looks up every view by
 * resource id, checks its type and stores it on the target. For clickable views it then attaches a
 * debouncing listener to the view just stored. unbind later sets the same 31 fields back to null.
 * The fields must be package-visible on SpareSheetNewActivity, because this binder writes them
 * directly from the same package.
 */
package com.example.administrator.bangya.workorder;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.administrator.bangya.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * T is bound to SpareSheetNewActivity or a subclass, so every field write below compiles against
 * that class's declared field types.
 */
public class SpareSheetNewActivity$$ViewBinder<T extends SpareSheetNewActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs once per bind, in a fixed order: look the view up, cast it, store it, then attach a
     * listener if the view needs one. A missing or mistyped view stops binding at that point, and
     * later fields stay unset.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an exception that includes the quoted description when the
        // id is absent from source, so no bound field is ever left null after a successful bind.
        view = (View) finder.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
        // castView checks the found view against the field's declared type. The id and description
        // only go into the error raised when the cast fails.
        target.statusBar = (RelativeLayout) finder.castView(view, R.id.status_bar, "field 'statusBar'");
        view = (View) finder.findRequiredView(source, R.id.title2, "field 'title2'");
        target.title2 = (TextView) finder.castView(view, R.id.title2, "field 'title2'");
        view = (View) finder.findRequiredView(source, R.id.go, "field 'go'");
        target.go = (ImageView) finder.castView(view, R.id.go, "field 'go'");
        // The description also names onViewClicked, so one error message covers both the field and
        // the click binding for this view.
        view = (View) finder.findRequiredView(source, R.id.reutrnworkorder, "field 'reutrnworkorder' and method 'onViewClicked'");
        target.reutrnworkorder = (RelativeLayout) finder.castView(view, R.id.reutrnworkorder, "field 'reutrnworkorder'");
        // DebouncingOnClickListener shares one enabled flag across all its instances. After a
        // click on any bound view, further clicks are dropped until the main thread's next loop
        // pass, which stops a double tap from running onViewClicked twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                // Every listener passes the tapped view itself, so onViewClicked tells them apart
                // by view.getId().
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (RelativeLayout) finder.castView(view, R.id.title, "field 'title'");
        view = (View) finder.findRequiredView(source, R.id.shaixuan, "field 'shaixuan'");
        target.shaixuan = (ImageView) finder.castView(view, R.id.shaixuan, "field 'shaixuan'");
        view = (View) finder.findRequiredView(source, R.id.shaixuantext, "field 'shaixuantext'");
        target.shaixuantext = (TextView) finder.castView(view, R.id.shaixuantext, "field 'shaixuantext'");
        view = (View) finder.findRequiredView(source, R.id.shaixuanlay, "field 'shaixuanlay' and method 'onViewClicked'");
        // The layout must hold an ImageView under shaixuanlay, even though the other clickable
        // "lay" ids are RelativeLayouts, or castView rejects it.
        target.shaixuanlay = (ImageView) finder.castView(view, R.id.shaixuanlay, "field 'shaixuanlay'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.work_spareinfo, "field 'workSpareinfo'");
        target.workSpareinfo = (PullToRefreshListView) finder.castView(view, R.id.work_spareinfo, "field 'workSpareinfo'");
        view = (View) finder.findRequiredView(source, R.id.backtouming, "field 'backtouming'");
        // backtouming is stored as a plain View with no cast, so any view type under that id is
        // accepted.
        target.backtouming = view;
        view = (View) finder.findRequiredView(source, R.id.bianji, "field 'bianji'");
        target.bianji = (ImageView) finder.castView(view, R.id.bianji, "field 'bianji'");
        view = (View) finder.findRequiredView(source, R.id.bianjitext, "field 'bianjitext'");
        target.bianjitext = (TextView) finder.castView(view, R.id.bianjitext, "field 'bianjitext'");
        view = (View) finder.findRequiredView(source, R.id.bianjilay, "field 'bianjilay' and method 'onViewClicked'");
        target.bianjilay = (RelativeLayout) finder.castView(view, R.id.bianjilay, "field 'bianjilay'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tianjia, "field 'tianjia'");
        target.tianjia = (ImageView) finder.castView(view, R.id.tianjia, "field 'tianjia'");
        view = (View) finder.findRequiredView(source, R.id.tianjiatext, "field 'tianjiatext'");
        target.tianjiatext = (TextView) finder.castView(view, R.id.tianjiatext, "field 'tianjiatext'");
        view = (View) finder.findRequiredView(source, R.id.tianjialay, "field 'tianjialay' and method 'onViewClicked'");
        target.tianjialay = (RelativeLayout) finder.castView(view, R.id.tianjialay, "field 'tianjialay'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tijiao, "field 'tijiao'");
        target.tijiao = (ImageView) finder.castView(view, R.id.tijiao, "field 'tijiao'");
        view = (View) finder.findRequiredView(source, R.id.tijiaotext, "field 'tijiaotext'");
        target.tijiaotext = (TextView) finder.castView(view, R.id.tijiaotext, "field 'tijiaotext'");
        view = (View) finder.findRequiredView(source, R.id.tijiaolay, "field 'tijiaolay' and method 'onViewClicked'");
        target.tijiaolay = (RelativeLayout) finder.castView(view, R.id.tijiaolay, "field 'tijiaolay'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.reg_req_code_gif_view, "field 'regReqCodeGifView'");
        target.regReqCodeGifView = (ProgressBar) finder.castView(view, R.id.reg_req_code_gif_view, "field 'regReqCodeGifView'");
        view = (View) finder.findRequiredView(source, R.id.fangdajing, "field 'fangdajing'");
        target.fangdajing = (LinearLayout) finder.castView(view, R.id.fangdajing, "field 'fangdajing'");
        view = (View) finder.findRequiredView(source, R.id.sousuo, "field 'sousuo' and method 'onViewClicked'");
        // The search EditText also gets a click listener, so tapping it reaches onViewClicked as
        // well as opening text input.
        target.sousuo = (EditText) finder.castView(view, R.id.sousuo, "field 'sousuo'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
        target.cancel = (TextView) finder.castView(view, R.id.cancel, "field 'cancel'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.sousuokuang, "field 'sousuokuang'");
        target.sousuokuang = (RelativeLayout) finder.castView(view, R.id.sousuokuang, "field 'sousuokuang'");
        view = (View) finder.findRequiredView(source, R.id.sousuoqueding, "field 'sousuoqueding' and method 'onViewClicked'");
        target.sousuoqueding = (TextView) finder.castView(view, R.id.sousuoqueding, "field 'sousuoqueding'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.search, "field 'search'");
        target.search = (RelativeLayout) finder.castView(view, R.id.search, "field 'search'");
        view = (View) finder.findRequiredView(source, R.id.caozuo, "field 'caozuo'");
        target.caozuo = (LinearLayout) finder.castView(view, R.id.caozuo, "field 'caozuo'");
        view = (View) finder.findRequiredView(source, R.id.biaoweiim, "field 'biaoweiim'");
        target.biaoweiim = (ImageView) finder.castView(view, R.id.biaoweiim, "field 'biaoweiim'");
        view = (View) finder.findRequiredView(source, R.id.biaoweitx, "field 'biaoweitx'");
        target.biaoweitx = (TextView) finder.castView(view, R.id.biaoweitx, "field 'biaoweitx'");
        view = (View) finder.findRequiredView(source, R.id.biaowei, "field 'biaowei' and method 'onViewClicked'");
        target.biaowei = (RelativeLayout) finder.castView(view, R.id.biaowei, "field 'biaowei'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.piliangxiugai, "field 'piliangxiugai' and method 'onViewClicked'");
        target.piliangxiugai = (RelativeLayout) finder.castView(view, R.id.piliangxiugai, "field 'piliangxiugai'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * unbind only clears field references. The click listeners set in bind stay attached to the
     * views, and they still hold the target they were created with.
     */
    @Override
    public void unbind(T target) {
        // The fields are cleared in the same order bind set them. Code that reads a view field
        // after unbind sees null.
        target.statusBar = null;
        target.title2 = null;
        target.go = null;
        target.reutrnworkorder = null;
        target.title = null;
        target.shaixuan = null;
        target.shaixuantext = null;
        target.shaixuanlay = null;
        target.workSpareinfo = null;
        target.backtouming = null;
        target.bianji = null;
        target.bianjitext = null;
        target.bianjilay = null;
        target.tianjia = null;
        target.tianjiatext = null;
        target.tianjialay = null;
        target.tijiao = null;
        target.tijiaotext = null;
        target.tijiaolay = null;
        target.regReqCodeGifView = null;
        target.fangdajing = null;
        target.sousuo = null;
        target.cancel = null;
        target.sousuokuang = null;
        target.sousuoqueding = null;
        target.search = null;
        target.caozuo = null;
        target.biaoweiim = null;
        target.biaoweitx = null;
        target.biaowei = null;
        target.piliangxiugai = null;
    }
}
