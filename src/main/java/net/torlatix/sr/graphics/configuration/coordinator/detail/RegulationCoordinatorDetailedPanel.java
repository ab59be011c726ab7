package net.torlatix.sr.graphics.configuration.coordinator.detail;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.useraccount.AbstractUserAccountDetailedPanel;
import net.torlatix.mi.graphics.configuration.coordinator.common.table.model.CoordinatorWrapper;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.objects.coordinator.CoordinatorPerimeter;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.coordinator.AbstractCoordinatorDetailedPanel;
import net.torlatix.sr.graphics.configuration.coordinator.detail.perimeter.RegulationPerimeterPanel;
import net.torlatix.sr.graphics.configuration.coordinator.detail.summary.RegulationSummaryPanel;
import net.torlatix.sr.graphics.configuration.coordinator.detail.useraccount.RegulationUserAccountDetailedPanel;
import net.torlatix.sr.objects.coordinator.RegulationCoordinatorPerimeter;
import net.torlatix.sr.objects.setting.RegulationConfiguration;

import org.apache.log4j.Logger;

/**
 * Fenetre de configuration d'un coordinateur de traitement des alertes réglementaires
 */
public class RegulationCoordinatorDetailedPanel extends AbstractCoordinatorDetailedPanel {

	/**
	 * Logger Log4j
	 */
	private static final Logger logger = Logger.getLogger(RegulationCoordinatorDetailedPanel.class);

	/**
	 * serial UID
	 */
	private static final long serialVersionUID = -3222716467205180348L;

	/**
	 * Panneau contenant le composant d'association des périmètres réglementaires
	 * à un utilisateur.
	 */
	protected RegulationPerimeterPanel perimeterPanel;
	/**
	 * Panneau contenant le récapitulatif des périmètres réglementaires
	 */
	protected RegulationSummaryPanel summaryPanel;

	/**
	 * Constructeur
	 * @param c
	 * @param isInCreation
	 */
	public RegulationCoordinatorDetailedPanel(CoordinatorWrapper c,	boolean isInCreation) {
		super(c, isInCreation);
	}

