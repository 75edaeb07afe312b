/*
 * Serializable holder for three TempletItem collections: two flat lists and one list of lists,
 * each created empty so callers can add to them straight away.
 */
package com.elrolia.bwmb.models;

import java.io.Serializable;
import java.util.ArrayList;

public class DealData implements Serializable{
	private static final long serialVersionUID = -2269137664340317138L;
	public ArrayList<TempletItem> deal1st = new ArrayList<TempletItem>();
	public ArrayList<ArrayList<TempletItem>> deal2nd = new ArrayList<ArrayList<TempletItem>>();
	public ArrayList<TempletItem> deal = new ArrayList<TempletItem>();
}
