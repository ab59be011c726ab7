package net.torlatix.cw.graphics.contractwarranty.contract.detail.rattachement;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.rattachement.interfaces.IRattachementPlaceChoicePanelObserver;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.adapter.ObjectChoiceAdapterObserver;
import net.torlatix.mi.graphics.shared.A3DObjectChoicePanel;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;

/**
 * Checkable panel for choosing a contract's attachment places, listing the contents of relation
 * type "90" in the current workspace.
 */
public class RattachementPlaceChoicePanel extends JPanel {

	private static final long serialVersionUID = -50608685141943200L;

	private A3DObjectChoicePanel objectChoicePanel;
	private IGTPRelationType relationType;
	private Set<IRattachementPlaceChoicePanelObserver> lstObserver;

	private boolean readOnly;

	/**
	 * permet de créer un panel pour la selection de lieu de rattachement ui est un accordion cochable qui permet de
	 * visualiser les vues spatiales pour effectuer une selection
	 */
	public RattachementPlaceChoicePanel(boolean readOnly) {
		// Data must be loaded before the UI, since initUI reads relationType to pick the warning
		// text and build the list of contents.
		super(new BorderLayout());
		this.readOnly = readOnly;
		initData();
		initUI();
	}

	/**
	 * After this call the panel keeps no observers and no relation type; addObserver would create
	 * a fresh observer set.
	 */
	public void destroyPanel() {
		removeAll();
		if (objectChoicePanel != null) {
			objectChoicePanel.destroyPanel();
		}
		relationType = null;
		if (lstObserver != null) {
			lstObserver.clear();
		}
		lstObserver = null;
	}

	/**
	 * permet de forcer la selection des lieux de rattachment des contrats
	 * 
	 * @param objMap objets à selectionner sur les noeud de l'arbre, ceux-ci doivent être des objets contenus dans la rt bouclant dans
	 *            le contrat
	 * @param objPathMap le path des objets à selectionner
	 */
	public void setRattachmentSelection(Map<String, IGTPObject> objMap,
			Map<String, Map<IGTPView, Collection<IGTPQuickSearchPath>>> objPathMap) {
		// Always clears the current checks first, so passing empty or null maps simply leaves
		// nothing selected.
		getObjectChoicePanel().unselectAllNode();
		if (A3DUtils.mapsNotNullOrEmpty(objMap, objPathMap)) {
			getObjectChoicePanel().setSelection(objMap, objPathMap);
		}
	}

	private void initData() {
		// Looked up in the current workspace; a null result is tolerated and shown as a warning in
		// initUI.
		relationType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DRelationType(
				DeskTopFrame.getCurrentWorkspace().getId(), "90");
	}

	private void initUI() {
		String msgErr = "";
		// A warning label is shown both when the relation type is missing and when it has no
		// contents; the choice panel is still added below it.
		if (!A3DUtils.listNotNullOrEmpty(getLstAvailableContents())) {
			if (relationType == null) {
				msgErr = "La relation type Rattacher (Contrats) n'existe pas ou n'est pas accessible.";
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
	 * permet de récupérer la liste des uid des objets contenuent dans la A3D relation type de rattachment (90)
	 * 
	 * @return la liste des uid, null si la relation type n'est pas disponible
	 */
	private List<String> getLstAvailableContents() {
		// Returns null rather than an empty list when the relation type is absent; the choice
		// panel is then built with that null list.
		List<String> res = null;
		if (relationType != null) {
			res = new ArrayList<String>(relationType.getContentMap().keySet());
		}
		return res;
	}

	/**
	 * Lazily builds the choice panel once; later calls return the same instance, even after
	 * destroyPanel.
	 */
	private A3DObjectChoicePanel getObjectChoicePanel() {
		if (objectChoicePanel == null) {
			String worspaceId = DeskTopFrame.getCurrentWorkspace().getId();
			List<String> lstOTid = getLstAvailableContents();
			objectChoicePanel = new A3DObjectChoicePanel(lstOTid, false);
			objectChoicePanel.setEnabled(!readOnly);
			// parametrage des vues spatiales associé a chaque content
			ContractWarrantyConfiguration conf = GMAODataManager.getCWDataManager()
					.getContractWarrantyConfiguration(worspaceId);
			Map<IGTPViewType, List<IGTPView>> viewMap = null;
			// The assignment inside the condition runs only when conf is not null, so viewMap
			// stays null otherwise.
			if (conf != null && A3DUtils.mapNotNullOrEmpty(viewMap = conf.getSpatialViewMap())) {
				objectChoicePanel.setMapOfView(viewMap);
			}
			// observer
			if (!readOnly) {
				objectChoicePanel.addObserver(new ObjectChoiceAdapterObserver() {
	
					@Override
					public void onCheckBoxStateChanged(Set<?> lstSelectedObj) {
						manageCheckBoxStateChanged();
					}
				});
			}

		}
		return objectChoicePanel;
	}

	private void manageCheckBoxStateChanged() {
		if (lstObserver != null) {
			for (IRattachementPlaceChoicePanelObserver obs : lstObserver) {
				// Each observer receives the checked objects map as returned for that call, keyed
				// by uid.
				obs.onRattachementChange(getObjectChoicePanel().getCheckedObjectsMap());
			}
		}
	}

	/**
	 * permet de recuperer les objets sélectioné dans le lieu de raatacheement
	 * 
	 * @return une map d'objet gtp choisis (uid -> iobject)
	 */
	public Map<String, IGTPObject> getSelectedRattachmentMap() {
		return getObjectChoicePanel().getCheckedObjectsMap();
	}

	public void addObserver(IRattachementPlaceChoicePanelObserver obs) {
		// Null observers are ignored; duplicates are dropped by the set, so each observer is
		// notified once per change.
		if (obs != null) {
			if (lstObserver == null) {
				lstObserver = new HashSet<IRattachementPlaceChoicePanelObserver>();
			}
			if (!lstObserver.contains(obs)) {
				lstObserver.add(obs);
			}
		}
	}

	public void removeObserver(IRattachementPlaceChoicePanelObserver obs) {
		if (lstObserver != null && lstObserver.contains(obs)) {
			lstObserver.remove(obs);
		}
	}

}
