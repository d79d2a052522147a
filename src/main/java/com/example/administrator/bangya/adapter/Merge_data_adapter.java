/*
 * Lists merge records as lines of text, each built from a list of three strings: a leading text, a
 * ticket number shown as a blue clickable "[#n]" link, and a trailing text. Tapping the link opens
 * WorkOrderInfo_company with the number as the "tid" extra. The constructor flag decides whether
 * every record is shown or only the first two.
 */
package com.example.administrator.bangya.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.workorder.WorkOrderInfo_company;

import java.util.ArrayList;
import java.util.List;

public class Merge_data_adapter extends RecyclerView.Adapter<Merge_data_adapter.Merge_data_xiangqing> {
    private Context context;


    public Merge_data_adapter(Context context, List<List<String>> list,boolean isxianshi) {
        this.context = context;
        // Field initializers run before the constructor body, so lists is already an empty
        // ArrayList here even though it is declared below. The caller's records are added to it,
        // so later changes to the caller's outer list don't show up.
        lists.addAll(list);
        this.zhankai =isxianshi;
    }

    private List<List<String>> lists = new ArrayList<>();
    /**
     * When false, getItemCount shows at most two rows.
     */
    private boolean zhankai = false;

    @NonNull
    @Override
    public Merge_data_xiangqing onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new Merge_data_xiangqing(LayoutInflater.from(context).inflate(R.layout.merge_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Merge_data_xiangqing merge_data_xiangqing, final int i) {
final List<String> list = lists.get(i);
      // Index 1 must hold the ticket number. The link covers the whole bracketed text, from 0 to
      // its length.
      SpannableString spannableString= new SpannableString("[#"+list.get(1)+"]");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                //跳转
                Intent intent = new Intent(context, WorkOrderInfo_company.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The number is parsed when the link is tapped, so a value that is not a plain
                // integer throws at that point.
                intent.putExtra("tid", Integer.parseInt( list.get(1)));
                context.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in blue with no underline, instead of the default link style.
                ds.setColor(Color.parseColor("#006EFF"));
                ds.setUnderlineText(false);
            }
        }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        merge_data_xiangqing.textView.setText(list.get(0));
        merge_data_xiangqing.textView.append(spannableString);
        merge_data_xiangqing.textView.append(list.get(2));
       // A ClickableSpan only receives touches when the TextView has LinkMovementMethod. Without
       // it, the link would not respond.
       merge_data_xiangqing.textView.setMovementMethod(LinkMovementMethod.getInstance());


    }

    @Override
    public int getItemCount() {
        // Example: with 5 records and zhankai false, 2 rows show; with 1 record, 1 row shows
        // either way.
        if (zhankai || lists.size()<=2){
            return lists.size();
        }else {
            return 2 ;
        }
    }

    public class Merge_data_xiangqing extends RecyclerView.ViewHolder {

        public TextView textView ;
        public Merge_data_xiangqing(@NonNull View itemView) {
            super(itemView);
          textView  = itemView.findViewById(R.id.textview);
        }
    }

}
