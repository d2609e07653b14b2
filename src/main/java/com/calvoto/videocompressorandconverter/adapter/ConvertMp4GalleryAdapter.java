/*
 * RecyclerView adapter for non-MP4 videos with search, sorting and per-row actions. Items live in
 * BaseListAdapter with a DiffUtil callback keyed on path. VideoFilter builds results from the
 * fullList snapshot and publishes them with setItems, while sortBy reorders both the shown list
 * and the snapshot. Each row shows name, size and duration and loads a thumbnail. A tap goes to
 * the OnVideoClickListener, and the more button or a long press opens an options dialog. Deleting
 * through DeleteFileActivity removes the row through removeVideo.
 */
package com.calvoto.videocompressorandconverter.adapter;

import ui.FileOpener;
import ui.DetailsDialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import utils.FileUtils;

import base.BaseListAdapter;

import com.calvoto.videocompressorandconverter.R;
import com.calvoto.videocompressorandconverter.activity.DeleteFileActivity;
import com.calvoto.videocompressorandconverter.helper.BitmapCache;
import com.calvoto.videocompressorandconverter.helper.MediaFileUtils;
import com.calvoto.videocompressorandconverter.helper.NonMp4VideoSorter;
import com.calvoto.videocompressorandconverter.helper.RingtoneHelper;
import com.calvoto.videocompressorandconverter.helper.ThrottledClickListener;
import com.calvoto.videocompressorandconverter.model.NonMp4Video;

import app.imageloader.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Filterable list of non-MP4 videos. getItems() is what is displayed; fullList keeps the full
 * list once filtering has started, and each filter pass works on a copy of it.
 */
