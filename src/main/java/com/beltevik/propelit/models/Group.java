package com.beltevik.propelit.models;

/**
 * A group of a client. Two groups are equal when their ids are, so a group built from an id alone
 * finds the loaded one in a list.
 */
public class Group {
	private int id;
	private String name, logo;

	public Group(final int pId) {
		id = pId;
	}

	public Group(final int pId, final String pName) {
		id = pId;
		name = pName;
	}

	@Override
	public boolean equals(final Object pGroup) {
		return pGroup instanceof Group && ((Group) pGroup).getId() == id;
	}

	public int getId() {
		return id;
	}

	public String getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}

	@Override
	public int hashCode() {
		return id;
	}

	/**
	 * The group spinners show this text.
	 */
	@Override
	public String toString() {
		return name;
	}
}
