/*
 * Lays out adapter views as a two-column waterfall under an optional full-width header, and
 * scrolls with its own drag handling. setAdapter and the data-set observer call fillItems, which
 * keeps mItems in step with the adapter's views. onMeasure makes each item half the padded width.
 * onLayout places each item at the bottom of the shorter column and records the content height
 * that dragBy clamps scrolling to. Gestures within the touch slop are taps, hit-tested against the
 * items; subclasses hook in through getHeaderTop, dragBy and onDragEnd.
 */
package com.evvirio.mph.ui.widget.waterfallstream;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertically scrolling list of an adapter's views in two columns, each item going under the
 * shorter column, below an optional header that spans both and counts as position 0.
 */
public class MultiColumnListView extends PLA_AdapterView<ListAdapter> {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private static final int COLUMNS = 2;
	/**
	 * Item views in adapter order; the header is not in this list.
	 */
	private final List<View> mItems = new ArrayList<View>();
	/**
	 * Pixels a finger must move vertically before a gesture counts as a drag.
	 */
	private final int mTouchSlop;
	private ListAdapter mAdapter;
	private View mHeader;
	/**
	 * Bottom of the taller column plus bottom padding, set in onLayout; dragBy uses it as the
	 * scroll limit.
	 */
	private int mContentHeight;
	/**
	 * mDownY is where the gesture went down, for the slop test; mLastY is the Y of the last drag
	 * step.
	 */
	private float mDownY;
	private float mLastY;
	private boolean mDragging;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillItems();
		}

		@Override
		public void onInvalidated() {
			fillItems();
		}
	};

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregistering stops the old adapter's changes from rebuilding this view.
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(mObserver);
		mAdapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(mObserver);
		fillItems();
	}

	/**
	 * Added as a child but kept out of mItems, so it is measured full width and never hit by
	 * tap().
	 */
	protected void setHeaderView(View header) {
		mHeader = header;
		addView(header);
	}

	protected View getHeaderView() {
		return mHeader;
	}

	/** Top of the header for its height; below 0 while it is partly hidden above the list. */
	protected int getHeaderTop(int height) {
		// Keeps the header fully shown at the top; the pull-to-refresh subclass overrides this.
		return 0;
	}

	/** Rebuilds the item views, offering each position the view it had before. */
	private void fillItems() {
		// With no adapter the count is 0, so the trailing loop removes every item view.
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View old = i < mItems.size() ? mItems.get(i) : null;
			View item = mAdapter.getView(i, old, this);
			// When the adapter returns the same view, the child stays as it is.
			if (item == old)
				continue;
			// A new view replaces the old child. Child order does not matter, because onLayout
			// places items from mItems.
			if (old != null) {
				removeView(old);
				mItems.set(i, item);
			} else {
				mItems.add(item);
			}
			addView(item);
		}
		// Drops views beyond the new count from the end; going from 5 items to 3 removes positions
		// 4, then 3.
		while (mItems.size() > count)
			removeView(mItems.remove(mItems.size() - 1));
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Half the width inside the padding; for example, width 720 with 16 padding on each side
		// gives columns of 344.
		int column = (width - getPaddingLeft() - getPaddingRight()) / COLUMNS;
		// An unspecified height lets the header and each item take their natural height.
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		if (mHeader != null)
			mHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), unspecified);
		for (View item : mItems)
			item.measure(MeasureSpec.makeMeasureSpec(column, MeasureSpec.EXACTLY), unspecified);
		// The view's own height comes from its spec, not its content; content below it is reached
		// by scrolling.
		setMeasuredDimension(width, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int top = getPaddingTop();
		if (mHeader != null) {
			int height = mHeader.getMeasuredHeight();
			// A subclass may return a negative top to hide part of the header above the list.
			int headerTop = getHeaderTop(height);
			mHeader.layout(0, headerTop, mHeader.getMeasuredWidth(), headerTop + height);
			// Items start below the header, but never above the top padding; a header at -100 with
			// height 100 leaves top at the padding.
			top = Math.max(top, headerTop + height);
		}
		int column = (r - l - getPaddingLeft() - getPaddingRight()) / COLUMNS;
		int[] bottoms = new int[COLUMNS];
		for (int c = 0; c < COLUMNS; c++)
			bottoms[c] = top;
		for (View item : mItems) {
			// Picks the column with the smaller bottom; a tie goes to the left, so items of equal
			// height alternate left, right, left.
			int c = 0;
			for (int k = 1; k < COLUMNS; k++)
				if (bottoms[k] < bottoms[c])
					c = k;
			int x = getPaddingLeft() + c * column;
			item.layout(x, bottoms[c], x + item.getMeasuredWidth(), bottoms[c] + item.getMeasuredHeight());
			bottoms[c] += item.getMeasuredHeight();
		}
		// Starts at the items' top so an empty list still has a height; for example, bottoms of
		// 900 and 1200 with padding 10 give 1210.
		mContentHeight = top;
		for (int bottom : bottoms)
			mContentHeight = Math.max(mContentHeight, bottom + getPaddingBottom());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Interception returns true once the finger passes the slop; from then on the gesture's
		// events come to this view's onTouchEvent instead of the child.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = mLastY = ev.getY();
			mDragging = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
			mDragging = true;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once past the slop, the gesture stays a drag until up or cancel.
			if (Math.abs(ev.getY() - mDownY) > mTouchSlop)
				mDragging = true;
			if (mDragging) {
				// mLastY minus the new Y is positive when the finger moves up, scrolling towards
				// the content's end.
				dragBy(mLastY - ev.getY());
				mLastY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging)
				onDragEnd();
			else
				tap(ev.getX() + getScrollX(), ev.getY() + getScrollY());
			mDragging = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mDragging)
				onDragEnd();
			mDragging = false;
			break;
		}
		// Taking every event keeps the rest of the gesture coming to this view.
		return true;
	}

	/** Scrolls the content by dy (positive: towards its end), within its height. */
	protected void dragBy(float dy) {
		// For example, content 2000 high in a view 1200 high allows scrollY from 0 to 800; content
		// shorter than the view allows no scrolling.
		int max = Math.max(0, mContentHeight - getHeight());
		scrollTo(0, Math.min(max, Math.max(0, getScrollY() + Math.round(dy))));
	}

	/**
	 * Called when a drag ends by up or cancel; the pull-to-refresh subclass gives it a body.
	 */
	protected void onDragEnd() {
	}

	private void tap(float x, float y) {
		for (int i = 0; i < mItems.size(); i++) {
			View item = mItems.get(i);
			if (x >= item.getLeft() && x < item.getRight() && y >= item.getTop() && y < item.getBottom()) {
				// The reported position counts the header, so item i becomes i + 1 when a header
				// is set, while the id comes from the adapter's index i.
				performItemClick(item, i + (mHeader == null ? 0 : 1), mAdapter.getItemId(i));
				return;
			}
		}
	}
}
