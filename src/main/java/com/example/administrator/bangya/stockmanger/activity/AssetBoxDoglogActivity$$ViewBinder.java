/*
 * Connects AssetBoxDoglogActivity's view fields to the views with matching ids when
 * ButterKnife.bind is called, and clears those fields again in unbind. findRequiredView throws
 * when an id is absent from the source, and castView converts each view to the field's declared
 * type. The delete, choice and button views each get a debouncing click listener that forwards to
 * the activity's single onViewClicked method, which tells them apart by view id.
 */
package com.example.administrator.bangya.stockmanger.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

public class AssetBoxDoglogActivity$$ViewBinder<T extends com.example.administrator.bangya.stockmanger.activity.AssetBoxDoglogActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the object searched for views, here the activity itself; the description string
     * passed with each lookup only names the field or method in the error raised when the view is
     * missing.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.text, "field 'text'");
        target.text = finder.castView(view, R.id.text, "field 'text'");
        view = finder.findRequiredView(source, R.id.delete, "field 'delete' and method 'onViewClicked'");
        target.delete = finder.castView(view, R.id.delete, "field 'delete'");
        // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
        // on delete reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.text1, "field 'text1'");
        target.text1 = finder.castView(view, R.id.text1, "field 'text1'");
        view = finder.findRequiredView(source, R.id.image, "field 'image'");
        target.image = finder.castView(view, R.id.image, "field 'image'");
        view = finder.findRequiredView(source, R.id.choice, "field 'choice' and method 'onViewClicked'");
        target.choice = finder.castView(view, R.id.choice, "field 'choice'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.edit_lay, "field 'editLay'");
        target.editLay = finder.castView(view, R.id.edit_lay, "field 'editLay'");
        view = finder.findRequiredView(source, R.id.button, "field 'button' and method 'onViewClicked'");
        target.button = finder.castView(view, R.id.button, "field 'button'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
    }

    /**
     * Nulls every bound field so the activity stops holding its views; click listeners already set
     * on those views are left in place.
     */
    @Override public void unbind(T target) {
        target.text = null;
        target.delete = null;
        target.text1 = null;
        target.image = null;
        target.choice = null;
        target.editLay = null;
        target.button = null;
        target.name = null;
    }
}
