/*
 * Builds a read-only summary panel: collapsible sections stacked in a scroll area, plus an
 * optional warning line at the bottom. Each add method builds one section, either a plain label or
 * a non-editable table. The table cells are HTML strings built from object names, with
 * hyphen-prefixed lines split by line breaks. Sections appear in the order the add methods are
 * called, because each one is appended to the same CollapsiblePanes container. The constructor
 * creates that container and its scroll pane up front, so the center region exists before any
 * section arrives.
 */
package net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.dialog.progauto;

import com.jidesoft.grid.CellStyleTable;
import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;
import com.jidesoft.utils.ColorUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.table.FitScrollPane;

public class PlanProgrammationSummaryPanel extends JPanel {

	private static final long serialVersionUID = 2503699380713487384L;

	private JScrollPane 		mainScrollPane;
	private CollapsiblePanes	collapsiblePanes;

	public PlanProgrammationSummaryPanel() {
		super();
		setLayout(new BorderLayout());
		add(getMainScrollPane(), BorderLayout.CENTER);
	}
	
	private JScrollPane getMainScrollPane(){
		if (mainScrollPane==null){
			// Wraps the shared collapsible container, so all sections added later scroll together
			// as one column.
			mainScrollPane = new JScrollPane(getCollapsiblePanes());
		}
		return mainScrollPane;
	}

	/**
	 * This getter is public and lazy, so outside code gets the same instance the add methods fill
	 * and can add to it directly.
	 */
	public CollapsiblePanes getCollapsiblePanes() {
		if (collapsiblePanes==null){
			collapsiblePanes = new CollapsiblePanes();
		}
		return collapsiblePanes;
	}

	/**
	 * Puts an icon label in the south region of this panel, outside the scroll area, so it stays
	 * in view while the sections scroll. Calling again adds another label to the same region, and
	 * BorderLayout lays out only the most recent one there.
	 */
	public void addConfirmationText(String text){
		JLabel lab = new JLabel(text);
		lab.setIcon(ImgResources.getImageIcon(ImgResources.I_WARNING));
		final int margin = 5;
		lab.setBorder(BorderFactory.createEmptyBorder(margin, margin, margin, margin));
		add(lab, BorderLayout.SOUTH);
	}
	
	public void addText(String title, String text){
		CollapsiblePane colPane = buildCollapsiblePane(title, new JLabel(text));
		getCollapsiblePanes().add(colPane);
	}
	
	/**
	 * Adds a two-column section with one row per outer key. The left cell holds the key's name and
	 * the right cell lists the names of the inner map's values; the inner String keys are not
	 * shown. For key A with values B and C, the right cell is <html>&#45; B<br/>&#45;
	 * C<br/></html>. A null or empty map gives a table with headers and no rows.
	 */
	public void addGMAOMap(String title, String leftTitle, String rightTitle, Map<GMAOObject, Map<String, GMAOObject>> map){
		DefaultTableModel model = buildDefaultTableModel();
		model.setColumnIdentifiers(new String[]{leftTitle, rightTitle});
		// The model is attached before any rows are added, so each addRow reaches the table
		// through the model's own events.
		CellStyleTable table = buildCellStyleTable(model);
		if (A3DUtils.mapNotNullOrEmpty(map)){
			for (Entry<GMAOObject, Map<String, GMAOObject>> entryMap : map.entrySet()) {
				StringBuilder sbLeft = new StringBuilder("<html>".intern());
				sbLeft.append(entryMap.getKey().getName());
				sbLeft.append("</html>".intern());
				StringBuilder sbRight = new StringBuilder("<html>".intern());
				for (GMAOObject annVal : entryMap.getValue().values()) {
					sbRight.append("&#45;".intern()+" "+annVal.getName()+"<br/>".intern());
				}
				sbRight.append("</html>".intern());
				model.addRow(new String[]{sbLeft.toString(), sbRight.toString()});
			}
		}
		CollapsiblePane colPane = buildCollapsiblePane(title, table);
		getCollapsiblePanes().add(colPane);
	}
	
