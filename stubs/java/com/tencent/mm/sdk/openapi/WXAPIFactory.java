// Stand-in for the WeChat SDK, which Maven Central does not serve: its API logs what it would send
// to WeChat and reports success; no WeChat app is reached.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			String registered;

			public boolean registerApp(String id) {
				registered = id;
				return true;
			}

			public int getWXAppSupportAPI() {
				return 0; // no WeChat app is installed beside the stand-in
			}

			// Logs and returns true; the real SDK hands the request to WeChat.
			public boolean sendReq(SendMessageToWX.Req req) {
				WXMediaMessage m = req.message;
				Log.i("WXAPI", registered + " would send: " + m.title + " " + m.mediaObject.webpageUrl);
				return true;
			}
		};
	}
}
