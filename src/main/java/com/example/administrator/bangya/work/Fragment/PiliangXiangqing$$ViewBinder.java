/*
 * Binds the batch-reply fragment's views from its inflated layout and connects three of them to
 * its click handler. bind looks up each required view by id in source, casts it to the target
 * field's type and stores it in the fragment's package-private fields; the quoted description is
 * what the failure message names if a view is missing. check1, check2 and choicedata each get a
 * debouncing click listener that forwards to onViewClicked, which tells them apart by view id.
 * unbind clears the same eleven fields, so the fragment must treat them as null once its view is
 * destroyed.
 */
package com.example.administrator.bangya.work.Fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

/**
 * T is bounded by PiliangXiangqing so bind and unbind can write its fields directly without
 * reflection.
 */
public class PiliangXiangqing$$ViewBinder<T extends PiliangXiangqing> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The layout id and the field name differ here (workorderlayout feeds linearLayout); the
    // template widgets are later added into this container.
    view = finder.findRequiredView(source, R.id.workorderlayout, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.workorderlayout, "field 'linearLayout'");
    view = finder.findRequiredView(source, R.id.check1, "field 'check1' and method 'onViewClicked'");
    target.check1 = finder.castView(view, R.id.check1, "field 'check1'");
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous one has
    // finished, so a double tap on a reply-type box runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.check2, "field 'check2' and method 'onViewClicked'");
    target.check2 = finder.castView(view, R.id.check2, "field 'check2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.huifufangshi, "field 'huifufangshi'");
    target.huifufangshi = finder.castView(view, R.id.huifufangshi, "field 'huifufangshi'");
    view = finder.findRequiredView(source, R.id.edit, "field 'edit'");
    target.edit = finder.castView(view, R.id.edit, "field 'edit'");
    view = finder.findRequiredView(source, R.id.edit_lay, "field 'editLay'");
    target.editLay = finder.castView(view, R.id.edit_lay, "field 'editLay'");
    view = finder.findRequiredView(source, R.id.choicedata, "field 'choicedata' and method 'onViewClicked'");
    target.choicedata = finder.castView(view, R.id.choicedata, "field 'choicedata'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The id listview is bound to the recycler field, which shows the reply attachments in a grid.
    view = finder.findRequiredView(source, R.id.listview, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.listview, "field 'recycler'");
    view = finder.findRequiredView(source, R.id.fujian_lay, "field 'fujianLay'");
    target.fujianLay = finder.castView(view, R.id.fujian_lay, "field 'fujianLay'");
    view = finder.findRequiredView(source, R.id.liuzhuanlay, "field 'liuzhuanlay'");
    target.liuzhuanlay = finder.castView(view, R.id.liuzhuanlay, "field 'liuzhuanlay'");
    view = finder.findRequiredView(source, R.id.reg_req_code_gif_view, "field 'regReqCodeGifView'");
    target.regReqCodeGifView = finder.castView(view, R.id.reg_req_code_gif_view, "field 'regReqCodeGifView'");
  }

  /**
   * Nulling every bound field lets the fragment detect a destroyed view by a null check, as its
   * handler does with regReqCodeGifView before building the form.
   */
  @Override
  public void unbind(T target) {
    target.linearLayout = null;
    target.check1 = null;
    target.check2 = null;
    target.huifufangshi = null;
    target.edit = null;
    target.editLay = null;
    target.choicedata = null;
    target.recycler = null;
    target.fujianLay = null;
    target.liuzhuanlay = null;
    target.regReqCodeGifView = null;
  }
}
