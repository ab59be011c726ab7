package net.torlatix.client.gestionintervention.composants.planning;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * JPlaner this class contains one table to create an activity scheduler.
 *
 * To use this class :
 * <pre>
 *      <code>
 *           JPlaner s = new JPlaner();
 *           s.setBounds(...);
 *           s.setHeaderText(days);
 *           s.setMinValue(7);
 *           s.setMaxValue(20);
 *      </code>
 * </pre>
 * 'days' : must be a Object[] and each element shall represent a day.
 * 'x' and 'y' represent the hour and the day that use to link to a value.
 */
public class JPlaner extends JPanel{

	private static final long serialVersionUID = 2836887281835265146L;
	/** planerScrollPane contains the table that represent the planning */
	private JScrollPane planerScrollPane;
	private JTable planerTable;
	/** contains a scrollable table with the hour beside each row of the planning */
	private JScrollPane hourPane;
	private JTable hourTable;
	/** minimum value that represent the first hour */
	private int minValue = 0;
	/** maximum value that represent the last hour */
	private int maxValue = 23;
	/**
	 * if this is set to true each hour will be split
	 * for exemple 14h will be split and show 14:30
	 */
	private boolean showHalfHour = false;
	/**
	 * represent all the day of the planning
	 */
	private Object[] days = new Object[] {"Lundi", "Mardi", "Mercredi",
					      "Jeudi", "Vendredi",
					      "Samedi", "Dimanche"};

	/** cell where the selection started, xStartClick is -1 when
	 *  no selection is in progress
	 */
	private int xStartClick = -1;
	/**
	 * yStartClick is only meaningful while xStartClick is not -1.
	 */
	private int yStartClick = -1;
	/** use to store the last cell reached in the table */
	private int xEndClick;
	private int yEndClick;

	public JPlaner() {
		super();
		initComponent();
	}

	
	private void initComponent() {
		
		setPreferredSize(new Dimension(550, 300));
		
		// panel that contains the hour
		hourPane = new JScrollPane() ; 
		this.add(hourPane);
		hourPane.setPreferredSize(new Dimension(70, 280));
		hourPane.setLocation(0,0);
		
		hourTable = new JTable();
		hourPane.setViewportView(hourTable);		
		// disable the possibilities to change the content
		// of this table
		hourTable.setEnabled(false);
	
		planerScrollPane = new JScrollPane(); 
		this.add(planerScrollPane);
		planerScrollPane.setPreferredSize(new Dimension(70, 280));
		
		// synchronized this scroolpane with the previous
		planerScrollPane.setVerticalScrollBar(hourPane.getVerticalScrollBar());
		
		planerTable = new JTable();	
		planerScrollPane.setViewportView(planerTable);
		
		planerTable.setRowSelectionAllowed(true);
		planerTable.setColumnSelectionAllowed(true);		
		planerTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		planerTable.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		// Column selection is enabled first and then disabled again on the column model; the later
		// call decides.
		planerTable.getColumnModel().setColumnSelectionAllowed(false);
		
		planerTable.addMouseListener(new MouseAdapter() {
			
			public void mouseReleased(MouseEvent e) {
				if(e.getButton() == MouseEvent.BUTTON1 &&
					xStartClick != -1) {				
					xEndClick = planerTable.rowAtPoint(e.getPoint());
					yEndClick = planerTable.columnAtPoint(e.getPoint());				
					// A release outside the table yields -1, which is clamped to the nearest edge:
					// above goes to row 0 and below goes to the last row.
					if(xEndClick == -1) {
						if(e.getPoint().y < 0)
							xEndClick = 0;
						else
							xEndClick = planerTable.getRowCount()-1;
					}	
					// Left of the table gives column 0; otherwise the last day. This assumes the
					// column count equals days.length.
					if(yEndClick == -1) {
						if(e.getPoint().x < 0)
							yEndClick = 0;
						else
							yEndClick = days.length-1;
					}
					showSelectedTimeSlot();
				}
			}
			
			public void mousePressed(MouseEvent e) {
				if(e.getButton() == MouseEvent.BUTTON1) {
					// rowAtPoint can return -1 here, and the later release then treats the start
					// as "no selection in progress".
					xStartClick = planerTable.rowAtPoint(e.getPoint());
					yStartClick = planerTable.columnAtPoint(e.getPoint());
				}
			}
		});
		
		planerTable.addMouseMotionListener(new MouseMotionAdapter() {
			
			public void mouseMoved(MouseEvent e) {
				// Over empty viewport space x or y can be -1, so days[y] would index out of range.
				int x = planerTable.rowAtPoint(e.getPoint());
				int y = planerTable.columnAtPoint(e.getPoint());
				// add the good tool tip for the caption under cursor
				StringBuffer buf = new StringBuffer();
				// In half-hour mode the tool tip is left empty.
				if(!showHalfHour) {
					buf.append(days[y]+": de ");
					// Row index plus minValue gives the hour. For example, with minValue 7, row 0
					// reads "de 7h à 8h".
					buf.append((x+minValue)+"h");
					buf.append(" à ");
					buf.append((x+minValue+1)+"h");
				}
				
				planerTable.setToolTipText(buf.toString());
			}
			
			public void mouseDragged(MouseEvent e) {
				// A drag that leaves the table is clamped the same way as a release, so the
				// highlight stays within bounds.
				xEndClick = planerTable.rowAtPoint(e.getPoint());
				yEndClick = planerTable.columnAtPoint(e.getPoint());
				if(xEndClick == -1) {
					if(e.getPoint().y < 0)
						xEndClick = 0;
					else
						xEndClick = planerTable.getRowCount()-1;
				}	
				if(yEndClick == -1) {
					if(e.getPoint().x < 0)
						yEndClick = 0;
					else
						yEndClick = days.length-1;
				}
				showHighlightedTimeSlot();
			}
		});			
		
		// The model is built last, after the listeners are attached.
		fillTables();
	}


