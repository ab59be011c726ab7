package net.torlatix.utils;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JComponent;

/**
 * Prints a component taller than a page on as many pages as it needs, its width scaled down to
 * the page's when it is wider.
 */
public class JComponentPrinter {

	private final JComponent component;

	private final PageFormat pageFormat;

	public JComponentPrinter(JComponent component, PageFormat pageFormat) {
		this.component = component;
		this.pageFormat = pageFormat;
	}

	private double getScale() {
		double width = component.getWidth();
		return width > pageFormat.getImageableWidth() ? pageFormat.getImageableWidth() / width : 1.0;
	}

	/** The height of the component that one page holds. */
	private double getPageHeight() {
		return pageFormat.getImageableHeight() / getScale();
	}

	public int getNumberOfPages() {
		// At least one page, so a component of zero height still prints one blank page.
		return Math.max(1, (int) Math.ceil(component.getHeight() / getPageHeight()));
	}

	/** The printable of page pageIndex (from 0). */
	public Printable getPrintable(final int pageIndex) {
		return new Printable() {
			public int print(Graphics graphics, PageFormat pf, int page) {
				// Each printable holds a single page, so any page after 0, or a pageIndex past the
				// end, ends the job.
				if (page > 0 || pageIndex >= getNumberOfPages()) {
					return NO_SUCH_PAGE;
				}
				Graphics2D g2 = (Graphics2D) graphics;
				g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
				g2.scale(getScale(), getScale());
				// Moves the slice for pageIndex to the top of the page. For example, with scale
				// 0.5 and 700 points of imageable height, page 2 starts at component y 2800.
				g2.translate(0, -pageIndex * getPageHeight());
				g2.setClip(0, (int) (pageIndex * getPageHeight()), component.getWidth(), (int) Math.ceil(getPageHeight()));
				boolean buffered = component.isDoubleBuffered();
				// Painted with double buffering off, and the previous setting restored afterwards.
				component.setDoubleBuffered(false);
				component.paint(g2);
				component.setDoubleBuffered(buffered);
				return PAGE_EXISTS;
			}
		};
	}
}
