/*
 * Extends the jME parser contract for DGN data. Each element is turned into a scene-node
 * translation using its level-table record and the parent's hidden flag. A plan object plus a
 * display and root node gives the scene root.
 */
package net.torlatix.interfaces.data.jme;

import com.jme.scene.Node;
import com.jme.system.DisplaySystem;

import net.torlatix.common.interfaces.IOdaPlanObject;
import net.torlatix.dgn.interfaces.IA3DDgLevelTableRecord;
import net.torlatix.dgn.interfaces.element.IA3DDgElement;
import net.torlatix.jme_engine.jmeparsers.objects.GraphSceneNodeTranslation;

public interface IEngineDgnDataParser extends IEngineJmeDataParser {

	 GraphSceneNodeTranslation translateDgnSceneNode(IA3DDgLevelTableRecord layer, IA3DDgElement element, boolean isParentHidden);

	 Node getStateSceneRootNode(DisplaySystem display, Node rootNode, IOdaPlanObject planObject);
}
