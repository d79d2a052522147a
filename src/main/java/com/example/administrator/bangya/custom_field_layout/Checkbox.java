/*
 * Builds one checkbox row from checkboxlayout, tags both the row and its CheckBox with filed_id,
 * and appends it to linearLayout from the constructor. The starting state comes from nei. Each
 * user click on the box reports "1" or "0" with filed_id to the Returninter set through
 * setReturninter. When isonlay is false, an overlay answers taps with a toast and the box no
 * longer takes clicks. getTop and setVis raise the bitiantext marker, which a click that leaves
 * the box checked clears.
 */
package com.example.administrator.bangya.custom_field_layout;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.Utils;

public class Checkbox {
 Context context;
 LayoutInflater layoutInflater;
 private ConstraintLayout layout;
 private TextView textView;
 LinearLayout linearLayout;
 CheckBox checkBox;
 private View bitiantext;
 private TextView mustfill;
 /**
  * True while the label is expanded; starts false, so the first label tap expands it.
  */
 private boolean isopen;
    private View viewvc;

 /**
  * color must be non-null, because createView calls equals on it.
  */
 public Checkbox(Context context,LinearLayout linearLayout,String wenti,String filed_id,String nei,boolean isonlay,boolean musttotal,LayoutInflater layoutInflater,String color){
     this.context=context;
     this.layoutInflater=layoutInflater;
     this.linearLayout=linearLayout;
     createView(wenti,filed_id,nei,isonlay,musttotal,color);


 }
    public void createView(String wenti, String filed_id, String nei, boolean isonlay,boolean musttotal,String color){
        layout = (ConstraintLayout) layoutInflater.inflate(R.layout.checkboxlayout,null);
        layout.setTag(filed_id);
        viewvc = layout.findViewById(R.id.viewvc);
        textView=layout.findViewById(R.id.textview);
        // Both an empty color and "#101F2C" keep the layout's own text colour. Any other value
        // must parse with Color.parseColor, or it throws.
        if (!color.equals("")&&!color.equals("#101F2C")) {
            textView.setTextColor(Color.parseColor(color));
        }
        mustfill = layout.findViewById(R.id.mustfill);
        bitiantext = layout.findViewById(R.id.bitiantext);
        checkBox=layout.findViewById(R.id.checkBox);
        int maxwidth = Utils.getmaxwidth(MyApplication.getContext());
        textView.setMaxWidth(maxwidth);

        textView.setText((CharSequence) wenti);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Label only: collapse to two lines with an end ellipsis when expanded, otherwise
                // drop ellipsizing and allow multiple lines.
                if (isopen){
                    textView.setMaxLines(2);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    isopen=false;
                }else{
                    textView.setEllipsize(null); // 展开
                    textView.setSingleLine(false);
                    isopen=true;
                }
            }
        });
        checkBox.setTag(filed_id);
        // Only "1" starts checked; "0", null and any other string all start unchecked.
        if(nei!=null&&nei.equals("0")){
            checkBox.setChecked(false);
        }else if(nei!=null&&nei.equals("1")){
            checkBox.setChecked(true);
        }else{
            checkBox.setChecked(false);
        }
        // viewvc appears only on non-editable rows and answers taps with a toast; together with
        // setClickable(false) below, the box cannot be toggled.
        if(!isonlay){
            viewvc.setVisibility(View.VISIBLE);
            viewvc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.showShortToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.bukejianji));
                }
            });
        }

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The box has already toggled when this runs, so a click that checks it reports
                // "1". With no Returninter set, nothing is reported and the marker stays.
                if (returninter!=null) {
                    returninter.ret(returnboolean(),filed_id);
                    // Unchecking does not bring the marker back; only getTop or setVis show it.
                    if(returnboolean().equals("1")){
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            layout.setElevation(0);
                            layout.setTranslationZ(0);
                        }
                        bitiantext.setVisibility(View.GONE);
                    }
                }
            }
        });
        if(!isonlay)checkBox.setClickable(false);

        if (musttotal) {
            mustfill.setVisibility(View.VISIBLE);
        } else {
            mustfill.setVisibility(View.GONE);
        }
        linearLayout.addView(layout);

    }
    public String returnboolean(){
     if(checkBox.isChecked()==true){
         return "1";
     }else{
         return "0";
     }

    }
    /**
     * Resets to unchecked without calling the Returninter, since only clicks report.
     */
    public void setCheckBox(){
     checkBox.setChecked(false);
    }
    /**
     * Returns the filed_id stored as the row's tag.
     */
    public String getTag(){return (String) layout.getTag();}

    public void hidden(boolean ishidden){
        if (ishidden){
            layout.setVisibility(View.GONE);
        }else{
            layout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Returns the row's top relative to its parent. It also lifts the row on Lollipop and later
     * and shows bitiantext; a click that checks the box undoes both.
     */
    public int getTop(){
        int top = layout.getTop();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            layout.setElevation(10);
            layout.setTranslationZ(20);
        }
        bitiantext.setVisibility(View.VISIBLE);
        return top;
    }
    public void setVis(){
        bitiantext.setVisibility(View.VISIBLE);
    }
    public interface Returninter{
     void ret(String s,String id);
    }
    public Returninter returninter;
    public Returninter getReturninter() {
        return returninter;
    }
    public void setReturninter(Returninter returninter) {
        this.returninter = returninter;
    }
}
