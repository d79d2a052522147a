/*
 * Holds the single text view of a chip row so CustGorpRecAdp can set the group name when binding.
 */
package com.example.administrator.bangya.callcenter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;

class GiveView extends RecyclerView.ViewHolder
{
    TextView textView;
    public GiveView(View view){
        super(view);
        textView=(TextView) view.findViewById(R.id.text);
    }
}
