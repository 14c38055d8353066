/*
 * Shows a test list that starts with the strings 0 to 99 and is rebuilt on a timer. onLaunch
 * builds the data and adapter and starts update. Each update pass swaps in a new list of random
 * numbers, fifty entries longer than the last, and schedules itself again. The runs counter ties
 * each chain of passes to one showing of the fragment.
 */
package com.rensavio;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privano.ThreadHandler;
import com.privano.frame.BaseFragment;
import com.privano.tnb.R;
import com.tool.xlistview.XListView;

import java.util.ArrayList;
import java.util.Random;

public class TestBaseFragment extends BaseFragment {
	private XListView listView;
	private ArrayList<String> data;

	@Override public void onLaunch(Bundle savedInstanceState) {
		listView = (XListView) findViewById(R.id.testlist);
		data = new ArrayList<String>();
		for (int i = 0; 100 > i; i++) {
			data.add(new String("" + i));
		}
		stringAdapter = new StringAdapter();
		listView.setAdapter(stringAdapter);
		// Starts the refresh loop: each run posts the next one five seconds later, until onDestroy.
		update();
		super.onLaunch(savedInstanceState);
	}

	StringAdapter stringAdapter;
	// Moved on by each onDestroy, which ends the loop of the run before.
	private int runs;

	@Override public void onCreate(Bundle savedInstanceState) {
		boolean shownBefore = mRoot != null;
		super.onCreate(savedInstanceState);
		// Shown again with its layout kept: onLaunch does not run, so the loop starts here.
		if (shownBefore) {
			update();
		}
	}

	@Override public void onDestroy() {
		runs++;
		super.onDestroy();
	}

	public void update() {
		// Captures the counter when the pass is scheduled; a pass whose value no longer matches
		// was scheduled before an onDestroy, so it returns without rescheduling and the chain
		// ends.
		final int run = runs;
		ThreadHandler.postUiThread(new Runnable() {
			@Override public void run() {
				if (run != runs) {
					return;
				}
				ArrayList<String> cod = new ArrayList<String>();
				// Each pass adds 50 entries: 100 becomes 150, then 200, and so on, each a random
				// value from 0 to 99.
				for (int i = 0; data.size() + 50 > i; i++) {
					Random r = new Random();
					cod.add(new String("" + r.nextInt(100)));
				}
				// Replaces the list reference; the adapter reads data on every call, so it sees
				// the new size after notifyDataSetChanged.
				data = cod;
				stringAdapter.notifyDataSetChanged();
				update();

			}
		}, 5000);
	}

	@Override public int getViewLayoutId() {
		return R.layout.testfragment;
	}

	class StringAdapter extends BaseAdapter {
		@Override public int getCount() {
			return data.size();
		}

		@Override public Object getItem(int position) {
			return null;
		}

		@Override public long getItemId(int position) {
			return 0;
		}

		@Override public View getView(int position, View convertView, ViewGroup parent) {
			// A new row layout is built on every call; convertView is not reused.
			LinearLayout layout = new LinearLayout(getActivity());
			TextView textView = new TextView(getActivity());
			textView.setTextColor(Color.parseColor("#666666"));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			textView.setText(data.get(position));
			layout.addView(textView);
			return layout;
		}
	}
}
