/*
 * Computes the world placement of a child node with MmHandler.getPlacementUntilWCS, using a
 * geometric relation that names its father. It then checks the translation of the resulting matrix
 * when the father is turned about Z.
 */
package net.torlatix.ifc.transfert;

import static org.junit.Assert.assertEquals;

import net.torlatix.ifc.client.Attribute;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.ifc.client.Relation;
import net.torlatix.ifc.client.SetOfRelation;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;

import org.junit.Test;

/**
 * Transfer in absolute coordinates: the world placement of a node is its geometric father's
 * placement applied to the node's own one.
 */
public class MmHandlerPlacementTest {

	/**
	 * Builds a node with a Placement child that holds a Repere3D. The Repere3D gets the given
	 * origin and reference direction, and its Z axis is fixed at 0,0,1.
	 */
	private static GenericNode placed(String gid, String origine, String refDirection) {
		GenericNode repere = new GenericNode("Repere3D", "Ressource");
		repere.addAttribute(new Attribute("Origine", "String", origine));
		repere.addAttribute(new Attribute("AxisZ", "String", "0.0,0.0,1.0"));
		repere.addAttribute(new Attribute("RefDirection", "String", refDirection));
		GenericNode placement = new GenericNode("Placement", "Ressource");
		placement.addChild(repere);
		GenericNode gn = new GenericNode("Space", "Semantic", "IFCSPACE");
		gn.addAttribute(new Attribute("Gid", "String", gid));
		gn.addChild(placement);
		return gn;
	}

	@Test
	public void aChildOfATurnedFatherIsPlacedByTheFathersAxes() {
		// father at (10,0,0) turned a quarter round Z, child at (1,0,0) in the father's axes
		GenericNode father = placed("F", "10.0,0.0,0.0", "0.0,1.0,0.0");
		GenericNode child = placed("C", "1.0,0.0,0.0", "1.0,0.0,0.0");
		Relation r = new Relation(MemoryModel.REL_GEOMETRY, "IFCLOCALPLACEMENT");
		r.setConteneur(father);
		r.addToContenu(child);
		SetOfRelation geometry = new SetOfRelation(MemoryModel.REL_GEOMETRY);
		geometry.addRelation(r);

		// Both MemoryModels are empty and the third argument is null, so only the given geometry
		// set links the child to its father. The father's reference direction 0,1,0 maps the
		// child's local 1,0,0 to 0,1,0. Adding the father's origin 10,0,0 gives 10,1,0, which is
		// read in m14, m24 and m34.
		Mat4 world = new MmHandler(new MemoryModel(), new MemoryModel()).getPlacementUntilWCS(geometry, child, null);
		assertEquals(10.0, world.m14, 1e-9);
		assertEquals(1.0, world.m24, 1e-9);
		assertEquals(0.0, world.m34, 1e-9);
	}
}
