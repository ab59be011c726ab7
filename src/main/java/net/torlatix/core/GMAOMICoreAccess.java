package net.torlatix.core;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.objects.cic.CIC;
import net.torlatix.mi.objects.cic.CICClassification;
import net.torlatix.mi.objects.cic.CICPrincipalClassification;
import net.torlatix.mi.objects.cic.CICSpecialisation;
import net.torlatix.mi.objects.cic.MaintenanceGamme;
import net.torlatix.mi.objects.cic.MaintenanceIntervention;
import net.torlatix.mi.objects.di.DI;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.CoordinatorPerimeter;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

/**
 * Class regroupant toutes les fonctionnalités de l'API GMAO en rapport avec le module maintenance intelligente.
 *
 */
public class GMAOMICoreAccess extends GMAOCoreAccess {

	/**
	 * Lazily created on first call to getMICoreAccess(); there is no synchronization, so two
	 * threads calling at the same time may each build an instance.
	 */
	private static GMAOMICoreAccess miCoreAccess=null;
	
	/**
	 * Rend l'instance d'accès au coeur pour le module Maintenance Intelligente
	 * @return {@link GMAOMICoreAccess}
	 */
	public static GMAOMICoreAccess getMICoreAccess() {
		// The null check and the assignment are separate steps without a lock, so a single
		// instance is guaranteed only when the first call is made from one thread.
		if (miCoreAccess==null) miCoreAccess=new GMAOMICoreAccess();
		return miCoreAccess;
	}
	
	/**
	 * Supprime les objets {@link MaintenanceIntervention}s enfants de la gamme spécifiée qui ne sont pas présents dans la nouvelle map spécifiées
	 * @param gamme l'objet {@link MaintenanceGamme} duquel il faut supprimer les objets {@link MaintenanceIntervention}s non-utilisés
	 * @param newIntervention la nouvelle map qui s'est substituée à l'ancienne
	 * @param userId l'identifiant de l'utilisateur effuctuant la suppression des objets
	 * @return la map des identifiants d'objets avec pour chaque identifiant d'objet la collection des identifiants d'erreurs
	 */
	public Map<String, Collection<String>> deleteOldMaintenanceIntervention(MaintenanceGamme gamme,Map<String, GMAOObject> newIntervention,String userId)
	{
		// Relation type "11" links a gamme to its interventions and "15" is the intervention
		// specialisation. Only children of that type that are absent from newIntervention are
		// deleted. The final false is passed through to deleteOldObjects unchanged.
		return deleteOldObjects(gamme, "11", "15", newIntervention, userId, false);
	}
	
	/**
	 * Rend l'objet {@link GMAOObject} représentant {@link CIC} parent de la gamme spécifiée
	 * @param gamme l'objet {@link MaintenanceGamme} pour lequel il faut obtenir le {@link CIC} parent
	 * @return {@link GMAOObject}
	 */
	public GMAOObject getCIC(MaintenanceGamme gamme) {
		// Relation type "9" is the same one used to list a CIC's gammes, so this walks from the
		// gamme up to the CIC that contains it.
		return core.getContainerObject(gamme, "9");
	}
	
	/**
	 * Rend l'objet {@link GMAOObject} représentant la {@link CIC}Prinicipale Parent de la {@link CICClassification} spécifiée
	 * @param classif l'objet {@link CICClassification} pour lequel il faut obtenir le {@link CICPrincipalClassification} parent
	 * @return {@link GMAOObject}
	 */
	public GMAOObject getCICPrincipalClassification(CICClassification classif) {
		// Relation type "6" is the one used to list a principal classification's classifications,
		// so this returns the principal classification that contains classif.
		return core.getContainerObject(classif, "6");
	}
	
	/**
	 * Rend l'objet {@link GMAOObject} représentant la {@link CIC}Classification parent de la {@link CICClassification} spécifiée
	 * @param classif l'objet {@link CICClassification} pour lequel il faut obtenir le {@link CICClassification} parent
	 * @return {@link GMAOObject}
	 */
	public GMAOObject getCICClassification(CICClassification classif) {
		// Relation type "7" also links a classification to CICs and specialisations, so this
		// returns the containing classification found through that relation.
		return core.getContainerObject(classif, "7");
	}
	
