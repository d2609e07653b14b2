/*
 * Fills a horizontal strip with evenly spaced frames of a video, sized so whole thumbnails span
 * the view's width. A load needs both a URI and a measured width; if either is missing it is
 * parked, and onSizeChanged replays it. The load runs on a new thread that reads the duration and
 * works out the thumbnail count, width and centering padding. It then fetches frames one at a time
 * and posts each ImageView to the main thread. The cancelled flag is checked between steps, and
 * the loading flag keeps a second worker from starting while one runs.
 */
package com.calvoto.videocompressorandconverter.rangeseekbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import utils.FileUtils;

import com.calvoto.videocompressorandconverter.R;

import java.io.File;
import java.io.IOException;

import media.FrameExtractor;

public class TimeLineView extends LinearLayout {

    /**
     * Created on the worker thread for each load and released in that worker's finally block.
     */
    private MediaMetadataRetriever retriever;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * -1 means not yet captured; onSizeChanged records the layout padding once, so every load adds
     * its centering offset to the same base and offsets don't pile up.
     */
    private int paddingLeftBase = -1;
    private int paddingRightBase = -1;

    /**
     * thumbWidth starts at thumbSize and may shrink so that whole thumbnails fill the width;
     * thumbHeight stays at thumbSize.
     */
    private int thumbWidth;
    private int thumbHeight;

    // current width of the view, set in onSizeChanged()
    private int viewWidth;

    // thumbnail size in pixels
    private int thumbSize;

    // fallback duration in milliseconds, used when the duration can't be read from the metadata
    private long fallbackDuration = 0;

    /**
     * Set by cancel() and checked by the worker and by addThumbnail; only init clears it, so once
     * it is set, later loads stop at their first check.
     */
    private boolean cancelled;
    /**
     * Records a load asked for before both a URI and a width were known, so that onSizeChanged can
     * start it.
     */
    private boolean pendingLoad;
    /**
     * True while a worker runs; each of the worker's exit paths clears it, and loadThumbnails
     * won't start another worker while it is set.
     */
    private boolean loading;

    private Uri videoUri;

