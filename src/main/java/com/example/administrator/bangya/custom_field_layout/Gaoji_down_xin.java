/*
 * Builds one labelled selection row for a form and appends it to the given LinearLayout. When drp
 * is true, tapping the value opens AdvancedCheckBoxActivity for a result with request code 4,
 * passing the field tag, the title, the options string and the current list. The constructor
 * stores title, options and list before it calls createView, because the click handler reads those
 * fields at tap time. setText and setlist later change the shown value and the list sent on the
 * next tap.
 */
package com.example.administrator.bangya.custom_field_layout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.workorder.AdvancedCheckBoxActivity;

import java.util.ArrayList;
import java.util.List;

public class Gaoji_down_xin {
    LinearLayout linearLayout;
    TextView textView1;
    public Activity context;
    private String options;
    private String title;
    private List<String>list=new ArrayList<>();
    public Gaoji_down_xin(Activity context, LinearLayout linearLayout, String title, String value, final String tag, boolean drp, boolean hasBorder, boolean must, String optionStr, LayoutInflater layoutInflater, String options, List<String> list) {
        this.context = context;
        this.linearLayout = linearLayout;
        this.options=options;
        this.title=title;
        this.list=list;
        createView(value,tag,drp,hasBorder,must,optionStr,layoutInflater);
    }
    /**
     * A null title or value becomes an empty string first, so the must marker and the empty-value
     * check below never see null.
     */
    public void createView(String value, final String tag, final boolean drp, boolean hasBorder, final boolean must, String optionStr, final LayoutInflater layoutInflater){
  if (title == null){
            title ="";
        }
      if (value==null){
          value="";
      }
        RelativeLayout relativeLayout= (RelativeLayout) layoutInflater.inflate(R.layout.workxiala_item,null);
        relativeLayout.setMinimumHeight(Utils.dipToPixel(context,50));
        TextView textView= (TextView) relativeLayout.findViewById(R.id.text1);
        textView.setText(title);
        textView1= (TextView) relativeLayout.findViewById(R.id.text2);
        textView1.setTag(tag);
        // The incoming value starts as the hint. It becomes the real text only when hasBorder is
        // false, and an empty value swaps the hint for the qingxuanze string.
        textView1.setHint(value);
        if (must) {
            textView.setText(title + "*");
            Utils.setTVColor(textView.getText().toString(), '*', '*', Color.RED, textView);
        }
        if(!hasBorder){
            textView1.setText(value);
        }
        if (value.equals("")){

            textView1.setHint(MyApplication.getContext().getString(R.string.qingxuanze));
        }
        linearLayout.addView(relativeLayout);
        if (drp) {
            textView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, AdvancedCheckBoxActivity.class);
                    intent.putExtra("advancedname", tag);
                    intent.putExtra("title", title);
                    intent.putExtra("options",options);
                    // The cast requires list to be an ArrayList. The field is read when tapped, so
                    // a list set through setlist after construction is the one that is sent.
                    intent.putStringArrayListExtra("string", (ArrayList<String>) list);
                    context.startActivityForResult(intent, 4);

                }
            });
        }

    }

    /**
     * text must not be null. An empty string clears the value and restores the qingxuanze hint.
     */
    public void setText(String text){
        textView1.setText(text);
        if (text.equals("")){
            textView1.setHint(MyApplication.getContext().getString(R.string.qingxuanze));
        }
    }

    /**
     * The previous list object is cleared in place before the field is replaced, so any other
     * holder of that reference also sees it emptied.
     */
    public void setlist(List<String> list){
        if (this.list!=null) {
            this.list.clear();
        }
        this.list=list;

    }
    public int getId(){
        return textView1.getId();
    }

    /**
     * Returns the tag given to the constructor, which createView stored on the value view.
     */
    public String getTag(){
        return (String) textView1.getTag();
    }

}
