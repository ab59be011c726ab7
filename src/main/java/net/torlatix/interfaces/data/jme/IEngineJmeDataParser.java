/*
 * Adds jME scene building to the generic parser. A root node is produced from a display, an
 * existing root, and either a source string (deprecated) or a dynamic display connector. Scene and
 * chart scales are read and set as floats.
 */
package net.torlatix.interfaces.data.jme;

import com.jme.scene.Node;
import com.jme.system.DisplaySystem;

import net.torlatix.interfaces.data.generic.IEngineDataParser;
import net.torlatix.jme_engine.jmeparsers.bridge.A3DDynamicDisplayConnector;

public interface IEngineJmeDataParser extends IEngineDataParser {

	@Deprecated
	Node getStateSceneRootNode(DisplaySystem display, Node rootNode, String dataSource);
	Node getStateSceneRootNode(DisplaySystem display, Node rootNode, A3DDynamicDisplayConnector dynamicConnector);

	float getScaleScene();
	void setScaleScene(float scaleScene);

	float getChartScale();
	void setChartScale(float chartScale);

}