	/**
	 * Rend la liste des objets {@link GMAOObject} représentant les {@link CICClassification} parents du {@link CIC} spécifié
	 * @param cic le {@link CIC} pour lequel il faut obtenir la liste des {@link CICClassification}
	 * @return {@link GMAOObject} List<GMAOObject>
	 */
	public List<GMAOObject> getCICClassification(CIC cic) {
		// Same relation type "7" as the single-result overload above, but this returns every
		// classification containing the CIC as a list.
		return core.getContainerObjects(cic, "7");
	}
	
	/**
	 * Rend l'objet {@link GMAOObject} représentant la {@link CICSpecialisation} parente de la {@link MaintenanceGamme} spécifiée
	 * @param gamme la {@link MaintenanceGamme} pour laquelle il faut obtenir l'objet {@link CICSpecialisation} parent
	 * @return {@link GMAOObject}
	 */
	public GMAOObject getCICSpecialisation(MaintenanceGamme gamme) {
		return core.getContainerObject(gamme, "10");
	}
	
	/**
	 * Rend l'objet {@link GMAOObject} représentant {@link MaintenanceGamme} parent de la {@link MaintenanceIntervention} spécifiée
	 * @param inter la {@link MaintenanceIntervention} pour laquelle il faut obtenir l'objet {@link MaintenanceGamme} parent
	 * @return {@link GMAOObject}
	 */
	public GMAOObject getMaintenanceInterventionGamme(MaintenanceIntervention inter) {
		return core.getContainerObject(inter, "11");
	}
	
	/**
	 * Rend la map des objets {@link GMAOObject} représentant les objets {@link CICSpecialisation} enfant du {@link CIC} spécifié
	 * @param cic, l'objet {@link CIC} pour lequel il faut obtenir la map des objets {@link CICSpecialisation}
	 * @return Map<String,GMAOObject>
	 */
	public Map<String,GMAOObject> getAllCICSpecialisationMap(GMAOObject cic) {
		// Relation "8" from the CIC, filtered to specialisation "13". The same pair is used by
		// getSpecialisationCIC to walk back up to the CIC.
		return core.getGMAOObjectMap(cic, "8", "13");
	}
	
	/**
	 * Rend la map des objets {@link GMAOObject} représentant les objets {@link MaintenanceGamme} enfant du {@link CIC} spécifié
	 * @param cic, l'objet {@link CIC} pour lequel il faut obtenir la map des objets {@link MaintenanceGamme}
	 * @return Map<String,GMAOObject>
	 */
	public Map<String,GMAOObject> getCICAllMaintenanceGamme(GMAOObject cic) {
		// This duplicates getAllCICMaintenanceGammeMap but takes a GMAOObject, so it can be called
		// without casting to CIC.
		return core.getGMAOObjectMap(cic, "9", "14");
	}
	
	/**
	 * Rend la map des objets {@link GMAOObject} représentant les objets {@link MaintenanceGamme} enfant de la {@link CICSpecialisation} spécifié
	 * @param spe, l'objet {@link CICSpecialisation} pour lequel il faut obtenir la map des objets {@link MaintenanceGamme}
	 * @return Map<String,GMAOObject>
	 */
	public Map<String,GMAOObject> getCICSpecialisationAllMaintenanceGamme(GMAOObject spe) {
		// This duplicates getAllCICSpecialisationMaintenanceGammeMap but takes a GMAOObject rather
		// than a CICSpecialisation.
		return core.getGMAOObjectMap(spe, "10", "14");
	}
	