	/**
	 * Fill the hour table and the planner
	 */
	public void fillTables() {
		
		// determine the number of rows
		int rowNumber;
		if(showHalfHour) {
			// each hour is split into two rows
			rowNumber = maxValue*2 - minValue*2;
		}
		else {
			rowNumber = maxValue - minValue;
		}					
		
        // we define a table not editable
        JPlanerTableModel model = new JPlanerTableModel(rowNumber, days);
		planerTable.setModel(model);	
		
		for(int i = 0; i < days.length; i++) {
			// Renderers go on the new columns because setModel rebuilds the column model.
			planerTable.getColumnModel().getColumn(i).setCellRenderer(new JPlanerCellRenderer());
		}		
		
		fillHourTable();	
	}


	/**
	 * fill the hourTable
	 */
	private void fillHourTable() {

		// determine the number of rows
		int rowNumber;
		if(showHalfHour) {
			// each hour is split into two rows
			rowNumber = maxValue*2 - minValue*2;
		}
		else {
			rowNumber = maxValue - minValue;
		}

		// set the hours
		Object[][] data = new Object[rowNumber+1][];
		int h = 0;
		for(int i = 0; i <= rowNumber; i++) {
			data[i] = new Object[1];
			// Odd rows show "h:30" and then advance the hour, so half-hour mode yields 7, 7:30, 8,
			// 8:30 and so on.
			if(showHalfHour && (i%2) == 1) {
				data[i][0] = Integer.valueOf(h+minValue)+":30";				
				h++;
			}
			else {
				data[i][0] = Integer.valueOf(h+minValue);
				if(!showHalfHour)
					h++;
			}
		}

		// no business columns, only hours
		String[] c = {"Plages"};

		// we define a table not editable
		DefaultTableModel hoursModel = new DefaultTableModel(data, c) {
			private static final long serialVersionUID = 0;
			public boolean isCellEditable(int iRowIndex, int iColumnIndex) {
				return false;
			}
		};
		hourTable.setModel(hoursModel);	
		
		DefaultTableCellRenderer custom = new DefaultTableCellRenderer();
		custom.setHorizontalAlignment(SwingConstants.CENTER);
		for(int j = 0; j < hourTable.getColumnCount(); j++) {
			hourTable.getColumnModel().getColumn(j).setCellRenderer(custom);											
		}
	}
	
	
	/**
	 * select the time slot that the user clicked.
	 * The cells between the start cell and the end cell all get
	 * the inverse of the start cell value
	 */
	private void showSelectedTimeSlot() {

		// select or deselect time slot ?
		JPlanerTableModel model = (JPlanerTableModel)planerTable.getModel();
		// Every cell in the rectangle takes the inverse of the start cell's value, not each cell's
		// own inverse.
		boolean defaut = ((Boolean)model.getValueAt(xStartClick, yStartClick)).booleanValue();
		
		// permute start and end if needed
		
		
		if(xEndClick < xStartClick) {
			int tmp = xEndClick;
			xEndClick = xStartClick;
			xStartClick = tmp;
		}	
		if(yEndClick < yStartClick) {
			int tmp = yEndClick;
			yEndClick = yStartClick;
			yStartClick = tmp;
		}		
			
		for(int i = xStartClick; i <= xEndClick; i++) {
			for(int j = yStartClick; j <= yEndClick; j++) {
				model.selectValue(i,j, !defaut);
			}
		}	
			
		// reset the hightlight for the selection
		model.resetHightlight();
		planerTable.clearSelection();
		// Marks the end of the selection, so the next release is ignored until a new press.
		xStartClick = -1;
	}	
	
	
	/**
	 * hightlight the time slot where the user will fall
	 */
	private void showHighlightedTimeSlot() {		
		
		// The previous rectangle is cleared first so the highlight shrinks when the drag moves
		// back.
		JPlanerTableModel tableModel = (JPlanerTableModel)planerTable.getModel();
		tableModel.resetHightlight();

		int x1, x2;
		int y1, y2;
		// Local copies leave the start cell intact for the final selection.
		if(xEndClick < xStartClick) {
			x1 = xEndClick;
			x2 = xStartClick;
		}
		else {
			x1 = xStartClick;
			x2 = xEndClick;
		}
		if(yEndClick < yStartClick) {
			y1 = yEndClick;
			y2 = yStartClick;
		}
		else {
			y1 = yStartClick;
			y2 = yEndClick;
		}
		
		// With no press recorded, xStartClick is -1 and this loop indexes row -1.
		for(int i = x1; i <= x2; i++) {
			for(int j = y1; j <= y2; j++) {
				tableModel.highlightCell(i,j, true);
			}
		}
	}
	

