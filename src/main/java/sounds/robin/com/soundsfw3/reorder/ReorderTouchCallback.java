package sounds.robin.com.soundsfw3.reorder;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Drags rows up and down the reorder list; each move is made in the activity's items, shown by
 * its adapter and saved as the new order.
 */
final class ReorderTouchCallback extends ItemTouchHelper.Callback {
    private final SoundReorderActivity activity;

    ReorderTouchCallback(SoundReorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        List items = SoundReorderActivity.accessItems(activity);
        items.add(to.getAdapterPosition(), items.remove(from.getAdapterPosition()));
        SoundReorderActivity.accessAdapter(activity).notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
        SoundReorderActivity.accessSaveOrder(activity, items);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
