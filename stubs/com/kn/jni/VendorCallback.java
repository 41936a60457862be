// Stand-in for the product's native engine: SWIG-shaped director base through which the engine asks for the platform's function tables.
package com.kn.jni;

/** The engine calls these while it initialises; each returns non-zero when it filled the table. */
public class VendorCallback {
    public VendorCallback() {
    }

    public short kn_plt_vendor_alarm_funcs(kn_vendor_alarm_interface kPltVendorAlarmFunc) { return 0; }
    public short kn_plt_vendor_getFactoryImpls(kn_plt_platform_interface kPltPlatformInterface,
            kn_plt_audio_device_interface kPltAudioDevInterface) { return 0; }
    public short kn_plt_vendor_getHookImpls(kn_plt_vendor_hook_funcs kPltVendorHookFuncs) { return 0; }
    public short kn_plt_vendor_getKapBtImpls(kn_plt_kap_bt_interface kn_plt_kap_bt_interface) { return 0; }
}
