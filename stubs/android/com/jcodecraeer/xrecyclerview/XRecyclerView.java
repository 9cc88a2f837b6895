/*
 * Imitates XRecyclerView with plain views: the refresh header is a TextView and the load-more
 * footer is a small ProgressBar with a text label. Both are shown or hidden by changing their row
 * height rather than by the library's own header and footer widgets.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the XRecyclerView library (stubs/, not the real library): a RecyclerView with
 * pull-down refresh and load-more at the end.
 * <p>
 * The app's adapter is wrapped with a refresh header at position 0 (0 px high unless pulled or
 * refreshing) and, while load-more is enabled, a footer row after the items. Bind positions reach
 * the app's adapter unchanged; ViewHolder.getAdapterPosition() counts the header, so it is the
 * item's index + 1 (the app's adapters subtract 1). A pull-down at the top past a threshold fires
 * onRefresh(); a scroll that shows the last item fires onLoadMore() unless loading, no-more or
 * disabled.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_HEADER = -10001;
    private static final int TYPE_FOOTER = -10002;

    private LoadingListener loadingListener;
    private WrapAdapter wrapAdapter;
    private final TextView headerView;
    private final LinearLayout footerView;
    private final ProgressBar footerProgress;
    private final TextView footerText;
    private final int refreshThreshold;

    private boolean loadingMoreEnabled = true;
    private boolean loadingMore;
    private boolean noMore;
    private boolean refreshing;
    // Kept as given: the stand-in shows the same spinner for every style.
    private int progressStyle;
    private String loadingText = "正在加载...";
    private String noMoreText = "没有更多了";
    private float lastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        refreshThreshold = (int) (60 * density);

        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, 0));

        footerView = new LinearLayout(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footerText = new TextView(context);
        footerText.setPadding((int) (8 * density), 0, 0, 0);
        footerView.addView(footerProgress);
        footerView.addView(footerText);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    /** Header and footer take a whole row of a grid. */
    @Override
    public void setLayoutManager(LayoutManager layout) {
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            final GridLayoutManager.SpanSizeLookup itemLookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (wrapAdapter == null || wrapAdapter.isExtra(position)) return grid.getSpanCount();
                    return itemLookup.getSpanSize(position - 1);
                }
            });
        }
        super.setLayoutManager(layout);
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        if (loadingMoreEnabled == enabled) return;
        loadingMoreEnabled = enabled;
        if (wrapAdapter != null) wrapAdapter.notifyDataSetChanged();
    }

    public void setLoadingMoreProgressStyle(int style) {
        progressStyle = style;
    }

    public void setFootViewText(String loading, String noMore) {
        loadingText = loading;
        noMoreText = noMore;
        updateFooter();
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        updateFooter();
    }

    /** A refreshed list starts again at its first page, so load-more is possible again. */
    public void refreshComplete() {
        refreshing = false;
        setRowHeight(headerView, 0);
        setNoMore(false);
    }

    public void loadMoreComplete() {
        loadingMore = false;
        updateFooter();
    }

    // ---- pull-down refresh ----

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) lastY = e.getRawY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                int pulled = headerView.getLayoutParams().height;
                if (loadingListener != null && !refreshing && isAtTop()
                        && (dy > 0 || pulled > 0)) {
                    // The header follows half the finger's travel.
                    int height = Math.max(0, pulled + (int) (dy / 2));
                    headerView.setText(height >= refreshThreshold ? "释放立即刷新" : "下拉刷新");
                    setRowHeight(headerView, height);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (!refreshing && headerView.getLayoutParams().height > 0) {
                    if (headerView.getLayoutParams().height >= refreshThreshold) {
                        startRefresh();
                    } else {
                        setRowHeight(headerView, 0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    /** The header row (position 0) is laid out at the top: the list is scrolled up to its start. */
    private boolean isAtTop() {
        View header = getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(0);
        return header != null && header.getTop() >= getPaddingTop();
    }

    /** A refresh reloads from the first page, so load-more is possible again. */
    private void startRefresh() {
        refreshing = true;
        noMore = false;
        loadingMore = false;
        updateFooter();
        headerView.setText("正在刷新...");
        setRowHeight(headerView, refreshThreshold);
        loadingListener.onRefresh();
    }

    // ---- load more at the end ----

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0) checkLoadMore();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) checkLoadMore();
    }

    private void checkLoadMore() {
        if (loadingListener == null || wrapAdapter == null || !loadingMoreEnabled || loadingMore
                || noMore || refreshing || wrapAdapter.inner.getItemCount() == 0
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // The last app item sits just before the footer.
        if (lastVisible >= wrapAdapter.getItemCount() - 2) {
            loadingMore = true;
            updateFooter();
            loadingListener.onLoadMore();
        }
    }

    private void updateFooter() {
        String text = loadingMore ? loadingText : noMore ? noMoreText : null;
        footerProgress.setVisibility(loadingMore ? View.VISIBLE : View.GONE);
        footerText.setText(text);
        boolean show = loadingMore || (text != null && text.length() > 0);
        setRowHeight(footerView, show ? ViewGroup.LayoutParams.WRAP_CONTENT : 0);
    }

    private static void setRowHeight(View row, int height) {
        ViewGroup.LayoutParams lp = row.getLayoutParams();
        if (lp.height == height) return;
        lp.height = height;
        row.setLayoutParams(lp);
    }

    /** The app's adapter with the refresh header before and the footer after its items. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + 1, count);
                }

                @Override
                public void onItemRangeChanged(int start, int count, Object payload) {
                    notifyItemRangeChanged(start + 1, count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + 1, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + 1, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        boolean isExtra(int position) {
            return position == 0 || position > inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + (loadingMoreEnabled ? 2 : 1);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_HEADER;
            if (position > inner.getItemCount()) return TYPE_FOOTER;
            return inner.getItemViewType(position - 1);
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                View row = viewType == TYPE_HEADER ? headerView : footerView;
                if (row.getParent() != null) ((ViewGroup) row.getParent()).removeView(row);
                return new ViewHolder(row) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (!isExtra(position)) inner.onBindViewHolder(holder, position - 1);
        }
    }
}
