package net.torlatix.core;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.mi.objects.cic.CIC;
import net.torlatix.mi.objects.cic.CICClassification;
import net.torlatix.mi.objects.cic.CICPrincipalClassification;
import net.torlatix.mi.objects.cic.CICSpecialisation;
import net.torlatix.mi.objects.cic.MaintenanceGamme;
import net.torlatix.mi.objects.cic.MaintenanceIntervention;
import net.torlatix.mi.objects.di.DI;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

/**
 * Factory for the Maintenance Intelligente objects. Each create method passes a specialisation id,
 * the creating user and, where there is one, the relation type and parent object.
 */
public class GMAOMIDataFactory extends GMAODataFactory {

	/**
	 * Shared instance created lazily without synchronization, in the same way as GMAOMICoreAccess.
	 */
	private static GMAOMIDataFactory miFactory=null;
	
	/**
	 * Rendra l'instance de la fabrique de données pour le module Maintenance Intelligente
	 * @return {@link GMAOMIDataFactory}
	 */
	protected static GMAOMIDataFactory getGMAOMIDataFactory() {
		if (miFactory==null) miFactory=new GMAOMIDataFactory();
		return miFactory;
	}
	
	/**
	 * Permet de créer un {@link CICPrincipalClassification} sous l'espace de travail et pour l'utilisateur spécifiés.
	 * @param workspaceId l'identifiant de l'espace de travail
	 * @param userId l'identifiant de l'utilisateur
	 * @return {@link CICPrincipalClassification} le nouveau {@link CICPrincipalClassification} ajouté à la fabrique de données
	 */
	public GMAOObject createCICPrincipalClassification(String workspaceId,String userId) {
		// Specialisation "10" is created without a parent, so a principal classification is a
		// top-level object.
		return createGMAOObject(workspaceId, "10", userId);
	}
	
	/**
	 * Crée un {@link CICClassification} de classe 11 dans le workspaceId spécifié
	 * et sous l'identifiant d'utilisateur spécifié. Le contenant est de type {@link CICPrincipalClassification}
	 * @param workspaceId l'identifiant du workspace
	 * @param userId l'identifiant de l'utilisateur
	 * @param parent le parent loggique du CICClassification
	 * @return {@link CICClassification} le nouveau {@link CICClassification}
	 */
	public GMAOObject createCICClassification(String workspaceId,String userId,CICPrincipalClassification parent) {
		// Relation "6" places the new classification under a principal classification. The
		// overload below uses "7" to nest it under another classification.
		return createGMAOObject(workspaceId, "11", userId, "6", parent);
	}
	
	/**
	 * Crée un {@link CICClassification} de classe 11 dans le workspaceId spécifié
	 * et sous l'identifiant d'utilisateur spécifié. Le contenant est de type {@link CICClassification}
	 * @param workspaceId l'identifiant du workspace
	 * @param userId l'identifiant de l'utilisateur
	 * @param parent le parent loggique du CICClassification
	 * @return {@link CICClassification} le nouveau {@link CICClassification}
	 */
	public GMAOObject createCICClassification(String workspaceId,String userId,CICClassification parent) {
		return createGMAOObject(workspaceId, "11", userId, "7", parent);
	}
	
	/**
	 * Permet de créer un {@link CIC} sous l'espace de travail et pour l'utilisateur spécifiés, si la création est autorisée.
	 * @param workspaceId l'identifiant de l'espace de travail
	 * @param userId l'identifiant de l'utilisateur
	 * @param parent le {@link CICClassification} parent
	 * @return {@link CIC} le nouveau {@link CIC} ajouté à la fabrique de données, ou null
	 */
	public GMAOObject createCIC(String workspaceId,String userId,CICClassification parent) {
		GMAOObject res=null;
		// When the data manager refuses creation for this workspace, nothing is created and null
		// is returned.
		if (GMAOMIDataManager.getMIDataManager().canCreateCIC(workspaceId)) {
			res=createGMAOObject(workspaceId, "12", userId, "7", parent);
		}
		return res;
	}
	
	/**
	 * Permet de créer un {@link MaintenanceCoordinator} sous l'espace de travail et pour l'utilisateur spécifiés.
	 * @param workspaceId l'identifiant de l'espace de travail
	 * @param userId l'identifiant de l'utilisateur
	 * @return {@link MaintenanceCoordinator} le nouveau {@link MaintenanceCoordinator} ajouté à la fabrique de données
	 */
	public GMAOObject createMaintenanceCoordinator(String workspaceId,String userId) {
		return createGMAOObject(workspaceId, "18", userId);
	}
	
