package com.chad.library.adapter.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (2.9.x-style API): a
 * RecyclerView adapter that inflates the row layout, calls convert for each data row and keeps
 * the caller's list as its live data (null becomes an empty list). Optional header and footer
 * rows stay across setNewData; the empty view replaces the data rows while the data is empty.
 * Click listeners get data positions (the header excluded) and are looked up at click time.
 * Under a GridLayoutManager the header, footer, empty view and section headers span the row.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public static final int HEADER_VIEW = 0x7f0f0001;
    public static final int FOOTER_VIEW = 0x7f0f0002;
    public static final int EMPTY_VIEW = 0x7f0f0003;
    /** View type of section header rows in the section adapters. */
    static final int SECTION_HEADER_VIEW = 0x7f0f0004;

    protected Context mContext;
    protected List<T> mData;
    protected int mLayoutResId;

    private FrameLayout mHeaderLayout;
    private FrameLayout mFooterLayout;
    private FrameLayout mEmptyLayout;

    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private SpanSizeLookup mSpanSizeLookup;

    private boolean mLoadAnimation;
    private int mLastAnimatedPosition = -1;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.mLayoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    /** Binds one data row; the section adapters send their header rows to convertHead. */
    void bindRow(K helper, T item) {
        convert(helper, item);
    }

    /** View type of the data row at a data position. */
    int getDefItemViewType(int dataPosition) {
        return 0;
    }

    /** Row layout for a data view type; 0 means none. */
    int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    /** Rows of these view types span the full width under a GridLayoutManager. */
    boolean isFullSpanType(int viewType) {
        return viewType == HEADER_VIEW || viewType == FOOTER_VIEW || viewType == EMPTY_VIEW
                || viewType == SECTION_HEADER_VIEW;
    }

    // ---------------------------------------------------------------- data

    /** The live list: changes made to it show after notifyDataSetChanged. Never null. */
    @NonNull
    public List<T> getData() {
        return mData;
    }

    /** Keeps the given list itself (null becomes an empty list) and refreshes the rows. */
    public void setNewData(@Nullable List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        mLastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    /** The item at a data position, or null when the position is out of range. */
    @Nullable
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    private int getHeaderCount() {
        return mHeaderLayout == null ? 0 : 1;
    }

    private int getFooterCount() {
        return mFooterLayout == null ? 0 : 1;
    }

    private boolean isShowingEmpty() {
        return mEmptyLayout != null && mData.isEmpty();
    }

    /** All rows: header, then the data rows (or the empty view), then footer. */
    @Override
    public int getItemCount() {
        int body = isShowingEmpty() ? 1 : mData.size();
        return getHeaderCount() + body + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        int header = getHeaderCount();
        if (position < header) {
            return HEADER_VIEW;
        }
        int p = position - header;
        if (isShowingEmpty()) {
            return p == 0 ? EMPTY_VIEW : FOOTER_VIEW;
        }
        if (p < mData.size()) {
            return getDefItemViewType(p);
        }
        return FOOTER_VIEW;
    }

    // ---------------------------------------------------------------- header, footer, empty view

    public int setHeaderView(View header) {
        boolean added = mHeaderLayout == null;
        mHeaderLayout = putInto(mHeaderLayout, header, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (added) {
            notifyDataSetChanged();
        }
        return 0;
    }

    public int setFooterView(View footer) {
        boolean added = mFooterLayout == null;
        mFooterLayout = putInto(mFooterLayout, footer, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (added) {
            notifyDataSetChanged();
        }
        return 0;
    }

    public void setEmptyView(View emptyView) {
        boolean added = mEmptyLayout == null;
        mEmptyLayout = putInto(mEmptyLayout, emptyView, ViewGroup.LayoutParams.MATCH_PARENT);
        if (added && mData.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    /** Puts the view as the only child of the row container, making the container if needed. */
    private FrameLayout putInto(FrameLayout box, View view, int height) {
        if (box == null) {
            box = new FrameLayout(view.getContext());
            box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        box.removeAllViews();
        ViewParent old = view.getParent();
        if (old instanceof ViewGroup) {
            ((ViewGroup) old).removeView(view);
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        box.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                lp != null ? lp.height : height));
        return box;
    }

    /** Rows of the first load fade in as they come on screen. */
    public void openLoadAnimation() {
        mLoadAnimation = true;
    }

    // ---------------------------------------------------------------- listeners

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(@Nullable OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public void setOnItemLongClickListener(@Nullable OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setSpanSizeLookup(@Nullable SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
    }

    /** Data position of a holder, or -1 when it is not (or no longer) a data row. */
    private int dataPosition(BaseViewHolder holder) {
        int pos = holder.getAdapterPosition();
        if (pos == RecyclerView.NO_POSITION) {
            return -1;
        }
        pos -= getHeaderCount();
        return pos >= 0 && pos < mData.size() ? pos : -1;
    }

    void dispatchChildClick(BaseViewHolder holder, View child) {
        int pos = dataPosition(holder);
        if (pos >= 0 && mOnItemChildClickListener != null) {
            mOnItemChildClickListener.onItemChildClick(this, child, pos);
        }
    }

    // ---------------------------------------------------------------- RecyclerView.Adapter

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        switch (viewType) {
            case HEADER_VIEW:
                return createHolder(detach(mHeaderLayout));
            case FOOTER_VIEW:
                return createHolder(detach(mFooterLayout));
            case EMPTY_VIEW:
                return createHolder(detach(mEmptyLayout));
            default:
                break;
        }
        int layoutId = getLayoutId(viewType);
        final K holder;
        if (layoutId == 0) {
            holder = createHolder(new View(mContext));
            holder.blank = true;
            return holder;
        }
        holder = createHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = dataPosition(holder);
                if (pos >= 0 && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, pos);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = dataPosition(holder);
                return pos >= 0 && mOnItemLongClickListener != null
                        && mOnItemLongClickListener.onItemLongClick(BaseQuickAdapter.this, v, pos);
            }
        });
        return holder;
    }

    /** A header/footer/empty container may still hang in an old holder's parent. */
    private static View detach(View box) {
        ViewParent old = box.getParent();
        if (old instanceof ViewGroup) {
            ((ViewGroup) old).removeView(box);
        }
        return box;
    }

    @SuppressWarnings("unchecked")
    private K createHolder(View view) {
        K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        int type = holder.getItemViewType();
        if (type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW || holder.blank) {
            return;
        }
        bindRow(holder, mData.get(position - getHeaderCount()));
    }

    @Override
    public void onViewAttachedToWindow(@NonNull K holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        if (!mLoadAnimation || isFullSpanType(type) && type != SECTION_HEADER_VIEW) {
            return;
        }
        int pos = holder.getLayoutPosition();
        if (pos > mLastAnimatedPosition) {
            mLastAnimatedPosition = pos;
            holder.itemView.setAlpha(0.4f);
            holder.itemView.animate().alpha(1f).setDuration(300).start();
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (isFullSpanType(type)) {
                        return grid.getSpanCount();
                    }
                    if (mSpanSizeLookup != null) {
                        return mSpanSizeLookup.getSpanSize(grid, position - getHeaderCount());
                    }
                    return 1;
                }
            });
        }
    }

    // ---------------------------------------------------------------- listener types

    public interface OnItemClickListener {
        /** position is the data position (the header is not counted); view is the row. */
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        /** view is the clicked child registered by addOnClickListener. */
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        /** Return true to consume the long press. */
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface SpanSizeLookup {
        /** position is the data position; never asked for header or section header rows. */
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }
}
