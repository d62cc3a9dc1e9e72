/*
 * A single shared bridge between the AMap navigator and speech. As an AMapNaviListener it passes
 * each guidance text to the TTS singleton while speaking is on. It forwards route-result and
 * navigation start and end events to the listener set last. Speaking is off until startSpeaking;
 * stopSpeaking turns it off and stops the current speech.
 */
package com.evvirio.mph.util;

import android.content.Context;

import com.amap.api.navi.AMapNaviListener;
import com.evvirio.mph.pushserver.TTS;

/**
 * Listens to the navigator: speaks its guidance texts while speaking is on, and passes route
 * results and the start and end of navigation on to the one route listener set last.
 */
public class TTSController implements AMapNaviListener {

	public interface OnCalculateRouteListener {
		void onCalculateRouteSuccess();

		void onCalculateRouteFaile();

		void onStartNavi();

		void onEndNavi();
	}

	/**
	 * Created on the first getInstance call and then shared.
	 */
	private static TTSController mInstance;

	private final Context mContext;
	private OnCalculateRouteListener mListener;
	private boolean mSpeaking = false;

	private TTSController(Context context) {
		mContext = context;
	}

	public static synchronized TTSController getInstance(Context context) {
		if (mInstance == null) {
			// Keeps the application context, so the singleton does not hold on to the calling
			// activity.
			mInstance = new TTSController(context.getApplicationContext());
		}
		return mInstance;
	}

	public void init() {
		// Fetches the TTS instance with the application context before any guidance text arrives.
		TTS.getInstance(mContext);
	}

	public void startSpeaking() {
		mSpeaking = true;
	}

	public void stopSpeaking() {
		mSpeaking = false;
		// Besides blocking later texts, this stops whatever TTS is saying now.
		TTS.getInstance(mContext).stop();
	}

	public void setOnCalculateRouteListener(OnCalculateRouteListener listener) {
		// A single slot: a new listener replaces the old one, and null stops the forwarding.
		mListener = listener;
	}

	@Override
	public void onCalculateRouteSuccess() {
		if (mListener != null) {
			mListener.onCalculateRouteSuccess();
		}
	}

	@Override
	public void onCalculateRouteFaile() {
		if (mListener != null) {
			mListener.onCalculateRouteFaile();
		}
	}

	@Override
	public void onStartNavi() {
		if (mListener != null) {
			mListener.onStartNavi();
		}
	}

	@Override
	public void onNaviText(String text) {
		// Texts that arrive while speaking is off are dropped, not queued.
		if (mSpeaking) {
			TTS.getInstance(mContext).speechText(text);
		}
	}

	@Override
	public void onEndNavi() {
		if (mListener != null) {
			mListener.onEndNavi();
		}
	}
}
