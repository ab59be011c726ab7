/*
 * Builds a small node tree for a grid placement: two grid axes, each a polyline through two
 * points, nested under an intersecting-axes and placement-location node. It then checks that
 * initGridPlacement moves the object to where the axes cross.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.placement;

import static org.junit.Assert.assertEquals;

import net.torlatix.ifc.client.Attribute;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.drawable.Object3D;
import net.torlatix.viewer3d.engine3d.objects.drawable.ObjetNonIdentifie;

import org.junit.Test;

public class PlacementTest {

	@Test
	public void aGridPlacementPutsTheObjectWhereItsTwoAxesCross() {
		GenericNode axes = new GenericNode("IntersectingAxes", "Ressource");
		// The first axis runs from (3,0) to (3,10), the line x = 3. The second runs from (0,4) to
		// (10,4), the line y = 4, so they cross at (3,4).
		axes.addChild(axis("3,0", "3,10"));
		axes.addChild(axis("0,4", "10,4"));
		GenericNode intersection = new GenericNode("PlacementLocation", "Ressource");
		intersection.addChild(axes);
		GenericNode gridPlacement = new GenericNode("GridPlacement", "Ressource");
		gridPlacement.addChild(intersection);
		Object3D obj = new ObjetNonIdentifie(null, 1, "column");

		Placement.initGridPlacement(obj, gridPlacement);

		assertEquals(3, obj.getTranslation().x, 1e-9);
		assertEquals(4, obj.getTranslation().y, 1e-9);
	}

	/** A grid axis along a polyline from one point to another. */
	private static GenericNode axis(String from, String to) {
		GenericNode points = new GenericNode("Points", "Ressource");
		// Each point stores its coordinates as one comma-separated string attribute, such as
		// "3,0".
		for (String coordinates : new String[] { from, to }) {
			GenericNode point = new GenericNode("CartesianPoint", "Ressource");
			point.addAttribute(new Attribute("Coordinates", "String", coordinates));
			points.addChild(point);
		}
		GenericNode polyline = new GenericNode("Polyline", "Ressource");
		polyline.addChild(points);
		GenericNode axis = new GenericNode("GridAxis", "Ressource");
		axis.addAttribute(new Attribute("SameSense", "String", "T"));
		axis.addChild(polyline);
		return axis;
	}
}
