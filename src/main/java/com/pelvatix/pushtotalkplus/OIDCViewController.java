/*
 * Runs an OIDC login in a WebView borrowed from CallWindowController. onCreate reads the login
 * URL, redirect URI and request id from intent extras, stores them in GlobalSettingsAgent fields
 * and loads the page. OidcWebViewClient follows each navigation, shows the remember-user box only
 * on the login pages, swaps in an error text on network failures, and sends redirect URLs to
 * handleRedirect. handleRedirect extracts the authorization code, which goes either to the
 * presence manager (when remember-user is ticked) or to the native layer as event 43. Back
 * handling either falls back to implicit login or restarts an implicit device login, and onDestroy
 * detaches the WebView and clears session cookies.
 */
package com.pelvatix.pushtotalkplus;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kn.jni.KN_DEV_LOGIN_TYPE;
import com.fenmezo.jni.JNIBridge;

import java.util.Set;

import obfuscated.ApiAgent;
import obfuscated.CallWindowController;
import obfuscated.AppInterfaceFactory;
import obfuscated.ClientType;
import obfuscated.DeviceSpecificConfiguration;
import obfuscated.FeatureFlags;
import obfuscated.GlobalSettingsAgent;
import obfuscated.Logger2;
import obfuscated.ApiManager;
import obfuscated.ServiceType;
import obfuscated.CdeInterface;
import obfuscated.SettingsMgr;
import obfuscated.UIController;

/**
 * Provides UI controls for the OAuth command flow. Displays a webView
 * containing the OAuth relevant authentication flow and controls. After
 * completion of the OAuth flows it directs control to the calling activity.
 */
public class OIDCViewController extends Activity {

	/**
	 * When nothing has focus, a fresh View is used so a window token can still be passed to
	 * hideSoftInputFromWindow.
	 */
	public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

	/**
	 * Public and taking a View, so it can act as the soft back button's click handler.
	 */
	public void backPressed(View view) {
		Logger2.log(TAG, "Soft Back Key Pressed");
		handleBack();
	}

