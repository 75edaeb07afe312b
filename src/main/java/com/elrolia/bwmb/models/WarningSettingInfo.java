/*
 * Plain holder. keywordCount defaults to 0, and the two strings stay null until they are set.
 */
package com.elrolia.bwmb.models;

/** A hotel's weibo warning settings. */
public class WarningSettingInfo {
	public String receiveFlag;
	public String sourceText;
	public int keywordCount;
}
