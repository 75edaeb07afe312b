/*
 * Plain holder. All four values, the counts included, are strings, so callers parse them before
 * any arithmetic.
 */
package com.elrolia.bwmb.models;

/** A hotel's hot weibo warning: the receive flag and the relay, comment and fans counts. */
public class WarningSetting {
	public String receiveFlag;
	public String relaySum;
	public String commentSum;
	public String fansSum;
}
