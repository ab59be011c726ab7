/*
 * Draws a one-line rights section header that, when clicked, places an A3DRightsSectionGlassPane
 * on the window's root glass pane just below the header's position, at most WD_HEIGHT pixels tall.
 * The isExpanded flag is the shared state: expandGlassPane sets it, collapseGlassPane clears it,
 * and toggleExpandButton, the mouse adapter and adjustEnumFieldSizeAndPosition all branch on it.
 * The pane registers itself as its own hierarchy, component, ancestor and key listener through the
 * A3DAutoClosePanel base. It overrides that base class's hooks to open, close and reposition the
 * dropped panel and to supply the panel and the table as the popup and data source. Data is loaded
 * into the dropped table's model with loadTableData. generateXmlSection then writes that table
 * under the attachment node.
 */
package net.torlatix.bdc.graphics.components;

import com.jidesoft.swing.DefaultOverlayable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import net.torlatix.bdc.graphics.components.table.A3DRightsTableModel;
import net.torlatix.bdc.objects.base.ObjContext;
import net.torlatix.component.HtmlToolTipGenerator;
import net.torlatix.component.a3dfield.textfield.A3DTextArea;
import net.torlatix.component.combochoicepane.A3DAutoClosePanel;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;

import org.w3c.dom.Element;

public class A3DRightsSectionPane extends A3DAutoClosePanel
{

	private static final long serialVersionUID = 8070330344728166809L;
	private static final String CST_COL = "column";
	private static final String CST_ROW = "row";

	/**
	 * The largest height of the dropped panel, in pixels; it is reduced when the window's glass
	 * pane has less room below the header.
	 */
	protected static int WD_HEIGHT = 350;
	protected static int WD_WIDTH = 800;

	protected static ImageIcon expandIcon = new ImageIcon(A3DTextArea.class.getResource(ImgResources.F_TEXT_AREA_DOWN));
	protected static ImageIcon collapseIcon = new ImageIcon(A3DTextArea.class.getResource(ImgResources.F_TEXT_AREA_UP));

	//-------------------General 
	private JPanel containerPanel = null;

	//-------------------Components
	private A3DRightsSectionGlassPane rightsSectionGlassPane; ;
	protected JLabel expandLabel;
	protected JLabel infoLabel;
	//managing state 
	private boolean isExpanded;
	//mouse listners
	private MouseAdapter expandMseAdapter;
	//other
	private String actype;
	private Map<String, String> mapOfCleanFilters;
	/**
	 * The DOM parent that generateXmlSection appends to; while it is null, no XML is produced.
	 */
	private Element attachmentNode;

	//+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+**
	// Starting of costomers components
	//+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+**

	protected Collection<JComponent> ownCompoEvents;

	public A3DRightsSectionPane(JPanel containerPanel, String labelTxt, String actType, Map<String, String> mapOfCleanFilters)
	{
		// These fields must be set before getRightsSectionGlassPane first runs (reached below),
		// because it reads the act type and the filter map when it builds the table model.
		setActype(actType);
		setMapOfCleanFilters(mapOfCleanFilters);
		setContainerPanel(containerPanel);
		setLayout(new GridBagLayout());
		// A 22-pixel preferred height keeps the collapsed section to one row while the layout may
		// still stretch its width.
		restoreDefaultBorder();
		setBackground(new Color(219, 219, 219));
		setPreferredSize(new Dimension(300, 22));
		add(getExpandLabel(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST, 0.0, 0.0));
		add(getLabelOverlayContainer(), A3DUtils.createGridBagConstraint(1, 0, 0, 5, 0, 5, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST, 1.0,
				0.0));
		// Set before the dropped panel is first created, so that panel already starts with the
		// same text; the next line sets it again explicitly.
		getInfoLabel().setText(labelTxt);
		//
		getRightsSectionGlassPane().getInfoLabel().setText(labelTxt);
		//
		addMouseListener(getExpandMseAdapter());
		//add hierarchy listener
		addHierarchyListener(this);
		addComponentListener(this);
		addAncestorListener(this);
		addKeyListener(this);
		//set the default focus on subcompoenent
		setParentDefaultFocus(this);
	}

	/**
	 * 
	 * @param containerPanel
	 * @param attachElement
	 * @param labelTxt
	 * @param actType
	 * @param mapOfCleanFilters
	 */
	public A3DRightsSectionPane(JPanel containerPanel, Element attachElement, String labelTxt, String actType, Map<String, String> mapOfCleanFilters)
	{
		this(containerPanel, labelTxt, actType, mapOfCleanFilters);
		// Set after the main constructor finishes; until then generateXmlSection would return null
		// without writing anything.
		setAttachmentNode(attachElement);
	}

