package net.brarevik.core.data.perimeters;

/**
 * Composite identifier of a degree-day value of a climatic site: the same key as the degree-day value's own identifier.
 */
public class DjuValueId extends net.brarevik.core.data.dju.DjuValueId {

	/**
	 * Adds no fields. equals and hashCode come from the parent and key on the same three
	 * properties.
	 */
	private static final long serialVersionUID = 1L;

}
