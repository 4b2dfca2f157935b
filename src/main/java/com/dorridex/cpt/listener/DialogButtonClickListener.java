/*
 * Stores a province id and a city id through the four-argument onClick and returns them from
 * getIds as a two-element array, province first; the standard dialog callback does nothing.
 */
package com.dorridex.cpt.listener;

import android.content.DialogInterface;

public class DialogButtonClickListener implements DialogInterface.OnClickListener {  
	
		
	int newProvinceId;
	int newCityId;
	
	@Override  
	public void onClick(DialogInterface dialog, int which) {
	}
	
	public void onClick(DialogInterface dialog, int which,int newProvinceId,int newCityId) {
		this.newProvinceId=newProvinceId;
		this.newCityId=newCityId;
	}

	public Integer[] getIds()
	{
		Integer[] params=new Integer[2];	
		params[0]=newProvinceId;
		params[1]=newCityId;
		return params;
	}
}
