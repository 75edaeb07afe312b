/*
 * Serializable labelled field with type, id, title and a list of values; the warning list reads
 * type and the first value.
 */
package com.elrolia.bwmb.models;

import java.io.Serializable;
import java.util.ArrayList;

public class RadioItem implements Serializable{
	private static final long serialVersionUID = -6025006051338836224L;
	public String type;
	public String rId;
	public String title;
	public ArrayList<String> value = new ArrayList<String>();	
}
