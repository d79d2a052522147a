/*
 * Adds a group header row with a title and an arrow image to a LinearLayout. Clicking the arrow
 * flips a collapsed state, rotates the arrow and reports columnNametou with the new state to the
 * Returninter listener. setZhanKai and setRotation let the caller force that state from outside.
 * Clicking the title toggles between one ellipsized line and the full text.
 */
package com.example.administrator.bangya.custom_field_layout;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.administrator.bangya.R;

/**
 * 分组头部
 */

public class WorkOrderfenzhuTou {
    public Activity activity;
    public String templatesFieldGroup;
    public LinearLayout linearLayout;
    private TextView textView;
    private ImageView imageView;
    /**
     * True means collapsed, shown as an arrow rotated by 180 degrees; it starts false.
     */
    private boolean isHidden = false;
    public Returninter returninter;
    private String columnNametou;
    /**
     * 监听器
     */
    public interface Returninter {
        void ret(String tag,boolean isopen);
    }

    public Returninter getReturninter() {
        return returninter;
    }

    public void setReturninter(Returninter returninter) {
        this.returninter = returninter;
    }

    public WorkOrderfenzhuTou( LinearLayout linearLayout, String templatesFieldGroup,
                              Activity activity,String columnNametou) {
        this.linearLayout = linearLayout;
        this.templatesFieldGroup = templatesFieldGroup;
        this.activity = activity;
        this.columnNametou=columnNametou;
        createView();
    }
/**
 * Expansion state of the title. It starts false, so the first title click shows the full text.
 */
public  boolean isopen;
    /**
     * 创建
     */
    public void createView() {
        ConstraintLayout constraintLayout = (ConstraintLayout) activity.getLayoutInflater().inflate(R.layout.workfenzhutouitem, null);
        textView = constraintLayout.findViewById(R.id.textview);
        textView.setText( templatesFieldGroup );
        imageView = constraintLayout.findViewById(R.id.shouqi);
        //        点击收起更多
        if(!columnNametou.equals("")) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener the arrow click changes nothing, neither the state nor
                    // the rotation.
                    if (returninter != null) {
                        isHidden = !isHidden;
                        if (isHidden) {
                            imageView.setRotation(180);
                        } else {
                            imageView.setRotation(0);
                        }
                        returninter.ret(columnNametou,isHidden);
                    }
                }
            });
        }else{
            imageView.setVisibility(View.GONE);
        }

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isopen){
                    textView.setMaxLines(1);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    isopen=false;
                }else{
                    textView.setEllipsize(null);
                    textView.setSingleLine(false);
                    isopen=true;
                }
            }
        });
        linearLayout.addView(constraintLayout);
    }

    /**
     * 去展开监听
     */
    public void setZhanKai() {
        isHidden = false;
        imageView.setRotation(0);
        returninter.ret(columnNametou,isHidden);
    }

    /**
     * 设置旋转
     */
    public void setRotation() {
        isHidden = true;
        imageView.setRotation(180);
    }
}
