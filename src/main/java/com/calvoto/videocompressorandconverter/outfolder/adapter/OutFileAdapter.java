/*
 * Base adapter for output-file lists. It keeps a list of selected file paths alongside the item
 * list from BaseListAdapter and tells RecyclerView which rows changed. Subclasses supply
 * onCreateViewHolder and a FileViewHolder whose bind draws one row; onBindViewHolder passes
 * straight to it. The selection is changed by selectAll, toggleSelection, removeFile,
 * removeMissingFiles and the pruneMissingSelections hook, while getters such as getSelectedCount
 * empty it when the current list is empty. The DiffUtil callback treats two items as the same file
 * when their paths match.
 */
package com.calvoto.videocompressorandconverter.outfolder.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import utils.FileUtils;

import base.BaseListAdapter;

import view.ViewDragCallback;

import com.calvoto.videocompressorandconverter.outfolder.model.OutFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class OutFileAdapter extends BaseListAdapter<OutFile, RecyclerView.ViewHolder>
{
  /**
   * May be null; every holder handler checks it before calling.
   */
  protected ViewDragCallback clickListener;
  protected final LayoutInflater inflater;
  /**
   * Holds path strings. contains and remove on it compare with String.equals, not
   * FileUtils.isSamePath.
   */
  private final List selectedPaths;

  /**
   * A single stateless callback shared by every adapter instance.
   */
  private static final OutFileDiffCallback diffCallback = new OutFileDiffCallback();

  public OutFileAdapter(Context context)
  {
    // The adapter starts with no list; rows appear once the base class is given one.
    super(null, diffCallback);
    selectedPaths = new ArrayList();
    inflater = LayoutInflater.from(context);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    // Every holder built by a subclass must extend FileViewHolder, or this cast throws
    // ClassCastException.
    bindViewHolder((FileViewHolder) holder, position);
  }

  @Override
  protected void onItemsLoaded(List list)
  {
  }

  // ----------------------------
  // UI Actions
  // ----------------------------

  public void selectAll(boolean select)
  {
    // With no rows, the whole selection is dropped and the method returns before the per-row loop.
    List list = getCurrentList();
    if (list == null || list.isEmpty())
    {
      boolean changed = !selectedPaths.isEmpty();
      selectedPaths.clear();
      if (changed) {
        notifyItemRangeChanged(0, list.size());
      }
      return;
    }


    int itemCount = list.size();
    // Only rows whose state actually flips are notified. For 5 rows with 2 selected,
    // selectAll(true) adds 3 paths and notifies those 3 rows.
    for (int i = 0; i < itemCount; i++) {
      OutFile file = (OutFile) list.get(i);
      boolean itemChanged = false;

      // The contains check keeps each path in the selection at most once.
      if (select) {
        if (!selectedPaths.contains(file.path)) {
          selectedPaths.add(file.path);
          itemChanged = true;
        }
      } else {
        if (selectedPaths.contains(file.path)) {
          selectedPaths.remove(file.path);
          itemChanged = true;
        }
      }

      if (itemChanged)
        notifyItemChanged(i);

    }
  }

  /**
   * Removes the matching row nearest the end of the list, and takes that path out of the
   * selection, then notifies that single position. An empty list also empties the selection, while
   * an empty path changes nothing.
   */
  public void removeFile(String path) {
    List list = getCurrentList();
    if (list == null || list.isEmpty()) {
      selectedPaths.clear();
      return;
    }
    if (TextUtils.isEmpty(path)) {
      return;
    }

    // Stays -1 when no row matches, and then no notification is sent.
    int removedPos = -1;

    for (int i = list.size() - 1; i >= 0; i--) {
      OutFile file = (OutFile) list.get(i);
      if (file != null && FileUtils.isSamePath(path, file.path)) {
        // remove in display list
        list.remove(i);
        removedPos = i;

        // clear selection if needed
        selectedPaths.remove(path);

        break;
      }
    }

    // notify adapter changes
    if (removedPos != -1) {
      notifyItemRemoved(removedPos);
    }
  }


  /**
   * Flips the path's membership, then looks for its row. If no row has that path, it is removed
   * again, so the path ends unselected and the method returns false. The return value is the
   * path's final selection state.
   */
  public boolean toggleSelection(String path) {
    if (TextUtils.isEmpty(path)){
      return false;}

    if (selectedPaths.contains(path)) {
      selectedPaths.remove(path);
    } else {
      selectedPaths.add(path);
    }

    // Update the specific item
    List list = getCurrentList();

    int pos = -1;
    for (int i = list.size() - 1; i >= 0; i--) {
      if (FileUtils.isSamePath(((OutFile) list.get(i)).path, path)) {
        pos = i;
        break;
      }
    }

    // Only the matching row is rebound, which redraws its overlay from isSelected.
    if (pos != -1) {
      notifyItemChanged(pos);
    } else {
      selectedPaths.remove(path);

    }

    // Return the new selection state
    return selectedPaths.contains(path);
  }

  public void setClickListener(ViewDragCallback clickListener) {

    this.clickListener = clickListener;
  }

  // ----------------------------
  // Selection State Support
  // ----------------------------

  protected boolean isSelected(String path) {
    // Null or empty paths are never reported as selected.
    return !TextUtils.isEmpty(path) && selectedPaths.contains(path);
  }

  /**
   * Swaps the last row whose path matches oldPath for a copy of newFile at the same index, then
   * rebinds that row. The call does nothing when oldPath is empty or newFile is null.
   */
  public void replaceFile(String oldPath, OutFile newFile) {
    if (TextUtils.isEmpty(oldPath) || newFile == null) {
      return;
    }

    List currentList = getCurrentList();

    int pos = -1;

    for (int i = currentList.size() - 1; i >= 0; i--) {
      if (FileUtils.isSamePath(oldPath, ((OutFile) currentList.get(i)).path)) {
        currentList.remove(i);
        OutFile fileCopy = newFile.copy();
        currentList.add(i, fileCopy);
        pos = i;
        break;
      }
    }

    // Notify adapter position update
    if (pos != -1) {
      notifyItemChanged(pos);
    }
  }

  /**
   * Returns 0 whenever the current list is null or empty, because the selection is cleared first.
   */
  public int getSelectedCount() {
    List list = getCurrentList();

    if (list == null || list.isEmpty()) {

      selectedPaths.clear();
    }

    return selectedPaths.size();
  }

  @Override
  protected void pruneMissingSelections(List newItems) {
    // An empty new list clears the whole selection without any path comparisons.
    if (newItems.isEmpty()) {
      selectedPaths.clear();
      return;
    }

    // Only paths that the new list still holds stay selected. The loop runs backwards so that
    // removing by index does not skip entries.
    for (int i = selectedPaths.size() - 1; i >= 0 ; i--) {
      boolean listed = false;
      for (Object item : newItems) {
        // Once listed is true it stays true. Example: selection ["a", "b"] and new items [a]:
        // index 1 ("b") is removed and index 0 is kept.
        listed = listed || FileUtils.isSamePath((String) selectedPaths.get(i), ((OutFile) item).path);
      }
      if (!listed) {
        selectedPaths.remove(i);
      }
    }
  }


  /**
   * Drops rows whose file no longer exists on disk, and null rows, taking their paths out of the
   * selection.
   */
  public void removeMissingFiles() {
    List list = getCurrentList();
    if (list == null || list.isEmpty()) {

      selectedPaths.clear();
      return;
    }

    // Walking backwards keeps the indices of rows not yet visited valid, so each
    // notifyItemRemoved(i) names the row's position at that moment. With rows 0 to 3 and rows 1
    // and 3 missing, 3 is removed first, then 1.
    for (int i = list.size() - 1; i >= 0; i--) {
      OutFile item = (OutFile) list.get(i);

      if (item == null || !new File(item.path).exists()) {
        if (item != null) {
          selectedPaths.remove(item.path);
        }
        list.remove(i);
        notifyItemRemoved(i);
      }
    }
  }


  /**
   * Returns the field itself rather than a copy, so changes the caller makes to it change the
   * adapter's selection.
   */
  public List getSelectedPaths() {
    List list = getCurrentList();

    if (list == null || list.isEmpty()) {

      selectedPaths.clear();
    }

    return selectedPaths;
  }
  /**
   * Goes through selectAll(false), so only rows that were selected are rebound.
   */
  public void clearSelection()
  {
    selectAll(false);
  }

  public boolean isAllSelected() {
    List list = getCurrentList();

    if (list == null || list.isEmpty()) {
      selectedPaths.clear();

      return false;
    }

    // Compares counts only; that matches "every row selected" as long as each selected path
    // belongs to a row and appears once.
    return selectedPaths.size() == list.size();
  }

  // ----------------------------
  // DiffUtil
  // ----------------------------

  private static class OutFileDiffCallback extends DiffUtil.ItemCallback
  {
    /**
     * Rows are matched across list updates by path alone.
     */
    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
      return isSameFile((OutFile) oldItem, (OutFile) newItem);
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
      return isContentSame((OutFile) oldItem, (OutFile) newItem);
    }

    /**
     * A row is rebound when its MIME type, modification time or size changes, even though its path
     * is the same.
     */
    public boolean isContentSame(OutFile oldItem, OutFile newItem) {
      return FileUtils.isSamePath(oldItem.path, newItem.path)
              && TextUtils.equals(oldItem.mimeType, newItem.mimeType)
              && oldItem.dateModified == newItem.dateModified
              && oldItem.size == newItem.size;
    }

    public boolean isSameFile(OutFile oldItem, OutFile newItem) {
      return FileUtils.isSamePath(oldItem.path, newItem.path);
    }
  }

  // ----------------------------
  // ViewHolder
  // ----------------------------

  protected static abstract class FileViewHolder extends RecyclerView.ViewHolder
  {
    public FileViewHolder(View itemView) {
      super(itemView);
    }

    /**
     * Draws the item at the given adapter position into this holder's views.
     */
    protected abstract void bind(int position);
  }

  /**
   * Being final, this dispatch to holder.bind cannot be changed by subclasses.
   */
  public final void bindViewHolder(FileViewHolder holder, int position)
  {
    holder.bind(position);
  }
}
