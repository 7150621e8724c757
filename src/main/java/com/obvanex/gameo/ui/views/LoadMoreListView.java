package com.obvanex.gameo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvanex.gameo.gamebox.R;

/**
 * A list that asks its listener for more items when its end is reached. A footer row under the
 * items shows the load in progress, a retry button after a failed load, or nothing.
 */
public class LoadMoreListView extends FrameLayout implements AbsListView.OnScrollListener {

    public interface LoadMoreListener {

        void onLoadMore();

    }

    private ListView listView;
    private FrameLayout footerRow;
    private LinearLayout footerContent;
    private ProgressBar footerProgress;
    private TextView footerRetry;

    private LoadMoreListener loadMoreListener;
    private AbsListView.OnScrollListener scrollListener;

    /**
     * False once the last page has arrived; reset turns it on again.
     */
    private boolean loadMoreEnabled = true;
    /**
     * True while a page is being loaded, so reaching the end asks the listener only once.
     */
    private boolean loading;
    /**
     * True after a failed load, until a retry or a reset: the end then asks nothing.
     */
    private boolean failed;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Rows draw their own card edges, so the list adds no dividers between them
        this.listView = new ListView(context);
        this.listView.setDivider(null);
        this.listView.setOnScrollListener(this);
        this.addView(this.listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Adds the footer row to the list. It must be in place before an adapter is set, so setAdapter
     * calls it too; later calls do nothing.
     */
    public void prepare() {
        if (this.footerRow != null)
            return;

        Context context = this.getContext();
        int padding = context.getResources().getDimensionPixelSize(R.dimen.content_areaPadding);

        // The row itself wraps its content, so it takes no height while the content is gone
        this.footerRow = new FrameLayout(context);

        this.footerContent = new LinearLayout(context);
        this.footerContent.setGravity(Gravity.CENTER);
        this.footerContent.setPadding(padding, padding, padding, padding);
        this.footerContent.setOnClickListener(new LoadMoreFooterClickListener(this));

        this.footerProgress = new ProgressBar(context);
        this.footerContent.addView(this.footerProgress, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        this.footerRetry = new TextView(context);
        this.footerRetry.setText(R.string.init_retry);
        this.footerRetry.setTextColor(context.getResources().getColor(R.color.text_dark));
        this.footerRetry.setOnClickListener(new LoadMoreClickListener(this));
        this.footerContent.addView(this.footerRetry, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        this.footerRow.addView(this.footerContent, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        this.listView.addFooterView(this.footerRow, null, false);

        this.updateFooter();
    }

    public ListView getListView() {
        return this.listView;
    }

    public void setAdapter(ListAdapter adapter) {
        this.prepare();
        this.listView.setAdapter(adapter);
    }

    /**
     * The listener hears the list's scroll events; the end of the list is watched all the same.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    //region Loading state

    /**
     * A first load has started: the footer shows it.
     */
    public void showLoading() {
        this.loading = true;
        this.failed = false;
        this.updateFooter();
    }

    /**
     * Back to the start of a new list: more may be loaded, nothing is loading or failed.
     */
    public void reset() {
        this.loadMoreEnabled = true;
        this.resetLoadingState();
    }

    /**
     * Nothing is loading or failed any more; whether more may be loaded stays as it is.
     */
    public void resetLoadingState() {
        this.loading = false;
        this.failed = false;
        this.updateFooter();
    }

    public void onLoadMoreComplete() {
        this.loading = false;
        this.updateFooter();
    }

    /**
     * The footer offers a retry, and reaching the end asks nothing until then.
     */
    public void onLoadMoreFailed() {
        this.loading = false;
        this.failed = true;
        this.updateFooter();
    }

    /**
     * The last page has arrived: the footer goes and the end asks nothing until a reset.
     */
    public void disableLoadMore() {
        this.loadMoreEnabled = false;
        this.loading = false;
        this.failed = false;
        this.updateFooter();
    }

    /**
     * Asks the listener for the next items, unless a load is running or paging has ended.
     */
    public void loadMore() {
        if (this.loadMoreListener != null && this.loadMoreEnabled && !this.loading) {
            this.loading = true;
            this.failed = false;
            this.loadMoreListener.onLoadMore();
        }
    }

    //endregion
    //region Footer

    /**
     * Hides what the footer showed.
     */
    public void resetFooter() {
        this.prepare();
        this.footerProgress.setVisibility(View.GONE);
        this.footerRetry.setVisibility(View.GONE);
        this.footerContent.setVisibility(View.GONE);
    }

    /**
     * Shows the footer with its loading indicator.
     */
    public void showFooter() {
        this.prepare();
        this.footerProgress.setVisibility(View.VISIBLE);
        this.footerContent.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the loading indicator while loading, the retry button after a failure, else nothing.
     */
    public void updateFooter() {
        this.prepare();
        this.footerProgress.setVisibility(this.loading ? View.VISIBLE : View.GONE);
        this.footerRetry.setVisibility(this.failed ? View.VISIBLE : View.GONE);
        this.footerContent.setVisibility(this.loading || this.failed ? View.VISIBLE : View.GONE);
    }

    //endregion
    //region Scrolling

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.scrollListener != null)
            this.scrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.scrollListener != null)
            this.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        // The footer row counts as an item: an empty list has nothing to load more of
        int itemCount = totalItemCount - this.listView.getHeaderViewsCount() - this.listView.getFooterViewsCount();
        boolean isEndVisible = firstVisibleItem + visibleItemCount >= totalItemCount;

        if (itemCount > 0 && isEndVisible && !this.failed) {
            this.loadMore();
            this.updateFooter();
        }
    }

    //endregion
}
