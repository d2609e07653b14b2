/*
 * Shows a list of MediaItem rows, each with a thumbnail, a formatted duration and a file size
 * without spaces. A shared DiffUtil callback is passed to BaseListAdapter to match items by id and
 * compare path, duration and size. onListChanged shows the optional empty view only while the list
 * is empty. Each inner ViewHolder reads the item, formatter and listener from its outer adapter.
 * Row clicks and long clicks go to the ItemActionListener if one is set.
 */
package com.calvoto.videocompressorandconverter.adapter;

import model.MediaItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import utils.FileUtils;

import base.BaseListAdapter;

import com.calvoto.videocompressorandconverter.R;

import app.imageloader.ImageLoader;

import java.io.File;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class VideoListAdapter
        extends BaseListAdapter<MediaItem, VideoListAdapter.ViewHolder> {

    private static final ItemDiffCallback diffCallback = new ItemDiffCallback();

    private final LayoutInflater inflater;
    /**
     * Reused by formatter as its output buffer, so formatDuration must clear it before each use.
     */
    private final StringBuilder formatBuilder;
    private final Formatter formatter;

    private View emptyView;
    private ItemActionListener itemListener;

    public VideoListAdapter(Context context, @NonNull List<MediaItem> items) {
        super(items, diffCallback);

        inflater = LayoutInflater.from(context);

        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.US);
    }

    /**
     * Takes milliseconds. For example, 3725000 gives dur 3725, hours 1, minutes 2, seconds 5, so
     * "1:02:05". 605000 gives "10:05". 65000 gives "1:05", with no leading zero on minutes below
     * ten.
     */
    private String formatDuration(int duration) {
        final int dur = duration / 1000;
        final int ms = duration % 1000;
        final int seconds = dur % 60;
        final int minutes = (dur / 60) % 60;
        final int hours = dur / 3600;
        // Without this reset the formatter would append to the text from the previous call.
        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : minutes >= 10 ? formatter.format("%02d:%02d", minutes, seconds).toString()
                : formatter.format("%01d:%02d", minutes, seconds).toString();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        bindItemView(holder, position);
    }

    @Override
    protected void onListSubmitted(List<MediaItem> items) {
    }

    /**
     * Starts hidden. onListChanged later shows it when the list is empty.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        if (emptyView != null) {
            this.emptyView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.gallery_video_item, parent, false);
        return new ViewHolder(v);
    }

    public void bindItemView(ViewHolder holder, int pos) {
        holder.bindItem(pos);
    }

    public void setItemActionListener(ItemActionListener listener) {
        itemListener = listener;
    }

    @Override
    protected void onListChanged(final List<MediaItem> items) {
        if (emptyView != null) {
            emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public interface ItemActionListener {
        void onItemClick(View holder, int position);

        boolean onItemLongClick(View holder, int position);
    }

    /**
     * Stateless, so one static instance is shared by all adapters.
     */
    private static class ItemDiffCallback extends DiffUtil.ItemCallback {
        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            return areItemsSame((MediaItem) oldItem, (MediaItem) newItem);
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            return areContentsSame((MediaItem) oldItem, (MediaItem) newItem);
        }

        public boolean areContentsSame(MediaItem oldItem, MediaItem newItem) {
            // Any change in path, duration or size makes DiffUtil treat the row as changed and
            // rebind it.
            return FileUtils.isSamePath(oldItem.path, newItem.path) &&
                    oldItem.duration == newItem.duration && oldItem.size == newItem.size;
        }

        public boolean areItemsSame(MediaItem oldItem, MediaItem newItem) {
            return oldItem.id == newItem.id;
        }
    }

    /**
     * Non-static, so bindItem can use the adapter's getItem, formatDuration and itemListener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.video_thumb)
        AppCompatImageView mThumb;
        @BindView(R.id.video_duration)
        AppCompatTextView mVidDuration;
        @BindView(R.id.video_size)
        AppCompatTextView mVideoSize;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void bindItem(int position) {
            final MediaItem item = getItem(position);
            // A missing item leaves the row showing whatever it held before.
            if (item == null) return;

            final long duration = item.duration;
            String path = item.path;

            // The empty-path fallback is used only for the size lookup. A path with no file behind
            // it gives a length of 0.
            if (path == null) path = "";
            mVidDuration.setText(formatDuration((int) duration));
            mVideoSize.setText(FileUtils.formatFileSize(new File(path).length()).replaceAll(" ", ""));
            ImageLoader.loadWithDrawables(itemView.getContext(), item.path, mThumb, null, null, null);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        // getAdapterPosition is read at click time, so the position stays right
                        // after items are inserted or removed. A position captured during binding
                        // could be stale.
                        itemListener.onItemClick(itemView, getAdapterPosition());
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returns false when no listener is set, so the long click is not consumed.
                    return itemListener != null && itemListener.onItemLongClick(itemView, getAdapterPosition());
                }
            });
        }
    }
}
