package com.elrolia.bwmb.models;

import java.io.Serializable;

public class DeptItem implements Serializable{
	/**
	 * Changing this value makes instances serialized with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -452038526027949320L;
	public String name;
	public String Id;
	/** Selected in a warning setting's list. */
	public boolean selected;
}
