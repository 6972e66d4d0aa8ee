package com.beltevik.propelit.models;

import java.io.Serializable;

/**
 * A user account. Gson writes it as the "account" form field and reads it from the server's
 * account replies, so the field names are the wire names.
 */
public class Account implements Serializable {
	private int id;
	private String firstName, lastName, email, password, groupId, groupName, token, userKey;
	private boolean videographerOperator;
	private SocialUser socialUser;

	public Account(final String pFirstName, final String pLastName, final String pEmail, final SocialUser pSocialUser) {
		firstName = pFirstName;
		lastName = pLastName;
		email = pEmail;
		socialUser = pSocialUser;
	}

	public Account(final String pFirstName, final String pLastName, final String pEmail, final String pPassword,
	        final String pGroupId) {
		firstName = pFirstName;
		lastName = pLastName;
		email = pEmail;
		password = pPassword;
		groupId = pGroupId;
	}

	public Account(final int pId, final String pFirstName, final String pLastName, final String pEmail,
	        final String pGroupId) {
		id = pId;
		firstName = pFirstName;
		lastName = pLastName;
		email = pEmail;
		groupId = pGroupId;
	}

	public Account(final int pId, final String pFirstName, final String pLastName, final String pEmail,
	        final String pGroupId, final SocialUser pSocialUser) {
		this(pId, pFirstName, pLastName, pEmail, pGroupId);
		socialUser = pSocialUser;
	}

	public String getEmail() {
		return email;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getFullName() {
		return firstName + " " + lastName;
	}

	/**
	 * The group id as text; empty when the user has not picked a group yet.
	 */
	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public int getId() {
		return id;
	}

	public String getLastName() {
		return lastName;
	}

	public SocialUser getSocialUser() {
		return socialUser;
	}

	public String getToken() {
		return token;
	}

	public String getUserKey() {
		return userKey;
	}

	public boolean isVideographerOperator() {
		return videographerOperator;
	}

	public void setGroupId(final String pGroupId) {
		this.groupId = pGroupId;
	}
}
