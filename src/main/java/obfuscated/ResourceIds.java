/*
 * Integer constants named after view ids, with the three tag_ ids kept in a separate group at the
 * end. As static final ints with constant initializers, their values are inlined into the classes
 * that use them. Changing a value here therefore needs those classes recompiled.
 */
package obfuscated;

public final class ResourceIds {

    public static final int action_container = 0x7f060004;
    public static final int action_divider = 0x7f060005;
    public static final int action_image = 0x7f060006;
    public static final int action_text = 0x7f060007;
    public static final int actions = 0x7f060008;
    public static final int async = 0x7f06000c;
    public static final int blocking = 0x7f06000f;
    public static final int chronometer = 0x7f060016;
    public static final int forever = 0x7f060024;
    public static final int icon = 0x7f060027;
    public static final int icon_group = 0x7f060028;
    public static final int info = 0x7f06002a;
    public static final int italic = 0x7f06002b;
    public static final int line1 = 0x7f06002f;
    public static final int line3 = 0x7f060030;
    public static final int normal = 0x7f060033;
    public static final int notification_background = 0x7f060034;
    public static final int notification_main_column = 0x7f060035;
    public static final int notification_main_column_container = 0x7f060036;
    public static final int right_icon = 0x7f06003d;
    public static final int right_side = 0x7f06003e;
    public static final int text = 0x7f060049;
    public static final int text2 = 0x7f06004a;
    public static final int time = 0x7f06004b;
    public static final int title = 0x7f06004c;

    /**
     * These values fall numerically between right_side and text above, but they are listed apart
     * from that block.
     */
    public static final int tag_transition_group = 0x7f060044;
    public static final int tag_unhandled_key_event_manager = 0x7f060045;
    public static final int tag_unhandled_key_listeners = 0x7f060046;
}
