package com.beltevik.propelit.models;

import android.app.Activity;

import com.beltevik.propelit.adapters.BaseListAdapter;

import java.util.List;

/**
 * 
 * Interface for screens that show a list of items.
 * 
 * 
 * 
 * @param <T>
 *            Item type for list.
 */
public interface Listable<T> {

	/**
	 * Add any functionality need prior to adapter being attached.
	 */
	void adjustListingConfig();

	/**
	 * Will define how the adapter is attached to list view.
	 * 
	 * 
	 */
	void bindAdapter();

	/**
	 * Tells which adapter is being used to attach data to list view.
	 */
	BaseListAdapter<T> getAdapter();

	/**
	 * Text for the list screen when it has no items.
	 */
	String getNoResultText();

	/**
	 * The Activity that hosts the list. Implementations return it for callers that need a context.
	 */
	Activity getViewParent();

	/**
	 * Will hold all the items to be shown on the list.
	 */
	List<T> initListService();

	/**
	 * Called when the list should be reloaded.
	 * 
	 */
	default void onReload() {
		ListableDefaults.onReload(this);
	}

}
