/*
 * Connects the LibraryDatails layout to the activity's view fields and click handling. bind looks
 * up each view by id in the given source, casts it to the field's type and stores it on the
 * target. For the go icon, the three bottom buttons and the add and delete icons, bind also
 * installs a click listener that forwards to the target's single onViewClicked(View) dispatcher.
 * unbind clears the same seventeen fields, so bind has to run after the layout is set, because
 * every lookup is required.
 */
package com.example.administrator.bangya.stockmanger.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

/**
 * Used through ButterKnife.bind(this) in LibraryDatails.onCreate; the type parameter lets one
 * binder serve LibraryDatails and its subclasses.
 */
public class LibraryDatails$$ViewBinder<T extends LibraryDatails> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView fails when the id is not in the inflated layout, and the quoted text
        // names the field in that error; plain View fields like this one skip castView because no
        // narrowing is needed.
        view = (View) finder.findRequiredView(source, R.id.userinfo_status_bar_view, "field 'userinfoStatusBarView'");
        target.userinfoStatusBarView = (View) view;
        view = (View) finder.findRequiredView(source, R.id.titletext, "field 'titletext'");
        target.titletext = (TextView) finder.castView(view, R.id.titletext, "field 'titletext'");
        view = (View) finder.findRequiredView(source, R.id.go, "field 'go' and method 'onViewClicked'");
        target.go = (ImageView) finder.castView(view, R.id.go, "field 'go'");
        // Each clickable view gets its own DebouncingOnClickListener, which suppresses rapid
        // repeated clicks, and passes the clicked view along so onViewClicked can switch on its
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (ConstraintLayout) finder.castView(view, R.id.title, "field 'title'");
        view = (View) finder.findRequiredView(source, R.id.button, "field 'button' and method 'onViewClicked'");
        target.button = (Button) finder.castView(view, R.id.button, "field 'button'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.button1, "field 'button1' and method 'onViewClicked'");
        target.button1 = (Button) finder.castView(view, R.id.button1, "field 'button1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.button2, "field 'button2' and method 'onViewClicked'");
        target.button2 = (Button) finder.castView(view, R.id.button2, "field 'button2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.conbottom, "field 'conbottom'");
        target.conbottom = (ConstraintLayout) finder.castView(view, R.id.conbottom, "field 'conbottom'");
        view = (View) finder.findRequiredView(source, R.id.text8, "field 'text8'");
        target.text8 = (TextView) finder.castView(view, R.id.text8, "field 'text8'");
        view = (View) finder.findRequiredView(source, R.id.edit, "field 'edit'");
        target.edit = (EditText) finder.castView(view, R.id.edit, "field 'edit'");
        // The add and delete icons use the same dispatcher as the buttons; their cases adjust the
        // number in the edit field bound just above.
        view = (View) finder.findRequiredView(source, R.id.add, "field 'add' and method 'onViewClicked'");
        target.add = (ImageView) finder.castView(view, R.id.add, "field 'add'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.delete, "field 'delete' and method 'onViewClicked'");
        target.delete = (ImageView) finder.castView(view, R.id.delete, "field 'delete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.connumber, "field 'connumber'");
        target.connumber = (ConstraintLayout) finder.castView(view, R.id.connumber, "field 'connumber'");
        // The layout id recyclerView fills the field named stockRecycler, so renaming either side
        // must keep this pairing.
        view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'stockRecycler'");
        target.stockRecycler = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'stockRecycler'");
        view = (View) finder.findRequiredView(source, R.id.text7, "field 'text7'");
        target.text7 = (TextView) finder.castView(view, R.id.text7, "field 'text7'");
        view = (View) finder.findRequiredView(source, R.id.view7, "field 'view7'");
        target.view7 = (View) view;
        view = (View) finder.findRequiredView(source, R.id.text77, "field 'text77'");
        target.text77 = (TextView) finder.castView(view, R.id.text77, "field 'text77'");

    }

    @Override
    public void unbind(T target) {


        // Clears every field assigned in bind; the click listeners set in bind are not removed
        // here.
        target.userinfoStatusBarView = null;
        target.titletext = null;
        target.go = null;
        target.title = null;
        target.button = null;
        target.button1 = null;
        target.button2 = null;
        target.conbottom = null;
        target.text8 = null;
        target.edit = null;
        target.add = null;
        target.delete = null;
        target.connumber = null;
        target.stockRecycler = null;
        target.text7 = null;
        target.view7 = null;
        target.text77 = null;
    }
}
