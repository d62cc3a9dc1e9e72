package com.evvirio.mph.component;

import android.view.View;
import android.widget.TextView;

import com.example.trafficmanager3.R;

/**
 * Base of the admin screens: the request callbacks of ActivityBasic, and the admin title bar
 * (layout admin_title_bar: back, refresh, title) that the subclass's layout includes.
 */
public class ActivityAdminBasic extends ActivityBasic {

	public interface OnClicklistener {
		void onClick(View v);
	}

	@Override
	public void setTitle(int titleId) {
		((TextView) findViewById(R.id.title)).setText(titleId);
	}

	public void setRefreshVisibility(int visibility) {
		findViewById(R.id.refresh).setVisibility(visibility);
	}

	public void setBack(final OnClicklistener listener) {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
			}
		});
	}
}
