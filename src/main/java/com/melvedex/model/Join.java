/*
 * Mutable holder that the join form fills through setters before the values are sent. Nothing is
 * parsed or checked here, so the text fields stay null, and the id and amount stay 0, until they
 * are set.
 */
package com.melvedex.model;

/**
 * What the join form sends to AddVolunteer or AddFundraiser.
 */
public class Join {
	private long campagainId;
	private String fname;
	private String lName;
	private String mobileNo;
	/**
	 * Stays 0 unless setAmount is called; the value is kept exactly as set, with no rounding here.
	 */
	private double amount;
	private String eMail;

	public long getCampagainId() {
		return campagainId;
	}

	public void setCampagainId(long campagainId) {
		this.campagainId = campagainId;
	}

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getlName() {
		return lName;
	}

	public void setlName(String lName) {
		this.lName = lName;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String geteMail() {
		return eMail;
	}

	public void seteMail(String eMail) {
		this.eMail = eMail;
	}
}
