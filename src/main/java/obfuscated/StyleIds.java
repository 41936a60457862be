/*
 * Holds int constants, one per named compat notification text appearance or widget style, so code
 * can refer to each style by name rather than by its raw number.
 */
package obfuscated;

public final class StyleIds {
    public static final int TextAppearance_Compat_Notification = 2131492866;
    public static final int TextAppearance_Compat_Notification_Info = 2131492867;

    public static final int TextAppearance_Compat_Notification_Line2 = 2131492869;

    public static final int TextAppearance_Compat_Notification_Time = 2131492872;

    public static final int TextAppearance_Compat_Notification_Title = 2131492874;

    public static final int Widget_Compat_NotificationActionContainer = 2131492876;

    public static final int Widget_Compat_NotificationActionText = 2131492877;

    public static final int Widget_Support_CoordinatorLayout = 2131492878;
}
