/*
 * Binds a list of T into RecyclerView rows and adds optional header and footer blocks plus a
 * paging row. Positions run header, data, load-more, footer, and getItemViewType, onBindViewHolder
 * and both click paths subtract the header count to reach a data index. Paging is a cycle: binding
 * the load-more row sets mLoadingMore and asks RequestLoadMoreListener for a page. The caller then
 * reports back with notifyDataChangedAfterLoadMore, or with loadMoreFailed, which closes paging
 * and adds a retry footer.
 */
package com.selvidor.ui.widget.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.selvidor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T bound into one row layout by convert(). Rows are laid out
 * as: one header block (all header views), the data rows, a load-more row while load-more is
 * open, and one footer block (all footer views). Click positions handed to the listeners are
 * indexes into the data list.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Separate view types keep header, load-more and footer holders in their own recycling pools,
     * apart from data rows.
     */
    private static final int TYPE_DATA = 0;
    private static final int TYPE_HEADER = 0x111;
    private static final int TYPE_LOADING = 0x222;
    private static final int TYPE_FOOTER = 0x333;

    protected Context mContext;
    protected List<T> mData;
    private final int mLayoutResId;

    /**
     * Each block is one vertical LinearLayout holding every view added to it, so it takes at most
     * one adapter position.
     */
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;

    private boolean mNextLoadEnable;
    /**
     * Set when a page is requested and cleared when the caller reports a page or sets a new page
     * size. It stops a rebind of the load-more row from asking twice.
     */
    private boolean mLoadingMore;
    private int mPageSize;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private ReloadMoreListener mReloadMoreListener;
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;
    private OnRecyclerViewItemChildClickListener mOnRecyclerViewItemChildClickListener;

    public BaseRecyclerViewAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        // A null list becomes an empty one, so mData is never null.
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoadingMore = false;
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null ? 0 : 1;
    }

    public int getFooterLayoutCount() {
        return mFooterLayout == null ? 0 : 1;
    }

    /**
     * The row shows only when paging is open, a listener is set, and the list is non-empty and at
     * least mPageSize long. mPageSize starts at 0, so before openLoadMore(int, boolean) any
     * non-empty list qualifies.
     */
    private int getLoadMoreViewCount() {
        return mNextLoadEnable && mRequestLoadMoreListener != null && !mData.isEmpty()
                && mData.size() >= mPageSize ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + mData.size() + getLoadMoreViewCount() + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return TYPE_HEADER;
        }
        // Example: with a header, 10 data items and load-more shown, position 0 is the header, 1
        // to 10 are data, 11 is load-more and 12 is the footer.
        int index = position - headers;
        if (index < mData.size()) {
            return TYPE_DATA;
        }
        if (index == mData.size() && getLoadMoreViewCount() == 1) {
            return TYPE_LOADING;
        }
        return TYPE_FOOTER;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context comes from the first parent a row is created for, so mContext is null until
        // then.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        switch (viewType) {
            case TYPE_HEADER:
            case TYPE_FOOTER:
                // The header/footer block is moved into this frame when bound.
                FrameLayout frame = new FrameLayout(parent.getContext());
                frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new BaseViewHolder(spanAllColumns(parent, frame));
            case TYPE_LOADING:
                return new BaseViewHolder(spanAllColumns(parent,
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.ui_load_more_loading, parent, false)));
            default:
                final BaseViewHolder holder = onCreateDefViewHolder(parent, viewType);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The holder's layout position minus the header count is the data index;
                        // clicks that map outside the data list are ignored.
                        int position = holder.getLayoutPosition() - getHeaderLayoutCount();
                        if (mOnRecyclerViewItemClickListener != null && position >= 0 && position < mData.size()) {
                            mOnRecyclerViewItemClickListener.onItemClick(v, position);
                        }
                    }
                });
                return holder;
        }
    }

    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Dispatches on the holder's view type instead of working it out again from the position.
        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                moveInto((ViewGroup) holder.itemView, mHeaderLayout);
                break;
            case TYPE_FOOTER:
                moveInto((ViewGroup) holder.itemView, mFooterLayout);
                break;
            case TYPE_LOADING:
                // The load-more row came into view: ask for the next page once.
                if (!mLoadingMore && mRequestLoadMoreListener != null) {
                    mLoadingMore = true;
                    mRequestLoadMoreListener.onLoadMoreRequested();
                }
                break;
            default:
                convert(holder, mData.get(position - getHeaderLayoutCount()));
                break;
        }
    }

    private static void moveInto(ViewGroup frame, View block) {
        // A view can have only one parent, so a block bound into a new frame is first detached
        // from the frame that held it. If it already sits in this frame, nothing changes.
        if (block == null || block.getParent() == frame) {
            return;
        }
        ViewParent old = block.getParent();
        if (old instanceof ViewGroup) {
            ((ViewGroup) old).removeView(block);
        }
        frame.removeAllViews();
        frame.addView(block);
    }

    // Header, footer and load-more rows span every column of a staggered grid.
    private static View spanAllColumns(ViewGroup parent, View view) {
        // The params are replaced only under a StaggeredGridLayoutManager, keeping the view's own
        // height, or wrap_content when it has none.
        if (parent instanceof RecyclerView && ((RecyclerView) parent).getLayoutManager() instanceof StaggeredGridLayoutManager) {
            ViewGroup.LayoutParams old = view.getLayoutParams();
            StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, old == null ? ViewGroup.LayoutParams.WRAP_CONTENT : old.height);
            lp.setFullSpan(true);
            view.setLayoutParams(lp);
        }
        return view;
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newBlock(header.getContext());
        }
        mHeaderLayout.addView(header);
        // Full refresh, because adding the first header shifts every later position by one.
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newBlock(footer.getContext());
        }
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
    }

    public void removeAllFooterView() {
        if (mFooterLayout != null) {
            mFooterLayout.removeAllViews();
            mFooterLayout = null;
            notifyDataSetChanged();
        }
    }

    private static LinearLayout newBlock(Context context) {
        LinearLayout block = new LinearLayout(context);
        block.setOrientation(LinearLayout.VERTICAL);
        block.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return block;
    }

    /**
     * Opens or closes load-more; the load-more row shows once the list holds at least pageSize rows.
     */
    public void openLoadMore(int pageSize, boolean enable) {
        // Clears mLoadingMore, so a new page size also starts a fresh request cycle.
        mPageSize = pageSize;
        mLoadingMore = false;
        openLoadMore(enable);
    }

    /**
     * Reopens or closes load-more keeping the page size; a page request still running (the one a
     * retry repeats) is not asked for again.
     */
    public void openLoadMore(boolean enable) {
        mNextLoadEnable = enable;
        notifyDataSetChanged();
    }

    /**
     * A requested page was appended to the data list (now dataCount rows); isNextLoad keeps
     * load-more open for the page after it.
     */
    public void notifyDataChangedAfterLoadMore(boolean isNextLoad, int dataCount) {
        mNextLoadEnable = isNextLoad;
        mLoadingMore = false;
        // The page size only shrinks. A size of 20 with 15 rows becomes 15, so the row still
        // qualifies for a list shorter than one full page.
        if (mPageSize > dataCount) {
            mPageSize = dataCount;
        }
        notifyDataSetChanged();
    }

    /**
     * The page request failed: closes load-more and adds a footer that asks the ReloadMoreListener
     * to retry when tapped. The request counts as running until its retry succeeds.
     */
    public void loadMoreFailed(ViewGroup parent) {
        // mLoadingMore is left true, so the row makes no further request until
        // notifyDataChangedAfterLoadMore or openLoadMore(int, boolean) clears it.
        mNextLoadEnable = false;
        View failed = LayoutInflater.from(parent.getContext()).inflate(R.layout.ui_load_more_failed, parent, false);
        failed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mReloadMoreListener != null) {
                    mReloadMoreListener.reloadMore();
                }
            }
        });
        // The retry footer goes into the shared footer block, after any footers already there.
        addFooterView(failed);
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        mRequestLoadMoreListener = listener;
    }

    public void setReloadMoreListener(ReloadMoreListener listener) {
        mReloadMoreListener = listener;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnRecyclerViewItemClickListener = listener;
    }

    public void setOnRecyclerViewItemChildClickListener(OnRecyclerViewItemChildClickListener listener) {
        mOnRecyclerViewItemChildClickListener = listener;
    }

    /**
     * Click listener for views inside a row (BaseViewHolder.setOnItemChildClickListener); one
     * instance can serve every row, the row is found from the clicked view.
     */
    public class OnItemChildClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mOnRecyclerViewItemChildClickListener == null) {
                return;
            }
            View child = v;
            ViewParent parent = v.getParent();
            // Walks up from the clicked view to the ancestor that is a direct child of the
            // RecyclerView, the row's item view, whose layout position identifies the row.
            while (parent instanceof View && !(parent instanceof RecyclerView)) {
                child = (View) parent;
                parent = parent.getParent();
            }
            // Outside a RecyclerView the position is NO_POSITION; otherwise it is shifted by the
            // header count, as item clicks are.
            int position = parent instanceof RecyclerView
                    ? ((RecyclerView) parent).getChildLayoutPosition(child) - getHeaderLayoutCount() : RecyclerView.NO_POSITION;
            mOnRecyclerViewItemChildClickListener.onItemChildClick(BaseRecyclerViewAdapter.this, v, position);
        }
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface ReloadMoreListener {
        void reloadMore();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewItemChildClickListener {
        void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position);
    }
}
