/*
 * Not Serializable. Offsets and colour are kept as text, so users parse start and end as integers
 * and split colorCode on "_".
 */
package com.elrolia.bwmb.models;

/**
 * A coloured part of a review's body: start and end are decimal character offsets (end exclusive),
 * colorCode is "R_G_B": "0_200_0" for praise, "255_0_0" for criticism.
 */
public class ReviewSegment {
	public String start;
	public String end;
	public String colorCode;
}
