package com.beltevik.propelit.commons;

import java.util.LinkedList;

/**
 * Only add, and offer which LinkedList routes through add, skip equal elements.
 */
public class NoDuplicateLinkedList<E> extends LinkedList {
	@Override
	public boolean add(Object o) {
	    if (!this.contains(o))
	        return super.add((E)o);

	    return false;
	}
}
