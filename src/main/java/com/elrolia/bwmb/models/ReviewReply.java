/*
 * Serializable holder of one reply, needed because ReviewDetailItem serializes its replies list
 * along with itself.
 */
package com.elrolia.bwmb.models;

import java.io.Serializable;

/** A reply to a review. */
public class ReviewReply implements Serializable {
	private static final long serialVersionUID = -3183064415927322412L;
	public String userName;
	public String content;
	public String time;
}