	@Override
	protected void restoreDefaultBorder()
	{
		setBorder(BorderFactory.createLineBorder(Color.WHITE));
	}

	/**
	 * Appends one node per table row to the attachment node:
	 * <contexte>
	 * <column name="...">
	 * <row>...</row>
	 * </column>
	 * </contexte>
	 */
	public Element generateXmlSection()
	{
		// For each table row, one contexte element is written, holding one column element per
		// model column with the column name as its name attribute. Each cell is split on line
		// breaks, one row element per line. Example: a cell "read\nwrite" gives two row children,
		// and a cell "read\n" gives one because split drops trailing empty strings. Every cell
		// must be a non-null String: another type fails the cast, and null fails on split.
		if (getAttachmentNode() != null)
		{
			//
			TableModel tblModel = getRightsSectionGlassPane().getDataModel();
			for (int i = 0; i < tblModel.getRowCount(); i++)
			{
				// appendChild returns the node it appended, so the cast gives the new contexte
				// element to fill in.
				Element ctxNode = (Element) getAttachmentNode()
						.appendChild(getAttachmentNode().getOwnerDocument().createElement("contexte"));
				//
				Element columnNode = null;
				for (int j = 0; j < tblModel.getColumnCount(); j++)
				{
					columnNode = getAttachmentNode().getOwnerDocument().createElement(CST_COL);
					columnNode.setAttribute("name", tblModel.getColumnName(j));
					//
					String data = (String) tblModel.getValueAt(i, j);
					String[] rows = data.split("\n");
					for (String row : rows)
					{
						Element rowNode = getAttachmentNode().getOwnerDocument().createElement(CST_ROW);
						rowNode.setTextContent(row);
						columnNode.appendChild(rowNode);
					}
					ctxNode.appendChild(columnNode);
				}
			}
		}
		// Returns the attachment node itself, with the new children added, or null when no node is
		// set.
		return getAttachmentNode();
	}

	//--------------------------------------------- 
	//  Open / Close Methodes 
	//---------------------------------------------	

	/**
	 * adjust the glass pane size and position according to the panel size and position
	 */
	private void adjustEnumFieldSizeAndPosition()
	{
		//	
		if (isExpanded && getContainerPanel() != null && !getContainerPanel().isShowing())
		{
			collapseGlassPane();
		}
		//
		if (isExpanded && getContainerPanel() != null && getContainerPanel().getParent() != null)
		{
			// Converts the header's top-left corner from container coordinates to the container's
			// parent. getBounds is treated as relative to the container, so the header is expected
			// to be its direct child. A negative y means the header has scrolled above the visible
			// top, so the panel is closed.
			Point compLocation = SwingUtilities.convertPoint(getContainerPanel(), new Point(getBounds().x, getBounds().y),
					getContainerPanel().getParent());
			//
			if (compLocation.y < 0)
			{
				collapseGlassPane();
			}
		}
		//
		if (isExpanded && getContainerPanel().getRootPane() != null)
		{
			// Reached only while still expanded and while the container still has a root pane.
			JPanel glass = (JPanel) getContainerPanel().getRootPane().getGlassPane();
			Dimension glassSize = glass.getSize();
			Rectangle compRect = getBounds();
			//
			Point compLocationInGlass = SwingUtilities.convertPoint(getContainerPanel(), new Point(compRect.x, compRect.y), glass);
			Point compLocationInContainer;
			Dimension containerSize;
			//
			if (getContainerPanel().getParent() != null && getContainerPanel().getParent() instanceof JViewport)
			{
				compLocationInContainer = SwingUtilities.convertPoint(getContainerPanel(), new Point(compRect.x, compRect.y), getContainerPanel()
						.getParent().getParent());
				containerSize = getContainerPanel().getParent().getSize();
			}
			else
			{
				compLocationInContainer = SwingUtilities.convertPoint(getContainerPanel(), new Point(compRect.x, compRect.y), getContainerPanel()
						.getParent());
				containerSize = getContainerPanel().getSize();
			}
			int boxHeight = WD_HEIGHT;
			//

			if (compLocationInGlass.y + boxHeight > glassSize.height)
			{
				//
				if (containerSize.height - compLocationInContainer.y > 0)
				{
					//set the height on what's left in glass
					getRightsSectionGlassPane().setBounds(compLocationInGlass.x, compLocationInGlass.y, (int) getBounds().getWidth(),
							glassSize.height - compLocationInGlass.y);
				}
				else
				{
					collapseGlassPane();
				}
			}
			else
			{
				getRightsSectionGlassPane().setBounds(compLocationInGlass.x, compLocationInGlass.y, (int) getBounds().getWidth(), boxHeight);
			}
			//
			getRightsSectionGlassPane().revalidate();
			getRightsSectionGlassPane().repaint();
		}
	}

