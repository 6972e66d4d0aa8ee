/*
 * ListableDefaults supplies the body behind Listable's default onReload, and that body is empty.
 */
package com.beltevik.propelit.models;

final public class ListableDefaults {

	/**
	 * Nothing happens here, so a Listable that does not override onReload does nothing when it is
	 * told to reload.
	 */
	public static void onReload(final Listable pListable) {
	}
}
