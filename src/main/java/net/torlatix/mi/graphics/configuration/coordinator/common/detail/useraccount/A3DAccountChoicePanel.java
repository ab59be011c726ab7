/*
 * Single-choice tree of user accounts with a toggle that shows or hides archived accounts.
 * Visibility lives in showArchived; whenever it is false, a block on attribute activated with
 * value 0 is set, both in initData and on each toggle. selectedAccount holds the last account
 * checked by a click, or the first selection given from outside. It lets the toggle restore the
 * choice after refiltering, and selectCheckedNode then reloads and selects the first checked
 * object node.
 */
package net.torlatix.mi.graphics.configuration.coordinator.common.detail.useraccount;

import com.jidesoft.swing.JideToggleButton;

import java.awt.GridBagLayout;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.torlatix.component.a3dactionbuttonpanel.A3DActionsButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.component.a3dxmltree.interfaces.IA3DXMLTreeModel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.mi.graphics.shared.A3DObjectChoicePanel;
import net.torlatix.rp.objects.setting.ReferentielPatrimoineConfiguration;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;

public class A3DAccountChoicePanel extends A3DObjectChoicePanel {

	private static final long serialVersionUID = 4429840605913642915L;
	private JideToggleButton hideShowArchivedBtn;
	protected A3DActionsButtonsPanel buttonPanel;
	protected A3DActionButtonsAdapterEvent buttonEventManager;
	protected boolean showArchived;
	protected Map<String, IGTPObject> selectedAccount;

	public A3DAccountChoicePanel(List<String> lstObjectTypeId, boolean showArchivedObjects) {
		super(lstObjectTypeId, showArchivedObjects);
	}

	/**
	 * When archived objects may be shown, the toggle's state comes from the workspace
	 * configuration, which also sets showArchived. Otherwise the toggle is disabled and
	 * showArchived keeps its value, false unless set earlier. For example, a configuration default
	 * of false gives a block on activated = 0 below.
	 */
	@Override
	public void initData(List<String> lstObjectTypeId, Map<String, List<String>> filteringId, boolean showArchivedObjects) {
		this.stAttribute = "OBJECT_TYPE";
		this.lstObjectTypeId = lstObjectTypeId;
		this.filteringId = filteringId;
		if (showArchivedObjects) {
			this.hideShowArchivedBtn.setSelected(this.isHideShowArchivedButtonEnabled());
		} else {
			this.hideShowArchivedBtn.setEnabled(showArchivedObjects);
		}
		this.applyDefaultFilter();
		if (!this.showArchived) {
			addBlockAttributeValue("activated", "0");
		} else {
			delBlockAttributeValue("activated");
		}
	}

	/**
	 * Called by both initData and the toggle handler before they set or remove the activated
	 * block.
	 */
	@Override
	protected void applyDefaultFilter() {
		this.setSelectionMode(4);
		this.toggleFilterView(1);
		this.setCheckingMode(A3DObjectChoicePanel.CheckingMode.SINGLE);
	}

	/**
	 * Built once, on first call; the last argument names onActionButtonChangeMode, the same method
	 * that getButtonEventManager overrides.
	 */
	protected A3DActionsButtonsPanel getButtonPanel() {
		if (this.buttonPanel == null) {
			this.buttonPanel = new A3DActionsButtonsPanel();
			this.buttonPanel.setNameShown(false);
			this.hideShowArchivedBtn = (JideToggleButton) this.buttonPanel.addNewJideToggleActionButton("Afficher/masquer",
			        ImgResources.F_VIEW_FULL_SCREEN, ImgResources.F_VIEW_FULL_SCREEN,
			        "Afficher/masquer " + "les comptes archivés", "onActionButtonChangeMode");
			this.hideShowArchivedBtn.setFocusable(false);
			this.buttonPanel.addMyA3DActionButtonsEvent(this.getButtonEventManager());
		}
		return this.buttonPanel;
	}

	protected A3DActionButtonsAdapterEvent getButtonEventManager() {
		if (this.buttonEventManager == null) {
			this.buttonEventManager = new A3DActionButtonsAdapterEvent() {

				@Override
				public void onActionButtonChangeMode() {
					manageHideShowArchivedButtonChanged();
				}

			};
		}
		return this.buttonEventManager;
	}

