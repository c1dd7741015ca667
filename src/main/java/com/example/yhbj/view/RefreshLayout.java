/*
 * Adds pull-up loading to a SwipeRefreshLayout by watching raw touch positions and its ListView's
 * scrolling. dispatchTouchEvent records where a touch started and last moved; on lift, and on each
 * scroll callback, canLoad decides whether to start a load, which sets the loading flag before
 * calling the listener. The listener's owner must call setLoading(false) when its load ends, or no
 * further load starts.
 */
package com.example.yhbj.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.example.yhbj.cme.R;

/**
 * A SwipeRefreshLayout that also loads more: when its ListView child shows its last row and the
 * user drags upwards, OnLoadListener.onLoad() is called and a loading footer is shown until
 * setLoading(false).
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {
    private final int touchSlop;
    private final View footerView;
    private ListView listView;
    private OnLoadListener onLoadListener;
    private boolean isLoading = false;
    private boolean footerShown = false;
    private float downY;
    private float lastY;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The minimum upward drag, in pixels, that counts as a pull-up.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        footerView = LayoutInflater.from(context).inflate(R.layout.view_refresh_footer, null, false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Children inflated from XML are added after the constructor runs, so the list is found
        // after the first layout.
        if (listView == null) {
            findListView();
        }
    }

    /**
     * Takes the first ListView (an ExpandableListView too) among the children and listens to its
     * scrolling.
     */
    private void findListView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ListView) {
                listView = (ListView) child;
                listView.setOnScrollListener(this);
                return;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Positions are recorded before super, and super is called for every event, so children
        // still receive all touches.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (canLoad()) {
                    loadData();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean canLoad() {
        // No load starts while one is running or while the pull-down refresh spins.
        return onLoadListener != null && !isLoading && !isRefreshing() && isBottom() && isPullUp();
    }

    private boolean isBottom() {
        return listView != null && listView.getCount() > 0
                && listView.getLastVisiblePosition() == listView.getCount() - 1;
    }

    private boolean isPullUp() {
        // Raw Y shrinks as the finger moves up; for example, down at 400 and last at 100 gives
        // 300, which is a pull-up when the touch slop is at most 300.
        return downY - lastY >= touchSlop;
    }

    private void loadData() {
        // The flag is set first, so onScroll calls made while the listener runs see a load in
        // progress.
        setLoading(true);
        onLoadListener.onLoad();
    }

    /**
     * Shows (true) or removes (false) the loading footer; while true no further load starts.
     */
    public void setLoading(boolean loading) {
        if (listView == null) {
            findListView();
        }
        isLoading = loading;
        if (listView != null) {
            if (loading) {
                if (!footerShown) {
                    // footerShown keeps a repeated setLoading(true) from adding the footer twice;
                    // the false argument makes the footer unselectable.
                    listView.addFooterView(footerView, null, false);
                    footerShown = true;
                }
            } else {
                listView.removeFooterView(footerView);
                footerShown = false;
                // Zeroing both positions makes isPullUp false until the next touch, so a later
                // onScroll cannot reuse the old drag.
                downY = 0;
                lastY = 0;
            }
        }
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        onLoadListener = loadListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the position matters (onScroll).
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This also catches a fling that reaches the last row after the finger has lifted.
        if (canLoad()) {
            loadData();
        }
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