	/**
	 * Permet de créer un {@link DICoordinator} sous l'espace de travail et pour l'utilisateur spécifiés.
	 * @param workspaceId l'identifiant de l'espace de travail
	 * @param userId l'identifiant de l'utilisateur
	 * @return {@link DICoordinator} le nouveau {@link DICoordinator} ajouté à la fabrique de données
	 */
	public GMAOObject createDICoordinator(String workspaceId,String userId) {
		return createGMAOObject(workspaceId, "21", userId);
	}
	
	/**
	 * Rend un {@link DICoordinatorPerimeter} contenu dans le {@link Coordinator} spécifié.
	 * @param workspaceId l'identifiant de l'espace de travail
	 * @param userId l'identifiant de l'utilisateur
	 * @param coord le {@link Coordinator} parent
	 * @return {@link DICoordinatorPerimeter} le {@link DICoordinatorPerimeter} créé
	 */
	public GMAOObject createDICoordinatorPerimeter(String workspaceId,String userId,Coordinator coord) {
		// The perimeter is attached to the coordinator through relation type "18".
		return createGMAOObject(workspaceId, "22", userId, "18", coord);
	}
	
	/**
	 * Crée un objet {@link CICSpecialisation} enfant de l'objet {@link CIC} spécifié et le lie au {@link CICClassification} spécifié.
	 * @param workspaceId l'identifiant de l'espace de travail
	 * @param userId l'identifiant de l'utilisateur
	 * @param family le {@link CICClassification} auquel lier la {@link CICSpecialisation}
	 * @param cic le {@link CIC} parent
	 * @return {@link CICSpecialisation}
	 */
	public GMAOObject createCICSpecialisation(String workspaceId,String userId,CICClassification family,CIC cic) {
		// The specialisation is contained by the CIC through relation "8" and is then also linked
		// to family through "7", so it has two parents.
		GMAOObject res=createGMAOObject(workspaceId, "13", userId, "8" , cic);
		((CICSpecialisation) res).initializeValues(cic);
		// Any errors returned by createOrUpdateRelation are ignored, so a specialisation whose
		// link fails is still returned.
		core.createOrUpdateRelation(userId, workspaceId, family,res, "7", false);
		return res;
	}
	
	/**
	 * Rend un {@link MaintenanceGamme} contenu dans le {@link CIC} spécifié.
	 * Une nouvelle intervention {@link MaintenanceIntervention} de remplacement sera crée.
	 * En outre, la fréquence de la MI sera le minLife du {@link CIC} parent.
	 * Le coût par défaut est de 100.00
	 * @param workspaceId l'identifiant du workspace
	 * @param userId l'identifiant de l'utilisateur
	 * @param parent le {@link CIC} parent
	 * @return {@link MaintenanceGamme} le {@link MaintenanceGamme} créé
	 */
	public GMAOObject createMaintenanceGamme(String workspaceId,String userId,CIC parent) {
		// Relation "9" places the gamme under the CIC, and the CIC's minLife becomes the frequency
		// of the replacement intervention.
		return createMaintenanceGamme(workspaceId, userId, parent,"9",parent.getMinLife());
	}
	
	/**
	 * Rend un {@link MaintenanceGamme} contenu dans l'objet parent spécifié.
	 * Une nouvelle intervention {@link MaintenanceIntervention} de remplacement sera crée.
	 * En outre, la fréquence de la MI sera le minLife spécifié.
	 * Le coût par défaut est de 100.00
	 * @param workspaceId l'identifiant du workspace
	 * @param userId l'identifiant de l'utilisateur
	 * @param parent l'objet parent
	 * @param a3dRelId le type de relation a utiliser entre le parent et le {@link MaintenanceGamme}
	 * @param minLife la durée de vie
	 * @return {@link MaintenanceGamme} le {@link MaintenanceGamme} créé
	 */
	protected GMAOObject createMaintenanceGamme(String workspaceId,String userId,GMAOObject parent,String a3dRelId,String minLife) {
		// The gamme must be created and given its parent before the intervention is made, because
		// createReplacementIntervention reads the gamme's state.
		MaintenanceGamme res=(MaintenanceGamme)createGMAOObject(workspaceId, "14", userId, a3dRelId , parent);
		res.setParent(parent);
		MaintenanceIntervention replacementIntervention=createReplacementIntervention(workspaceId, userId,res, minLife);
		Map<String,GMAOObject> mapInter=new HashMap<String, GMAOObject>();
		mapInter.put(replacementIntervention.getObject().getId(),replacementIntervention);
		// The gamme's intervention map is replaced with a new one that holds only the replacement
		// intervention.
		res.setInterventionMap(mapInter);
		return res;
	}
	
