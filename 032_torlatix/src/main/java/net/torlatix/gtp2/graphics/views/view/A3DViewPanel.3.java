package net.torlatix.gtp2.graphics.views.view;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractButton;
import javax.swing.tree.TreePath;
import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.ITextLiveSearchObserver;
import net.torlatix.component.a3dactionbuttonpanel.object.A3DActionButton;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreePathValueChangedEvent;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.views.A3DGenericViewPanel;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.interfaces.observers.datarefresh.IGTPDataModificationObserver;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpEngineEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpImportEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpMoveEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpSelectionEvent;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.quicksearch.interfaces.IQuickSearchDialogObserver;
import net.torlatix.shared.lang.Resources;
import net.torlatix.utils.A3DProperties;
import org.w3c.dom.Element;

public class A3DViewPanel extends
	A3DGenericViewPanel implements
	IGTPDataModificationObserver,
	ITextLiveSearchObserver,
	IQuickSearchDialogObserver,
	IProgressBarPanelCommunication,
	IEngineGtpEngineEvent, IEngineGtpSelectionEvent,
	IEngineGtpMoveEvent, IEngineGtpImportEvent, A3DXMLTreePathValueChangedEvent
{

	protected IGTPView currentView;
	protected boolean showTechnicalViewType;

	/**
	 * Active ou desactive la barre d'outils d'action
	 *
	 * @param objetAdapter
	 *                objet selectionne
	 * @param modeFlag
	 *                1=conteneur de gauche, 2=conteneur de droite, autre=classe parente
	 */
	@Override
	protected void toggleActionToolBar(Object objetAdapter, int modeFlag)
	{
		IGTPViewNode gtpNode   = null;
		IA3DBdcGtpAdviser	 adviser = null;
		if (objetAdapter != null && objetAdapter instanceof IGTPViewNode)
		{
			// Only nodes that report an object view node are kept; any other selection leaves
			// gtpNode null, so no adviser is set and the right panel omits all object-specific
			// actions.
			gtpNode = ((IGTPViewNode) objetAdapter).isObjectViewNode() ? (IGTPViewNode) objetAdapter : null;
		}

		if (gtpNode != null)
		{
			// The adviser for the selected node becomes the current one in the shared adviser
			// center, with its view list cleared first, before any button is built.
			adviser = this.getAdviser(gtpNode);
			adviser.setLstViews(null);
			A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(adviser);
		}

		Collection<A3DActionButton> lstImportButtons = new ArrayList<A3DActionButton>();

		switch (modeFlag)
		{
			case 1 :

			// On s'occupe du conteneur d'action de gauche !!!
			{
				// On supprime tout les Actions associees
				getA3DActionsButtonsPanel().removeAll();
				getA3DActionsButtonsPanel().add(Active3DRoboHelp.createButton("modules/referentiel_patrimoine/gestion_du_patrimoine/vues/creation_modification_d_une_vue.htm"));

				if (actionManager.isAllowed("GTP_EXCEL"))
				{
					lstImportButtons.add(getMapOfRightToolButtons().get(
						"GTP_EXCEL"));
				}
				// On the left side the import submenu can hold at most the Excel entry.
				getA3DActionsButtonsPanel().addNewActionbuttonSubMenu(lstImportButtons);

				AbstractButton technivalViewTypeButton = getA3DActionsButtonsPanel().addNewJideToggleActionButton("Afficher/Masquer les vues types techniques", ImgResources.F_REPORT_OBJECT_FORM, ImgResources.F_REPORT_OBJECT_FORM, "Affiche ou masque les vues types techniques",
					"onActionShowTechnicalViewType");
				// The toggle reflects the current flag, so rebuilding the toolbar keeps its visual
				// state.
				technivalViewTypeButton.setSelected(showTechnicalViewType);

				// A view gets refresh, rename, delete and setup actions; any other selection,
				// including null, gets only the creation action when allowed.
				if ((objetAdapter != null) && (objetAdapter instanceof IGTPView))
				{
					getA3DActionsButtonsPanel().addNewJideActionButton(
						"Rafraîchir", ImgResources.F_FIND_RESET,
						ImgResources.F_FIND_RESET,
						"Rafraîchir les données",
						"onActionRefreshData");

					if (actionManager.isAllowed("GTP_VIEW_EDIT"))
						getA3DActionsButtonsPanel().addNewJideActionButton(
							"Renommer",
							ImgResources.F_RENAME,
							ImgResources.F_RENAME,
							"Renommer la vue",
							"onActionReplace");
					// Views that are A3D objects can never be deleted from here, whatever the
					// rights.
					if (!((IGTPView) objetAdapter).isA3DObject())
					{
						if (actionManager.isAllowed("GTP_VIEW_DEL"))
							getA3DActionsButtonsPanel().addNewJideActionButton(
								Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortSupprimer"),
								ImgResources.F_DELETE,
								ImgResources.F_DELETE,
								Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.GTPSupprimer"),
								"onActionButtonDelEvent");
					}

					if (actionManager.isAllowed("GTP_VIEW_EDIT"))
						getA3DActionsButtonsPanel().addNewJideActionButton(
							Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortSetupDynamicView"),
							ImgResources.F_SET,
							ImgResources.F_SET,
							Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.SetupDynamicView"),
							"onActionButtonEditionEvent");

				}
				// Sinon, ajoute le bouton 'ajouter'
				else if (actionManager.isAllowed("GTP_VIEW_NEW"))
				{
					getA3DActionsButtonsPanel().addNewJideActionButton(
						Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortNew"),
						ImgResources.F_ADD,
						ImgResources.F_ADD,
						Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.GTPAjouter"),
						"onActionButtonNewEvent");

				}

				// On assemble le bouton finalement et on ajoute le
				// listener, si des boutons sont présents
				if (getA3DActionsButtonsPanel().isEmpty())
				{
					// An empty left panel falls back to mode 0, which reaches the parent
					// implementation through the default branch; this recursion ends after one
					// call.
					this.toggleActionToolBar(objetAdapter, 0);
				}
				else
				{
					getA3DActionsButtonsPanel()
						.addMyA3DActionButtonsEvent(
							getMyA3DActionButtonsAdapterEventLeftSide());

					// On rafraichit les elements
					getA3DActionsButtonsPanel().updateUI();
				}
				break;
			}

			// On s'occupe du conteneur d'action de droite !!!
			case 2 :

			// On supprime tout les Actions associees
			getA3DActionsButtonsPanel().removeAll();

			// The right panel always starts with help and refresh, whatever the selection or
			// rights.
			getA3DActionsButtonsPanel().addNewJideActionButton(
				getMapOfRightToolButtons().get("Aide"));

			getA3DActionsButtonsPanel().addNewJideActionButton(
				"Rafraîchir",
				ImgResources.F_FIND_RESET,
				ImgResources.F_FIND_RESET,
				"Rafraîchir les données",
				"onActionRefreshData");

			if (actionManager.isAllowed("GTP_EXCEL"))
			{
				lstImportButtons.add(getMapOfRightToolButtons().get(
					"GTP_EXCEL"));
			}

			// Import formats other than Excel, the object dialog and engine display are offered
			// only when the selected node has content.
			if ((gtpNode != null) && (gtpNode.getContenu() != null))
			{
				if (actionManager.isAllowed("GTP_IFC"))
				{
					lstImportButtons.add(getMapOfRightToolButtons().get(
						"GTP_IFC"));
				}

				if (actionManager.isAllowed("GTP_DWG"))
				{
					lstImportButtons.add(getMapOfRightToolButtons().get(
						"GTP_DWG"));
				}
				// Ajout 2d
				if (actionManager.isAllowed("GTP_DXF"))
				{
					lstImportButtons.add(getMapOfRightToolButtons().get(
						"GTP_DXF"));
				}
				if (actionManager.isAllowed("GTP_DGN"))
				{
					lstImportButtons.add(getMapOfRightToolButtons().get(
						"GTP_DGN"));
				}

				this.getA3DActionsButtonsPanel().addNewJideActionButton(
					getMapOfRightToolButtons().get("shortObjectDialog"));

				if (actionManager.isAllowed("ENGINE_DISPLAY"))
				{
					this.getA3DActionsButtonsPanel().addNewJideActionButton(
						getMapOfRightToolButtons().get("ENGINE_DISPLAY"));

					// Selection colour entries make sense only once a scene is loaded in the
					// engine panel.
					if (A3DEnginePanel.areSceneLoaded())
					{
						Collection<A3DActionButton> lstColorEngineButtons = new ArrayList<A3DActionButton>();
						lstColorEngineButtons.add(getMapOfRightToolButtons().get(
							"selectionColorChange"));
						lstColorEngineButtons.add(getMapOfRightToolButtons().get(
							"resetSelectionColorChange"));
						this.getA3DActionsButtonsPanel().addNewActionbuttonSubMenu(
							lstColorEngineButtons);
					}

				}
			}
			// The import submenu is added even when no import right is granted, so
			// lstImportButtons may be empty here.
			this.getA3DActionsButtonsPanel().addNewActionbuttonSubMenu(
				lstImportButtons);

			this.getA3DActionsButtonsPanel().addNewJideActionButton(
				getMapOfRightToolButtons().get("GTP_VIEW_EXPANDALL"));

			if (actionManager.isAllowed("GTP_VIEW_TOGGLE_ARCHIVES"))
				this.getA3DActionsButtonsPanel().addNewJideActionButton(getMapOfRightToolButtons().get("GTP_VIEW_TOGGLE_ARCHIVES"));

			this.getA3DActionsButtonsPanel().addNewJideActionButton(
				getMapOfRightToolButtons().get("shortFilterView"));

			if (A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().isIFCAllowed())
				this.getA3DActionsButtonsPanel().addNewJideActionButton(
					getMapOfRightToolButtons().get("shortChangeView"));

			// currentView is dereferenced here only when the client name matches, so a null
			// currentView fails only in that case; both string comparisons are exact and
			// case-sensitive.
			if (A3DProperties.getClientName().equals(
				"demo")
				&& currentView.getName().equals("Vue des opérations"))
			{
				this.getA3DActionsButtonsPanel().addNewJideActionButton(
					"Gantt",
					ImgResources.F_VALIDATE_DT_MEANTIME,
					ImgResources.F_VALIDATE_DT_MEANTIME,
					"Afficher le diagramme de gantt.",
					"onActionShowGanttData");
			}

			if ((gtpNode != null) && (gtpNode.getContenu() != null))
			{
				// Bouton de Suppressions avec les enfants
				Collection<A3DActionButton> lstDelButtons = new ArrayList<A3DActionButton>();
				if (actionManager.isAllowed("GTP_OBJ_DEL"))
					lstDelButtons.add(getMapOfRightToolButtons().get(
						"GTP_OBJ_DEL"));

				if (actionManager.isAllowed("GTP_OBJ_DEL_REC"))
					lstDelButtons.add(getMapOfRightToolButtons().get(
						"GTP_OBJ_DEL_REC"));

				this.getA3DActionsButtonsPanel().addNewActionbuttonSubMenu(
					lstDelButtons);

				// Activation d'un objet archivé
				Collection<A3DActionButton> lstActivButtons = new ArrayList<A3DActionButton>();
				// The single-object activation entry appears only for an archived node, while the
				// recursive one depends on the right alone.
				if (gtpNode.isArchived()
					&& actionManager.isAllowed("GTP_OBJ_ACT"))
					lstActivButtons.add(getMapOfRightToolButtons().get(
						"GTP_OBJ_ACT"));

				if (actionManager.isAllowed("GTP_OBJ_ACT_REC"))
					lstActivButtons.add(getMapOfRightToolButtons().get(
						"GTP_OBJ_ACT_REC"));

				this.getA3DActionsButtonsPanel().addNewActionbuttonSubMenu(
					lstActivButtons);

				// Archivage d'un objet
				Collection<A3DActionButton> lstArchButtons = new ArrayList<A3DActionButton>();
				// The single-object archive entry appears only for a node that is not archived,
				// the mirror of the activation rule above; the recursive entry again depends on
				// the right alone.
				if (!gtpNode.isArchived()
					&& actionManager.isAllowed("GTP_OBJ_ARCH"))
					lstArchButtons.add(getMapOfRightToolButtons().get(
						"GTP_OBJ_ARCH"));

				if (actionManager.isAllowed("GTP_OBJ_ARCH_REC"))
					lstArchButtons.add(getMapOfRightToolButtons().get(
						"GTP_OBJ_ARCH_REC"));

				this.getA3DActionsButtonsPanel().addNewActionbuttonSubMenu(
					lstArchButtons);

				// Déplacement de l'objet
				if (actionManager.isAllowed("GTP_OBJ_ULNK")
					&& gtpNode.getNodePere() != null
					&& gtpNode.getNodePere().getNodePere() != null)
					this.getA3DActionsButtonsPanel().addNewJideActionButton(
						getMapOfRightToolButtons().get("GTP_OBJ_ACT_MOVE"));

				// Copie/collage de l'objet
				if (actionManager.isAllowed("GTP_OBJ_NEW"))
					this.getA3DActionsButtonsPanel().addNewJideActionButton(
						getMapOfRightToolButtons().get("GTP_OBJ_ACT_COPY-PASTE"));

				// Déliage de l'objet
				if (actionManager.isAllowed("GTP_OBJ_ULNK")
					&& gtpNode.getNodePere() != null
					&& gtpNode.getNodePere().getNodePere() != null)
					this.getA3DActionsButtonsPanel().addNewJideActionButton(
						getMapOfRightToolButtons().get("GTP_OBJ_ULNK"));

				// This entry is added only when the map holds the key, unlike the other map
				// lookups here, which assume the key is present.
				if (getMapOfRightToolButtons().containsKey("shortGenDiag"))
					this.getA3DActionsButtonsPanel().addNewJideActionButton(
						getMapOfRightToolButtons().get("shortGenDiag"));
			}

			// On assemble le bouton finalement et on ajoute le
			// listener, si des boutons sont présents
			if (getA3DActionsButtonsPanel().isEmpty())
			{
				// An empty right panel falls back to mode 0, so the parent implementation builds
				// the toolbar instead; the recursion ends after one call.
				this.toggleActionToolBar(objetAdapter, 0);
			}
			else
			{
				getA3DActionsButtonsPanel().addMyA3DActionButtonsEvent(
					getMyA3DActionButtonsAdapterEventRightSide());

				// On rafraichit les elements
				getA3DActionsButtonsPanel().updateUI();
			}

			break;
			default :
			super.toggleActionToolBar(objetAdapter, modeFlag);
		}
	}

	/**
	 * After the parent handles expansion, the toolbar and focus follow the tree that owns the
	 * expanded node.
	 */
	@Override
	public void onTreeNodeExpanded(Object objetAdapter,
		TreePath currentPath)
	{
		super.onTreeNodeExpanded(objetAdapter, currentPath);

		// The last path component is assumed to be an A3DXMLTreeNode; any other node type causes a
		// ClassCastException.
		A3DXMLTreeNode node2 = (A3DXMLTreeNode) currentPath.getLastPathComponent();
		Element elt = node2.getElement();

		// The side is chosen by comparing the node's owner document with the right tree's
		// document; any other document is treated as the left tree.
		boolean rightDesc = (elt.getOwnerDocument()).equals(getA3DXMLTreeRightType().getDocument());

		toggleActionToolBar(objetAdapter, rightDesc ? 2 : 1);

		setFocusedTreePanel(rightDesc ? getA3DXMLTreeRightType()
			: getA3DXMLTreeLeftType());
	}
}
