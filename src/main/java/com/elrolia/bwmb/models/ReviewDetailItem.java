/*
 * Serializable holder, so it can travel as an Intent extra. Every scalar is a string, and the
 * score and reply lists start empty, not null. The fixed serialVersionUID keeps serialized copies
 * readable as long as it is left unchanged.
 */
package com.elrolia.bwmb.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A review as ReviewWarningDetails shows it, handed on as the "review_detail" and
 * "ReviewDetailItem" extras. Flags are "1" or "0"; content is HTML.
 */
public class ReviewDetailItem implements Serializable {
	private static final long serialVersionUID = -7052236934120833541L;
	public String reviewId;
	public String hotelId;
	public String hotelCode;
	public String channelId;
	public String orderId;
	public String parentId;
	public String threadId;
	public String reviewUser;
	public String iconUrl;
	public String title;
	public String time;
	public String score;
	/** "1" for the hotel's own review, else a competitor's. */
	public String ownFlag;
	public String content;
	public String replyPermission;
	public String replyType;
	public String replyCount;
	public String replyUrl;
	public String reportFlag;
	/**
	 * ArrayList, ReviewScore and ReviewReply are all Serializable, so these lists serialize
	 * together with the item.
	 */
	public ArrayList<ReviewScore> scores = new ArrayList<ReviewScore>();
	public ArrayList<ReviewReply> replies = new ArrayList<ReviewReply>();
}
