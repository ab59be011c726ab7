/*
 * Handles property reads and updates through the first target in the inherited targetList only.
 * Other targets never see these calls, so properties stored in them are neither read nor updated.
 * At least one target must be registered, and the first one must implement
 * PropertiesHandlerFacade, or every method fails before doing anything.
 */
package net.brarevik.core.controller.properties;

import java.util.List;

import net.brarevik.core.controller.TargetControllerImpl;
import net.brarevik.core.data.properties.AenProperty;
import net.brarevik.core.handler.PropertiesHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

/**
  * {@link
  * net.brarevik.core.target.TargetHandlerFacade} to manage properties
  *
  */
public class ControllerPropertiesHandlerFacadeImpl extends TargetControllerImpl implements PropertiesHandlerFacade {

    /**
     * @see
     * net.brarevik.core.handler.PropertiesHandlerFacade
     * #retrieveProperty(String)
     */
    public AenProperty retrieveProperty(String propertyId) {
        // The call is passed on as is, so a null or unknown propertyId is handled, or not, by the
        // first target.
        TargetHandlerFacade target = targetList.get(0);
        return ((PropertiesHandlerFacade) target).retrieveProperty(propertyId);
    }

    /**
     * @see
     * net.brarevik.core.handler.PropertiesHandlerFacade
     * #updateProperties(java.util.List)
     */
    public void updateProperties(List<AenProperty> properties) {
        // Updates go to the first target alone and report no errors back to the caller.
        TargetHandlerFacade target = targetList.get(0);
        ((PropertiesHandlerFacade) target).updateProperties(properties);
    }

    /**
     * @see
     * net.brarevik.core.handler.PropertiesHandlerFacade
     * #retrieveAllProperties()
     */
    public List<AenProperty> retrieveAllProperties() {
        // The returned list comes straight from the first target.
        TargetHandlerFacade target = targetList.get(0);
        return ((PropertiesHandlerFacade) target).retrieveAllProperties();
    }
}