	/**
	 * Rend l'objet {@link IGTPObjectType} lié au {@link CIC} spécifié
	 * @param cic, l'objet {@link CIC} pour lequel il faut obtenir l'objet {@link IGTPObjectType} lié
	 * @return {@link IGTPObjectType}
	 */
	public IGTPObjectType getCICLinkedObjectType(GMAOObject cic) {
		// Stays null when the workspace cannot be found, when it has no object types, or when no
		// type carries this CIC's id.
		IGTPObjectType res=null;
		// The workspace is looked up from the CIC's own object type, so only object types in that
		// same workspace are searched.
		IGTPWorkspace wk=core.getWorkspace(cic.getObject().getTheObjectType().getWorkspaceId());
		if (wk!=null) {
			IGTPObjectType current;
			List<IGTPObjectType> lst=wk.getLstObjectType();
			if (A3DUtils.listNotNullOrEmpty(lst)) {
				for (int i=0,n=lst.size();i<n;i++) {
					current=lst.get(i);
					// Checking for an empty value first skips types that are not linked to any
					// CIC. The loop stops at the first match, so if several types claim the same
					// CIC, the one earliest in the list wins.
					if (A3DStringUtils.stringNotNullOrEmpty(current.getCICId())&&current.getCICId().equals(cic.getObject().getId())) {
						res=current;
						break;
					}
				}
			}
		}
		return res;
	}

	/**
	 * Rend une Map contenants un ou plusieurs objets {@link GMAOObject} de spécialisation 10 lié à l'objet source spécifié par le type de relation {@link IGTPRelationType}
	 * spécifié
	 * @param view la {@link IGTPView} contenant les objets filtrés
	 * @param src l'objet source {@link GMAOObject}
	 * @param a3dRel la spécialisation du type de relation {@link IGTPRelationType} reliant l'objet source à l'objet de la spécialisation 10
	 * @return Map<String,GMAOObject>
	 */
	public Map<String,GMAOObject> getCICPrincipalClassificationMap(IGTPView view,GMAOObject src,String a3dRel) {
		return (core.getGMAOObjectMap(view, src, a3dRel, "10"));
	}
	
	/**
	 * Rend une Map contenants un ou plusieurs objets {@link GMAOObject} de spécialisation 11 lié à l'objet source spécifié par le type de relation {@link IGTPRelationType}
	 * spécifié
	 * @param view la {@link IGTPView} contenant les objets filtrés
	 * @param src l'objet source {@link GMAOObject}
	 * @param a3dRel la spécialisation du type de relation {@link IGTPRelationType} reliant l'objet source à l'objet de la spécialisation 11
	 * @return Map<String,GMAOObject>
	 */
	public Map<String,GMAOObject> getCICClassificationMap(IGTPView view,GMAOObject src,String a3dRel) {
		return (core.getGMAOObjectMap(view, src, a3dRel, "11"));
	}
	
	/**
	 * Rend une Map contenants les objets {@link GMAOObject} de spécialisation 11 lié à l'objet source spécifié
	 * @param src l'objet source {@link GMAOObject}
	 * @param a3dRel la spécialisation du type de relation {@link IGTPRelationType} reliant l'objet source à l'objet de la spécialisation 11
	 * @return Map<String,GMAOObject>
	 */
	public Map<String,GMAOObject> getAllCICClassificationMap(GMAOObject src,String a3dRel) {
		return (core.getGMAOObjectMap(src, a3dRel, "11"));
	}
	
	/**
	 * Rend une Map contenants un ou plusieurs objets {@link GMAOObject} de spécialisation 12 lié à l'objet source spécifié par le type de relation {@link IGTPRelationType}
	 * spécifié
	 * @param view la {@link IGTPView} contenant les objets filtrés
	 * @param src l'objet source {@link GMAOObject}
	 * @param a3dRel la spécialisation du type de relation {@link IGTPRelationType} reliant l'objet source à l'objet de la spécialisation 12
	 * @return Map<String,GMAOObject>
	 */
	public Map<String,GMAOObject> getCICMap(IGTPView view,GMAOObject src,String a3dRel) {
		return (core.getGMAOObjectMap(view, src, a3dRel, "12"));
	}
	