	/**
	 * Manageur du clic sur le bouton OK
	 */
	@Override
	protected void manageOK(){
		// The order of checks decides which tab is shown: no place at all, then a missing user
		// account, then a place with no perimeter in either map.
		if(getCurrentCoordinator() != null){

			Map<Set<IGTPObject>,Map<String,GMAOObject>> newPerimeterMapOR = perimeterPanel.getPerimeterMapOR(); //recuperation des périmètres réglementaires
			Map<Set<IGTPObject>,Map<String,GMAOObject>> newPerimeterMapCIC = perimeterPanel.getPerimeterMapCIC(); //recuperation des périmètres CIC
			Map<Set<IGTPObject>,List<GMAOObject>> mapORTemp = null;
			Map<Set<IGTPObject>,List<GMAOObject>> mapCICTemp = null;
			Map<String,GMAOObject> perimeterMap = new HashMap<String,GMAOObject>();

			if(A3DUtils.mapNotNullOrEmpty(newPerimeterMapOR) && A3DUtils.mapNotNullOrEmpty(newPerimeterMapCIC)){
				
				boolean emptyCoverage = false;
				boolean emptyCoverageOR = false;
				boolean emptyCoverageCIC = false;
				// Places are taken from the regulatory map only, so a place present only in the
				// CIC map is never checked.
				List<IGTPObject> listObj = makeListPlace(newPerimeterMapOR);

				/* Controle si une place n'est configurée dans aucune Map*/
				for(IGTPObject obj : listObj){
					// A place fails only when it has coverage in neither map; the loop stops at
					// the first such place, so emptyCoverage reflects that place.
					emptyCoverageOR = ! placeHaveCoverageInMap(obj,newPerimeterMapOR);
					emptyCoverageCIC = ! placeHaveCoverageInMap(obj,newPerimeterMapCIC);
					emptyCoverage = emptyCoverageOR && emptyCoverageCIC;
					if (emptyCoverage) break;
				}

				boolean emptyUserAccount = userAccountPanel.getUserAccount() == null;

				if(emptyUserAccount  ){ //si pas de compte utilisateur associé.
					A3DOptionPane.showMessageDialogAdaptSize(OCUtils.getJFrame(this), "Vous devez sélectionner un compte utilisateur.");
					mainTabbedPane.setSelectedComponent(coordinatorPanel); //on force la selection de l'onglet du coordinateur
					return; 
				}

				if(emptyCoverage){ //si au moins une place n'a pas de périmètre configuré
					A3DOptionPane.showMessageDialogAdaptSize(OCUtils.getJFrame(this), "Vous devez sélectionner un périmètre pour chaque lieu.");
					mainTabbedPane.setSelectedComponent(perimeterPanel); //on force la selection de l'onglet du périmètre.
					return;
				}


				// Index 0 holds the regulatory grouping and index 1 the CIC grouping; both are
				// turned back into id-keyed maps before the perimeters are built.
				List<Map<Set<IGTPObject>,List<GMAOObject>>> listMap = RegulationSummaryPanel.getTreatedMapList(newPerimeterMapOR, newPerimeterMapCIC);

				mapORTemp = listMap.get(0); //map permettant de créer les périmetres

				newPerimeterMapOR = makeCoverageMap(mapORTemp);

				mapCICTemp = listMap.get(1); //Obtient la liste de map traitée pour les CIC
				// count numbers the perimeter names from 1 in map iteration order, which for a
				// HashMap is not stable between saves.
				int count = 1;
				newPerimeterMapCIC = makeCoverageMap(mapCICTemp);

				for(Map.Entry<Set<IGTPObject>,Map<String,GMAOObject>> entry : newPerimeterMapOR.entrySet()){

					// One perimeter is created per group of places in the regulatory map; its CIC
					// coverage is the CIC entry whose place set is equal to the same places, or
					// null when none matches.
					RegulationCoordinatorPerimeter perimeter = (RegulationCoordinatorPerimeter)createCoordinatorPerimeter(DeskTopFrame.getCurrentWorkspace().getId(), 
							DeskTopFrame.getDeskTopManager().getUserId(), getCurrentCoordinator());

					if(perimeter != null){

						perimeter.setPlacesMap(makePlacesMap(entry.getKey()));
						perimeter.setRegulationCoverageMap(entry.getValue());
						perimeter.setCICCoverageMap(newPerimeterMapCIC.get(getSetofMapWhereKeyContainsList(newPerimeterMapCIC, entry.getKey())));
						perimeter.setName("Périmètre de coordination réglementaire "+count++);
						perimeterMap.put(perimeter.getObject().getId(), perimeter);

					} else {
						A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Erreur de création d'un périmètre coordinateur réglementaire");
						logger.debug("Erreur de création d'un périmètre coordinateur réglementaire");
						// Returning here leaves earlier perimeters unsaved and the coordinator's
						// perimeter map unchanged.
						return;
					}
				}

				// The perimeter map is replaced as a whole, not merged with the previous one.
				getCurrentCoordinator().setPerimeterMap(perimeterMap);
				getCurrentCoordinator().setUserAccount(userAccountPanel.getUserAccount());
				getCoordinatorPropertiesPanel().manageModifiedAttribute();

				// A non-empty result means the save was refused; the dialog lists the reasons and
				// the panel stays marked as modified.
				Map<String,Collection<String>> res = getCurrentCoordinator().save(DeskTopFrame.getDeskTopManager().getUserId(), false, true ,true , true);

				if(A3DUtils.mapNotNullOrEmpty(res)){
					GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), 
							res, "Erreur lors de la sauvegarde du coordinateur réglementairee", 
							"L'objet coordinateur" + (getCurrentCoordinator().getName() != null?" "+getCurrentCoordinator().getName():"") + " n'est pas sauvegardable");
					return;
				}
				setModified(false);
				eventObjSave(getCurrentWrapper());
				A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Le coordinateur réglementaire a été sauvegardé avec succès");

			} else {
				A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Vous devez sélectionner un lieu.");
				mainTabbedPane.setSelectedComponent(perimeterPanel);
			}
		}
	}

	/**
	 * Construit une liste d'objets à partir d'une map.</br>
	 * Utilisé pour récupérer une liste de places.
	 * @param map (<Set<IGTPObject>,Map<?,?>)
	 * @return {@link List}&lt;{@link IGTPObject}&gt;
	 */
	protected List<IGTPObject> makeListPlace(Map<Set<IGTPObject>, Map<String, GMAOObject>> map) {
		// A place present in several keys is added once per key, so duplicates are possible.
		List<IGTPObject> res = new ArrayList<IGTPObject>();

		for(Map.Entry<Set<IGTPObject>,Map<String, GMAOObject>> entry : map.entrySet()){
			for(IGTPObject obj : entry.getKey()){
				res.add(obj);
			}
		}

		return res;
	}

	/**
	 * vérifie si une place est présente dans la Map contenant une liste de places
	 * et si cette liste de place a un périmètre.
	 * @param obj
	 * @param map
	 * @return boolean
	 */
	protected boolean placeHaveCoverageInMap(IGTPObject obj,Map<Set<IGTPObject>, Map<String, GMAOObject>> map){

		// Only the first key containing the place is considered; an empty value there returns
		// false even if a later key would cover it.
		for(Map.Entry<Set<IGTPObject>,Map<String, GMAOObject>> entry : map.entrySet()){
			if(entry.getKey().contains(obj)){
				if(A3DUtils.mapNotNullOrEmpty(entry.getValue())){
					return  true;
				} else {
					return false;
				}
			}
		}
		return false;
	}
	
	/**
	 * Permet de récupérer la liste de lieu contenu dans la map et correspondant à la liste de lieux passée en paramètre
	 * @param map
	 * @param list
	 * @return la liste contenu dans la map si la liste fournie en paramètre est contenue dans celle de la map
	 */
	protected static Set<IGTPObject> getSetofMapWhereKeyContainsList(Map<Set<IGTPObject>, Map<String, GMAOObject>> map,Set<IGTPObject> list){

		for(Map.Entry<Set<IGTPObject>,Map<String, GMAOObject>> entry : map.entrySet()){
			// Sets match only when they have the same size and contain each other's elements,
			// meaning set equality; null keys are skipped.
			if(entry.getKey() != null && entry.getKey().size() == list.size() &&
					entry.getKey().containsAll(list)){
				return entry.getKey();
			}
		}
		return null;
	}

	/**
	 * Construit une Map de place à partir d'une liste d'objet place
	 * @param set
	 * @return {@link Map}&lt;{@link String},{@link IGTPObject}&gt;
	 */
	protected Map<String,IGTPObject> makePlacesMap(Set<IGTPObject> set) {

		Map<String,IGTPObject> res = new HashMap<String,IGTPObject>();

		for(IGTPObject obj : set){
			res.put(obj.getId(), obj);
		}

		return res;
	}

	/**
	 * Construit une map de domaine à partir d'une liste de domaine
	 * @param map
	 * @return {@link Map}&lt;{@link Set}&lt;{@link IGTPObject}&gt;,{@link Map}&lt;{@link String},{@link GMAOObject}&gt;&gt;
	 */
	protected Map<Set<IGTPObject>, Map<String, GMAOObject>> makeCoverageMap(
			Map<Set<IGTPObject>, List<GMAOObject>> map) {
		Map<Set<IGTPObject>, Map<String, GMAOObject>> res = new HashMap<Set<IGTPObject>, Map<String,GMAOObject>>();
		Map<String, GMAOObject> mapTemp = null;
		for(Map.Entry<Set<IGTPObject>, List<GMAOObject>> entry : map.entrySet()){

			// Each key always gets a map; a null list gives an empty one. Objects are keyed by
			// getObjectId, so duplicates keep the last one.
			mapTemp = new HashMap<String, GMAOObject>();

			if(entry.getValue() != null){

				for(GMAOObject obj : entry.getValue()){
					mapTemp.put(obj.getObjectId(), obj);
				}

			}
			res.put(entry.getKey(), mapTemp);
		}
		return res;
	}

	@Override
	protected String getTitleCoordinatorTab() {
		return "Coordinateur réglementaire";
	}

	@Override
	protected String getSaveSuccessMessage() {
		return "Le coordinateur réglementaire a été sauvegardé avec succés";
	}

	@Override
	protected String getSaveErrorMessage() {
		return "L'objet coordinateur" + (getCurrentCoordinator().getName() != null?" "+getCurrentCoordinator().getName():"") + " n'est pas sauvegardable";
	}

	@Override
	protected RegulationPerimeterPanel getPerimeterPanel() {
		// Built lazily and loaded once from the coordinator current at first call.
		if (perimeterPanel == null) {
			perimeterPanel = new RegulationPerimeterPanel();
			perimeterPanel.loadCoverageMap(getCurrentCoordinator());
		}
		return perimeterPanel;
	}

	@Override
	protected RegulationSummaryPanel getSummaryPanel() {
		if(summaryPanel == null){
			summaryPanel = new RegulationSummaryPanel();
		}
		return summaryPanel;
	}

	@Override
	protected AbstractUserAccountDetailedPanel getUserAccountPanel(
			UserAccount userAccount) {
		return new RegulationUserAccountDetailedPanel(userAccount);
	}

	@Override
	protected CoordinatorPerimeter createCoordinatorPerimeter(String id,
			String userId, Coordinator currentCoordinator) {
		try {
			// The id and userId arguments are ignored; workspace and user are read from the
			// desktop instead. Any failure yields null, which manageOK reports as a creation
			// error.
			return (CoordinatorPerimeter)GMAODataFactory.getSRDataFactory().createRegulationCoordinatorPerimeter(DeskTopFrame.getCurrentWorkspace().getId(), 
					DeskTopFrame.getDeskTopManager().getUserId(), currentCoordinator);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}			
	}

	@Override
	protected void savePerimeterMap() {
		Map<String, GMAOObject> perimeterMap = new HashMap<String, GMAOObject>();
		RegulationConfiguration regConfig = GMAODataManager.getSRDataManager().getRegulationConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		
		// With no configuration an empty map is stored, so the saved snapshot is empty instead of
		// null.
		if(regConfig == null){
			log("Le workspace n'a pas d'objet de configuration du module Suivie Réglementaire, veuillez créer cet objet",true);
		} else if (getCurrentCoordinator() != null && A3DUtils.mapNotNullOrEmpty(regConfig.getRegulationCoordinatorViewMap()) &&
				getCurrentCoordinator().getPerimetersMap() != null) {
			// A copy of the map is taken, so later changes to the coordinator's map do not alter
			// the snapshot; the perimeter objects are shared.
			perimeterMap.putAll(getCurrentCoordinator().getPerimetersMap());
		}
		savedPerimeterMap = perimeterMap;
	}

	@Override
	protected String getTypePerimetre() {
		return "réglementaire";
	}

	@Override
	protected String getCoordinatorA3dObjectTypeId() {
		return "475";
	}

	@Override
	protected String getPerimeterA3dObjectTypeId() {
		return "477";
	}

	@Override
	protected String getHelpTitleText() {
		return "Edition d'un coordinateur réglementaire.";
	}

	@Override
	protected String getErrorEditPermissionText() {
		return "Vous ne disposez pas des droits nécessaires pour éditer un coordinateur réglementaire.";
	}

	@Override
	protected String getErrorPlacesNotAttached() {
		return "Vous devez sélectionner un domaine pour chaque lieu";
	}

	@Override
	protected void setPerimeterMapToSummaryPanel() {
		getSummaryPanel().setPerimeterMapRegulation(
				getPerimeterPanel().getPerimeterMapOR(),
				getPerimeterPanel().getPerimeterMapCIC());
	}
}
