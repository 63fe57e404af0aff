package com.calsalin.trackgram.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.calsalin.trackgram.R;

/**
 * List view with a footer progress bar that fires the load-more callback once the user scrolls
 * near the end.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private OnScrollListener scrollListener;

    // flag to notify when list is loading more items (also notify current state of
    // scroll
    private boolean loading = false;
    private int scrollState;

    // variables required to load more items
    private LayoutInflater inflater;
    private ImageLoadCallback loadMoreListener;
    private RelativeLayout footer;
    private ProgressBar progressBar;

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footer = (RelativeLayout) inflater.inflate(R.layout.load_more_footer, this, false);

        progressBar = (ProgressBar) footer.findViewById(R.id.load_more_progressBar);

        addFooterView(footer);
        // Installed through super so the override below cannot replace it; external listeners are
        // forwarded to from here instead.
        super.setOnScrollListener(this);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (Exception e) {
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // The listener is kept, not installed, so this view stays the only registered scroll
        // listener and forwards both callbacks.
        scrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Intercept the event and prevent the crash
        try {
            return super.onTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
        } catch (Exception e) {
        }

        return true;
    }

    /**
     * Register a callback to be invoked when this list reaches the end (last item
     * be visible)
     *
     * @param loadMoreListener The callback to run.
     */
    public void setOnLoadMoreListener(ImageLoadCallback loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Forward the scroll event to the external scroll listener if it is not null
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        // Not handle the load more event if we have no onLoadMoreListener registered
        if (loadMoreListener != null) {
            // notify the listener on every scroll
            loadMoreListener.onFailure();

            // When every row fits on screen there is nothing more to page in, so no load fires.
            if(visibleItemCount == totalItemCount){
                // All items are visible; hide the progress bar
                progressBar.setVisibility(View.GONE);
            } else {
                // Check if the last item is included in the visible list. If yes, fire the
                // 'load more' event
                boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount - 1;

                // loading blocks repeat fires until finishLoading(), and an idle state skips
                // layout-only calls. Example: first 10, visible 5, total 16 gives 15 >= 15, so a
                // load fires.
                if (!loading && loadMore && scrollState != SCROLL_STATE_IDLE) {
                    progressBar.setVisibility(View.VISIBLE);

                    loading = true;
                    fireLoadMore();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Stored so onScroll can tell real scrolling from idle callbacks.
        this.scrollState = scrollState;

        // forward to external listener if != null
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public void fireLoadMore() {
        Log.d("LoadMoreListView", "onLoadMore");

        if (loadMoreListener != null) {
            loadMoreListener.onSuccess();
        }
    }

    /**
     * Call after each load finishes; until then no further load-more is fired.
     */
    public void finishLoading() {
        loading = false;
        progressBar.setVisibility(View.GONE);
    }
}
