/*
 * Plain public-field holder with no behaviour. All four values are strings, the time included.
 */
package com.elrolia.bwmb.models;

/** A hot news item of a hotel: title, source, time and the article's URL. */
public class NewsItem {
	public String title;
	public String source;
	public String time;
	public String url;
}
