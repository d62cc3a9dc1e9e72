/*
 * Builds a full-screen dialog whose inflated layout shows an optional text line and an optional
 * image decoded from a Base64 string. Callers chain the Builder setters and then call create(),
 * which inflates the layout, hands it to the dialog constructor and fills its views before
 * returning the dialog unshown.
 */
package com.evvirio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.util.Util;

public class AnnounceDialog extends Dialog{

	public AnnounceDialog(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * Sets the given view as content at once, so the Builder can still change that view's children
	 * after the dialog is constructed.
	 */
	public AnnounceDialog(Context context, View v, int theme) {
		super(context, theme);
		setContentView(v);
	}
	
	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		private Context context;
		private String address;
		private String bitmap;
		private int theme;

		public Builder(Context context) {
			this.context = context;
			// Defaults to the full-screen style; setTheme replaces it only if called before
			// create().
			theme = R.style.dialog_full_screen;
		}

		/**
		 * Set the Theme Resource Id(R.style.xxx)
		 */
		public Builder setTheme(int theme) {
			this.theme = theme;
			return this;
		}


		public Builder setAddress(String address) {
			this.address = address;
			return this;
		}
		public Builder setBitmap(String bitmap) {
			this.bitmap = bitmap;
			return this;
		}


		public AnnounceDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final View v = inflater.inflate(R.layout.dialog_annouce, null);
			final AnnounceDialog dialog = new AnnounceDialog(context, v, this.theme);

			// A null address hides the text view, but an empty string still shows it, blank.
			if(address != null){
				((TextView) v.findViewById(R.id.content)).setText(address);
				((TextView) v.findViewById(R.id.content)).setVisibility(View.VISIBLE);
			}else{
				((TextView) v.findViewById(R.id.content)).setVisibility(View.GONE);
			}
			
			// Unlike the address, an empty bitmap string also hides the image, so only non-empty
			// text reaches the Base64 decoder.
			if(bitmap == null || bitmap.equals("")){
				((ImageView) v.findViewById(R.id.bitmap)).setVisibility(View.GONE);
			}else{
				((ImageView) v.findViewById(R.id.bitmap)).setVisibility(View.VISIBLE);
				((ImageView) v.findViewById(R.id.bitmap)).setImageBitmap(Util.base64ToBitmap(bitmap));
			}

			return dialog;
		}
	}
}
