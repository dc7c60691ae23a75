/*
 * Sends debug, warning and error messages to android.util.Log under one tag, and skips them
 * whenever the public DEBUG flag is false.
 */
package ws.dyt.view.adapter.Log;

import android.util.Log;

public class L {
	private static final String TAG = "Lib-SuperAdapter";
	public static boolean DEBUG = true;

	public static void d(String msg) {
		if(DEBUG){
			Log.d(TAG,msg);
		}
	}

	public static void w(String msg) {
		if(DEBUG){
			Log.w(TAG,msg);
		}
	}
	public static void e(String msg) {
		if(DEBUG){
			Log.e(TAG,msg);
		}
	}
}
