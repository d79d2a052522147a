/*
 * ButterKnife view binder for SiginImageBase: bind looks up the pager, caption and page-counter
 * views by id in the source and assigns them to the target's package-visible fields, and unbind
 * sets those fields back to null.
 */
package com.example.administrator.bangya.SignIn;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.ViewPagerFixed;

/**
 * 附件预览viewbinder
 */
public class SiginImageBase$$ViewBinder<T extends com.example.administrator.bangya.SignIn.SiginImageBase> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when an id is missing.
    view = finder.findRequiredView(source, R.id.view_page, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_page, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.textview, "field 'text'");
    target.text = finder.castView(view, R.id.textview, "field 'text'");
    view = finder.findRequiredView(source, R.id.yeshu, "field 'yeshu'");
    target.yeshu = finder.castView(view, R.id.yeshu, "field 'yeshu'");
  }

  @Override
  public void unbind(T target) {
    target.viewPager = null;
    target.text = null;
    target.yeshu = null;
  }
}
