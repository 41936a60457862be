package obfuscated;

import android.os.Handler;
import android.os.Looper;

import org.apache.cordova.AllowListPlugin;
import org.apache.cordova.CordovaWebView;

/**
 * The one way from the platform to the web UI: each method runs a javascript: string in the
 * Cordova web view, on the UI thread. StartupActivity hands over its web view once Cordova has
 * made it; until then there is no page to run the script in and the string is only logged.
 */
public class WebViewBridge {

    private static final String TAG = "WebViewBridge";

    private static WebViewBridge instance;

    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private CordovaWebView webView;

    public static synchronized WebViewBridge getInstance() {
        if (instance == null) {
            instance = new WebViewBridge();
        }
        return instance;
    }

    public void setWebView(CordovaWebView webView) {
        this.webView = webView;
    }

    public void loadUrl(String url) {
        run(url);
    }

    public void loadJavascript(String script) {
        run(script);
    }

    public void executeJavascript(String script) {
        run(script);
    }

    public void executeScript(String script) {
        run(script);
    }

    /**
     * Lets the page navigate to and load from origins matching the pattern, e.g.
     * "*://*.example.com/*", through Cordova's allow-list plugin.
     */
    public void allowOrigin(String originPattern) {
        final CordovaWebView view = webView;
        if (view == null) {
            Logger2.debug(TAG, "No web view yet, origin not allowed: " + originPattern);
            return;
        }
        AllowListPlugin allowList = (AllowListPlugin) view.getPluginManager().getPlugin(AllowListPlugin.PLUGIN_NAME);
        allowList.getAllowedNavigations().addAllowListEntry(originPattern, false);
        allowList.getAllowedRequests().addAllowListEntry(originPattern, false);
    }

    /**
     * Runs at once when called on the UI thread, otherwise posts to it, as
     * Activity.runOnUiThread does.
     */
    private void run(final String script) {
        final CordovaWebView view = webView;
        if (view == null) {
            Logger2.debug(TAG, "No web view yet, dropped: " + script);
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            view.loadUrl(script);
        } else {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    view.loadUrl(script);
                }
            });
        }
    }
}
