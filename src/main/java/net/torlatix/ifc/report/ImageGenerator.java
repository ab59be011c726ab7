/*
 * Renders a node's geometry tree as a 2D outline on a white ARGB image. generate2D_ stores the
 * graphics context and image size in fields, then walks Geometries, ExtrudedAreaSolid,
 * ArbitraryClosedProfileDef, Polyline and Points children. drawPoints reads those fields, so they
 * must be set before it runs, and generate2D_ clears g at the end. Each point list is loaded into
 * a CoordList, scaled to fit, filled, then outlined.
 */
package net.torlatix.ifc.report;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Vector;

import net.torlatix.ifc.client.GenericNode;

public class ImageGenerator {

	/**
	 * ix and iy truncate toward zero, so 3.9 gives 3 and -3.9 gives -3.
	 */
	class Coord {
		public double x = 0;
		public double y = 0;
		Coord(double x, double y) { this.x = x; this.y = y; }
		public int ix() { return (int) x; }
		public int iy() { return (int) y; }
		public void set(double x, double y) {
			this.x = x;
			this.y = y;
		}
	}

	/**
	 * One min and max are shared by both axes and both start at 0, so min is never above 0 and max
	 * never below 0.
	 */
	class CoordList {

		ArrayList<Coord> coords = new ArrayList<Coord>();
		double min = 0;
		double max = 0;

		protected void add(double x, double y) {
			coords.add(new Coord(x, y));
			min = x<min ? x : min;
			min = y<min ? y : min;
			max = x>max ? x : max;
			max = y>max ? y : max;
		}

		/**
		 * Expects "x,y". A string with no comma is skipped, a non-numeric part throws
		 * NumberFormatException out of this method, and parts after the second are ignored.
		 */
		protected void add(String coord) {
			try {
				String [] parts = coord.split(",");
				double x = Double.parseDouble(parts[0]);
				double y = Double.parseDouble(parts[1]);
				add(x, y);
			} catch (IndexOutOfBoundsException e) {
				/* coordinates missing a component are skipped */
			}
		}

		/**
		 * Draws open segments from the first point to the last, so the list must hold at least one
		 * point. Each coordinate snaps to the first earlier-kept value within 1 pixel, so xs 10,
		 * 11, 30 become 10, 10, 30.
		 */
		protected void draw(Graphics2D g) {
			ArrayList<Integer> lx = new ArrayList<Integer>(coords.size());
			ArrayList<Integer> ly = new ArrayList<Integer>(coords.size());

			Coord p1 = coords.get(0);
			int x1 = p1.ix();
			int y1 = p1.iy();
			lx.add(new Integer(x1));
			ly.add(new Integer(y1));

			Coord p2 = null;
			int x2 = 0;
			int y2 = 0;
			int check = 0;
			boolean addX = true;
			boolean addY = true;
			for (int i=1; i<coords.size(); i++) {
				p2 = coords.get(i);
				x2 = p2.ix();
				y2 = p2.iy();
				addX = true;
				for (int j=0; j<lx.size(); j++) {
					check = lx.get(j).intValue();
					if ((x2+1==check)||(x2==check)||(x2-1==check)) {
						x2 = check;
						addX = false;
						break;
					}
				}
				if (addX) {
					lx.add(new Integer(x2));
				}
				addY = true;
				for (int j=0; j<ly.size(); j++) {
					check = ly.get(j).intValue();
					if ((y2+1==check)||(y2==check)||(y2-1==check)) {
						y2 = check;
						addY = false;
						break;
					}
				}
				if (addY) {
					ly.add(new Integer(y2));
				}
				g.drawLine(x1, y1, x2, y2);
				x1 = x2;
				y1 = y2;
			}
			lx.clear();
			ly.clear();
		}

		/**
		 * Uses the same snapping as draw, first vertex included, so the fill matches the outline
		 * drawn over it; fillPolygon closes the shape.
		 */
		protected void fill(Graphics2D g) {
			ArrayList<Integer> lx = new ArrayList<Integer>(coords.size());
			ArrayList<Integer> ly = new ArrayList<Integer>(coords.size());

			int[] xp = new int[coords.size()];
			int[] yp = new int[coords.size()];

			Coord p = null;
			int x = 0;
			int y = 0;
			int check = 0;
			boolean add = true;
			for (int i=0; i<coords.size(); i++) {
				p = coords.get(i);
				x = p.ix();
				y = p.iy();
				add = true;
				for (int j=0; j<lx.size(); j++) {
					check = lx.get(j).intValue();
					if ((x+1==check)||(x==check)||(x-1==check)) {
						x = check;
						add = false;
						break;
					}
				}
				if (add) {
					lx.add(new Integer(x));
				}
				add = true;
				for (int j=0; j<ly.size(); j++) {
					check = ly.get(j).intValue();
					if ((y+1==check)||(y==check)||(y-1==check)) {
						y = check;
						add = false;
						break;
					}
				}
				if (add) {
					ly.add(new Integer(y));
				}
				xp[i] = x;
				yp[i] = y;
			}
			lx.clear();
			ly.clear();
			g.fillPolygon(xp, yp, coords.size());
		}

