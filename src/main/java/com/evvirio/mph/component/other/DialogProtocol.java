/*
 * Full-screen dialog showing the protocol text from Util.readProtocol. The builder's optional
 * title and agree listener are applied in create, and ticking the check box dismisses the dialog
 * and then reports BUTTON_POSITIVE to the listener.
 */
package com.evvirio.mph.component.other;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.util.Util;

/**
 * Shows the user protocol; ticking the agree box closes the dialog and calls the agree listener.
 */
public class DialogProtocol extends Dialog {

	public DialogProtocol(Context context, View layout, int theme) {
		super(context, theme);
		setContentView(layout);
	}

	public static class Builder {
		private Context context;
		private int title;
		private DialogInterface.OnClickListener agreeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(int title) {
			this.title = title;
			return this;
		}

		public Builder setAgreeCheckBox(DialogInterface.OnClickListener listener) {
			this.agreeListener = listener;
			return this;
		}

		public DialogProtocol create() {
			View layout = LayoutInflater.from(context).inflate(R.layout.protocol_dialog, null);
			final DialogProtocol dialog = new DialogProtocol(context, layout, R.style.dialog_full_screen);
			// A title of 0, meaning setTitle was not called, keeps the layout's own title.
			if (title != 0) {
				((TextView) layout.findViewById(R.id.title)).setText(title);
			}
			((TextView) layout.findViewById(R.id.content)).setText(Util.readProtocol(context));
			((CheckBox) layout.findViewById(R.id.check_box)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Unticking the box does nothing; only a tick dismisses the dialog.
					if (isChecked) {
						dialog.dismiss();
						// Without a listener, the tick only closes the dialog.
						if (agreeListener != null) {
							agreeListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					}
				}
			});
			// Width and height come from dimension resources converted to pixels and set the
			// window size for the full-screen style.
			dialog.getWindow().setLayout(context.getResources().getDimensionPixelSize(R.dimen.protocol_dialog_width),
					context.getResources().getDimensionPixelSize(R.dimen.protocol_dialog_height));
			return dialog;
		}
	}
}
