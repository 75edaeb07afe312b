/*
 * Plain holder with no behaviour. good defaults to false, so a new tag counts as not praising
 * until it is set.
 */
package com.elrolia.bwmb.models;

/** A segment of a review offered for a report: its text and whether it praises. Equal only to itself. */
public class ReviewTag {
	public String text;
	public boolean good;
}
