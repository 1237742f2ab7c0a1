/*
 * Builds one child per adapter item when the adapter is set and lays the children side by side as
 * squares of the view's height, so the content is count × height wide. Dragging moves the view's
 * scroll offset, clamped to that content, and a short tap maps its x plus the offset to an item
 * index.
 */
package com.Syrovio.Fashion.Photo.Frames;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;

/**
 * A strip that lays its adapter's items in one row, each as a square as high as the strip. A
 * finger scrolls it sideways; a tap on an item is handed on as the AdapterView's item click.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private float downX, lastX;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		// Rebuilds every child at once on each adapter change, with no recycled views.
		removeAllViewsInLayout();
		for (int i = 0; i < adapter.getCount(); i++)
			addViewInLayout(adapter.getView(i, null, this), i,
					generateDefaultLayoutParams(), true);
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Each child's side equals the strip height; with height 100, child 2 spans x 200 to 300.
		int side = bottom - top;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY));
			child.layout(i * side, 0, (i + 1) * side, side);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Farthest scroll is content width minus visible width, or 0 when the items fit; 5
			// items of 100 in a 300-wide view give 200.
			int widest = Math.max(0, getChildCount() * getHeight() - getWidth());
			scrollTo((int) Math.max(0, Math.min(widest,
					getScrollX() + lastX - event.getX())), 0);
			lastX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			// A tap at x 50 with scroll 200 and height 100 gives item 2.
			int position = (int) ((event.getX() + getScrollX()) / getHeight());
			// Only a gesture that moved less than the touch slop counts as a tap, so a drag ends
			// with no click.
			if (Math.abs(event.getX() - downX) < ViewConfiguration.get(
					getContext()).getScaledTouchSlop()
					&& position < getChildCount())
				performItemClick(getChildAt(position), position,
						adapter.getItemId(position));
			break;
		}
		// Claims every event so the strip keeps receiving the moves and the up of a gesture.
		return true;
	}
}
