/*
 * Builder for an alert dialog with two linked WheelViews for province and city, fed from
 * CommonSetting.provinces and CommonSetting.cities. Moving the province wheel swaps the city
 * wheel's adapter for that province's row. The positive button stores both selected indexes in
 * CommonSetting.ids, calls UserInfoActivity.checkUpdate and then the caller's listener. Both
 * arrays must be loaded before create is called.
 */
package com.dorridex.cpt.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.dorridex.cpt.R;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.entity.CityEntity;
import com.dorridex.cpt.ui.UserInfoActivity;
import com.dorridex.cpt.widget.adapter.ArrayWheelAdapter;

/**
 * 选择所在地的对话框：省、市两个滚轮；确定后把省、市的下标写入CommonSetting.ids
 */
public class CustomDialog {

	public static class Builder {

		private final Context context;
		/**
		 * Initial selection, where a negative value selects the first item.
		 */
		private final int provinceId;
		private final int cityId;
		private String title;
		private String negativeText, positiveText;
		private DialogInterface.OnClickListener negativeListener, positiveListener;

		public Builder(Context context, int provinceId, int cityId) {
			this.context = context;
			this.provinceId = provinceId;
			this.cityId = cityId;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Dialog create() {
			View view = View.inflate(context, R.layout.province_layout, null);
			final WheelView province = (WheelView) view.findViewById(R.id.province);
			final WheelView city = (WheelView) view.findViewById(R.id.city);
			province.setViewAdapter(new ArrayWheelAdapter<CityEntity>(context, CommonSetting.provinces));
			// The listener is added before the initial selection is applied, so selecting the
			// starting province also loads its cities.
			province.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// Replacing the adapter resets the city wheel to its first item.
					city.setViewAdapter(new ArrayWheelAdapter<CityEntity>(context, CommonSetting.cities[newValue]));
				}
			});
			// Covers the case where the province stays at index 0 and the listener never fires.
			city.setViewAdapter(new ArrayWheelAdapter<CityEntity>(context, CommonSetting.cities[0]));
			province.setCurrentItem(Math.max(provinceId, 0));
			// The city is set after the province, because setting the province replaces the city
			// adapter and would reset a city chosen earlier. For provinceId 3 and cityId 5, row 3
			// is loaded and then item 5 is selected, clamped to that row's last item.
			city.setCurrentItem(Math.max(cityId, 0));
			return new AlertDialog.Builder(context).setTitle(title).setView(view)
					.setNegativeButton(negativeText, negativeListener)
					.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							CommonSetting.ids[0] = province.getCurrentItem();
							CommonSetting.ids[1] = city.getCurrentItem();
							// Runs before the caller's listener, which therefore sees the updated
							// ids.
							UserInfoActivity.checkUpdate();
							if (positiveListener != null) {
								positiveListener.onClick(dialog, which);
							}
						}
					}).create();
		}
	}
}
