/*
 * Helpers for avatar images: converting dimension resources between pixels and density-independent
 * units, scaling a bitmap to the avatar size and masking it to rounded corners, and writing a
 * bitmap as a PNG into the image directory given by GlobalSettingsAgent. createCurveImage uses
 * getDimensionDp for the target size and then getRoundedCornerBitmap2 for the mask. Failures are
 * logged and reported through null or the last good bitmap, not thrown.
 */
package obfuscated;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.pelvatix.pushtotalkplus.R;

import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils
{
	public static String TAG = ImageUtils.class.getSimpleName();
	
	public static int getDimensionPx(int resId, Activity context)
	{
		return(int) context.getResources().getDimension(resId);
	}

	/**
	 * Divides the pixel size by the screen density and truncates, e.g. 96 px at density 2.0 gives
	 * 48, and 100 px at 1.5 gives 66.
	 */
	public static int getDimensionDp(int resId, Activity context)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return (int)(getDimensionPx(resId, context)/metrics.density);

	}

	/**
	 * Draws an opaque filled shape over the bounds, then draws the source with SRC_IN so the
	 * source survives only inside that shape. The output is bounds.right by bounds.bottom, so
	 * bounds should start at 0,0; the result is null if allocating it fails.
	 */
	public static  Bitmap getRoundedCornerBitmap2( Bitmap bitmap ,Rect bounds, int pixels, Activity context)
	{
		Bitmap output = null;
		try {
			output =
					Bitmap.createBitmap( bounds.right, bounds.bottom, Bitmap.Config.ARGB_8888 );
			Canvas canvas = new Canvas( output );
			final int color = 0xff424242;
			final Paint paint = new Paint();
			final Rect rect = new Rect( 0, 0, bounds.right, bounds.bottom );
			final RectF rectF = new RectF( rect );
			final float roundPx = pixels;

			paint.setAntiAlias( true );
			// Clears the new bitmap to fully transparent so that the area outside the rounded
			// shape stays transparent.
			canvas.drawARGB( 0, 0, 0, 0 );
			paint.setColor( color );
			String pkgName = context.getPackageName();
			// For this one package the mask is a plain rectangle, so no corners are cut.
			if(pkgName.equals("sa.stcsc.forun")){
				canvas.drawRect(rectF, paint);
			}else{
				canvas.drawRoundRect( rectF, roundPx, roundPx, paint );
			}

			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			// Source and destination are the same rect, so that area of the bitmap is copied
			// unscaled; callers pass a bitmap already scaled to the bounds.
			canvas.drawBitmap( bitmap, rect, rect, paint );
		} catch (Exception e) {
			Logger2.debug(TAG, "-------Error in  "
					+"getRoundedCornerBitmap()----");
			e.printStackTrace();
		}
		return output;
	}

	public static Bitmap createCurveImage( Bitmap originalImage, Activity context)
	{
		Bitmap displayImage = null;
		try {
			// The target size is the dp value of each dimension resource, passed to
			// createScaledBitmap as its pixel size.
			int imageWidth  = ImageUtils.getDimensionDp(R.dimen.Fav_Single_Avatar_Img_Width, context);
			int imageHeight = ImageUtils.getDimensionDp(R.dimen.Fav_Single_Avatar_Img_Height, context);
			displayImage = Bitmap.createScaledBitmap(originalImage, imageWidth, imageHeight, true);

			// in this mode the scaled image is returned without rounded corners
			if (AppVersionInfo.getInstance().isPocAppPackage(3))
			{
				return displayImage;
			}
			Rect bounds = new Rect(0, 0, imageWidth, imageHeight);
			int pixels = (int) context.getResources().getDimension(R.dimen.Fav_Avatar_Img_Radii);
			// The masked result replaces the scaled image, including a null result if allocation
			// inside getRoundedCornerBitmap2 failed.
			displayImage = getRoundedCornerBitmap2(displayImage,bounds, pixels,context);
		} catch (Exception e) {
			// An exception returns the last assigned image: null if scaling failed, otherwise the
			// scaled bitmap.
			Logger2.debug(TAG, "-------Error in  "
					+"initCurveImage()----");
		}

		return displayImage;
	}

	/**
	 * Synchronized on the class so that concurrent saves don't interleave directory creation and
	 * file writes. The file name is appended directly to the image path, so that path must end
	 * with a separator; returns the file's path, or null on any exception, and a false result from
	 * compress is only logged.
	 */
	public static synchronized String saveToInternalStorage2(Bitmap bitmapImage,
															 String fileName) {
		File imagefileDir = null;
		try {
			GlobalSettingsAgent environment=GlobalSettingsAgent.getInstance();
			String pocDirPath = environment.getImagePath();
			File pocDir = new File(pocDirPath);
			if (!pocDir.exists()) 
			{
				// The mkdirs result is ignored; a failure surfaces as an exception when the output
				// stream is opened.
				pocDir.mkdirs();
			}
			Logger2.debug(TAG, "------- "
					+"POC app directory is ----" + pocDirPath);
			imagefileDir = new File(pocDirPath + fileName + ".png");
			try (FileOutputStream orOutputStream = new FileOutputStream(imagefileDir)) {

			boolean imageSaved = bitmapImage.compress(Bitmap.CompressFormat.PNG,
					100, orOutputStream);
			Logger2.debug(TAG, "-------" + "imageSaved ----" + imageSaved);
			orOutputStream.close();
			}
		} catch (Exception e) {
			Logger2.debug(TAG, "-------Error in  "
					+"saveToInternalStorage()----");
			return null;
		}
		return imagefileDir.toString();
	}

}