	/**
	 * Rend une Map contenants un ou plusieurs objets {@link GMAOObject} de spécialisation 13 lié à l'objet source spécifié par le type de relation {@link IGTPRelationType}
	 * spécifié
	 * @param view la {@link IGTPView} contenant les objets filtrés
	 * @param src l'objet source {@link GMAOObject}
	 * @param a3dRel la spécialisation du type de relation {@link IGTPRelationType} reliant l'objet source à l'objet de la spécialisation 13
	 * @return Map<String,GMAOObject>
	 */
	public Map<String,GMAOObject> getCICSpecialisationMap(IGTPView view,GMAOObject src,String a3dRel) {
		return (core.getGMAOObjectMap(view, src, a3dRel, "13"));
	}
	
	/**
	 * Rend une Map contenants un ou plusieurs objets {@link GMAOObject} de spécialisation 14 lié à l'objet source spécifié par le type de relation {@link IGTPRelationType}
	 * spécifié
	 * @param view la {@link IGTPView} contenant les objets filtrés
	 * @param src l'objet source {@link GMAOObject}
	 * @param a3dRel la spécialisation du type de relation {@link IGTPRelationType} reliant l'objet source à l'objet de la spécialisation 14
	 * @return Map<String,GMAOObject>
	 */
	public Map<String,GMAOObject> getMaintenanceGammeMap(IGTPView view,GMAOObject src,String a3dRel) {
		return (core.getGMAOObjectMap(view, src, a3dRel, "14"));
	}
	
	
	
	/**
	 * Rend une Map contenants un ou plusieurs objets {@link GMAOObject} de spécialisation 15 lié à l'objet source spécifié par le type de relation {@link IGTPRelationType}
	 * 11
	 * @param src l'objet source {@link GMAOObject}
	 * @return Map<String,GMAOObject>
	 */
	public Map<String,GMAOObject> getMaintenanceInterventionMap(GMAOObject src) {
		// Relation "11" from a gamme, filtered to intervention "15".
		// deleteOldMaintenanceIntervention uses the same pair.
		return (core.getGMAOObjectMap(src, "11", "15"));
	}
	
	/**
	 * Rend une Map contenants un ou plusieurs objets {@link GMAOObject} de spécialisation 14 lié à  l'objet de spécialisation {@link CIC} spécifié par le type de relation {@link IGTPRelationType}
	 * 9
	 * @param cic l'objet {@link CIC} pour lequel il faut obtenir les objets {@link MaintenanceGamme}
	 * @return Map<String,GMAOObject>
	 */
	public Map<String,GMAOObject> getAllCICMaintenanceGammeMap(CIC cic)
	{
		return core.getGMAOObjectMap(cic, "9", "14");
	}
	
	/**
	 * Rend une Map contenants un ou plusieurs objets {@link GMAOObject} de spécialisation 14 lié à  l'objet de spécialisation {@link CICSpecialisation} spécifié par le type de relation {@link IGTPRelationType}
	 * 10
	 * @param spe l'objet {@link CICSpecialisation} pour lequel il faut obtenir les objets {@link MaintenanceGamme}
	 * @return Map<String,GMAOObject>
	 */
	public Map<String,GMAOObject> getAllCICSpecialisationMaintenanceGammeMap(CICSpecialisation spe)
	{
		return core.getGMAOObjectMap(spe, "10", "14");
	}
	
	/**
	 * Rend une Map contenants un ou plusieurs objets {@link GMAOObject} de spécialisation 13 lié à  l'objet {@link CICClassification} spécifié
	 * @param classif l'objet {@link CICClassification} pour lequel il faut obtenir les objets {@link CICSpecialisation}
	 * @return Map<String,GMAOObject>
	 */
	public Map<String,GMAOObject> getAllCICClassificationCICSpecialisation(CICClassification classif)
	{
		return core.getGMAOObjectMap(classif, "7", "13");
	}
	
	/**
	 * Rend une Map contenants un ou plusieurs objets {@link GMAOObject} de spécialisation 12 lié à l'objet {@link CICClassification} spécifié
	 * @param classif l'objet {@link CICClassification} pour lequel il faut obtenir les objets {@link CIC}
	 * @return Map<String,GMAOObject>
	 */
	public Map<String,GMAOObject> getAllCICClassificationCIC(CICClassification classif)
	{
		return core.getGMAOObjectMap(classif, "7", "12");
	}
	
