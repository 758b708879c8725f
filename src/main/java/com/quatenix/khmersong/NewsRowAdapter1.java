package com.quatenix.khmersong;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * List row of a song or station: its title and desc.
 */
public class NewsRowAdapter1 extends ArrayAdapter<Item> {

	private final int row;

	public NewsRowAdapter1(Context context, int row, List<Item> items) {
		super(context, row, items);
		this.row = row;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(row, parent, false);
		bind(view, getItem(position));
		return view;
	}

	/** Fills a row's views from its item. */
	void bind(View view, Item item) {
		((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
		((TextView) view.findViewById(R.id.desc)).setText(item.getDesc());
	}
}
