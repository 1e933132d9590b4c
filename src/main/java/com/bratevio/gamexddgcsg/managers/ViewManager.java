/*
 * Owns the single page view, either a system WebView or an XWalkView chosen by the static
 * useWalkView flag, and routes lifecycle calls, posted tasks and JavaScript evaluation to
 * whichever one exists. On the WebView path, InitView builds the view and then calls
 * MainActivity.InitEnd and loadVersion directly. On the XWalkView path, onCreate creates a
 * delegate, and those two calls wait until the runtime reports ready through onXWalkReady.
 */
package com.bratevio.gamexddgcsg.managers;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bratevio.gamexddgcsg.Global;
import com.bratevio.gamexddgcsg.MainActivity;
import com.bratevio.gamexddgcsg.R;
import com.bratevio.gamexddgcsg.javascript.MyJavaScriptInterface;
import com.bratevio.gamexddgcsg.javascript.MyWebViewClient;
import com.bratevio.gamexddgcsg.javascript.MyXWalkResourceClient;
import com.bratevio.gamexddgcsg.javascript.MyXWalkUIClient;
import com.bratevio.gamexddgcsg.javascript.WalkJavaScriptInterface;

import org.xwalk.core.XWalkActivityDelegate;
import org.xwalk.core.XWalkView;

public class ViewManager{

	private static ViewManager viewManager=null;
	/**
	 * Read by onCreate and InitView to choose the view type, so it must be set before both and
	 * keep the same value.
	 */
	public  static  boolean useWalkView = false;
	public XWalkView walkview;
	public WebView webview=null;
	/**
	 * Returns the one shared instance, creating it on the first call.
	 */
	public static ViewManager getInstance(){
		if(viewManager==null){
			viewManager= new ViewManager();	
		}
		return viewManager;
	}

	private XWalkActivityDelegate mActivityDelegate;

	public void onCreate(Bundle savedInstanceState, MainActivity mainActivity){
		if(useWalkView) {
			Runnable cancelCommand = new Runnable() {
				@Override
				public void run() {
					// Could not initialize the embedded Crosswalk runtime, bail out.
					Global.main.finish();
				}
			};

			Runnable completeCommand = new Runnable() {
				@Override
				public void run() {
					ViewManager.getInstance().onXWalkReady();
				}
			};
			// The delegate runs completeCommand once the runtime is ready, or cancelCommand, which
			// finishes the activity, if it cannot be initialised.
			mActivityDelegate =
					new XWalkActivityDelegate(mainActivity, cancelCommand, completeCommand);
		}
	}

	/**
	 * walkview is looked up before InitEnd and loadVersion, so that later LoadUrl and
	 * evaluateJavascript calls find it set.
	 */
	protected void onXWalkReady() {
		getInstance().InitXwalkview(Global.main);

		Global.main.InitEnd();
		Global.main.loadVersion();
	}

	/**
	 * Usable only when useWalkView was true at onCreate; otherwise mActivityDelegate is null and
	 * this throws NullPointerException.
	 */
	public boolean isXWalkReady() {
		return mActivityDelegate.isXWalkReady();
	}

	public boolean isSharedMode() {
		return mActivityDelegate.isSharedMode();
	}

	public void InitView(Activity mainActivity){
		if(!useWalkView) {
			mainActivity.setContentView(R.layout.web_layout);
			webview = mainActivity.findViewById(R.id.webview);
			webview.setBackgroundColor(Color.TRANSPARENT);
			// Page scripts reach MyJavaScriptInterface under the name "native".
			webview.addJavascriptInterface(new MyJavaScriptInterface(), "native");
			webview.setWebViewClient(new MyWebViewClient());

			WebSettings webSettings = webview.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setAllowUniversalAccessFromFileURLs(true);
			webSettings.setMediaPlaybackRequiresUserGesture(false);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

			webSettings.setAllowFileAccess(true); //设置可以访问文件
			webSettings.setAppCacheEnabled(true);
			webSettings.setDomStorageEnabled(true);
			webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
			// Pages are fetched without the WebView cache, and any existing cache is cleared at
			// startup.
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webview.clearCache(true);

			Global.main.InitEnd();
			Global.main.loadVersion();
		}
		if(useWalkView) {
			// Only the layout is set here; the XWalkView is looked up later in InitXwalkview, once
			// the runtime is ready.
			mainActivity.setContentView(R.layout.layout);
		}
	}


	public void InitXwalkview(Activity mainActivity){
		walkview = mainActivity.findViewById(R.id.xwalkview);
		walkview.clearCache(true);
		WalkJavaScriptInterface myInterface = new WalkJavaScriptInterface();
		// Expose public methods of WalkJavaScriptInterface to JavaScript
		walkview.addJavascriptInterface(myInterface, "native");

		// Register listener to use it when loading URL.
		MyXWalkUIClient myUIClient = new MyXWalkUIClient(walkview);
		walkview.setUIClient(myUIClient);

		// Register listener to use it when loading resources.
		MyXWalkResourceClient myResourceClient = new MyXWalkResourceClient(walkview);
		walkview.setResourceClient(myResourceClient);
		walkview.setBackgroundColor(Color.TRANSPARENT);

	}

	/**
	 * Loads cindex.html from Global.resourceIP into whichever view exists; before initialization
	 * neither is set, so nothing loads.
	 */
	public void LoadUrl(){
		if(webview!=null){
        	webview.loadUrl(Global.resourceIP+"cindex.html");
        }

		if (walkview!=null){
        	walkview.load(Global.resourceIP+"cindex.html",null);
        }
	}
	
	public void onDestroy(){
		if(walkview!=null){
			walkview.onDestroy();
		}
		if(webview!=null){
			webview.destroy();
		}
	}
	
	public void onResume(){
		if(walkview!=null){
			walkview.onShow();
		}
		if(webview!=null){
			webview.onResume();
		}

		// The delegate exists only on the XWalkView path and is resumed after the views.
		if (mActivityDelegate!=null){
			mActivityDelegate.onResume();
		}

	}
	
	public void onPause(){
		if(walkview!=null){
			walkview.onHide();
		}
		if(webview!=null){
			webview.onPause();
		}
	}

	/**
	 * Queues action on the existing view's thread; if no view has been created yet, the action is
	 * dropped.
	 */
	public void post(Runnable action){
		if(webview!=null){
			webview.post(action);
		}
		if(walkview!=null){
			walkview.post(action);
		}
	}
	
	/**
	 * Scripts sent before any view exists are dropped; TaiWanShared's Facebook callbacks reach the
	 * page through this method.
	 */
	public void evaluateJavascript(String script){
		if(webview!=null){
			webview.evaluateJavascript(script, MyJavaScriptInterface.defaulCallback);
		}
		if(walkview!=null){
			walkview.evaluateJavascript(script, WalkJavaScriptInterface.defaulCallback);
		}
	}
}