	/**
	 * Rend une Map contenants un ou plusieurs objets {@link GMAOObject} de spécialisation 11 lié à l'objet {@link CICClassification} spécifié
	 * @param classif l'objet {@link CICClassification} pour lequel il faut obtenir les objets {@link CICClassification}
	 * @return Map<String,GMAOObject>
	 */
	public Map<String,GMAOObject> getAllCICClassificationCICClassification(CICClassification classif)
	{
		return core.getGMAOObjectMap(classif, "7", "11");
	}
	
	/**
	 * Rend une Map contenants un ou plusieurs objets {@link CICClassification} enfants du {@link CICPrincipalClassification} spécifié
	 * @param classif l'objet {@link CICPrincipalClassification} pour lequel il faut obtenir les objets {@link CICClassification}
	 * @return Map<String,GMAOObject>
	 */
	public Map<String,GMAOObject> getAllCICPrincipalClassificationCICClassification(CICPrincipalClassification classif)
	{
		return core.getGMAOObjectMap(classif, "6", "11");
	}
	
	/**
	 * Rend une Map contenants les objets {@link DI} de l'utilisateur spécifié, regroupés par lieu {@link IGTPObject} lié à chaque {@link DI} par le type de relation {@link IGTPRelationType}
	 * 46
	 * @param user l'objet {@link UserAccount} pour lequel il faut obtenir les objets {@link DI}
	 * @return Map<IGTPObject,Map<String,GMAOObject>>
	 */
	public Map<IGTPObject,Map<String,GMAOObject>> getAllDIMap(UserAccount user)
	{
		// The map is keyed by the place object itself, so grouping depends on IGTPObject equality.
		// A DI linked to several places shows up under each of them.
		Map<IGTPObject,Map<String,GMAOObject>> res=new HashMap<IGTPObject, Map<String,GMAOObject>>();
		// Relation "45" links the user to its DIs and "51" is the DI specialisation, the same pair
		// createDI uses when it builds one.
		Map<String,GMAOObject> mapAllDI=core.getGMAOObjectMap(user,"45", "51");
		if (A3DUtils.mapNotNullOrEmpty(mapAllDI)) {
			Map<String,IGTPObject> mapPlaces=null;
			IGTPObject place;
			GMAOObject current;
			for (Iterator iterator = mapAllDI.values().iterator(); iterator.hasNext();) {
				current = (GMAOObject) iterator.next();
				// Relation "46" links a DI to its place. A DI with no place is left out of the
				// result entirely.
				mapPlaces=core.getGTPObjectMap(current, "46");
				if (A3DUtils.mapNotNullOrEmpty(mapPlaces)) {
					for (Iterator iteratorPlaces = mapPlaces.values().iterator(); iteratorPlaces.hasNext();) {
						place = (IGTPObject) iteratorPlaces.next();
						// The inner map is created the first time a place is seen. Later DIs for
						// the same place are added to it, keyed by object id so that repeats
						// collapse.
						if (!res.containsKey(place)) res.put(place, new HashMap<String, GMAOObject>());
						res.get(place).put(current.getObjectId(), current);
					}
				}
			}
		}
		return res;
	}
	
	/**
	 * Rend la l'objet {@link CIC} parent de l'objet {@link CICSpecialisation} spécifié
	 * @param spe l'objet {@link CICSpecialisation} pour lequel il faut obtenir l'objet {@link CIC} parent
	 * @return {@link CIC}
	 */
	public CIC getSpecialisationCIC(CICSpecialisation spe)
	{
		// The cast assumes the container reached through relation "8" is a CIC. Any other type
		// would throw ClassCastException.
		return (CIC)getGMAOObjectContainer(spe, "8");
	}
	
