/*
 * Scene node of helper type that copies its bounds from a source node, keeps a reference to that
 * node, and gathers handles. addHandle both records a handle in the node's own list and attaches
 * it as a child, so each added handle can be iterated here and is also part of the node's subtree.
 */
package net.torlatix.viewer3d.engine.helper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.torlatix.viewer3d.engine.configuration.Settings;
import net.torlatix.viewer3d.engine.lod.LODAdapter;
import net.torlatix.viewer3d.engine.lod.LevelOfDetail;
import net.torlatix.viewer3d.engine.scene.ObjectNode;

public class Helper extends ObjectNode {

	private List<Handle> handleList;
	protected ObjectNode sourceObject;

	public Helper(String name, ObjectNode source) {
		// The transformation is passed as null, and source must be non-null because its bounds are
		// read twice.
		super(name, Settings.HELPER_TYPE, source.getBounds(), null, new LODAdapter(1, LevelOfDetail.NONE, source.getBounds().getSize()));
		sourceObject = source;
		handleList = new LinkedList<Handle>();
	}

	public Iterator<Handle> getHandle() {
		return handleList.iterator();
	}

	public void addHandle(Handle handle) {
		handleList.add(handle);
		addChild(handle);
	}

	public final ObjectNode getSourceObject() {
		return sourceObject;
	}
}
