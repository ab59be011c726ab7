package net.torlatix.gtp.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.torlatix.client.datamanager.GtpDataManager;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpcalculconstraint.GTPCalculConstraint;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.NodeList;

/**
 * Static-only cache of calculation constraints shared by the whole process, keyed by object type
 * id, then category id, then attribute id.
 */
public abstract class ConstraintCalculDatas {

	/**
	 * Gestion des contraintes de calcul: Objet type -> Categorie -> Attribut -> contrainte
	 */
	private static HashMap<String, HashMap<String, HashMap<String, GTPCalculConstraint>>> hmReqCstr = new HashMap<String, HashMap<String, HashMap<String, GTPCalculConstraint>>>(); 

	/**
	 * Suivi du chargement des contraintes de calcul par objet type
	 */
	private static HashMap<String, Integer> hmLoaded = new HashMap<String, Integer>();
	
	/**
	 * Obtenir la formule avec les valeurs des attributs de l'objet
	 */
	public static String getAttributsValues(String constraintFormule, String idObject) {
		String formuleAvecAttribut="";
		// Expects the result list to be non-empty; item(0) is used directly.
		NodeList resultNodeList = GtpDataManager.loadAttributsValues(constraintFormule,idObject);
		resultNodeList.item(0);
		formuleAvecAttribut = A3DXMLUtils.tryToGetValue(resultNodeList.item(0),"REPONSE");
		return formuleAvecAttribut;
	}
	
	/**
	 * Obtenir une contrainte de calcul depuis le gestionnaire de données GTP
	 * @param objId
	 * @param catId
	 * @param attId
	 * @return
	 */
	public static GTPCalculConstraint getConstraintCalcul(String objId, String catId, String attId){

		GTPCalculConstraint res=null;

		// Null or empty ids yield null without contacting the data manager.
		if( objId==null || catId==null || attId==null || objId.equals("") || catId.equals("") || attId.equals("") )
			return res;

		IGTPDataManager manager = GTPDataFactory.getGTPDataFactory().getDataManager();

		IGTPObjectType objType = manager.getObjectType(objId);
		IGTPAttributeTypeCategory cat = manager.getAttributeTypeCategory(catId);
		IGTPAttributeType att = manager.getAttributeType(attId);

		// Queries the data manager directly and bypasses the hmReqCstr cache; throws if objId
		// names no known object type.
		res=(GTPCalculConstraint)objType.getCalculConstraint(cat,att);
		return res;
	}

	/**
	 * Une map (Hash) des catégories, attributs, contraintes appartenant à un type d'objet
	 * @param objId
	 * @return hmReqCstr contenant toutes les contraintes de calcul a ce niveau là
	 */
	public static HashMap<String, HashMap<String, GTPCalculConstraint>> getMapObjectTypeConstraints(String objId) {
		// Returns the live inner map, not a copy, so changes by the caller alter the cache; null
		// if nothing was added for objId.
		return hmReqCstr.get(objId);
	}

	/**
	 * Vider toutes les contraintes de calcul ainsi que hmLoaded
	 */
	public static void clearConstraintCalcul(){
		if( hmReqCstr!=null ) {
			// Inner maps are cleared too, so any map previously returned by
			// getMapObjectTypeConstraints is emptied as well.
			Set<Map.Entry<String,HashMap<String, HashMap<String, GTPCalculConstraint>>>>cL1 = hmReqCstr.entrySet();
			for (Map.Entry<String,HashMap<String, HashMap<String, GTPCalculConstraint>>> c1 : cL1){
				Set<Map.Entry<String, HashMap<String, GTPCalculConstraint>>> cL2 = c1.getValue().entrySet();
				for (Map.Entry<String, HashMap<String, GTPCalculConstraint>> c2 : cL2){
					c2.getValue().clear();
				}
				c1.getValue().clear();
			}
			hmReqCstr.clear();
		}
		if( hmLoaded!=null )
			hmLoaded.clear();
	}

	/**
	 * Ajouter une nouvelle contrainte de calcul
	 * @param objId id objet type de l'attribut
	 * @param catId id categorie de l'attribut
	 * @param attId id attribut
	 * @param req contrainte de calcul
	 */
	public static void addConstraintCalcul(String objId, String catId, String attId, GTPCalculConstraint req){

		if( objId==null || catId==null || attId==null || objId.equals("") || catId.equals("") || attId.equals("") )
			return;

		// Intermediate maps are created on demand; an existing constraint for the same three ids
		// is replaced.
		HashMap<String, HashMap<String, GTPCalculConstraint>> objReqCstr = hmReqCstr.get(objId);
		if(objReqCstr==null){
			objReqCstr = new HashMap<String,HashMap<String,GTPCalculConstraint>>();
			hmReqCstr.put(objId, objReqCstr);
		}
		HashMap<String, GTPCalculConstraint> catReqCstr = objReqCstr.get(catId);
		if( catReqCstr==null ){
			catReqCstr = new HashMap<String, GTPCalculConstraint>();
			objReqCstr.put(catId, catReqCstr);
		}

		catReqCstr.put(attId, req);
	}

	/**
	 * Supprimer une contrainte de calcul identifiee par attId
	 * @param objId objet-type de l'attribut
	 * @param catId categorie
	 * @param attId id definissant l'attributType deja sur l'objet type
	 */
	public static void removeConstraintCalcul(String objId, String catId, String attId){

		// Empty maps left behind are not pruned.
		HashMap<String, HashMap<String, GTPCalculConstraint>> objReqCstr = hmReqCstr.get(objId);
		if(objReqCstr!=null){
			HashMap<String, GTPCalculConstraint> catReqCstr = objReqCstr.get(catId);
			if( catReqCstr!=null ){
				catReqCstr.remove(attId);
			}
		}
	}
}
