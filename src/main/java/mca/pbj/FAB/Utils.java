/*
 * Returns the default display's height in pixels from the window service, through the deprecated
 * Display.getHeight call.
 */
package mca.pbj.FAB;

import android.content.Context;
import android.view.WindowManager;

public class Utils {
	
	@SuppressWarnings("deprecation")
	public static int getDisplayHeight(Context ctx){
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int displayHeight = wm.getDefaultDisplay().getHeight();
		return displayHeight;
	}
	
}
