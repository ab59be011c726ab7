/*
 * Holds a named value that sorts and compares by name alone, so two elements with the same name
 * but different values are equal. setName never leaves the name null because it falls back to a
 * default, while the value may be null, and getType then reports the Object class.
 */
package net.torlatix.shared.communication.request;

import java.io.Serializable;

public class Element implements Comparable<Element>, Serializable {
	private static final long serialVersionUID = -8479742257247684217L;
	public static final String	DEFAULT_ELEMENT_NAME = "DefaultElementName";
	private Object					value = null;
	private String					name = DEFAULT_ELEMENT_NAME;

	public Element(final String name) {
		this(name, (Object) null);
	}

	protected Element(final String name, final Object value) {
		setName(name);
		setValue(value);
	}

	/**
	 * Libère les références avant la finalisation.
	 */
	@Override
	protected void finalize() throws Throwable {
		this.value = null;
		this.name = null;
		super.finalize();
	}

	public void setName(final String n) {
		// A null name becomes DEFAULT_ELEMENT_NAME, which lets compareTo and equals call getName()
		// without a null check.
		this.name = (n == null ? DEFAULT_ELEMENT_NAME : n);
	}

	public String getName() {
		return (this.name);
	}

	public String getType() {
		if (hasValue()) {
			return (this.value.getClass().getName());
		}
		else {
			return (Object.class.getName());
		}
	}

	protected void setValue(final Object v) {
		this.value = v;
	}

	public Object getValue() {
		return (this.value);
	}

	/**
	 * Sur le nom, histoire de mettre un ordre reproductible.
	 */
	public int compareTo(final Element o) {
		// String.compareTo orders the names by UTF-16 code unit, so "B" sorts before "a". Two
		// elements with the same name return 0 whatever their values.
		if (this == o)
			return (0);
		else
			return (getName().compareTo(o.getName()));
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o)
			return (true);
		else {
			if (o instanceof Element)
				return (compareTo((Element) o) == 0);
			else
				return (false);
		}
	}

	public boolean hasValue() {
		return (this.value != null);
	}

	@Override
	public String toString() {
		return (getClass().getName() + "[name=" + this.name + ",value=" + this.value + "]");
	}
}
