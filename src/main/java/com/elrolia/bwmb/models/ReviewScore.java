/*
 * Serializable because ReviewDetailItem serializes its scores list. Both name and score are kept
 * as text.
 */
package com.elrolia.bwmb.models;

import java.io.Serializable;

/** One sub-score of a review, e.g. "卫生" "4.5". */
public class ReviewScore implements Serializable {
	private static final long serialVersionUID = 1873920651846000513L;
	public String name;
	public String score;
}
