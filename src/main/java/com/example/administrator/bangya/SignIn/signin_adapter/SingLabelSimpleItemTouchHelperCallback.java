/*
 * Connects an ItemTouchHelper to LabeAdapter. A long press starts a drag in any of four
 * directions, swiping is turned off, and each move is handed to onItemMove. The adapter enlarges
 * the row when a drag starts and restores it in clearView.
 */
package com.example.administrator.bangya.SignIn.signin_adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SingLabelSimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private LabeAdapter mAdapter;

    public SingLabelSimpleItemTouchHelperCallback(LabeAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        final int swipeFlags = 0;

        return makeMovementFlags(dragFlags, swipeFlags);
    }


    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder srcHolder, @NonNull RecyclerView.ViewHolder targetHolder) {
        // Notify the adapter of the move
        mAdapter.onItemMove(srcHolder,targetHolder);
        // Returning true tells ItemTouchHelper the move was applied, including when the adapter
        // skipped an out-of-range swap.
        return true;

    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
    }
    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // ItemTouchHelper passes a null holder when the state turns idle, so this check also keeps
        // onItemSelect from receiving null.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            mAdapter.onItemSelect(viewHolder);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (!recyclerView.isComputingLayout()) {  //不在布局计算时才去还原选中状态
            mAdapter.onItemClear(viewHolder);
        }
    }

}
