/*
 * Holds the views of one quick-entry tile used by NewTicketEntrance: a text that gets the colored
 * background, a text for the initial, the name label and an image, each found by id in the
 * inflated item.
 */
package com.example.administrator.bangya.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;

class NewTicket extends RecyclerView.ViewHolder {
    ImageView imageView;
    TextView textView, appRecyclerView_text, textView1;

    public NewTicket(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.text);
        textView1 = itemView.findViewById(R.id.text1);
        appRecyclerView_text = itemView.findViewById(R.id.appRecyclerView_text);
        imageView = itemView.findViewById(R.id.image);
    }
}
