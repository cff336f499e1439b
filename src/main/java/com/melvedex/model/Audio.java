/*
 * Holds the free and paid audio lists that AudioParse fills; each list stays null until its setter
 * is called, so a missing section reads as null.
 */
package com.melvedex.model;

import java.util.ArrayList;

public class Audio {

	private ArrayList<AudioItems> freeList = null;
	private ArrayList<AudioItems> paidList = null;

	public Audio() {

	}

	public ArrayList<AudioItems> getFreeList() {
		return freeList;
	}

	public void setFreeList(ArrayList<AudioItems> freeList) {
		this.freeList = freeList;
	}

	public ArrayList<AudioItems> getPaidList() {
		return paidList;
	}

	public void setPaidList(ArrayList<AudioItems> paidList) {
		this.paidList = paidList;
	}

}
