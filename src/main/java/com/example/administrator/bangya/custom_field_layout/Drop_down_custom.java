/*
 * Builds one horizontal form row inside a caller-supplied LinearLayout: a title TextView on the
 * left and a right-aligned value TextView, both created in code. The constructor runs createView
 * at once, which styles both views, appends the row to the parent and wires two click handlers.
 * Tapping the title toggles both texts between a two-line ellipsized form and full length, tracked
 * by isopen. Tapping the value either reports the row's tag through the Returninter callback, when
 * the field is editable, or shows a not-editable toast.
 */
package com.example.administrator.bangya.custom_field_layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.Utils;

public class Drop_down_custom {

    Context context;
    LinearLayout linearLayout;
    TextView textView;
    TextView textView1;
    /**
     * False while collapsed and flipped by each title tap; it starts false, so the first tap
     * expands.
     */
    private boolean isopen;

    /**
     * Read at click time, so it may be set after construction; while it is null, taps on an
     * editable value do nothing.
     */
    public Returninter returninter;

    public Returninter getReturninter() {
        return returninter;
    }

    public void setReturninter(Returninter returninter) {
        this.returninter = returninter;
    }

    public interface Returninter {
        void ret(String tag);
    }

    public Drop_down_custom(Context context, LinearLayout linearLayout, String biaoti, String content, String tag, boolean ziding, boolean shifoumoren, boolean isMust, String color) {
        this.context = context;
        this.linearLayout = linearLayout;
        createView(biaoti, content, tag, ziding, shifoumoren, isMust, color);
    }

    /**
     * color must be a string Color.parseColor accepts, such as "#RRGGBB", or parseColor throws;
     * ziding picks what a value tap does, shifoumoren true keeps content as a hint only, and
     * isMust adds a red star.
     */
    public void createView(String biaoti, String content, String tag, final boolean ziding, boolean shifoumoren, boolean isMust, String color) {
        if (biaoti == null) {
            biaoti = "";
        }
        if (content == null) {
            content = "";
        }
        // This local row shadows the field; the field stays the parent that the row is added to at
        // the end.
        final LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        int top = Utils.dipToPixel(context, 12);
        linearLayout.setPadding(top, 0, top, 0);
        linearLayout.setMinimumHeight(Utils.dipToPixel(context, 45));
        textView = new TextView(context);
        // Width 0 with weight 1 on both texts splits the row's free width evenly between title and
        // value.
        final LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.weight = 1;
        layoutParams1.topMargin = Utils.dipToPixel(context, 14);
        layoutParams1.bottomMargin = Utils.dipToPixel(context, 14);
        textView.setLayoutParams(layoutParams1);
        textView.setText(biaoti);
        textView.setTextColor(Color.parseColor(color));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(15);
        textView1 = new TextView(context);
        final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.weight = 1;
        layoutParams2.topMargin = Utils.dipToPixel(context, 14);
        layoutParams2.bottomMargin = Utils.dipToPixel(context, 14);
        textView1.setLayoutParams(layoutParams2);
        textView1.setHintTextColor(Color.parseColor("#b1b1b1"));
        textView1.setTag(tag);
        /*两个文本最多各占屏幕宽度的20%*/
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float den = dm.density;
        int width = dm.widthPixels;
        // For example, a 1080 px wide screen gives a cap of 216 px for each text.
        width = (int) ((double) width * 0.2);
        textView1.setMaxWidth(width);
        textView.setMaxWidth(width);
        textView1.setTextColor(Color.parseColor("#000000"));
        textView1.setHint(content);
        textView1.setTextSize(15);
        textView.setMaxLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Only the title takes this tap, but it changes both texts: collapse caps them at two
        // lines with an ending ellipsis, and expand clears the ellipsis and calls
        // setSingleLine(false), which lifts the line cap. The value text has no line cap until the
        // first collapse.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isopen) {
                    textView.setMaxLines(2);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView1.setMaxLines(2);
                    textView1.setEllipsize(TextUtils.TruncateAt.END);
                    isopen = false;
                } else {
                    textView.setEllipsize(null);
                    textView.setSingleLine(false);
                    textView1.setEllipsize(null);
                    textView1.setSingleLine(false);
                    isopen = true;
                }
            }
        });
        linearLayout.addView(textView);
        linearLayout.addView(textView1);
        // The star is appended after the plain title was set, and Utils.setTVColor is given '*' as
        // both bounds and Color.RED.
        if (isMust) {
            textView.setText(biaoti + "*");
            Utils.setTVColor(textView.getText().toString(), '*', '*', Color.RED, textView);
        }
        // When shifoumoren is true the content stays only as the grey hint set earlier, so the
        // field reads as empty.
        if (!shifoumoren) {
            textView1.setText(content);
        }
        // Empty content swaps the hint for the qingxuanze string resource.
        if (content.equals("")) {
            textView1.setHint(MyApplication.getContext().getString(R.string.qingxuanze));
        }
        textView1.setGravity(Gravity.RIGHT);
        this.linearLayout.addView(linearLayout);
        // ziding decides the tap: editable rows pass the tag stored on textView1, non-editable
        // rows show the bukejianji toast.
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ziding) {
                    if (returninter != null) {
                        returninter.ret(getTag());
                    }
                } else {
                    Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.bukejianji));
                }

            }
        });

    }

    public void setText(String text) {
        this.textView1.setText(text);
    }

    public int getId() {
        return textView1.getId();
    }

    /**
     * Returns the tag string given to the constructor, stored as the value view's tag; the cast
     * assumes nothing replaced it with a non-String.
     */
    public String getTag() {
        return (String) textView1.getTag();
    }
}
