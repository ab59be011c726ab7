package net.torlatix.viewer3d.engine3d.util.math;

import javax.media.opengl.GL;

/**
 * Axis-aligned box, given as (minx, maxx, miny, maxy, minz, maxz). merge, increase, increaseZ and transformAndOutset give a new box.
 */
public class BoundingBox {

	public double minx, miny, minz;
	public double maxx, maxy, maxz;

	public BoundingBox(double minx, double maxx, double miny, double maxy, double minz, double maxz) {
		this.minx = minx;
		this.miny = miny;
		this.minz = minz;
		this.maxx = maxx;
		this.maxy = maxy;
		this.maxz = maxz;
	}

	/** The smallest box holding this one and bb (this box alone when bb is null). */
	public BoundingBox merge(BoundingBox bb) {
		if (bb == null) {
			return new BoundingBox(minx, maxx, miny, maxy, minz, maxz);
		}
		return new BoundingBox(Math.min(minx, bb.minx), Math.max(maxx, bb.maxx), Math.min(miny, bb.miny),
				Math.max(maxy, bb.maxy), Math.min(minz, bb.minz), Math.max(maxz, bb.maxz));
	}

	/** This box grown by d on every side. */
	public BoundingBox increase(double d) {
		return new BoundingBox(minx - d, maxx + d, miny - d, maxy + d, minz - d, maxz + d);
	}

	/** This box grown along Z by a hundredth of its largest side, so it stands out when drawn. */
	public BoundingBox increaseZ() {
		double d = getMaxDim() / 100;
		return new BoundingBox(minx, maxx, miny, maxy, minz - d, maxz + d);
	}

	public double getMaxDim() {
		return Math.max(maxx - minx, Math.max(maxy - miny, maxz - minz));
	}

	public boolean intersects(BoundingBox bb) {
		return bb.minx <= maxx && bb.maxx >= minx && bb.miny <= maxy && bb.maxy >= miny
				&& bb.minz <= maxz && bb.maxz >= minz;
	}

	public boolean contains(Vec3 p) {
		return p.x >= minx && p.x <= maxx && p.y >= miny && p.y <= maxy && p.z >= minz && p.z <= maxz;
	}

	/** The box, in the frame m leads to, that holds the eight transformed corners. */
	public BoundingBox transformAndOutset(Mat4 m) {
		BoundingBox res = null;
		for (int i = 0; i < 8; i++) {
			Vec3 p = m.times(corner(i));
			BoundingBox bp = new BoundingBox(p.x, p.x, p.y, p.y, p.z, p.z);
			res = (res == null) ? bp : res.merge(bp);
		}
		return res;
	}

	private Vec3 corner(int i) {
		return new Vec3((i & 1) == 0 ? minx : maxx, (i & 2) == 0 ? miny : maxy, (i & 4) == 0 ? minz : maxz);
	}

	/** Draws the six faces of the box with the given OpenGL primitive. */
	public void glDraw(GL gl, int mode) {
		int[][] faces = { { 0, 1, 3, 2 }, { 4, 5, 7, 6 }, { 0, 1, 5, 4 }, { 2, 3, 7, 6 }, { 0, 2, 6, 4 }, { 1, 3, 7, 5 } };
		for (int[] f : faces) {
			gl.glBegin(mode);
			for (int i : f) {
				Vec3 p = corner(i);
				gl.glVertex3d(p.x, p.y, p.z);
			}
			gl.glEnd();
		}
	}
}
