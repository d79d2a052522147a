/*
 * Caches one stock row's views when the holder is built: five text views, an editable field, a
 * container, a check box and two image buttons. Because each lookup happens once here, binding can
 * reuse the fields for every recycled row. A layout missing any of these ids leaves that field
 * null.
 */
package com.example.administrator.bangya.stockmanger.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;

class MyStockHolder extends RecyclerView.ViewHolder {
    public TextView textView1,textView2,textView3,textView4,textView5;
    public EditText editText;
    public ConstraintLayout addanddel;
    public CheckBox check;
    public ImageView add,delete;
    public MyStockHolder(@NonNull View itemView) {
        super(itemView);
        textView1=itemView.findViewById(R.id.text1);
        textView2=itemView.findViewById(R.id.text2);
        textView3=itemView.findViewById(R.id.text3);
        textView4=itemView.findViewById(R.id.text4);
        textView5=itemView.findViewById(R.id.text5);
        // The editable field uses id text6, continuing the numbering of the five text views.
        editText=itemView.findViewById(R.id.text6);
        addanddel=itemView.findViewById(R.id.addanddel);
        check=itemView.findViewById(R.id.check);
        add=itemView.findViewById(R.id.add);
        delete=itemView.findViewById(R.id.delete);
    }
}
