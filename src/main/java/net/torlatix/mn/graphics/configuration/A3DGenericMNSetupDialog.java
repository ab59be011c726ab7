/*
 * Base Swing dialog for editing per-object-type parameters. The left side is a checkbox tree of
 * the current workspace's view and object types, the right side holds two collapsible panes
 * supplied by subclasses, and the bottom holds validation, Close and Reset buttons. Checking an
 * object-type node locks the tree, enables the right side, asks the subclass to load that type's
 * parameters and records a history snapshot. OK or a confirmed prompt stores the edits through
 * saveParametersIntoXml, and Cancel discards them. Parameters live in the xmlParameters DOM,
 * seeded by initFilter or created empty by getXmlParameters. initUi runs inside this constructor,
 * so the overridden pane getters and setRightSideEnabled execute before any subclass field
 * initializers.
 */
package net.torlatix.mn.graphics.configuration;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;
import com.jidesoft.swing.JideSplitPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dmultistatescheckbox.objects.A3DSimpleCheckbox;
import net.torlatix.component.a3dxmltree.datamanager.A3DXMLTreeGenericDataManager;
import net.torlatix.component.a3dxmltree.editor.A3DXMLTreeGenericEditor;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorAdapter;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEvent;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.renderer.tree.A3DXMLTreeGenericRenderer;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.core.GMAORPDataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.A3DXMLTreeView;
import net.torlatix.gtp2.graphics.uimanager.GTPTreeLevelLoaderForViewsImpl;
import net.torlatix.gtp2.interfaces.nodes.IGTPObjectTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.mn.graphics.configuration.objects.A3DEngineSetupHistory;
import net.torlatix.rp.objects.setting.ReferentielPatrimoineConfiguration;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The dialog registers itself as listener for its validation panel, tree view, collapsible panes
 * and window events.
 */
