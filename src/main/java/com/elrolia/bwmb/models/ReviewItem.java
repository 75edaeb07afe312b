/*
 * Serializable list row, all strings, so a tapped row can be handed on in an Intent. Check score
 * for "" before parsing it, since parsing an empty text throws.
 */
package com.elrolia.bwmb.models;

import java.io.Serializable;

/** A row of the review warning list; ReviewWarningDetails loads the rest by reviewId and hotelId. */
public class ReviewItem implements Serializable {
	private static final long serialVersionUID = 3406118502215961127L;
	public String reviewId;
	public String hotelId;
	public String title;
	public String time;
	/** A decimal text, or "" when the review has no score. */
	public String score;
	public String content;
}
