/*
 * Declares creation, lookup by string key, single and bulk update, and full listing of AenProperty
 * records.
 */
package net.brarevik.core.dao.facades;

import java.util.List;

import net.brarevik.core.data.properties.AenProperty;

public interface PropertiesFacade {

	void createProperty(AenProperty property);

	AenProperty retrieveAenProperty(String property);

	void updateProperty(AenProperty property);

	void updateProperties(List<AenProperty> aenProperties);

	List<AenProperty> retrieveAllAenProperties();

}
