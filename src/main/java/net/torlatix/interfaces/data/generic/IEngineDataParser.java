/*
 * Declares what every engine data parser offers: a working representation type, a root engine
 * object, Lambert coordinates held as a float array, a dynamic display connector, and clean() to
 * release state.
 */
package net.torlatix.interfaces.data.generic;

import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.enginecore.interfaces.objects.represtype.active.IEngineWorkingRepresentationType;
import net.torlatix.jme_engine.jmeparsers.bridge.A3DDynamicDisplayConnector;

public interface IEngineDataParser {

	IEngineWorkingRepresentationType getWorkingRepresentationType();

	IEngineObject getRootEngineObject();

	void clean();

	void setLambertCoordinates(float[] lambertCoordinates);
	float[] getLambertCoordinates(); 

	void setDataDisplayConnector(A3DDynamicDisplayConnector dynamicConnector);

}