	/**
	 * Rend la l'objet {@link MaintenanceGamme} parent de l'objet {@link MaintenanceIntervention} spécifié
	 * @param inter l'objet {@link MaintenanceIntervention} pour lequel il faut obtenir l'objet {@link MaintenanceGamme} parent
	 * @return {@link MaintenanceGamme}
	 */
	public MaintenanceGamme getGamme(MaintenanceIntervention inter)
	{
		// The cast assumes the container reached through relation "11" is a MaintenanceGamme.
		return (MaintenanceGamme)getGMAOObjectContainer(inter, "11");
	}
	
	/**
	 * Rend le premier lieu {@link IGTPObject} lié à l'objet {@link DI} spécifié
	 * @param di le {@link DI} pour lequel il faut obtenir le lieu
	 * @return {@link IGTPObject} le lieu du {@link DI} spécifié, ou null
	 */
	public IGTPObject getPlace(DI di)
	{
		IGTPObject res=null;
		Map<String,IGTPObject> map=core.getGTPObjectMap(di, "46");
		// If the DI is linked to several places, whichever one the map's iterator returns first is
		// used, so which place comes back depends on the map's order.
		if (A3DUtils.mapNotNullOrEmpty(map)) {res=map.values().iterator().next();}
		return res;
	}
	
	/**
	 * Permet de lier le {@link DI} spécifié à son lieu {@link IGTPObject}, et de déterminer si cette relation est une relation de cible ou non.
	 * Le type de relation utilisé est 46
	 * @param userId l'identifiant de l'utilisateur effectuant l'action
	 * @param worskpaceId l'identifiant du workspace
	 * @param di l'objet {@link DI} source
	 * @param useTarget si <strong>true</strong>, alors la relation est une relation à partir du {@link DI} vers le lieu {@link IGTPObject}
	 * @return la map d'erreurs
	 */
	public Map<String,Collection<String>> linkDIToPlace(String userId,String worskpaceId,DI di,boolean useTarget)
	{
		// A single-entry map is built because createOrUpdateRelation takes a map of targets.
		// di.getPlace() must not be null.
		Map<String,IGTPObject> map=new HashMap<String, IGTPObject>();
		map.put(di.getPlace().getId(), di.getPlace());
		return core.createOrUpdateRelation(userId, worskpaceId, di, "46", map, useTarget);
	}
	
	/**
	 * Permet de lier le {@link DI} spécifié à son objet {@link UserAccount},
	 * et de déterminer si cette relation est une relation de cible ou non.
	 * Le type de relation utilisé est 45
	 * @param userId l'identifiant de l'utilisateur effectuant l'action
	 * @param worskpaceId l'identifiant du workspace
	 * @param di l'objet {@link DI} source
	 * @param useTarget si <strong>true</strong>, alors la relation est une relation de cible
	 * @return la map d'erreurs
	 */
	public Map<String,Collection<String>> linkDIToUserAccount(String userId,String worskpaceId,DI di,boolean useTarget)
	{
		return core.createOrUpdateRelation(userId, worskpaceId, di.getUser(), di, "45", useTarget);
	}
	
	/**
	 * Rend l'objet {@link UserAccount} parent de l'objet {@link DI} spécifié
	 * @param di le {@link DI} pour lequel il faut obtenir l'objet {@link UserAccount} parent
	 * @return {@link UserAccount} l'objet {@link UserAccount} parent du {@link DI} spécifié
	 */
	public UserAccount getUserAccount(DI di)
	{
		// The cast assumes the container reached through relation "45" is a UserAccount.
		return (UserAccount)getGMAOObjectContainer(di, "45");
	}
	
	/**
	 * Permet de lier l'objet {@link CoordinatorPerimeter} spécifié aux objets {@link GMAOObject} de couverture
	 * également spécifiés. La relation n'est pas une relation de cible.
	 * Le type de relation utilisé est 16
	 * @param userId l'identifiant de l'utilisateur effectuant l'action
	 * @param perimeter l'objet {@link CoordinatorPerimeter} source
	 * @param coverageMap la map des objets de couverture
	 * @return la map d'erreurs
	 */
	public Map<String,Collection<String>> linkCoverageToCoordinatorPerimeter(String userId,CoordinatorPerimeter perimeter,Map<String,GMAOObject> coverageMap)
	{
		return linkGMAOObjectMapToGMAOObject(userId, perimeter.getWorkspaceId(), perimeter, coverageMap, "16", false);
	}
	
