/*
 * Builds the drop-down panel that appears when a rights section is expanded: a header row with a
 * collapse icon and an info label, and below it a scrolling JideTable backed by an
 * A3DRightsTableModel. The mouse listener passed in by the owner is attached to both header
 * labels, so clicks on the dropped panel reach the owner's expand/collapse logic. The constructor
 * stores the act type, the clean-filter map and the listener before laying out components, because
 * the lazy getters read these fields when they first build the labels and the table model. Every
 * child component is created once on first access and reused afterwards.
 */
package net.torlatix.bdc.graphics.components;

import com.jidesoft.grid.JideTable;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import net.torlatix.bdc.graphics.components.table.A3DRightsTableModel;
import net.torlatix.bdc.graphics.components.table.A3DRightsTableRenderer;
import net.torlatix.component.HtmlToolTipGenerator;
import net.torlatix.component.a3dfield.textfield.A3DTextArea;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;

public class A3DRightsSectionGlassPane extends JPanel
{
	private static final long serialVersionUID = -347488297238683426L;

	/**
	 * Shared by all instances; loaded from a resource relative to A3DTextArea, so the icon file
	 * must resolve against that class's location.
	 */
	protected static ImageIcon collapseIcon = new ImageIcon(A3DTextArea.class.getResource(ImgResources.F_TEXT_AREA_UP));
	//+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+**
	// Starting of costoms A3DComponents
	//+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+**
	protected JLabel expandLabel;
	protected JLabel infoLabel;
	private JScrollPane glassScrollPane = null;
	private JideTable dataTable = null;
	protected A3DRightsTableModel dataModel = null;
	protected TableColumnModel dataColModel = null;
	private MouseListener mouseListener = null;
	private String actype = null;
	private Map<String, String> mapOfCleanFilters = null;

	/**
	 * 
	 * @param mouseListener
	 */
	public A3DRightsSectionGlassPane(MouseListener mouseListener, String infoLabelTxt, String actype, Map<String, String> mapOfCleanFilters)
	{
		// These three setters must run before the add calls below, which trigger the lazy getters.
		// If they ran later, the model would be built with null act type and filters, and the
		// labels would get no mouse listener.
		setActype(actype);
		setMapOfCleanFilters(mapOfCleanFilters);
		setMouseListener(mouseListener);
		//formating glassPane
		setOpaque(true);
		// A white line border and a light gray background, the same as the collapsed header in
		// A3DRightsSectionPane.
		setBorder(BorderFactory.createLineBorder(Color.WHITE));
		setBackground(new Color(219, 219, 219));
		setLayout(new GridBagLayout());
		//add each box to the glassPane
		add(getExpandLabel(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST, 0.0, 0.0,
				1, 1));
		//
		add(getInfoLabel(), A3DUtils.createGridBagConstraint(1, 0, 0, 5, 0, 5, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST, 1.0, 0.0,
				1, 1));
		//
		add(getGlassScrollPane(), A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, GridBagConstraints.BOTH, GridBagConstraints.NORTH, 1.0, 1.0,
				2, 1));
		// Set last because getInfoLabel only creates an empty label; the owner can later change
		// the text through the protected getter.
		getInfoLabel().setText(infoLabelTxt);
	}

	private Map<String, String> getMapOfCleanFilters()
	{
		return mapOfCleanFilters;
	}

	private void setMapOfCleanFilters(Map<String, String> mapOfCleanFilters)
	{
		this.mapOfCleanFilters = mapOfCleanFilters;
	}

	private String getActype()
	{
		return actype;
	}

	private void setActype(String actype)
	{
		this.actype = actype;
	}

	/**
	 * This method initializes expandLabel
	 * 
	 * @return javax.swing.JLabel
	 */
	protected JLabel getExpandLabel()
	{
		if (expandLabel == null)
		{
			expandLabel = new JLabel(collapseIcon);
			//
			expandLabel.setToolTipText(HtmlToolTipGenerator.getHtmlToolTip("Cliquez réduire le champ", "Information", getClass()
					.getResource(ImgResources.I_FOLDER_GREEN).toString()));
			// Clicking the collapse icon calls the owner's listener. If the listener is null, AWT
			// ignores the registration and the icon does nothing.
			expandLabel.addMouseListener(getMouseListener());
		}
		return expandLabel;
	}

	/**
	 * This method initializes infoLabel
	 * 
	 * @return javax.swing.JLabel
	 */
	protected JLabel getInfoLabel()
	{
		if (infoLabel == null)
		{
			infoLabel = new JLabel();
			//get the mouselistner from the owner
			infoLabel.addMouseListener(getMouseListener());
			//
			infoLabel.setForeground(Color.black);
		}
		return infoLabel;
	}

	protected TableColumnModel getDataColModel()
	{
		if (dataColModel == null)
		{
			dataColModel = new DefaultTableColumnModel();
		}
		return dataColModel;
	}

	protected TableModel getDataModel()
	{
		if (dataModel == null)
		{
			// Built once from the act type and filter map read at that moment; later changes to
			// those fields do not reach an existing model.
			dataModel = new A3DRightsTableModel(getActype(), getMapOfCleanFilters());
		}
		return dataModel;
	}

	/**
	 * 
	 * @param mouseListener
	 */
	private void setMouseListener(MouseListener mouseListener)
	{
		this.mouseListener = mouseListener;
	}

	private MouseListener getMouseListener()
	{
		return mouseListener;
	}

	/**
	 * This method initializes glassScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	protected JScrollPane getGlassScrollPane()
	{
		if (glassScrollPane == null)
		{
			// The table is created here through getDataTable, so asking for the scroll pane is
			// enough to build the whole table stack.
			glassScrollPane = new JScrollPane(getDataTable());
			glassScrollPane.setBorder(BorderFactory.createEmptyBorder());

		}
		return glassScrollPane;
	}

	/**
	 * This method initializes dataTable
	 * 
	 * @return javax.swing.JTable
	 */
	protected JTable getDataTable()
	{
		if (dataTable == null)
		{

			dataTable = new JideTable(getDataModel());
			// This renderer applies only to columns whose model class is String; columns of other
			// classes keep JideTable's defaults.
			dataTable.setDefaultRenderer(String.class, new A3DRightsTableRenderer());
			dataTable.setAutoscrolls(true);
			// Makes the table fill the viewport, so the table background covers the whole dropped
			// area even when there are few rows.
			dataTable.setFillsViewportHeight(true);
			// Lets JideTable adjust row heights to their content, which matters for cells holding
			// several lines of text.
			dataTable.setRowAutoResizes(true);

			dataTable.setBackground(new Color(211, 226, 248));
			dataTable.setForeground(new Color(30, 75, 135));

			//#define BACKGROUND_MAIN_COLOR   =0x00ffffff
			dataTable.setSelectionBackground(Color.WHITE);

			//#define FRONT_BODY_COLOR        =0x001e4b87
			dataTable.setSelectionForeground((new Color(30, 75, 135)));

		}
		return dataTable;
	}

}
