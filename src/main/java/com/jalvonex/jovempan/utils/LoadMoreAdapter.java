/*
 * Passes view types, holder creation, binding and item count straight to the wrapped adapter. It
 * adds only a scroll listener on the RecyclerView it is attached to, plus the filtered attach and
 * detach events. The expected order is: onLoadMore fires once and the wrapper waits. The owner
 * then calls setAdapter with the grown data and allowLoadingMore, or calls noMoreItems when the
 * source is exhausted.
 */
package com.jalvonex.jovempan.utils;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps a list adapter and asks for the next page when the list is scrolled to its end. After
 * asking it waits: allowLoadingMore() re-arms it once a page has arrived, noMoreItems() stops it.
 * View attach and detach events of the rows are passed on while the attach stage is enabled.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnAttachStateChangeListener {
        void onViewAttachedToWindow(RecyclerView.ViewHolder holder);

        void onViewDetachedToWindow(RecyclerView.ViewHolder holder);
    }

    // Not final because setAdapter swaps it, and every delegated call reads the current value.
    private RecyclerView.Adapter mAdapter;
    private final OnLoadMoreListener mLoadMoreListener;
    private final OnAttachStateChangeListener mAttachListener;
    private boolean mEnabledAttachStage = true;
    // Set before onLoadMore is called, so the many scroll callbacks at the bottom ask for a page
    // only once.
    private boolean mWaiting;
    private boolean mNoMoreItems;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // canScrollVertically(1) returning false means the bottom is reached. The count check
            // stops an empty list, which cannot scroll either, from asking for a page.
            if (!mWaiting && !mNoMoreItems && getItemCount() > 0 && !recyclerView.canScrollVertically(1)) {
                mWaiting = true;
                mLoadMoreListener.onLoadMore();
            }
        }
    };

    public LoadMoreAdapter(RecyclerView.Adapter adapter, OnLoadMoreListener loadMoreListener,
                           OnAttachStateChangeListener attachListener) {
        mAdapter = adapter;
        mLoadMoreListener = loadMoreListener;
        mAttachListener = attachListener;
    }

    /**
     * Takes the (updated) list adapter and redraws the rows.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        // The wrapper does not listen to the wrapped adapter's own notifications, so changes must
        // come through here. This redraws every row.
        notifyDataSetChanged();
    }

    public void setEnabledAttachStage(boolean enabled) {
        mEnabledAttachStage = enabled;
    }

    public void allowLoadingMore() {
        // Clears both flags, so this also lifts an earlier noMoreItems.
        mWaiting = false;
        mNoMoreItems = false;
    }

    public void noMoreItems() {
        // Leaves mWaiting unchanged; only allowLoadingMore lets requests start again.
        mNoMoreItems = true;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The raw type lets holders from any adapter pass through unchanged.
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        mAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // The listener follows this adapter: it is added on attach and removed on detach, so a
        // RecyclerView that drops this adapter stops asking for pages.
        recyclerView.addOnScrollListener(mScrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.removeOnScrollListener(mScrollListener);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Events are dropped when no attach listener was given, and also after
        // setEnabledAttachStage(false).
        if (mEnabledAttachStage && mAttachListener != null)
            mAttachListener.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (mEnabledAttachStage && mAttachListener != null)
            mAttachListener.onViewDetachedToWindow(holder);
    }
}
