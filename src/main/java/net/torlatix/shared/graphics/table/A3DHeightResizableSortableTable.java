/*
 * A sortable table with the same content-driven viewport height and right-click popup as the
 * hierarchical variant, differing in how the trigger is handled. On a popup trigger at press or
 * release, the listener posts a synthetic left press at the click point and then queues
 * launchPopup behind it. The table therefore handles an ordinary press before the popup logic
 * cancels editing, selects the cell and asks createPopupMenu for a component. Viewport height sums
 * row heights for a count kept between the minimum and maximum fields unless normal height
 * behaviour is on.
 */
package net.torlatix.shared.graphics.table;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableSelectionModel;
import com.jidesoft.popup.JidePopup;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.CellEditor;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class A3DHeightResizableSortableTable extends SortableTable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Bounds on the rows covered by the preferred viewport height; stored only and read at the
	 * next layout.
	 */
	private int					maxVisibleRowCount			= 15;
	private int					minVisibleRowCount			= 2;

	/**
	 * True hands viewport sizing back to the superclass.
	 */
	private boolean				normalHeightTableBehaviour	= false;

	public A3DHeightResizableSortableTable()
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
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				if (e.isPopupTrigger())
				{
					// Post a synthetic left press at the same location first.
					MouseEvent leftClick = new MouseEvent((Component) e.getSource(), MouseEvent.MOUSE_PRESSED, e.getWhen(), InputEvent.BUTTON1_MASK,
							e.getX(), e.getY(), e.getClickCount(), false, MouseEvent.BUTTON1);
					// Posting puts the press behind events already waiting, and invokeLater queues
					// after it, so the press is dispatched first. It is built with popupTrigger
					// false, so this listener ignores it when it arrives and no loop forms.
					Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(leftClick);

					// Then, re-launch popup later on EDT.
					SwingUtilities.invokeLater(new Runnable()
					{
						@Override
						public void run()
						{
							// The original event is reused; its isPopupTrigger is still true,
							// which launchPopup requires.
							launchPopup(e);
						}
					});
				}
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
				if (e.isPopupTrigger())
				{
					// Post a synthetic left press at the same location first.
					MouseEvent leftClick = new MouseEvent((Component) e.getSource(), MouseEvent.MOUSE_PRESSED, e.getWhen(), InputEvent.BUTTON1_MASK,
							e.getX(), e.getY(), e.getClickCount(), false, MouseEvent.BUTTON1);
					// Same sequence as on press, since the platform may report the trigger on
					// release instead.
					Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(leftClick);

					// Then, re-launch popup later on EDT.
					SwingUtilities.invokeLater(new Runnable()
					{
						@Override
						public void run()
						{
							launchPopup(e);
						}
					});
				}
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
			// -1 outside any column; otherwise the model index found by column name, so overrides
			// see model columns after columns are moved.
			int mcol = (col >= 0) ? getColumn(getColumnName(col)).getModelIndex() : -1;
			if ((row >= 0) && (row < getRowCount()))
			{
				// Drops an in-progress edit without committing it before the selection changes.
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
				// Null from the default createPopupMenu, or a component with no children, means no
				// popup.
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
						// Turns p into screen coordinates for JidePopup; this must follow the
						// table-relative row and column lookups.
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
		// With the defaults, 3 rows gives count 3 and sums their own heights; 0 rows still gives 2
		// rows at the default getRowHeight().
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
