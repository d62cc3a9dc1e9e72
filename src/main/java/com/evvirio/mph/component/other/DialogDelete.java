/*
 * Builds a themed confirm dialog from delete_dialog. The builder stores a title, button texts and
 * listeners, and create inflates the layout, fills it, and wires each button to dismiss the dialog
 * and then call its listener with BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
package com.evvirio.mph.component.other;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.trafficmanager3.R;

/**
 * Asks before deleting: a title and the confirm and cancel buttons; either button closes the
 * dialog, then calls its listener.
 */
public class DialogDelete extends Dialog {

	public DialogDelete(Context context, View layout, int theme) {
		super(context, theme);
		setContentView(layout);
	}

	public static class Builder {
		private Context context;
		private String title;
		private int positiveText;
		private int negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setTitle(int title) {
			// Resolves the string resource at once, using the builder's context.
			return setTitle(context.getString(title));
		}

		public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public DialogDelete create() {
			View layout = LayoutInflater.from(context).inflate(R.layout.delete_dialog, null);
			// The dialog is created before its views are filled, so the button listeners can
			// capture it.
			DialogDelete dialog = new DialogDelete(context, layout, R.style.theme_dialog);
			((TextView) layout.findViewById(R.id.title)).setText(title);
			button(dialog, (Button) layout.findViewById(R.id.ok), positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			button(dialog, (Button) layout.findViewById(R.id.cancel), negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			// The width is the delete_dialog_width integer taken as dp and scaled by density, so
			// 280 at density 2.0 gives 560 pixels; the height wraps the content.
			dialog.getWindow().setLayout((int) (context.getResources().getInteger(R.integer.delete_dialog_width)
					* context.getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.WRAP_CONTENT);
			return dialog;
		}

		private void button(final DialogDelete dialog, Button button, int text, final DialogInterface.OnClickListener listener,
				final int which) {
			// A text of 0, the value when the setter was not called, keeps the layout's own button
			// label.
			if (text != 0)
				button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// With no listener, the button only closes the dialog.
					if (listener != null)
						listener.onClick(dialog, which);
				}
			});
		}
	}
}
