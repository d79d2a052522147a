/*
 * Builds a range-input row: a weighted label showing the name followed by "  :  ", and two decimal
 * number fields inflated from drop_jisuan, appended to the given container. Both fields start with
 * the supplied values. After every edit, each field reports the row tag, its full current text and
 * a marker through Returninter: "start" for the first field and "end" for the second. Nothing else
 * is kept, so the listener is the only way to read the values later.
 */
package com.example.administrator.bangya.custom_field_layout;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.Utils;

public class Drop_down_JiSuan {
  /**
   * Null until setDrop_down_shuang or direct assignment; edits made before then are not reported.
   */
  public   Returninter returninter;

    public Returninter getReturninter() {
        return returninter;
    }

    public void setDrop_down_shuang(Returninter returninter) {
        this.returninter = returninter;
    }

    /**
     * The context and inflater are used only while building the row; nothing is stored except the
     * listener set later.
     */
    public Drop_down_JiSuan(Context context, LinearLayout linearLayout, LayoutInflater layoutInflater, String text1, String text2, String name, String tag) {
        createView(context, layoutInflater, name, linearLayout, text1, text2, tag);
    }

    public void createView(Context context, LayoutInflater layoutInflater, String name, LinearLayout linearLayout, String text1, String text2, String tag) {
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutparams);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int rightmargin = Utils.dipToPixel(context, 50);
        layout.setMinimumHeight(rightmargin);

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(
                0, rightmargin);
        layoutparams1.weight=1f;
        // Weight 1 with width 0 gives the label the space left after the inflated input pair,
        // offset 15dp from the left edge.
        layoutparams1.leftMargin = Utils.dipToPixel(context, 15);
        textView.setLayoutParams(layoutparams1);
        textView.setHeight(rightmargin);
        textView.setText(name+"  :  ");
        textView.setTextColor(Color.parseColor("#101F2C"));
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout view = (LinearLayout) layoutInflater.inflate(R.layout.drop_jisuan,null);

        EditText textView1 = (EditText) view.findViewById(R.id.text);
        // Number plus decimal-flag input asks for a numeric keyboard with a decimal point; the
        // text is still passed on as an unparsed string.
        textView1.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        EditText textView2 = (EditText) view.findViewById(R.id.text2);
        textView2.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // Initial values are set before the watchers are attached, so they trigger no ret calls.
        textView1.setText(text1);
        textView2.setText(text2);

        layout.addView(textView);
        layout.addView(view);

        linearLayout.addView(layout);

        textView1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every change, including clearing the field; typing "12" gives two
                // calls, ("1", "start") and then ("12", "start").
                if(returninter!=null) returninter.ret(tag,s.toString(),"start");
            }
        });

        textView2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same as the first field but marked "end", so the receiver can tell the two
                // bounds apart.
                if(returninter!=null) returninter.ret(tag,s.toString(),"end");
            }
        });
    }
    /**
     * Receives the row tag, the field's whole current text and "start" or "end" for which field
     * changed.
     */
    public interface Returninter {
        //反回的是点击的显示TAG
        void ret(String tag, String value, String isstart);
    }
}
