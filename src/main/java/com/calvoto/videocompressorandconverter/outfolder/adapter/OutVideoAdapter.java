/*
 * Shows one output video file per list row. It inflates the out_video_item layout and fills it
 * from the item at the holder's position in the list that OutFileAdapter holds. The adapter's
 * selected-path list switches each row between its selection overlay and its "more" button. A
 * thumbnail is loaded from the file's path, and row taps, long presses and "more" taps go to the
 * adapter's shared ViewDragCallback.
 */
package com.calvoto.videocompressorandconverter.outfolder.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import utils.FileUtils;

import com.calvoto.videocompressorandconverter.R;
import com.calvoto.videocompressorandconverter.helper.ThrottledClickListener;
import com.calvoto.videocompressorandconverter.outfolder.model.OutVideo;

import app.imageloader.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class OutVideoAdapter extends OutFileAdapter {


    public OutVideoAdapter(Context context) {
        super(context);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = inflater.inflate(R.layout.out_video_item, parent, false);
        return new VH(itemView);
    }


    public class VH extends FileViewHolder {
        @BindView(R.id.selected)
        FrameLayout mSelected;
        @BindView(R.id.iv_selected)
        ImageView mIVSelected;
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.duration)
        TextView mDuration;
        @BindView(R.id.date)
        TextView mTxtDate;
        @BindView(R.id.more)
        FrameLayout mMore;
        @BindView(R.id.thumb)
        ImageView mThumb;

        /**
         * The same object as itemView; it is used as the click target and as the view passed on
         * for "more" taps.
         */
        View rootView;

        VH(View itemView) {
            super(itemView);
            rootView = itemView;
            // Assigns the @BindView fields through OutVideoAdapter$VH_ViewBinding, which bind
            // relies on.
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void bind(int position) {
            OutVideo item = (OutVideo) getItem(position);
            // When there is no item, none of the views are touched, so the row keeps its previous
            // content.
            if (item == null) {
                return;
            }

            // Selection hides "more" and shows the overlay and check mark. INVISIBLE rather than
            // GONE keeps the row's layout fixed.
            boolean selected = isSelected(item.path);
            mSelected.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            mIVSelected.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            mMore.setVisibility(selected ? View.INVISIBLE : View.VISIBLE);

            mTitle.setText(FileUtils.getFileName(item.path));
            // The duration view shows the formatted file size with every space stripped.
            mDuration.setText(FileUtils.formatFileSize(item.size).replace(" ", ""));
            // A new formatter is made for each bind. Locale.US fixes the digits in the yyyy-MM-dd
            // text, and a Number argument is read as milliseconds since the epoch.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            mTxtDate.setText(format.format(item.dateModified));

            // The thumbnail request is made before the handlers are set; the three trailing nulls
            // are passed as the drawables argument values.
            ImageLoader.loadWithDrawables(itemView.getContext(), item.path, mThumb, null, null, null);

            // getAdapterPosition() is read when the tap happens, so a row that has since moved
            // reports its current position.
            rootView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (outerAdapter().clickListener != null) {
                        outerAdapter().clickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
            // Returns true to consume the long press only when a listener is there to receive it.
            rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (outerAdapter().clickListener != null) {
                        outerAdapter().clickListener.onItemLongClick(v, getAdapterPosition());
                        return true;
                    }
                    return false;
                }
            });

            // Reading the position once gives onMoreClick and the fallback onItemClick the same
            // value, and both receive the row rather than the button.
            mMore.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    int p = getAdapterPosition();
                    if (outerAdapter().clickListener != null) {
                        // "More" calls onItemClick only when onMoreClick returns false.
                        if(!outerAdapter().clickListener.onMoreClick(rootView, p)) {
                            outerAdapter().clickListener.onItemClick(rootView, p);
                        }
                    }
                }
            });
        }

        /**
         * Lets the anonymous handlers reach the enclosing adapter's current clickListener.
         */
        final OutVideoAdapter outerAdapter() {
            return OutVideoAdapter.this;

        }
    }

}
