package net.torlatix.client.share.graphics.panel;

import com.jidesoft.swing.JideScrollPane;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjElementContextuel;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.component.a3dchecklist.A3DCheckListManager;
import net.torlatix.component.a3dchecklist.A3DCheckListSelectionModel;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * JScrollPane contenant parmis tous les profils du BDC, ceux associés à l'utilisateur
 * 
 */
public class BDCProfileChooser extends JideScrollPane implements Observer {
	private static final long serialVersionUID = -8240684453917091168L;
	private static final Logger logger = Logger.getLogger(BDCProfileChooser.class);

	/** Liste des profils */
	private JList profilesChooserPanel;

	/** Manager de la liste */
	private A3DCheckListManager profilesCheckManager;

	private IA3DBdcAdviser bdcAdviser;

	/** Liste des profils recupérés depuis le BDC*/
	private List<ObjElementContextuel> lstProfilesAdm; 

	/** Document contenant les profils (noeuds A3D_PROFILE) */
	private Document profilsInfos;

	/** Ensemble des actions autorisées du privilège courant de l'utilisateur */
	private Set<ObjActionRealIdsCont> mapOfcurrentRights;

	/** Ensemble des actions autorisées A3D_PROFILE pour l'utilisateur courant */
	private Set<ObjActionRealIdsCont> mapOfProfils;

	/***
	 * Petite classe permettant de trier une liste d'éléments contextuels par ordre alphabétique
	 */
	private class ProfilesNamesComparator implements Comparator<ObjElementContextuel> {
		public int compare(ObjElementContextuel o1, ObjElementContextuel o2) {
			return o1.getGenericItemName().compareTo(o2.getGenericItemName());
		}
	}


	public BDCProfileChooser() {
		this.bdcAdviser = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();

		setBorder(BorderFactory.createEmptyBorder());
		setViewportView(getProfilesList());
	}

	/**
	 * On initialise la liste des profils contenus pour la liste d'objets correspondant à l'action courante
	 * 
	 * @param bdcObject
	 */
	public void initiateProfilesList(ObjAction bdcObject) {
		try {
			// Copied so that sorting and the later removeAll do not alter the action's own
			// collection of associated profiles.
			List<ObjElementContextuel> lstObjProfiles = new ArrayList<ObjElementContextuel>(bdcObject.getAssociatedPositiveElt());
			Collections.sort(lstObjProfiles, new ProfilesNamesComparator());
			
			// The cast holds because getProfilesList always installs a DefaultListModel on first
			// access.
			DefaultListModel listModel = (DefaultListModel)getProfilesList().getModel();
			A3DCheckListSelectionModel  listSelectModel = getProfilesCheckManager().getSelectionModel();

			// on reset la liste
			listSelectModel.clearSelection();
			listModel.removeAllElements ();

			// List index of the next element added; both loops share it so selection indices stay
			// aligned with model positions.
			int cpt = 0;
			// on ajoute d'abord les éléments potentiellement autorisés pour cette actions
			for (ObjElementContextuel currentProfil : getLstProfilesAdm()) {
				listModel.addElement(currentProfil);
				if (lstObjProfiles.contains(currentProfil))
					listSelectModel.addSelectionInterval(cpt, cpt);
				cpt++;
			}

			// ensuite on ajoute ceux qui ne sont pas autorisé au niveau administration mais qui le sont pour cette actions
			lstObjProfiles.removeAll(getLstProfilesAdm());
			for (ObjElementContextuel currentProfil : lstObjProfiles) {
				listModel.addElement(currentProfil);
				listSelectModel.addSelectionInterval(cpt, cpt);
				listSelectModel.setLockedSelection(cpt);
				cpt++;
			}

		}
		catch(Exception e) {
			// Any failure leaves the list partly filled; it is logged and not rethrown.
			logger.error("Erreur dans l'initialisation de la liste des profils", e);
		}
	}

	/**
	 * On retourne les profils sélectionnés
	 * @return
	 */
	public Collection<ObjElementContextuel> getSelectedProfiles() {
		// A set, so a profile present twice in the model is returned once.
		Collection<ObjElementContextuel> lstProfiles = new HashSet<ObjElementContextuel>();
		A3DCheckListSelectionModel  listSelectModel = getProfilesCheckManager().getSelectionModel();

		DefaultListModel listModel = (DefaultListModel) getProfilesList().getModel();
		for (int i = 0; i < listModel.getSize(); i++) {
			if (listSelectModel.isSelectedIndex(i))
				lstProfiles.add((ObjElementContextuel) listModel.get(i));
		}

		return lstProfiles;
	}

	/**
	 * Au changement sur un objet action, on met a jour la liste des profils possibles
	 */
	public void update(Observable o, Object arg) {
		// Only notifications carrying an action rebuild the list; all others are ignored.
		if (arg instanceof ObjGenericItemObsCont) {
			ObjGenericItemObsCont ctn = (ObjGenericItemObsCont)arg;
			if (ctn.getMatchedObject() instanceof ObjAction) {
				initiateProfilesList((ObjAction)ctn.getMatchedObject());
			}
		}		
	}

