/*
 * Keeps an ordered list of RElement entries under a container name and a numeric id, with lookup
 * by name, index or value type. Duplicates are judged by Element.equals, which compares names, so
 * addElement refuses a second element with an existing name unless the override form replaces it.
 * The list is created by the first add and set back to null by clearElements and the remove
 * methods once it empties, so getElements returns null rather than an empty list when nothing is
 * held.
 */
package net.torlatix.shared.communication.request;

import java.io.Serializable;
import java.util.ArrayList;

public class RElementContainer implements Serializable {
	public static String DEFAULT_NAME = "DefaultName";
	private static final long	serialVersionUID	= 4736871617604931108L;
	private ArrayList<RElement>		elements;
	private String						name = DEFAULT_NAME;
	/**
	 * The constructor replaces -1 with the current time in milliseconds, and setUniqueId can
	 * overwrite it afterwards.
	 */
	private long						uid = -1L;

	public RElementContainer(final String name) {
		setName(name);
		this.uid = generateUniqueId();
	}

	@Override
	protected void finalize() throws Throwable {
		if (this.elements != null)
			this.elements.clear();
		this.elements = null;
		this.name = null;

		super.finalize();
	}

	/**
	 * Returns the first element whose name matches. The name argument must be non-null once
	 * elements exist, because equals is called on it.
	 */
	public RElement getElement(final String name) {
		if (hasElements()) {
			for (int i = 0; i < this.elements.size(); i++) {
				final RElement p = this.elements.get(i);

				if (name.equals(p.getName()))
					return (p);
			}
		}

		return (null);
	}
	
	public RElement getElementAt(final int index) {
		return (validateElementIndex(index) ? this.elements.get(index) : null);
	}

	public ArrayList<RElement> getElements() {
		return (this.elements);
	}

	/**
	 * Matches the exact runtime class name returned by getType, such as "java.lang.String", so
	 * subclasses of the requested class do not match. Returns null, not an empty list, when
	 * nothing matches.
	 */
	public ArrayList<RElement> getElements(final String clzName) {
		ArrayList<RElement> lst = null;
		ArrayList<RElement> elts = getElements();

		if (elts != null) {
			for (int i = 0; i < elts.size(); i++) {
				final RElement elt = elts.get(i);
				if (clzName.equals(elt.getType())) {
					if (lst == null)
						lst = new ArrayList<RElement>();
					lst.add(elt);
				}
			}
		}

		final RElement elt = null;
		elts = null;

		return (lst);
	}
	
	public void setName(String n) {
		this.name = (n == null ? DEFAULT_NAME : n);
	}

	public String getName() {
		return (this.name);
	}

	public void setUniqueId(final long id) {
		this.uid = id;
	}

	public long getUniqueId() {
		return (this.uid);
	}

	public boolean addElement(final RElement elt) {
		if (elt == null)
			return (false);

		if (this.elements == null)
			this.elements = new ArrayList<RElement>();

		// contains uses equals, which compares names only, so adding a second element named "x"
		// returns false and keeps the first value.
		if (!this.elements.contains(elt)) {
			this.elements.add(elt);
			return (true);
		}
		else
			return (false);
	}

	public void addElement(final RElement elt, final boolean override) {
		if (elt == null)
			return;

		if (this.elements == null)
			this.elements = new ArrayList<RElement>();

		// remove drops the element with the same name and add appends the new one, so a replaced
		// element moves to the end: overriding b in [a,b,c] gives [a,c,b].
		if (override) {
			this.elements.remove(elt);
			this.elements.add(elt);
		}
		else {
			if (!this.elements.contains(elt))
				this.elements.add(elt);
		}
	}

	public void clearElements() {
		if (hasElements()) {
			this.elements.clear();
			revalidateElementList();
		}
	}

	public int countElements() {
		return (this.elements == null ? 0 : this.elements.size());
	}

	public boolean hasElementNamed(final String name) {
		if (hasElements()) {
			for (int i = 0; i < this.elements.size(); i++) {
				final RElement elt = this.elements.get(i);

				if (name.equals(elt.getName()))
					return (true);
			}
		}

		return (false);
	}

	public boolean hasElements() {
		return (countElements() != 0);
	}

	public int indexOfElement(final RElement elt) {
		if (hasElements()) {
			for (int i = 0; i < this.elements.size(); i++) {
				final RElement curElt = this.elements.get(i);
				
				if (curElt.equals(elt))
					return (i);
			}
		}

		return (-1);
	}

	public void removeElement(final RElement elt) {
		// The guard is needed because revalidateElementList dereferences the list, which is null
		// when no elements are held.
		if (hasElements()) {
			this.elements.remove(elt);
			revalidateElementList();
		}
	}

	public RElement removeElement(final String name) {
		final RElement elt = getElement(name);
		
		if (elt != null) {
			this.elements.remove(elt);
			revalidateElementList();
		}

		return (elt);
	}
	
	public RElement removeElementAt(final int index) {
		final RElement elt = getElementAt(index);
		if (elt != null) {
			// Removes by index rather than by object, so exactly the element fetched above is
			// taken out.
			this.elements.remove(index);
			revalidateElementList();
		}

		return (elt);
	}

	@Override
	public String toString() {
		return (getClass().getName() + "[uid=" + this.uid + ",name=" + this.name + ",params=" + this.elements + "]");
	}

	// id basé sur l'heure courante en millisecondes
	private static final long generateUniqueId() {
		return(System.currentTimeMillis());
	}

	private void revalidateElementList() {
		// Pas de paramètres alors null
		if (this.elements.size() == 0)
			this.elements = null;
	}

	/**
	 * Negative or past-the-end indexes, or a null list, make getElementAt return null instead of
	 * throwing.
	 */
	private boolean validateElementIndex(final int index) {
		return (this.elements != null && index >= 0 && index < countElements());
	}
}