	/**
	 * Retire les relations crées depuis l'objet {@link CoordinatorPerimeter} spécifié ne correspondant pas aux objets {@link GMAOObject} de la map spécifiée
	 * @param perimeter l'objet {@link CoordinatorPerimeter} source
	 * @param newCoverage la nouvelle du couvertures du {@link CoordinatorPerimeter} spécifié
	 * @return Map<String,Collection<String>>
	 */
	public Map<String,Collection<String>> unlinkOldPerimeterCoverage(CoordinatorPerimeter perimeter,Map<String,GMAOObject> newCoverage) {
		// Relation "16" is the same one used by linkCoverageToCoordinatorPerimeter. Links whose
		// targets are absent from newCoverage are removed.
		return unlinkOldObjects(perimeter, "16", newCoverage);
	}
	
	/**
	 * Permet de lier l'objet {@link CIC} spécifié à l'objet {@link CICClassification}
	 * également spécifié et de déterminer si cette relation est une relation de cible ou non.
	 * Le type de relation utilisé est 7
	 * @param userId l'identifiant de l'utilisateur effectuant l'action
	 * @param worskpaceId l'identifiant du workspace
	 * @param classif l'objet {@link CICClassification} source
	 * @param cic l'objet {@link CIC} à lier
	 * @param useTarget si <strong>true</strong>, alors la relation est une relation de cible
	 * @return la map d'erreurs
	 */
	public Map<String,Collection<String>> linkCICToCICClassification(String userId,String worskpaceId,CICClassification classif,CIC cic,boolean useTarget)
	{
		return core.createOrUpdateRelation(userId, worskpaceId, classif, cic,  "7", useTarget);
	}
	
	/**
	 * Permet de lier l'objet {@link CICSpecialisation} spécifié à l'objet {@link CICClassification}
	 * également spécifié et de déterminer si cette relation est une relation de cible ou non.
	 * Le type de relation utilisé est 7
	 * @param userId l'identifiant de l'utilisateur effectuant l'action
	 * @param worskpaceId l'identifiant du workspace
	 * @param classif l'objet {@link CICClassification} source
	 * @param spe l'objet {@link CICSpecialisation} à lier
	 * @param useTarget si <strong>true</strong>, alors la relation est une relation de cible
	 * @return la map d'erreurs
	 */
	public Map<String,Collection<String>> linkCICSpecialisationToCICClassification(String userId,String worskpaceId,CICClassification classif,CICSpecialisation spe,boolean useTarget)
	{
		return core.createOrUpdateRelation(userId, worskpaceId, classif, spe,  "7", useTarget);
	}
	
	/**
	 * Retire la relation de l'objet {@link DI} spécifié
	 * Le type de relation utilisé est 45
	 * @param di l'objet {@link DI} à partir du quel il faut retirer la relation
	 * @return Map<String,Collection<String>>
	 */
	public Map<String,Collection<String>> unlinkDIFromUserAccount(DI di) {
		return unlinkGMAOObjectFromA3DRelationType(di, "45");
	}
	
	/**
	 * Retire la relation de l'objet {@link DI} spécifié
	 * Le type de relation utilisé est 46
	 * @param di l'objet {@link DI} à partir du quel il faut retirer la relation
	 * @return Map<String,Collection<String>>
	 */
	public Map<String,Collection<String>> unlinkDIFromPlace(DI di) {
		// Returns null rather than an empty map when the DI has no place relation.
		IGTPRelation rel=di.getObject().getContainerRelation("46");
		return rel!=null?rel.delete():null;
	}
	
