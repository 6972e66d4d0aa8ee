/*
 * Linked list whose add ignores an element already present by equals.
 */
package com.beltevik.propelit.commons;

import java.util.LinkedList;

public class NoDuplicateLinkedList<E> extends LinkedList<E> {
	@Override
	public boolean add(E o) {
	    if (!this.contains(o))
	        return super.add(o);

	    return false;
	}
}
