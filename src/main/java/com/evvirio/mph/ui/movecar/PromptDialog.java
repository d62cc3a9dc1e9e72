/*
 * Builds a themed dialog from the prompt_dialog layout. The Builder collects a title, a theme, and
 * a text and listener for each button. create() fills the layout's title, ok and cancel views and
 * wires their clicks. Index 0 of the builder's arrays is the confirm button (BUTTON_POSITIVE) and
 * index 1 is the cancel button (BUTTON_NEGATIVE).
 */
package com.evvirio.mph.ui.movecar;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.trafficmanager3.R;

/**
 * A question with a confirm and a cancel button; either button closes the dialog, then its
 * listener runs.
 */
public class PromptDialog extends Dialog {

	public PromptDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.prompt_dialog);
	}

	public static class Builder {
		private final Context mContext;
		private int mTitle;
		private int mTheme;
		/**
		 * create() reads both slots, so setPositiveButton and setNegativeButton are both expected
		 * before it is called.
		 */
		private final int[] mTexts = new int[2];
		private final DialogInterface.OnClickListener[] mListeners = new DialogInterface.OnClickListener[2];

		public Builder(Context context) {
			mContext = context;
		}

		public Builder setTitle(int title) {
			mTitle = title;
			return this;
		}

		public Builder setTheme(int theme) {
			mTheme = theme;
			return this;
		}

		public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
			mTexts[0] = text;
			mListeners[0] = listener;
			return this;
		}

		public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
			mTexts[1] = text;
			mListeners[1] = listener;
			return this;
		}

		public Dialog create() {
			final PromptDialog dialog = new PromptDialog(mContext, mTheme);
			((TextView) dialog.findViewById(R.id.title)).setText(mTitle);
			int[] ids = { R.id.ok, R.id.cancel };
			final int[] which = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE };
			for (int i = 0; i < 2; i++) {
				// Copied to a final local so each click listener captures its own pass's index.
				final int index = i;
				Button button = (Button) dialog.findViewById(ids[i]);
				button.setText(mTexts[i]);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismissing first means the listener runs with the dialog already closed;
						// `which` tells it which button was pressed.
						dialog.dismiss();
						mListeners[index].onClick(dialog, which[index]);
					}
				});
			}
			return dialog;
		}
	}
}
