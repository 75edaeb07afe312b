/*
 * Only the two platform toast lengths exist, so the exact milliseconds are lost. For example, 2000
 * and 3499 give the same short toast.
 */
package com.elrolia.bwmb.tools;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	/** Shows text for about duration milliseconds: a long toast from 3500 ms on, else a short one. */
	public static void show(Context context, String text, int duration) {
		Toast.makeText(context, text, duration >= 3500 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