    private void loadFrames() {

        // The thumbnail count depends on the width, so without a width or a URI the request is
        // parked instead of run.
        if (videoUri == null || viewWidth <= 0) {
            pendingLoad = true;
            return;
        }

        pendingLoad = false;
        // Old thumbnails are removed on the calling thread before the worker posts new ones.
        removeAllViews();
        loading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (cancelled) {
                        loading = false;
                        return;
                    }
                    retriever = new MediaMetadataRetriever();
                    try {
                        String path = FileUtils.getPath(getContext(), videoUri);
                        // A URI that resolves to no path ends the load with no thumbnails.
                        if (TextUtils.isEmpty(path)) {
                            loading = false;
                            return;
                        }
                        File originalFile = new File(path);
                        // A failure here is swallowed and the worker goes on.
                        retriever.setDataSource(originalFile.getAbsolutePath());
                    } catch (RuntimeException ignored) {
                    }
                    if (cancelled) {
                        loading = false;
                        return;
                    }
                    long videoLengthInUs = 0;
                    try {
                        // The metadata gives milliseconds as text, and multiplying by 1000 gives
                        // microseconds for frame lookup; a null value makes parseLong throw
                        // NumberFormatException, which leaves the length at 0.
                        videoLengthInUs = Long.parseLong(
                                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
                                * 1000;
                    } catch (NumberFormatException ignored) {
                    }
                    if (videoLengthInUs <= 0) {
                        // duration unknown - fall back to the value passed by the caller
                        videoLengthInUs = fallbackDuration * 1000;
                    }
                    thumbWidth = thumbSize;
                    thumbHeight = thumbSize;

                    // E.g. viewWidth 1000 and thumbSize 150: 6 fit with 100 px left over, so the
                    // count becomes 7 and thumbWidth becomes 1000/7 = 142, leaving 6 px, or 3 px
                    // of padding on each side.
                    int thumbnailsCount = viewWidth / thumbWidth;
                    int remainingSpace = viewWidth % thumbWidth;
                    if (remainingSpace > 0) {
                        thumbnailsCount++;
                        thumbWidth = viewWidth / thumbnailsCount;

                        remainingSpace = viewWidth % thumbWidth;
                        remainingSpace = remainingSpace / 2;

                        final int offset = remainingSpace;
                        // Padding changes the view, so it is applied on the main thread.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                setPadding(paddingLeftBase + offset,
                                        getPaddingTop(),
                                        paddingRightBase + offset,
                                        getPaddingBottom());
                            }
                        });
                    }

                    // Frames are taken at equal steps starting from 0. For example, a 10 s video
                    // with 8 thumbnails puts them 1,250,000 us apart. With no readable duration
                    // and a fallbackDuration of 0, every frame is requested at time 0.
                    long thumbnailInterval = videoLengthInUs / thumbnailsCount;

                    // The frame extractor takes the file path, not the retriever opened above.
                    String path = FileUtils.getPath(getContext(), videoUri);

                    for (int i = 0; i < thumbnailsCount; i++) {
                        if (cancelled) {
                            loading = false;
                            return;
                        }

                        // Frame i is requested at i * thumbnailInterval microseconds, with the
                        // current thumbnail width and height.
                        Bitmap bmp = FrameExtractor.getFrameAtTime(getContext(), path, i * thumbnailInterval, thumbWidth, thumbHeight);

                        if (cancelled) {
                            loading = false;
                            return;
                        }

                        // Posts go out in loop order, so the thumbnails are added left to right.
                        addThumbnail(bmp);
                    }

                } catch (Throwable ignored) {

                } finally {
                    // Runs on every exit, including the cancel returns and swallowed errors, so
                    // the retriever is always released.
                    if (retriever != null) {
                        try {
                            retriever.release();
                        } catch (RuntimeException | IOException ignored) {
                        }
                    }
                }
                loading = false;
            }
        }).start();
    }

    private void addThumbnail(final Bitmap bitmap) {

        if (cancelled) {
            return;
        }

        synchronized (this) {
            // Child views can only be added on the main thread, so each thumbnail is posted; the
            // runnable reads thumbWidth and thumbHeight when it runs.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ImageView imageView = new ImageView(getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageBitmap(bitmap);
                    // Each child is thumbWidth by thumbHeight, and CENTER_CROP fills it by
                    // cropping the bitmap where the aspect ratios differ.
                    LayoutParams params = new LayoutParams(thumbWidth, thumbHeight);
                    addView(imageView, params);

                }
            });
        }
    }


    private void init() {
        cancelled = false;
        loading = false;
        setOrientation(LinearLayout.HORIZONTAL);
        // Side of a square thumbnail, taken from the same dimension as the seek bar's height.
        thumbSize = getContext().getResources().getDimensionPixelOffset(R.dimen.range_seek_height);
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only width matters here, since the thumbnail count depends on width alone.
        if (w != oldw) {
            viewWidth = w;
            if (paddingLeftBase == -1) {
                paddingLeftBase = getPaddingLeft();
                paddingRightBase = getPaddingRight();
            }
            // load thumbnails that were requested before the view had a width
            if (pendingLoad) {
                loadThumbnails();
            }
        }
    }

    public void cancel() {
        // A frame fetch already under way isn't interrupted; the worker returns at its next check.
        cancelled = true;
    }

    public void loadThumbnails() {
        // A call made while a load runs is ignored, so a URI set mid-load shows only after a later
        // call.
        if (!loading) {
            loadFrames();
        }
    }

    public void setVideoUri(Uri videoUri, boolean autoload) {
        // Passes a fallback of 0 ms, so a file whose duration can't be read gets no usable
        // fallback.
        setVideoUri(videoUri, 0, autoload);
    }

    /**
     * fallbackDuration is in milliseconds and is used only when the file's duration can't be read.
     * With autoload false, the caller must call loadThumbnails.
     */
    public void setVideoUri(Uri videoUri, long fallbackDuration, boolean autoload) {
        this.videoUri = videoUri;
        // Stored before any load starts, since the worker reads it when the metadata duration is
        // missing.
        this.fallbackDuration = fallbackDuration;
        if (autoload) {
            loadThumbnails();
        }
    }
    
    public TimeLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
}
