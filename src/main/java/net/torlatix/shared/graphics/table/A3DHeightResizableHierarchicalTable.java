/*
 * A hierarchical table that shows a context popup on right click and sizes its preferred viewport
 * height from its rows. Mouse press and release both go to launchPopup, which cancels any edit,
 * selects the clicked cell or row, and shows whatever createPopupMenu returns.
 * getPreferredScrollableViewportSize sums row heights for a row count held between the minimum and
 * maximum fields.
 */
package net.torlatix.shared.graphics.table;

import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.TableSelectionModel;
import com.jidesoft.popup.JidePopup;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.CellEditor;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class A3DHeightResizableHierarchicalTable extends HierarchicalTable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Bounds on how many rows the preferred viewport height covers; the setters only store values,
	 * read at the next layout.
	 */
	private int					maxVisibleRowCount			= 15;
	private int					minVisibleRowCount			= 2;

	/**
	 * When true, viewport sizing is left entirely to the superclass.
	 */
	private boolean				normalHeightTableBehaviour	= false;

	public A3DHeightResizableHierarchicalTable()
	{
		super();
		initEvents();
	}

	@Override
	protected void paintBorder(Graphics g)
	{
		// No border is painted
	}

	private void initEvents()
	{
		// Both press and release are handled because platforms raise the popup trigger on one or
		// the other; launchPopup checks isPopupTrigger itself.
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				launchPopup(e);
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
				launchPopup(e);
			}
		});
	}

	private void launchPopup(MouseEvent e)
	{
		if (e.isPopupTrigger() && isEnabled())
		{
			Point p = new Point(e.getX(), e.getY());
			int col = columnAtPoint(p);
			int row = rowAtPoint(p);
			// Model index of the clicked column, found through its name, so subclasses see model
			// columns whatever the view order; -1 outside any column.
			int mcol = (col >= 0) ? getColumn(getColumnName(col)).getModelIndex() : -1;
			if ((row >= 0) && (row < getRowCount()))
			{
				// Cancels rather than stops the edit, so a value being typed is dropped before the
				// selection moves.
				cancelCellEditing();
				TableSelectionModel selectionModel = getTableSelectionModel();
				if (selectionModel != null)
				{
					selectionModel.setSelection(row, col);
				} else
				{
					ListSelectionModel model = getSelectionModel();
					model.setSelectionInterval(row, row);
				}
				JComponent contextMenu = createPopupMenu(row, mcol);
				// The default createPopupMenu returns null, so nothing shows unless a subclass
				// overrides it; an empty component is also skipped.
				if ((contextMenu != null) && (contextMenu.getComponentCount() > 0))
				{
					if (contextMenu instanceof JPopupMenu)
					{
						((JPopupMenu) contextMenu).show(this, p.x, p.y);
					} else if (contextMenu instanceof JidePopup)
					{
						JidePopup popup = (JidePopup) contextMenu;
						popup.updateUI();
						popup.setOwner(this);
						popup.removeExcludedComponent(this);
						popup.setResizable(false);
						popup.setMovable(false);
						// JidePopup takes screen coordinates, so p is converted in place, after
						// the row and column lookups that need table coordinates.
						SwingUtilities.convertPointToScreen(p, this);
						popup.showPopup(p.x, p.y, this);
					}
				}
			}
		}
	}

	private void cancelCellEditing()
	{
		CellEditor ce = getCellEditor();
		if (ce != null)
		{
			ce.cancelCellEditing();
		}

	}

	/**
	 * Surcharche a implementer dans les derivees
	 * 
	 * @param rowIndex
	 * @param columnIndex
	 * @return
	 */
	public JComponent createPopupMenu(int rowIndex, int columnIndex)
	{
		return null;
	}

	@Override
	public Dimension getPreferredScrollableViewportSize()
	{
		if (normalHeightTableBehaviour)
		{
			return super.getPreferredScrollableViewportSize();
		}

		int height = 0;
		int count = 0;
		// With the defaults, 40 rows sums the first 15 row heights, while 0 rows gives count 2 and
		// both use the default getRowHeight().
		count = Math.min(maxVisibleRowCount, getRowCount());
		count = Math.max(count, minVisibleRowCount);
		for (int row = 0; row < count; row++)
		{
			if (row < getRowCount())
			{
				height += getRowHeight(row);
			} else
			{
				height += getRowHeight();
			}
		}

		return new Dimension(super.getPreferredScrollableViewportSize().width, height);
	}

	public int getMaxVisibleRowCount()
	{
		return maxVisibleRowCount;
	}

	public void setMaxVisibleRowCount(int maxVisibleRowCount)
	{
		this.maxVisibleRowCount = maxVisibleRowCount;
	}

	public int getMinVisibleRowCount()
	{
		return minVisibleRowCount;
	}

	public void setMinVisibleRowCount(int minVisibleRowCount)
	{
		this.minVisibleRowCount = minVisibleRowCount;
	}

	public boolean isNormalHeightTableBehaviour()
	{
		return normalHeightTableBehaviour;
	}

	public void setNormalHeightTableBehaviour(boolean normalHeightTableBehaviour)
	{
		this.normalHeightTableBehaviour = normalHeightTableBehaviour;
	}
}