	/** 
	 * increase size of table (height is only modified)
	 * @see java.awt.Component#setBounds(int, int, int, int) 
	 */
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);		
		// Only the height is applied; the widths stay at 70 and 500.
		hourPane.setPreferredSize(new Dimension(70, height));		
		planerScrollPane.setPreferredSize(new Dimension(500, height-20));		
	}
	
	
	/**
	 * set the background color of the scroll pane viewports
	 */
	public void setForeground(Color color) {
		// Null checks are needed because JPanel's constructor may call setForeground before
		// initComponent runs.
		if(planerScrollPane != null) {
			planerScrollPane.getViewport().setBackground(color);
		}
		if(hourPane != null) {
			hourPane.getViewport().setBackground(color);
		}
	}
	

	/**
	 * set the days column
	 */
	public void setHeaderText(Object[] header) {
		// Days are matched by identity (==) in the Object overloads, so callers must pass the same
		// instances.
		days = header;
		fillTables();
	}
	

	/**
	 * Each setter rebuilds the tables and clears all values, so set the range before selecting
	 * slots.
	 */
	public void setMaxValue(int max) {
		maxValue = max;	
		fillTables();
	}
	
	
	public int getMaxValue() {
		return maxValue;
	}
	
	
	public void setMinValue(int min) {
		minValue = min;	
		fillTables();
	}

	
	public int getMinValue() {
		return minValue;
	}
	
	
	/**
	 * selectValue the time slot corresponding to the parameter
	 */
	public void selectValue(int x, int y) {
		((JPlanerTableModel)planerTable.getModel()).selectValue(x-minValue, y);
	}


	/**
	 * selectValue the time slot corresponding to the parameter
	 */
	public void selectValue(int x, Object day) {
		boolean found = false;
		for(int i = 0; !found && i < days.length; i++) {
			// An unknown day is silently ignored.
			if(days[i] == day) {
				((JPlanerTableModel)planerTable.getModel()).selectValue(x-minValue, i);
				found = true;
			}
		}
	}
	
	
	/**
	 * get the time slot value corresponding to the parameter
	 * x is value date
	 */
	public boolean getValue(int x, int y) {
		// the user work with the minimum value as value 0
		return ((Boolean)planerTable.getModel().getValueAt(x-minValue, y)).booleanValue();
	}
	
	
	/**
	 * get the time slot value corresponding to the parameter
	 * x is value date
	 */
	public boolean getValue(int x, Object day) {
		// Returns false when the day is not found.
		boolean res = false;
		boolean found = false;
		for(int i = 0; !found && i < days.length; i++) {
			if(days[i] == day) {
				res = ((Boolean)planerTable.getModel().getValueAt(x-minValue, i)).booleanValue();
				found = true;
			}
		}

		return res;
	}

	
	/**
	 * get the time slot value corresponding to the parameter
	 * x is real date (case & table are starting with 0)
	 */
	public boolean getValueAt(int x, int y) {
		// x is the row index with no minValue offset, unlike getValue.
		return ((Boolean)planerTable.getModel().getValueAt(x, y)).booleanValue();
	}


	/**
	 * get the time slot value corresponding to the parameter
	 * x is real date (case & table are starting with 0)
	 */
	public boolean getValueAt(int x, Object day) {
		boolean res = false;
		boolean found = false;
		for(int i = 0; !found && i < days.length; i++) {
			if(days[i] == day) {
				res = ((Boolean)planerTable.getModel().getValueAt(x, i)).booleanValue();
				found = true;
			}
		}

		return res;
	}
	
	
	/**
	 * return an image of this planning scaled to the given size
	 */
	public BufferedImage getPlanningOverview(int width, int height) {
		// The table size must be non-zero, because BufferedImage rejects a zero width or height.
		BufferedImage buf = new BufferedImage(planerTable.getBounds().width, planerTable.getBounds().height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = buf.createGraphics();
		planerTable.print(g);
		g.dispose();
		// The image is scaled and then redrawn into a TYPE_INT_RGB image of exactly width by
		// height.
		Image img = buf.getScaledInstance(width, height, Image.SCALE_SMOOTH);	
		
		// finaly create the image needed 
		BufferedImage finalImg = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics g2 = finalImg.createGraphics();
		g2.drawImage(img, 0, 0, width, height, this);
		g2.dispose();
		
		return finalImg;
	}
}
