/*
 * Lays out every row of a ListAdapter as a child of a LinearLayout, with no recycling on scroll,
 * and forwards row clicks to an item listener. setAdapter registers a data observer, so each
 * change or invalidation of the adapter rebuilds all children through setupChildren. The view
 * built for each position is kept and handed back to the adapter as convertView on the next
 * rebuild, and one click listener per position is reused. An optional empty view takes this
 * layout's place while the adapter is missing or empty.
 */
package com.telvivo.tools.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class LinearListView extends LinearLayout {
    /**
     * Click listener interface for item click events
     */
    public interface OnItemClickListener {
        void onItemClick(LinearListView parent, View view, int position, long id);
    }

    private ListAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private View mEmptyView;
    /**
     * Last view built for each position, passed back to getView so the adapter can reuse it.
     */
    private SparseArray<View> cacheView;
    /**
     * Click listeners kept per position, created the first time a position is enabled.
     */
    private SparseArray<InternalOnClickListener> cacheClick;
    private DataSetObserver mDataObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            setupChildren();
        }

        @Override
        public void onInvalidated() {
            setupChildren();
        }
    };

    public LinearListView(Context context){
        super(context);
    }

    public LinearListView(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    public ListAdapter getAdapter(){
        return mAdapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener(){
        return mOnItemClickListener;
    }

    public void setEmptyView(View emptyView){
        this.mEmptyView = emptyView;
        final ListAdapter adapter = this.getAdapter();
        // Applies the empty state at once instead of waiting for the next adapter change.
        final boolean empty = ((adapter == null) || adapter.isEmpty());
        updateEmptyStatus(empty);
    }

    public void setAdapter(ListAdapter adapter){
        if(mAdapter != null){
            // Unregistering the old adapter stops its data changes from rebuilding this layout.
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }

        mAdapter = adapter;

        if(mAdapter != null){
            mAdapter.registerDataSetObserver(mDataObserver);
            if(cacheView == null) cacheView = new SparseArray<>(mAdapter.getCount());
            else cacheView.clear();
            if(cacheClick == null) cacheClick = new SparseArray<>(mAdapter.getCount());
        }

        setupChildren();
    }

    private void setupChildren(){
        // Every child is detached first, which lets the cached views be added again in position
        // order below.
        this.removeAllViews();

        final boolean empty = ((mAdapter == null) || mAdapter.isEmpty());
        updateEmptyStatus(empty);

        if(mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View v = mAdapter.getView(i, cacheView.get(i), this);
                if(mAdapter.isEnabled(i)){
                    v.setClickable(true);
                    InternalOnClickListener l = cacheClick.get(i);
                    if(l == null){
                        l = new InternalOnClickListener();
                        cacheClick.put(i,l);
                    }
                    // The position is set on every rebuild, so a reused listener reports the
                    // current index.
                    l.setPosition(i);
                    v.setOnClickListener(l);
                }else{
                    v.setOnClickListener(null);
                    v.setClickable(false);
                }
                cacheView.put(i,v);
                addView(v);
            }
        }
    }

    private void updateEmptyStatus(boolean empty){
        if(empty){
            if(mEmptyView != null){
                mEmptyView.setVisibility(View.VISIBLE);
                this.setVisibility(View.GONE);
            }else{
                this.setVisibility(View.VISIBLE);
            }
        }else{
            if(mEmptyView != null) {
                mEmptyView.setVisibility(View.GONE);
            }
            this.setVisibility(View.VISIBLE);
        }
    }

    private class InternalOnClickListener implements OnClickListener{
        int mPosition;

        public void setPosition(int position){
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            if((mOnItemClickListener != null) && (mAdapter != null)) {
                // The id is read from the adapter at click time, so it matches the current data.
                mOnItemClickListener.onItemClick(LinearListView.this, v, mPosition, mAdapter.getItemId(mPosition));
            }
        }
    }
}
