/*
 * Builds a full-screen two-button prompt from the install_prompt_dialog layout. The Builder
 * collects a title resource and, for each button, a text resource and a listener. create inflates
 * the layout, wraps it in the dialog and wires the ok and cancel buttons through setButton.
 */
package com.evvirio.mph.component.other;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.trafficmanager3.R;

/**
 * Asks whether to install a downloaded package: a title and two buttons, each closing the dialog
 * before its listener runs.
 */
public class InstallPromptDialog extends Dialog {

	/**
	 * The layout arrives already inflated and filled by the Builder, so the dialog only hosts it;
	 * theme is a style resource id.
	 */
	public InstallPromptDialog(Context context, View layout, int theme) {
		super(context, theme);
		setContentView(layout);
	}

	public static class Builder {
		private Context context;
		/**
		 * Title and button texts are string resource ids that stay 0 until their setters run;
		 * create and setButton read 0 as unset and keep the layout's own text.
		 */
		private int title;
		private int positiveText;
		private int negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(int title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public InstallPromptDialog create() {
			View layout = LayoutInflater.from(context).inflate(R.layout.install_prompt_dialog, null);
			InstallPromptDialog dialog = new InstallPromptDialog(context, layout, R.style.dialog_full_screen);
			if (title != 0) {
				((TextView) layout.findViewById(R.id.title)).setText(title);
			}
			setButton(dialog, (Button) layout.findViewById(R.id.ok), positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, (Button) layout.findViewById(R.id.cancel), negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		/**
		 * which is BUTTON_POSITIVE or BUTTON_NEGATIVE and is passed on so one listener can tell
		 * the buttons apart; a null listener still gets a click handler that only dismisses.
		 */
		private void setButton(final Dialog dialog, Button button, int text, final DialogInterface.OnClickListener listener, final int which) {
			if (text != 0) {
				button.setText(text);
			}
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
		}
	}
}
