/*
 * Process-wide flags, kept as static fields of the Application. They live only as long as the
 * process, and other classes read and write them directly with no locking.
 */
package com.elrolia.bwmb.app;

import android.app.Application;

/**
 * The application. Its static flags are shared by the screens and the push receiver.
 */
public class App extends Application {

	/** Set once the main screen has been created. */
	public static boolean initialized = false;
	/** True while a screen of the app is in front; push messages are then broadcast to it. */
	public static boolean foreground = false;
	public static boolean resumed = false;
	public static boolean warningDirty = false;
	public static boolean summaryDirty = false;
}
