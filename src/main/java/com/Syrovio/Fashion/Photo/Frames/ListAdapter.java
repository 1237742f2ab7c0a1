/*
 * Serves count image items whose drawable is looked up by name at runtime; each position also
 * serves as the item and its ID, which HorizontalListView passes to item clicks.
 */
package com.Syrovio.Fashion.Photo.Frames;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/** Items of a strip: type 0 shows frame big_frame_N, type 1 the picture filter_N (N = position + 1). */
public class ListAdapter extends BaseAdapter {

	private Context context;
	private int count, type;

	public ListAdapter(Context context, int count, int type) {
		this.context = context;
		this.count = count;
		this.type = type;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView item = new ImageView(context);
		item.setPadding(4, 4, 4, 4);
		// Position 4 of type 1 asks for filter_5; getIdentifier returns 0 when no drawable has
		// that name.
		item.setImageResource(context.getResources().getIdentifier(
				(type == 0 ? "big_frame_" : "filter_") + (position + 1),
				"drawable", context.getPackageName()));
		return item;
	}
}
