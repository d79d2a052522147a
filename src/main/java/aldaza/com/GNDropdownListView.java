package aldaza.com;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * Drop-down list of strings. Tapping a row reports its position through OnItemClick; each row can
 * also carry a delete button that reports OnItemDelete.
 */
public class GNDropdownListView extends ListView {

    /** 列表项 **/
    public static class GNDropdownListInfo {
        public int mIndex;
        public String mMsg;
    }

    /** 列表回调 **/
    public interface GNDropdownListCallback {
        void OnItemClick(int index);

        void OnItemDelete(int index);
    }

    private List<GNDropdownListInfo> mList;
    private GNDropdownListCallback mCallback;
    private boolean mDelete = true;
    private DropdownAdapter mAdapter;

    public GNDropdownListView(Context context, List<GNDropdownListInfo> list, GNDropdownListCallback callback) {
        super(context);
        setBackgroundColor(Color.WHITE);
        InitView(list, callback);
    }

    public GNDropdownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void InitView(List<GNDropdownListInfo> list, GNDropdownListCallback callback) {
        mList = list;
        mCallback = callback;
        mAdapter = new DropdownAdapter();
        setAdapter(mAdapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mCallback != null)
                    mCallback.OnItemClick(position);
            }
        });
    }

    /**
     * Shows or hides the delete button of every row.
     */
    public void SetDelete(boolean bDelete) {
        mDelete = bDelete;
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    public void NotifyDataChanged() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    private class DropdownAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Context ctx = parent.getContext();
            LinearLayout row;
            TextView text;
            ImageButton delete;
            if (convertView == null) {
                int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                        ctx.getResources().getDisplayMetrics());
                row = new LinearLayout(ctx);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(pad, pad, pad, pad);
                text = new TextView(ctx);
                text.setTextColor(Color.BLACK);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                delete = new ImageButton(ctx);
                delete.setImageResource(android.R.drawable.ic_menu_delete);
                delete.setBackgroundColor(Color.TRANSPARENT);
                // 按钮不抢占列表项的点击
                delete.setFocusable(false);
                row.addView(delete, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                row = (LinearLayout) convertView;
                text = (TextView) row.getChildAt(0);
                delete = (ImageButton) row.getChildAt(1);
            }
            text.setText(mList.get(position).mMsg);
            delete.setVisibility(mDelete ? View.VISIBLE : View.GONE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null)
                        mCallback.OnItemDelete(position);
                }
            });
            return row;
        }
    }
}
