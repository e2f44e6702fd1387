package com.zalnovex.xiannvzairenjian;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MoreActivity extends Activity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before findViewById below; otherwise no webview is found and the settings call
		// throws.
		setContentView(R.layout.webs);
		// 欣赏更多：在本页打开图片搜索链接
		WebView webView = findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open in this same view, not in a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(MainActivity.ALL_URL);
	}
}