	private void handleBack() {
		// This is the same condition that makes the back button visible in onCreate. In that
		// state, leaving abandons explicit login in favour of implicit login.
		if (!SettingsMgr.getInstance().isExplicitLoginCalled() && SettingsMgr.getInstance().getCurrentActiveUser2() == 2) {
			Logger2.log(TAG, "----- onBackPressed() -----. Fallback to implicit");
			GlobalSettingsAgent.setBtScoConnectedState = "";
			UIController.getInstance().getPresenceManager().fallbackToImplicitLogin();
			finish();
		} else {
			Logger2.log(TAG, "----- onBackPressed() -----");
			// Runs for every other back press, before deciding whether to leave.
			ApiAgent.getOrCreateInstance().unBindProcessFromDedicatedNwk();
			Logger2.log(TAG, "----APIAgent.getInstance().getClientType() -----" + ApiAgent.getOrCreateInstance().getClientType());
			Logger2.log(TAG, "---- getDeviceState() -----" + ((CdeInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE)).getNetworkInfo());
			Logger2.log(TAG, "----GlobalSettingsAgent.getSingletonObject().getCarrier() -----" + GlobalSettingsAgent.getInstance().getCarrier());
			// The activity closes only while an explicit login is showing one of the two login
			// pages. Any other page leaves it open.
			if ( SettingsMgr.getInstance().isExplicitLoginCalled() && currentUrl != null && (currentUrl.contains("login-actions/authenticate?") || currentUrl.contains("openid-connect/auth?"))) {
				Logger2.log(TAG, "Exiting WebView");
				UIController.getInstance().checkActivationMode2();
				// Clears the stored login URL, redirect URI and request id that onCreate recorded,
				// so no stale login state remains.
				SettingsMgr.getInstance().setExplicitLoginCalled(false);
				GlobalSettingsAgent.setBtScoConnectedState = "";
				GlobalSettingsAgent.setBtSocketTimerNotRequired = "";
				GlobalSettingsAgent.setCallInProgress = 0;
				{
					Logger2.log(TAG, "--- KN_DEV_LOGIN_IMPLICIT ---");
					// The implicit login request is built on its own named thread, off the UI
					// thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							Thread.currentThread().setName("KN_DEV_LOGIN_IMPLICIT");
							((CdeInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE)).buildDeviceLoginRequest(KN_DEV_LOGIN_TYPE.KN_DEV_LOGIN_IMPLICIT, false);
						}
					}).start();
					Logger2.log(TAG, "---  KN_DEV_LOGIN_IMPLICIT thread Started---");
				}
				finish();
			}


		}
	}

	/**
	 * Extracts the authorization code from the redirect uri and hands it on,
	 * either kept for the remember-user flow or sent to the native layer.
	 */
	private void finishAuthorization(String s) {


		// Only a redirect carrying both state and code does anything. For example,
		// "...?state=s1&code=c9" yields code "c9". The state is logged but not compared with
		// anything.
		Uri localUri = Uri.parse(s);

		Set<String> args = localUri.getQueryParameterNames();
		String state = null;
		String code = null;

		if (args.contains("state")) {
			state = localUri.getQueryParameter("state");
			Logger2.log(TAG, "State: " + state);

			if (args.contains("code")) {
				code = localUri.getQueryParameter("code");
				GlobalSettingsAgent.setBtScoConnectedState = "";
				// With remember-user ticked, the code and request id are stored for the presence
				// manager to pick up. Otherwise they go straight to the native layer as event 43,
				// tagged with authMsgId.
				if (rememberUserCheckBox.isChecked()) {
					GlobalSettingsAgent.setCallCameAfterSwipekill = code;
					GlobalSettingsAgent.setCallInProgress = authMsgId;
					UIController.getInstance().getPresenceManager().handleAuthCode();
				} else {
					GlobalSettingsAgent.setBtSocketTimerNotRequired = "";
					GlobalSettingsAgent.setCallInProgress = 0;
					JNIBridge.receivedEventString(43, code, "", (long) authMsgId);
				}
			}
		}
		Logger2.log(TAG, "Exit finishAuthorization = ");
	}

	private void loadPage(final String url) {
		// Each load installs a new OidcWebViewClient and enables JavaScript. loadUrl is posted to
		// the WebView's queue, and the progress bar is shown at once.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setVisibility(View.VISIBLE);
		webView.setWebViewClient(new OidcWebViewClient());
		webView.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(url);
			}
		});
		errorTextView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		Logger2.log(TAG, "Loaded Url");
	}

	@Override
	public void onBackPressed() {
		Logger2.log(TAG, "Back key pressed");
		// The reset-credentials page uses the default Activity back behaviour; every other page
		// goes through handleBack.
		if (currentUrl.contains("login-actions/reset-credentials")) {
			super.onBackPressed();
		} else {
			handleBack();
		}
	}

	private class OidcWebViewClient extends WebViewClient {

		@Override
		public void onLoadResource(WebView webView, String url) {
			super.onLoadResource(webView, url);

			Logger2.log(TAG, "onLoadResource Start");
			// Runs for every resource the page loads, so it keeps the soft keyboard hidden
			// throughout loading.
			OIDCViewController.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			// Apply the app theme colour to the login page
			int color = getResources().getColor(R.color.oidc_layout_color);
			// The colour is masked to its 24 RGB bits, so 0xFF3366CC formats as "#3366CC". The
			// same value is used for both CSS variables.
			String hexColor = String.format("#%06X", (0xFFFFFF & color));
			String bgColor = String.format("#%06X", (0xFFFFFF & color));
			String theme_color = "--theme_color: " + hexColor + ";--btnbg_color: " + bgColor + ";}';document.head.appendChild(style);}})()";
			// The injected script adds a style element only if none with that id exists yet.
			// Repeated resource loads therefore add at most one theme block per document.
			webView.loadUrl("javascript:(function() {var styleId = document.getElementById('mcpttClientThemeId');if (!styleId) {var style = document.createElement('style');style.id = 'mcpttClientThemeId';style.type = 'text/css';style.innerHTML = ':root {" + theme_color);
			hideKeyboard(OIDCViewController.this);
			Logger2.log(TAG, "onLoadResource End");
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Logger2.log(TAG, "onPageFinished()");
			// The finished URL becomes currentUrl, which back handling checks. On the two login
			// pages the remember-user box is shown and unticked.
			currentUrl = url;
			if (progressBar != null)
				progressBar.setVisibility(View.GONE);
			if (url.contains("login-actions/authenticate?") || url.contains("openid-connect/auth?")) {
				rememberUserLayout.setVisibility(View.VISIBLE);
				rememberUserCheckBox.setChecked(false);
			} else {
				rememberUserLayout.setVisibility(View.GONE);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Logger2.log(TAG, "onReceivedError =" + errorCode + "---" + "description =" + description);
			// Only these network failures blank the page and show the offline message; other
			// errors leave the page as it is.
			if (description.contains("ERR_INTERNET_DISCONNECTED") || description.contains("ERR_NAME_NOT_RESOLVED")
					|| description.contains("ERR_CONNECTION_TIMED_OUT") || description.contains("ERR_EMPTY_RESPONSE")
					|| description.contains("ERR_FAILED")
					|| description.contains("ERR_ADDRESS_UNREACHABLE")) {
				OIDCViewController.this.webView.loadUrl("about:blank");
				errorTextView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				errorTextView.setText(getApplicationContext().getString(R.string.str_nw_down_msg_oidc));
				Logger2.log(TAG, "onReceivedError Handled");
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			errorTextView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);

			// The tracked URL is updated before loading, so back handling sees the page being
			// navigated to.
			currentUrl = url;
			if (url.contains("login-actions/authenticate?") || currentUrl.contains("openid-connect/auth?")) {
				rememberUserLayout.setVisibility(View.VISIBLE);
				rememberUserCheckBox.setChecked(false);
			} else {
				rememberUserLayout.setVisibility(View.GONE);
			}
			// Returning true stops the WebView from loading the URL itself. This happens for a
			// handled redirect, whatever the network state.
			if (handleRedirect(url) || super.shouldOverrideUrlLoading(view, url)) {
				return true;
			} else {
				return false;
			}
		}

		@TargetApi(Build.VERSION_CODES.M)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

			Logger2.log(TAG, "onReceivedError 2 = " + error.getDescription().toString());
			// Errors for subresources are ignored; only main-frame failures replace the page with
			// the offline message.
			if (request.isForMainFrame() && (error.getDescription().toString().contains("ERR_INTERNET_DISCONNECTED") || error.getDescription().toString().contains("ERR_NAME_NOT_RESOLVED")
					|| error.getDescription().toString().contains("ERR_CONNECTION_TIMED_OUT") || error.getDescription().toString().contains("ERR_EMPTY_RESPONSE")
					|| error.getDescription().toString().contains("ERR_SSL_VERSION_INTERFERENCE") || error.getDescription().toString().contains("ERR_FAILED")
					|| error.getDescription().toString().contains("ERR_ADDRESS_UNREACHABLE"))) {
				OIDCViewController.this.webView.loadUrl("about:blank");
				errorTextView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				errorTextView.setText(getApplicationContext().getString(R.string.str_nw_down_msg_oidc));
			}
		}
	}

	/**
	 * Checks to see if the webview is processing a redirect. If so it extracts
	 * the code from the http query string and initiates an authorization
	 * request.
	 * 
	 * @param uri
	 *            The Uri that the webview is redirecting to
	 * @return true if the webview is redirecting to the OAuth redirectUri,
	 *         otherwise false.
	 */
	private boolean handleRedirect(String uri) {
		boolean result = false;
		if (isRedirectUri(uri)) {
			// Without a network, the redirect is consumed but the code is not used. The page is
			// blanked and the activity stays open, so the user can reload.
			if(!GlobalSettingsAgent.getInstance().isNetworkAvailable()){
				webView.loadUrl("about:blank");
				errorTextView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				errorTextView.setText(getApplicationContext().getString(R.string.str_nw_down_msg_oidc));
				Logger2.log(TAG, "handleUri Handled error");
			}else{
				finishAuthorization(uri);
				Logger2.log(TAG, "finishAuthorization Completed");
				finish();
			}
			result = true;
		}
		return result;
	}

	private boolean isRedirectUri(String uri) {
		// The fixed marker must appear, with matching case, before the redirectUri prefix is
		// checked.
		if (uri == null || !uri.contains("com.fenmezo.authredirecturi")) {
			return false;
		}
		// With no redirectUri from the caller, any URL containing the marker counts as the
		// redirect.
		if (redirectUri == null || redirectUri.length() == 0) {
			return true;
		}
		return uri.regionMatches(true, 0, redirectUri, 0, redirectUri.length());
	}

	private WebView webView;
	private RelativeLayout refreshLayout;

	/** An OIDC relevant value. This is the redirectUri provided by the caller. */
	private String redirectUri = "";

	/**
	 * The last URL reported by shouldOverrideUrlLoading or onPageFinished. It decides which back
	 * behaviour applies.
	 */
	private String currentUrl;

	/**
	 * The reqUriString extra, which reloadPage loads again after an error.
	 */
	private String initialUrl;

	/** This is the id of the authorization request message. */
	private long authMsgId = 0;

	/**
	 * Static, so the count is shared by all instances. onResume resets it to zero, and the tenth
	 * tap on the refresh area finishes the activity.
	 */
	public static int engMenuCounter = 0;

	/** Responsible for rendering the OAuth onscreen elements. */
	private FrameLayout webViewLayout = null;
	private LinearLayout rememberUserLayout;
	private CheckBox rememberUserCheckBox;
	private TextView errorTextView;
	private ProgressBar progressBar;
	/**
	 * Initializes the authorization view with the url provided by the intent
	 * that created the activity.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls CallWindowController's cleanup before this activity takes that controller's
		// WebView below.
		CallWindowController.getInstance().cleanup();
		try {
			
			if(FeatureFlags.blockScreenshots) {
				//block screenshot attack
				 getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
						WindowManager.LayoutParams.FLAG_SECURE);
				}

			setContentView(R.layout.activity_oidc);
			

			// if cde init is not done, move back to launch screen.
			if (!ApiManager.getInstance().isAppInit()) {
				GlobalSettingsAgent.setBtScoConnectedState = "";
				Logger2.log(TAG, "CDE init is not done...");
				finish();
				return;
			}
			Logger2.log(TAG, "OnCreate:" + this);

			// Tablets leave orientation unspecified; only the "R5" model is fixed, to reverse
			// landscape.
			if (DeviceSpecificConfiguration.isTabletForContext(getApplicationContext())) {
				Logger2.log(TAG, "----orientation set to portrait-----");
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}

			if (android.os.Build.MODEL.equals("R5")) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			}

			webViewLayout = (FrameLayout) findViewById(R.id.webview_layout);

			// The WebView comes from CallWindowController and may still be attached elsewhere.
			// removeAllViews clears every child of that old parent, not only the WebView.
			webView = CallWindowController.getInstance().getWebView();
			backButton = (ImageButton) findViewById(R.id.back_btn);

			// The soft back button appears only in the state where handleBack falls back to
			// implicit login, and not on devices for which isNeverSupported is true.
			if ( !SettingsMgr.getInstance().isExplicitLoginCalled() && SettingsMgr.getInstance().getCurrentActiveUser2() == 2 && !DeviceSpecificConfiguration.isNeverSupported()) {
				backButton.setVisibility(View.VISIBLE);
			} else {
				backButton.setVisibility(View.GONE);
			}

			if (webView.getParent() != null) {
				Logger2.log(TAG, "webview has parent. removing the same");
				((ViewGroup) webView.getParent()).removeAllViews();
			}
			FrameLayout.LayoutParams paramsw = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			paramsw.gravity = Gravity.CENTER;
			webView.setLayoutParams(paramsw);

			// The WebView is added first, so the error text and progress bar added afterwards draw
			// above it in the FrameLayout.
			webViewLayout.addView(webView);

			errorTextView = new TextView(OIDCViewController.this);
			FrameLayout.LayoutParams error = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			errorTextView.setLayoutParams(error);
			errorTextView.setVisibility(View.INVISIBLE);
			errorTextView.setTextSize(20);
			webViewLayout.addView(errorTextView);

			rememberUserLayout = (LinearLayout) findViewById(R.id.remember_user_layout);

			progressBar = new ProgressBar(OIDCViewController.this);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			progressBar.setLayoutParams(params);

			webViewLayout.addView(progressBar);
			refreshLayout = (RelativeLayout) findViewById(R.id.refresh_layout);
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

			Context context = getApplicationContext();

			if (getIntent() != null) {

				// A missing AUTH_MSG_ID extra gives -1. The link, redirect URI and id are mirrored
				// into GlobalSettingsAgent fields, which the exit paths reset.
				authMsgId = getIntent().getLongExtra("AUTH_MSG_ID", -1);
				redirectUri = getIntent().getStringExtra("redirectUri");
				String link = getIntent().getStringExtra("reqUriString");
				currentUrl = link;
				initialUrl = link;
				GlobalSettingsAgent.setBtScoConnectedState = link;
				GlobalSettingsAgent.setBtSocketTimerNotRequired = redirectUri;
				GlobalSettingsAgent.setCallInProgress = authMsgId;
				loadPage(link);

				// Found only after loadPage has queued the load. The WebView callbacks that use
				// this box run from the main looper, after onCreate has finished.
				rememberUserCheckBox = (CheckBox) findViewById(R.id.save);
				TextView rememberUserTextView = (TextView) findViewById(R.id.remember_text);

				rememberUserCheckBox.setFocusable(true);
				// setRefreshRequired(false) is called on a separate thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						GlobalSettingsAgent.getInstance().setRefreshRequired(false);
					}
				}).start();

				webView.requestFocus();
			}
			refreshLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					engMenuCounter++;
					Logger2.log(TAG, "engMenuCounter = " + engMenuCounter);
					// Exactly the tenth tap sets isBtScoCalled and finishes. Further taps in the
					// same resume do not trigger it again.
					if (engMenuCounter == 10) {
						GlobalSettingsAgent.isBtScoCalled = true;
						finish();
					}
				}
			});
		} catch (Exception e) {
			// Any failure during setup is only logged, and the activity stays open in whatever
			// state it reached.
			Logger2.log(TAG, "Exception in onCreate" + e.getMessage());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger2.log(TAG, "OIDC onPause():" + this);
		// isDrxfsSetOnFwUpgrade is true only between onResume and onPause or onDestroy.
		GlobalSettingsAgent.isDrxfsSetOnFwUpgrade = false;

	}

	/**
	 * Initiate cleanup of the activity
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger2.log(TAG, "OIDC onDestroy:" + this);
		GlobalSettingsAgent.isDrxfsSetOnFwUpgrade = false;

		try {
			// Runs even when the WebView was never attached, for example when onCreate left early.
			ApiAgent.getOrCreateInstance().unBindProcessFromDedicatedNwk();
			if (webView != null) {
				webViewLayout.removeView(webView);
				CookieManager cookieManager = CookieManager.getInstance();
				// The older call covers all API levels; from Lollipop the asynchronous removal is
				// also issued, and its result is ignored.
				cookieManager.removeSessionCookie();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
						@Override
						public void onReceiveValue(Boolean value) {
						}
					});
				}

				// Clears the per-login fields, so a reused instance cannot match an old redirect
				// or request id.
				currentUrl = "";
				redirectUri = "";
				initialUrl = "";
				authMsgId = 0;
				webView.removeAllViews();
				webView = null;
			}
			if (progressBar != null) {
				webViewLayout.removeView(progressBar);
				progressBar = null;
			}
			if (errorTextView != null) {
				webViewLayout.removeView(errorTextView);
				errorTextView = null;
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After a boot start, the task moves to the back unless the mode is donor-radio interop or
		// skipMoveTaskToBack is set. The boot flag is cleared either way, so this happens at most
		// once.
		Logger2.log(TAG, "OnResume. GlobalSettingsAgent.isAppStartFromBootup = " + GlobalSettingsAgent.appStartedFromBootup + " " + this);
		GlobalSettingsAgent.isDrxfsSetOnFwUpgrade = true;
		OIDCViewController.engMenuCounter = 0;
		if (GlobalSettingsAgent.appStartedFromBootup) {
			if (GlobalSettingsAgent.getInstance().getInterOpMode() != ClientType.ENUM_INTER_OP_DONOR_RADIO) {
				Logger2.log(TAG, "MoveTasktoBack() ");
				if (!FeatureFlags.skipMoveTaskToBack) {
				moveTaskToBack(true);
				}
			}
			GlobalSettingsAgent.appStartedFromBootup = false;
		}
	}

	/**
	 * Does nothing when no initial URL was given. Otherwise it resets the remember-user box for
	 * the initial page and loads that page again.
	 */
	public void reloadPage(View view) {
		if (initialUrl != null) {
			if (initialUrl.contains("login-actions/authenticate?") || initialUrl.contains("openid-connect/auth?")) {
				rememberUserLayout.setVisibility(View.VISIBLE);
				rememberUserCheckBox.setChecked(false);
			} else {
				rememberUserLayout.setVisibility(View.GONE);
			}
			loadPage(initialUrl);
		}
	}

	public static final String TAG = "OIDCViewController";
	private ImageButton backButton;
}
