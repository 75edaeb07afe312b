/*
 * Plain holder, not Serializable. Counts such as fansNum, transpondSum and commentSum are kept as
 * strings. Reposts and comments are not stored here; only their URLs are.
 */
package com.elrolia.bwmb.models;

/** A weibo post in full: author, fans, time, description, text, picture, reposts and comments. */
public class WeiboWarningDetail {
	public String iconUrl;
	public String screenName;
	public String fansNum;
	public String time;
	public String description;
	public String body;
	public String picUrl;
	public String transpondSum;
	public String transpondUrl;
	public String commentSum;
	public String commentUrl;
}
