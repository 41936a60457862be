/*
 * Accepts the device-management configuration broadcast once per process. It copies the extras
 * into a JSON object under configuration key names and, if the client is not yet activated,
 * applies it through CustomConfigManager. It then activates with the supplied code, or reports
 * deprovisioning when no code came. The static expectingConfig flag then blocks later broadcasts,
 * and a latch held by AppVersionInfo is counted down so a waiting thread can continue.
 */
package com.pelvatix.pushtotalkplus.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import obfuscated.AppVersionInfo;
import obfuscated.CustomConfigManager;
import obfuscated.UIController;
import obfuscated.GlobalSettingsAgent;
import obfuscated.ErrorCode;
import obfuscated.Logger2;
import obfuscated.OperationType;

import org.json.JSONException;
import org.json.JSONObject;

public class AwsDmReceiver extends BroadcastReceiver {

    /**
     * These hold values from the broadcast being processed; the Wi-Fi fallbacks read serviceUrl
     * and oidcUrl because the cellular extras are read first.
     */
    public String activationCode = null;
    public String serviceUrl     = null;
    public String wifiServiceUrl = null;
    public String oidcUrl        = null;
    public String wifiOidcUrl    = null;
    /** The configuration is expected until the first one arrives; later ones are ignored. */
    public static boolean expectingConfig = true;
    public CustomConfigManager dmClient = null;
    public JSONObject configJson = null;

    @Override
    public void onReceive(Context context, final Intent intent) {
        Logger2.debug("AwsDmReceiver","Intent received: "+intent);

        if("com.mcx.intent.action.PTT_CONFIGURATION_INFO".equals(intent.getAction()))
        {
            // Once false, later configuration broadcasts in this process return here, whatever
            // happened with the first one.
            if(!expectingConfig) {
                Logger2.debug("AwsDmReceiver", "Unexpected intent, ignoring");
                return;
            }
            // Rebuilt for each broadcast, so only keys present in this intent's extras are
            // applied.
            configJson = new JSONObject();

            if(intent.hasExtra("EXTRA_ACTIVATION_CODE"))
            {
                activationCode = intent.getStringExtra("EXTRA_ACTIVATION_CODE");
                Logger2.debug("AwsDmReceiver", "Activation code received");
            }
            try
            {
                if(intent.hasExtra("EXTRA_SERVICE_URL")) {
                    serviceUrl = intent.getStringExtra("EXTRA_SERVICE_URL");
                    Logger2.debug("AwsDmReceiver", "EXTRA_SERVICE_URL" + serviceUrl);
                    configJson.put("inet-url", serviceUrl);
                }

                if(intent.hasExtra("EXTRA_SERVICE_WIFI_URL")) {
                    wifiServiceUrl = intent.getStringExtra("EXTRA_SERVICE_WIFI_URL");
                    // An empty Wi-Fi URL falls back to the cellular one. If EXTRA_SERVICE_URL was
                    // absent, serviceUrl is null, and JSONObject.put with a null value removes the
                    // key, so "server-url-wifi" is left out.
                    if(wifiServiceUrl.isEmpty()) {
                        Logger2.debug("AwsDmReceiver", "No URL from DM Client store cellular url");
                        wifiServiceUrl = serviceUrl;
                    }
                    Logger2.debug("AwsDmReceiver", "EXTRA_SERVICE_WIFI_URL" + wifiServiceUrl);
                    configJson.put("server-url-wifi",wifiServiceUrl);
                }

                if(intent.hasExtra("EXTRA_LCMS_URL")) {
                    Logger2.debug("AwsDmReceiver", "EXTRA_LCMS_URL" + intent.getStringExtra("EXTRA_LCMS_URL"));
                    configJson.put("lcm-server-url", intent.getStringExtra("EXTRA_LCMS_URL"));
                }
                if(intent.hasExtra("EXTRA_OIDC_URL")) {
                    oidcUrl = intent.getStringExtra("EXTRA_OIDC_URL");
                    Logger2.debug("AwsDmReceiver", "EXTRA_OIDC_URL" + oidcUrl);
                    configJson.put("inet-oidc-discovery-url", oidcUrl);
                }

                if(intent.hasExtra("EXTRA_OIDC_WIFI_URL")) {
                    wifiOidcUrl = intent.getStringExtra("EXTRA_OIDC_WIFI_URL");
                    // Same fallback for OIDC: an empty Wi-Fi discovery URL takes oidcUrl, and a
                    // null oidcUrl leaves the key out.
                    if (wifiOidcUrl.isEmpty()) {
                        wifiOidcUrl = oidcUrl;
                    }
                    Logger2.debug("AwsDmReceiver", "EXTRA_OIDC_WIFI_URL" + wifiOidcUrl);
                    configJson.put("wifi-oidc-discovery-url", wifiOidcUrl);
                }

                if(intent.hasExtra("EXTRA_CC_URL")) {
                    Logger2.debug("AwsDmReceiver", "EXTRA_CC_URL" + intent.getStringExtra("EXTRA_CC_URL"));
                    configJson.put("cc-uri", intent.getStringExtra("EXTRA_CC_URL"));
                }
                // The client secret is only noted in the log; it is not added to the
                // configuration.
                if(intent.hasExtra("EXTRA_CLIENT_SECRET")) {
                    Logger2.debug("AwsDmReceiver", "EXTRA_CLIENT_SECRET received");
                }
                if(intent.hasExtra("EXTRA_LCMS_AUTH_KEY")) {
                    Logger2.debug("AwsDmReceiver", "EXTRA_LCMS_AUTH_KEY received");
                    configJson.put("lcms-auth-key",intent.getStringExtra("EXTRA_LCMS_AUTH_KEY"));
                }else {
                    Logger2.debug("AwsDmReceiver", "Did not receive lcms auth key from DM Client");
                }
            }catch (JSONException e)
            {
                e.printStackTrace();
            }

            if (dmClient==null)
                dmClient = CustomConfigManager.getInstance();

            // When already activated, the DM parameters are neither applied nor used to activate.
            if(!GlobalSettingsAgent.getInstance().isActivated()){
                dmClient.applyConfig(configJson,0);
                // A null or empty activation code leads to the deprovisioned status instead of
                // activation.
                if((activationCode!=null)&&(!activationCode.isEmpty())) {
                    UIController.getInstance().activateWithKey(activationCode);
                } else{
                    Logger2.debug("AwsDmReceiver","Client not provisioned");
                    UIController.getInstance().onOperationStatus(
                            OperationType.ENUM_OPERATION_APP_SERVICE_DEPROVISIONED, ErrorCode.ENUM_SUCCESS);
                }
            }else{
                Logger2.debug("AwsDmReceiver", "Client already activated nothing to do with DM Params");
            }
            // Cleared even when the client was already activated, so the first matching broadcast
            // always closes the window.
            expectingConfig = false;

            // Release the latch of a caller waiting for the DM configuration, if one waits.
            if (AppVersionInfo.getInstance().getLatch() != null) {
                AppVersionInfo.getInstance().getLatch().countDown();
            }
        }
    }
}
