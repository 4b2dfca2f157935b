/*
 * Copies each raw resource except allapps into a target directory as an .xml file, finding
 * resources by reflecting over the field names of R.raw and resolving each name to an id. Returns
 * the absolute paths of the files written; when one resource fails, its exception is printed and
 * the loop moves on to the next.
 */
package com.dorridex.cpt.common.util;

import android.content.Context;

import com.dorridex.cpt.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MUtil {

	public MUtil() {

	}

	/**
	 * 把R.raw中除allapps外的资源复制为目标目录下的xml文件
	 * @param context
	 * @param dst 目标目录
	 * @return 已复制文件的绝对路径列表
	 */
	public static List<String> copyResToSdcard(Context context, String dst) {
		Field[] flds_raw = R.raw.class.getFields();// 返回R.raw中所有的公共成员，作为Field对象的数组
		List<String> fileList = new ArrayList<String>();
		for (Field fld : flds_raw) {
			try {
				int rawId = context.getResources().getIdentifier(fld.getName(),
						"raw", context.getPackageName());

				// Each copy replaces any existing file of the same name, and the target directory
				// is created on first use.
				if (!fld.getName().equals("allapps")) {
					File f_out = new File(dst);
					if (!f_out.exists()) {
						f_out.mkdirs();
					}
					File file = new File(f_out, fld.getName() + ".xml");

					if (file.exists()) {
						file.delete();
					}
					BufferedOutputStream bos = new BufferedOutputStream(
							new FileOutputStream(file));
					BufferedInputStream bis = new BufferedInputStream(context
							.getResources().openRawResource(rawId));
					byte[] buf = new byte[20480];

					int read_len = 0;
					// Copies in 20480-byte chunks until the stream is exhausted.
					while ((read_len = bis.read(buf)) > 0) {
						bos.write(buf, 0, read_len);
					}
					bos.flush();
					bos.close();
					bis.close();

					fileList.add(file.getAbsolutePath());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return fileList;
	}
}
