/*
 * Adds a date-range row, inflated from R.layout.timedoboselect, to a caller-supplied LinearLayout:
 * a title and a range text shown as "start~end". Tapping the range text opens a
 * DoubleDateSelectDialog. When the user finishes picking, the range text is rewritten and the
 * Returninter callback receives this row's tag with both dates. The dialog is built on the first
 * tap and kept in mDoubleTimeSelectDialog for later taps.
 */
package com.example.administrator.bangya.custom_field_layout;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.administrator.bangya.R;
import com.example.doubledatepicker.DoubleDateSelectDialog;

import java.util.Calendar;

public class Drop_down_shuang {


    Activity context;
    LinearLayout linearLayout;
    private TextView textView2;
    private TextView textView1;
    /**
     * Kept in a field because the dialog's finish callback reports it to the listener.
     */
    private String tag;
    public Returninter returninter;
    private DoubleDateSelectDialog mDoubleTimeSelectDialog;


    public Returninter getReturninter() {
        return returninter;
    }

    public void setDrop_down_shuang(Returninter returninter) {
        this.returninter = returninter;
    }

    public interface Returninter {
        void ret(String tag, String start, String end);
    }

    public Drop_down_shuang(Activity context,
                            LinearLayout linearLayout,
                            String biaoti,
                            String content,
                            String tag,
                            boolean ziding,
                            boolean shifoumoren,
                            boolean isMust,
                            LayoutInflater layoutInflater,
                            String second) {
        this.context = context;
        this.linearLayout = linearLayout;
        this.tag = tag;
        createView(biaoti, content, tag, ziding, shifoumoren, isMust, layoutInflater, second);
    }

    /**
     * The range text is filled only when content is non-empty, joining content and second with
     * "~"; with empty content the layout's own text stays.
     */
    public void createView(String biaoti, String content, String tag, final boolean ziding, boolean shifoumoren, boolean isMust, LayoutInflater layoutInflater, String second) {
        if (biaoti == null) {
            biaoti = "";
        }
        if (content == null) {
            content = "";
        }

        // Inflated with the activity's inflater and a null parent, then added to linearLayout
        // below.
        ConstraintLayout constraintLayout = (ConstraintLayout) context.getLayoutInflater().inflate(R.layout.timedoboselect, null);
        textView1 = constraintLayout.findViewById(R.id.textview);
        textView1.setText(biaoti);
        textView2 = constraintLayout.findViewById(R.id.textview1);
        if (!content.equals("")) {
            textView2.setText(content + "~" + second);
        }
        linearLayout.addView(constraintLayout);

        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCustomTimePicker();
            }
        });


    }

    /**
     * 弹出起止日期选择框，默认选中今天
     */
    public void showCustomTimePicker() {

        // Calendar.MONTH is zero-based, hence the +1; month and day are not zero-padded, so month
        // 3 day 5 gives year-3-5.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        month += 1;
        int dis = calendar.get(calendar.DATE);
        String str = year + "-" + month + "-" + dis;

        // Built once: later taps reuse the same dialog and listener, so the str computed on later
        // calls is not passed to it.
        if (mDoubleTimeSelectDialog == null) {
            mDoubleTimeSelectDialog = new DoubleDateSelectDialog(context, "2000-11-12", "2100-02-11", str);

            mDoubleTimeSelectDialog.setOnDateSelectFinished(new DoubleDateSelectDialog.OnDateSelectFinished() {
                @Override
                public void onSelectFinished(String start, String end) {
                    // The chosen range overwrites the text and is reported with the tag field,
                    // since this method has no tag parameter.
                    textView2.setText(start + "~" + end);
                    if (returninter != null) {
                        returninter.ret(tag, start, end);
                    }
                }
            });

            mDoubleTimeSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });

        }

        // Keeps a tap from showing the dialog a second time while it is already on screen.
        if (!mDoubleTimeSelectDialog.isShowing()) {
            mDoubleTimeSelectDialog.show();
        }

    }

    public void setText1(String text) {
        textView1.setText(text);
    }

    public void setTextView2(String text) {
        textView2.setText(text);
    }

    public String getTag() {
        return tag;
    }
}
