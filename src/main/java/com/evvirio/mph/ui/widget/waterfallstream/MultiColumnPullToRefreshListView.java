/*
 * Adds pull-to-refresh by using the parent's hooks. dragBy grows mPull while the list is scrolled
 * to its top, getHeaderTop turns mPull into how much of the header shows, and onDragEnd chooses
 * between snapping back and refreshing. The state goes from PULL to RELEASE when mPull reaches the
 * header height, then to REFRESHING on release. It returns to PULL only through onRefreshComplete,
 * which the owner must call when its refresh ends. show() keeps the header's text, arrow and
 * spinner in step with the state.
 */
package com.evvirio.mph.ui.widget.waterfallstream;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.trafficmanager3.R;

import java.util.Date;

/**
 * The multi-column list under a header that shows while it is pulled down from the top; pulled
 * past its height and released, it stays while the listener refreshes, until onRefreshComplete.
 */
public class MultiColumnPullToRefreshListView extends MultiColumnListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * Header states in the order of a pull: not far enough, far enough to release, refreshing.
	 */
	private static final int PULL = 0;
	private static final int RELEASE = 1;
	private static final int REFRESHING = 2;

	private final TextView mText;
	private final TextView mLastUpdated;
	private final ImageView mImage;
	private final ProgressBar mSpinner;
	private String mPullText;
	private String mReleaseText;
	private String mRefreshingText;
	private OnRefreshListener mListener;
	private boolean mLockScroll;
	private boolean mShowLastUpdated;
	private int mState;
	/**
	 * Pixels of the header pulled into view; 0 hides it fully.
	 */
	private float mPull;

	public MultiColumnPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View header = LayoutInflater.from(context).inflate(R.layout.ptr_header, this, false);
		mText = (TextView) header.findViewById(R.id.ptr_id_text);
		mLastUpdated = (TextView) header.findViewById(R.id.ptr_id_last_updated);
		mImage = (ImageView) header.findViewById(R.id.ptr_id_image);
		mSpinner = (ProgressBar) header.findViewById(R.id.ptr_id_spinner);
		mPullText = context.getString(R.string.ptr_pull_to_refresh);
		mReleaseText = context.getString(R.string.ptr_release_to_refresh);
		mRefreshingText = context.getString(R.string.ptr_refreshing);
		setHeaderView(header);
		// Starts in PULL with mPull at 0, so the header sits wholly above the list.
		show(PULL);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public void setLockScrollWhileRefreshing(boolean lock) {
		mLockScroll = lock;
	}

	public void setShowLastUpdatedText(boolean show) {
		mShowLastUpdated = show;
	}

	/**
	 * Re-showing the current state applies new text at once if that state is on screen.
	 */
	public void setTextPullToRefresh(String text) {
		mPullText = text;
		show(mState);
	}

	public void setTextReleaseToRefresh(String text) {
		mReleaseText = text;
		show(mState);
	}

	public void setTextRefreshing(String text) {
		mRefreshingText = text;
		show(mState);
	}

	public void onRefreshComplete() {
		if (mShowLastUpdated) {
			mLastUpdated.setText(String.format(getContext().getString(R.string.ptr_last_updated),
					DateFormat.format("MM-dd kk:mm", new Date())));
			mLastUpdated.setVisibility(VISIBLE);
		}
		// Together with PULL this hides the header again; while refreshing it was shown whole
		// regardless of mPull.
		mPull = 0;
		show(PULL);
	}

	@Override
	protected int getHeaderTop(int height) {
		// While refreshing, the whole header shows; otherwise mPull pixels of it show, so height
		// 150 and mPull 60 give a top of -90.
		return mState == REFRESHING ? 0 : Math.round(mPull) - height;
	}

	@Override
	protected void dragBy(float dy) {
		if (mState == REFRESHING) {
			if (!mLockScroll)
				super.dragBy(dy);
		} else if (getScrollY() == 0 && (dy < 0 || mPull > 0)) {
			// The header moves at half the finger's speed and never below 0; a finger move of 80
			// pixels down adds 40.
			mPull = Math.max(0, mPull - dy / 2);
			// The threshold is the header's measured height, so pulling the whole header into view
			// arms the refresh.
			show(mPull >= getHeaderView().getMeasuredHeight() ? RELEASE : PULL);
		} else {
			super.dragBy(dy);
		}
	}

	@Override
	protected void onDragEnd() {
		// A release in RELEASE shows the whole header and calls the listener once; a release in
		// PULL hides the header; during REFRESHING nothing changes.
		if (mState == RELEASE) {
			show(REFRESHING);
			if (mListener != null)
				mListener.onRefresh();
		} else if (mState == PULL) {
			mPull = 0;
			show(PULL);
		}
	}

	private void show(int state) {
		mState = state;
		mText.setText(state == PULL ? mPullText : state == RELEASE ? mReleaseText : mRefreshingText);
		mImage.setVisibility(state == REFRESHING ? GONE : VISIBLE);
		// The arrow is turned over in RELEASE and upright otherwise.
		mImage.setRotation(state == RELEASE ? 180 : 0);
		mSpinner.setVisibility(state == REFRESHING ? VISIBLE : GONE);
		// A new layout calls getHeaderTop again, so the header moves with the new state and mPull.
		requestLayout();
	}
}
