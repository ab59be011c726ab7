/*
 * Ordered list of mixed values stored as objects, used as an element value. Primitive adds are
 * boxed. The backing ArrayList stays null until the first add and clear sets it back to null, so
 * the read methods return neutral results on a null list: size 0, null from get, -1 from indexOf,
 * and null iterators.
 */
package net.torlatix.shared.communication.request;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

import nanoxml.XMLElement;

public class RList {
	private ArrayList<Object>	l;

	/**
	 * Libère les références avant la finalisation.
	 */
	@Override
	protected void finalize() throws Throwable {
		if (this.l != null) {
			this.l.clear();
		}
		this.l = null;

		super.finalize();
	}

	/**
	 * Called by every add, so the list is allocated on first use without a constructor.
	 */
	private void initList() {
		if (this.l == null)
			this.l = new ArrayList<>();
	}

	public void add(final String s) {
		initList();
		this.l.add(s);
	}

	public void add(final boolean b) {
		initList();
		this.l.add(new Boolean(b));
	}

	public void add(final Boolean b) {
		initList();
		this.l.add(b);
	}

	public void add(final byte b) {
		initList();
		this.l.add(new Byte(b));
	}

	public void add(final Byte b) {
		initList();
		this.l.add(b);
	}

	public void add(final RList l) {
		initList();
		this.l.add(l);
	}

	public void add(final float f) {
		initList();
		this.l.add(new Float(f));
	}

	public void add(final Float f) {
		initList();
		this.l.add(f);
	}

	public void add(final char c) {
		initList();
		this.l.add(new Character(c));
	}

	public void add(final Character c) {
		initList();
		this.l.add(c);
	}

	public void add(final double d) {
		initList();
		this.l.add(new Double(d));
	}

	public void add(final Double d) {
		initList();
		this.l.add(d);
	}

	public void add(final int i) {
		initList();
		this.l.add(new Integer(i));
	}

	public void add(final Integer i) {
		initList();
		this.l.add(i);
	}

	public void add(final long l) {
		initList();
		this.l.add(new Long(l));
	}

	public void add(final Long l) {
		initList();
		this.l.add(l);
	}

	public void add(final short s) {
		initList();
		this.l.add(new Short(s));
	}

	public void add(final Short s) {
		initList();
		this.l.add(s);
	}

	public void add(final XMLElement e) {
		initList();
		this.l.add(e);
	}

	public Object get(final int index) {
		// With no backing list any index returns null. Once the list exists, an out-of-range index
		// throws IndexOutOfBoundsException.
		return (this.l == null ? null : this.l.get(index));
	}

	public int size() {
		return (this.l == null ? 0 : this.l.size());
	}

	public boolean contains(final Object o) {
		return (this.l == null ? false : this.l.contains(o));
	}

	public void clear() {
		if (this.l != null) {
			this.l.clear();
			// Returns the list to its unallocated state, so later calls behave as they did before
			// the first add.
			this.l = null;
		}
	}

	public boolean isEmpty() {
		return (this.l == null || this.l.size() == 0);
	}

	public void trimToSize() {
		if (this.l != null)
			this.l.trimToSize();
	}

	public boolean remove(final Object o) {
		return (this.l == null ? false : this.l.remove(o));
	}

	/**
	 * Passing an int literal selects this index form. To remove a stored Integer value, pass an
	 * Integer object to remove(Object) instead.
	 */
	public Object remove(final int index) {
		return (this.l == null ? null : this.l.remove(index));
	}

	public int indexOf(final Object o) {
		return (this.l == null ? -1 : this.l.indexOf(o));
	}

	public int lastIndexOf(final Object o) {
		return (this.l == null ? -1 : this.l.lastIndexOf(o));
	}

	public void ensureCapacity(final int minCapacity) {
		// Allocates the list at the requested capacity if nothing has been added yet.
		if (this.l == null)
			this.l = new ArrayList<>(minCapacity);
		else
			this.l.ensureCapacity(minCapacity);
	}

	public Iterator<Object> iterator() {
		// Returns null rather than an empty iterator when nothing has been added, so callers must
		// check before looping.
		return (this.l == null ? null : this.l.iterator());
	}

	public ListIterator<Object> listIterator() {
		return (this.l == null ? null : this.l.listIterator());
	}

	@Override
	public String toString() {
		return (getClass().getName() + (this.l == null ? "[]" : this.l.toString()));
	}
}
