package com.obvanex.gameo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Gallery;

import com.obvanex.gameo.utils.DimensionUtils;

/**
 * A gallery that moves by itself, one item a tick, to its end and back to its start, over and
 * over while it is attached. A touch pauses it until the finger is lifted.
 */
@SuppressWarnings("deprecation")
public class TickingGalleryComponent extends Gallery {

    private static final long TICK_INTERVAL_MS = 3000;

    public enum Direction {
        RIGHT(KeyEvent.KEYCODE_DPAD_RIGHT),
        LEFT(KeyEvent.KEYCODE_DPAD_LEFT);

        private final int keyCode;

        Direction(int keyCode) {
            this.keyCode = keyCode;
        }

        /**
         * The key whose press moves the selection this way.
         */
        public int getKeyCode() {
            return this.keyCode;
        }
    }

    Direction direction = Direction.RIGHT;
    /**
     * Distances of the nudge given on each tick: positive scrolls toward the end.
     */
    float rightSpeed;
    float leftSpeed;

    private final Runnable scrollRunnable = new GalleryScrollRunnable(this);

    public TickingGalleryComponent(Context context) {
        this(context, null);
    }

    public TickingGalleryComponent(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.rightSpeed = DimensionUtils.dpToPx(1.0f);
        this.leftSpeed = -this.rightSpeed;

        this.setOnTouchListener(new GalleryTouchListener(this));
    }

    /**
     * Moving right goes on to the last item; at the first item the sweep turns right.
     */
    boolean canScrollRight() {
        int position = this.getSelectedItemPosition();
        return position < this.getCount() - 1 && (this.direction == Direction.RIGHT || position <= 0);
    }

    /**
     * Moving left goes on to the first item; at the last item the sweep turns left.
     */
    boolean canScrollLeft() {
        int position = this.getSelectedItemPosition();
        return position > 0 && (this.direction == Direction.LEFT || position >= this.getCount() - 1);
    }

    /**
     * Schedules the next tick, replacing one already scheduled.
     */
    void startScrolling() {
        this.removeCallbacks(this.scrollRunnable);
        this.postDelayed(this.scrollRunnable, TICK_INTERVAL_MS);
    }

    void stopScrolling() {
        this.removeCallbacks(this.scrollRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.startScrolling();
    }

    @Override
    protected void onDetachedFromWindow() {
        this.stopScrolling();
        super.onDetachedFromWindow();
    }
}
