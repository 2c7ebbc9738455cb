/*
 * A WebView made from layout XML, since its only constructor takes the context and attributes that
 * inflation passes. Until init runs, the view keeps WebView's default script and link handling.
 */
package elbedex.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class LiveWebView extends WebView {

	public LiveWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The links of the pages shown open inside this view; bJavaScript lets their scripts run.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void init(boolean bJavaScript) {
		getSettings().setJavaScriptEnabled(bJavaScript);
		setWebViewClient(new WebViewClient());
	}
}
