/*
 * Mutable holder that pairs a Tile with a RelativeLayout and an int id. It also keeps four
 * directions, each as a value plus a companion id. It has no logic: every field starts at 0 or
 * null and changes only through its setter.
 */
package com.melvedex.model;

import android.widget.RelativeLayout;

public class ModelExtansion {

	/**
	 * Stored under the name model but read and written only through getTile and setTile.
	 */
	private Tile model;
	/**
	 * Each direction has a value and a separate id field; setting one does not update the other.
	 */
	private int above;
	private int aboveId;
	private int below;
	private int belowId;
	private int left;
	private int leftId;
	private int right;
	private int rightId;
	/**
	 * Holds a reference to a layout made elsewhere; this class neither creates nor changes it.
	 */
	private RelativeLayout layout;
	private int id;

	public Tile getTile() {
		return model;
	}

	public void setTile(Tile model) {
		this.model = model;
	}

	public int getAbove() {
		return above;
	}

	public void setAbove(int above) {
		this.above = above;
	}

	public int getAboveId() {
		return aboveId;
	}

	public void setAboveId(int aboveId) {
		this.aboveId = aboveId;
	}

	public int getBelow() {
		return below;
	}

	public void setBelow(int below) {
		this.below = below;
	}

	public int getBelowId() {
		return belowId;
	}

	public void setBelowId(int belowId) {
		this.belowId = belowId;
	}

	public int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public int getLeftId() {
		return leftId;
	}

	public void setLeftId(int leftId) {
		this.leftId = leftId;
	}

	public int getRight() {
		return right;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public int getRightId() {
		return rightId;
	}

	public void setRightId(int rightId) {
		this.rightId = rightId;
	}

	public RelativeLayout getLayout() {
		return layout;
	}

	public void setLayout(RelativeLayout layout) {
		this.layout = layout;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}
