package com.rensavio.guides.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A ViewGroup that shows one child per adapter item, in item order (child index = position), and
 * has one selected item that it reports to its OnItemSelectedListener. The children are made anew
 * whenever the adapter's data change; subclasses lay them out and move the selection.
 */
public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {

    public interface OnItemSelectedListener {
        void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(TosAdapterView<?> parent);
    }

    protected T mAdapter;
    protected int mSelectedPosition;
    private OnItemSelectedListener mListener;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillChildren();
        }

        @Override
        public void onInvalidated() {
            fillChildren();
        }
    };

    public TosAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(T adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        fillChildren();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    /** Selects the item at position (kept within the items) and tells the listener. */
    public void setSelection(int position) {
        selectionChanged(position);
        requestLayout();
    }

    protected int getCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    protected void selectionChanged(int position) {
        mSelectedPosition = Math.max(0, Math.min(position, getCount() - 1));
        if (mListener == null) {
            return;
        }
        if (getCount() == 0) {
            mListener.onNothingSelected(this);
        } else {
            mListener.onItemSelected(this, getChildAt(mSelectedPosition), mSelectedPosition, mAdapter.getItemId(mSelectedPosition));
        }
    }

    private void fillChildren() {
        removeAllViewsInLayout();
        for (int i = 0; i < getCount(); i++) {
            addViewInLayout(mAdapter.getView(i, null, this), i, generateDefaultLayoutParams(), true);
        }
        mSelectedPosition = Math.max(0, Math.min(mSelectedPosition, getCount() - 1));
        requestLayout();
        invalidate();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }
}
