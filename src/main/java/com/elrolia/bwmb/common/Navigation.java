/*
 * A single static field shared across the app. Its initial value is set when the class loads, and
 * any class may reassign it.
 */
package com.elrolia.bwmb.common;

/**
 * The main screen's tab in front: "warning", "summary" or "me". The screen opens on the warning tab.
 */
public class Navigation {

	public static String currentTab = "warning";
}
