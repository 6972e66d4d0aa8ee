package com.beltevik.propelit.models;

/**
 * Handler when item in list is clicked.
 * 
 * 
 * @param <T>
 *            Item type for list.
 */
public interface ListingItemClickHandler<T> {
	/**
	 * Receives the item that was clicked, typed as the list's item type.
	 */
	void onClick(T pItem);
}
