/*
 * Integer constants holding attribute resource ids, which other code reads as AttrResources
 * fields. Every field is a compile-time constant except coordinatorLayoutStyle, which gets its
 * value in the static initializer.
 */
package obfuscated;

public final class AttrResources {

    public static final int alpha = 2130771968;
    public static final int coordinatorLayoutStyle;
    public static final int font = 2130771981;
    public static final int fontProviderAuthority = 2130771982;
    public static final int fontProviderCerts = 2130771983;
    public static final int fontProviderFetchStrategy = 2130771984;
    public static final int fontProviderFetchTimeout = 2130771985;
    public static final int fontProviderPackage = 2130771986;
    public static final int fontProviderQuery = 2130771987;
    public static final int fontStyle = 2130771988;
    public static final int fontVariationSettings = 2130771989;
    public static final int fontWeight = 2130771990;
    public static final int keylines = 2130771993;
    public static final int layout_anchor = 2130771998;
    public static final int layout_anchorGravity = 2130771999;
    public static final int layout_behavior = 2130772000;
    public static final int layout_dodgeInsetEdges = 2130772001;
    public static final int layout_insetEdge = 2130772002;
    public static final int layout_keyline = 2130772003;
    public static final int statusBarBackground = 2130772007;
    public static final int ttcIndex = 2130772008;

    static {
        // Because this field is assigned in a static block and not in its declaration, it is not a
        // constant expression. Code in other classes therefore reads it at run time instead of
        // copying the number in when compiled.
        coordinatorLayoutStyle = 2130771980;
    }
}
