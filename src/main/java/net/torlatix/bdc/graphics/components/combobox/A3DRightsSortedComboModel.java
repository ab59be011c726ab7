package net.torlatix.bdc.graphics.components.combobox;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo model keeping its items sorted by their text: an added item is inserted before the first
 * item whose text comes after its own (an item comparable to a text, as the rights elements are,
 * compares itself to that text).
 */
public class A3DRightsSortedComboModel extends DefaultComboBoxModel {

	private static final long serialVersionUID = -1496811716318612451L;

	@Override
	public void addElement(Object anObject) {
		// This is a linear scan that inserts after every item not sorting after the new one, so
		// equal items keep insertion order. With "a" and "c", adding "b" lands at index 1.
		int index = 0;
		while (index < getSize() && compare(anObject, getElementAt(index)) >= 0) {
			index++;
		}
		insertElementAt(anObject, index);
	}

	@SuppressWarnings("unchecked")
	private static int compare(Object item, Object other) {
		// A null element compares as the text "null".
		String otherText = String.valueOf(other);
		if (item instanceof Comparable && !(item instanceof String)) {
			try {
				return ((Comparable<String>) item).compareTo(otherText);
			} catch (ClassCastException e) {
				// not comparable to a text: compared by its own text below
			}
		}
		return String.valueOf(item).compareTo(otherText);
	}
}
