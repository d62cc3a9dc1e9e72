/*
 * A single shared instance, built on the application context, owns one TextToSpeech engine. onInit
 * runs when the engine finishes starting: it records success, sets Chinese and flushes the queued
 * texts. Every method is synchronized, so a text given during start-up is either queued before the
 * flush or spoken directly after it.
 */
package com.evvirio.mph.pushserver;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Speaks prompt texts through the device's text-to-speech engine. Texts given before the engine
 * is ready are spoken once it is.
 */
public class TTS implements TextToSpeech.OnInitListener {

	private static TTS mInstance;

	private final TextToSpeech mSpeech;
	private final List<String> mPending = new ArrayList<String>();
	private boolean mReady = false;
	private boolean mInitDone = false;

	private TTS(Context context) {
		mSpeech = new TextToSpeech(context, this);
	}

	public static synchronized TTS getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new TTS(context.getApplicationContext());
		}
		return mInstance;
	}

	@Override
	public synchronized void onInit(int status) {
		mInitDone = true;
		mReady = status == TextToSpeech.SUCCESS;
		if (mReady) {
			mSpeech.setLanguage(Locale.CHINA);
			for (String text : mPending) {
				mSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, null);
			}
		}
		mPending.clear();
	}

	public synchronized void speechText(String text) {
		if (text == null || text.length() == 0) {
			return;
		}
		if (mReady) {
			mSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, null);
		} else if (!mInitDone) {
			mPending.add(text);
		}
	}

	public synchronized void stop() {
		mPending.clear();
		mSpeech.stop();
	}
}
