/*
 * Serializable hotel record; the warning screen shows Title in its hotel picker and compares
 * VHotelID with Utils.HotelID to mark and switch the current hotel.
 */
package com.elrolia.bwmb.models;

import java.io.Serializable;

public class HotelItem implements Serializable{
	private static final long serialVersionUID = 8161726107780106322L;
	public String Title;
	public String GroupType;
	public String VHotelID;
	public String HotelAddress;
	public String HotelInfoID;
	/** Selected in a warning setting's list. */
	public boolean selected;
}
