/*
 * Plain holder that DailyPaperCallback fills from a reply's Title and Content fields.
 */
package com.elrolia.bwmb.models;

/** A line of a hotel's daily paper: its title and value. */
public class DailyPaperItem {
	public String title;
	public String value;
}
