/*
 * Caches the text view (id textview) and image view (id image) of a key item, so binding can
 * switch between a label and an image without looking them up again.
 */
package aldaza.osp.androidVNC;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import aldaza.osp.android.R;

class FunctionViewHolder2 extends RecyclerView.ViewHolder {

    public TextView textView;

    public ImageView imageView;


    public FunctionViewHolder2(View itemView){
        super(itemView);
        textView=(TextView) itemView.findViewById(R.id.textview);
        imageView=(ImageView)itemView.findViewById(R.id.image);
    }
}
