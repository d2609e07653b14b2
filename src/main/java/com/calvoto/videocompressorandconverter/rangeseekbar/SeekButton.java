/*
 * Turns a press-and-hold into repeated seek steps. A press swaps in a pressed background, reports
 * start and one step right away, and queues two delayed messages on a main-thread handler: a
 * self-renewing repeat and a one-time long-press flag. The repeat message reposts itself slowly
 * until the flag is set, then quickly. Release or cancel removes both messages, clears the flag,
 * restores the background and reports the end.
 */
package com.calvoto.videocompressorandconverter.rangeseekbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.calvoto.videocompressorandconverter.R;

public class SeekButton extends FrameLayout {

    /**
     * Receives start, step and end callbacks keyed by this view's id; each call site checks for
     * null, so with no listener a press only changes the background.
     */
    private SeekListener seekListener;
    /**
     * Milliseconds: the first repeat comes 200 after the press, repeats stay 200 apart until the
     * long-press mark at 1000 sets longPressed, and then come every 50.
     */
    private final long initialDelay = 200;
    private final long repeatInterval = 50;
    private final long longPressDelay = 1000;
    /**
     * Codes in msg.what that tell the repeat message from the long-press message on the handler.
     */
    private final int repeatMessage = 0;
    private final int longPressMessage = 1;
    private boolean longPressed = false;
    private Handler handler;

    private void notifySeekStep() {
        if (seekListener != null) {
            seekListener.onSeekStep(getId());
        }
    }

    private void init() {
        // Bound to the main looper, so steps fired by repeats reach the listener on the UI thread,
        // as steps fired by touches do.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == repeatMessage) {
                    notifySeekStep();
                    // A copy is sent because the message being handled is recycled once
                    // handleMessage returns.
                    Message nextMessage = Message.obtain(msg);
                    // The chain renews itself until release removes it; e.g. a 1.5 s hold steps at
                    // 0, 200, 400, 600 and 800 ms, then every 50 ms from about 1000 ms on.
                    sendMessageDelayed(nextMessage, longPressed ? repeatInterval : initialDelay);

                } else if (msg.what == longPressMessage) {
                    longPressed = true;
                }
            }
        };

        setSoundEffectsEnabled(false);
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // Decrement ids get the left-rounded pressed drawable and any other id gets
                    // the right one; release makes the same choice with the unpressed drawables.
                    if (getId() == R.id.left_decrement_seek || getId() == R.id.right_decrement_seek) {
                        SeekButton.this.setBackground(
                                ContextCompat.getDrawable(getContext(), R.drawable.seek_left_corners_pressed));
                    } else {
                        SeekButton.this.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.seek_right_corners_pressed));
                    }

                    if (seekListener != null) {
                        seekListener.onSeekStart(v.getId());
                        // The first step fires at once, so a quick tap still moves one step.
                        seekListener.onSeekStep(v.getId());
                    }

                    // Both timers start at the press: the repeat after 200 ms and the long-press
                    // flag after 1000 ms.
                    handler.sendEmptyMessageDelayed(repeatMessage, initialDelay);
                    handler.sendEmptyMessageDelayed(longPressMessage, longPressDelay);

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Both pending messages are dropped so stepping stops and the next press
                    // starts again at the slow rate. A cancel ends the hold as a release does.
                    longPressed = false;
                    handler.removeMessages(repeatMessage);
                    handler.removeMessages(longPressMessage);

                    if (getId() == R.id.left_decrement_seek || getId() == R.id.right_decrement_seek) {
                        SeekButton.this.setBackground(
                                ContextCompat.getDrawable(getContext(), R.drawable.seek_left_corners));
                    } else {
                        SeekButton.this.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.seek_right_corners));
                    }

                    if (seekListener != null) {
                        seekListener.onSeekEnd(v.getId());
                    }

                }
                // Consuming every event keeps the gesture on this view, so the UP or CANCEL that
                // stops stepping is delivered here.
                return true;
            }
        });
    }

    public SeekButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public interface SeekListener {
        void onSeekStart(int viewId);

        void onSeekStep(int viewId);

        void onSeekEnd(int viewId);
    }

    public void setOnSeek(SeekListener listener) {
        this.seekListener = listener;
    }

    public SeekButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
