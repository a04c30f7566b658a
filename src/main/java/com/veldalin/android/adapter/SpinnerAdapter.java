/*
 * Feeds an array of strings to a spinner, one row per entry: row 0 gets the spinner_back drawable
 * and every other row a plain white background. Rows are inflated from inflater_spinner and
 * recycled through a ViewHolder tag; getItem returns null and getItemId returns 0.
 */
package com.veldalin.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.android.R;

public class SpinnerAdapter extends BaseAdapter{

	Context context;
	String[] spinner_items;
	LayoutInflater inflater;

	public SpinnerAdapter(Context context, String[] countryList) {
		this.context = context;
		this.spinner_items = countryList;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return spinner_items.length;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		final int pos=position;
		ViewHolder holder;

		if(convertView==null){
			vi = inflater.inflate(R.layout.inflater_spinner, null);
			holder = new ViewHolder();
			holder.item = (TextView)vi.findViewById(R.id.textView1);
			holder.main_lay = (RelativeLayout)vi.findViewById(R.id.main_lay);
			vi.setTag(holder);
		} else 
		holder=(ViewHolder)vi.getTag();
		
		// A background is set on both branches because a recycled view may still carry the other
		// one; a view first used for row 0 and reused for row 3 turns white.
		if(pos==0)
			holder.main_lay.setBackgroundResource(R.drawable.spinner_back);
		else
			holder.main_lay.setBackgroundColor(Color.WHITE);
		// Text comes straight from the array, so the positions the spinner asks for must stay
		// below spinner_items.length.
		holder.item.setText(spinner_items[pos]);

		return  vi;
	}

	class ViewHolder{

		RelativeLayout main_lay;
		TextView item;
	}
}
