/*
 * Plain holder. Both lists start empty rather than null, so readers can iterate them before
 * anything is added.
 */
package com.elrolia.bwmb.models;

import java.util.ArrayList;

/** A review's share text: the header, the plain body, its coloured segments and the hotel's address book. */
public class ReviewDetail {
	public String header;
	public String body;
	public ArrayList<ReviewSegment> segments = new ArrayList<ReviewSegment>();
	public ArrayList<String> emailAddresses = new ArrayList<String>();
}
