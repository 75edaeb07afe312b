/*
 * Plain holder. The two Integer fields may be null, unlike the int counts, which default to 0, so
 * unboxing them needs a null check.
 */
package com.elrolia.bwmb.models;

/** A hotel's review warning settings: the three switches and the four counts. */
public class ReviewSetting {
	public String receiveReview;
	public Integer badReview;
	public Integer lowReview;
	public int hotelCount;
	public int sourceCount;
	public int repropCount;
	public int keywordCount;
}
