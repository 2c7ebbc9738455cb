// Stand-in for the WeChat SDK, which Maven Central does not serve: only what this app calls.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	public static class Req {
		public WXMediaMessage message;
	}
}
