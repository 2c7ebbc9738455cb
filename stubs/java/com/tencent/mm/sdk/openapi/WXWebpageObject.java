// Stand-in for the WeChat SDK, which Maven Central does not serve: only what this app calls.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
	public String webpageUrl;

	public WXWebpageObject(String url) {
		webpageUrl = url;
	}
}