	/**
	 * Rend l'intervention de remplacement liée au {@link MaintenanceGamme} spécifié.
	 * En outre, la fréquence de la MI sera le minLife spécifié.
	 * Le coût par défaut est de 100.00
	 * @param workspaceId l'identifiant du workspace
	 * @param userId l'identifiant de l'utilisateur
	 * @param gamme le {@link MaintenanceGamme} parent
	 * @param minLife la durée de vie
	 * @return {@link MaintenanceIntervention}
	 */
	protected MaintenanceIntervention createReplacementIntervention(String workspaceId,String userId,MaintenanceGamme gamme,String minLife) {
		MaintenanceIntervention res=(MaintenanceIntervention)createMaintenanceIntervention(workspaceId, userId, gamme);
		// Level "30" marks this intervention. Durations use the four-part "a$b$c$d" form, and
		// "0$0$0$0" stands for zero.
		res.setA3DLevel("30");
		String s=A3DStringUtils.stringNotNullOrEmpty(minLife)?minLife:"0$0$0$0";
		res.setFrequency(s);
		res.setCost("100.00");
		res.setWarningDelay("0$0$0$0");
		res.setName("INTERVENTION DE REMPLACEMENT");
		// A generated code is given only when this is the single intervention of a new gamme,
		// which is the case when it is the first one created.
		if (gamme.isNew() && gamme.getMaintenanceInterventionMap().size()==1 && gamme.getMaintenanceInterventionMap().containsKey(res.getObjectId())) {
			setInterventionRemplacementCode(res);
		}
		
		return res;
	}
	
	private void setInterventionRemplacementCode(MaintenanceIntervention res) {
		res.setCode(genInterventionRemplacementCode());
		// Uniqueness is checked right after the code is set, because a clash is reported as error
		// "-42" by isSavable.
		checkCode(res);
	}
	
	/**
	 * Régénère le code tant qu'il n'est pas unique, au plus 100 fois ; le code est vidé au-delà
	 */
	private void checkCode(MaintenanceIntervention res) {
		// If the first code clashes, the code is drawn again up to 100 times. If every draw
		// clashes, the code is cleared to null.
		int compte=0;
		while (!isIdCodeInterventionUnique(res)) {
			if (compte<100) {
				res.setCode(genInterventionRemplacementCode());
				compte++;
				
			} else {
				break;
			}
		}
		if (compte>=100) {
			res.setCode(null);
		}
	}

	private String genInterventionRemplacementCode() {
		// The suffix is a random integer in the range 0 to 99999999. For example, Math.random() =
		// 0.1234567891 gives "GEN_CODE_IDR_12345678".
		return "GEN_CODE_IDR_"+(int)(Math.random()*100000000);
	}

	private boolean isIdCodeInterventionUnique(MaintenanceIntervention res) {
		Map<String,Collection<String>> error=res.isSavable();
		// Only error "-42" counts as a code clash. Any other isSavable error is ignored here.
		if (A3DUtils.mapNotNullOrEmpty(error)&&error.containsKey("-42")) return false;	
		return true;
	}

	/**
	 * Rend un {@link MaintenanceGamme} contenu dans le {@link CICSpecialisation} spécifié.
	 * Une nouvelle intervention {@link MaintenanceIntervention} de remplacement sera crée.
	 * En outre, la fréquence de la MI sera le minLife de la {@link CICSpecialisation} parente.
	 * Le coût par défaut est de 100.00
	 * @param workspaceId l'identifiant du workspace
	 * @param userId l'identifiant de l'utilisateur
	 * @param parent la {@link CICSpecialisation} parente
	 * @return {@link MaintenanceGamme} le {@link MaintenanceGamme} créé
	 */
	public GMAOObject createMaintenanceGamme(String workspaceId,String userId,CICSpecialisation parent) {
		// Relation "10" places the gamme under the specialisation, and the specialisation's
		// minLife is used as the frequency.
		return createMaintenanceGamme(workspaceId, userId, parent, "10",parent.getMinLife());
	}
	
