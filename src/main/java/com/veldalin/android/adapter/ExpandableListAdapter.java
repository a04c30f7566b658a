package com.veldalin.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.android.R;

import java.util.ArrayList;

/**
 * Feature types as groups and their features as children. A group whose only child is the "NA"
 * placeholder gets its real children through addItem. The open group's arrow points down.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

	Context context;
	Activity activity;
	ArrayList<String> groups;
	ArrayList<ArrayList<String>> children;
	LayoutInflater inflater;
	/**
	 * -1 while no group is open.
	 */
	private int openGroup = -1;

	public ExpandableListAdapter(Context context, Activity activity, ArrayList<String> groups,
			ArrayList<ArrayList<String>> children) {
		this.context = context;
		this.activity = activity;
		this.groups = groups;
		this.children = children;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * The first real child replaces a lone "NA" placeholder; later ones are appended.
	 */
	public void addItem(String child, int group) {
		ArrayList<String> list = children.get(group);
		if (list.size() == 1 && list.get(0).equals("NA"))
			list.set(0, child);
		else
			list.add(child);
	}

	/**
	 * Called on a group click: the clicked group opens, or closes if it was the open one.
	 */
	public void setArrowBackground(int group) {
		openGroup = (openGroup == group) ? -1 : group;
		notifyDataSetChanged();
	}

	public int getGroupCount() {
		return groups.size();
	}

	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null)
			vi = inflater.inflate(R.layout.expandable_group, parent, false);
		((TextView) vi.findViewById(R.id.expandable_group_txt)).setText(groups.get(groupPosition));
		((ImageView) vi.findViewById(R.id.expandable_group_arrow)).setRotation(groupPosition == openGroup ? 90 : 0);
		return vi;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		View vi = convertView;
		if (vi == null)
			vi = inflater.inflate(R.layout.expandable_child, parent, false);
		((TextView) vi.findViewById(R.id.expandable_child_txt)).setText(children.get(groupPosition).get(childPosition));
		return vi;
	}
}
