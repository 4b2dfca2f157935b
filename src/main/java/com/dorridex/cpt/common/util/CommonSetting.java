/*
 * Process-wide constants and mutable static state: tags and result codes, external storage paths,
 * service URLs, preference keys, and shared fields such as CURRENT_ITEM, DATA, the province and
 * city arrays and the current path strings, which any class can read or overwrite. The static
 * initializer runs once when the class is first loaded and creates the external storage root
 * directory if it is missing. The mutable fields are plain statics with no synchronization, so all
 * callers share one copy and see each other's writes in whatever order they happen.
 */
package com.dorridex.cpt.common.util;

import android.os.Environment;

import com.dorridex.cpt.entity.CityEntity;
import com.dorridex.cpt.entity.ProvinceEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/***
 * 公共参数管理实体
 *
 */

public class CommonSetting {
	   
	   public static final String ERROR_TAG = "SurePass2.0";
	   
	   public static final String DownloadSuccessTag = "RS";
	   public static final String DownloadSuccess = "SUCCESS";
	   public static final String DownloadFailed = "FAILED";
	   
	   public static final boolean ISNEDDCHECKED= false;
	   
	   public static String CURRENT_ITEM;
	   
	   public static ArrayList<HashMap<String,Object>> DATA;
	   
	   public static String DataBaseOneVesion = "";
	   public static String DataBaseTwoVesion = "";
	   public static String DataBaseThreeVesion = "";
	  
	   public static final String ImageCashPath = "FocusImageCache";
	   
	   /**
	    * Evaluated at class load from the external storage root plus a trailing slash, so other
	    * path parts can be appended directly.
	    */
	   public static final String SDCardDiretory =  Environment.getExternalStorageDirectory()+"/";
	   
	   //Web Service地址
	   public static final String WebServiceUrl = "http://service.example/services/";
	   //UserAgent
	   public static final String UserAgent = "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)";
	   
	   public static final String NoPrefixDiretory="/SurePassDir/";
	   //返回操作成功的标识
	   public static final int Success = 1;
	   
	   //返回操作失败的标识
	   public static final int Fail = 0;
	   
	   //用户登录名和用户ID的key
	   public static final String loginUserName = "loginUserName";
	   public static final String loginUserId = "loginUserId";
	   //方便各个组件引用该服务缓存的的String
	   public static final String FileNameTag="fileNameTag";
	   public static final String FocusFileNameTag="focusFileNameTag";
	   public static final String SubjectLocationTag="location";
	   
	   public static final String KEY_FILE_ORDERS = "Orders";
	   public static final String KEY_FILE_POINTS = "Points";
	   

	   
	   //标识soap异常
	   public static final int SoapException = 2;
	   //表示程序内部异常
	   public static final int InitSystemDataException = 3;
	   //表示程序服务器端异常
	   public static final int SoapFault = 4;
	   //表示服务接受到服务端下载文件后返回结果异常的标识
	   public static final int RecvDownloadSuccess = 1084;
	   public static final int RecvDownloadFaild = 1085;
	   
	   //用户登录名称的存储
	   public static final String SHARED_PREF_FILE_NAME = "config";

	static {
		// The directory is created only when it does not exist, and the result of mkdirs is
		// ignored, so a failure leaves no trace here.
		if (SDCardDiretory != null) {
			File file = new File(SDCardDiretory);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
	}
	
	//表示当前的应用的Id
	public static int id;
	public static String currentPash_kaodian = "";
	public static String currentPash_czt = "one/";

	public static  final String SinaappUrl = "app.example";
	
	public static ProvinceEntity[] provinces = null;
	public static CityEntity[][] cities = null;
	/**
	 * Fixed length 2, with both slots null until assigned.
	 */
	public static Integer[] ids = new Integer[2];

	public static int TYPE = -1;
	
	public static String currentname = "f_wljy";
	/**
	 * saveDir and VERSION_URL are built once from currentname at class load; reassigning
	 * currentname later does not update them.
	 */
	public static String saveDir = Environment.getExternalStorageDirectory()+"/"+currentname+".apk";
	public static String VERSION_URL="http://download.example/mobile/"+currentname+".apk";
	
	public static  String currentPash_xxt= "";
	public static  String currentPash_yyt= "";
}
