/*
 * SettingsItem is one row of a settings list. It is either a header or an entry, its label is
 * given as a resource id or as literal text, and it can carry a Callable for the row's action.
 */
package com.beltevik.propelit.models;

import java.util.concurrent.Callable;

public class SettingsItem {
	private int textId;
	private String text;
	private boolean isHeader;
	private Callable<Object> methodToCall;

	/**
	 * Only textId is set here, so text stays null.
	 */
	public SettingsItem(final int textId, final boolean isHeader, final Callable<Object> methodToCall) {
		this.textId = textId;
		this.isHeader = isHeader;
		this.methodToCall = methodToCall;
	}

	/**
	 * Only text is set here, so textId stays 0.
	 */
	public SettingsItem(final String text, final boolean isHeader, final Callable<Object> methodToCall) {
		this.text = text;
		this.isHeader = isHeader;
		this.methodToCall = methodToCall;
	}

	/**
	 * The Callable is only stored and returned; nothing in this class ever calls it.
	 */
	public Callable<Object> getMethodToCall() {
		return methodToCall;
	}

	public String getText() {
		return text;
	}

	public int getTextId() {
		return textId;
	}

	public boolean isHeader() {
		return isHeader;
	}

	public void setHeader(final boolean isHeader) {
		this.isHeader = isHeader;
	}

	public void setMethodToCall(final Callable<Object> methodToCall) {
		this.methodToCall = methodToCall;
	}

	public void setText(final String text) {
		this.text = text;
	}

	public void setTextId(final int textId) {
		this.textId = textId;
	}
}