	public void expandGlassPane()
	{

		//
		JPanel glass = (JPanel) getContainerPanel().getRootPane().getGlassPane();
		// A second call while already expanded skips the placement and only refreshes the icon and
		// overlays.
		if (!isExpanded)
		{
			//force glassPane layout to null
			glass.setLayout(null);
			glass.removeAll();
			Dimension glassSize = glass.getSize();
			Rectangle compRect = getBounds();
			//
			int boxHeight = WD_HEIGHT;
			//
			Point compLocation = SwingUtilities.convertPoint(getContainerPanel(), new Point(compRect.x, compRect.y), glass);
			//
			if (compLocation.y + boxHeight > glassSize.height)
			{
				//set the height on what's left in glass
				getRightsSectionGlassPane().setBounds(compLocation.x, compLocation.y, (int) getBounds().getWidth(), glassSize.height - compLocation.y);
			}
			else
			{
				getRightsSectionGlassPane().setBounds(compLocation.x, compLocation.y, (int) getBounds().getWidth(), boxHeight);
			}
			//
			glass.add(getRightsSectionGlassPane());
			isExpanded = true;

			//
			glass.setVisible(true);

			getRightsSectionGlassPane().requestFocus();
		}
		//
		toggleExpandButton(isExpanded);
		//
		toggleOverlayComponents(false);
	}

	public void collapseGlassPane()
	{

		//close component
		if (getContainerPanel().getRootPane() != null)
		{
			JPanel glass = (JPanel) getContainerPanel().getRootPane().getGlassPane();
			//
			if (isExpanded)
			{
				// Removes every child of the glass pane, not just this panel, and hides it.
				glass.removeAll();
				glass.setVisible(false);
				isExpanded = false;
				//
				revalidate();
				repaint();
			}
			// Runs even when the panel was already collapsed, so the icon and overlays are always
			// brought back to the collapsed state.
			toggleExpandButton(isExpanded);
			//
			toggleOverlayComponents(true);
		}
	}

	/**
	 * 
	 * @param state
	 */
	private void toggleExpandButton(boolean state)
	{
		// false shows the down icon with the "view rights" tooltip; true shows the up icon with
		// the "collapse" tooltip.
		if (!state)
		{
			getExpandLabel().setIcon(expandIcon);
			getExpandLabel().setToolTipText(
					HtmlToolTipGenerator.getHtmlToolTip("Cliquez pour visualiser les droits", "Information", getClass()
							.getResource(ImgResources.I_FOLDER_GREEN).toString()));
		}
		else
		{
			getExpandLabel().setIcon(collapseIcon);
			getExpandLabel().setToolTipText(
					HtmlToolTipGenerator.getHtmlToolTip("Cliquez réduire le champ", "Information", getClass()
							.getResource(ImgResources.I_FOLDER_GREEN).toString()));
		}
	}

	//--------------------------------------------- 
	//  Loading Data 
	//---------------------------------------------	

	/**
	 * 
	 * @param lstCtx
	 */
	public void loadTableData(List<ObjContext> lstCtx)
	{
		((A3DRightsTableModel) getRightsSectionGlassPane().getDataModel()).setLstContext(lstCtx);
	}

	//--------------------------------------------- 
	//  Getters / Setters 
	//---------------------------------------------	

	/**
	 * @return
	 */
	public Element getAttachmentNode()
	{
		return attachmentNode;
	}

