package aldaza.osp.androidVNC;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import aldaza.osp.android.R;

/**
 * Holder of one key of the on-screen keyboards: a single label.
 */
public class CustomViewHolder extends RecyclerView.ViewHolder {

    public TextView textView;

    public CustomViewHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.textview);
    }
}
