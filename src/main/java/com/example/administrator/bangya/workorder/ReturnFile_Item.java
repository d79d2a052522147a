package com.example.administrator.bangya.workorder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.utils.Utils;

/**
 * One attachment line of a reply in the reply history: the file name in the given colour;
 * tapping it opens the file's address in the system viewer.
 */
public class ReturnFile_Item {

    public ReturnFile_Item(Context context, LinearLayout linearLayout, String fileName, String filePath, String color) {
        createView(context, linearLayout, fileName, filePath, color);
    }

    public void createView(final Context mContext, LinearLayout linearLayout, String fileName, final String filePath, String color) {
        TextView textView = new TextView(mContext);
        textView.setText(fileName);
        textView.setTextSize(15);
        textView.setTextColor(Color.parseColor(color));
        LinearLayout.LayoutParams textView_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView_params.setMargins(Utils.dipToPixel(MyApplication.getContext(), 12), Utils.dipToPixel(MyApplication.getContext(), 5), Utils.dipToPixel(MyApplication.getContext(), 12), 0);
        textView.setLayoutParams(textView_params);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored paths are object keys on the file host unless they are full addresses.
                String url = filePath;
                if (!url.startsWith("http")) {
                    url = "https://files.helpdesk.example/" + url;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mContext.startActivity(intent);
            }
        });
        linearLayout.addView(textView);
    }
}
