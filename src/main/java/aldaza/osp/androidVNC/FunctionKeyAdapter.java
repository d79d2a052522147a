/*
 * Backs a RecyclerView of on-screen special keys for a VNC session: each item shows one label from
 * the supplied list, and tapping it sends a press and a release of a matching keysym through the
 * canvas's rfb connection. Every item in one adapter gets the same view type, fixed at
 * construction, and that type picks one of three layouts and holders. Type 1 shows plain text and
 * maps only F1 to F12; type 2 shows text or an image and maps navigation and editing keys; any
 * other type uses the same text-or-image display and maps both sets. A label with no match does
 * nothing when tapped.
 */
package aldaza.osp.androidVNC;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import aldaza.osp.android.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FunctionKeyAdapter extends RecyclerView.Adapter {

    /**
     * Labels in display order, one per item; the constructor replaces this with the caller's list
     * reference, so later changes the caller makes are what getItemCount and the click handlers
     * read.
     */
    private List<String> list=new ArrayList<>();

    private LayoutInflater layoutInflater;

    /**
     * Layout selector for every item: 1 and 2 pick the first two layouts, and any other value
     * picks the third.
     */
    private int type;

    /**
     * Its rfb field receives every key event, so it must be set and connected before any item is
     * tapped.
     */
    private VncCanvas vncCanvas;

    public FunctionKeyAdapter(List<String> list, LayoutInflater layoutInflater,int type,VncCanvas vncCanvas){
        this.list=list;
        this.layoutInflater=layoutInflater;
        this.type=type;
        this.vncCanvas=vncCanvas;

    }

    /**
     * Ignores position, so all holders this adapter creates are of a single class.
     */
    @Override
    public int getItemViewType(int position) {
        return type;
    }



    /**
     * viewType 1 inflates functionitem into a FunctionViewHolder, 2 inflates functionitem2 into a
     * FunctionViewHolder2, and any other value, such as 0 or 3, falls through to fimctopmotem3
     * with a FunctionViewHolder3. Passing false leaves the view unattached so RecyclerView can add
     * it itself while still using the parent's layout params.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType==1){
            View view=layoutInflater.inflate(R.layout.functionitem,parent,false);
            return new FunctionViewHolder(view);
        }else if(viewType==2){
            View view=layoutInflater.inflate(R.layout.functionitem2,parent,false);
            return new FunctionViewHolder2(view);
        }else{
            View view=layoutInflater.inflate(R.layout.fimctopmotem3,parent,false);
            return new FunctionViewHolder3(view);
        }

    }

    // Key values sent below are X11 keysyms as used by the RFB protocol
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This label is used only for display; each click handler reads the label again from the
        // holder's adapter position at tap time, so it matches the item the holder shows then, not
        // the one it was bound to.
        String s=list.get(position);
        // The holder class follows from the view type chosen in onCreateViewHolder, so only one of
        // these branches runs for a given adapter.
        if(holder instanceof FunctionViewHolder){
            FunctionViewHolder functionViewHolder=(FunctionViewHolder)holder;
            functionViewHolder.textView.setText(s);
            functionViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index=functionViewHolder.getAdapterPosition();
                    String s=list.get(index);
                    // F-key values are consecutive: F1 sends 65470, F2 sends 65471, and F12 sends
                    // 65481, which is 65470 + 11.
                    if(s.equals("F1")){
                        sendVnc(65470);
                    }else if(s.equals("F2")){
                        sendVnc(65471);
                    }else if(s.equals("F3")){
                        sendVnc(65472);
                    }else if(s.equals("F4")){
                        sendVnc(65473);
                    }else if(s.equals("F5")){
                        sendVnc(65474);
                    }else if(s.equals("F6")){
                        sendVnc(65475);
                    }else if(s.equals("F7")){
                        sendVnc(65476);
                    }else if(s.equals("F8")){
                        sendVnc(65477);
                    }else if(s.equals("F9")){
                        sendVnc(65478);
                    }else if(s.equals("F10")){
                        sendVnc(65479);
                    }else if(s.equals("F11")){
                        sendVnc(65480);
                    }else if(s.equals("F12")){
                        sendVnc(65481);
                    }
                }
            });
        }else if(holder instanceof FunctionViewHolder2){
            FunctionViewHolder2 functionViewHolder2=(FunctionViewHolder2) holder;
            // Four labels are drawn as images (upim, dwonim, leftim, rightim) on bg_change2 with
            // the text hidden; every other label shows its text on bg_change. Each branch sets
            // both visibilities and the background because a recycled holder may still carry the
            // other state.
            if(s.equals("上")){
                functionViewHolder2.itemView.setBackgroundResource(R.drawable.bg_change2);
                functionViewHolder2.imageView.setVisibility(View.VISIBLE);
                functionViewHolder2.imageView.setImageResource(R.mipmap.upim);
                functionViewHolder2.textView.setVisibility(View.GONE);
            }else if(s.equals("下")){
                functionViewHolder2.itemView.setBackgroundResource(R.drawable.bg_change2);
                functionViewHolder2.imageView.setVisibility(View.VISIBLE);
                functionViewHolder2.imageView.setImageResource(R.mipmap.dwonim);
                functionViewHolder2.textView.setVisibility(View.GONE);
            }else if(s.equals("左")){
                functionViewHolder2.itemView.setBackgroundResource(R.drawable.bg_change2);
                functionViewHolder2.imageView.setVisibility(View.VISIBLE);
                functionViewHolder2.imageView.setImageResource(R.mipmap.leftim);
                functionViewHolder2.textView.setVisibility(View.GONE);
            }else if(s.equals("右")){
                functionViewHolder2.itemView.setBackgroundResource(R.drawable.bg_change2);
                functionViewHolder2.imageView.setVisibility(View.VISIBLE);
                functionViewHolder2.imageView.setImageResource(R.mipmap.rightim);
                functionViewHolder2.textView.setVisibility(View.GONE);
            }else{
                functionViewHolder2.itemView.setBackgroundResource(R.drawable.bg_change);
                functionViewHolder2.imageView.setVisibility(View.GONE);
                functionViewHolder2.textView.setVisibility(View.VISIBLE);
                functionViewHolder2.textView.setText(s);
            }
            functionViewHolder2.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index=functionViewHolder2.getAdapterPosition();
                    String s=list.get(index);
                    System.out.println(s);
                    // This layout matches PrtSc, ScrLk, Pause, Ins, Home, PgUp, Del, End, PgDn,
                    // Esc, Tab and the four image labels; F-key labels are not matched here, so
                    // tapping one sends nothing. For example, Home sends 65360 and End sends
                    // 65367.
                    if(s.equals("PrtSc")){
                        sendVnc(65301);
                    }else if(s.equals("ScrLk")){
                        sendVnc(65300);
                    }else if(s.equals("Pause")){
                        sendVnc(65299);
                    }else if(s.equals("Ins")){
                        sendVnc(65379);
                    }else if(s.equals("Home")){
                        sendVnc(65360);
                    }else if(s.equals("PgUp")){
                        sendVnc(65365);
                    }else if(s.equals("Del")){
                        sendVnc(65535);
                    }else if(s.equals("End")){
                        sendVnc(65367);
                    }else if(s.equals("PgDn")){
                        sendVnc(65366);
                    }else if(s.equals("Esc")){
                        sendVnc(65307);
                    }else if(s.equals("上")){
                        sendVnc(65362);
                    }else if(s.equals("Tab")){
                        sendVnc(65289);
                    }else if(s.equals("左")){
                        sendVnc(65361);
                    }else if(s.equals("下")){
                        sendVnc(65364);
                    }else if(s.equals("右")){
                        sendVnc(65363);
                    }
                }
            });
        }else if(holder instanceof FunctionViewHolder3){
            FunctionViewHolder3 functionViewHolder3=(FunctionViewHolder3) holder;
            // Same text-or-image display as the second layout, with both visibilities reset on
            // each bind for the same recycling reason.
            if(s.equals("上")){
                functionViewHolder3.itemView.setBackgroundResource(R.drawable.bg_change2);
                functionViewHolder3.imageView.setVisibility(View.VISIBLE);
                functionViewHolder3.imageView.setImageResource(R.mipmap.upim);
                functionViewHolder3.textView.setVisibility(View.GONE);
            }else if(s.equals("下")){
                functionViewHolder3.itemView.setBackgroundResource(R.drawable.bg_change2);
                functionViewHolder3.imageView.setVisibility(View.VISIBLE);
                functionViewHolder3.imageView.setImageResource(R.mipmap.dwonim);
                functionViewHolder3.textView.setVisibility(View.GONE);
            }else if(s.equals("左")){
                functionViewHolder3.itemView.setBackgroundResource(R.drawable.bg_change2);
                functionViewHolder3.imageView.setVisibility(View.VISIBLE);
                functionViewHolder3.imageView.setImageResource(R.mipmap.leftim);
                functionViewHolder3.textView.setVisibility(View.GONE);
            }else if(s.equals("右")){
                functionViewHolder3.itemView.setBackgroundResource(R.drawable.bg_change2);
                functionViewHolder3.imageView.setVisibility(View.VISIBLE);
                functionViewHolder3.imageView.setImageResource(R.mipmap.rightim);
                functionViewHolder3.textView.setVisibility(View.GONE);
            }else{
                functionViewHolder3.itemView.setBackgroundResource(R.drawable.bg_change);
                functionViewHolder3.imageView.setVisibility(View.GONE);
                functionViewHolder3.textView.setVisibility(View.VISIBLE);
                functionViewHolder3.textView.setText(s);
            }
            functionViewHolder3.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index=functionViewHolder3.getAdapterPosition();
                    String s=list.get(index);
                    // Matches the F-key labels of the first layout and all labels of the second,
                    // with the same values, so any label sends the same keysym whichever layout
                    // shows it.
                    if(s.equals("F1")){
                        sendVnc(65470);
                    }else if(s.equals("F2")){
                        sendVnc(65471);
                    }else if(s.equals("F3")){
                        sendVnc(65472);
                    }else if(s.equals("F4")){
                        sendVnc(65473);
                    }else if(s.equals("F5")){
                        sendVnc(65474);
                    }else if(s.equals("F6")){
                        sendVnc(65475);
                    }else if(s.equals("F7")){
                        sendVnc(65476);
                    }else if(s.equals("F8")){
                        sendVnc(65477);
                    }else if(s.equals("F9")){
                        sendVnc(65478);
                    }else if(s.equals("F10")){
                        sendVnc(65479);
                    }else if(s.equals("F11")){
                        sendVnc(65480);
                    }else if(s.equals("F12")){
                        sendVnc(65481);
                    }else if(s.equals("PrtSc")){
                        sendVnc(65301);
                    }else if(s.equals("ScrLk")){
                        sendVnc(65300);
                    }else if(s.equals("Pause")){
                        sendVnc(65299);
                    }else if(s.equals("Ins")){
                        sendVnc(65379);
                    }else if(s.equals("Home")){
                        sendVnc(65360);
                    }else if(s.equals("PgUp")){
                        sendVnc(65365);
                    }else if(s.equals("Del")){
                        sendVnc(65535);
                    }else if(s.equals("End")){
                        sendVnc(65367);
                    }else if(s.equals("PgDn")){
                        sendVnc(65366);
                    }else if(s.equals("Esc")){
                        sendVnc(65307);
                    }else if(s.equals("上")){
                        sendVnc(65362);
                    }else if(s.equals("Tab")){
                        sendVnc(65289);
                    }else if(s.equals("左")){
                        sendVnc(65361);
                    }else if(s.equals("下")){
                        sendVnc(65364);
                    }else if(s.equals("右")){
                        sendVnc(65363);
                    }
                }
            });
        }

    }

    /**
     * Size is read from the shared list at each call, so after the caller changes the list,
     * RecyclerView needs to be notified before it sees the new count.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    // Sends a press followed by a release of the given keysym
    public void sendVnc(int keysys){
        // The press is written before the release so the server receives one complete keystroke.
        // An IOException from either write is only printed and not rethrown; if the press fails,
        // the release is not sent.
        try {
            vncCanvas.rfb.writeKeyEvent(keysys,0,true);
            vncCanvas.rfb.writeKeyEvent(keysys,0,false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
