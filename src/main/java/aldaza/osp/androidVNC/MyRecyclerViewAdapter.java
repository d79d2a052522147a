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
import java.util.Map;

/**
 * Grid of shortcut keys. Each item maps a label to a key combination such as "Ctrl+C"; a tap
 * presses the keys of the combination in order and releases them in reverse order. An empty label
 * shows the combination itself.
 */
public class MyRecyclerViewAdapter extends RecyclerView.Adapter<CustomViewHolder> {

    private List<Map<String, String>> list;
    private LayoutInflater layoutInflater;
    private VncCanvas vncCanvas;

    public MyRecyclerViewAdapter(List<Map<String, String>> list, LayoutInflater layoutInflater, VncCanvas vncCanvas) {
        this.list = list;
        this.layoutInflater = layoutInflater;
        this.vncCanvas = vncCanvas;
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.functionitem, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CustomViewHolder holder, int position) {
        Map.Entry<String, String> entry = list.get(position).entrySet().iterator().next();
        holder.textView.setText(entry.getKey().isEmpty() ? entry.getValue() : entry.getKey());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                if (index < 0 || vncCanvas == null)
                    return;
                String keys = list.get(index).values().iterator().next();
                sendCombination(keys);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private void sendCombination(String keys) {
        List<Integer> keysyms = new ArrayList<>();
        for (String name : keys.split("\\+")) {
            int keysym = toKeysym(name.trim());
            if (keysym != 0)
                keysyms.add(keysym);
        }
        try {
            for (int i = 0; i < keysyms.size(); i++)
                vncCanvas.rfb.writeKeyEvent(keysyms.get(i), 0, true);
            for (int i = keysyms.size() - 1; i >= 0; i--)
                vncCanvas.rfb.writeKeyEvent(keysyms.get(i), 0, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** X keysym of a key name; single letters are sent in lower case. */
    private static int toKeysym(String name) {
        if (name.equalsIgnoreCase("Ctrl"))
            return 0xffe3;
        if (name.equalsIgnoreCase("Shift") || name.equalsIgnoreCase("Shif"))
            return 0xffe1;
        if (name.equalsIgnoreCase("Alt"))
            return 0xffe9;
        if (name.equalsIgnoreCase("Esc"))
            return 0xff1b;
        if (name.equalsIgnoreCase("Del"))
            return 0xffff;
        if (name.equalsIgnoreCase("Tab"))
            return 0xff09;
        if (name.length() > 1 && (name.charAt(0) == 'F' || name.charAt(0) == 'f')) {
            try {
                int n = Integer.parseInt(name.substring(1));
                if (n >= 1 && n <= 12)
                    return 0xffbe + n - 1;     // F1 is 0xffbe
            } catch (NumberFormatException e) {
            }
        }
        if (name.length() == 1)
            return Character.toLowerCase(name.charAt(0));
        return 0;
    }
}