	/**
	 * Overwrites showArchived with the configuration's default archived visibility for the current
	 * workspace, then returns it; with no configuration the previous value comes back unchanged.
	 */
	protected boolean isHideShowArchivedButtonEnabled() {
		// on autorise la vue des objets archivés s'ils sont affichés par défaut dans la configuration
		ReferentielPatrimoineConfiguration rpConf = GMAODataManager.getRPDataManager()
		        .getReferentielPatrimoineConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		if (rpConf != null) {
			this.showArchived = rpConf.areArchivedObjectDefaultVisible();
		}
		return this.showArchived;
	}

	/**
	 * Flips showArchived and rebuilds the filter, then passes selectedAccount, even when null,
	 * back to setSelection so the chosen account is selected again.
	 */
	protected void manageHideShowArchivedButtonChanged() {
		// on inverse la visibilité
		this.showArchived = !this.showArchived;
		this.applyDefaultFilter();
		if (!this.showArchived) {
			addBlockAttributeValue("activated", "0");
		} else {
			delBlockAttributeValue("activated");
		}
		// cas particulier de l'arbre de choix d'un objet unique
		// qui doit sélectionner automatiquement l'élément correspondant (en cas de réaffichage)
		this.setSelection(this.selectedAccount);
	}

	@Override
	protected JComponent createNorthComponent() {
		JPanel treePan = new JPanel(new GridBagLayout());
		treePan.add(getButtonPanel(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0,
				0, 1, 0d, 0d));
		treePan.add(this.getQuickSearchPanel(), A3DUtils.createGridBagConstraint(1, 0, 0, 0, 3,
				0, 2, 1d, 0d));
		treePan.add(getQuickFilteredField(), A3DUtils.createGridBagConstraint(0, 1, 2, 0, 0,
				0, 1, 1d, 1d, 2, 1));
		return treePan;
	}

	/**
	 * selectedAccount is filled here only while still null; afterwards only checkbox clicks in
	 * manageCheckBoxStateChanged change it.
	 */
	@Override
	public void setSelection(Map<String, IGTPObject> objMap) {
		super.setSelection(objMap);
		this.selectCheckedNode();
		if (this.selectedAccount == null) {
			this.selectedAccount = objMap;
		}
	}

	/**
	 * Recharge et sélectionne le premier noeud d'objet coché
	 */
	protected void selectCheckedNode() {
		A3DXMLTreeNode checkedNode = null;
		IA3DXMLTreeModel model = this.getA3DXMLTreeModel();
		if (model != null) {
			Map<String, Set<A3DXMLTreeNode>> createdNodes = model.getMapOfNodeType();
			// The labeled block stops the loop at the first checked GTP_OBJ node; with no map, no
			// such entry or no checked node, nothing is reloaded.
			search: {

				if (A3DUtils.mapNotNullOrEmpty(createdNodes) && A3DUtils.collectionNotNullOrEmpty(createdNodes.get("GTP_OBJ"))) {

					for (A3DXMLTreeNode node : createdNodes.get("GTP_OBJ")) {
						if ((node != null) && node.isChecked()) {
							checkedNode = node;
							break search;
						}
					}
				}
			}
			if (checkedNode != null) {
				this.reloadFromNode(checkedNode);
				this.selectTreeNodeFromXmlNode(checkedNode.getXMLNode());
			}
		}

	}

	@Override
	protected void manageCheckBoxStateChanged(A3DXMLTreeNode currentNode, int selectedState, boolean click) {
		super.manageCheckBoxStateChanged(currentNode, selectedState, click);
		// Only clicks matter: state 1 stores a one-entry map from the node's id attribute to its
		// content object when both are present, state 0 clears it, other states keep it.
		if ((currentNode != null) && click) {
			if (selectedState == 1) {
				String objId = currentNode.getElement().getAttribute("id");
				Object contentObj = currentNode.getUserData().getContentObject();
				if (A3DStringUtils.stringNotNullOrEmpty(objId) && (contentObj != null)) {
					Map<String, IGTPObject> map = new HashMap<String, IGTPObject>();
					map.put(objId, (IGTPObject) contentObj);
					this.selectedAccount = map;
				}
			} else if (selectedState == 0) {
				this.selectedAccount = null;
			}
		}
	}

}
