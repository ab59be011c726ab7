package net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant;

/**
 * Element of the report combo box: the report id, shown by its name.
 */
public class EtatComboElement {
	protected Integer id;
	protected String name;

	public EtatComboElement(Integer id, String name) {
		this.id = id;
		this.name = name;
	}

	/**
	 * The id is boxed, so it can be null, and callers that unbox it must check first.
	 */
	public Integer getId() {
		return id;
	}

	public String toString() {
		return name;
	}
}
