package com.example.administrator.bangya.im.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One tag of a TagContainerLayout: its text in a rounded box with a border and a background.
 */
public class TagView extends AppCompatTextView {

    /**
     * Told when a tag of the container is tapped or held.
     */
    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onSelectedTagDrag(int position, String text);

        void onTagCrossClick(int position);
    }

    private final GradientDrawable background = new GradientDrawable();
    private int tagBackgroundColor = Color.parseColor("#33F44336");
    private int tagBorderColor = Color.parseColor("#88F44336");
    private final int borderWidth;

    public TagView(Context context, String text) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        borderWidth = Math.max(1, (int) (0.5f * density));
        int horizontal = (int) (10 * density);
        int vertical = (int) (5 * density);
        setPadding(horizontal, vertical, horizontal, vertical);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setTextColor(Color.parseColor("#FF666666"));
        setText(text);
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(15 * density);
        applyColors();
        setBackground(background);
    }

    private void applyColors() {
        background.setColor(tagBackgroundColor);
        background.setStroke(borderWidth, tagBorderColor);
        invalidate();
    }

    public int getTagBackgroundColor() {
        return tagBackgroundColor;
    }

    public void setTagBackgroundColor(int color) {
        tagBackgroundColor = color;
        applyColors();
    }

    public void setTagBorderColor(int color) {
        tagBorderColor = color;
        applyColors();
    }

    public void setTagTextColor(int color) {
        setTextColor(color);
    }
}
