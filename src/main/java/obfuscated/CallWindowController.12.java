/*
 * Sizes and places the video surfaces of a call, and also holds startup, feature-logging and
 * device-check helpers. Each resize method stores the requested origin and size in shared fields
 * and copies them to PocMisc. It then picks a surface from the transmission status: a receive
 * status uses localSurface in hiddenLayoutA, and a transmit status uses clearSurface or
 * textureView in hiddenLayoutB. layoutSurfaceView does the sizing in a task posted to
 * BackgroundExecutor, and that task reads callActive and surfaceY when it runs, so those fields
 * must be set before it is scheduled. ClearSurfaceTask hands surfaces to the video path from an
 * AsyncTask.
 */
package obfuscated;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.kn.jni.KN_VIDEO_TRANSMISSION_STATUS;
import com.fenmezo.PocApplication;
import com.fenmezo.mcvideo.AutoFitTextureView;
import com.fenmezo.mcvideo.KodCamera2;
import com.pelvatix.pushtotalkplus.receivers.EmergencyAlertBCReceiver;
import com.pelvatix.pushtotalkplus.receivers.RingerModeReceiver;
import com.pelvatix.pushtotalkplus.receivers.SelectedIndexIntentReceiver;

// This file is an excerpt of the CallWindowController class. It covers how the video surfaces
// are sized, positioned and laid out, plus feature logging and startup helpers.
public class CallWindowController {
    /**
     * One tag is shared by every log line in this class, including the ones from the inner task.
     */
    private static final String TAG = "com.fenmezo.AppInitMgr";

    public int downX;
    public FrameLayout hiddenLayoutA;
    public FrameLayout hiddenLayoutB;
    public SelectedIndexIntentReceiver selectedIndexReceiver;
    public Class<?> imsClass = null;
    public boolean active = false;
    public EmergencyAlertBCReceiver emergencyAlertReceiver = null;
    public RingerModeReceiver ringerModeReceiver = null;
    /**
     * Receive surface; both resize methods and the refresh method use it when the status is
     * RX_INIT or RX_STARTED.
     */
    public SurfaceView localSurface = null;
    /**
     * Transmit surface used when texture views are not supported; ClearSurfaceTask also hands its
     * Surface to applySurface in that case.
     */
    public SurfaceView clearSurface = null;
    /**
     * Transmit view used by the layout-based paths when FeatureFlags.textureViewSupported is set.
     */
    public AutoFitTextureView textureView = null;
    /**
     * Last width and height given to a resize method, in units that layoutSurfaceView multiplies
     * by display density; they start at 1 and are reused unchanged by
     * refreshSurfaceViewOnResolutionChange.
     */
    public int surfaceWidth = 1;
    public int surfaceHeight = 1;
    /**
     * Last origin given to a resize method; surfaceY is read again inside layoutSurfaceView to
     * offset the vertical centering.
     */
    public int surfaceX = 0;
    public int surfaceY = 0;
    /**
     * True whenever the stored x origin is non-zero; it lets layoutSurfaceView take the
     * cover-scaling path even in landscape.
     */
    public boolean callActive = false;
    public boolean initialized;
    public final BroadcastReceiver audioReceiver;
    public final BroadcastReceiver btAccessoryReceiver;
    public final BroadcastReceiver stateReceiver;
    /**
     * Both this flag and connected are set to true unconditionally at the end of doInit2.
     */
    public boolean dataConnectionReady;
    public final BroadcastReceiver pagerReceiver;
    public boolean connected;
    public String statusText;


