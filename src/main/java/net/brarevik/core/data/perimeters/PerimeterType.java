/*
 * Plain bean holding a perimeter type's String id, a single label and a second text field named in
 * the plural; each getter returns whatever its setter last stored, and nothing here checks or
 * links the three values.
 */
package net.brarevik.core.data.perimeters;

/**
 * Persistent energy data object, mapped by Hibernate on its property names.
 */
public class PerimeterType extends AbstractPerimeter {

	private static final long serialVersionUID = 1L;

	private String perimeterTypeId;
	private String perimeterTypeLabel;
	private String perimeterTypeLabels;

	public String getPerimeterTypeId() {
		return this.perimeterTypeId;
	}

	public void setPerimeterTypeId(String perimeterTypeId) {
		this.perimeterTypeId = perimeterTypeId;
	}

	public String getPerimeterTypeLabel() {
		return this.perimeterTypeLabel;
	}

	public void setPerimeterTypeLabel(String perimeterTypeLabel) {
		this.perimeterTypeLabel = perimeterTypeLabel;
	}

	public String getPerimeterTypeLabels() {
		return this.perimeterTypeLabels;
	}

	public void setPerimeterTypeLabels(String perimeterTypeLabels) {
		this.perimeterTypeLabels = perimeterTypeLabels;
	}

}
