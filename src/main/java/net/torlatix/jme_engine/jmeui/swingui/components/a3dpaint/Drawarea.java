/*
 * Drawing panel of the paint window: it paints the image, the objects in glist, the canvas handles
 * and a red selection rectangle. The mouse handlers read tb.status. With 0, a press selects
 * objects or points, or starts a rubber band, a drag moves them, and a release finishes the move
 * or applies the rubber band. Other values add a point to a selected object or create a new
 * object, a Text window or a pencil stroke. old_x/old_y, mode and bvis carry state from press
 * through drag to release. Delete, Ctrl+C, Ctrl+X and Ctrl+V are bound on the toolbox root pane
 * and work on the clist clipboard.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3dpaint;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import net.torlatix.jme_engine.jmeui.swingui.components.a3dpaint.forme.Gpencil;
import net.torlatix.jme_engine.jmeui.swingui.components.a3dpaint.forme.Grobj;
import net.torlatix.jme_engine.jmeui.swingui.components.a3dpaint.forme.Grobj_canvas;
import net.torlatix.jme_engine.jmeui.swingui.components.a3dpaint.forme.Grobj_line;
import net.torlatix.jme_engine.jmeui.swingui.components.a3dpaint.forme.Grobj_list;
import net.torlatix.jme_engine.jmeui.swingui.components.a3dpaint.forme.Grobj_oval;
import net.torlatix.jme_engine.jmeui.swingui.components.a3dpaint.forme.Grobj_pencil;
import net.torlatix.jme_engine.jmeui.swingui.components.a3dpaint.forme.Grobj_poly;
import net.torlatix.jme_engine.jmeui.swingui.components.a3dpaint.forme.Grobj_rect;
import net.torlatix.jme_engine.jmeui.swingui.components.a3dpaint.forme.Grobjet_rect_vid;
import net.torlatix.jme_engine.jmeui.swingui.components.a3dpaint.forme.Grobjt_oval_vid;
import net.torlatix.jme_engine.jmeui.swingui.components.a3dpaint.forme.Grobjt_poly_vid;
import net.torlatix.jme_engine.jmeui.swingui.components.a3dpaint.forme.Text;
import net.torlatix.jme_engine.jmeui.swingui.components.a3dpaint.outils.Toolbox;

public class Drawarea extends JPanel implements MouseListener, MouseMotionListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Last pencil segment built in mouseClicked or mouseDragged.
	 */
	Gpencil p;
	Toolbox tb;
	/**
	 * Objects are painted from head to tail, so later ones appear on top; mousePressed hit-tests
	 * from the tail so the topmost object wins.
	 */
	Grobj_list glist = new Grobj_list();
	private BufferedImage image;
	/**
	 * Clipboard filled by copy and cut and read by paste.
	 */
	private Grobj_list clist = new Grobj_list();
	/**
	 * old_x/old_y hold the last pointer position, snapped except after a canvas-handle press, and
	 * drags move objects by the delta from it. mode 0 moves points of objects whose select is
	 * above 1, and mode 1 moves whole objects whose select is 1. bx0/by0 and bx1/by1 are the
	 * rubber-band corners.
	 */
	private int old_x, old_y, mode, bx0, by0, bx1, by1;
	private boolean bvis = false;

	/**
	 * Snap step; rounding uses (v + grid/2) / grid * grid, so with 8, x=13 becomes 16 and x=11
	 * becomes 8. A value of 0 disables snapping.
	 */
	private int grid = 8;
	/**
	 * Last pencil point, kept unsnapped so strokes follow the pointer exactly.
	 */
	private int prevX, prevY;
	Grobj_list gglist = new Grobj_list();
	private Grobj_canvas canvas;
	/**
	 * Canvas size, starting at the image size and updated when a canvas-handle drag ends.
	 */
	private int iwidth, iheight;
	/**
	 * Pencil object created on a press in status 6, which clicks and drags extend.
	 */
	private Grobj_pencil gp;

	public Drawarea(Toolbox tb, BufferedImage i) {
		image = i;
		this.tb = tb;
		addMouseListener(this);
		addMouseMotionListener(this);
		iwidth = image.getWidth();
		iheight = image.getHeight();
		canvas = new Grobj_canvas(iwidth, iheight, gglist);
		// The bindings sit on the toolbox root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so
		// they fire wherever focus is in that window; character 127 is DEL.
		tb.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.put(KeyStroke.getKeyStroke((char) 127), "suprimer");
		tb.getRootPane().getActionMap().put("suprimer",
				new AbstractAction() {
			private static final long serialVersionUID = 23828796010222897L;
					public void actionPerformed(ActionEvent ae) {
						suprimer();
					}
				});
		tb.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.put(KeyStroke.getKeyStroke((char) KeyEvent.VK_C,
						Event.CTRL_MASK), "coupier");
		tb.getRootPane().getActionMap().put("coupier",
				new AbstractAction() {
			private static final long serialVersionUID = 6024096888606264234L;
					public void actionPerformed(ActionEvent ae) {
						coupier();
					}
				});
		tb.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.put(KeyStroke.getKeyStroke((char) KeyEvent.VK_X,
						Event.CTRL_MASK), "couper");
		tb.getRootPane().getActionMap().put("couper",
				new AbstractAction() {
			private static final long serialVersionUID = -5713131975360310123L;
					public void actionPerformed(ActionEvent ae) {
						couper();
					}
				});
		tb.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.put(KeyStroke.getKeyStroke((char) KeyEvent.VK_V,
						Event.CTRL_MASK), "coller");
		tb.getRootPane().getActionMap().put("coller",
				new AbstractAction() {
			private static final long serialVersionUID = -4191499991083625483L;
					public void actionPerformed(ActionEvent ae) {
						coller();
					}
				});
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Grobj i;
		// The layers are painted in order: white background, image, objects, gray outside the
		// canvas, canvas handles, and the rubber band last so it stays on top.
		canvas.paintBackground(g, Color.white);
		g.drawImage(image, 0, 0, image.getWidth(), image.getHeight(), this);
		for (i = glist.ghead; i != null; i = i.next)
			i.paint(g);
		canvas.paintOutsideBackground(g, Color.gray, this
				.getWidth(), this.getHeight());
		canvas.paint(g);

		if (bvis == true) {
			g.setColor(Color.red);
			g.drawLine( bx0, by0, bx1,
					by0);
			g.drawLine( bx1, by0, bx1,
					by1);
			g.drawLine( bx1, by1, bx0,
					by1);
			g.drawLine( bx0, by1, bx0,
					by0);
		}
	}

	/**
	 * Clears every object's selection and repaints.
	 */
	public void newstatus() {
		Grobj j;
		for (j = glist.ghead; j != null; j = j.next)
			j.select = 0;
		repaint();
	}

	public void newcolor(Color c) {
		Grobj j;
		// Only selected objects take the new color.
		for (j = glist.ghead; j != null; j = j.next)
			if (j.select != 0)
				j.setcolor(c);
		repaint();
	}

	public void mousePressed(MouseEvent ee) {
		int x, y, xs, ys;
		Grobj i, j;
		MouseEvent e = ee;
		x = e.getX();
		y = e.getY();
		xs = x;
		ys = y;
		// A canvas handle takes priority over objects, and its unsnapped position starts the
		// resize deltas.
		if (canvas.selectpoint(x, y)) {
			repaint();
			old_x = x;
			old_y = y;
			return;
		}
		// Snapping happens after the canvas check; xs/ys keep the raw point for the rubber band.
		if (grid > 0) {
			x = ( (x + grid / 2) / grid) * grid;
			y = ( (y + grid / 2) / grid) * grid;
		}
		mode = 0;
		if (tb.status == 0) {
			// Any object with select above 1 is lowered to 1 before the point hit test.
			for (i = glist.ghead; i != null; i = i.next)
				if (i.select != 0)
					i.select = 1;
			// If a point of a selected object is hit, the loop breaks with i set, mode stays 0,
			// and the drag goes to movepoint.
			for (i = glist.gtail; i != null; i = i.prev)
				if (i.select == 1 && i.selectpoint(x, y) == true)
					break;
			if (i != null) {
			} else {
				// A click on an already selected object keeps the whole selection. A click on an
				// unselected one clears the others unless Shift is held.
				for (i = glist.gtail; i != null; i = i.prev) {
					if (i.select == 1) {
						if ( i.selectobj( x, y) ) break;
					} else {
						if ( i.selectobj( x, y) )
						{
							if (e.isShiftDown() == false) {
								j = glist.ghead;
								while (j != null) {
									if (j != i) j.select = 0;
									j = j.next;
								}

							}
							break;
						}
					}
				}
				// Nothing was hit, so a rubber band starts at the raw press point, and the old
				// selection is kept only with Shift.
				if (i == null) {
					if (e.isShiftDown() == false)
						for (j = glist.ghead; j != null; j = j.next)
							j.select = 0;
					bvis = true;
					bx1 = (bx0 = xs);
					by1 = (by0 = ys);
				}
				// Mode 1 makes drags move every object whose select is 1 with moveobj.
				mode = 1;
			}
		} else {
			// An object still selected from an earlier press gets the new point instead of a new
			// object being created.
			for (i = glist.ghead; i != null; i = i.next)
				if (i.select != 0)
					break;
			if (i != null && i.select != 0) {
				i.addpoint(x, y);
			} else if (tb.status == 1) {
				i = new Grobj_line(x, y, tb.cstat, glist);
			} else if (tb.status == 2) {
				i = new Grobj_rect(x, y, tb.cstat, glist);
			} else if (tb.status == 3) {
				i = new Grobj_oval(x, y, tb.cstat, glist);
			} else if (tb.status == 4) {
				i = new Grobj_poly(x, y, tb.cstat, glist);
			} else if (tb.status == 5) {
				Text t = new Text(tb.fx, true, x, y, this);
				t.setLocation(x + (t.getWidth() / 2),
						y + t.getHeight());
				t.setVisible(true);

			} else if (tb.status == 6) {

				// The pencil object starts at the snapped point, while prevX/prevY keep the raw
				// one.
				gp = new Grobj_pencil(x, y, tb.cstat, glist);
				prevX = e.getX();
				prevY = e.getY();

			} else if (tb.status == 8) {
				i = new Grobjet_rect_vid(x, y, tb.cstat, glist);
			} else if (tb.status == 9) {
				i = new Grobjt_oval_vid(x, y, tb.cstat, glist);
			} else if (tb.status == 10) {
				i = new Grobjt_poly_vid(x, y, tb.cstat, glist);
			}
		}
		repaint();
		old_x = x;
		old_y = y;
	}

	public void mouseClicked(MouseEvent ee) {
		int x, y;
		MouseEvent e = ee;
		x = e.getX();
		y = e.getY();
		// In status 6 a click adds a segment from the previous pencil point to this one.
		if (tb.status == 6) {
			p = new Gpencil(prevX, prevY, x, y, tb.cstat);
			gp.addLine(p);
			prevX = x;
			prevY = y;
			repaint();

		} else if (tb.status == 7) {
		}
	}

	public void mouseReleased(MouseEvent e) {
		int x, y;
		x = e.getX();
		y = e.getY();
		Grobj i, j;
		int xmin, ymin, xmax, ymax;
		// A canvas select above 2 means a handle was being dragged, with values 3 to 5 used in
		// mouseDragged. Release ends that drag, keeps coordinates at 2 or more, and resizes the
		// toolbox's centre panel to the canvas plus 5 pixels. enregistrer is disabled while either
		// canvas dimension is below 1.
		if (canvas.select > 2) {
			if (x <= 1)
				x = 2;
			if (y <= 1)
				y = 2;
			canvas.select = 0;
			repaint();
			old_x = x;
			old_y = y;
			iwidth = canvas.getWidth();
			iheight = canvas.getHeight();
			tb.centre.setPreferredSize(new Dimension(iwidth + 5, iheight + 5));
			if (iwidth < 1 || iheight < 1)
				tb.enregistrer.setEnabled(false);
			else
				tb.enregistrer.setEnabled(true);
			return;
		}
		// The rubber-band corners are normalized; dragging from (50,40) to (10,60) gives xmin 10,
		// ymin 40, xmax 50 and ymax 60, and each object then calls selectrect.
		if (bvis == true) {
			bx1 = x;
			by1 = y;
			xmin = bx1 < bx0 ? bx1 : bx0;
			ymin = by1 < by0 ? by1 : by0;
			xmax = bx1 > bx0 ? bx1 : bx0;
			ymax = by1 > by0 ? by1 : by0;
			for (j = glist.ghead; j != null; j = j.next)
				j.selectrect(xmin, ymin, xmax, ymax);
			bvis = false;
			repaint();
		} else {
			if (grid > 0) {
				x = ( (x + grid / 2) / grid) * grid;
				y = ( (y + grid / 2) / grid) * grid;
			}
			// Sentinel bounds let the first moved object replace them. Bounds are read before and
			// after each move, so the repaint covers both the old and the new position.
			xmin = ymin = 10000;
			xmax = ymax = -10000;
			for (i = glist.ghead; i != null; i = i.next)
				if ( (i.select > 1 && mode == 0) || (i.select == 1 && mode == 1)) {
					if (i.xmin < xmin)
						xmin = i.xmin;
					if (i.ymin < ymin)
						ymin = i.ymin;
					if (i.xmax > xmax)
						xmax = i.xmax;
					if (i.ymax > ymax)
						ymax = i.ymax;
					if (mode == 0)
						i.movepoint(x - old_x, y - old_y);
					else
						i.moveobj(x - old_x, y - old_y);
					if (i.xmin < xmin)
						xmin = i.xmin;
					if (i.ymin < ymin)
						ymin = i.ymin;
					if (i.xmax > xmax)
						xmax = i.xmax;
					if (i.ymax > ymax)
						ymax = i.ymax;
					// In drawing tools, an object whose done() returns true is deselected, so the
					// next press creates a new object instead of adding a point.
					if (tb.status != 0)
						if (i.done() == true)
							i.select = 0;
				}
			// The bounds stay inverted when nothing moved, which skips the repaint; otherwise the
			// area is padded by 2 pixels.
			if (xmin < xmax) {
				repaint(xmin - 2, ymin - 2, xmax - xmin + 4, ymax - ymin + 4);
			}
		}
		old_x = x;
		old_y = y;
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
		int x, y;
		x = e.getX();
		y = e.getY();
		Grobj i;
		int xmin, ymin, xmax, ymax;

		if (canvas.select > 2) {
			if (x <= 1)
				x = 2;
			if (y <= 1)
				y = 2;
			// Handle 3 resizes horizontally only, 4 vertically only and 5 both, using unsnapped
			// deltas.
			if (canvas.select == 3)
				canvas.movepoint(x - old_x, 0);
			else if (canvas.select == 4)
				canvas.movepoint(0, y - old_y);
			else if (canvas.select == 5)
				canvas.movepoint(x - old_x, y - old_y);
			repaint();
			old_x = x;
			old_y = y;
			return;
		}
		if (tb.status == 6) {
			p = new Gpencil(prevX, prevY, x, y, tb.cstat);
			gp.addLine(p);
			prevX = x;
			prevY = y;
			repaint();

		} else if (tb.status == 7) {
		}
		else {
			 // The repaint covers the union of the old rectangle and the new corner. Going from
			 // bx0,by0=10,10 and bx1,by1=50,50 to a pointer at 30,30 repaints 8,8 to 52,52, which
			 // erases the old outline.
			 if (this.bvis == true) {
				xmin = bx1 < bx0 ? bx1 : bx0;
				ymin = by1 < by0 ? by1 : by0;
				xmax = bx1 > bx0 ? bx1 : bx0;
				ymax = by1 > by0 ? by1 : by0;
				xmin = xmin < x ? xmin : x;
				ymin = ymin < y ? ymin : y;
				xmax = xmax > x ? xmax : x;
				ymax = ymax > y ? ymax : y;
				bx1 = x;
				by1 = y;
				repaint(xmin - 2, ymin - 2, xmax - xmin + 4, ymax - ymin + 4);
			} else {
				if (grid > 0) {
					x = ( (x + grid / 2) / grid) * grid;
					y = ( (y + grid / 2) / grid) * grid;
				}
				xmin = ymin = 10000;
				xmax = ymax = -10000;
				for (i = glist.ghead; i != null; i = i.next)
					if ( (i.select > 1 && mode == 0) || (i.select == 1 && mode == 1)) {
						if (i.xmin < xmin)
							xmin = i.xmin;
						if (i.ymin < ymin)
							ymin = i.ymin;
						if (i.xmax > xmax)
							xmax = i.xmax;
						if (i.ymax > ymax)
							ymax = i.ymax;
						if (mode == 0)
							i.movepoint(x - old_x, y - old_y);
						else
							i.moveobj(x - old_x, y - old_y);
						if (i.xmin < xmin)
							xmin = i.xmin;
						if (i.ymin < ymin)
							ymin = i.ymin;
						if (i.xmax > xmax)
							xmax = i.xmax;
						if (i.ymax > ymax)
							ymax = i.ymax;
					}
				if (xmin < xmax || ymin < ymax) {
					repaint(xmin - 2, ymin - 2, xmax - xmin + 4, ymax - ymin + 4);
				}
			}
			// Both positions are snapped, so moves come in grid steps; going from 16 to 24 moves
			// objects by 8.
			old_x = x;
			old_y = y;
		}
	}

	public void mouseMoved(MouseEvent e) {
	}

	private void suprimer() {
		Grobj i, ii;
		for (i = glist.ghead; i != null; i = ii) {
			// next is read before delete, so the walk never follows links of an object that has
			// been removed.
			ii = i.next;
			if (i.select != 0)
				i.delete();
		}
		repaint();
	}

	private void coupier() {
		Grobj i;
		// Resetting head and tail empties the clipboard before the selected objects are copied in
		// list order.
		clist.ghead = clist.gtail = null;
		for (i = glist.ghead; i != null; i = i.next)
			if (i.select != 0) {
				i.copy(clist);
			}
	}

	private void couper() {
		Grobj i, ii;
		clist.ghead = clist.gtail = null;
		for (i = glist.ghead; i != null; i = i.next)
			if (i.select != 0) {
				i.copy(clist);
			}
		// Deletion runs as a second pass, after every selected object has been copied.
		for (i = glist.ghead; i != null; i = ii) {
			ii = i.next;
			if (i.select != 0)
				i.delete();
		}
		repaint();
	}

	private void coller() {
		Grobj i;
		// The current selection is cleared so that afterwards only the pasted copies are selected.
		for (i = glist.ghead; i != null; i = i.next)
			i.select = 0;
		for (i = clist.ghead; i != null; i = i.next)
			i.copy(glist).select = 1;
		repaint();
	}

	public Grobj_list getGlist() {
		return glist;
	}

	public Toolbox getToolbox() {
		return this.tb;
	}

	public static void main(String args[]) {

	}

	public int getIwidth() {
		return iwidth;
	}

	public int getIheight() {
		return iheight;
	}

	public void antiSelectAll() {
		Grobj i;
		for (i = glist.ghead; i != null; i = i.next)
			if (i.select!=0) {
				i.select=0;
			}
		repaint();
	}


}
