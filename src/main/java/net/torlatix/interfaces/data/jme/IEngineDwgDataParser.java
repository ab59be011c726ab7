/*
 * Extends the jME parser contract for DWG/DXF data. Each entity is turned into a scene-node
 * translation using its layer and the parent's hidden flag. A plan object plus a display and root
 * node gives the scene root.
 */
package net.torlatix.interfaces.data.jme;

import com.jme.scene.Node;
import com.jme.system.DisplaySystem;

import net.torlatix.common.interfaces.IOdaPlanObject;
import net.torlatix.dwgdxf.interfaces.IA3DDbLayer;
import net.torlatix.dwgdxf.interfaces.entity.IA3DDbEntity;
import net.torlatix.jme_engine.jmeparsers.objects.GraphSceneNodeTranslation;

public interface IEngineDwgDataParser extends IEngineJmeDataParser {

	GraphSceneNodeTranslation translateDwgSceneNode(IA3DDbLayer layer, IA3DDbEntity entity, boolean isParentHidden);

	Node getStateSceneRootNode(DisplaySystem display, Node rootNode, IOdaPlanObject planObject);

}
