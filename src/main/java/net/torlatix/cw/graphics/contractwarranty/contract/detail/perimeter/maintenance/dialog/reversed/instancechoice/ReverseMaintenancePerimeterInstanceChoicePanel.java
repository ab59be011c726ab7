package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.maintenance.dialog.reversed.instancechoice;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.instancechoice.AbstractPerimeterInstanceChoicePanel;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.adapter.ObjectChoiceAdapterObserver;
import net.torlatix.mi.graphics.shared.A3DObjectChoicePanel;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;

/**
 * Panel de choix des objets pour le contrat. Utilise la relation type
 * PERIMETRE CONTRAT MAINTENANCE.
 * 
 */
public class ReverseMaintenancePerimeterInstanceChoicePanel extends AbstractPerimeterInstanceChoicePanel {

	private static final long serialVersionUID = 754555515452966082L;

	/**
	 * Table d'objet servant de composant de sélection des objets attendus.
	 */
	private A3DObjectChoicePanel objectChoicePanel;

	/**
	 * La relation type utilisée pour sélectionner les objets disponibles.
	 */
	private IGTPRelationType relationType;
	
	/**
	 * Constructeur.
	 * @param readOnly
	 */
	public ReverseMaintenancePerimeterInstanceChoicePanel(boolean readOnly) {
		super(readOnly);
	}

	@Override
	protected void initUI() {
		// relationType must be resolved here, before getLstAvailableContents and
		// getObjectChoicePanel run, since both read it; if it is null the available list is null
		// too.
		super.initUI();
		/**
		 * Récupère les objets sélectionnables
		 */
		relationType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DRelationType(DeskTopFrame.getCurrentWorkspace().getId(), "52");
		/**
		 * Affiche un message d'information si aucun type d'objet n'est
		 * accessible
		 */
		String msgErr = "";
		// A null list (relation not found) and an empty one (relation with no content) both show
		// the warning; the choice panel is still added below either way.
		if (!A3DUtils.listNotNullOrEmpty(getLstAvailableContents())) {
			// A null relationType means the lookup for "52" gave nothing in the current workspace,
			// so its name cannot be shown.
			if (relationType == null) {
				msgErr = "La relation type " + "PERIMETRE CONTRAT MAINTENANCE Contient (Contrats/Garanties)" + " n'existe pas ou n'est pas accessible.";
			} else {
				msgErr = "Aucun objet n'est disponible dans la relation " + relationType.getName() + ".";
			}
			JLabel l = new JLabel(msgErr);
			l.setIcon(ImgResources.getImageIcon(ImgResources.I_WARNING));
			add(l, BorderLayout.NORTH);
		}
		add(getObjectChoicePanel(), BorderLayout.CENTER);
	}

	/**
	 * @return la liste des contenus autorisés par la relation type.
	 */
	@SuppressWarnings("unchecked")
	private List<String> getLstAvailableContents() {
		List<String> res = null;
		if (relationType != null) {
			// The keys of the relation's content map are taken as the object type ids offered for
			// selection; copying them into a new list keeps the key set itself out of the panel.
			res = new ArrayList(relationType.getContentMap().keySet());
		}
		return res;
	}

	/**
	 * @return A3DObjectChoicePanel
	 */
	public A3DObjectChoicePanel getObjectChoicePanel() {
		// Built lazily once; initUI, setSelectedInstanceNode and setInstanceMap all go through
		// this getter, so whichever runs first creates the panel.
		if (objectChoicePanel == null) {
			List<String> lstOTid = getLstAvailableContents();
			/**
			 * Initialise le panel de sélection
			 */
			objectChoicePanel = new A3DObjectChoicePanel(lstOTid, false);
			objectChoicePanel.setOwnerIsDialog(true);
			// Récupère les vues configurées dans les options administrateur
			ContractWarrantyConfiguration conf = GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
			Map<IGTPViewType, List<IGTPView>> viewMap = null;
			// viewMap is assigned inside the condition; views are set only when a configuration
			// exists and its spatial view map holds at least one entry.
			if (conf != null && A3DUtils.mapNotNullOrEmpty(viewMap = conf.getSpatialViewMap())) {
				objectChoicePanel.setMapOfView(viewMap);
			}
			objectChoicePanel.setEnabledObjectTypeSelection(true);
			objectChoicePanel.addObserver(new ObjectChoiceAdapterObserver() {
				/**
				 * @see net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.adapter.ObjectChoiceAdapterObserver#onObjectChecked(java.lang.Object, boolean)
				 */
				@Override
				public void onObjectChecked(Object obj, boolean checked) {
					manageObjectChecked(obj, checked);
				}
			});
			// readOnly comes from the superclass and is used here, so the panel must be built
			// after super(readOnly) has stored it.
			objectChoicePanel.setEnabled(!readOnly);
		}
		return objectChoicePanel;
	}

	/**
	 * Méthode appelée lorsqu'un objet est coché ou décoché dans le A3DObjectChoicePanel.
	 * @param obj
	 * @param checked
	 */
	private void manageObjectChecked(Object obj, boolean checked) {
		// Check events for anything other than an IGTPObject are ignored and leave instanceMap
		// unchanged.
		if (obj instanceof IGTPObject) {
			IGTPObject object = (IGTPObject) obj;
			// instanceMap is rebuilt from every checked object on each change, not patched with
			// obj alone, so it always mirrors the panel's full selection.
			instanceMap = new HashMap<String, IGTPObject>(objectChoicePanel.getCheckedObjectsMap());
			instanceSelectionHasChanged(object);
		}
	}
	
	/**
	 * Coche ou décoche la (les) node correspondant à une instance.
	 * 
	 * @param idIns
	 * @param selected
	 */
	public void setSelectedInstanceNode(String idIns, boolean selected) {
		Map<String, String> conditions = new HashMap<String, String>();
		conditions.put("id", idIns);
		// Matches nodes whose "id" equals idIns among "GTP_OBJ" nodes; every matching node is
		// checked or unchecked, not just the first.
		getObjectChoicePanel().setSelectedNodesEquals(conditions, selected, "GTP_OBJ");
	}
	
	@Override
	public void setInstanceMap(Map<String, IGTPObject> instances) {
		// The old selection is cleared first so that instances absent from the new map do not stay
		// checked.
		getObjectChoicePanel().unselectAllNode();
		getObjectChoicePanel().setSelection(instances);
		super.setInstanceMap(instances);
	}
}
