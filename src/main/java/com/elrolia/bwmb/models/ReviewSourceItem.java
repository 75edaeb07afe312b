/*
 * Plain holder. sourceId is an int, and selected stays false until it is set.
 */
package com.elrolia.bwmb.models;

/** A review or weibo source (or a review dimension) and whether it is selected. */
public class ReviewSourceItem {
	public int sourceId;
	public String name;
	public boolean selected;
}
