/*
 * Builds a location form row: a title, an EditText holding the location value, and a navigation
 * icon. The icon opens a map in a bottom popup for the first comma-separated part of the value.
 * The popup, its map container and its view are not created here; setview must supply them before
 * the icon is tapped, because both click handlers read these fields. Every change to the EditText,
 * including one made through setText, is reported through returninter as the location name tag and
 * the new text. Focusing the field records that name in MainActivity's static fields.
 */
package com.example.administrator.bangya.custom_field_layout;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.Initiallize_map;
import com.example.administrator.bangya.utils.Utils;

/**地理位置
 */
public class GeograPost {
    private LinearLayout linearLayout;
    private View viewpop;
    private PopupWindow mappop =null;
    private LinearLayout ll_map;
    private Activity context;
    private ImageView daohang;
    /**
     * Receives ret(tag, text) after each edit. It stays null until setReturninter is called, and
     * until then edits are not reported.
     */
    public Text_custom.Returninter returninter;
    private EditText valueEdit;
    private LayoutInflater layoutInflater;
    /**
     * Sets only the first visibility of the navigation icon; setText later shows or hides the icon
     * by whether the text is empty.
     */
    private boolean islaiyuan;
    public interface Returninter{
        void ret(String tag, String price);
    }
    public Text_custom.Returninter getReturninter() {
        return returninter;
    }

    public void setReturninter(Text_custom.Returninter returninter) {
        this.returninter = returninter;
    }
    public GeograPost(final Activity context, final LinearLayout linearLayout, String title, boolean must, String optionStr, LayoutInflater layoutInflater, final boolean hasBorder, String value, String locationname, boolean islaiyuan) {
        this.context = context;
        this.linearLayout = linearLayout;
        this.layoutInflater=layoutInflater;
        this.islaiyuan=islaiyuan;
        createView(title, must, hasBorder, value, locationname);
    }
    public void setview(PopupWindow popupWindow, LinearLayout linearLayout, View viewpop){
        mappop=popupWindow;
        ll_map=linearLayout;
        this.viewpop=viewpop;
    }
    /**
     * value must not be null. It is split on the ASCII comma if one is present, otherwise on the
     * full-width comma. So "A,B" gives "A" as the first part, and a value with no comma gives the
     * whole value as the single part.
     */
    public void createView(String title, boolean must, final boolean hasBorder, String value, final String locationname){
        if (title == null){
            title ="";
        }
        final String[] split1;
        if (value.contains(",")){
            split1=value.split(",");
        }else{
            split1=value.split("，");
        }
        LinearLayout relativeLayout= (LinearLayout) layoutInflater.inflate(R.layout.geograpostitem,null);
        TextView textView= (TextView) relativeLayout.findViewById(R.id.texttitle);
        textView.setText(title);
        daohang=relativeLayout.findViewById(R.id.daohang);
        daohang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Initiallize_map receives the first part captured when the row was built; setText
                // later rebinds this listener with the new text.
                Initiallize_map initiallize_map = new Initiallize_map(mappop, ll_map, viewpop, context, split1[0], "");
                initiallize_map.initMap();
                ll_map.startAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_translate_in));
                mappop.showAtLocation(linearLayout, Gravity.BOTTOM, 0, 0);
            }
        });
        if (islaiyuan){
            daohang.setVisibility(View.VISIBLE);
        }else{
            daohang.setVisibility(View.GONE);
        }
        if (must) {
            textView.setText(title + "*");
            Utils.setTVColor(textView.getText().toString(), '*', '*', Color.RED, textView);
        }

        valueEdit = (EditText) relativeLayout.findViewById(R.id.text);
        // The location name is kept as the tag so the text watcher can report which field changed.
        valueEdit.setTag(locationname);
        if (value!=null && !value.equals("")){
            valueEdit.setText(value);
        }else{
            valueEdit.setHint(MyApplication.getContext().getString(R.string.qingshuru));
        }
        // When hasBorder is false the field is disabled, and the click handler below shows the
        // bukejianji toast.
        if (!hasBorder) {
            valueEdit.setEnabled(false);
        }
        valueEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!hasBorder){
                    Utils.showShortToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.bukejianji));
                }
            }
        });
        valueEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                MainActivity.field_name= locationname;
                MainActivity.Tcctype =2;
            }
        });
    valueEdit.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable editable) {
            System.out.println("");
            // Reports the tag and the full current text, not just the changed span.
            if (returninter!=null){
                returninter.ret(valueEdit.getTag().toString(),editable.toString());
            }
        }
    });

        linearLayout.addView(relativeLayout);
    }
    /**
     * edittext must not be null. Setting the text also fires the text watcher, so returninter sees
     * updates made in code as well.
     */
    public void setText(String edittext){
        valueEdit.setText(edittext);
        if (edittext.equals("")){
            daohang.setVisibility(View.GONE);
        }else{
            daohang.setVisibility(View.VISIBLE);
            // This rebinding splits only on the ASCII comma. A string made only of commas splits
            // into an empty array, so the check below keeps the earlier listener in that case.
            final String[] split = edittext.split(",");
            if (split.length>0){
                daohang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Initiallize_map initiallize_map = new Initiallize_map(mappop, ll_map, viewpop, context, split[0], "");
                        initiallize_map.initMap();
                        ll_map.startAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_translate_in));
                        mappop.showAtLocation(linearLayout, Gravity.BOTTOM, 0, 0);
                    }
                });
            }
        }
    }
}
