/*
 * Callback contract for receiving a park's list of detail beans.
 */
package com.veldalin.android.parkdetail;

import com.veldalin.android.entity.ParkDetailBean;

import java.util.List;

public interface ParkLocationListener 
{
	public void showResult(List<ParkDetailBean> park_detail_list);
}