	/**
	 * Délie l'ancien objet {@link IGTPObjectType} du {@link CIC} spécifié s'il ne correspond plus à l'objet {@link IGTPObjectType} lié actuellement
	 * @param cic le {@link CIC} source
	 * @return Map<String,Collection<String>>
	 */
	public Map<String,Collection<String>> unlinkOldCICObjectType(CIC cic) {
		Map<String,Collection<String>> res=null;
		// oldOT is the type that currently stores this CIC's id and newOT is the type held on the
		// CIC. They are compared by reference.
		IGTPObjectType oldOT=getCICLinkedObjectType(cic),newOT=cic.getLinkedObjectType();
		if (oldOT!=null&&oldOT!=newOT) {
			oldOT.unlinkCIC();
			// Changes are saved only when the old type is replaced. Otherwise the method returns
			// null, which means nothing was changed.
			res=oldOT.save("1");
		}
		return res;
	}
	
	/**
	 * Rend la map des objets ne pouvant être supprimés de l'objet spécifié
	 * @param classif l'objet {@link CICClassification} source
	 * @param cic l'objet {@link CIC} dont il faut vérifier la suppression de la source
	 * @return map des objets pouvant générer une erreur inhibant la suppression de l'objet {@link CIC} spécifié
	 */
	public Map<String,Collection<String>> isCICUnlinkable(CICClassification classif,CIC cic)
	{
		// The two true flags are passed straight to isGMAOObjectUnlinkable.
		return isGMAOObjectUnlinkable(classif, "7", cic,true,true);
	}
	
	/**
	 * Rend la map des objets ne pouvant être supprimés de l'objet spécifié
	 * @param classif l'objet {@link CICClassification} source
	 * @param spe l'objet {@link CICSpecialisation} dont il faut vérifier la suppression de la source
	 * @return map des objets pouvant générer une erreur inhibant la suppression de l'objet {@link CICSpecialisation} spécifié
	 */
	public Map<String,Collection<String>> isCICSpecialisationUnlinkable(CICClassification classif,CICSpecialisation spe)
	{
		// A non-empty result from the generic check is returned as it is, and the relation check
		// below is skipped.
		Map<String,Collection<String>> res=isGMAOObjectUnlinkable(classif, "7", spe,true,true);
		if (!A3DUtils.mapNotNullOrEmpty(res)) {
			IGTPRelationType rt=core.getA3DRelationType(classif.getWorkspaceId(), "7");
			if (rt!=null) {
				Map<String,IGTPRelation> mapRel=spe.getObject().getContentRelationMap(rt);
				if (res==null)res=new HashMap<String,Collection<String>>();
				// Error "-43" is recorded first. It is overridden below only if the specialisation
				// is also contained by another classification, in which case the method returns
				// null instead.
				res.put(String.valueOf(-43), null);
				// la spécialisation reste dissociable si elle est aussi liée à une autre classification
				if (A3DUtils.mapNotNullOrEmpty(mapRel)) {
					for (IGTPRelation current : mapRel.values()) {
						// Returns null as soon as any containing relation comes from a
						// classification other than classif. Containers are compared by reference.
						if (current.getContainer()!=classif.getObject()) return null;
					}
				}
			}
		}
		return res;
	}
	
	
	/**
	 * Tente de dissocier l'objet {@link CIC} spécifié de l'objet {@link CICClassification} duquel il est l'enfant
	 * @param classif l'objet {@link CICClassification} source
	 * @param cic l'objet {@link CIC} dont il faut tenter la dissociation de la source
	 * @return la map d'erreurs
	 */
	public Map<String,Collection<String>> unlinkCIC(CICClassification classif,CIC cic)
	{
		// Relation type "7" is the same one used by linkCICToCICClassification.
		return unlinkObjects(classif, "7", cic);
	}
	
	/**
	 * Tente de dissocier l'objet {@link CICSpecialisation} spécifié de l'objet {@link CICClassification} duquel il est l'enfant
	 * @param classif l'objet {@link CICClassification} source
	 * @param spe l'objet {@link CICSpecialisation} dont il faut tenter la dissociation de la source
	 * @return la map d'erreurs
	 */
	public Map<String,Collection<String>> unlinkCICSpecialisation(CICClassification classif,CICSpecialisation spe)
	{
		return unlinkObjects(classif, "7", spe);
	}
}
