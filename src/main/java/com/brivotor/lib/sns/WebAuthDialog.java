/*
 * Full-window dialog that loads an authorization page in a WebView and checks each started page
 * for a redirect to targetUrl. Cookies are wiped before the first load. A LoadingDialog is shown
 * while pages load and hidden when they finish. When a started URL matches the target, the dialog
 * closes and reports that URL to A5WebViewListener.onComplete. Cancelling the dialog reports
 * onCancel instead.
 */
package com.brivotor.lib.sns;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

public class WebAuthDialog extends Dialog {

	private RelativeLayout webContainer;
	private RelativeLayout contentLayout;
	private Context context;
	private WebView webView = null;
	private ProgressDialog loadingDialog ;
	private String url;
	private String targetUrl;
	A5WebViewListener listener = null;
	
	/**
	 * Needs contentLayout to exist already, because the web container is added to it at the end.
	 * onCreate therefore creates contentLayout and loadingDialog before calling this.
	 */
	private void initWebView() {
		webContainer =  new RelativeLayout(getContext());
		webView = new TouchWebView(this,getContext());
		
		WebSettings websetting = webView.getSettings();
		websetting.setJavaScriptEnabled(true);
		websetting.setSaveFormData(false);
		webView.setWebViewClient(new AuthWebViewClient());
		
	    // Clearing before loadUrl makes the authorization page start without any earlier login
	    // session.
	    clearCookies(context, url);
		webView.loadUrl(url);

		webView.requestFocus();
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
		webView.setVisibility(View.VISIBLE);
		
		RelativeLayout.LayoutParams fill = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		RelativeLayout.LayoutParams matchfill = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		contentLayout.setBackgroundColor(Color.TRANSPARENT);
		float h = getContext().getResources().getDisplayMetrics().density;
		webContainer.setBackgroundResource(0);
		webContainer.addView(webView, matchfill);
		webContainer.setGravity(Gravity.CENTER);
		
		contentLayout.addView(webContainer, fill);
	}
	
	/**
	 * Removes the session cookies and then every stored cookie in the WebView cookie store, then
	 * syncs the change.
	 */
	public static void clearCookies(Context context, String url) {  
        CookieSyncManager.createInstance(context);  
        CookieManager cookieManager = CookieManager.getInstance();  
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();  
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();  
    }
	
	@Override protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		// Created before initWebView starts loading, because the client's page callbacks show and
		// dismiss it.
		loadingDialog = new LoadingDialog(this, getContext());
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setMessage("Loading...");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window w = getWindow();
		w.setFeatureDrawableAlpha(0, 0);
		// Must exist before initWebView, which adds the web container to it.
		contentLayout = new RelativeLayout(getContext());
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);   
		initWebView();
		setContentView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}
	
	class AuthWebViewClient extends WebViewClient{
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			loadingDialog.dismiss();
			
		}
		
		  @Override
		  public void onPageStarted(WebView view, String url, Bitmap favicon) {
			  if (url.replaceAll("http[s\\:\\/\\/]+", "").startsWith(targetUrl.replaceFirst("http[s\\:\\/\\/]+", ""))) {
				 loadingDialog.show();
				 WebAuthDialog.this.dismiss();
				 // Stops the WebView from loading the target page. The full started URL, including
				 // its query string, goes to the listener.
				 view.stopLoading();
				 if (listener != null) {
					listener.onComplete(url);
				}
			  }
			super.onPageStarted(view, url, favicon);
			loadingDialog.show();
		}
		  @Override
		  public boolean shouldOverrideUrlLoading(WebView view, String url) {
		    return super.shouldOverrideUrlLoading(view, url);
		  }
	}	
	@Override
	public void cancel() {
		super.cancel();
		if (listener != null) {
			listener.onCancel();
		}
	}

	public WebAuthDialog(Context context, String url, String targetUrl, A5WebViewListener listener) {
		super(context);
		this.url = url;
		this.context = context;
		this.targetUrl = targetUrl;
		this.listener = listener;
	}
}
