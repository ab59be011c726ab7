package net.torlatix.ifc.report.g2d;

import java.util.ArrayList;
import java.util.StringTokenizer;

import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * Points read from IFC coordinates "x,y" or "x,y,z", with their bounds.
 */
public class Vec3List {

	private ArrayList<Vec3> points = new ArrayList<Vec3>();

	/** Adds the point of the coordinates; a missing z is 0. */
	public void add(String coordinates) {
		// Commas, parentheses and spaces all split tokens, so "(1.5, 2, 0)" and "1.5,2" both
		// parse; fewer than two numbers throw.
		StringTokenizer st = new StringTokenizer(coordinates, ",() ");
		Vec3 p = new Vec3();
		p.x = Double.parseDouble(st.nextToken());
		p.y = Double.parseDouble(st.nextToken());
		if (st.hasMoreTokens())
			p.z = Double.parseDouble(st.nextToken());
		points.add(p);
	}

	public ArrayList<Vec3> getPoints() {
		return points;
	}

	/** The smallest coordinates of the points, null without point. */
	public Vec3 min() {
		if (points.isEmpty())
			return null;
		// Starting from a copy keeps set from changing the stored first point.
		Vec3 m = new Vec3(points.get(0));
		for (Vec3 p : points)
			m.set(Math.min(m.x, p.x), Math.min(m.y, p.y), Math.min(m.z, p.z));
		return m;
	}

	/** The largest coordinates of the points, null without point. */
	public Vec3 max() {
		if (points.isEmpty())
			return null;
		Vec3 m = new Vec3(points.get(0));
		for (Vec3 p : points)
			m.set(Math.max(m.x, p.x), Math.max(m.y, p.y), Math.max(m.z, p.z));
		return m;
	}

	public void clear() {
		points.clear();
	}
}