    /**
     * When texture views are off, this task gives the clear surface's Surface to applySurface.
     * Then, if a video call is active, transmission is neither TX_ENDED nor FLOOR_REVOKE, and
     * preview is enabled, it gives VideoCallHandler the preview surface. It returns null whether
     * or not a step failed.
     */
    public class ClearSurfaceTask extends AsyncTask {
        @Override
        public Object doInBackground(final Object... params) {
            try {
                if (!FeatureFlags.textureViewSupported) {
                    // The outer instance is passed explicitly because applySurface and
                    // getClearSurface take the controller as an argument.
                    CallWindowController controller = CallWindowController.this;
                    applySurface(controller, getClearSurface(controller).getHolder().getSurface());
                }

                // The preview is only attached while a call is still sending or receiving; an
                // ended or revoked transmission skips it even with preview enabled.
                if (PocMisc.getInstance().isVideoCallActive() &&
                        PocMisc.getInstance().getTransmissionStatus() != KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_ENDED
                        && PocMisc.getInstance().getTransmissionStatus() != KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_FLOOR_REVOKE) {
                    if (FeatureConfig.previewEnabled) {
                        VideoCallHandler.getInstance().setPreviewSurface(getPreviewSurface(CallWindowController.this));
                    }
                }
            } catch (Exception e) {
                // Any exception is logged with its stack trace and swallowed, so a failed surface
                // handoff never reaches the caller of execute.
                PocLog.debug(TAG, "Exception in ClearSurfaceThread " + e.getMessage());
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Saves left, top, width and height in the shared fields, then shows and fits a SurfaceView
     * chosen by transmission status. right, bottom and showHide are only passed through to
     * displaySurfaceView. Any status other than RX_INIT, RX_STARTED or TX_STARTED only logs, but
     * the fields and callActive are still updated.
     */
    public void resizeSurfaceViews(final int left, final int top, final int right, final int bottom, final int showHide, final int width, final int height) {
        surfaceX = left;
        surfaceY = top;
        surfaceWidth = width;
        surfaceHeight = height;
        // The four stored values go to PocMisc through these setters in this order: x, y, height,
        // width.
        PocMisc.getInstance().setPtxAudioIdle(surfaceX);
        PocMisc.getInstance().setPtxMode(surfaceY);
        PocMisc.getInstance().setAacChannelCount(surfaceHeight);
        PocMisc.getInstance().setAacSampleRate(surfaceWidth);
        // callActive depends on the x origin alone: left 0 gives false and left 120 gives true,
        // whatever the other arguments are.
        if (surfaceX == 0) {
            callActive = false;
        } else {
            callActive = true;
        }
        PocLog.debug(TAG, "resizeSurfaceView. left %d, top %d, right %d, bottom %d, showhide %d, width %d, height %d", left, top, right, bottom, showHide, width, height);
        // RX_INIT and RX_STARTED both count as receiving; the status is read again for each
        // comparison.
        if (PocMisc.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_INIT ||
                PocMisc.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_STARTED) {
            // The receive surface is shown first and then fitted to the stored size inside
            // hiddenLayoutA.
            displaySurfaceView(localSurface, surfaceX, surfaceY, right, bottom, showHide,
                    surfaceWidth, surfaceHeight, hiddenLayoutA);
            PocLog.debug(TAG, "surfaceViewXPos is 0");
            fitSurfaceToScreen(localSurface, surfaceWidth, surfaceHeight, hiddenLayoutA);
        } else if (PocMisc.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED) {
            // The transmit case uses clearSurface in hiddenLayoutB.
            displaySurfaceView(clearSurface, surfaceX, surfaceY, right, bottom, showHide,
                    surfaceWidth, surfaceHeight, hiddenLayoutB);
            PocLog.debug(TAG, "surfaceViewXPos is 0");
            fitSurfaceToScreen(clearSurface, surfaceWidth, surfaceHeight, hiddenLayoutB);
        } else {
            PocLog.debug(TAG, "resizeSurfaceView. Not showing surfaceView as RX/TX not started");
        }
    }


    /**
     * Opens the secure preferences file named after the package with the suffix _preferences_new.
     * It registers pagerReceiver for the pager action when that receiver exists, then sets
     * dataConnectionReady and connected to true. The device state it logs does not affect either
     * flag.
     */
    public final void doInit2() {
        PocLog.debug(TAG, "--- doInit() start ---");
        SecurePreferences.getPreferences(PocApplication.appContext, PocApplication.appContext.getPackageName() + "_preferences_new");
        // The field is final but may still be null; in that case no pager broadcasts are
        // registered and initialization continues.
        if (pagerReceiver != null) {
            PocLog.debug(TAG, "----- Registering poc Pager Listener ----");
            final IntentFilter filterPager = new IntentFilter();
            filterPager.addAction("com.pelvatix.pushtotalkplus.action.poc_pager_message_received");
            BroadcastHelper.registerReceiver(PocApplication.appContext, pagerReceiver, filterPager);
        }
        // These DeviceStateMonitor values are only written to the log.
        PocLog.debug(TAG, "-------------Data connection state - Wifi isUp = " + DeviceStateMonitor.getInstance().isAirplaneMode() + "\nCellular isUp = " + DeviceStateMonitor.getInstance().isHeadsetConnected());
        dataConnectionReady = true;
        PocLog.debug(TAG, "-----------mIsFenmezoWiredAccessorySupportEnabled enabled");
        connected = true;
        PocLog.debug(TAG, "--- doInit() end ---");
    }

    /**
     * Matches the model string by substring, so any model name that contains either token returns
     * true.
     */
    public boolean isE6810OrE6910Device() {
        String modelString = android.os.Build.MODEL;
        if (modelString.contains("E6810") || modelString.contains("E6910")) {
                return true;
        } else
                return false;
    }
    /**
     * Reapplies sizing with the stored surfaceWidth and surfaceHeight without changing them,
     * unless PocMisc reports that the UI asked to hide the surface. Statuses other than RX_INIT,
     * RX_STARTED and TX_STARTED leave the views as they are.
     */
    public void refreshSurfaceViewOnResolutionChange() {

        if (PocMisc.getInstance().isHideSurfaceViewRequested()) {
            PocLog.debug(TAG, "resizeSurfaceViewOnResolutionChange. UI has requested to hide the surfaceview. So not showing");
            return;
        }
        // Texture-view builds size through layoutSurfaceView, which uses textureView for transmit.
        // Other builds use fitSurfaceToScreen, which uses clearSurface for transmit, matching the
        // views chosen by the two resize methods.
        if (FeatureFlags.textureViewSupported) {
            if (PocMisc.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_INIT ||
                    PocMisc.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_STARTED) {
                layoutSurfaceView(localSurface, surfaceWidth, surfaceHeight, hiddenLayoutA);
            } else if (PocMisc.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED) {
                layoutSurfaceView(textureView, surfaceWidth, surfaceHeight, hiddenLayoutB);
            }
        } else {
            if (PocMisc.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_INIT ||
                    PocMisc.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_STARTED) {
                fitSurfaceToScreen(localSurface, surfaceWidth, surfaceHeight, hiddenLayoutA);
            } else if (PocMisc.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED) {
                fitSurfaceToScreen(clearSurface, surfaceWidth, surfaceHeight, hiddenLayoutB);
            }
        }
    }

    /**
     * Joins feature names and values into one multiline string. Only the FeatureFlags reads can
     * differ from run to run, because every other value is a literal.
     */
    public void logFeatureDetails() {

        String featureDetails =
                "----- Feature enabled details:" +
                        "\nisPortingViaLCMS: " + FeatureFlags.isPortingViaLCMS +
                        "\nbleSupported: " + true +
                        "\nbtAccessorySupported: " + true +
                        "\ncrossCarrierSupported: " + true +
                        "\ndrxChangeSupported: " + false +
                        "\nforceDataSupported: " + FeatureFlags.forceDataSupported +
                        "\nipV6Supported: " + true +
                        "\nmobileApiSupported: " + true +
                        "\npagerModeSupported: " + false +
                        "\npdrTestClientSupported: " + false +
                        "\nsmsOnlyActivationSupported: " + false +
                        "\nuiStatsSupportedphase1: " + true +
                        "\nuiStatsSupportedphase2: " + true +
                        "\nvibrateCallSupported: " + true +
                        "\nwifiIpV6Supported: " + true +
                        "\nwiredAccessorySupported: " + true +
                        "\nfipsSupported: " + true +
                        "\nPocAppStateToCDE: " + true +
                        "\nsecurityFeatureSupported: " + true +
                        "\nlauncherConfigSupported: " + false +
                        "\nimmediateReconnectSupported: " + true +
                        "\nisCBClient: " + FeatureFlags.isCBClient +
                        "\nsfBitSupported: " + true +
                        "\nPMODealSupported: " + false +
                        "\ncallPrioritySupported: " + FeatureFlags.callPrioritySupported +
                        "\npttKeyUserAssignSupported: " + FeatureFlags.pttKeyUserAssignSupported +
                        "\naudioProfileSupported: " + FeatureFlags.audioProfileSupported +
                        "\naccessoryCompatibilitySupported: " + FeatureFlags.accessoryCompatibilitySupported +
                        "\njavaTimersSupported: " + FeatureFlags.isJavaTimersSupported +
                        "\nsubLCDSupported: " + FeatureFlags.isSubLCDSupported +
                        "\ncellularIpv4Supported: " + true +
                        "\npttKeyAssignmentSupported: " + false +
                        "\nisWifiOnlyActivationSupported: " + false +
                        "\nisPOCAccountSyncEnabled: " + true +
                        "\nisBackgroundModeSupported: " + true +
                        "\ncallPermission: " + true +
                        "\nisSimpleUI: " + FeatureFlags.isSimpleUI +
                        "\nisFetchConfigInfo: " + true +
                        "\nlMRSubscriberIndentification: " + true +
                        "\nisAppRestartFeatureSupported: " + true +
                        "\ncblFipsSupported: " + FeatureFlags.cblFipsSupported +
                        "\nRESTbasedCGP: " + false +
                        "\nRESTbasedPTX: " + FeatureFlags.restBasedPtxSupported +
                        "\nisMovetoBackDelaySupported: " + true +
                        "\nclientCertChange: " + false +
                        "\nclientConfigChange: " + false +
                        "\nisPLTPlayToneEnabled: " + true +
                        "\nisTabletCCFeatureEnabled: " + true +
                        "\nisIDENSwGwSupported: " + false +
                        "\ntonePlayMode: " + true +
                        "\noneTouchPttKeyAction: " + FeatureFlags.oneTouchPttKeyAction +
                        "\nandroid_N_Supported: " + true +
                        "\ndeeplinkingPhase2: " + false +
                        "\nnonTouchSpeedDial: " + FeatureFlags.nonTouchSpeedDial +
                        "\nisCODP3FeatureEnabledPhase3: " + true +
                        "\nisCODFeatureEnabled: " + true +
                        "\ndownloadMgrSupported: " + false +
                        "\nvolumeSliderSupported: " + FeatureFlags.volumeSliderSupported +
                        "\nptxSupported: " + FeatureFlags.ptxSupported +
                        "\nisEulaUpdateSupported: " + true +
                        "\nisConvergedClient: " + true +
                        "\ninstaDrxSupported: " + true +
                        "\nInCallTones: " + FeatureFlags.inCallTones +
                        "\nNetworkTones: " + true +
                        "\nNativeDialerSpeedDialEnabled: " + FeatureFlags.nativeDialerSpeedDialEnabled +
                        "\nenhanceLoudness: " + true +
                        "\nipV4FilterSupported: " + false +
                        "\nipV4FallbackSupported: " + false +
                        "\nisCBSRoamingSupported: " + false +
                        "\nisCBSAPNSupported: " + FeatureFlags.isCBSAPNSupported +
                        "\nlanguageSupport: " + FeatureFlags.languageSupport +
                        "\nisEXTJSEnabled: " + false +
                        "\nisPTXOverInet: " + true +
                        "\nisStealthModeEnabled: " + (FeatureFlags.isStealthModeEnabled) +
                        "\nscanTalkBackSupport: " + true +
                        "isprintMemoryInfo: " + true +
                        "\nplayIncallToneUsingSoundPool: " + FeatureFlags.playIncallToneUsingSoundPool +
                        "\nisBulkContactAdditionSupported: " + false +
                        "\nisOIDCLoginEnabled: " + true +
                        "\nisUADFeatureEnabled: " + FeatureFlags.isUADFeatureEnabled +
                        "\nemrCallnAlertsSupported: " + FeatureFlags.emrCallnAlertsSupported +
                        "\nisStatusMessageEnabled: " + FeatureFlags.isStatusMessageEnabled +
                        "\nisPTXSIPPushMessageSupported: " + FeatureFlags.isPTXSIPPushMessageSupported +
                        "\nisIntentBasedSMSSupported: " + false +
                        "\nisActivationViaCode: " + FeatureFlags.isActivationViaCode +
                        "\nisEnhancedStatusMessageSupported: " + true +
                        "\nvpnNwkSupported: " + false +
                        "\nvpnFallbackToDefaultNwkSupported: " + false +
                        "\nisAmbientAlertSupported: " + false +
                        "\nisDefaultChannelSupported: " + false +
                        "\nisLocReportingSupported: " + true +
                        "\nisRadioNext" + false +
                        "\nisRememberLastCallSupported:" + false +
                        "\nisUseAsymmetricKey:" + true +
                        "\nisFileTypeValidationSupported: " + true +
                        "\nisDeviceRootCheckSuppported: " + FeatureFlags.isDeviceRootCheckSupported +
                        "\nisSafetyNetCheckSupported: " + FeatureFlags.isSafetyNetCheckSupported +
                        "\nmanualDialSupported" + FeatureFlags.manualDialSupported +
                        "\nisOnePTTLiteSupported" + false +
                        "\nisLocationNotMandatory: " + false +
                        "\nisEmergencyPhase2: " + true +
                        "\nisLocationSubscribeSupported: " + true +
                        "\nisHookSignallingSupported: " + true +
                        "\nisMcPttBannerSupported: " + true +
                        "\nisQuickCallSupported: " + FeatureFlags.isQuickCallSupported +
                        "\nisMCToneSupported: " + false +
                        "\nisProfileForUserLessSupported: " + false;

        // The whole report goes out as a single debug entry rather than one line per feature.
        PocLog.debug(TAG, featureDetails);
    }

    /**
     * The null check means this does nothing when ApiAgent has no current activity.
     */
    public void finishActivity3() {
        if (ApiAgent.getOrCreateInstance().getActivity() != null)
            ApiAgent.getOrCreateInstance().getActivity().finish();
    }

    /**
     * Reports the flag as stored; no method shown here changes it.
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Returns true when either the library check or the DRX feature bit is false. For example,
     * library present but bit off gives true; only both true gives false.
     */
    public boolean isDrxUnavailable() {
        boolean libExists = isInstaDrxSupported();
        boolean bitDrx = FeatureConfig.getInstance().isDrxFeatureEnabled();
        PocLog.debug(TAG, "---DRX device: Library Exists " + libExists + " DRX FeatureBit " + bitDrx);
        if (!libExists || !bitDrx) {
            return true;
        }
        return false;
    }

    /**
     * Does the same bookkeeping as resizeSurfaceViews, but positions the container with
     * displayFrameSurface and sizes it with layoutSurfaceView. Its transmit branch lays out
     * textureView instead of clearSurface.
     */
    public void resizeSurfaceViewsWithLayout(final int left, final int top, final int right, final int bottom, final int showHide, final int width, final int height) {
        surfaceX = left;
        surfaceY = top;
        surfaceWidth = width;
        surfaceHeight = height;
        PocMisc.getInstance().setPtxAudioIdle(surfaceX);
        PocMisc.getInstance().setPtxMode(surfaceY);
        PocMisc.getInstance().setAacChannelCount(surfaceHeight);
        PocMisc.getInstance().setAacSampleRate(surfaceWidth);
        if (surfaceX == 0) {
            callActive = false;
        } else {
            callActive = true;
        }
        PocLog.debug(TAG, "resizeSurfaceView. left %d, top %d, right %d, bottom %d, showhide %d, width %d, height %d", left, top, right, bottom, showHide, width, height);
        if (PocMisc.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_INIT ||
                PocMisc.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_STARTED) {
            // displayFrameSurface receives only the container; the view inside it is sized by the
            // following layoutSurfaceView call.
            displayFrameSurface(surfaceX, surfaceY, right, bottom, showHide,
                    surfaceWidth, surfaceHeight, hiddenLayoutA);
            PocLog.debug(TAG, "surfaceViewXPos is 0");
            layoutSurfaceView(localSurface, surfaceWidth, surfaceHeight, hiddenLayoutA);
        } else if (PocMisc.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED) {
            displayFrameSurface(surfaceX, surfaceY, right, bottom, showHide,
                    surfaceWidth, surfaceHeight, hiddenLayoutB);
            PocLog.debug(TAG, "surfaceViewXPos is 0");
            layoutSurfaceView(textureView, surfaceWidth, surfaceHeight, hiddenLayoutB);
        } else {
            PocLog.debug(TAG, "resizeSurfaceView. Not showing surfaceView as RX/TX not started");
        }
    }

    /**
     * Sizes view and its container layout from viewWidth and viewHeight, scaled by display
     * density, and the stream size from VideoCallHandler. getStreamCountA is used as the stream
     * width and getStreamCountB as the height. Nothing is scheduled when ApiAgent has no activity.
     * The posted task reads callActive, surfaceY and the transmission status when it runs, not
     * when it is posted.
     */
    public void layoutSurfaceView(final View view, final int viewWidth, final int viewHeight, final FrameLayout layout) {
        if (ApiAgent.getOrCreateInstance().getActivity() != null)
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {

                    // Portrait, or any orientation while callActive is set, takes the
                    // cover-scaling path. Only landscape with no active call takes the
                    // fit-and-center path further down.
                    if (PocApplication.appContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE || callActive) {
                        VideoCallHandler.getInstance().getStreamCountA();
                        VideoCallHandler.getInstance().getStreamCountB();
                        DisplayMetrics metrics = new DisplayMetrics();
                        ApiAgent.getOrCreateInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

                        // The pivot sits at the centre of the view in the passed units; for
                        // example, 320x240 gives pivot 160,120.
                        int viewXPos = viewWidth / 2;
                        int viewYPos = viewHeight / 2;

                        if (FeatureFlags.textureViewSupported && PocMisc.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED) {
                            // Stretches the view 2% horizontally about that pivot; the vertical
                            // scale stays 1.
                            view.setScaleX(1.02F);
                            view.setScaleY(1.0F);
                            view.setPivotX(viewXPos);
                            view.setPivotY(viewYPos);

                            DisplayMetrics metricsL = new DisplayMetrics();
                            ApiAgent.getOrCreateInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(metricsL);

                            // scale1 is view height over stream height and scale2 is view width
                            // over stream width. The larger ratio is used, so the stream covers
                            // the container and one side overflows. For a 360x640 view and a
                            // 640x480 stream, scale1 is 1.33 and scale2 is 0.5625, so scale1 is
                            // chosen and the view becomes 853x640 before density.
                            float scale1 = (float) viewHeight / (float) VideoCallHandler.getInstance().getStreamCountB();
                            float scale2 = (float) viewWidth / (float) VideoCallHandler.getInstance().getStreamCountA();
                            ViewGroup.LayoutParams lp = view.getLayoutParams();
                            if (scale1 < scale2) {
                                ViewGroup.LayoutParams lpLayout = layout.getLayoutParams();
                                // The container always gets exactly the density-scaled passed
                                // size, whichever ratio wins.
                                lpLayout.width = (int) (viewWidth * metricsL.density);
                                lpLayout.height = (int) (viewHeight * metricsL.density);
                                layout.setLayoutParams(lpLayout);
                                layout.invalidate();
                                lp.width = (int) (VideoCallHandler.getInstance().getStreamCountA() * scale2 * metricsL.density);
                                lp.height = (int) (scale2 * VideoCallHandler.getInstance().getStreamCountB() * metricsL.density);
                                PocLog.debug("textureView"," width and height of view width and height are" +
                                        lp.width + " " + lp.height);
                                // In the transmit texture path the computed size goes to the
                                // camera instance as both video size and aspect ratio. lp's fields
                                // are changed, but setLayoutParams is not called on view here.
                                KodCamera2.getInstance().setVideoSize(lp.width, lp.height);
                                KodCamera2.getInstance().setAspectRatio(lp.width,lp.height);
                            } else {
                                ViewGroup.LayoutParams lpLayout = layout.getLayoutParams();
                                lpLayout.width = (int) (viewWidth * metricsL.density);
                                lpLayout.height = (int) (viewHeight * metricsL.density);
                                layout.setLayoutParams(lpLayout);
                                layout.invalidate();
                                lp.width = (int) (VideoCallHandler.getInstance().getStreamCountA() * scale1 * metricsL.density);
                                lp.height = (int) (scale1 * VideoCallHandler.getInstance().getStreamCountB() * metricsL.density);
                                KodCamera2.getInstance().setVideoSize(lp.width, lp.height);
                                KodCamera2.getInstance().setAspectRatio(lp.width,lp.height);
                            }

                        }else {
                            // Same stretch, pivot and cover scaling as the texture-transmit
                            // branch, but the result is applied to view and the camera is not
                            // touched.
                            view.setScaleX(1.02F);
                            view.setScaleY(1.0F);
                            view.setPivotX(viewXPos);
                            view.setPivotY(viewYPos);

                            DisplayMetrics metricsL = new DisplayMetrics();
                            ApiAgent.getOrCreateInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(metricsL);

                            float scale1 = (float) viewHeight / (float) VideoCallHandler.getInstance().getStreamCountB();
                            float scale2 = (float) viewWidth / (float) VideoCallHandler.getInstance().getStreamCountA();
                            ViewGroup.LayoutParams lp = view.getLayoutParams();
                            if (scale1 < scale2) {
                                ViewGroup.LayoutParams lpLayout = layout.getLayoutParams();
                                lpLayout.width = (int) (viewWidth * metricsL.density);
                                lpLayout.height = (int) (viewHeight * metricsL.density);
                                layout.setLayoutParams(lpLayout);
                                layout.invalidate();
                                lp.width = (int) (VideoCallHandler.getInstance().getStreamCountA() * scale2 * metricsL.density);
                                lp.height = (int) (scale2 * VideoCallHandler.getInstance().getStreamCountB() * metricsL.density);
                                // A new FrameLayout.LayoutParams replaces the old params, so
                                // gravity and margins go back to their defaults.
                                view.setLayoutParams(new FrameLayout.LayoutParams(lp.width, lp.height));
                                view.invalidate();
                            } else {
                                ViewGroup.LayoutParams lpLayout = layout.getLayoutParams();
                                lpLayout.width = (int) (viewWidth * metricsL.density);
                                lpLayout.height = (int) (viewHeight * metricsL.density);
                                layout.setLayoutParams(lpLayout);
                                layout.invalidate();
                                lp.width = (int) (VideoCallHandler.getInstance().getStreamCountA() * scale1 * metricsL.density);
                                lp.height = (int) (scale1 * VideoCallHandler.getInstance().getStreamCountB() * metricsL.density);
                                view.setLayoutParams(new FrameLayout.LayoutParams(lp.width, lp.height));
                                view.invalidate();
                            }
                        }
                    } else {
                        // Landscape with no active call fits the whole stream inside the
                        // density-scaled area using the smaller ratio, then centers the container
                        // on the display.
                        ViewGroup.LayoutParams lpLayout = layout.getLayoutParams();
                        DisplayMetrics metrics = new DisplayMetrics();
                        ApiAgent.getOrCreateInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        int scaledWidth = (int) (viewWidth * metrics.density);
                        int scaledHeight = (int) (viewHeight * metrics.density);
                        // The display's pixel width and height decide the portrait and landscape
                        // branches below and the horizontal centering.
                        int displayWidth = ApiAgent.getOrCreateInstance().getActivity().getWindowManager().getDefaultDisplay().getWidth();
                        int displayHeight = ApiAgent.getOrCreateInstance().getActivity().getWindowManager().getDefaultDisplay().getHeight();
                        // These scales are pixels per stream unit, because scaledWidth and
                        // scaledHeight already include density, so the fitted sizes below are not
                        // multiplied by density again.
                        float widthScale = (float) scaledWidth / VideoCallHandler.getInstance().getStreamCountA();
                        float heightScale = (float) scaledHeight / VideoCallHandler.getInstance().getStreamCountB();
                        // The cast requires view to sit in a FrameLayout; any other params type
                        // throws ClassCastException.
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
                        // Fit the video into the scaled area using the smaller of the two scales
                        if (displayHeight > displayWidth) {
                            // Keeps the smaller ratio. For example, a 1280x720 px area and a
                            // 640x480 stream give 2.0 and 1.5, so 1.5 is used and the view becomes
                            // 960x720.
                            if (!(widthScale < heightScale)) {
                                widthScale = heightScale;
                            }
                            lp.width = (int) (VideoCallHandler.getInstance().getStreamCountA() * widthScale);
                            lp.height = (int) (VideoCallHandler.getInstance().getStreamCountB() * widthScale);
                        } else if (PocMisc.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED) {
                            // While transmitting, the stream's width and height are swapped
                            float swappedWidthScale = (float) scaledWidth / VideoCallHandler.getInstance().getStreamCountB();
                            // Fits a stream of B by A instead. The same 1280x720 area and 640x480
                            // stream give 2.67 and 1.125, so 1.125 is kept and the view becomes
                            // 540x720.
                            float swappedHeightScale = (float) scaledHeight / VideoCallHandler.getInstance().getStreamCountA();
                            if (!(swappedWidthScale < swappedHeightScale)) {
                                swappedWidthScale = swappedHeightScale;
                            }
                            // Large screens with texture views skip the fit and take the whole
                            // scaled area.
                            if (DeviceProfile.isLargeScreen() && FeatureFlags.textureViewSupported) {
                                lp.width = scaledWidth;
                                lp.height = scaledHeight;
                            } else {
                                lp.width = (int) (VideoCallHandler.getInstance().getStreamCountB() * swappedWidthScale);
                                lp.height = (int) (VideoCallHandler.getInstance().getStreamCountA() * swappedWidthScale);
                            }
                        } else {
                            if (!(widthScale < heightScale)) {
                                widthScale = heightScale;
                            }
                            lp.width = (int) (VideoCallHandler.getInstance().getStreamCountA() * widthScale);
                            lp.height = (int) (VideoCallHandler.getInstance().getStreamCountB() * widthScale);
                        }
                        // The view gets only the fitted size; the container is resized in the
                        // branches below.
                        view.setLayoutParams(new FrameLayout.LayoutParams(lp.width, lp.height));
                        // Uses the same condition as the large-screen transmit branch. The
                        // container fills the scaled area and the camera gets that aspect ratio,
                        // and no centering is applied.
                        if (DeviceProfile.isLargeScreen() && FeatureFlags.textureViewSupported && PocMisc.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED) {
                            lpLayout.width = scaledWidth;
                            lpLayout.height = scaledHeight;
                            layout.setLayoutParams(lpLayout);
                            view.invalidate();

                            KodCamera2.getInstance().setAspectRatio(scaledWidth, scaledHeight);
                        } else {
                            // Center the container horizontally and vertically within the available area
                            int fittedWidth = lp.width;
                            // Horizontal centering uses the display width. For example, display
                            // 1280 and fitted 960 give x 160; the position is left unchanged when
                            // the view is at least as wide as the display.
                            if (displayWidth > fittedWidth) {
                                layout.setX((displayWidth - fittedWidth) / 2);
                            }
                            int fittedHeight = lp.height;
                            // Vertical centering is measured against the scaled area and offset by
                            // surfaceY in pixels. For example, surfaceY 10 at density 2, scaled
                            // height 720 and fitted 540 give y 20 + 90 = 110.
                            if (scaledHeight > fittedHeight) {
                                layout.setY(surfaceY * metrics.density + (scaledHeight - fittedHeight) / 2);
                            }
                            // The container shrinks to the fitted size so it wraps the view
                            // exactly; without this it would keep its old size around the centered
                            // view.
                            lpLayout.width = lp.width;
                            lpLayout.height = lp.height;
                            layout.setLayoutParams(lpLayout);
                            view.invalidate();
                        }
                    }
                }
            });
    }
}
