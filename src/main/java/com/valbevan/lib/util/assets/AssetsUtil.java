/*
 * Copies bundled assets into a directory, or reads one asset into memory. The folder copiers list
 * an asset folder, build each entry's asset path and pass it to copyAssetFile, stopping at the
 * first file that fails. copyAssetFile streams the asset into the target file through
 * StreamTransfer. The callback overload reports start, progress after each file, and then finished
 * or failed, passing null as the first argument every time.
 */
package com.valbevan.lib.util.assets;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.valbevan.lib.toolsystem.request.callback.ProgressChangeCallback;
import com.valbevan.lib.util.Util;
import com.valbevan.lib.util.stream.StreamTransfer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtil {
	/**
	 * For 3 entries the calls are start(null, 3), then changed(null, 1, 3), (2, 3) and (3, 3),
	 * then finished; if the second file fails, failed follows changed 1 of 3, and files copied so
	 * far stay in place.
	 */
	public static final boolean copyAssetFolder(Context context,String fileFolderName,File destFolder,ProgressChangeCallback cb) {
		AssetManager assetManager = context.getAssets();
		destFolder.mkdirs();

		try {
			String[] fileNames=assetManager.list(fileFolderName);
			// A null listing sends no callback event and falls through to return false.
			if(fileNames!=null){
				if(cb!=null){
					cb.onMFReqProgressStart(null,fileNames.length);
				}

				// Positions start at 1, so the last report equals the total.
				int pregressPos=1;

				for(String fileName:fileNames){
					// list() returns names relative to the folder
					String assetPath=TextUtils.isEmpty(fileFolderName)?fileName:fileFolderName+"/"+fileName;
					if(!copyAssetFile(context, assetPath, new File(destFolder.getPath()+File.separator+fileName))){
						if(cb!=null){
							cb.onMFReqProgressFailed(null);
						}
						return false;
					}

					if(cb!=null){
						cb.onMFReqProgressChanged(null,pregressPos, fileNames.length);
					}

					pregressPos++;
				}

				if(cb!=null){
					cb.onMFReqProgressFinished(null);
				}

				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
			if(cb!=null){
				cb.onMFReqProgressFailed(null);
			}
		}

		return false;
	}
	
	
	/**
	 * Same copy without progress events; an empty folder name lists the asset root, so each asset
	 * path is the bare file name.
	 */
	public static final boolean copyAssetFolder(Context context,String fileFolderName,File destFolder) {
		AssetManager assetManager = context.getAssets();
		destFolder.mkdirs();

		try {
			String[] fileNames=assetManager.list(fileFolderName);
			if(fileNames!=null){
				for(String fileName:fileNames){
					// list() returns names relative to the folder
					String assetPath=TextUtils.isEmpty(fileFolderName)?fileName:fileFolderName+"/"+fileName;
					if(!copyAssetFile(context, assetPath, new File(destFolder.getPath()+File.separator+fileName))){
						return false;
					}
				}
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return false;
	}

	/**
	 * Returns false on any exception from opening, creating or streaming; the finally block closes
	 * both streams even after the successful return, and Util.close skips streams that were never
	 * opened.
	 */
	public static final boolean copyAssetFile(Context context,String fileName,File destFile){
		AssetManager assetManager = context.getAssets();
		InputStream fis=null;
		FileOutputStream os=null;

		try {
			fis=assetManager.open(fileName);
			// If the file already exists, createNewFile does nothing and FileOutputStream then
			// truncates it, so the old contents are replaced.
			destFile.createNewFile();
			os=new FileOutputStream(destFile);
			new StreamTransfer().startTransferFromInputToOutput(fis, os, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			Util.close(fis);
			Util.close(os);
		}


		return false;
	}

	/**
	 * Sizes the buffer from available() right after opening and fills it with a single read;
	 * returns null if opening or reading throws.
	 */
	public static final byte[] readAssetFile(Context context,String fileName){
		byte[] res=null;

		AssetManager assetManager = context.getAssets();
		InputStream fis=null;

		try {
			fis=assetManager.open(fileName);
			res=new byte[fis.available()];
			fis.read(res);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally{
			Util.close(fis);
		}


		return res;
	}
}
