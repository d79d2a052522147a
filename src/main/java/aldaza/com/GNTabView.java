package aldaza.com;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of tab buttons. Every direct child becomes a tab, and its index is its position among the
 * children.
 */
public class GNTabView extends LinearLayout {
    //点击监听器
    private OnButtonClickListener mOnClickListener;
    //标签切换的监听接口
    private OnTabListener mOnTabListener;

    //标签切换的监听器接口。
    public interface OnTabListener {
        void OnChange(int index, View view);
    }

    /** 设置标签切换的监听器。
     * @param listener 监听器。
     **/
    public void setOnTabListener(OnTabListener listener) {
        mOnTabListener = listener;
    }

    /** 构造函数。
     * @param context 上下文。
     **/
    public GNTabView(Context context) {
        super(context);
        // 初始化界面和控件
        initView();
    }

    /** 构造函数。
     * @param context 上下文。
     * @param attrs 设置参数。
     **/
    public GNTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 初始化界面和控件
        initView();
    }

    /** 构造函数。
     * @param context 上下文。
     * @param attrs 设置参数。
     * @param defStyle 设置参数。
     **/
    public GNTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 初始化界面和控件
        initView();
    }

    /**
     * 初始化界面和控件
     *
     * @param resid 自定义组合按钮的布局资源ID。
     **/
    public void initView(int resid) {
        // Clearing first means the inflated layout replaces the old tabs rather than adding to
        // them.
        this.removeAllViews();
        LayoutInflater.from(getContext()).inflate(resid, this);
        initView();
    }

    /**
     * 初始化界面和控件
     **/
    private void initView() {
        // Only children present at this point get the listener; children added later are not tabs
        // until initView runs again.
        mOnClickListener = new OnButtonClickListener();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).setOnClickListener(mOnClickListener);
        }
    }

    /** 按钮点击事件监听类 **/
    class OnButtonClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Clicks are ignored until a tab listener is set.
            if (null == mOnTabListener) return;
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                // The index is found by identity, so it changes if children are reordered.
                if (getChildAt(i) == v) {
                    mOnTabListener.OnChange(i, v);
                    return;
                }
            }
        }
    }
}