	/**
	 * On vide le cache sur les profils
	 */
	public void clearProfilesCache() {
		// Each cache is nulled, not just emptied, so the next getter call reloads it from the
		// adviser.
		if (lstProfilesAdm != null)
			lstProfilesAdm.clear();
		lstProfilesAdm = null;

		if (mapOfcurrentRights != null)
			mapOfcurrentRights.clear();
		mapOfcurrentRights = null;

		if (mapOfProfils != null)
			mapOfProfils.clear();
		mapOfProfils = null;

		profilsInfos = null;
	}

	/**
	 * On reset la selection
	 */
	public void clearSelection() {
		A3DCheckListSelectionModel  listSelectModel = getProfilesCheckManager().getSelectionModel();
		listSelectModel.clearSelection();
	}


	@SuppressWarnings("unchecked")
	public void setEnabled(boolean enabled) {
		getProfilesList().setEnabled(enabled);
		super.setEnabled(enabled);
	}

	/**
	 * Liste contenant les différents profils de l'utilisateur
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private JList getProfilesList() {
		if (profilesChooserPanel == null) {
			profilesChooserPanel = new JList();
			profilesChooserPanel.setModel(new DefaultListModel());
			profilesChooserPanel.setBorder(BorderFactory.createEmptyBorder());
		}
		return profilesChooserPanel;
	}

	/**
	 * On retourne un arbre DOM contenant l'ensemble des profils associés a l'utilisateur
	 * 
	 * @return
	 */
	public Document getProfilsInfos() {
		if (profilsInfos == null) {
			List<String> ensIds = new ArrayList<String>();

			// Entries with no id or the "CONT_NO_DATA" marker are skipped so only real profile ids
			// are requested.
			for (ObjActionRealIdsCont currCtn : getMapOfProfils(DeskTopFrame.getDeskTopManager().getA3DUserId())) {
				if (currCtn.getActionRealId() != null && !currCtn.getActionRealId().equals("CONT_NO_DATA"))
					ensIds.add(currCtn.getActionRealId());
			}
			// If this returns null the cache stays null and the request is repeated on the next
			// call.
			profilsInfos = AuthDataManager.getBdcProfiles(ensIds);
		}
		return profilsInfos;
	}

	/**
	 * On lance la récuperation du résultat de la recherche et on retourne les objets autorisés
	 * 
	 * @return
	 */
	public Set<ObjActionRealIdsCont> getCurrentRights() {
		if (mapOfcurrentRights == null) {
			mapOfcurrentRights = bdcAdviser.getObjectsInfosWithAuthorizedActions();
		}
		return mapOfcurrentRights;
	}

	/**
	 * On retourne les privileges associés a l'utilisateur (i.e. les infos des actions A3D_PROFILE).
	 * @return
	 */
	private Set<ObjActionRealIdsCont> getMapOfProfils(int userId) {
		if (mapOfProfils == null)
			mapOfProfils = bdcAdviser.getObjectsInfosWithFilteredActions(getCurrentRights(), "A3D_PROFILE", userId);
		return mapOfProfils;
	}

	/**
	 * Liste a cocher, contenant les profils actionrables
	 * 
	 * @return
	 */
	public A3DCheckListManager getProfilesCheckManager() {
		if (profilesCheckManager == null)
			profilesCheckManager = new A3DCheckListManager(getProfilesList(), 
					Resources.getString("net.torlatix.bdc.datautils.A3DKnowledgeFactory.accesAction") + " " + "LOG_PROFILE",
					ImgResources.I_PROFILE_16x16);
		return profilesCheckManager;
	}


	/**
	 * On load les infos relatives aux profils
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public void loadProfils() {
		// On charge les profils associés a l'utilisateur
		if (getProfilsInfos() != null) {
			// Profiles are expected as children of the document's first child; a document with no
			// child throws here.
			NodeList results = getProfilsInfos().getFirstChild().getChildNodes();
			if (results != null) {
				Node currNode = results.item(0);
				for (; currNode != null; currNode = currNode.getNextSibling()) {
					if (currNode.getNodeType() == Node.ELEMENT_NODE) {
						if (currNode.getNodeName().equals("A3D_PROFILE")) {
							String id = ((Element)currNode).getAttribute("PROFILE_NUM_ID");
							// on cherche ce profil parmi les droits de l'utilisateur
							for (ObjActionRealIdsCont currCtn : getMapOfProfils(DeskTopFrame.getDeskTopManager().getA3DUserId())) {
								if (currCtn.getActionRealId() != null && currCtn.getActionRealId().equals(id)) {
									// Writes into lstProfilesAdm directly, so it must already be
									// non-null; getLstProfilesAdm creates it before calling.
									lstProfilesAdm.add(currCtn.getAction().getAssociatedElement());
									// The first matching right wins, so a profile id appearing
									// several times is added once per A3D_PROFILE node.
									break;
								}
							}
						}
					}
				}
			}

		}
	}

	/**
	 * On retourne tous les éléments contextuels de type BDCProfil associés à l'utilisateur
	 * 
	 * @return
	 */
	private Collection<ObjElementContextuel> getLstProfilesAdm() {
		if (lstProfilesAdm == null) {
			// Created before loadProfils because that method appends to it; sorted afterwards by
			// name.
			lstProfilesAdm = new ArrayList<ObjElementContextuel>();
			loadProfils();
			Collections.sort(lstProfilesAdm, new ProfilesNamesComparator());
		}
		return lstProfilesAdm;
	}
}