		public void flush() {
			coords.clear();
		}

		/**
		 * Shifts by the shared min and scales both axes by one factor to fit the smaller side
		 * minus one. For 300x200 with (-50,0) and (150,100): min -50, max 150, r = 199/200, giving
		 * (0, 49.75) and (199, 149.25).
		 */
		protected void ratio(int width, int height) {
			double minDim = width<height ? (double) width-1 : (double) height-1;
			double r = minDim / (max-min);
			Coord coord = null;
			for (int i=0; i<coords.size(); i++) {
				coord = coords.get(i);
				coord.set((coord.x-min)*r, (coord.y-min)*r);
			}
		}

	}

	/**
	 * Returns a new image with every pixel painted opaque white.
	 */
	public static final BufferedImage getImage(int width, int height) {
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics g = img.getGraphics();

		// fill background
		g.setColor(Color.white);
		g.fillRect(0, 0, width, height);

		return img;
	}

	private int imgWidth = 0;
	private int imgHeight = 0;

	private Graphics2D g = null;
	private BufferedImage img = null;
	private String objName = "";

	/**
	 * Each draw method handles only the first child with the expected name. Other children go to
	 * err1 and the search goes on.
	 */
	protected void drawArbitraryClosedProfileDef(GenericNode n) {
		Vector geometries = n.getChilds();
		boolean drawed = false;
		for (int i=0; i<geometries.size()&&!drawed; i++) {
			drawed = true;
			GenericNode geom = (GenericNode) geometries.get(i);
			if ("Polyline".equals(geom.getName())) {
				drawPolyline(geom);
			} else {
				err1(geom);
				drawed = false;
			}
		}
	}

	protected void drawExtrudedAreaSolid(GenericNode n) {
		Vector geometries = n.getChilds();
		boolean drawed = false;
		for (int i=0; i<geometries.size()&&!drawed; i++) {
			drawed = true;
			GenericNode geom = (GenericNode) geometries.get(i);
			if ("ArbitraryClosedProfileDef".equals(geom.getName())) {
				drawArbitraryClosedProfileDef(geom);
			} else {
				err1(geom);
				drawed = false;
			}
		}
	}

	/**
	 * ratio rewrites coordinates in place, so it must run before fill and draw. The light fill
	 * goes first so the dark outline stays on top.
	 */
	protected void drawPoints(GenericNode n) {
		Vector points = n.getChilds();

		CoordList list = new CoordList();
		for (int i=0; i<points.size(); i++) {
			GenericNode point = (GenericNode) points.get(i);
			String coord = point.searchAttributeValue("Coordinates");
			list.add(coord);
		}
		g.setColor(new Color(240, 240, 240));
		list.ratio(imgWidth, imgHeight);
		list.fill(g);
		g.setColor(new Color(0, 0, 30));
		list.draw(g);
		list.flush();
		points = null;
		GenericNode point = null;
		String coord = null;
		list = null;
	}

	protected void drawPolyline(GenericNode n) {
		Vector geometries = n.getChilds();
		boolean drawed = false;
		for (int i=0; i<geometries.size()&&!drawed; i++) {
			drawed = true;
			GenericNode geom = (GenericNode) geometries.get(i);
			if ("Points".equals(geom.getName())) {
				drawPoints(geom);
			} else {
				err1(geom);
				drawed = false;
			}
		}
	}

	/**
	 * Empty hook for children of an unexpected kind.
	 */
	protected void err1(GenericNode geom) {
	}

	/**
	 * Draws only a fixed diagonal from (100,100) to (200,200). The node is used only for objName.
	 */
	public BufferedImage generate2D(GenericNode n, int width, int height) {
		objName = n.toString();
		img = getImage(width, height);
		g = (Graphics2D) img.getGraphics();
		g.setColor(Color.black);
		g.drawLine(100, 100, 200, 200);
		return img;
	}
	/**
	 * Stops at the first ExtrudedAreaSolid across all Geometries nodes; if none matches, the image
	 * stays white.
	 */
	public BufferedImage generate2D_(GenericNode n, int width, int height) {
		objName = n.toString();
		img = getImage(width, height);
		g = (Graphics2D) img.getGraphics();

		imgWidth = width;
		imgHeight = height;

		ArrayList lst = n.searchDescendance("Geometries");
		boolean drawed = false;
		for (int i=0; i<lst.size()&&!drawed; i++) {
			GenericNode geom = (GenericNode) lst.get(i);
			Vector geometries = geom.getChilds();
			for (int j=0; j<geometries.size()&&!drawed; j++) {
				drawed = true;
				GenericNode geometry = (GenericNode) geometries.get(j);
				if ("ExtrudedAreaSolid".equals(geometry.getName())) {
					drawExtrudedAreaSolid(geometry);
				} else {
					err1(geometry);
					drawed = false;
				}
			}
		}
		g = null;
		return img;
	}

}
