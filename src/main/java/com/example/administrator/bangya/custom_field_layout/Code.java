/*
 * Builds a numeric entry row from wenbenlayout using the activity's inflater and appends it to
 * linearLayout from the constructor. The EditText is tagged with filed_id and accepts decimal
 * numbers. It starts with nei, or with the yiyanzheng string and focus off when iscentti is set.
 * After the row is added, a TextWatcher passes every change to the Returninter set through
 * setReturninter. Once the text is non-empty, it also clears the bitiantext marker that getTop or
 * setVis raise.
 */
package com.example.administrator.bangya.custom_field_layout;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.Utils;

public class Code {
 Activity context;
 LinearLayout linearLayout;
 TextView textView;
 public  EditText editText;
 private ConstraintLayout layout;
    private TextView bitiantext;
    private TextView mustfill;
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

    /**
     * color must be non-null; createView runs last, after context and linearLayout are set.
     */
    public Code(Activity context,LinearLayout linearLayout,String wenti,String filed_id,boolean isonlay,String nei,boolean iscentti,boolean musttotal,String color){
     this.context=context;
     this.linearLayout=linearLayout;
     createView(wenti,filed_id,isonlay,nei,iscentti,musttotal,color);
    }

    public  void createView(String wenti, String filed_id, boolean isonlay,String nei,boolean iscentti,boolean musttotal,String color) {
     layout = (ConstraintLayout) context.getLayoutInflater().inflate(R.layout.wenbenlayout,null);
     textView=layout.findViewById(R.id.textview);
     textView.setText(wenti);
     // An empty color gives black; any other string goes to Color.parseColor, which throws on a
     // value it cannot parse.
     if (color.equals("")) {
         textView.setTextColor(Color.parseColor("#000000"));
     } else {
         textView.setTextColor(Color.parseColor(color));
     }
     textView.setGravity(Gravity.CENTER_VERTICAL);
     textView.setTextSize(16);

        mustfill = layout.findViewById(R.id.mustfill);
        bitiantext = layout.findViewById(R.id.bitiantext);

     editText=layout.findViewById(R.id.edit);
     editText.setTag(filed_id);
        // With iscentti, the fixed string replaces nei entirely and focus is switched off, so
        // nothing can be typed.
        if(iscentti){
            editText.setText(MyApplication.getContext().getString(R.string.yiyanzheng));
            editText.setTextColor(Color.RED);
            editText.setFocusable(false);
        }else{
            editText.setText(nei);
        }


     int mindp=Utils.dipToPixel(context,150);
     editText.setMinimumWidth(mindp);
     int maxdp=Utils.dipToPixel(context,200);
     editText.setMaxWidth(maxdp);
     editText.setHintTextColor(Color.parseColor("#b1b1b1"));
     editText.setTextColor(Color.parseColor("#333333"));
     // The number class with the decimal flag lets the keyboard offer digits and a decimal point;
     // no sign flag is set.
     editText.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        if (musttotal) {
            mustfill.setVisibility(View.VISIBLE);
        } else {
            mustfill.setVisibility(View.GONE);
        }

     editText.setGravity(Gravity.RIGHT);
        // Only non-editable rows lose focus here. A true isonlay leaves focusability as it was set
        // above, so an iscentti box stays unfocusable.
        if(!isonlay){
     editText.setFocusable(isonlay);
        }
     // The toast appears only on non-editable rows; on editable rows a click does nothing extra.
     editText.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             if(!isonlay){

                 Utils.showShortToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.bukejianji));
             }

         }
     });
     linearLayout.addView(layout);

        // The watcher is attached after the initial setText, so the starting value is never
        // reported; only later edits are.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (returninter != null) {
                    // The first argument is the field tag and the second is the current text. The
                    // call fires on every change, including deletions down to empty.
                    returninter.ret(editText.getTag().toString(), editable.toString());
                    // Clearing the text does not show the marker again.
                    if (!editable.toString().equals("")) {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            layout.setElevation(0);
                            layout.setTranslationZ(0);
                        }
                        bitiantext.setVisibility(View.GONE);
                    }
                }

            }
        });


    }

    /**
     * Returns the filed_id stored on the EditText.
     */
    public String getTag(){ return editText.getTag().toString();}
    public void hidden(boolean ishidden){
        if (ishidden){
            layout.setVisibility(View.GONE);
        }else{
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the top relative to the parent. It also lifts the row on Lollipop and later and
     * shows bitiantext until the text becomes non-empty while a Returninter is set.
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

}
