/*
 * Builds MemoryModel instances by hand, with no file, to check three things: the Contains context
 * and the searches over it, that addRelation stores a relation only under its own name, and the
 * round trip of IfcStringCodec.
 */
package net.torlatix.ifc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Vector;

import net.torlatix.ifc.client.Attribute;
import net.torlatix.ifc.client.Context;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.ifc.client.Relation;
import net.torlatix.ifc.utils.IfcStringCodec;

import org.junit.Test;

/**
 * Rules the IFC client's model jobs rest on: the Contains tree built from the relations, the
 * searches through it, and the IFC text codec.
 */
public class IfcModelJobsTest {

	/**
	 * Each node gets a Gid attribute. The searches below that take a string, such as isAscent and
	 * searchDescentOfObject, are given these Gid values.
	 */
	private static GenericNode node(String name, String gid) {
		GenericNode gn = new GenericNode(name, "Semantic", "IFC" + name.toUpperCase());
		gn.addAttribute(new Attribute("Gid", "String", gid));
		return gn;
	}

	/**
	 * Each call makes one Contains relation from the father to all the given children and stores
	 * it in the model's REL_CONTAINS set.
	 */
	private static void contains(MemoryModel mm, GenericNode father, GenericNode... childs) {
		Relation r = new Relation(MemoryModel.REL_CONTAINS, "IFCRELAGGREGATES");
		r.setConteneur(father);
		for (GenericNode c : childs)
			r.addToContenu(c);
		mm.addRelation(MemoryModel.REL_CONTAINS, r);
	}

	@Test
	public void containsContextGivesTheTreeOfTheProjectAndItsSearches() {
		MemoryModel mm = new MemoryModel();
		GenericNode project = node("Project", "P");
		GenericNode building = node("Building", "B");
		GenericNode storey = node("BuildingStorey", "S");
		GenericNode wall = node("Wall", "W");
		GenericNode door = node("Door", "D");
		contains(mm, project, building);
		contains(mm, building, storey);
		contains(mm, storey, wall, door);
		// Built only after all three relations are added; its root, checked below, is the project.
		mm.buildContext("Contains", MemoryModel.REL_CONTAINS);

		Context ctx = mm.searchContext("Contains");
		assertSame(project, ctx.getContext());
		assertEquals(2, storey.searchChildsContext("Contains").size());
		// Building B is above the wall through the storey, but wall W is not above the storey. The
		// check only looks upward.
		assertTrue(mm.isAscent("B", wall));
		assertFalse(mm.isAscent("W", storey));

		// The ascent lists the containers nearest first: storey, building, project.
		ArrayList<GenericNode> ascent = mm.searchAscentOfObject(door);
		assertEquals(3, ascent.size());
		assertSame(storey, ascent.get(0));
		assertSame(project, ascent.get(2));

		// The descent of B holds the storey, the wall and the door, but not B itself.
		Vector<GenericNode> descent = mm.searchDescentOfObject("B");
		assertEquals(3, descent.size());
		assertTrue(descent.contains(door));
		assertTrue(mm.isContenainedInRel("W", MemoryModel.REL_CONTAINS));
		// The project is the container of a relation but the content of none.
		assertFalse(mm.isContenainedInRel("P", MemoryModel.REL_CONTAINS));
	}

	@Test
	public void relationOfAnotherNameIsNotStoredUnderTheAskedSet() {
		MemoryModel mm = new MemoryModel();
		// A REL_VOIDS relation offered under REL_CONTAINS is not stored, and no REL_CONTAINS set
		// is created, so the search gives null.
		Relation r = new Relation(MemoryModel.REL_VOIDS, "IFCRELVOIDSELEMENT");
		r.setConteneur(node("Wall", "W"));
		mm.addRelation(MemoryModel.REL_CONTAINS, r);
		assertNull(mm.searchSetOfRelation(MemoryModel.REL_CONTAINS));
	}

	@Test
	public void ifcTextIsEncodedInsideItsQuotesAndDecodedBack() {
		// The IFCLABEL(' prefix is kept while the accented letters inside the quotes are escaped.
		// decode then gives back only the quoted text.
		String encoded = IfcStringCodec.encode("IFCLABEL('Pièce été')");
		assertTrue(encoded.startsWith("IFCLABEL('"));
		assertFalse(encoded.contains("è"));
		assertEquals("Pièce été", IfcStringCodec.decode(encoded));
		assertNull(IfcStringCodec.decode(null));
	}

	@Test
	public void ifcTextAboveLatin1IsDecodedToItsCharacters() {
		// Each \X2\ … \X0\ block carries groups of four hex digits, one group per character; the
		// second case holds two characters in one block.
		assertEquals("C\u0153ur \u20ac", IfcStringCodec.decode("C\\X2\\0153\\X0\\ur \\X2\\20AC\\X0\\"));
		assertEquals("\u20ac\u0153", IfcStringCodec.decode("\\X2\\20AC0153\\X0\\"));
	}
}
