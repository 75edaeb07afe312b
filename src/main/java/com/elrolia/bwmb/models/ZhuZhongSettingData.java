/*
 * Plain holder. warningOpen is a nullable Integer, while the two counts are ints that default to
 * 0.
 */
package com.elrolia.bwmb.models;

/** A hotel's in-stay (zhuzhong) warning summary. */
public class ZhuZhongSettingData {
	public String id;
	public Integer warningOpen;
	public int responsibilityCount;
	public int timeCount;
}
