package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

/**
 * Element of the request combo box: the request id, shown by its name.
 */
public class RequestComboElement {
	protected Integer id;
	protected String name;

	public RequestComboElement(Integer id, String name) {
		this.id = id;
		this.name = name;
	}

	public Integer getId() {
		return id;
	}

	/**
	 * The combo shows toString, so the name is displayed and the id stays hidden.
	 */
	public String toString() {
		return name;
	}
}
