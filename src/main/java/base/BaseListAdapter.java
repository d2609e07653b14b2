package base;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items. setItems diffs the new list against the shown one with
 * the given item callback and dispatches only the changes. The same class serves the imports of
 * listadapter.DiffListAdapter and recycler.DiffListAdapter; the subclasses name the hooks run
 * around a new list differently, so each of those names is called here.
 */
public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final DiffUtil.ItemCallback<T> diffCallback;
    private List<T> items;

    public BaseListAdapter(List<T> items, @NonNull DiffUtil.ItemCallback<T> diffCallback) {
        this.diffCallback = diffCallback;
        // A copy, so adding to or sorting the shown rows leaves the caller's list alone.
        this.items = items == null ? new ArrayList<T>() : new ArrayList<T>(items);
    }

    /**
     * The live list of shown rows.
     */
    public List<T> getItems() {
        return items;
    }

    public List<T> getCurrentList() {
        return items;
    }

    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * Shows the given list. Handing back the live list (after sorting it in place) redraws every
     * row; any other list is diffed against the shown one.
     */
    public void setItems(List<T> newItems) {
        if (newItems == null) newItems = new ArrayList<T>();

        onNewItems(newItems);
        onListSubmitted(newItems);
        pruneMissingSelections(newItems);

        if (newItems == items) {
            notifyDataSetChanged();
        } else {
            final List<T> oldItems = items;
            final List<T> nextItems = new ArrayList<T>(newItems);
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return oldItems.size();
                }

                @Override
                public int getNewListSize() {
                    return nextItems.size();
                }

                @Override
                public boolean areItemsTheSame(int oldPos, int newPos) {
                    T o = oldItems.get(oldPos), n = nextItems.get(newPos);
                    return o == n || (o != null && n != null && diffCallback.areItemsTheSame(o, n));
                }

                @Override
                public boolean areContentsTheSame(int oldPos, int newPos) {
                    T o = oldItems.get(oldPos), n = nextItems.get(newPos);
                    return o == n || (o != null && n != null && diffCallback.areContentsTheSame(o, n));
                }
            });
            items = nextItems;
            result.dispatchUpdatesTo(this);
        }

        if (items.isEmpty()) onItemsCleared(items);
        onItemsChanged(items);
        onItemsUpdated(items);
        onItemsLoaded(items);
        onListChanged(items);
    }

    /** After a new list is shown. */
    protected void onItemsLoaded(List<T> items) {
    }

    /** Before a new list is shown. */
    protected void onNewItems(List<T> newItems) {
    }

    /** Before a new list is shown. */
    protected void onListSubmitted(List<T> newItems) {
    }

    /** Before a new list is shown. */
    protected void pruneMissingSelections(List<T> newItems) {
    }

    /** After an empty list is shown. */
    protected void onItemsCleared(List<T> items) {
    }

    /** After a new list is shown. */
    protected void onItemsChanged(List<T> items) {
    }

    /** After a new list is shown. */
    protected void onItemsUpdated(List<T> items) {
    }

    /** After a new list is shown. */
    protected void onListChanged(List<T> items) {
    }
}
