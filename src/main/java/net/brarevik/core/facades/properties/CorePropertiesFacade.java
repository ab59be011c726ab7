/*
 * Looks up one AenProperty by ref, lists every property, and takes a list back for update.
 */
package net.brarevik.core.facades.properties;

import java.util.List;

import net.brarevik.core.data.properties.AenProperty;

public interface CorePropertiesFacade {

  public AenProperty retrieveProperty(String ref);

  public List<AenProperty> retrieveAllProperties();

  public void updateProperties(List<AenProperty> properties);
}
