/*
 * Static helpers for the app's private storage. They resolve its folder, delete a file only when
 * it exists, and move one file over another, reporting success as a boolean.
 */
package com.elrolia.bwmb.api;

import android.content.Context;

import java.io.File;

public class FileUtils {

	/** The app's private files folder, where Context.openFileOutput writes. */
	public static String AppDir(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

	public static boolean DeleteFile(String path) {
		File file = new File(path);
		// Because of short-circuiting, a missing path returns false and delete() is never called.
		return file.exists() && file.delete();
	}

	/** Moves from onto to, replacing what was at to. */
	public static boolean MoveFile(String from, String to) {
		File target = new File(to);
		target.delete();
		return new File(from).renameTo(target);
	}
}
