package com.renbevik.base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that, once expanded, measures all its rows, so the whole list shows inside a
 * scrolling page.
 */
public class CustomisedListView extends ExpandableListView {

	private boolean expanded;

	public CustomisedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (expanded) {
			// AT_MOST with a huge size lets the list measure every row. The shift by 2 keeps the
			// size within the 30 size bits of a MeasureSpec.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
