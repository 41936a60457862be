/*
 * Holds attribute id arrays for two styleable views, with index constants into them; e.g.
 * SignInButton[SignInButton_colorScheme] is the second id in SignInButton.
 */
package obfuscated;

public final class StyleableAttributes {
   public static final int[] LoadingImageView;
   public static final int LoadingImageView_circleCrop = 0;
   public static final int LoadingImageView_imageAspectRatio = 1;
   public static final int LoadingImageView_imageAspectRatioAdjust = 2;
   public static final int[] SignInButton;
   public static final int SignInButton_buttonSize = 0;
   public static final int SignInButton_colorScheme = 1;
   public static final int SignInButton_scopeUris = 2;

   static {
      // The ids must stay in the order the index constants above assume, since each attribute is
      // looked up by its position.
      int[] loadingImageViewAttrs = new int[]{2130771978, 2130771991, 2130771992};
      LoadingImageView = loadingImageViewAttrs;
      int[] signInButtonAttrs = new int[]{2130771970, 2130771979, 2130772006};
      SignInButton = signInButtonAttrs;
   }
}