	/**
	 * @param attachmentNode
	 */
	public void setAttachmentNode(Element attachmentNode)
	{
		this.attachmentNode = attachmentNode;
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

	private JPanel getContainerPanel()
	{
		return containerPanel;
	}

	/**
	 * This method initializes rightsSectionGlassPane
	 * 
	 * @return A3DRightsSectionGlassPane
	 */
	private A3DRightsSectionGlassPane getRightsSectionGlassPane()
	{
		// Built once and reused. Passing the same mouse adapter makes clicks on the dropped header
		// toggle this section, and the table gets this pane as its focus listener.
		if (rightsSectionGlassPane == null)
		{
			rightsSectionGlassPane = new A3DRightsSectionGlassPane(getExpandMseAdapter(), getInfoLabel().getText(), getActype(), getMapOfCleanFilters());
			//
			rightsSectionGlassPane.getDataTable().addFocusListener(this);
			//
		}
		return rightsSectionGlassPane;
	}

	public JLabel getInfoLabel()
	{
		if (infoLabel == null)
		{
			infoLabel = new JLabel();
			infoLabel.setForeground(Color.black);
			//add mouse listener
			infoLabel.addMouseListener(getExpandMseAdapter());
		}
		return infoLabel;
	}

	@Override
	public DefaultOverlayable getLabelOverlayContainer()
	{
		if (labelOverlayContainer == null)
		{
			labelOverlayContainer = new DefaultOverlayable(getInfoLabel());
			labelOverlayContainer.setOverlayLocationInsets(new Insets(5, 0, 5, 0));
			labelOverlayContainer.setOpaque(false);
			labelOverlayContainer.addMouseListener(getExpandMseAdapter());
		}
		return labelOverlayContainer;
	}

	@Override
	public Collection<JComponent> getOwnMouseEventComponent()
	{
		// Filled once on first call; components that are replaced later are not picked up.
		if (ownCompoEvents == null)
		{
			ownCompoEvents = new HashSet<>();
			ownCompoEvents.add(getExpandLabel());
			ownCompoEvents.add(getLabelOverlayContainer());
			ownCompoEvents.add(getInfoLabel());
			ownCompoEvents.add(getRightsSectionGlassPane());
			ownCompoEvents.add(getRightsSectionGlassPane().getInfoLabel());
		}
		return ownCompoEvents;
	}

	public JLabel getExpandLabel()
	{
		if (expandLabel == null)
		{
			expandLabel = new JLabel(expandIcon);
			//
			expandLabel.setToolTipText(HtmlToolTipGenerator.getHtmlToolTip("Cliquez pour visualiser les droits", "Information",
					getClass().getResource(ImgResources.I_FOLDER_GREEN).toString()));
			expandLabel.addMouseListener(getExpandMseAdapter());
		}
		return expandLabel;
	}

	/**
	 * @return the expandMseAdapter
	 */
	private MouseAdapter getExpandMseAdapter()
	{
		//
		if (expandMseAdapter == null)
		{
			// One adapter is shared by the header, its labels, the overlay and the dropped panel's
			// labels, so a click on any of them flips the expanded state.
			expandMseAdapter = new MouseAdapter()
			{

				@Override
				public void mouseClicked(MouseEvent e)
				{
					if (!isExpanded)
					{
						expandGlassPane();
					}
					else
					{
						collapseGlassPane();
					}
				}
			};
		}
		return expandMseAdapter;
	}

	private void setContainerPanel(JPanel containerPanel)
	{
		this.containerPanel = containerPanel;
		//
		JRootPane rootPane = containerPanel != null ? SwingUtilities.getRootPane(containerPanel) : null;
		if (this.containerPanel != null && rootPane != null)
		{
			rootPane.addComponentListener(this);
			rootPane.addAncestorListener(this);
		}
	}

	@Override
	public Object getDataSourceComponent()
	{
		return getRightsSectionGlassPane().getDataTable();
	}

	@Override
	public void closePopup(FocusEvent e)
	{
		// Collapses first, then re-enables the base class's focus listening.
		collapseGlassPane();
		setFocusListenerEnabled(true);
	}

	//--------------------------------------------- 
	/**
	 * implement {@link A3DAutoClosePanel#openPopup()}
	 */
	//---------------------------------------------
	@Override
	public void openPopup()
	{
		expandGlassPane();
	}

	/**
	 * Must return the panel that will be displayed on focus.
	 */
	@Override
	public JPanel getPopupPanel()
	{
		return getRightsSectionGlassPane();
	}

	@Override
	protected void adjustPanelSizeAndPosition()
	{
		adjustEnumFieldSizeAndPosition();
	}

	@Override
	public void keyTyped(KeyEvent e)
	{
	}

	@Override
	public void keyReleased(KeyEvent e)
	{
	}

	@Override
	public void keyPressed(KeyEvent e)
	{
		// Only Enter or Escape, and only while this header itself holds focus, collapses the
		// section; every key is still passed on to the base class.
		if (isFocusOwner() && (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_ESCAPE))
		{
			collapseGlassPane();
		}
		super.keyPressed(e);
	}
}
