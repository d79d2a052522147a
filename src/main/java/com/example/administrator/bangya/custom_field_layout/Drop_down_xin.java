/*
 * Adds a selection row, inflated from R.layout.workxiala_item, to a caller-supplied LinearLayout,
 * with the title in text1 and the current value in text2. When the field is editable, tapping the
 * value starts the WorkSpinner activity for a result under request code 130, passing the row's
 * tag, title and option list. The chosen value comes back to the host activity, which can write it
 * into the row with setText.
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
import com.example.administrator.bangya.workorder.WorkSpinner;

public class Drop_down_xin {
    private String str;
    private String options;
    public Activity context;
    LinearLayout linearLayout;
    public Returninter returninter;

    TextView textView1;

    public Returninter getReturninter() {
        return returninter;
    }

    public void setReturninter(Returninter returninter) {
        this.returninter = returninter;
    }

    public interface Returninter {
        void ret(String tag);
    }

    public Drop_down_xin(Activity context,
                         LinearLayout linearLayout,
                         String biaoti,
                         String content,
                         String tag,
                         boolean ziding,
                         boolean shifoumoren,
                         boolean isMust,
                         String second,
                         LayoutInflater layoutInflater,
                         String zi_list) {
        this.context = context;
        this.linearLayout = linearLayout;
        // The title and option list are kept in fields because the click handler sends them to
        // WorkSpinner.
        this.options = zi_list;
        this.str = biaoti;
        // content is passed as createView's biaoti parameter, so inside createView biaoti is the
        // value text and str is the title.
        createView(content, tag, ziding, shifoumoren, isMust, second, layoutInflater);
    }

    public void createView(String biaoti, String tag, final boolean ziding, boolean shifoumoren, boolean isMust, String second, LayoutInflater layoutInflater) {
        if (str == null) {
            str = "";
        }
        if (biaoti == null) {
            biaoti = "";
        }

        RelativeLayout relativeLayout = (RelativeLayout) layoutInflater.inflate(R.layout.workxiala_item, null);
        relativeLayout.setMinimumHeight(Utils.dipToPixel(context, 50));

        TextView textView = relativeLayout.findViewById(R.id.text1);
        textView.setText(str);
        textView1 = relativeLayout.findViewById(R.id.text2);
        textView1.setTag(tag);
        // The value starts as a hint; shifoumoren false below turns it into real text, and empty
        // content swaps the hint for the qingxuanze string.
        textView1.setHint(biaoti);
        if (isMust) {
            textView.setText(str + "*");
            Utils.setTVColor(textView.getText().toString(), '*', '*', Color.RED, textView);
        }
        if (!shifoumoren) {
            textView1.setText(biaoti);
        }
        if (biaoti.equals("")) {
            textView1.setHint(MyApplication.getContext().getString(R.string.qingxuanze));
        }

        linearLayout.addView(relativeLayout);

        // Non-editable rows get no click listener, so tapping the value does nothing.
        if (ziding) {
            textView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, WorkSpinner.class);
                    // Unique carries the row's tag, title carries str without the star, and
                    // options carries the list given as zi_list.
                    intent.putExtra("Unique", getTag());
                    intent.putExtra("title", str);
                    intent.putExtra("options", options);
                    // startActivityForResult on the activity routes the result to that activity's
                    // onActivityResult with request code 130.
                    context.startActivityForResult(intent, 130);
                }
            });
        }

    }

    public void setText(String text) {
        this.textView1.setText(text);
    }

    public int getId() {
        return textView1.getId();
    }

    public String getTag() {
        return (String) textView1.getTag();
    }
}
