/*
 * Builds single rows of a ticket's reply-record display and appends each one to a LinearLayout
 * supplied by the caller. Each constructor picks one builder by its parameter list and does all
 * the work during construction; only the split-ticket builder keeps state, in tagContainer.
 * Builders either create a TextView with 12 or 14 dp side margins or inflate a layout, then set
 * text and a colour parsed from a string. Some also attach click listeners that open
 * knowledge-base, mail, chat or other ticket screens through the Activity passed in. Colour
 * arguments go through Color.parseColor, which throws on text it cannot parse.
 */
package com.example.administrator.bangya.workorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.administrator.bangya.KnowledgeBase;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.activity.WorkOrderChatActivity;
import com.example.administrator.bangya.im.view.TagContainerLayout;
import com.example.administrator.bangya.im.view.TagView;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.work.Fragment.WorkorderInfo_fragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Returnrecord_item {
    /**
     * Set only by the split-ticket builder; holds the tag row that builder inflated.
     */
    private TagContainerLayout tagContainer;

    public Returnrecord_item(LayoutInflater inflater, LinearLayout linearLayout, List<String> str, Activity activity){
        createView(inflater,linearLayout,str,activity);
    }

    /**
     * 'str' is the split status and is forwarded as the status parameter of the split-ticket
     * builder.
     */
    public Returnrecord_item(LayoutInflater inflater, LinearLayout linearLayout,int i, String str,List<String> tags, Activity activity){
        createView(inflater,linearLayout,i,str,tags,activity);
    }
    public Returnrecord_item(LayoutInflater inflater, Activity context, LinearLayout linearLayout, String replyType,String msg,String ticketReplyId,int tid, Map<String, String> map,String knowledgeModel,boolean hide){
        createView(inflater,context,linearLayout,replyType,msg,ticketReplyId,tid, map,knowledgeModel,hide);
    }

    public Returnrecord_item(Context context, LinearLayout linearLayout, String msg,String color){
        createView(context,linearLayout,msg,color);
    }

    /**
     * Here the 'url' argument is a colour string, used for the name text.
     */
    public Returnrecord_item(Context context, LinearLayout linearLayout, String name,String url,LayoutInflater inflater,String time){//时间
        createView2(context,linearLayout,name,url,inflater,time);
    }

    /**
     * 'text' decides whether the row becomes a mail link or a chat link; 'url' is the target
     * handed to that screen.
     */
    public Returnrecord_item(Context context, LinearLayout linearLayout, String text,String url,Activity activity,String color){

        createView(context,linearLayout,text,url,activity,color);
    }
    /**
     * The flag chooses between a bold row with no top margin and a bold 15sp row with a 12 dp top
     * margin.
     */
    public Returnrecord_item(Context context, LinearLayout linearLayout, String text, String color,boolean is){
        if(is) {
             createView1(context,linearLayout,text,color);
        }else{
            createView2(context,linearLayout,text,color);
        }
    }
    public Returnrecord_item(Context context, LinearLayout linearLayout,String text){
        createView3(context,linearLayout,text);
    }

    /**
     * Inflated with no parent and added as is; the 'url' parameter holds the colour applied to the
     * name, while the time keeps the layout's colour.
     */
    public void createView2(Context mContext, LinearLayout linearLayout, String title1, String url, LayoutInflater inflater, String time) {

        RelativeLayout relativeLayout=(RelativeLayout)inflater.inflate(R.layout.huifujilushijian,null);
        TextView title=(TextView)relativeLayout.findViewById(R.id.name);
        TextView time1=(TextView)relativeLayout.findViewById(R.id.time);
        title.setText(title1);
        time1.setText(time);
        title.setTextColor(Color.parseColor(url));
        linearLayout.addView(relativeLayout);
    }

    public void createView1(Context mContext, LinearLayout linearLayout, String text, String color) {
        TextView textView=new TextView(mContext);
        textView.setTextIsSelectable(true);
        textView.setText(text);
        textView.setTextColor(Color.parseColor(color));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Both dimensions are MATCH_PARENT, and margins are converted from dp through the
        // application context rather than mContext.
        LinearLayout.LayoutParams textView_params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        textView_params.setMargins(Utils.dipToPixel(MyApplication.getContext(),12),0,Utils.dipToPixel(MyApplication.getContext(),12),0);
        textView.setLayoutParams(textView_params);
        linearLayout.addView(textView);
    }
    public void createView(Context mContext, LinearLayout linearLayout, String text, String color) {
        TextView textView=new TextView(mContext);
        textView.setTextIsSelectable(true);
        // Line spacing adds 1.5 px and then multiplies by 1.2.
        textView.setLineSpacing(1.5f,1.2f);
        textView.setText(text);
        textView.setTextSize(15);
        textView.setTextColor(Color.parseColor(color));
        LinearLayout.LayoutParams textView_params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        textView_params.setMargins(Utils.dipToPixel(MyApplication.getContext(),12),0,Utils.dipToPixel(MyApplication.getContext(),12),0);
        textView.setLayoutParams(textView_params);
        linearLayout.addView(textView);
    }

    /**
     * Knowledge-base row for one reply. The row is active (blue icon and text) only when replyType
     * is '0', knowledgeModel is '1' and hide is false; every other combination gets the grey
     * style. Example: replyType '0', model '1' and hide true give grey with the generate prompt as
     * text.
     */
    public void createView(LayoutInflater inflater, Activity context, LinearLayout linearLayout, String replyType,String msg,String ticketReplyId,int tid, Map<String, String> map,String knowledgeModel,boolean hide) {
        ConstraintLayout constraintLayout=(ConstraintLayout)inflater.inflate(R.layout.zhishikuitem,null);
        View view = constraintLayout.findViewById(R.id.conview);
        TextView textView=(TextView)constraintLayout.findViewById(R.id.text);
        textView.setTextIsSelectable(true);
        ImageView imageView=(ImageView)constraintLayout.findViewById(R.id.image);
        if (replyType.equals("0")&&knowledgeModel.equals("1")){
            if(hide){
                imageView.setImageResource(R.mipmap.zhishikuhui);
                textView.setTextColor(Color.parseColor("#101F2C"));
            }else {
                imageView.setImageResource(R.mipmap.zhishikulan);
                textView.setTextColor(Color.parseColor("#006EFF"));
            }
        }else{
            imageView.setImageResource(R.mipmap.zhishikuhui);
            textView.setTextColor(Color.parseColor("#101F2C"));
        }

        // replyType '1' always shows the already-generated text; for other types the text is set
        // only when hide is true, otherwise the layout's own text stays.
        if (replyType.equals("1")){
            textView.setText(MyApplication.getContext().getString(R.string.yishencheng));
        }else{
            if (hide){
                textView.setText(MyApplication.getContext().getString(R.string.shengchengzhishiku));
            }
        }
        // The text and the surrounding conview get identical listeners, so a tap on either behaves
        // the same.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing opens until the static ticket subject has been set, because it is sent
                // to the knowledge screen as the question.
                if (WorkorderInfo_fragment.subject!=null) {
                    if (replyType.equals("0") && knowledgeModel.equals("1")&&!hide) {
                        Intent intent = new Intent(context, KnowledgeBase.class);
                        intent.putExtra("ticketId", tid + "");
                        intent.putExtra("ticketReplyId", ticketReplyId);
                        intent.putExtra("question", WorkorderInfo_fragment.subject);
                        intent.putExtra("msg", msg);
                        intent.putExtra("map", (Serializable) map);
                        // Started for a result with request code 30, so the calling activity
                        // receives the knowledge-base outcome under that code.
                        context.startActivityForResult(intent, 30);
                    }
                }
                // Independent of the subject check: with knowledge model '0' every tap shows the
                // no-permission toast.
                if (knowledgeModel.equals("0")){
                    Utils.showShortToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.zhishikuquanxian));
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WorkorderInfo_fragment.subject!=null) {
                    if (replyType.equals("0")&&knowledgeModel.equals("1")&&!hide) {
                        Intent intent = new Intent(context, KnowledgeBase.class);
                        intent.putExtra("ticketId", tid + "");
                        intent.putExtra("ticketReplyId", ticketReplyId);
                        intent.putExtra("question", WorkorderInfo_fragment.subject);
                        intent.putExtra("msg", msg);
                        intent.putExtra("map", (Serializable) map);
                        context.startActivityForResult(intent, 30);
                    }
                }
                if (knowledgeModel.equals("0")){
                    Utils.showShortToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.zhishikuquanxian));
                }
            }
        });
        linearLayout.addView(constraintLayout);
    }

    /**
     * 'url' is a colour string here; compared with createView3, the text is bold and the top
     * margin is 12 dp.
     */
    public void createView2(Context mContext, LinearLayout linearLayout, String text, String url) {
        TextView textView=new TextView(mContext);
        textView.setTextIsSelectable(true);
        textView.setLineSpacing(1.5f,1.2f);
        textView.setText(text);
        textView.setTextSize(15);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(Color.parseColor(url));
        LinearLayout.LayoutParams textView_params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        textView_params.setMargins(Utils.dipToPixel(MyApplication.getContext(),12),Utils.dipToPixel(MyApplication.getContext(),12),Utils.dipToPixel(MyApplication.getContext(),12),0);
        textView.setLayoutParams(textView_params);
        linearLayout.addView(textView);
    }
    /**
     * Plain body text in the fixed dark colour, with a 5 dp top margin.
     */
    public void createView3(Context mContext, LinearLayout linearLayout, String text) {
        TextView textView=new TextView(mContext);
        textView.setTextIsSelectable(true);
        textView.setLineSpacing(1.5f,1.2f);
        textView.setText(text);
        textView.setTextSize(15);
        textView.setTextColor(Color.parseColor("#101F2C"));
        LinearLayout.LayoutParams textView_params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        textView_params.setMargins(Utils.dipToPixel(MyApplication.getContext(),12),Utils.dipToPixel(MyApplication.getContext(),5),Utils.dipToPixel(MyApplication.getContext(),12),0);
        textView.setLayoutParams(textView_params);
        linearLayout.addView(textView);
    }
    /**
     * The click target is chosen by comparing text with localized string resources, so only rows
     * whose text equals the mail-content or chat-record label become clickable. Any other text is
     * added with no listener.
     */
    public void createView(Context mContext, LinearLayout linearLayout,String text,String url,Activity activity,String color) {

        TextView textView=new TextView(mContext);
        textView.setTextIsSelectable(true);
        textView.setText(text);
        textView.setTextColor(Color.parseColor(color));
        textView.setTextSize(15);
        LinearLayout.LayoutParams textView_params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        textView_params.setMargins(Utils.dipToPixel(MyApplication.getContext(),14),0,Utils.dipToPixel(MyApplication.getContext(),14),0);
        textView.setLayoutParams(textView_params);
        linearLayout.addView(textView);
        if (text.equals(MyApplication.getContext().getString(R.string.youjianneirong))) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    // The 'url' argument goes to Emil_Work under the 'html' key.
                    intent.putExtra("html",url);
                    intent.setClass(activity,Emil_Work.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                }
            });

        }else{
            if(text.equals(MyApplication.getContext().getString(R.string.dianjichakanliaotianjilu))) {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent =new Intent(activity, WorkOrderChatActivity.class);
                        // The same 'url' argument is passed to the chat screen under 'chatUrl'.
                        intent.putExtra("chatUrl",url);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                    }
                });
            }
        }
    }


    /**
     * Split-ticket row. Status 's' marks a ticket that was split into new ones; any other status
     * is a ticket created from an original, and 'p' also gets a trailing label. The caller's tags
     * list is changed: a header is inserted at index 0, so the list must be mutable, and passing
     * it again would add a second header.
     */
    public void createView(LayoutInflater inflater, LinearLayout linearLayout,int i, String status,List<String> tags,Activity activity) {
        // 拆单关联的工单标签，点击工单号跳转到对应工单
        ConstraintLayout contentView = (ConstraintLayout) inflater
                .inflate(R.layout.ticketlistchaodan, null);
        tagContainer = (TagContainerLayout) contentView.findViewById(R.id.tag_container);
        if(status.equals("s")){
            // Inserting into tags itself keeps its indices aligned with tags1, which the click
            // handler relies on to read the ticket number for a tapped position.
            tags.add(0,"此单已被拆单,新单见");
        }else{
            tags.add(0,"此单是由原单");
        }
        List<String> tags1 = new ArrayList<>();
        // Index 0 is the header and is kept as is; every later number is wrapped, e.g. tags
        // [header, '101', '102'] becomes [header, '[#101]', '[#102]'].
        for (int a=0;a<tags.size();a++){
            if (a==0){
                tags1.add(tags.get(a));
            }else{
                tags1.add("[#"+tags.get(a)+"]");
            }
        }
        // The trailing label exists only in tags1, so for 'p' tags1 is one entry longer than tags.
        if (status.equals("p")) {
            tags1.add("拆单生成的新单");
        }
        tagContainer.setTags(tags1);
        // The header and, for 'p', the trailing label are recoloured black to set them apart from
        // the ticket-number tags.
        tagContainer.getTagView(0).setTagTextColor(Color.parseColor("#000000"));
        if (status.equals("p")) {
            tagContainer.getTagView(tags1.size() - 1).setTagTextColor(Color.parseColor("#000000"));
        }
        tagContainer.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // The static flag is cleared on every tap, including taps on the header that open
                // nothing.
                WorkOrderInfo_company.modify=false;
                if (status.equals("s")){
                    // Position 0 is the header; later positions map to tags entries that hold bare
                    // ticket numbers, parsed as the new screen's tid. Example: tags [header,
                    // '101', '102'] and a tap on position 2 open tid 102.
                    if (position!=0){
                        Intent intent = new Intent(activity, WorkOrderInfo_company.class);
                        // CLEAR_TOP closes the activities above an existing ticket screen in the
                        // task instead of stacking another one on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("tid", Integer.parseInt(tags.get(position)));
                        activity.startActivity(intent);
                    }
                }else {
                    if (position!=0){
                        // The last position is skipped because for 'p' it is the trailing label,
                        // which has no entry in tags; reading tags at that index would go past the
                        // end of the list.
                        if (position!=tags1.size()-1){
                            Intent intent = new Intent(activity, WorkOrderInfo_company.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("tid", Integer.parseInt(tags.get(position)));
                            activity.startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }
            @Override
            public void onSelectedTagDrag(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });
        linearLayout.addView(contentView);
    }


    /**
     * Merge-ticket notice. tags must hold at least three entries (text before the ticket number,
     * the number, text after it); fewer throw IndexOutOfBoundsException. Example: ['A ', '55', '
     * B'] shows 'A [#55] B', with only '[#55]' clickable.
     */
    public void createView(LayoutInflater inflater, LinearLayout linearLayout, List<String> tags, Activity activity) {
        // 合并工单提示，中间的工单号可点击跳转
        ConstraintLayout contentView = (ConstraintLayout) inflater
                .inflate(R.layout.tickethebin, null);
        TextView textView=(TextView)contentView.findViewById(R.id.textview);
        SpannableString spannableString=new SpannableString("[#"+tags.get(1)+"]");
        // The span covers the whole bracketed number, and a tap parses tags[1] as the tid of the
        // ticket screen to open.
        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(@NonNull View widget) {
                                        Intent intent = new Intent(activity, WorkOrderInfo_company.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("tid", Integer.parseInt(tags.get(1)));
                                        activity.startActivity(intent);
                                    }


            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Blue without underline replaces the default link look applied by super.
                ds.setColor(Color.parseColor("#006EFF"));
                ds.setUnderlineText(false);

            }
        }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // append keeps any text the layout already gives the view and adds the three parts in
        // order after it.
        textView.append(tags.get(0));
        textView.append(spannableString);
        textView.append(tags.get(2));
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        linearLayout.addView(contentView);
    }
}
