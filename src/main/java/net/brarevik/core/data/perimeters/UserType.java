package net.brarevik.core.data.perimeters;

/**
 * Persistent energy data object, mapped by Hibernate on its property names.
 */
public class UserType extends AbstractPerimeter {

	private static final long serialVersionUID = 1L;

	/**
	 * Both fields start null; Hibernate fills them through the setters named after userTypeId and
	 * userTypeLabel.
	 */
	private String userTypeId;
	private String userTypeLabel;

	public String getUserTypeId() {
		return this.userTypeId;
	}

	public void setUserTypeId(String userTypeId) {
		this.userTypeId = userTypeId;
	}

	public String getUserTypeLabel() {
		return this.userTypeLabel;
	}

	public void setUserTypeLabel(String userTypeLabel) {
		this.userTypeLabel = userTypeLabel;
	}

}
