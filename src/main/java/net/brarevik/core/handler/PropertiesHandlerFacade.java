/*
 * Reads one AenProperty by id or all of them, and writes a list of them back.
 */
package net.brarevik.core.handler;

import java.util.List;

import net.brarevik.core.data.properties.AenProperty;

public interface PropertiesHandlerFacade {

	public AenProperty retrieveProperty(String propertyId);

	/**
	 * Retrieves all properties.
	 */
	public List<AenProperty> retrieveAllProperties();

	/**
	 * Returns void, so unlike the other handlers here this write gives callers no Error list.
	 */
	public void updateProperties(List<AenProperty> mPropertiesInDatabase);
}
