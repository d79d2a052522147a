/*
 * Holds the text view of a plain-text key item, found once by id textview when the holder is
 * created.
 */
package aldaza.osp.androidVNC;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import aldaza.osp.android.R;

class FunctionViewHolder extends RecyclerView.ViewHolder {

    public TextView textView;

    public FunctionViewHolder(View itemView){
        super(itemView);
        textView=(TextView) itemView.findViewById(R.id.textview);
    }
}
