/*
 * Exposes engine default settings (plan unit, elevation and background colour) with setters for
 * the first two, plus calls to apply or reset the configuration.
 */
package net.torlatix.interfaces.communication;

import java.awt.Color;

import net.torlatix.shared.constants.A3DConstants;

public interface IEngineParametersEvent {

	void applyNewConfiguration();

	void resetConfiguration();

	A3DConstants.EngineUnits getDefaultPlanUnit();

	void setDefaultPlanUnit(A3DConstants.EngineUnits planUnit);

	float getDefaultElevation();

	void setDefaultElevation(float planElevation);

	Color getDefaultBackgroundColor();
}
