package com.beltevik.propelit.models;

import java.util.List;

/**
 * Paging and submit callbacks for tag selection. LIMIT is implicitly public static final.
 */
public interface VideoTagsCustomViewActions {

	/**
	 * Number of tags to load per load more.
	 * 
	 */
	int LIMIT = 50;

	/**
	 * offset counts items already loaded. Example: the third page with LIMIT 50 has offset 100.
	 */
	void loadMoreTags(int offset, int limit);

	/**
	 * Receives the selected tags as Integer values.
	 */
	void onSubmit(List<Integer> pSelectedTags);
}
