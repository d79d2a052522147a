/*
 * Connects SpareSheetActivity's layout views to its fields and routes their clicks. bind looks up
 * each view id in source, casts it to the type of the matching field and stores it on the target.
 * Some of those views, plus shaixuanlay which gets no field, also receive a debounced listener
 * that forwards to target.onViewClicked, and that method tells them apart by view id. unbind nulls
 * the same fields, so bind must run before any of them is read and unbind only once the target has
 * stopped using them.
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
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * T is bounded by SpareSheetActivity, so each field assignment below writes straight into that
 * activity's package-visible fields.
 */
public class SpareSheetActivity$$ViewBinder<T extends SpareSheetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local View is reused for every lookup. Each step finds the view, then casts and stores
    // it before the next id is looked up.
    View view;
    // The quoted description is what findRequiredView puts in the exception it throws when source
    // has no view with this id. A layout that lacks any id bound here therefore fails during bind
    // rather than later on a null field. onCreate reads status_bar again by findViewById and gets
    // the same view.
    view = finder.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.statusBar = finder.castView(view, R.id.status_bar, "field 'statusBar'");
    view = finder.findRequiredView(source, R.id.title2, "field 'title2'");
    target.title2 = finder.castView(view, R.id.title2, "field 'title2'");
    view = finder.findRequiredView(source, R.id.go, "field 'go'");
    target.go = finder.castView(view, R.id.go, "field 'go'");
    // The description names both the field and onViewClicked because this view is stored on the
    // target and also given a click listener.
    view = finder.findRequiredView(source, R.id.reutrnworkorder, "field 'reutrnworkorder' and method 'onViewClicked'");
    target.reutrnworkorder = finder.castView(view, R.id.reutrnworkorder, "field 'reutrnworkorder'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.work_spareinfo, "field 'workSpareinfo'");
    target.workSpareinfo = finder.castView(view, R.id.work_spareinfo, "field 'workSpareinfo'");
    view = finder.findRequiredView(source, R.id.backtouming, "field 'backtouming'");
    // backtouming is declared as a plain View, so it is stored without a cast.
    target.backtouming = view;
    view = finder.findRequiredView(source, R.id.bianji, "field 'bianji'");
    target.bianji = finder.castView(view, R.id.bianji, "field 'bianji'");
    view = finder.findRequiredView(source, R.id.bianjitext, "field 'bianjitext'");
    target.bianjitext = finder.castView(view, R.id.bianjitext, "field 'bianjitext'");
    // bianjilay, tianjialay and tijiaolay are the clickable containers. Their icon and label
    // children, bound just before them, carry no listener, so onViewClicked only ever sees the
    // container ids.
    view = finder.findRequiredView(source, R.id.bianjilay, "field 'bianjilay' and method 'onViewClicked'");
    target.bianjilay = finder.castView(view, R.id.bianjilay, "field 'bianjilay'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tianjia, "field 'tianjia'");
    target.tianjia = finder.castView(view, R.id.tianjia, "field 'tianjia'");
    view = finder.findRequiredView(source, R.id.tianjiatext, "field 'tianjiatext'");
    target.tianjiatext = finder.castView(view, R.id.tianjiatext, "field 'tianjiatext'");
    view = finder.findRequiredView(source, R.id.tianjialay, "field 'tianjialay' and method 'onViewClicked'");
    target.tianjialay = finder.castView(view, R.id.tianjialay, "field 'tianjialay'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tijiao, "field 'tijiao'");
    target.tijiao = finder.castView(view, R.id.tijiao, "field 'tijiao'");
    view = finder.findRequiredView(source, R.id.tijiaotext, "field 'tijiaotext'");
    target.tijiaotext = finder.castView(view, R.id.tijiaotext, "field 'tijiaotext'");
    view = finder.findRequiredView(source, R.id.tijiaolay, "field 'tijiaolay' and method 'onViewClicked'");
    target.tijiaolay = finder.castView(view, R.id.tijiaolay, "field 'tijiaolay'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // regReqCodeGifView is the progress bar that the activity shows before each load and hides
    // when results arrive.
    view = finder.findRequiredView(source, R.id.reg_req_code_gif_view, "field 'regReqCodeGifView'");
    target.regReqCodeGifView = finder.castView(view, R.id.reg_req_code_gif_view, "field 'regReqCodeGifView'");
    view = finder.findRequiredView(source, R.id.fangdajing, "field 'fangdajing'");
    target.fangdajing = finder.castView(view, R.id.fangdajing, "field 'fangdajing'");
    view = finder.findRequiredView(source, R.id.sousuo, "field 'sousuo' and method 'onViewClicked'");
    target.sousuo = finder.castView(view, R.id.sousuo, "field 'sousuo'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.sousuokuang, "field 'sousuokuang'");
    target.sousuokuang = finder.castView(view, R.id.sousuokuang, "field 'sousuokuang'");
    // sousuoqueding submits the text typed in sousuo. That text is read only here, when it is
    // clicked.
    view = finder.findRequiredView(source, R.id.sousuoqueding, "field 'sousuoqueding' and method 'onViewClicked'");
    target.sousuoqueding = finder.castView(view, R.id.sousuoqueding, "field 'sousuoqueding'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
    view = finder.findRequiredView(source, R.id.caozuo, "field 'caozuo'");
    target.caozuo = finder.castView(view, R.id.caozuo, "field 'caozuo'");
    view = finder.findRequiredView(source, R.id.biaoweiim, "field 'biaoweiim'");
    target.biaoweiim = finder.castView(view, R.id.biaoweiim, "field 'biaoweiim'");
    view = finder.findRequiredView(source, R.id.biaoweitx, "field 'biaoweitx'");
    target.biaoweitx = finder.castView(view, R.id.biaoweitx, "field 'biaoweitx'");
    view = finder.findRequiredView(source, R.id.biaowei, "field 'biaowei' and method 'onViewClicked'");
    target.biaowei = finder.castView(view, R.id.biaowei, "field 'biaowei'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.piliangxiugai, "field 'piliangxiugai' and method 'onViewClicked'");
    target.piliangxiugai = finder.castView(view, R.id.piliangxiugai, "field 'piliangxiugai'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // shaixuanlay has no field on the target in this binder; the activity looks it up itself in
    // onCreate. Only the click listener is attached here.
    view = finder.findRequiredView(source, R.id.shaixuanlay, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.statusBar = null;
    target.title2 = null;
    target.go = null;
    target.reutrnworkorder = null;
    target.title = null;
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
