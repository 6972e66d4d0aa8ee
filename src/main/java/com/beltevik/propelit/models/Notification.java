/*
 * Notification models a notification with an id, title, message, creation-time string and an
 * optional action that holds a screen number and a URL. Equality and hashing both use the id
 * alone.
 */
package com.beltevik.propelit.models;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class Notification {

	private String id, title, message, ctime;
	private NotificationAction action;

	public Notification(final String id, final String title, final String message, final NotificationAction action) {
		// Giving Calendar a time zone does not change the instant that getTime returns. The
		// wall-clock text comes from the formatter's zone, so an instant of 10:00 UTC formats as
		// 12:00.
		Date date = Calendar.getInstance(TimeZone.getTimeZone("GMT+2:00")).getTime();
		// ctime has minute precision in the form "yyyy-MM-dd HH:mm", in GMT+2, and has no seconds.
		// setCtime can replace it later.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		format.setTimeZone(TimeZone.getTimeZone("GMT+2:00"));
		this.ctime = format.format(date);
		this.title = title;
		this.message = message;
		this.id = id;
		this.action = action;
	}

	/**
	 * Indicates whether some other is "equal to" this Notification based on
	 * Notifications id.
	 */
	@Override
	public boolean equals(final Object pNotification) {
		if (pNotification == null || !(pNotification instanceof Notification)) {
			return false;
		}

		final Notification notification = (Notification) pNotification;
		// Only the ids are compared, so two notifications with the same id but a different title
		// or message count as equal.
		return notification.getId().equals(getId());
	}

	@Override
	public int hashCode() {
		// A null id hashes to 0. Otherwise the hash follows the id's string hash, which keeps
		// hashCode consistent with id-based equals.
		return id != null ? id.hashCode() : 0;
	}

	public NotificationAction getAction() {
		return action;
	}

	public String getCtime() {
		return ctime;
	}

	public String getId() {
		return id;
	}

	public String getMessage() {
		return message;
	}

	public String getTitle() {
		return title;
	}

	public void setAction(final NotificationAction pAction) {
		this.action = pAction;
	}

	public void setCtime(final String pCtime) {
		this.ctime = pCtime;
	}

	public void setId(final String pId) {
		this.id = pId;
	}

	public void setMessage(final String pMessage) {
		this.message = pMessage;
	}

	public void setTitle(final String pTitle) {
		this.title = pTitle;
	}

	/**
	 * NotificationAction is a non-static inner class, so a new instance needs an enclosing
	 * Notification, for example notification.new NotificationAction().
	 */
	public class NotificationAction {
		private int screen;
		private String url;

		public int getScreen() {
			return screen;
		}

		public String getUrl() {
			return url;
		}

		public void setScreen(final int pScreen) {
			this.screen = pScreen;
		}

		public void setUrl(final String pUrl) {
			this.url = pUrl;
		}
	}
}
