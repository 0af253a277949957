/*
 * In onCreate, stores the application context, attaches a persistent cookie store to a shared HTTP
 * context and opens the "app" preferences. It then fills static device, screen and package fields
 * before configuring the image loader, HTTP helper and task manager. The static fields serve as
 * process-wide globals, read through getAppContext, getAppPrefs, getDeviceInfo and directly, and
 * hold 0 or null until onCreate has run. The four server flags stay null until initSettings copies
 * them from a SettingsBean.
 */
package com.belvotro.jaina;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.belvotro.jaina.core.TaskManager;
import com.belvotro.jaina.data.SettingsBean;
import com.belvotro.jaina.interfaces.ITaskFactory;
import com.belvotro.jaina.interfaces.IUrlGenerator;
import com.belvotro.jaina.uitl.P;
import com.loopj.android.http.PersistentCookieStore;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

public class MyApplication extends Application {
	public static final String PRE_APPLICATION = "app";

	public static final String APP_NAME = "Jaina";

	public static final String APP_CODE = "jaina";

	public static int APP_VERSION_CODE;

	public static String APP_VERSION_NAME;

	public static String MODEL;

	public static int SCREEN_WIDTH;

	public static int SCREEN_HEIGHT;
	
	public static String IS_WEBVIEW_TAOBAO_REDIRECT = null;
	public static String UMFEEDBACK_ENABLE = null;
	public static String WEBVIEW_JS_PLUGIN = null;
	public static String IS_RECOMMEND_APPS_ENABLED = null;

	private static final String WALLPAPER_DIR = "crazylovewallpaper";

	/**
	 * Data directory on external storage 保存在外部设备上的应用数据目录
	 * */
	public static final String SAVE_PATH = Environment
			.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM
			+ File.separator + WALLPAPER_DIR;

	public static final String APK_DOWNLOAD_PATH = Environment
			.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS;

	public static float SCREEN_DENSITY;

	private static Context context = null;

	private static SharedPreferences mAppPrefs = null;

	public static String BRAND, DEVICE, PRODUCT;
	public static String DEVICE_VERSION;
	public static String DISPLAY;
	public static String MANUFACTURER;

	/**
	 * One context for the whole process; the synchronized wrapper serializes access to its
	 * attributes, such as the cookie store set in onCreate.
	 */
	public final static HttpContext httpContext = new SyncBasicHttpContext(new BasicHttpContext());

	@Override
	public void onCreate() {
		super.onCreate();
		// Keeps the first context seen, so getAppContext returns the same object for the life of
		// the process.
		if (context == null) {
			context = getApplicationContext();
		}
		//设置httpcookie
		PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
		setCookieStore(myCookieStore);
		mAppPrefs = getSharedPreferences(PRE_APPLICATION, MODE_PRIVATE);
		// Order matters here: initPkgInfo reads the static context set above, and
		// initRuntimeEnvironment builds its user agent from APP_VERSION_CODE and DEVICE_VERSION,
		// which would still be 0 and null if it ran before these two.
		initPhoneInfo();
		initPkgInfo();
		initRuntimeEnvironment();
		setRuntimeDir();
	}

    private void setCookieStore(CookieStore cookieStore){
    	httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
    }

	private void setRuntimeDir() {

		// mkdirs also creates any missing parent directories of the save path.
		if (!new File(SAVE_PATH).exists()) {
			new File(SAVE_PATH).mkdirs();
		}
	}
	
	

	private void initRuntimeEnvironment() {
		DTImageLoader.getInstance().initialize(getApplicationContext());


		// With version code 42 and release "10", this yields "Jaina 42 (Android; Android os 10;
		// zh_CN) ", trailing space included.
		String JAINA_UA = APP_NAME + " " + APP_VERSION_CODE + " (Android; Android os " + DEVICE_VERSION + "; zh_CN) ";
		// NewTaskFactory and UrlGenerator cover the same eight request ids, so each id with a task
		// also has a URL.
		ITaskFactory factory = new NewTaskFactory();
		IUrlGenerator urlGenerator = new UrlGenerator();
		AsyncHttpHelper.getInstance().initialize(getApplicationContext(), JAINA_UA);
		TaskManager.getInstance().setTaskFactory(factory);
		TaskManager.getInstance().setDTUrlGenerator(urlGenerator);
	}

	public static void initSettings(SettingsBean settings) {
		IS_WEBVIEW_TAOBAO_REDIRECT = settings.getIS_WEBVIEW_TAOBAO_REDIRECT();
		UMFEEDBACK_ENABLE = settings.getUMFEEDBACK_ENABLE();
		WEBVIEW_JS_PLUGIN = settings.getWEBVIEW_JS_PLUGIN();
		IS_RECOMMEND_APPS_ENABLED = settings.getIS_RECOMMEND_APPS_ENABLED();
	}

	private void initPhoneInfo() {
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		SCREEN_WIDTH = dm.widthPixels;
		SCREEN_HEIGHT = dm.heightPixels;
		SCREEN_DENSITY = dm.density;

		MODEL = android.os.Build.MODEL;
		DEVICE = Build.DEVICE;
		BRAND = Build.BRAND;
		PRODUCT = Build.PRODUCT;
		DISPLAY = Build.DISPLAY;
		MANUFACTURER = Build.MANUFACTURER;

		DEVICE_VERSION = Build.VERSION.RELEASE;
		P.log(this, "Version: " + DEVICE_VERSION);
	}

	private void initPkgInfo() {
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo info = null;
			// A null package manager or package info leaves the version fields at 0 and null.
			if (pm != null)
				info = pm.getPackageInfo(context.getPackageName(), 0);
			if (info != null) {
				APP_VERSION_CODE = info.versionCode;
				APP_VERSION_NAME = info.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static Context getAppContext() {
		return context;
	}

	public static SharedPreferences getAppPrefs() {
		return mAppPrefs;
	}
	
    /**
     * Builds a fresh map on each call and leaves out fields still at 0 or null. The model name is
     * URL-encoded as UTF-8, so a model "Pixel 4" is stored as "Pixel+4". A 1080x1920 screen adds
     * screen_width "1080" and screen_height "1920".
     */
    public static Map<String, String> getDeviceInfo()
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_code", APP_CODE);
        if (0 != MyApplication.APP_VERSION_CODE)   params.put("app_version", String.valueOf(MyApplication.APP_VERSION_CODE));
        if (null != MyApplication.MODEL) 
        {
        	try {
				params.put("device_platform", URLEncoder.encode(MyApplication.MODEL, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
        }
        if (0 != MyApplication.SCREEN_HEIGHT)   params.put("screen_height", String.valueOf(MyApplication.SCREEN_HEIGHT));
        if (0 != MyApplication.SCREEN_WIDTH)    params.put("screen_width", String.valueOf(MyApplication.SCREEN_WIDTH));
        params.put("platform_name", "Android");
        if (null != MyApplication.DEVICE_VERSION) params.put("platform_version", MyApplication.DEVICE_VERSION);
        
        String locale = Locale.getDefault().getLanguage(); 
        if (null != locale)                    		 params.put("locale", locale);
        return params;
    }

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
