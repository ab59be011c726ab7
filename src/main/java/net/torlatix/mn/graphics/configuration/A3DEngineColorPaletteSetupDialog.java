package net.torlatix.mn.graphics.configuration;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.nodes.IGTPObjectTypeNode;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.A3DEngineColorPanel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.interfaces.IA3DEngineColorTableModelObserver;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.interfaces.IA3DEngineColorTablePanelEvent;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.model.A3DEngineColorTableModel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.typetablepanel.A3DAbstractColorTablePanel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.typetablepanel.A3DEngineColorTablePanelFactory;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class A3DEngineColorPaletteSetupDialog extends A3DGenericMNSetupDialog implements IA3DEngineColorTableModelObserver,
IA3DEngineColorTablePanelEvent {

	private static final long						serialVersionUID	= -3024485607496385833L;

	private JideTabbedPane							tabbedPane;
	private Map<String, A3DAbstractColorTablePanel>	createdPanels;

	private Document								loadedXmlPalettes;
	private Document								firstInitXmlPalettes;
	private boolean									setupModified		= false;

	public A3DEngineColorPaletteSetupDialog() {
		super(DeskTopFrame.getInstance(), Resources.getString("net.torlatix.mn.graphics.configuration.A3DEngineColorPaletteSetupDialog.title"), true);
	}

	/**
	 * Generate the panels with values loaded from the XML or initials values if there is nothing loaded
	 */

	public void generatePanels() {
		Document xmlPalette = null;
		if (getXmlParameters().getElementsByTagName("ENGINE_TYPE").getLength() != 0) {
			xmlPalette = getXmlParameters();
		}
		// First launch, no XML in A3DEngineColorTablePanel, defaults color displayed
		else {
			// No ENGINE_TYPE element means nothing was saved yet; the built-in palettes are shown
			// and flagged as modified so OK can save them straight away.
			xmlPalette = getFirstInitXmlPalettes();
			setupModified = true;
			getA3dValidationButtonsPanel().setOKButtonEnabled(true);
		}
		NodeList lstEntityNodes = null;
		Element eltType = null;
		String type = null;
		NodeList lstTypeNodes = xmlPalette.getElementsByTagName("ENGINE_TYPE");
		if (lstTypeNodes != null) {
			Node child = null;
			for (int i = 0; i < lstTypeNodes.getLength(); i++) {
				child = lstTypeNodes.item(i);
				if (child != null) {
					type = A3DXMLUtils.getAttributeValueFromNode(child, "VALUE");
					eltType = (Element) child;
					lstEntityNodes = eltType.getElementsByTagName("ENGINE_ENTITY");

					// One tab and one map entry per ENGINE_TYPE VALUE; a repeated VALUE adds a
					// second tab but replaces the first map entry, so only the last panel is
					// exported on OK.
					A3DAbstractColorTablePanel colorPanel = A3DEngineColorTablePanelFactory.getColorPanelFactory().createColorPanelFromSetUp(type, lstEntityNodes);
					// Registering as observer is what sets setupModified when a row is edited.
					colorPanel.getColorTableModel().addObserver(this);
					getTabbedPane().addTab(type, ImgResources.getImageIcon(A3DEngineColorPanel.getrepresentationTypeIconName(type)), colorPanel);
					getCreatedPanel().put(type, colorPanel);
					colorPanel.setMyIA3DEngineColorTablePanelEvent(this);
					// Adopts whichever document the panels were built from, so the first-launch
					// defaults become the parameters saved by OK.
					xmlParameters = xmlPalette;
				}
			}
		}
	}

	/**
	 * unused methods : implementation to satisfy abstract methods
	 */

	@Override
	protected CollapsiblePane getLowerCollapsePane() {
		return null;
	}

	@Override
	protected CollapsiblePane getUpperCollapsePane() {
		return null;
	}

	@Override
	protected void setRightSideEnabled(boolean b) {

	}

	@Override
	protected void cleanComponentSelectionValues() {

	}

	@Override
	protected void saveCurrentNodeHistoric(A3DXMLTreeNode cNode) {

	}

	@Override
	protected boolean checkPendingModifications(A3DXMLTreeNode cNode) {
		return false;
	}

	@Override
	protected void loadParameters(IGTPObjectTypeNode cObjType) {

	}

	@Override
	protected Document saveParametersIntoXml(A3DXMLTreeNode nSel) {
		return null;
	}

	@Override
	protected void initUi() {

		// Closing goes through windowClosing, which routes to the cancel confirmation.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setPreferredSize(new Dimension(500, 600));
		setLayout(new GridBagLayout());

		add(getCentralVerticalSplitPane(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 2, 0, 1, 1.0d, 1.0d));

		add(getA3dValidationButtonsPanel(), A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, 2, 1.0d, 0.0d));

		// Set before the buttons panel is shown so informUser does not react to a leftover RESET
		// state.
		currentSetupState = SetupState.NORMAL;
		getA3dValidationButtonsPanel().setCancelButtonVisible(true);
		pack();
		setLocationRelativeTo(getOwner());
	}

	/**
	 * Redefinition of the method called when the 'OK' button is clicked. XML document is built from the A3DEngineColorTableModel of each color table panel, then kept
	 * as the parameters to save
	 */

	@Override
	public void onOkButtonEvent() {
		Document xmlToSave = null;
		// Test if informations in the panels have been modified
		if (isSetupModified() && !getCreatedPanel().isEmpty()) {
			for (Map.Entry<String, A3DAbstractColorTablePanel> cEntry : getCreatedPanel().entrySet()) {
				if (cEntry.getValue().getColorTableModel() != null) {
					A3DEngineColorTableModel model = cEntry.getValue().getColorTableModel();
					// Each model appends to the document returned by the previous one; the first
					// call receives null.
					xmlToSave = model.exportToXml(xmlToSave);
				}
			}
			// With no panel model to export, the previous parameters are kept.
			if (xmlToSave != null) {
				xmlParameters = xmlToSave;
				currentSetupState = SetupState.NORMAL;
			}
		}
		// The dialog is hidden rather than disposed, so panels and state survive for the next
		// opening.
		getA3dValidationButtonsPanel().setOKButtonEnabled(false);
		setVisible(false);
		// Runs after setupModified is evaluated again; it is not cleared here, so the save
		// reminder still appears after OK.
		informUser();
	}

	/**
	 * Redefinition of the method called when the 'cancel' button is clicked. If setup has been modified, a confirmation windows pop up with either : load previously configured values
	 * on the panels, or don't do anything.
	 */

	@Override
	public void onCancelButtonEvent() {
		// Cleared first so informUser warns only for real modifications.
		currentSetupState = SetupState.NORMAL;
		if (isSetupModified()) {
			Object[] options = {"Oui", "Non"};
			String message = "<html>L'annulation du paramétrage entrainera l'annulation de toutes les modifications effectuées depuis la dernière sauvegarde.<br> Voulez-vous continuer ?";
			int confirmCancel = JOptionPane.showOptionDialog(this, message, "Annulation du paramétrage en cours", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, ImgResources.getImageIcon(ImgResources.I_WARNING), options, options[0]);
			if (confirmCancel == JOptionPane.YES_OPTION) {
				// Falls back to the current parameters when no palette was loaded.
				if (getLoadedXmlPalettes() != null) {
					xmlParameters = getLoadedXmlPalettes();
				}
				// Tabs are removed before rebuilding, otherwise generatePanels would append
				// duplicates; the panel map is only overwritten by key.
				getTabbedPane().removeAll();
				generatePanels();
				getA3dValidationButtonsPanel().setCancelButtonEnabled(false);
				getA3dValidationButtonsPanel().setOKButtonEnabled(false);
				// Cleared after generatePanels, which sets it back to true on the first-launch
				// path.
				setupModified = false;
				setVisible(false);
				informUser();
			}
		}
		else {
			setVisible(false);
			informUser();
		}
	}

	/**
	 * Method to warn the user if he must save changed parameters
	 */

	@Override
	protected void informUser() {
		if (isSetupModified() || currentSetupState == SetupState.RESET) {
			A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Sauvegardez le paramétrage pour appliquer les modifications.");
		}
	}

	/**
	 * On cancel event when the user click on the cross
	 */

	@Override
	public void windowClosing(WindowEvent e) {
		onCancelButtonEvent();
	}

	@Override
	protected JideSplitPane getCentralVerticalSplitPane() {
		if (centralVerticalSplitPane == null) {
			// Orientation 1 is passed to JideSplitPane as is; the tabbed pane is its only child.
			centralVerticalSplitPane = new JideSplitPane(1);
			centralVerticalSplitPane.add(getTabbedPane(), "vary");
		}
		return centralVerticalSplitPane;
	}

	/**
	 * Redefinition of the buttons panel : OK and cancel buttons disabled and cancel button hidden by default, clicks are forwarded to this dialog
	 */

	@Override
	protected A3DValidationButtonsPanel getA3dValidationButtonsPanel() {
		if (a3dValidationButtonsPanel == null) {
			a3dValidationButtonsPanel = new A3DValidationButtonsPanel();
			a3dValidationButtonsPanel.addMyA3DValidationPanelEvent(this);
			a3dValidationButtonsPanel.setOKButtonEnabled(false);
			a3dValidationButtonsPanel.setCancelButtonEnabled(false);
			a3dValidationButtonsPanel.setCancelButtonVisible(false);

		}
		return a3dValidationButtonsPanel;
	}

	/**
	 * @return the tabbedPane
	 */

	public JideTabbedPane getTabbedPane() {
		if (tabbedPane == null) {
			tabbedPane = new JideTabbedPane();
		}
		return tabbedPane;
	}

	/**
	 * @return the created panels
	 */

	public Map<String, A3DAbstractColorTablePanel> getCreatedPanel() {
		if (createdPanels == null) {
			createdPanels = new HashMap<String, A3DAbstractColorTablePanel>();
		}
		return createdPanels;
	}

	/**
	 * @return the loadedXmlPalettes
	 */

	public Document getLoadedXmlPalettes() {
		return loadedXmlPalettes;
	}

	/**
	 * @param loadedXmlPalettes
	 *            the loadedXmlPalettes to set
	 */

	public void setLoadedXmlPalettes(Document loadedXmlPalettes) {
		this.loadedXmlPalettes = loadedXmlPalettes;
	}

	/**
	 * @return the initXmlPalettes
	 */

	public Document getFirstInitXmlPalettes() {
		// Built once and cached; later calls return the same document, so edits made to it
		// persist.
		if (firstInitXmlPalettes == null) {
			A3DEngineColorTableModel model = null;
			model = A3DEngineColorTableModel.getInitDWGPalette();
			// Order DWG, DGN, IFC fixes the order of ENGINE_TYPE elements and thus of the tabs on
			// first launch.
			firstInitXmlPalettes = model.exportToXml(firstInitXmlPalettes);

			model = A3DEngineColorTableModel.getInitDGNPalette();
			firstInitXmlPalettes = model.exportToXml(firstInitXmlPalettes);

			model = A3DEngineColorTableModel.getInitIFCPalette();
			firstInitXmlPalettes = model.exportToXml(firstInitXmlPalettes);
		}
		return firstInitXmlPalettes;
	}

	/**
	 * @return the setupModified
	 */
	public boolean isSetupModified() {
		return setupModified;
	}

	/**
	 * Set the setup as modified and enable the OK and Cancel buttons
	 */

	/**
	 * @see net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.interfaces.IA3DEngineColorTableModelObserver#onRowModified()
	 */
	@Override
	public void onRowModified() {
		// Called by each panel's table model on every row edit; enables both buttons.
		setupModified = true;
		getA3dValidationButtonsPanel().setOKButtonEnabled(true);
		getA3dValidationButtonsPanel().setCancelButtonEnabled(true);
	}

	/**
	 * unused methods
	 */

	public void onGetSetupColorsEvent() {

	}

	@Override
	public void onGetInitColorsEvent() {

	}

	/**
	 * Actions done when the reset button on a panel is clicked. A confirmation dialog box shows up with the ok button on YES. The model's data used to fill the table are then changed
	 * according to the panel's type, then set as modified.
	 */

	@Override
	public void onReinitColorsEvent() {
		Component comp = getTabbedPane().getSelectedComponent();
		// Only acts on the selected tab, so the reset applies to the visible palette.
		if (comp != null && comp instanceof A3DAbstractColorTablePanel) {

			A3DAbstractColorTablePanel colorTable = (A3DAbstractColorTablePanel) comp;
			// Upper-cased for display; palette matching below is case-insensitive. A type other
			// than DGN, DWG or IFC keeps its data yet is still marked modified.
			String type = colorTable.getTypePanel().toUpperCase();
			Object[] options = {"Oui", "Non"};
			String message = "<html>Etes-vous sûr de vouloir réinitialiser la palette de couleur " + type + " ?";
			int confirmReset = JOptionPane.showOptionDialog(this, message, "Réinitialisation de la palette " + type, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, ImgResources.getImageIcon(ImgResources.I_WARNING), options, options[0]);
			// If click on ok
			if (confirmReset == JOptionPane.YES_OPTION) {
				if (type.equalsIgnoreCase("dgn")) {
					colorTable.changeColorDataModel(A3DEngineColorTableModel.getInitDGNPalette());
				}
				else if (type.equalsIgnoreCase("dwg")) {
					colorTable.changeColorDataModel(A3DEngineColorTableModel.getInitDWGPalette());
				}
				else if (type.equalsIgnoreCase("ifc")) {
					colorTable.changeColorDataModel(A3DEngineColorTableModel.getInitIFCPalette());
				}
				setupModified = true;
				getA3dValidationButtonsPanel().setCancelButtonEnabled(true);
				getA3dValidationButtonsPanel().setOKButtonEnabled(true);
			}
		}

	}
}
