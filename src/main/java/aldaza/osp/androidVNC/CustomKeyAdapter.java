/*
 * Turns a list of label strings into an on-screen keyboard shown in a RecyclerView, and sends a
 * key event over the VNC canvas's rfb connection each time a key is tapped. When a key is bound,
 * it is sized as a share of the screen width: twelve keys per row in portrait, eleven in
 * landscape, with the two wide keys taking one and a half shares. Each tap looks up the label at
 * the item's current position and picks a keysym, using the shared pressShift flag to choose
 * between the two values a letter or digit key can send. sendVnc then writes a press and a release
 * for that keysym.
 */
package aldaza.osp.androidVNC;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import aldaza.osp.android.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CustomKeyAdapter extends RecyclerView.Adapter<CustomViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list object. Binding, clicks and
     * getItemCount all index this same list.
     */
    private List<String> list = new ArrayList<>();

    private LayoutInflater layoutInflater;

    /**
     * Used only to reach the window service so the screen width can be read on each bind.
     */
    private Activity activity;

    /**
     * May be null. Taps then do nothing, because the click listener checks for null before calling
     * sendVnc.
     */
    private VncCanvas vncCanvas;

    /**
     * Compared with exactly "landscape", so any other value keeps the portrait divisor. A null
     * value throws on the first bind.
     */
    public String orientation;

    /**
     * Divisor of the screen width, meaning keys per row. The first landscape bind sets it to 11,
     * and nothing in this class sets it back to 12.
     */
    public int count=12;

    /**
     * Read at tap time by every click listener, so it picks the value sent for letters and digits.
     */
    public boolean pressShift = false;



    /**
     * Keeps references to all arguments as given. The orientation and shift state take effect on
     * the next bind and the next tap.
     */
    public CustomKeyAdapter(List<String> list, LayoutInflater layoutInflater, Activity activity,String orientation,VncCanvas vncCanvas,boolean pressShift) {
        this.list = list;
        this.layoutInflater = layoutInflater;
        this.activity = activity;
        this.vncCanvas = vncCanvas;
        this.orientation = orientation;
        this.pressShift = pressShift;
    }

    /**
     * Only updates the field. Listeners already attached read it when tapped, so the next tap uses
     * the new state without rebinding, but no key label is redrawn here.
     */
    public void setBool(boolean pressShift){
        this.pressShift = pressShift;
    }



    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_item,parent,false);
        return new CustomViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder customViewHolder, int position) {
        String text = list.get(position);
        customViewHolder.textView.setText(text);

        // Screen width is fetched again for every bound item, so the sizes follow the current
        // display.
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();//自动获取屏幕宽度

        // The item's own layout params are changed in place and then set again so the new width is
        // applied.
        ViewGroup.LayoutParams params = customViewHolder.itemView.getLayoutParams();

        if (orientation.equals("landscape")) {
            count = 11;
        }

        // Wide keys get one and a half shares. Example: width 1080 in portrait gives 1080/12 = 90
        // for a normal key and 90 + 45 = 135 for these. Width 2340 in landscape gives 2340/11 =
        // 212 and 212 + 106 = 318, using integer division throughout.
        if (text.equals("空格") || text.equals("Del")) {
            params.width = width / count + (width / count / 2);
        } else {
            params.width = width / count;
        }

        customViewHolder.itemView.setLayoutParams(params);

        // A new listener is set on every bind, replacing the one a recycled view held for its
        // earlier label.
        customViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vncCanvas != null){
                    // Uses the adapter position at tap time rather than the bind-time position, so
                    // the label stays right if items move after binding.
                    int position = customViewHolder.getAdapterPosition();
                    String text = list.get(position);
                    // For each letter, the shifted value is exactly 32 lower than the unshifted
                    // one; for example, "A" sends 65 with shift and 97 without. Exactly one branch
                    // matches a label, and each branch makes one sendVnc call.
                    if (text.equals("A")) {
                        if (pressShift == true) {
                            sendVnc(65);
                        } else {
                            sendVnc(97);
                        }
                    } else if (text.equals("B")) {
                        if (pressShift == true) {
                            sendVnc(66);
                        } else {
                            sendVnc(98);
                        }
                    } else if (text.equals("C")) {
                        if (pressShift == true) {
                            sendVnc(67);
                        } else {
                            sendVnc(99);
                        }
                    } else if (text.equals("D")) {
                        if (pressShift == true) {
                            sendVnc(68);
                        } else {
                            sendVnc(100);
                        }
                    } else if (text.equals("E")) {
                        if (pressShift == true) {
                            sendVnc(69);
                        } else {
                            sendVnc(101);
                        }
                    } else if (text.equals("F")) {
                        if (pressShift == true) {
                            System.out.println("1");
                            sendVnc(70);
                        } else {
                            System.out.println("2");
                            sendVnc(102);
                        }
                    } else if (text.equals("G")) {
                        if (pressShift == true) {
                            sendVnc(71);
                        } else {
                            sendVnc(103);
                        }
                    } else if (text.equals("H")) {
                        if (pressShift == true) {
                            sendVnc(72);
                        } else {
                            sendVnc(104);
                        }
                    } else if (text.equals("I")) {
                        if (pressShift == true) {
                            sendVnc(73);
                        } else {
                            sendVnc(105);
                        }
                    } else if (text.equals("J")) {
                        if (pressShift == true) {
                            sendVnc(74);
                        } else {
                            sendVnc(106);
                        }
                    } else if (text.equals("K")) {
                        if (pressShift == true) {
                            sendVnc(75);
                        } else {
                            sendVnc(107);
                        }
                    } else if (text.equals("L")) {
                        if (pressShift == true) {
                            sendVnc(76);
                        } else {
                            sendVnc(108);
                        }
                    } else if (text.equals("M")) {
                        if (pressShift == true) {
                            sendVnc(77);
                        } else {
                            sendVnc(109);
                        }
                    } else if (text.equals("N")) {
                        if (pressShift == true) {
                            sendVnc(78);
                        } else {
                            sendVnc(110);
                        }
                    } else if (text.equals("O")) {
                        if (pressShift == true) {
                            sendVnc(79);
                        } else {
                            sendVnc(111);
                        }
                    } else if (text.equals("P")) {
                        if (pressShift == true) {
                            sendVnc(80);
                        } else {
                            sendVnc(112);
                        }
                    } else if (text.equals("Q")) {
                        if (pressShift == true) {
                            sendVnc(81);
                        } else {
                            sendVnc(113);
                        }
                    } else if (text.equals("R")) {
                        if (pressShift == true) {
                            sendVnc(82);
                        } else {
                            sendVnc(114);
                        }
                    } else if (text.equals("S")) {
                        if (pressShift == true) {
                            sendVnc(83);
                        } else {
                            sendVnc(115);
                        }
                    } else if (text.equals("T")) {
                        if (pressShift == true) {
                            sendVnc(84);
                        } else {
                            sendVnc(116);
                        }
                    } else if (text.equals("U")) {
                        if (pressShift == true) {
                            sendVnc(85);
                        } else {
                            sendVnc(117);
                        }
                    } else if (text.equals("V")) {
                        if (pressShift == true) {
                            sendVnc(86);
                        } else {
                            sendVnc(118);
                        }
                    } else if (text.equals("W")) {
                        if (pressShift == true) {
                            sendVnc(87);
                        } else {
                            sendVnc(119);
                        }
                    } else if (text.equals("X")) {
                        if (pressShift == true) {
                            sendVnc(88);
                        } else {
                            sendVnc(120);
                        }
                    } else if (text.equals("Y")) {
                        if (pressShift == true) {
                            sendVnc(89);
                        } else {
                            sendVnc(121);
                        }
                    } else if (text.equals("Z")) {
                        if (pressShift == true) {
                            sendVnc(90);
                        } else {
                            sendVnc(122);
                        }
                    } else if (text.equals("空格")) {
                        sendVnc(32);
                    } else if (text.equals("Del")) {
                        sendVnc(65535);
                    }else if (text.equals("0")) {
                        if (pressShift == true) {
                            sendVnc(41);
                        } else {
                            sendVnc(48);
                        }
                    }else if (text.equals("1")) {
                        if (pressShift == true) {
                            sendVnc(33);
                        } else {
                            sendVnc(49);
                        }
                    }else if (text.equals("2")) {
                        if (pressShift == true) {
                            sendVnc(64);
                        } else {
                            sendVnc(50);
                        }
                    }else if (text.equals("3")) {
                        if (pressShift == true) {
                            sendVnc(35);
                        } else {
                            sendVnc(51);
                        }
                    }else if (text.equals("4")) {
                        if (pressShift == true) {
                            sendVnc(36);
                        } else {
                            sendVnc(52);
                        }
                    }else if (text.equals("5")) {
                        if (pressShift == true) {
                            sendVnc(37);
                        } else {
                            sendVnc(53);
                        }
                    }else if (text.equals("6")) {
                        if (pressShift == true) {
                            sendVnc(94);
                        } else {
                            sendVnc(54);
                        }
                    }else if (text.equals("7")) {
                        if (pressShift == true) {
                            sendVnc(38);
                        } else {
                            sendVnc(55);
                        }
                    }else if (text.equals("8")) {
                        if (pressShift == true) {
                            sendVnc(42);
                        } else {
                            sendVnc(56);
                        }
                    }else if (text.equals("9")) {
                        if (pressShift == true) {
                            sendVnc(40);
                        } else {
                            // A label that matches none of the branches sends nothing.
                            sendVnc(57);
                        }
                    }
                }


            }
        });
    }

    @Override
    public int getItemCount() {
        // Equals the label list's size, so every label becomes exactly one key.
        return list.size();
    }

    /**
     * Writes a press and then a release for the same keysym, so the server sees one complete
     * keystroke. An IOException is printed and swallowed, and the caller gets no signal. If the
     * press write throws, the release is never sent. This method does not check vncCanvas for
     * null, so callers other than the click listener must check it themselves.
     */
    public void sendVnc(int keysym){
        try {
            vncCanvas.rfb.writeKeyEvent(keysym, 0, true);
            vncCanvas.rfb.writeKeyEvent(keysym, 0, false);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