public abstract class A3DGenericMNSetupDialog extends JDialog implements A3DValidationPanelEvent, A3DXMLTreeEvent,
		CollapsiblePaneListener, Observer, WindowListener {

	private static final long serialVersionUID = -6329498516609085117L;

	/**
	 * In createCollapsedLayout, HIGH gives a pane a vertical weight of 1.0 and LOW gives it 0.0,
	 * unless an equal split overrides both.
	 */
	protected static enum LayoutWeight {
		LOW, HIGH;
	}

	/**
	 * RESET is set only by manageResetSetup and stays until setCurrentSetupState changes it; while
	 * it holds, informUser shows its save reminder even with no pending parameters.
	 */
	public static enum SetupState {
		NORMAL, RESET;
	}

	private static final Logger logger = Logger.getLogger(A3DGenericMNSetupDialog.class);

	// View type defined panels
	private A3DXMLTreeView viewTypePanel;
	protected JideSplitPane centralVerticalSplitPane;
	protected CollapsiblePane upperCollapsePane;
	protected CollapsiblePane lowerCollapsePane;
	private JPanel rightContentPanel;
	protected A3DValidationButtonsPanel a3dValidationButtonsPanel;
	private A3DXMLTreeEditorAdapter myTreeEditorAdapter;
	/**
	 * Null until initFilter parses a ROOT string or getXmlParameters builds an empty document;
	 * initFilter and onCancelButtonEvent null it again.
	 */
	protected Document xmlParameters;
	/**
	 * Node whose parameters are being edited; set when an object-type checkbox is accepted and
	 * compared against each new selection.
	 */
	protected A3DXMLTreeNode currentModifiedNode;
	protected SetupState currentSetupState;

	// Map used to store temporary data
	private Map<A3DXMLTreeNode, A3DEngineSetupHistory> mapTreeNodeHistoric;
	/**
	 * This class only clears this map and tests it for emptiness in informUser, where any entry
	 * triggers the save reminder.
	 */
	private Map<A3DXMLTreeNode, A3DEngineSetupHistory> mapTreeNodeWillingParameters;

	/**
	 * Fetched for the current workspace on the first getRpDataConf call and kept afterwards.
	 */
	private ReferentielPatrimoineConfiguration rpDataConf;

	/**
	 * The window listener is registered after initUi, so closing is handled by windowClosing only
	 * once construction completes.
	 */
	public A3DGenericMNSetupDialog(final JFrame frameOwner, final String dialogTitle, final boolean modality) {
		super(frameOwner, dialogTitle, modality);
		initUi();
		addWindowListener(this);
	}

	/**
	 * Tree data must be loaded before layout, and pack must run before setLocationRelativeTo so
	 * the dialog has a size to centre.
	 */
	protected void initUi() {
		setPreferredSize(new Dimension(800, 600));
		setLayout(new GridBagLayout());

		add(getCentralVerticalSplitPane(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 2, 0, 1, 1.0, 1.0));
		add(getA3dValidationButtonsPanel(), A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, 2, 1.0, 0.0));

		// Default setup state
		currentSetupState = SetupState.NORMAL;

		loadViewTypeData();

		// With the last argument true, both panes receive a vertical weight of 0.5 regardless of
		// the two LayoutWeight values.
		createCollapsedLayout(LayoutWeight.HIGH, LayoutWeight.HIGH, true);

		// Deactivete right side controls
		setRightSideEnabled(false);

		pack();
		setLocationRelativeTo(getOwner());
	}

	public SetupState getCurrentSetupState() {
		return currentSetupState;
	}

	// Observer interface method
	public void update(Observable o, Object arg) {
	}

	protected abstract CollapsiblePane getLowerCollapsePane();

	protected abstract CollapsiblePane getUpperCollapsePane();

	protected abstract void setRightSideEnabled(final boolean isEnabled);

	protected abstract void cleanComponentSelectionValues();

	/**
	 * Called right after loadParameters when a checkbox is accepted, so the snapshot reflects
	 * freshly loaded values.
	 */
	protected abstract void saveCurrentNodeHistoric(final A3DXMLTreeNode object);

	/**
	 * Callers treat true as unsaved changes on the node: they block unlocking the tree and trigger
	 * the save prompt on selection change.
	 */
	protected abstract boolean checkPendingModifications(final A3DXMLTreeNode node);

	protected abstract void loadParameters(final IGTPObjectTypeNode objectType);

	/**
	 * Callers treat a null result as a failed save. OK then keeps the tree disabled, and a
	 * selection change reselects the edited node. The node can be null, for example after Reset
	 * followed by OK.
	 */
	protected abstract Document saveParametersIntoXml(final A3DXMLTreeNode node);

	/**
	 * The node and document are cleared before the emptiness test, so null or empty input leaves
	 * xmlParameters null and skips the tree and button reset below. A later getXmlParameters then
	 * builds a fresh ROOT document.
	 */
	public void initFilter(final String xmlValue) {

		try {
			currentModifiedNode = null;
			xmlParameters = null;

			if (!A3DStringUtils.stringNotNullOrEmpty(xmlValue)) {
				return;
			}

			// Reset left nomenclature panel
			getMapTreeNodeHistoric().clear();
			getMapTreeNodeWillingParameters().clear();
			getViewTypePanel().uncheckOpenedTreeNodes();
			getViewTypePanel().getA3DXMLTree().clearA3dXmlTreeNodeSelection();
			cleanComponentSelectionValues();
			getA3dValidationButtonsPanel().setCancelButtonEnabled(false);
			getA3dValidationButtonsPanel().setOKButtonEnabled(false);
			getViewTypePanel().setEnabled(true);
			setRightSideEnabled(false);

			// Only text containing ROOT is parsed; any other non-empty string leaves xmlParameters
			// null. The text is encoded as UTF-8 bytes before parsing.
			if (xmlValue.contains("ROOT")) {
				// External entities are not resolved
				final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// If the parser rejects a feature, the exception reaches the outer catch before
				// parsing, and xmlParameters stays null.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setExpandEntityReferences(false);
				xmlParameters = factory.newDocumentBuilder()
						.parse(new ByteArrayInputStream(xmlValue.getBytes("UTF-8")));
			}

		} catch (final Exception e) {
			e.printStackTrace();
			logger.error("Impossible de transformer la valeur d'attribut en XML", e);
		}
	}

	/**
	 * An enabled tree means no edit is in progress. The click is then accepted: other checks are
	 * cleared so only this node is checked, its parameters and history are loaded, OK is enabled
	 * and the tree is locked. With the tree locked, the click applies only when the node being
	 * edited has no pending changes. For example, checking A locks the tree, and unchecking A
	 * without changes unlocks it and disables the right side.
	 */
	protected void manageObjectTypeCheckBoxClic(final boolean checked, final A3DXMLTreeNode object) {

		if (getViewTypePanel().isEnabled()) {
			getViewTypePanel().uncheckOpenedTreeNodes();
			object.setChecked(checked);
			setRightSideEnabled(checked);
			currentModifiedNode = object;

			final ObjGenericItemObsCont tmpCn = object.getUserData();

			// Parameters are loaded only when the node's user data matches the object-type
			// interface; the history snapshot is taken either way.
			if ((tmpCn != null) && tmpCn.getMatchedClass().equals(IGTPObjectTypeNode.class)) {
				loadParameters((IGTPObjectTypeNode) tmpCn.getMatchedObject());
			}

			saveCurrentNodeHistoric(currentModifiedNode);
			getA3dValidationButtonsPanel().setOKButtonEnabled(true);
			getViewTypePanel().setEnabled(false);
		} else {
			if (!checkPendingModifications(currentModifiedNode)) {
				getViewTypePanel().setEnabled(true);
				setRightSideEnabled(false);
				object.setChecked(checked);
			}
		}

		// Refresh left panel
		getViewTypePanel().repaintPanel();
	}

	/**
	 * The adviser's context is switched to the workspace while the tree document is built and
	 * populated, then restored from the restoration point. Without a workspace the tree receives
	 * no document.
	 */
	protected void loadViewTypeData() {
		try {
			// Get the current workspace
			final IGTPWorkspace cWksp = DeskTopFrame.getCurrentWorkspace();
			final IA3DBdcAdviser adviser = A3DKnowledgeUserDataFactory.getDefaultAdviser();

			if (cWksp != null) {
				final UUID id = adviser.createRestorationPoint();
				adviser.updateCurrentContext((ObjGTPCore) cWksp);
				final Document doc = getViewTypePanel().buildDocument();
				// Populate Tree
				if (cWksp != null) {
					GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().loadAvaibleObjectsTypes(doc, cWksp);
				}
				getViewTypePanel().setDocument(doc);
				adviser.restoreContext(id);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	// ***********************************************************
	// ***
	// *** A3DValidationPanelEvent / A3DXMLTreeEvent methods
	// ***
	// ***********************************************************

	public void onCancelButtonEvent() {
		// The selection is captured first so it can be restored after the history walk below.
		final A3DXMLTreeNode cNode = getViewTypePanel().getSelectedNode();

		// Reset current modified node
		currentModifiedNode = null;
		xmlParameters = null;

		// Each node with a history entry is selected in turn. currentModifiedNode is nulled after
		// each selection so no selection handling treats a node as still being edited.
		for (final Map.Entry<A3DXMLTreeNode, A3DEngineSetupHistory> cHistory : getMapTreeNodeHistoric().entrySet()) {
			getViewTypePanel().getJXMLTree().setSelectionPath(new TreePath(cHistory.getKey().getPath()));
			currentModifiedNode = null;
		}

		getMapTreeNodeHistoric().clear();
		getMapTreeNodeWillingParameters().clear();

		// The captured selection is reselected last, so the user ends on the node they were
		// viewing.
		if (cNode != null) {
			getViewTypePanel().getJXMLTree().setSelectionPath(new TreePath(cNode.getPath()));
		}
		getA3dValidationButtonsPanel().setCancelButtonEnabled(false);
		getA3dValidationButtonsPanel().setOKButtonEnabled(false);
	}

	/**
	 * A successful save drops the node's history. The tree is re-enabled and the previous
	 * selection restored only on success; when the save returns null, the tree stays disabled on
	 * the current edit.
	 */
	public void onOkButtonEvent() {
		final Document res = saveParametersIntoXml(currentModifiedNode);
		if (res != null) {
			getMapTreeNodeHistoric().remove(currentModifiedNode);
		}

		final A3DXMLTreeNode cNode = getViewTypePanel().getSelectedNode();

		final A3DXMLTreeView leftTree = getViewTypePanel();
		leftTree.uncheckOpenedTreeNodes();
		leftTree.getA3DXMLTree().clearA3dXmlTreeNodeSelection();

		leftTree.setEnabled((res != null));
		if ((cNode != null) && (leftTree.isEnabled())) {
			leftTree.getJXMLTree().setSelectionPath(new TreePath(cNode.getPath()));
		}

		leftTree.repaintPanel();
	}

	/**
	 * The buttons and right side are reset first; the branches below re-enable them only when an
	 * unsaved edit is found.
	 */
	public void onTreeNodeSelected(Object selectedItem, TreePath currentPath) {
		final A3DXMLTreeNode nSel = (A3DXMLTreeNode) selectedItem;
		getA3dValidationButtonsPanel().setCancelButtonEnabled(false);
		getA3dValidationButtonsPanel().setOKButtonEnabled(false);
		setRightSideEnabled(false);

		// Check if a modification is pending or not
		boolean cleanPossible = true;
		// The prompt applies only when a different node is mid-edit and still has a history
		// snapshot.
		if ((currentModifiedNode != null) && (currentModifiedNode != nSel)
				&& (getMapTreeNodeHistoric().get(currentModifiedNode) != null)) {
			if (currentModifiedNode.isChecked()) {
				// Unsaved modifications
				if (checkPendingModifications(currentModifiedNode)) {
					getA3dValidationButtonsPanel().setOKButtonEnabled(true);
					getA3dValidationButtonsPanel().setCancelButtonEnabled(true);

					// Display dialog for saving ?
					final int n = JOptionPane.showConfirmDialog(OCUtils.getJFrame(this), Resources
							.getString("net.torlatix.mn.graphics.configuration.A3DMappingSetupDialog.pendingModif"),
							Resources.getString("net.torlatix.mn.graphics.configuration.A3DMappingSetupDialog.pendingModif.title"),
							JOptionPane.OK_CANCEL_OPTION);

					// Zero is JOptionPane.OK_OPTION. Cancel or closing the dialog returns another
					// value and discards the edits through onCancelButtonEvent.
					if (n == 0) {
						cleanPossible = saveParametersIntoXml(currentModifiedNode) != null;
					} else {
						// Discard pending modifications
						onCancelButtonEvent();
					}
				}
			} else {
				// Cleanup HashMap
				getMapTreeNodeHistoric().remove(currentModifiedNode);
			}
		}

		// The clean path drops the previous node's snapshot, loads parameters for the newly
		// selected object-type node and unlocks the tree.
		if (cleanPossible) {
			getViewTypePanel().uncheckOpenedTreeNodes();
			cleanComponentSelectionValues();

			// Clean current node starting point
			getMapTreeNodeHistoric().remove(currentModifiedNode);

			final ObjGenericItemObsCont tmpCn = ((A3DXMLTreeNode) selectedItem).getUserData();

			if ((tmpCn != null) && tmpCn.getMatchedClass().equals(IGTPObjectTypeNode.class)) {
				loadParameters((IGTPObjectTypeNode) tmpCn.getMatchedObject());
			}

			getViewTypePanel().setEnabled(true);
			getViewTypePanel().repaintPanel();
		} else {
			// This listener is detached while the edited node is reselected, so the programmatic
			// selection does not re-enter this method. The tree is then locked until the edit is
			// saved or cancelled.
			getViewTypePanel().removeMyA3DXMLTreeEvent(this);
			getViewTypePanel().getA3DXMLTree().clearA3dXmlTreeNodeSelection();
			getViewTypePanel().getJXMLTree().setSelectionPath(new TreePath(currentModifiedNode.getPath()));
			getViewTypePanel().setEnabled(false);
			getViewTypePanel().addMyA3DXMLTreeEvent(this);
		}
	}

	/**
	 * A view-type node's children are loaded into the tree document when the tree asks to load
	 * that node.
	 */
	public void onTreeNodeLoad(Object selectedItem, TreePath currentPath) {
		final ObjGenericItemObsCont tmpCn = ((A3DXMLTreeNode) selectedItem).getUserData();
		if ((tmpCn != null) && tmpCn.getMatchedClass().equals(IGTPViewType.class)) {
			GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().loadHierarchicalViewType(getViewTypePanel().getDocument(),
					(IGTPViewType) tmpCn.getMatchedObject());
		}
	}

	public void onTreeNodeWillExpand(Object selectedItem, TreePath currentPath) {

	}

	public void onTreeNodeWillCollapse(Object selectedItem, TreePath currentPath) {

	}

	/**
	 * Collapsing one pane expands the other and gives the open pane all the weight. For example,
	 * collapsing the upper pane yields upper 0.0 and lower 1.0.
	 */
	@Override
	public void paneCollapsed(CollapsiblePaneEvent event) {
		try {
			if (event.getSource().equals(getUpperCollapsePane())) {
				getLowerCollapsePane().setCollapsed(false);

				createCollapsedLayout(LayoutWeight.LOW, LayoutWeight.HIGH, false);
			} else {
				getUpperCollapsePane().setCollapsed(false);

				createCollapsedLayout(LayoutWeight.HIGH, LayoutWeight.LOW, false);
			}
		} catch (final Exception e) {
			e.printStackTrace();
			logger.error("Erreur de mise à jour graphique", e);
		}
	}

	@Override
	public void paneCollapsing(CollapsiblePaneEvent event) {

	}

	/**
	 * When the other pane is also expanded, the split is equal (0.5 each). Otherwise expanding the
	 * lower pane yields upper 1.0 and lower 0.0, and expanding the upper pane yields upper 0.0 and
	 * lower 1.0.
	 */
	@Override
	public void paneExpanded(CollapsiblePaneEvent event) {
		try {
			if (event.getSource().equals(getLowerCollapsePane())) {
				createCollapsedLayout(LayoutWeight.HIGH, LayoutWeight.LOW, getUpperCollapsePane().isExpanded());
			} else {
				createCollapsedLayout(LayoutWeight.LOW, LayoutWeight.HIGH, getLowerCollapsePane().isExpanded());
			}
		} catch (final Exception e) {
			e.printStackTrace();
			logger.error("Erreur de mise à jour graphique", e);
		}
	}

	@Override
	public void paneExpanding(CollapsiblePaneEvent event) {

	}

	/**
	 * All children are removed and both panes re-added, because the weights can only be changed by
	 * supplying new constraints. The equals flag overrides both weights with 0.5.
	 */
	protected void createCollapsedLayout(final LayoutWeight requetesWeight, final LayoutWeight mapFilesWeight, final boolean equals) {
		// Remove listeners to avoid infinite listener calls
		getUpperCollapsePane().removeCollapsiblePaneListener(this);
		getLowerCollapsePane().removeCollapsiblePaneListener(this);

		getRightContentPanel().removeAll();

		// Add upper collapse pane
		getRightContentPanel().add(
				getUpperCollapsePane(),
				A3DUtils.createGridBagConstraint(0, 0, 2, 2, 2, 2, 1, 10, 1.0, equals ? 0.5 : (requetesWeight == LayoutWeight.HIGH ? 1.0
						: 0.0)));
		// Add lower collapse pane
		getRightContentPanel().add(
				getLowerCollapsePane(),
				A3DUtils.createGridBagConstraint(0, 1, 0, 2, 0, 2, 1, 10, 1.0, equals ? 0.5
						: (mapFilesWeight == LayoutWeight.HIGH ? 1.0 : 0.0)));

		// Add listeners
		getUpperCollapsePane().addCollapsiblePaneListener(this);
		getLowerCollapsePane().addCollapsiblePaneListener(this);
	}

	/**
	 * onCancelButtonEvent clears both maps, so on closing, informUser fires only because of the
	 * RESET state.
	 */
	protected void manageResetSetup() {
		// Setup state is flagged as reset
		currentSetupState = SetupState.RESET;

		// Discard pending modifications
		onCancelButtonEvent();

		// Enable OK button so the reset can be validated
		getA3dValidationButtonsPanel().setOKButtonEnabled(true);
	}

	/**
	 * Runs after the dialog is hidden, from both the Close button and window closing.
	 */
	protected void informUser() {
		if (A3DUtils.mapNotNullOrEmpty(getMapTreeNodeWillingParameters()) || (currentSetupState == SetupState.RESET)) {
			A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Sauvegardez le paramétrage pour appliquer les modifications.");
		}
	}

	// ***********************************************************
	// ***
	// *** Getter / Setter
	// ***
	// ***********************************************************

	public Document getXmlParameters() {
		// Lazily builds an empty standalone document with a single ROOT element. If building
		// fails, the method returns null.
		if (xmlParameters == null) {
			try {
				xmlParameters = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
				xmlParameters.setXmlVersion("1.0");
				xmlParameters.setXmlStandalone(true);

				final Element rootNode = xmlParameters.createElement("ROOT");
				xmlParameters.appendChild(rootNode);
			} catch (final Exception e) {
				e.printStackTrace();
				logger.error("Erreur dans la génération du XML de paramétrage du mapping");
			}
		}
		return xmlParameters;
	}

	protected ReferentielPatrimoineConfiguration getRpDataConf() {
		if (rpDataConf == null) {
			rpDataConf = GMAORPDataManager.getRPDataManager().getReferentielPatrimoineConfiguration(
					DeskTopFrame.getCurrentWorkspace().getId());
		}
		return rpDataConf;
	}

	protected Map<A3DXMLTreeNode, A3DEngineSetupHistory> getMapTreeNodeHistoric() {
		if (mapTreeNodeHistoric == null) {
			mapTreeNodeHistoric = new HashMap<A3DXMLTreeNode, A3DEngineSetupHistory>();
		}
		return mapTreeNodeHistoric;
	}

	protected Map<A3DXMLTreeNode, A3DEngineSetupHistory> getMapTreeNodeWillingParameters() {
		if (mapTreeNodeWillingParameters == null) {
			mapTreeNodeWillingParameters = new HashMap<A3DXMLTreeNode, A3DEngineSetupHistory>();
		}
		return mapTreeNodeWillingParameters;
	}

	/**
	 * Built once. The Cancel button is hidden but still enabled and disabled by other methods.
	 * Close only hides the dialog, and Reset goes through manageResetSetup.
	 */
	protected A3DValidationButtonsPanel getA3dValidationButtonsPanel() {
		if (a3dValidationButtonsPanel == null) {
			a3dValidationButtonsPanel = new A3DValidationButtonsPanel();
			a3dValidationButtonsPanel.addMyA3DValidationPanelEvent(this);
			a3dValidationButtonsPanel.setOKButtonEnabled(false);
			a3dValidationButtonsPanel.setCancelButtonEnabled(false);
			a3dValidationButtonsPanel.setCancelButtonVisible(false);

			final JButton resetButton = new JButton("Réinitialiser", ImgResources.getImageIcon(ImgResources.F_FIND_RESET));
			resetButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					manageResetSetup();
				}
			});

			final JButton closeButton = new JButton("Fermer", ImgResources.getImageIcon(ImgResources.F_CLOSE_SCENE));
			closeButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					setVisible(false);
					informUser();
				}
			});

			a3dValidationButtonsPanel.addComponentInLastPosition(resetButton, false);
			a3dValidationButtonsPanel.addComponentInFirstPosition(closeButton, false);
		}
		return a3dValidationButtonsPanel;
	}

	protected JPanel getRightContentPanel() {
		if (rightContentPanel == null) {
			rightContentPanel = new JPanel(new GridBagLayout());
		}
		return rightContentPanel;
	}

	/**
	 * The tree is placed on the left and the right content panel on the right. getDividerAt(0)
	 * exists only because both components were added above.
	 */
	protected JideSplitPane getCentralVerticalSplitPane() {
		if (centralVerticalSplitPane == null) {
			centralVerticalSplitPane = new JideSplitPane(JideSplitPane.HORIZONTAL_SPLIT);
			centralVerticalSplitPane.add(getViewTypePanel(), "flexible");
			centralVerticalSplitPane.add(getRightContentPanel(), "vary");

			centralVerticalSplitPane.setShowGripper(true);
			centralVerticalSplitPane.setOneTouchExpandable(true);

			// Gripper styling
			centralVerticalSplitPane.getDividerAt(0).setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		}
		return centralVerticalSplitPane;
	}

	/**
	 * The tree must be editable so the checkbox cell editor receives clicks. Single selection
	 * keeps one current node for onTreeNodeSelected.
	 */
	protected A3DXMLTreeView getViewTypePanel() {
		if (viewTypePanel == null) {

			viewTypePanel = new A3DXMLTreeView();
			viewTypePanel.setTransversalFilter(true);
			viewTypePanel.getJXMLTree().setEditable(true);
			viewTypePanel.getJXMLTree().updateUI();
			viewTypePanel.getJXMLTree().getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

			viewTypePanel.getJXMLTree().setCellEditor(
					new A3DXMLTreeGenericEditor(viewTypePanel.getJXMLTree(), getMyTreeEditorAdapter()));

			final A3DXMLTreeGenericRenderer chkRenderer = new A3DXMLTreeGenericRenderer(viewTypePanel.getUUID(), "GTP_OBJ_TEMPLATE",
					A3DXMLTreeGenericDataManager.getDataManager());
			chkRenderer.setTypeOfSwingObject(A3DSimpleCheckbox.class);
			viewTypePanel.setJtreeRenderer(chkRenderer);
			viewTypePanel.addMyA3DXMLTreeEvent(this);

			// Hide GTP template and view type link nodes
			viewTypePanel.addNodeToHide("GTP_REL_GROUP_TEMPLATE");
			viewTypePanel.addNodeToHide("GTP_REL_TEMPLATE_ASC");
			viewTypePanel.addNodeToHide("GTP_REL_TEMPLATE_DESC");
			viewTypePanel.addNodeToHide("VIEW_TYPE_NODE_LINK");
		}
		return viewTypePanel;
	}

	/**
	 * A state of 1 means checked; the Integer compares by value after unboxing. The node's checked
	 * value after handling is returned, so a rejected click, such as checking another node while
	 * an edit has pending changes, leaves the old value.
	 */
	protected A3DXMLTreeEditorAdapter getMyTreeEditorAdapter() {
		if (myTreeEditorAdapter == null) {
			myTreeEditorAdapter = new A3DXMLTreeEditorAdapter() {
				@Override
				public int onCheckboxStateChanged(final A3DXMLTreeNode currentNode, final int state) {
					final ObjGenericItemObsCont ctn = currentNode.getUserData();
					if ((ctn != null) && ctn.getMatchedClass().equals(IGTPObjectTypeNode.class)) {
						// Specific case for checkbox behavior
						manageObjectTypeCheckBoxClic((state == Integer.valueOf("1")), currentNode);
					}
					return currentNode.getCheckedValue();
				}
			};
		}
		return myTreeEditorAdapter;
	}

	public void setCurrentSetupState(SetupState currentSetupState) {
		this.currentSetupState = currentSetupState;
	}

	// Window listener events
	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	/**
	 * Mirrors the Close button: the dialog is hidden, not disposed, so it can be shown again with
	 * its state intact.
	 */
	public void windowClosing(WindowEvent e) {
		setVisible(false);
		informUser();
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}
}
