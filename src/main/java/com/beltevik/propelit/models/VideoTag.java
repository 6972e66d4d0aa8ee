package com.beltevik.propelit.models;

import java.io.Serializable;

/**
 * A tag a video can carry. Two tags are equal when their ids are, so a tag built from an id alone
 * finds the loaded one in a list.
 */
public class VideoTag implements Serializable {
	private int id;
	private String name;

	public VideoTag(final int pId) {
		id = pId;
	}

	@Override
	public boolean equals(final Object pVideoTag) {
		return pVideoTag instanceof VideoTag && ((VideoTag) pVideoTag).getId() == id;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
