/*
 * Serializable entry holding an Id, a name and a content string.
 */
package com.elrolia.bwmb.models;

import java.io.Serializable;

public class TempletItem implements Serializable{
	private static final long serialVersionUID = -419928868649948707L;
	public String Id;
	public String name;
	public String content;
}
