/*
 * Parses the bundled province/city list from the app assets into two index-aligned arrays on
 * CommonSetting, where provinces[i] owns the city row cities[i]. The reader is closed in every
 * case. The shared fields are replaced only after the whole file has been read and yielded at
 * least one province.
 */
package com.dorridex.cpt.module.util;

import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.entity.CityEntity;
import com.dorridex.cpt.entity.ProvinceEntity;
import com.dorridex.cpt.logic.IdeaCodeActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 启动时的初始化数据
 */
public class SplashUtil {

	/** 随应用发布的省市列表，每行"省份:城市,城市,..." */
	public static final String PROVINCE_FILE = "provinces.txt";

	/**
	 * 读取省市列表，填入CommonSetting.provinces和CommonSetting.cities（下标即省、市的ID）
	 */
	public static void getProvinces(IdeaCodeActivity activity) throws Exception {
		List<ProvinceEntity> provinces = new ArrayList<ProvinceEntity>();
		List<CityEntity[]> cities = new ArrayList<CityEntity[]>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				activity.getAssets().open(PROVINCE_FILE), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				int colon = line.indexOf(':');
				// Lines without a colon, such as blank lines, are skipped and add neither a
				// province nor a city row.
				if (colon < 0) {
					continue;
				}
				provinces.add(new ProvinceEntity(line.substring(0, colon).trim()));
				// "P:a, b" gives province "P" with cities "a" and "b". "P:" still gives one city
				// with an empty name, because splitting an empty string yields one empty element.
				String[] names = line.substring(colon + 1).split(",");
				CityEntity[] row = new CityEntity[names.length];
				for (int i = 0; i < names.length; i++) {
					row[i] = new CityEntity(names[i].trim());
				}
				cities.add(row);
			}
		} finally {
			reader.close();
		}
		// Throwing here leaves the previous CommonSetting arrays untouched, instead of installing
		// empty ones that CustomDialog would index into at cities[0].
		if (provinces.isEmpty()) {
			throw new Exception("empty " + PROVINCE_FILE);
		}
		CommonSetting.cities = cities.toArray(new CityEntity[cities.size()][]);
		CommonSetting.provinces = provinces.toArray(new ProvinceEntity[provinces.size()]);
	}
}