public class ConvertMp4GalleryAdapter extends BaseListAdapter<NonMp4Video,
    ConvertMp4GalleryAdapter.ViewHolder> implements Filterable
{
    /**
     * Static and stateless, so one instance serves every adapter.
     */
    private static final VideoDiffCallback diffCallback = new VideoDiffCallback();
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Guards copies and changes of fullList, because performFiltering runs on the Filter's worker
     * thread while sorting and removal run on the UI thread.
     */
    private final Object lock = new Object();

    public interface OnVideoClickListener
    {
        void onVideoClick(NonMp4Video video);
    }

    private static class VideoDiffCallback extends DiffUtil.ItemCallback<NonMp4Video>
    {
        /**
         * A row's identity is its path, compared with FileUtils.isSamePath rather than plain
         * string equality.
         */
        @Override public boolean areItemsTheSame(NonMp4Video oldItem, NonMp4Video newItem)
        {
            return FileUtils.isSamePath(oldItem.path, newItem.path);
        }

        /**
         * For the same path, a change in date added, size, name or duration rebinds the row in
         * place instead of treating it as a move.
         */
        @Override public boolean areContentsTheSame(NonMp4Video oldItem, NonMp4Video newItem)
        {
            return FileUtils.isSamePath(oldItem.path, newItem.path) &&
                oldItem.dateAdded == newItem.dateAdded &&
                oldItem.size == newItem.size &&
                TextUtils.equals(oldItem.name, newItem.name) &&
                oldItem.duration == newItem.duration;
        }
    }

    private class VideoFilter extends Filter
    {
        @Override protected FilterResults performFiltering(CharSequence constraint)
        {
            FilterResults res = new FilterResults();

            // The first search takes a snapshot of the items then shown, and every later search
            // filters that snapshot, not the narrowed list. For example, with 10 videos, searching
            // "a" may show 3, and an empty query then restores all 10.
            if (fullList == null)
            {
                synchronized (lock)
                {
                    fullList = new ArrayList<NonMp4Video>(getItems());
                }
            }

            if (constraint == null || constraint.length() == 0)
            {
                ArrayList<NonMp4Video> fl;
                synchronized (lock)
                {
                    fl = new ArrayList<NonMp4Video>(fullList);
                }

                res.values = fl;
                res.count = fl.size();
                return res;
            }

            // Lowercased with the default locale, as each name is below, so matching ignores case.
            String query = constraint.toString().toLowerCase();
            int count;
            ArrayList<NonMp4Video> fl;

            synchronized (lock)
            {
                fl = new ArrayList<NonMp4Video>(fullList);
            }

            count = fl.size();
            ArrayList<NonMp4Video> filterList = new ArrayList<NonMp4Video>();

            for (int i = 0; i < count; i++)
            {
                NonMp4Video video = fl.get(i);
                String name = video.name.toLowerCase();

                // A name containing the query anywhere is added at once; for example, "cat"
                // matches "My Cat Video.avi".
                if (name.contains(query))
                {
                    filterList.add(video);
                }
                else
                {
                    // Otherwise each space-separated word is tested in turn, and the first
                    // matching word adds the video once before breaking out.
                    String[] words = name.split(" ");

                    for (int z = 0; z < words.length; z++)
                    {
                        String word = words[z];

                        if (word.toLowerCase().contains(query))
                        {
                            filterList.add(video);
                            break;
                        }
                    }
                }
            }

            res.values = filterList;
            res.count = filterList.size();
            return res;
        }

        @Override protected void publishResults(CharSequence constraint, FilterResults result)
        {
            // Runs on the UI thread. The cast relies on performFiltering always storing a list of
            // NonMp4Video in values.
            List<NonMp4Video> filterList = (List<NonMp4Video>) result.values;
            setItems(filterList);
        }
    }

    /**
     * When false, onNewItems drops the search snapshot instead of re-sorting it.
     */
    private boolean sortEnabled;
    /**
     * Null until the first search. onNewItems resets it to null when sorting is off or the
     * snapshot is empty, so the next search takes a fresh snapshot.
     */
    private ArrayList fullList;
    private OnVideoClickListener listener;
    private VideoFilter filter;
    /**
     * A menu item id, R.id.sort_date by default, turned into a comparator by
     * NonMp4VideoSorter.forSortOption.
     */
    private int sortOrder;
    private final BitmapCache bitmapCache;

    public ConvertMp4GalleryAdapter(Context context, List<NonMp4Video> items)
    {
        super(items, diffCallback);
        inflater = LayoutInflater.from(context);
        this.context = context;

        bitmapCache = new BitmapCache(context);
        sortOrder = R.id.sort_date;
    }

    public void setSortEnabled(boolean enabled)
    {
        this.sortEnabled = enabled;
    }

    public void setOnVideoClickListener(OnVideoClickListener listener)
    {
        this.listener = listener;
    }

    @Override protected void onNewItems(List<NonMp4Video> newItems)
    {
        // With sorting off or no usable snapshot, the snapshot is dropped; otherwise it is kept
        // and re-sorted by the current order.
        if (!sortEnabled || fullList == null || fullList.isEmpty())
        {
            fullList = null;
            return;
        }

        if (fullList.size() > 1)
        {
            Collections.sort(fullList, NonMp4VideoSorter.forSortOption(sortOrder));
        }
    }

    @Override protected void onItemsUpdated(List<NonMp4Video> newItems)
    {

    }

    @NonNull @Override public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type)
    {
        View v = inflater.inflate(R.layout.non_mp4_video_item, parent, false);
        return new ViewHolder(v);
    }

    @Override public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        bindHolder(holder, position);
    }

    /**
     * Public so callers can bind a holder outside onBindViewHolder.
     */
    public void bindHolder(ViewHolder holder, int position)
    {
        holder.bindVideo(getItem(position));
    }

    private void removeVideo(String filePath)
    {
        List<NonMp4Video> items = getItems();

        if (items == null)
        {
            return;
        }

        synchronized (lock)
        {
            int count = items.size();

            // Walks backwards and stops at the first matching path, removing that row by index and
            // notifying RecyclerView of just that removal.
            for (int i = count - 1; i >= 0; i--)
            {
                NonMp4Video video = items.get(i);

                if (video == null)
                {
                    continue;
                }

                if (FileUtils.isSamePath(video.path, filePath))
                {
                    items.remove(i);
                    notifyItemRemoved(i);

                    // The search's full list loses it too, so a later search does not bring it back.
                    if (fullList != null)
                    {
                        fullList.remove(video);
                    }
                    break;
                }
            }
        }
    }

    public void sortBy(int sortOption)
    {
        // Sorts the shown list and the snapshot in place with the same comparator, so a later
        // search keeps the chosen order. Lists with fewer than two items are left alone, and
        // setItems then refreshes the adapter.
        synchronized (lock)
        {
            Comparator<NonMp4Video> comparator = NonMp4VideoSorter.forSortOption(sortOption);
            List<NonMp4Video> list = getItems();

            if (list != null && list.size() > 1)
            {
                Collections.sort(list, comparator);
            }

            if (fullList != null && fullList.size() > 1)
            {
                Collections.sort(fullList, comparator);
            }

            sortOrder = sortOption;
            setItems(list);
        }
    }

    public int getSortOrder()
    {
        return sortOrder;
    }

    @Override public Filter getFilter()
    {
        // Created lazily, and one instance is reused for the life of the adapter.
        if (filter == null)
        {
            filter = new VideoFilter();
        }

        return filter;
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.video_thumb) AppCompatImageView mThumb;
        @BindView(R.id.video_duration) AppCompatTextView mDuration;
        @BindView(R.id.video_title) AppCompatTextView mTitle;
        @BindView(R.id.video_size) AppCompatTextView mSize;
        @BindView(R.id.more) FrameLayout mMore;
        View rootView;

        private class MoreOptionsClickListener extends ThrottledClickListener
        {
            @Override public void onThrottledClick(final View view)
            {
                // The position is read at click time rather than bind time, so it follows rows
                // that have moved since binding.
                final NonMp4Video video = getOuter().getItem(getAdapterPosition());
                final Context ctx = view.getContext();

                if (ctx == null)
                {
                    return;
                }

                // Options come from R.array.video_options with null entries removed. When none are
                // left, the file opens directly. Otherwise dialog indexes 0 to 3 mean open, share,
                // delete and details, so the array's order must match.
                List<String> items = new ArrayList<>(Arrays.asList(ctx.getResources().getStringArray(
                    R.array.video_options)));
                MediaFileUtils.removeNullItems(items);

                if (items.isEmpty())
                {
                    // Casts the adapter's context, so the adapter must be built with an
                    // AppCompatActivity.
                    FileOpener.openFile((AppCompatActivity) context, video.path,
                        RingtoneHelper.getDisplayName(context, video.path));
                    return;
                }

                final CharSequence[] listItems = items.toArray(new String[0]);

                new AlertDialog.Builder(ctx).setItems(listItems, new DialogInterface
                    .OnClickListener()
                {
                    @Override public void onClick(DialogInterface dialog, int which)
                    {
                        if (which == 0)
                        {
                            FileOpener.openFile((AppCompatActivity) context, video.path,
                                RingtoneHelper.getDisplayName(context, video.path));
                        }
                        else if (which == 1)
                        {
                            Intent shareIntent = MediaFileUtils.createSendIntentForPath(ctx, video.path);

                            // Shares only when some app can handle the send intent; otherwise a
                            // toast says no app is available.
                            if (shareIntent != null && shareIntent.resolveActivity(ctx.getPackageManager()) != null)
                            {
                                ctx.startActivity(Intent.createChooser(shareIntent, ctx.getString(
                                    R.string.share_using)));
                            }
                            else
                            {
                                MediaFileUtils.showToastText(ctx.getApplicationContext(),
                                    ctx.getString(R.string.intent_no_apps_share_file), true);
                            }
                        }
                        else if (which == 2)
                        {
                            // The listener is set before DeleteFileActivity starts. An OK result
                            // carries the deleted paths as a String array in msg.obj, and only the
                            // first is removed from the list.
                            DeleteFileActivity.setResultListener(new DeleteFileActivity.ResultListener() {
                                @Override public void onResult(Message msg)
                                {
                                    if (msg == null)
                                    {
                                        return;
                                    }

                                    if (msg.what == Activity.RESULT_OK)
                                    {
                                        String[] result = (String[]) msg.obj;
                                        removeVideo(result[0]);
                                    }
                                }
                            });

                            DeleteFileActivity.start(context, true, video.path);
                        }
                        else if (which == 3)
                        {
                            DetailsDialog.show((AppCompatActivity) context, video.path,
                                context.getString(R.string.info));
                        }
                    }
                }).create().show();
            }
        }

        /**
         * Lets the nested listener classes reach the adapter's items.
         */
        final ConvertMp4GalleryAdapter getOuter()
        {
            return ConvertMp4GalleryAdapter.this;
        }

        private ViewHolder(View view)
        {
            super(view);
            rootView = view;
            ButterKnife.bind(this, view);
        }

        private void bindVideo(final NonMp4Video video)
        {
            if (video == null)
            {
                return;
            }

            // The size shown comes from the file on disk, not from video.size. Spaces are stripped
            // from the formatted text, so a result such as "12 MB" becomes "12MB".
            File decodedFile = new File(video.path);
            String fileName = video.name;
            long duration = video.duration;
            long sizeRaw = decodedFile.length();
            String size = FileUtils.formatFileSize(sizeRaw).replace(" ", "");
            mSize.setText(size);
            mTitle.setText(fileName);
            mDuration.setText(fileName);
            mDuration.setText(MediaFileUtils.formatDuration(duration));

            long fileSize = decodedFile.length();

            ImageLoader.loadWithDrawables(itemView.getContext(), video.path,
                mThumb, null, null, null);

            // Listeners are set again on every bind because holders are recycled for other videos.
            mMore.setOnClickListener(new MoreOptionsClickListener());

            rootView.setOnClickListener(new ThrottledClickListener()
            {
                @Override public void onThrottledClick(View v)
                {
                    if (listener != null)
                    {
                        final NonMp4Video video = getOuter().getItem(getAdapterPosition());

                        if (video != null)
                        {
                            listener.onVideoClick(video);
                        }
                    }
                }
            });

            // A long press acts like the more button and consumes the event.
            rootView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override public boolean onLongClick(View v)
                {
                    mMore.callOnClick();
                    return true;
                }
            });
        }
    }
}
