/*
 * Serializable row data, so a tapped row can be passed on in an Intent. The version id is fixed at
 * 1, and every field is a string.
 */
package com.elrolia.bwmb.models;

import java.io.Serializable;

/** A row of the weibo warning list: the post's id, its author and icon, time and text. */
public class WeiboWarningItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String weiboId;
	public String screenName;
	public String iconUrl;
	public String time;
	public String body;
}
