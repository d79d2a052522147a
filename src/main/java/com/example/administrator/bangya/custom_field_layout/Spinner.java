/*
 * Builds one labeled value row for a form and appends it to a given LinearLayout. The constructor
 * stores the context, container and title, then calls createView at once, which inflates the
 * workxiala_item layout, fills its label and value views, and adds the row. The value TextView is
 * kept in a field so that setText, getId and getTag can reach the row later; getTag returns the
 * tag string given at construction.
 */
package com.example.administrator.bangya.custom_field_layout;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.Utils;

public class Spinner {
    Context context;
    LinearLayout linearLayout;
    TextView valueView;
    private String title;
    public Spinner(Context context, LinearLayout linearLayout, String title, String value, String tag,
                   boolean isState, boolean flag,boolean p,String textColor, final LayoutInflater inflater) {
        this.context = context;
        this.linearLayout = linearLayout;
        this.title=title;

        // The row is built and attached during construction, so valueView is non-null by the time
        // any other method can be called.
        createView(value,tag,isState,flag,p,textColor,inflater);
    }

    public void createView( String value, String tag, boolean isState,
                           boolean flag,boolean p, String textColor, LayoutInflater inflater) {
        if (title == null) {
            title ="";
        }
        if (value==null){
            value="";
        }
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.workxiala_item, null);
        layout.setMinimumHeight(Utils.dipToPixel(context,50));
        TextView textView = layout.findViewById(R.id.text1);
        textView.setText(title);
        valueView=layout.findViewById(R.id.text2);
        valueView.setTag(tag);
        // The value is always set as the hint first; if it is empty, the hint is replaced below by
        // a string resource followed by the title.
        valueView.setHint(value);
        if (p){
            //必填
            textView.setText(textView.getText().toString()+"*");
            // An asterisk is appended to the label, and Utils.setTVColor is called with that text,
            // '*' twice and red, so the required marker shows in red.
            Utils.setTVColor(textView.getText().toString(),'*','*',Color.RED,textView);
        }
        // When flag is true, the value appears only as hint text and the view's actual text stays
        // empty.
        if (!flag){
            valueView.setText(value);
        }
        if (value.equals("")){
            valueView.setHint(MyApplication.getContext().getString(R.string.qingxuanze)+title);
        }
        linearLayout.addView(layout);
        if (isState) {
            valueView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    public void setText(String value){
        valueView.setText(value);
    }

    public int getId(){
        return valueView.getId();
    }

    public String getTag(){
        // This cast holds because createView stores the String tag argument on valueView.
        return (String) valueView.getTag();
    }

    public interface Returninter {
        void ret(String string);
    }

}
