/*
 * Plain holder. The flags and the timeout are all strings, so the hour count must be parsed before
 * use.
 */
package com.elrolia.bwmb.models;

/** The in-stay warning's three flags ("1" on) and its timeout in hours. */
public class ZhuzhongWarningTimeData {
	public String immeReceive;
	public String timeoutReceive;
	public String secReceive;
	public String timeoutTime;
}
