/*
 * Holds one process-wide ActivityResultCallback in a public static field, which starts null and is
 * read back through getCallback.
 */
package obfuscated;

import android.app.Activity;
import android.content.Intent;

public class ActivityResultHandler extends BaseHandler
{
	public interface ActivityResultCallback
	{
		boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
	}
	
	public static ActivityResultCallback callback = null;
	
	
	public static ActivityResultCallback getCallback() {
		return callback;
	}
	
}
