/*
 * Builds the route-query screen as a plain object that the host embeds through getView. init
 * inflates the layout, loads past queries from ManagerDBHelper into a QueryRecorderAdapter, and
 * adds a footer row only when history exists. Button clicks and history picks go to the
 * OnQueryCircuitClickListener set by setListener; each handler checks for null, so clicks made
 * before it is set are dropped. Tapping the footer clears the stored history, the list and the
 * footer.
 */
package com.evvirio.mph.ui.querycircuit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.ManagerDBHelper;

import java.util.ArrayList;
import java.util.List;

public class QueryCircuitView {
	private Context context;

	private Button startPoint, endPoint, query;

	private ListView recorderListView;

	private QueryRecorderAdapter adapter;

	private List<QueryRecorderData> datas;

	private OnQueryCircuitClickListener listener;

	private View footerView;

	private View view;

	public QueryCircuitView(Context context) {
		this.context = context;
		init();
		initListener();
	}

	private void init() {
		LayoutInflater inflater = LayoutInflater.from(this.context);
		view = inflater.inflate(R.layout.query_circuit_view, null);
		startPoint = (Button) view.findViewById(R.id.start_point);
		endPoint = (Button) view.findViewById(R.id.end_point);
		query = (Button) view.findViewById(R.id.query);
		recorderListView = (ListView) view.findViewById(R.id.query_recorder_listview);
		footerView = inflater.inflate(R.layout.struct_query_recorder_footer, null);
		adapter = new QueryRecorderAdapter(this.context);
		datas = ManagerDBHelper.getInstance(this.context).getQueryRecorderInfo();
		// A null result becomes an empty list, so datas is never null in the click handler.
		if (datas == null) {
			datas = new ArrayList<QueryRecorderData>();
		}
		adapter.setList(datas);
		recorderListView.setAdapter(adapter);
		// The footer serves as the clear-history row, so it is added only when there is history.
		if (datas.size() > 0) {
			recorderListView.addFooterView(footerView);
		}
	}

	private void initListener() {
		startPoint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onStartPointClick();
				}
			}
		});

		endPoint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onEndPointClick();
				}
			}
		});
		query.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onQueryClick();
				}
			}
		});
		recorderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// ListView reports id -1 for footer rows, so a negative id means the clear-history
				// footer was tapped.
				if (id < 0) {
					//删除历史记录
					ManagerDBHelper.getInstance(context).deleteQueryRecorderInfo();
					// datas is the list the adapter holds, so clearing and notifying empties the
					// rows; removing the footer leaves nothing to tap.
					datas.clear();
					adapter.setList(datas);
					adapter.notifyDataSetChanged();
					recorderListView.removeFooterView(footerView);
				} else {
					// No header is added, so position indexes datas directly.
					QueryRecorderData data = datas.get(position);
					if (listener != null && data != null) {
						listener.onItemClick(data.getStartLon(), data.getStartLat(), data.getStartAddress(),
								data.getEndLon(), data.getEndLat(), data.getEndAddress());
					}
				}

			}
		});
	}

	public void setListener(OnQueryCircuitClickListener listener) {
		this.listener = listener;
	}

	public View getView() {
		return view;
	}

	public interface OnQueryCircuitClickListener {
		void onStartPointClick();

		void onEndPointClick();

		void onQueryClick();

		/**
		 * Each point is passed longitude first, then latitude, then its address.
		 */
		void onItemClick(double startLon, double startLat, String startAddress, double endLon, double endLat,
				String endAddress);
	}
}