	/**
	 * Rend un {@link MaintenanceIntervention} contenu dans le {@link MaintenanceGamme} spécifié.
	 * Le gain de durée de vie et le décalage maximal sont nuls
	 * @param workspaceId l'identifiant du workspace
	 * @param userId l'identifiant de l'utilisateur
	 * @param parent le {@link MaintenanceGamme} parent
	 * @return {@link MaintenanceIntervention}
	 */
	public GMAOObject createMaintenanceIntervention(String workspaceId,String userId,MaintenanceGamme parent) {
		GMAOObject res=createGMAOObject(workspaceId, "15", userId, "11", parent);
		// The defaults are applied only if creation succeeded and produced a
		// MaintenanceIntervention. Otherwise res is returned as it is, and it may be null.
		if (res!=null&&res.isMaintenanceIntervention()) {
			MaintenanceIntervention mi=(MaintenanceIntervention)res;
			mi.setLifeGain("0$0$0$0");
			mi.setMaxLag("0$0$0$0");
		}
		return res;
	}
	
	/**
	 * Rend un {@link DI} sous l'espace de travail et l'utilisateur spécifiés.
	 * @param workspaceId l'identifiant de l'espace de travail
	 * @param userId l'identifiant de l'utilisateur
	 * @return {@link DI} le nouveau {@link DI} ajouté à la fabrique de données, ou null si l'utilisateur n'existe pas
	 */
	public GMAOObject createDI(String workspaceId,String userId) {
		DI res=null;
		// Returns null when no user account exists for this user id in this workspace.
		UserAccount user=gmaoManager.getUserAccount(workspaceId, userId);
		if (user!=null) {
			// Relation "45" makes the user account the DI's container. The user is also stored on
			// the DI.
			res=(DI)createGMAOObject(workspaceId, "51", userId, "45", user);
			res.setUser(user);
		}
		return res;
	}
	
	/**
	 * Permet de créer un {@link DI} sous l'espace de travail et pour l'utilisateur spécifiés.
	 * @param userCreation l'identifiant de l'utilisateur effectuant la création
	 * @param userId l'identifiant de l'utilisateur
	 * @param place l'{@link IGTPObject} cible du {@link DI}
	 * @return {@link DI} le nouveau {@link DI} ajouté à la fabrique de données
	 */
	public DI createDI(String userCreation,String userId,IGTPObject place,String codeDI,String libelle,String listIdDomaineIntervention,String date,String idDangerosite,String idUrgence,String idNivBlocage,String listPersonnesAContacter,String tel,String dispo,String delaiIntervention,String commentaires,String idStatut) {
		DI res=null;
		IGTPObjectType otDI=gtpManager.getA3DObjectType(place.getWorkspaceId(), "51");
		// Throws if no object type "51" exists in the place's workspace. When createObject returns
		// null, the method returns null.
		IGTPObject objDI=gtpManager.createObject(userCreation, otDI.getId());
		if (objDI!=null) {
			res=(DI)core.getGMAOObject(objDI);
			res.setPlace(place);
			// The user is looked up in the place's workspace and may be null. Unlike the overload
			// above, no relation is created here.
			res.setUser(GMAODataManager.getDataManager().getUserAccount(place.getWorkspaceId(), userId));
			
			//on renseigne les champs de la DI:
			res.setLibelle(libelle);
			res.setDomaineIntervention(listIdDomaineIntervention);
			res.setDate(date);
			res.setDangerosite(idDangerosite);
			res.setUrgence(idUrgence);
			res.setNivBlocage(idNivBlocage);
			res.setListPersonnesAContacter(listPersonnesAContacter);
			res.setTelephone(tel);
			res.setDisponibilites(dispo);
			res.setDelaiIntervention(delaiIntervention);
			res.setCommentaires(commentaires);
			res.setStatut(idStatut);
			res.setCode(codeDI);
		}
		return res;
	}
	
	/**
	 * Rend un {@link MaintenanceCoordinatorPerimeter} contenu dans le {@link Coordinator} spécifié.
	 * @param workspaceId l'identifiant de l'espace de travail
	 * @param userId l'identifiant de l'utilisateur
	 * @param coord le {@link Coordinator} parent
	 * @return {@link MaintenanceCoordinatorPerimeter} le {@link MaintenanceCoordinatorPerimeter} créé
	 */
	public GMAOObject createMaintenanceCoordinatorPerimeter(String workspaceId,String userId,Coordinator coord) {
		// The perimeter is attached to the coordinator through relation type "14".
		return createGMAOObject(workspaceId, "19", userId, "14", coord);
	}
}
