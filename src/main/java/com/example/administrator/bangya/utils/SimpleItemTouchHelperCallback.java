/*
 * Lets a RecyclerView's items be reordered by long-press drag in any of the four directions, with
 * swiping turned off. ItemTouchHelper calls this callback, and it passes each step to the adapter
 * given in the constructor: onItemMove for every move, onItemSelect when a drag starts and
 * onItemClear when the item is released. The adapter is held for the callback's whole life and
 * used by all three forwarding methods.
 */
package com.example.administrator.bangya.utils;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.AddFastAdapter;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    // RecyclerView的适配器
   private AddFastAdapter mAdapter;

    // 构造，初始化
    public SimpleItemTouchHelperCallback(AddFastAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * 需要监听的是上下左右，所以方向我们设置上下左右
     * @param recyclerView
     * @param viewHolder
     * @return
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // All four drag directions are allowed, so an item can be dragged sideways as well as up
        // and down.
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // A swipe flag of 0 means no swipe is ever recognised, which matches
        // isItemViewSwipeEnabled returning false and is why onSwiped can stay empty.
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {
       // 回调adapter中的onItemMove方法
        mAdapter.onItemMove(source, target);
        // Returning true tells ItemTouchHelper that the move was accepted. It also assumes
        // onItemMove has already reordered the adapter's data.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }

    /**
     * 长按选中Item的时候开始调用
     * @param viewHolder
     * @param actionState
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // When a drag ends, this method is called with ACTION_STATE_IDLE and a null holder; the
        // check keeps that null from reaching onItemSelect.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // 通知Adapter
            mAdapter.onItemSelect(viewHolder);
        }
    }

    /**
     * 手指松开的时候还原高亮
     * @param recyclerView
     * @param viewHolder
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // 需要判断recyclerView是否正在计算布局
        if (!recyclerView.isComputingLayout()) {
            // 通知Adapter
            mAdapter.onItemClear(viewHolder);
        }
    }

    /**
     * 是否可以滑动，这里暂时不需要，所以返回false
     * @return
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    /**
     * 是否可以拖动它本身 长按的时候可以移动位置条目
     * @return
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }
}
