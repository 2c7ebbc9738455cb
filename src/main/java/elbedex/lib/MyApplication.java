/*
 * Runs once per process. It keeps the application Context in a static for getContext, creates
 * Cache, installs a 20 MiB HTTP response cache on API 14+, and registers with the messaging SDK
 * through a static IWXAPI. WXAvailable and WXSend use that static handle and report false until
 * onCreate has created it.
 */
package elbedex.lib;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.net.http.HttpResponseCache;
import android.os.Build;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;

public class MyApplication extends Application {

	// App ID of the WeChat API
	static IWXAPI wxapi = null;
	private static final String wechat_APPID = "YOUR_WECHAT_APP_ID";

	@SuppressLint("NewApi")
	@Override
	public void onCreate() {
		super.onCreate();
		// sContext is assigned first because the cache directory and createWXAPI below both use
		// it.
		sContext = getApplicationContext();
		Cache.create();

		// An IOException from installing the HTTP cache also skips the SDK registration, which
		// leaves wxapi null.
		try {
			if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ) {
		        long httpCacheSize = 20 * 1024 * 1024; // 20 MiB
		        File httpCacheDir = new File(sContext.getCacheDir(), "http");

		        HttpResponseCache.install( httpCacheDir, httpCacheSize );
			}

			wxapi = WXAPIFactory.createWXAPI(sContext, wechat_APPID, false);
			if ( wxapi != null ) {
				wxapi.registerApp( wechat_APPID );
			}
		} catch ( IOException e ) {
		}
	}

	public static boolean WXAvailable() {
		return ( wxapi != null );
	}

	public static boolean WXSend(SendMessageToWX.Req req) {
		if ( wxapi == null ) {
			return false;
		}
		// Before sending, the request is stamped with the API level that the installed app
		// reports.
		req.message.sdkVer = wxapi.getWXAppSupportAPI(); 
		return wxapi.sendReq(req);
	}

	@SuppressLint("NewApi")
	@Override
	public void onTerminate() {
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ) {
			HttpResponseCache cache = HttpResponseCache.getInstalled();
			if ( cache != null ) {
				// Flushing writes pending HTTP cache entries to disk before the application ends.
				cache.flush();
			}
		}
		super.onTerminate();
	}

	private static Context sContext; 
	public static Context getContext() { 
		return sContext; 
	}

}
