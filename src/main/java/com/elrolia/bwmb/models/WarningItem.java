/*
 * Serializable complaint record passed between screens as an Intent extra; the warning list reads
 * its radio fields, times, content, department, status and feedback, and uses ComplaintID to
 * request details.
 */
package com.elrolia.bwmb.models;

import java.io.Serializable;
import java.util.ArrayList;

public class WarningItem implements Serializable{
	private static final long serialVersionUID = 5613032981336255220L;
	public String ComID; 
	/**
	 * A displayed item needs at least two entries here, each with a first value, because the list
	 * adapter reads radio.get(0) and radio.get(1).
	 */
	public ArrayList<RadioItem> radio = new ArrayList<RadioItem>();
	public String createTime;
	public String f_createtime;
	public String complaint_content;
	public String deptName;
	public String status;
	public String statusName;
	public String deptID;
	public String ComplaintID;
	public String remarks; 
	public ArrayList<MemoItem> memo = new ArrayList<MemoItem>();
	public String f_dealtime;
	public String dealStatus;
	public String dealTime;
	public String userTime;
	public String cusFeedback;
	public String AnswerRa;
	public String compType;
	public String userStatus;
	public boolean isRommNumber = false;
}
