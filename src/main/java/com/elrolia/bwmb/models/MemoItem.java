/*
 * Serializable memo entry holding a user name, memo text and a time string.
 */
package com.elrolia.bwmb.models;

import java.io.Serializable;

public class MemoItem implements Serializable{
	private static final long serialVersionUID = 2768148450752168745L;
	public String userName;
	public String memo; 
	public String formate_time;
}
