/*
 * Main screen for managing maintenance gammes, with a classification tree and a right panel chosen
 * by the kind of the selected object. Tree events pass through one lazily built adapter to
 * selectGMAOObject, manageAddGammeMaintenance and manageDeleteGammeMaintenance, which the toolbar
 * buttons also reach. The inherited currentGMAOObject is shared state: selecting sets it, and
 * adding replaces it with the newly created gamme. An observer follows the selection, so a
 * reinitialised object is selected again and the panel leaves modification state.
 */
package net.torlatix.mi.graphics.maintenancegamme.maintenancegamme;

import java.util.Collection;
import java.util.Map;

import javax.swing.JFrame;

import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.core.GMAODataFactory;
import net.torlatix.gtp2.graphics.cic.CICManagerMainPanel;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.cic.rightpanel.CICMainPanel;
import net.torlatix.gtp2.graphics.cic.rightpanel.CICRightPanelFactory;
import net.torlatix.gtp2.graphics.cic.rightpanel.CICSpecializedMainPanel;
import net.torlatix.gtp2.graphics.cic.rightpanel.ClassificationMainPanel;
import net.torlatix.gtp2.graphics.cic.treeview.CICViewTreePanel;
import net.torlatix.gtp2.graphics.cic.treeview.CICViewTreePanelMI;
import net.torlatix.gtp2.graphics.cic.treeview.adapter.CICViewTreePanelAdatper;
import net.torlatix.gtp2.graphics.cic.treeview.singleton.DocumentSingleton;
import net.torlatix.mi.objects.cic.CIC;
import net.torlatix.mi.objects.cic.CICSpecialisation;
import net.torlatix.mi.objects.cic.MaintenanceGamme;
import net.torlatix.objects.GMAOObject;
import net.torlatix.observers.adapter.GMAOObjectObserverAdapter;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.gtputils.GTPUtils;
import net.torlatix.shared.lang.Resources;
import net.torlatix.shared.rightmanager.RightManager;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MICICMainPanel extends CICManagerMainPanel {
	private static final long serialVersionUID = 9045753446971283250L;
	protected static final Logger logger = Logger.getLogger(MICICMainPanel.class);
	protected static final String NEW_GAMME_NAME = "NOUVELLE GAMME DE MAINTENANCE";
	protected static String NO_MORE_GAMME_AVAILABLE = "Il n'y a plus de gammes de maintenance disponibles pour cette spécialisation.";
	protected final String BT_DEL_TITLE_GAMME_MAINTENANCE = "Suppression de gamme de maintenance";
	protected final String DLG_TITLE_NOT_DELETABLE_GAMME_MAINTENANCE = "Suppression impossible de la gamme de maintenace";
	protected static String MSG_PARENT_CIC_NO_GAMME = "Le CIC parent de la spécialisation doit avoir une ou plusieurs gammes de maintenance pour pouvoir en ajouter une sur la spécialisation.";

	/**
	 * Observer de l'objet GMAO
	 * */
	private GMAOObjectObserverAdapter gmaoObserAdap = getGMAOObjectObserverAdapter();

	/**
	 * Observer les actions des composents (boutons) de l'utilisateur
	 */
	@Override
	protected void manageActionButtonAddClick()
	{
		// After the base handling, a gamme is added only under a saved CIC, or under a saved
		// specialisation whose parent CIC already has gammes in the classification view; otherwise
		// the user gets a message.
		super.manageActionButtonAddClick();
		if (  (currentGMAOObject != null) && !currentGMAOObject.isNew() )
		{
			if (currentGMAOObject.isCIC() )
			{
					manageAddGammeMaintenance(currentGMAOObject);
			}
			else if (currentGMAOObject.isCICSpecialisation() )
			{
				if ( ((CICSpecialisation)currentGMAOObject).parentCICHasGamme(getClassificationView()))
				{
					manageAddGammeMaintenance(currentGMAOObject);
				}
				else
				{
					A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), MSG_PARENT_CIC_NO_GAMME);
				}
			}
		}
	}

	@Override
	protected void manageActionButtonDeleteClick()
	{
		// Delete applies only to saved gammes; for any other selection the click does nothing and
		// the base handler is not called.
		if ( (currentGMAOObject != null) && !currentGMAOObject.isNew() && currentGMAOObject.isMaintenanceGamme() )
		{
			manageDeleteGammeMaintenance(currentGMAOObject);
		}
	}

	@Override
	protected void selectGMAOObject(GMAOObject gmaoObject)
	{
		// Saved objects are reinitialised with false before display; new objects skip this step.
		if (gmaoObject != null && ! gmaoObject.isNew() )
		{
			gmaoObject.reinitialize(false);
		}
		// This check reads currentGMAOObject before super.selectGMAOObject runs, so the observer
		// is detached from the previous object only when a different object is chosen.
		if (currentGMAOObject != null &&  gmaoObject != null && ! gmaoObject.equals(currentGMAOObject))
		{
			// Si un observer a déjà été ajouté, il faut le supprimer car il est déjà positionné pour l'objet courant.
			currentGMAOObject.removeObserver(gmaoObserAdap);
		}
		super.selectGMAOObject(gmaoObject);
		
		if (gmaoObject != null)
		{
			// On Ajoute l'observer sur le nouvel objet courant.
			gmaoObject.addObserver(gmaoObserAdap);
		}
		
		if (gmaoObject != null)
		{
			CICRightPanelFactory rightPanel = null;
			// Classification kinds are tested first, then specialisation, CIC and gamme. For a
			// gamme, the parent decides the panel: a CIC parent gives MaintenanceGammeMainPanel, a
			// specialisation parent gives the specialised panel, and this screen observes the
			// gamme panel.
			if (gmaoObject.isCICPrincipalClassification() || gmaoObject.isCICClassification())
			{
				setRightPanel(new ClassificationMainPanel(gmaoObject));
			}
			else if (gmaoObject.isCICSpecialisation())
			{
				setRightPanel(new CICSpecializedMainPanel(gmaoObject));
			}
			else if (gmaoObject.isCIC())
			{
				setRightPanel(new CICMainPanel(gmaoObject));
			}
			else if (gmaoObject.isMaintenanceGamme() )
			{
				GMAOObject parentGamme = ((MaintenanceGamme)gmaoObject).getParent();
				
				if (parentGamme.isCIC() )
				{
					setRightPanel(rightPanel = new MaintenanceGammeMainPanel(gmaoObject, true));
				}
				else if (parentGamme.isCICSpecialisation() )
				{
					setRightPanel(rightPanel = new MaintenanceGammeSpecMainPanel(gmaoObject, true));
				}
				rightPanel.addObserver(this);
			}
			if (getRightPanel() != null)
			{
				this.getRightPanelContainer().add(this.rightPanel);
			}
		}
		// Runs for a null selection too, so the toolbar buttons follow a cleared selection.
		reloadToolbarButton();
		revalidate();
		repaint();
	}

	@Override
	protected CICViewTreePanel getTreeClassification()
	{
		// The tree is built once, loaded with the classification view and observed through the
		// shared adapter; later calls return the same tree.
		if (tree == null)
		{
			tree = new CICViewTreePanelMI(getWorkspace());
			tree.loadView(getClassificationView());
			tree.addObserver(getTreeAdapterObserver());
		}
		return tree;
	}

	@Override
	protected CICViewTreePanelAdatper getTreeAdapterObserver()
	{
		if (treeAdapterObserver == null)
		{
			// Forwards selection, add and delete requests from the tree to this panel's own
			// methods, so the tree and the toolbar follow the same rules.
			treeAdapterObserver = new CICViewTreePanelAdatper()
			{
				@Override
				public void manageGMAOObjectSelected(GMAOObject gmaoObject)
				{
					MICICMainPanel.this.selectGMAOObject(gmaoObject);
				}

				@Override
				public void addGammeMaintenance(GMAOObject parent) {
					MICICMainPanel.this.manageAddGammeMaintenance(parent);
				}

				@Override
				public void deleteGammeMaintenance(GMAOObject gmaoObject)
				{
					MICICMainPanel.this.manageDeleteGammeMaintenance(gmaoObject);
				}
			};
		}
		return treeAdapterObserver;
	}

	/**
	 * && binds tighter than ||, so a CIC always qualifies, while a specialisation qualifies only
	 * when its parent CIC has gammes. Both cases also need right 1 on object type "14".
	 */
	@Override
	protected boolean isAddButtonEnabled()
	{
		// 1 : droit de création
		return currentGMAOObject != null && 
		RightManager.getInstance().getObjectRight("14", 1, GTPUtils.convertViewToMapOfView(getClassificationView())) &&
		(currentGMAOObject.isCIC() || currentGMAOObject.isCICSpecialisation() && ((CICSpecialisation)currentGMAOObject).parentCICHasGamme(getClassificationView()) );
	}

	@Override
	protected boolean isDeleteButtonEnabled()
	{
		// 2 : droit de suppression
		return currentGMAOObject != null && RightManager.getInstance().getObjectRight("14", 2, GTPUtils.convertViewToMapOfView(getClassificationView())) && currentGMAOObject.isMaintenanceGamme();
	};

	/**
	 * Ajout d'une gamme de maintenance sous un CIC
	 */
	protected void manageAddGammeMaintenance(GMAOObject parent)
	{
		// Nothing happens unless a tree node is selected and the parent is a CIC or a
		// specialisation.
		A3DXMLTreeNode node = getTreeClassification().getSelectedNode();
		boolean addNode = true;
		if ( (parent != null && (parent.isCIC() || parent.isCICSpecialisation()) ) && node != null)
		{
			if (parent.isCIC() )
			{
				// currentGMAOObject is replaced by the new gamme before its node is added.
				currentGMAOObject = GMAODataFactory.getMIDataFactory().createMaintenanceGamme(getWorkspace().getId(), getUserId(), (CIC)parent);
			}
			else if (parent.isCICSpecialisation() )
			{
				CICSpecialisation specialisation = (CICSpecialisation)parent;
				Map<String, GMAOObject> mapGamCIC = specialisation.getCIC().getMaintenanceGammeMap(getClassificationView());
				int gammesCICCount = mapGamCIC != null ? mapGamCIC.size() : 0;
				Map<String, GMAOObject> mapGamSpec = specialisation.getMaintenanceGammeMap(getClassificationView());
				int gammesSpecCount = mapGamSpec != null ? mapGamSpec.size() : 0;
				// A specialisation cannot hold more gammes than its CIC. With 3 on the CIC and 1
				// on the specialisation, 3 - 1 = 2 and a gamme is created; with 3 and 3 the result
				// is 0 and the user gets a message. A null map counts as 0.
				if (gammesCICCount - gammesSpecCount > 0)
				{
					currentGMAOObject = GMAODataFactory.getMIDataFactory().createMaintenanceGamme(getWorkspace().getId(), getUserId(), (CICSpecialisation)parent);
				}
				else
				{
					addNode = false;
					A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this),NO_MORE_GAMME_AVAILABLE );
				}
			}
			if (currentGMAOObject != null && addNode)
			{
				currentGMAOObject.setName(NEW_GAMME_NAME);
				// The new gamme gets the default name and is attached under the selected node.
				addCommonNode(currentGMAOObject, node, true);
			}
		}
	}

	/**
	 * Supprime un objet de l'arbre
	 * @param gmaoObject L'objet GMAO à supprimer
	 */
	protected void manageDeleteGammeMaintenance(GMAOObject gmaoObject)
	{
		A3DXMLTreeNode node = getTreeClassification().getSelectedNode();
		// Gets the maintenance grouping node linked to the selected node; the XML cleanup below
		// works on it.
		A3DXMLTreeNode graphicNodeSpec = getClassificationNodeFromSpec(node, DocumentSingleton.CST_BALISE_NAME_MAINTENANCE);
		Map<String, Collection<String>> mapReason = null;
		// isDeletable returns the reasons that block deletion; a null or empty map means the
		// object can be deleted. mapReason is kept for the report at the end.
		if (!(A3DUtils.mapNotNullOrEmpty(mapReason = gmaoObject.isDeletable())))
		{
			if (A3DOptionPane.showConfirmDialog( OCUtils.getJFrame(this), BT_DEL_TITLE_GAMME_MAINTENANCE , "Êtes-vous sûr de vouloir supprimer cet objet ?"))
			{
				if (!A3DUtils.mapNotNullOrEmpty(mapReason = gmaoObject.delete(getUserId())))
				{
					gmaoObject.clean(graphicNodeSpec.getXMLNode());
					// When the grouping node has no children left, its element is removed from the
					// CIC's XML node and from the graphic map, and the tree is reloaded from the
					// CIC node.
					if (graphicNodeSpec.getChildCount() == 0)
					{
						A3DXMLTreeNode cicNode = (A3DXMLTreeNode)graphicNodeSpec.getParent();
						if (getTreeClassification().getGraphicMainNode().containsKey(cicNode.getXMLNode()))
						{
							Map<Node, Element> mapGraphic = getTreeClassification().getGraphicMainNode();
							if (mapGraphic.containsKey(cicNode.getXMLNode()))
							{
								Element elem = mapGraphic.get(cicNode.getXMLNode());
								cicNode.getXMLNode().removeChild(elem);
								mapGraphic.remove(cicNode.getXMLNode());
								getTreeClassification().reloadFromNode(cicNode);
							}
						}
					}
					A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "La gamme de maintenance a bien été supprimé.");
				}
			}
		}
		// Shows the reasons from isDeletable or from delete in one dialog. If the user cancels the
		// confirmation, mapReason stays empty and no dialog appears.
		if (A3DUtils.mapNotNullOrEmpty(mapReason))
		{
			GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog
			(
					OCUtils.getJFrame(this),
					mapReason,
					DLG_TITLE_NOT_DELETABLE_GAMME_MAINTENANCE,
					"L'objet " + gmaoObject.getName() + " n'est pas supprimable"
			);
		}
	}

	@Override
	public String getTitre()
	{
		return Resources.getString("net.torlatix.mi.graphics.maintenancegamme.maintenancegamme.MICICMainPanel");
	}

	@Override
	protected void manageActionButtonHelpClick()
	{
		Active3DRoboHelp.launchHelp("modules/maintenance_interventions/gamme_de_maintenance/gestion_des_gammes_de_maintenance.htm");
	}


	/**
	 * Created on the first call and reused afterwards. On reinitialisation it selects the object
	 * again, which rebuilds the right panel, then clears modification state and refreshes the
	 * toolbar.
	 */
	protected GMAOObjectObserverAdapter getGMAOObjectObserverAdapter()
	{
		if (gmaoObserAdap == null)
		{
			gmaoObserAdap = new GMAOObjectObserverAdapter()
			{
				/**
				 * L'objet a été réinitialisé.
				 * @param obj L'objet
				 */
				@Override
				public void onGMAOObjectReinitialized(GMAOObject obj)
				{

					MICICMainPanel.this.selectGMAOObject(obj);	
					MICICMainPanel.this.setModificationState(false);
					MICICMainPanel.this.reloadToolbarButton();	
				}
			};
		}
		return gmaoObserAdap;
	}
}
