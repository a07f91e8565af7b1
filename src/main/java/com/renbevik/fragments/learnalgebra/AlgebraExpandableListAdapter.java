/*
 * Presents a list of GroupEntity objects to an ExpandableListView. Each entity is a group, the
 * entries of its GroupItemCollection are its children, and every row shows the Name. Group and
 * child rows are inflated from their own layouts and reused through convertView. The list is held
 * by reference and read on every call.
 */
package com.renbevik.fragments.learnalgebra;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.renbevik.R;
import com.renbevik.entities.GroupEntity;

import java.util.List;

/**
 * The Learn Algebra groups and their articles.
 */
public class AlgebraExpandableListAdapter extends BaseExpandableListAdapter {

	private Activity activity;
	private ExpandableListView expandableListView;
	private List<GroupEntity> groupCollection;

	public AlgebraExpandableListAdapter(Activity activity,
			ExpandableListView expandableListView, List<GroupEntity> groupCollection) {
		this.activity = activity;
		this.expandableListView = expandableListView;
		this.groupCollection = groupCollection;
	}

	@Override
	public int getGroupCount() {
		return groupCollection.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group needs a non-null GroupItemCollection, or counting its children fails.
		return groupCollection.get(groupPosition).GroupItemCollection.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupCollection.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groupCollection.get(groupPosition).GroupItemCollection.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are unique only within their group: child 0 of every group has id 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The list view is passed only for layout parameters; attachToRoot is false because
			// the list attaches rows itself.
			convertView = activity.getLayoutInflater().inflate(
					R.layout.list_item_learn_algebra_group, expandableListView, false);
		}
		((TextView) convertView.findViewById(R.id.txtGroupName))
				.setText(groupCollection.get(groupPosition).Name);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.list_item_learn_algebra_child, expandableListView, false);
		}
		((TextView) convertView.findViewById(R.id.txtChildName))
				.setText(groupCollection.get(groupPosition).GroupItemCollection.get(childPosition).Name);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child clicks reach the list's child click listener.
		return true;
	}
}
