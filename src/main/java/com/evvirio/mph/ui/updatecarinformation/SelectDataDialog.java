/*
 * Shows a list of SelectData entries in a themed dialog and reports the chosen one through a
 * Handler. The Builder collects the context, theme, list, handler and an index. create() inflates
 * the dialog layout and binds the list with SelectDataAdapter. A tap sends a Message and then
 * closes the dialog. create() needs the list set first, and a tap needs the handler.
 */
package com.evvirio.mph.ui.updatecarinformation;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.trafficmanager3.R;

import java.util.List;

public class SelectDataDialog extends Dialog {

	public SelectDataDialog(Context context, int theme) {
		super(context, theme);
	}

	public SelectDataDialog(Context context, View layout, int defStyle) {
		super(context, defStyle);
		setContentView(layout);
	}
	
	public static class Builder {
		private Context context;
		private int theme;
		
		/**
		 * Becomes Message.what on every selection, identifying which dialog the choice came from.
		 */
		int index;
		Handler handler;
		List<SelectData> list;
		
		public Builder(Context context) {
			this.context = context;
			// Replaced only if setTheme is called before create().
			theme = R.style.theme_dialog;
		}
		
		public Builder setTheme(int theme) {
			this.theme = theme;
			return this;
		}
		
		public Builder setIndex(int index) {
			this.index = index;
			return this;
		}
		
		public Builder setHandler(Handler handler) {
			this.handler = handler;
			return this;
		}
		
		public Builder setList(List<SelectData> list) {
			this.list = list;
			return this;
		}
		
		public SelectDataDialog create() {
			LayoutInflater inflater = LayoutInflater
					.from(context);
			View layout = inflater.inflate(
					R.layout.select_data_dialog, null);
			
			final SelectDataDialog dialog = new SelectDataDialog(context, layout, theme);

			ListView mListView = (ListView) layout.findViewById(R.id.listview);
			// The adapter and the click listener share one list, so row positions and list indices
			// match.
			SelectDataAdapter adapter = new SelectDataAdapter(context, list);
			mListView.setAdapter(adapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Message msg = new Message();
					msg.what = index;
					// For example, tapping the third row sends list.get(2) as msg.obj.
					msg.obj = list.get(position);
					handler.sendMessage(msg);
					// Dismissing after sendMessage keeps the selection from being lost when the
					// dialog closes.
					dialog.dismiss();
				}

			});
			
			return dialog;
		}
	}
}
