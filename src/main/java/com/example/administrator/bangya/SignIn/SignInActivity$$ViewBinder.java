/*
 * Binds the sign-in screen's layout views onto the activity's fields and clears them again. bind
 * looks up each id in turn through the finder and casts it to the field's type. For go_back,
 * record, currentlacition and timelay it also attaches a debouncing listener, and each of those
 * listeners forwards the clicked view to onViewClicked, which switches on its id. unbind is meant
 * to run after bind; it sets every bound field back to null so the activity stops holding the
 * views.
 */
package com.example.administrator.bangya.SignIn;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;
import com.example.administrator.bangya.R;

/**
 * T lets any subclass of SignInActivity be bound, since the fields and onViewClicked are reached
 * through it.
 */
public class SignInActivity$$ViewBinder<T extends SignInActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup and is overwritten at each step, so a listener has
        // to be attached before the next findRequiredView replaces it.
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is absent from
        // the inflated layout, so every id here must exist in activity_sign_in; the quoted text is
        // used only in that message.
        view = finder.findRequiredView(source, R.id.userinfo_status_bar_view, "field 'userinfoStatusBarView'");
        // Assigned without a cast because the field is a plain View.
        target.userinfoStatusBarView = view;
        view = finder.findRequiredView(source, R.id.detail_back_image, "field 'detailBackImage'");
        target.detailBackImage = finder.castView(view, R.id.detail_back_image, "field 'detailBackImage'");
        view = finder.findRequiredView(source, R.id.go_back, "field 'goBack' and method 'onViewClicked'");
        target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
        // The debouncing listener drops a click that arrives before the previous one is handled,
        // so a quick double tap cannot open two screens; all four listeners share the same
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.record, "field 'record' and method 'onViewClicked'");
        target.record = finder.castView(view, R.id.record, "field 'record'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.text1, "field 'text1'");
        target.text1 = finder.castView(view, R.id.text1, "field 'text1'");
        view = finder.findRequiredView(source, R.id.text2, "field 'text2'");
        target.text2 = finder.castView(view, R.id.text2, "field 'text2'");
        view = finder.findRequiredView(source, R.id.currentlacition, "field 'currentlacition' and method 'onViewClicked'");
        target.currentlacition = finder.castView(view, R.id.currentlacition, "field 'currentlacition'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The cast to the map SDK's MapView happens here, so a layout element of another class
        // fails at bind time rather than at first use.
        view = finder.findRequiredView(source, R.id.bmapView, "field 'bmapView'");
        target.bmapView = finder.castView(view, R.id.bmapView, "field 'bmapView'");
        view = finder.findRequiredView(source, R.id.mapcon, "field 'mapcon'");
        target.mapcon = finder.castView(view, R.id.mapcon, "field 'mapcon'");
        view = finder.findRequiredView(source, R.id.beizhu, "field 'beizhu'");
        target.beizhu = finder.castView(view, R.id.beizhu, "field 'beizhu'");
        view = finder.findRequiredView(source, R.id.edittext, "field 'edittext'");
        target.edittext = finder.castView(view, R.id.edittext, "field 'edittext'");
        view = finder.findRequiredView(source, R.id.beizhulay, "field 'beizhulay'");
        target.beizhulay = finder.castView(view, R.id.beizhulay, "field 'beizhulay'");
        view = finder.findRequiredView(source, R.id.timelay, "field 'timelay' and method 'onViewClicked'");
        target.timelay = finder.castView(view, R.id.timelay, "field 'timelay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = finder.castView(view, R.id.time, "field 'time'");
        view = finder.findRequiredView(source, R.id.reg_req_code_gif_view, "field 'regReqCodeGifView'");
        target.regReqCodeGifView = finder.castView(view, R.id.reg_req_code_gif_view, "field 'regReqCodeGifView'");
        // The id and the field are both named view; like the status bar view, it is kept uncast.
        view = finder.findRequiredView(source, R.id.view, "field 'view'");
        target.view = view;
        view = finder.findRequiredView(source, R.id.count, "field 'count'");
        target.count = finder.castView(view, R.id.count, "field 'count'");
    }

    @Override
    public void unbind(T target) {
        // Fields are cleared in the same order as bind; any field added to bind needs a matching
        // null here, or the activity keeps the reference after unbind.
        target.userinfoStatusBarView = null;
        target.detailBackImage = null;
        target.goBack = null;
        target.record = null;
        target.title = null;
        target.text1 = null;
        target.text2 = null;
        target.currentlacition = null;
        target.bmapView = null;
        target.mapcon = null;
        target.beizhu = null;
        target.edittext = null;
        target.beizhulay = null;
        target.timelay = null;
        target.time = null;
        target.regReqCodeGifView = null;
        target.view = null;
        target.count = null;
    }
}