	/**
	 * Adds a three-column section: the outer key's name, one hyphen-prefixed line per middle key,
	 * and the names of all innermost values. The third column is flattened across all middle keys,
	 * so its lines match the middle column line for line only when each middle map holds exactly
	 * one value. For middle keys M1 {x, y} and M2 {z}, the middle cell shows two lines and the
	 * third shows three.
	 */
	public void addGMAOComplexMap(String title, String leftTitle, String rightTitle1, String rightTitle2, Map<GMAOObject, Map<GMAOObject, Map<String, GMAOObject>>> map){
		DefaultTableModel model = buildDefaultTableModel();
		model.setColumnIdentifiers(new String[]{leftTitle, rightTitle1, rightTitle2});
		CellStyleTable table = buildCellStyleTable(model);
		if (A3DUtils.mapNotNullOrEmpty(map)){
			for (Entry<GMAOObject, Map<GMAOObject, Map<String, GMAOObject>>> entryMap : map.entrySet()) {
				StringBuilder	sbLeft = new StringBuilder("<html>".intern());
				sbLeft.append(entryMap.getKey().getName());
				sbLeft.append("</html>".intern());
				final StringBuilder sbLeft2 = new StringBuilder("<html>".intern());
				// Starts as an empty html cell, so an outer key with an empty map still gets a row.
				StringBuilder sbRight2 = new StringBuilder("<html>".intern());
				for (Entry<GMAOObject, Map<String, GMAOObject>> entryMap2 : entryMap.getValue().entrySet()) {
					sbLeft2.append("&#45;".intern()+" "+entryMap2.getKey().getName());
					sbLeft2.append("<br/>".intern());
					// The values of every middle key reach the third column, in iteration order.
					for (GMAOObject annVal : entryMap2.getValue().values()) {
						sbRight2.append(annVal.getName()+"<br/>".intern());
					}
				}
				sbRight2.append("</html>".intern());
				sbLeft2.append("</html>".intern());
				model.addRow(new String[]{sbLeft.toString(), sbLeft2.toString(), sbRight2.toString()});
			}
		}
		model.fireTableDataChanged();
		CollapsiblePane colPane = buildCollapsiblePane(title, table);
		getCollapsiblePanes().add(colPane);
	}

	/**
	 * Unlike the map sections, the whole list goes into a single row with one cell, one line per
	 * object, and the hyphen entity has no space after it. A null or empty list leaves the table
	 * with only its header.
	 */
	public void addGMAOList(String title, String tabTitle, List<GMAOObject> list){
		/** On construit un tableau contenant libellé unique */
		DefaultTableModel model = buildDefaultTableModel();
		model.setColumnIdentifiers(new String[]{tabTitle});
		CellStyleTable table = buildCellStyleTable(model);
		if (A3DUtils.listNotNullOrEmpty(list)){
			StringBuilder sbRight = new StringBuilder("<html>".intern());
			for (GMAOObject pt : list) {
				sbRight.append("&#45;".intern()+pt.getName()+"<br/>".intern());
			}
			sbRight.append("</html>".intern());
			model.addRow(new String[]{sbRight.toString()});
		}
		CollapsiblePane colPane = buildCollapsiblePane(title, table);
		getCollapsiblePanes().add(colPane);
	}

	/**
	 * Row auto-resizing lets a row grow to fit a multi-line HTML cell. With selection and column
	 * dragging turned off, the table can only be read.
	 */
	private CellStyleTable buildCellStyleTable(DefaultTableModel model){
		CellStyleTable res = new CellStyleTable();
		res.getTableHeader().setReorderingAllowed(false);
		res.setRowAutoResizes(true);
		res.setRowSelectionAllowed(false);
		res.setColumnSelectionAllowed(false);
		res.setFillsViewportHeight(false);
		res.setPreferredScrollableViewportSize(new Dimension(200, 200));
		res.setModel(model);
		return res;
	}
	
	/**
	 * Every cell reports itself as not editable, so the table never starts an editor on any cell.
	 */
	private DefaultTableModel buildDefaultTableModel(){
		DefaultTableModel res = new DefaultTableModel(){
			private static final long serialVersionUID = 1L;
			
			@Override
			public boolean isCellEditable(int row, int col) {return false;}
		};
		return res;
	}
	
	private CollapsiblePane buildCollapsiblePane(String title, Component component){
		CollapsiblePane res = new CollapsiblePane(title);
		JPanel pane = new JPanel();
		pane.setLayout(new BorderLayout());
		RowStripeTableStyleProvider cellStyle = new RowStripeTableStyleProvider();
		// A step count of 1 makes the expand or collapse animation run in a single step.
		res.setSteps(1);
		// The header tint comes from the first alternate stripe color of a row-stripe provider.
		// Passing it through getRGB into new Color gives a plain opaque Color, since that
		// constructor ignores the alpha bits.
		res.setBackground(new Color(ColorUtils.getDerivedColor(cellStyle.getAlternativeBackgroundColors()[0], 0.47f).getRGB()));
		res.setOpaque(true);
		JScrollPane scroll = buildJScrollPane(component);
		pane.add(scroll, BorderLayout.CENTER);
		res.setContentPane(pane);
		res.setContentAreaFilled(true);
		return res;
	}
	
	private JScrollPane buildJScrollPane(Component component){
		return new FitScrollPane(component);
	}

	
}
