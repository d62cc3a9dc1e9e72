/*
 * Builds a full-screen help dialog from a fixed layout, with an optional image. The Builder
 * collects a theme, which defaults to a full-screen style, and a drawable resource id. create()
 * inflates the layout, wraps it in the dialog and then shows the image view or removes it,
 * depending on whether an image was given.
 */
package com.evvirio.mph.ui.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.example.trafficmanager3.R;

public class HelpFindDialog extends Dialog {
	public HelpFindDialog(Context context, int theme) {
		super(context, theme);
	}

	public HelpFindDialog(Context context, View layout, int theme) {
		super(context, theme);
		setContentView(layout);
	}

	public static class Builder {
		private Context context;
		private int theme;
		/**
		 * -1 means no image was set; create() then hides the image view with GONE so it takes no
		 * space.
		 */
		private int image = -1;

		public Builder(Context context) {
			this.context = context;
			theme = R.style.dialog_full_screen;
		}

		public Builder setTheme(int theme) {
			this.theme = theme;
			return this;
		}

		public Builder setBitmap(int bitmap) {
			this.image = bitmap;
			return this;
		}

		@SuppressLint("InflateParams")
		public HelpFindDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

			// The layout is inflated without a parent, which is why the lint warning is
			// suppressed; the dialog becomes its parent through setContentView in the constructor.
			View layout = inflater.inflate(R.layout.dialog_help_find, null);
			HelpFindDialog dialog = new HelpFindDialog(context, layout, theme);
			// A value from setBitmap, such as R.drawable.car_hint, makes the view visible and
			// loads that drawable into it.
			if (image != -1) {
				((ImageView) layout.findViewById(R.id.bitmap))
						.setVisibility(View.VISIBLE);
				((ImageView) layout.findViewById(R.id.bitmap))
						.setImageResource(image);
			} else {
				((ImageView) layout.findViewById(R.id.bitmap))
						.setVisibility(View.GONE);
			}
			return dialog;
		}
	}
}
