package obfuscated;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * Shows toast messages through a handler.
 * 
 */

public class ToastController {
	private Context context = null;
	private Handler handler = null;
	private static ToastController instance = null;
	private String message = null;
	/**
	 * The message field is read when the runnable runs on the handler's thread. Each posted toast
	 * sets it just before, so every show call displays its own text.
	 */
	private Runnable toastRunnable = new Runnable() {
		public void run() {
			try {
				if (ToastController.this.context == null) {
					return;
				} else {
					Logger2.b("com.pelvatix.pushtotalkplus.controller.DialogController",
							"message to be displayed as toast: "
									+ ToastController.this.message);
					if(ToastController.this.message!=null)
					Toast.makeText(ToastController.this.context, ToastController.this.message, Toast.LENGTH_LONG)
							.show();
				}
			} catch (Exception ex) {
				Logger2.e("com.pelvatix.pushtotalkplus.controller.DialogController", "Error while displaying Toast!", ex);
			}
		}
	};

	/**
	 * Non - public ToastController class constructor that initialises the Handler object within the class.
	 */
	private ToastController() {
		try {
			// The handler binds to the looper of the thread that first calls getInstance. If that
			// thread has no looper, the constructor throws, the error is logged and handler stays
			// null.
			handler = new Handler();
		} catch (Exception ex) {
			Logger2.e("com.pelvatix.pushtotalkplus.controller.DialogController", "Error while creating handler", ex);
		}
	}

	/**
	 * Returns an instance of the class. Creates it if necessary. There is only one instance of
	 * the class for each application.
	 * <br>Singleton design pattern.
	 *
	 * @return instance
	 */
	public static ToastController getInstance() {
		if (instance == null) {
			instance = new ToastController();
		}
		return instance;
	}

	/**
	 * Takes an integer resource parameter and shows the corresponding toast.
	 *
	 * @param i id to fetch the corresponding string for generating the toast.
	 */
	public synchronized void showResource(int i) {
		try {
			// Nothing is posted until setContext has supplied a context.
			if (context == null) {
				return;
			}
			postToast(context.getString(i));
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Takes argument string and shows the corresponding toast.
	 *
	 * @param s message to send to the handler.
	 */
	public synchronized void showText(String s) {
		// Null text returns before the shared message is touched, so an already posted toast keeps
		// its text.
		if (s == null) {
			return;
		}
		try {
			postToast(s);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Sets the state of the context.
	 *
	 * @param context context.
	 */
    public void setContext(Context context) {
        this.context = context;
    }

	private void postToast(final String text) {
		handler.post(new Runnable() {
			public void run() {
				message = text;
				toastRunnable.run();
			}
		});
	}


}
