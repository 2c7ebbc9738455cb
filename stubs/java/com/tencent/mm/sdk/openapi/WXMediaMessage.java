// Stand-in for the WeChat SDK, which Maven Central does not serve: only what this app calls.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public int sdkVer;
	public String title;
	public WXWebpageObject mediaObject;

	public WXMediaMessage(WXWebpageObject object) {
		mediaObject = object;
	}
}
