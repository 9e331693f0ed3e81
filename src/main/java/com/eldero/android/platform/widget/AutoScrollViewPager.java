/*
 * One Runnable on a main-looper Handler advances one page per interval and reposts itself, so
 * removing it from the handler is what stops the loop. isAutoScroll remembers the caller's intent.
 * Detaching from the window removes the task but keeps the flag, and reattaching restarts it.
 */
package com.eldero.android.platform.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动翻页的 ViewPager。每隔 interval 毫秒翻到下一页；到最后一页时按 slideBorderMode 处理：
 * 0 停在最后一页，1 回到第一页（循环）。
 */
public class AutoScrollViewPager extends ViewPager {

    public static final int SLIDE_BORDER_MODE_CYCLE = 1;

    /**
     * Read at each repost, so a new interval takes effect from the next page turn.
     */
    private long interval = 1500;
    /**
     * Any value other than SLIDE_BORDER_MODE_CYCLE stops at the last page, while the task keeps
     * reposting.
     */
    private int slideBorderMode = 0;
    private boolean isAutoScroll = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public void startAutoScroll() {
        // Removing first keeps two copies of the task from running when start is called twice.
        handler.removeCallbacks(scrollTask);
        isAutoScroll = true;
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With zero or one page nothing moves, but run() still reposts the task.
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next < count) {
            setCurrentItem(next, true);
        } else if (slideBorderMode == SLIDE_BORDER_MODE_CYCLE) {
            // Jumps back without animation, so the pager does not visibly scroll back through
            // every page.
            setCurrentItem(0, false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isAutoScroll) {
            startAutoScroll();
        }
    }
}
