package net.torlatix.no.facadeimpl;

import java.sql.Blob;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nanoxml.XMLElement;

import net.torlatix.adapter.NomadeSynchronisationFacadeAdapter;
import net.torlatix.no.server.dao.impl.NomadeSynchronisationRequetes;
import net.torlatix.no.utils.EnumTypeObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.utils.StringUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NomadeSynchronisationImpl extends NomadeSynchronisationFacadeAdapter
{
	private static final long serialVersionUID = 1L;

	/**
	 * @return NomadeExecutionImpl Execution de la requête fourni par la classe Impl
	 *         de NomadeExecution
	 */
	@Override
    public NomadeExecutionImpl getExecutionImpl()
	{
		return NomadeExecutionImpl.getExecutionImpl();
	}
	
	/*
	 * Methode d'insertion dans la table GTP_OBJ_MAJ_NO
	 * prend en paramètre les informations à insérer dans la table via des String (cf. script après)
	 */
	public int insertGtpObjMajRow(String objId, String typeModif, String typeObj, String order)
	{
		List<Object> params = new ArrayList<>();
		params.add(objId);
		params.add(typeModif);
		params.add(typeObj);
		params.add(order);
		
		return getExecutionImpl().insert("INSERT INTO GTP_OBJ_MAJ_NO (REF_OBJ_ID, DATE_MODIF_OBJ, TYPE_MODIF_OBJ, TYPE_OBJ, ORDRE_TRAITEMENT) VALUES (?, SYSDATE, ?, ?, ?)", params);
	}
	
	/*
	 * Methode de suppression dans la table GTP_OBJ_MAJ_NO
	 * prend en paramètre les informations à supprimer dans la table via des String (cf. script après)
	 */
    public int deleteGtpObjMajRow(String objId, String typeModif)
	{
		List<Object> params = new ArrayList<>();
		params.add(objId);
		params.add(typeModif);
		
		return getExecutionImpl().insert("DELETE FROM GTP_OBJ_MAJ_NO WHERE REF_OBJ_ID = ? AND TYPE_MODIF_OBJ = ?", params);
	}
	
	/**
	 * Insère dans la table GTP_OBJ_MAJ_NO les informations concernant un objet
	 * 
	 * @param refObjIds L'id de l'objet ou les ids des objets (séparés par des virgules) créés dans la synchronisation
	 * @param typeModif Le type de la modification de l'objet
	 * @return Le nombre de ligne insérées
	 */
	public int insertTableGtpObjMajNomade(final String refObjIds, final String typeModif)
	{
		final List<Object> params = new ArrayList<>();					
		int nbLigneInseree_001 = 0;
		final String refObjIdsTab[] = StringUtils.stringToArray(refObjIds, ",");	
		
		// A lone id is inserted as given; several comma-separated ids get one row each, and the
		// returned count is the sum of the rows each insert reports.
		if(refObjIdsTab.length == 1)
		{	
			EnumTypeObject enumType = setNomadeObjectType(refObjIds);
			if(enumType == null)
				return 0;
			params.add(refObjIds);
			params.add(typeModif);
			params.add(enumType.getName());
			params.add(enumType.getOrder());
			nbLigneInseree_001 = getExecutionImpl().insert("INSERT INTO GTP_OBJ_MAJ_NO (REF_OBJ_ID, DATE_MODIF_OBJ, TYPE_MODIF_OBJ, TYPE_OBJ, ORDRE_TRAITEMENT) VALUES (?, SYSDATE, ?, ?, ?)", params);
		}
		else
		{
			for(int i = 0; i < refObjIdsTab.length; i++)
			{	
				EnumTypeObject enumType = setNomadeObjectType(refObjIdsTab[i]);
				if(enumType == null)
					continue;
				params.add(refObjIdsTab[i]);
				params.add(typeModif);
				params.add(enumType.getName());
				params.add(enumType.getOrder());
				nbLigneInseree_001 += getExecutionImpl().insert("INSERT INTO GTP_OBJ_MAJ_NO (REF_OBJ_ID, DATE_MODIF_OBJ, TYPE_MODIF_OBJ, TYPE_OBJ, ORDRE_TRAITEMENT) VALUES (?, SYSDATE, ?, ?, ?)", params);
				// Parameters are positional, so the list must be emptied before the next id or the
				// next insert would receive eight values.
				params.clear();
			}
		}	
		
		return nbLigneInseree_001;
	}
	
	/**
	 * Modifie dans la table GTP_OBJ_MAJ_NO un objet créé (dans la base nomade)
	 * 
	 * @param refObjId L'id de l'objet créé dans la synchronisation
	 * @param typeModif Le type de la modification
	 * @return Le nombre de ligne modifiées
	 */
	public int updateTableGtpObjMajNomade(final String refObjId, final String typeModif)
	{
		final List<Object> params = new ArrayList<>();
		
		params.add(typeModif);
		params.add(refObjId);
		final int ligneModifiees_002 = getExecutionImpl().update("UPDATE GTP_OBJ_MAJ_NO SET DATE_MODIF_OBJ = SYSDATE, TYPE_MODIF_OBJ = ? WHERE REF_OBJ_ID = ?;", params);
		
		return ligneModifiees_002;
	}
	
	/**
	 * Permet de supprimer dans la base nomade les infos d'une ou plusieurs modifications
	 * 
	 * @param refObjIds L'id ou les ids de(s) la modification(s) d'un objet
	 * @return Le nombre de ligne(s) modifiee(s)
	 */
	public int deleteTableGtpObjMajNomade_001(final String refObjIds)
	{
		final List<Object> params = new ArrayList<>();
		int nbLigneInseree_003 = 0;
		final String refObjIdsTab[] = StringUtils.stringToArray(refObjIds, ",");
		
		// Same single-versus-list split as the insert; each id is deleted by its own statement and
		// the counts are summed.
		if(refObjIdsTab.length == 1)
		{
			params.add(refObjIds);
			nbLigneInseree_003 = getExecutionImpl().update("DELETE FROM GTP_OBJ_MAJ_NO WHERE REF_OBJ_ID = ?;", params);
		}
		else
		{
			for(int i = 0; i < refObjIdsTab.length; i++)
			{
				params.add(refObjIdsTab[i]);
				nbLigneInseree_003 += getExecutionImpl().update("DELETE FROM GTP_OBJ_MAJ_NO WHERE REF_OBJ_ID = ?;", params);
				// Cleared so each DELETE receives exactly one parameter.
				params.clear();
			}
		}
		
		return nbLigneInseree_003;
	}
	
	/**
	 * Permet, une fois qu'un objet a été (re)synchronisé correctement, de supprimer l'enregistrement d'un objet crée dans la table no des
	 * objets modifiées afin de ne pas le resynchroniser à la prochaine synchronisation.
	 * 
	 * @param refObjId L'id de l'objet à traiter
	 * @return Le nombre de ligne(s) modifiée(s)
	 */
	public int deleteTableGtpObjMajNomade_002(final String refObjId)
	{
		final List<Object> params = new ArrayList<>();
		params.add(refObjId);
		// Only the "AC" and "AR" modification rows for the object are removed; rows with other
		// types stay queued.
		params.add("AC");
		params.add("AR");

		final int nbLigneInseree_004 = getExecutionImpl().update("DELETE FROM GTP_OBJ_MAJ_NO WHERE REF_OBJ_ID = ? AND (TYPE_MODIF_OBJ = ? OR TYPE_MODIF_OBJ = ?) ;", params);
		return nbLigneInseree_004;
	}
	
	/*
	 * Methode récupérant une ligne de la table GTP_OBJ_MAJ_NO
	 * prend en paramètre :
	 * String refObjId : Id de l'objet dont on veut les infos
	 */
	public Response getLineGtpObjMajNomade(String refObjId)
	{
		final List<Object> params = new ArrayList<>();
		params.add(refObjId);

		/*
		 * Récupère la ligne des informations d'un objet contenu dans la table GTP_OBJ_MAJ_NO
		 */
		final Response respObj = getExecutionImpl().executeRequest("SELECT REF_OBJ_ID, DATE_MODIF_OBJ, TYPE_MODIF_OBJ, TYPE_OBJ, GOB.OBJ_TEMPLATE_NUM_ID FROM GTP_OBJ_MAJ_NO GOMN INNER JOIN GTP_OBJ GOB ON GOMN.REF_OBJ_ID = GOB.OBJ_NUM_ID WHERE REF_OBJ_ID = ?;", params,"ROWSET", "ROW");

		return respObj;
	}
	
	/*
	 * Methode récupérant une ligne de la table GTP_OBJ_MAJ_NO
	 * prend en paramètre :
	 * String refObjId : Id de l'objet dont on veut les infos
	 * String typeModif : Type de modification de l'objet
	 */
	public Response getLineGtpObjMajNomade(String refObjId, String typeModif)
	{
		final List<Object> params = new ArrayList<>();
		
		/*
		 * Récupère la ligne des informations d'un objet contenu dans la table GTP_OBJ_MAJ_NO
		 */
		StringBuilder requete = new StringBuilder("SELECT REF_OBJ_ID, DATE_MODIF_OBJ, TYPE_MODIF_OBJ FROM GTP_OBJ_MAJ_NO");
		
		// The WHERE clause is built from whichever filters are non-empty; with neither, every row
		// of the table is returned.
		if(A3DStringUtils.stringNotNullOrEmpty(typeModif))
		{
			requete.append(" WHERE TYPE_MODIF_OBJ  = ? ");
			params.add(typeModif);
		}
		
		// When typeModif is set the id joins with AND, otherwise it opens the WHERE clause itself,
		// keeping the parameter order in step with the placeholders.
		if(A3DStringUtils.stringNotNullOrEmpty(refObjId) && A3DStringUtils.stringNotNullOrEmpty(typeModif))
		{
			requete.append(" AND REF_OBJ_ID = ? ");
			params.add(refObjId);
		} 
		else if(A3DStringUtils.stringNotNullOrEmpty(refObjId) && !A3DStringUtils.stringNotNullOrEmpty(typeModif))
		{
			requete.append(" WHERE REF_OBJ_ID = ? ");
			params.add(refObjId);
		}
	
		final Response respObj = getExecutionImpl().executeRequest(requete.toString(), params,"ROWSET", "ROW");

		return respObj;
	}
	
	/**
	 * Methode d'insertion dans la table GTP_REL_MAJ_NO
	 * prend en paramètres les informations à insérer dans la table via des String (cf. script après)
	 * 
	 * @param conteneurId L'id de l'objet conteneur dans la relation à traiter
	 * @param relationId L'id de la relation à traiter
	 * @param contenuId L'id de l'objet contenu dans la relation à traiter
	 * @param typeModif Le type de modification appliqué sur la relation
	 */
	public int insertTableGtpRelMajNomade(String conteneurId, String relationId, String contenuId, String typeModif)
	{
		final List<Object> params = new ArrayList<>();
		params.add(conteneurId);
		params.add(relationId);
		params.add(contenuId);
		params.add(typeModif);
		
		return getExecutionImpl().insert("INSERT INTO GTP_REL_MAJ_NO (CONTENEUR_ID, RELATION_ID, CONTENU_ID, DATE_MODIF_REL, TYPE_MODIF_REL) VALUES (?, ?, ?, SYSDATE, ?);", params);
	}
	
	/**
	 * Methode de suppression dans la table GTP_REL_MAJ_NO
	 * prend en paramètres les informations à supprimer dans la table via des String (cf. script après)
	 * 
	 * @param conteneurId L'id de l'objet conteneur dans la relation à supprimer
	 * @param relationId L'id de la relation à supprimer
	 * @param contenuId L'id de l'objet contenu dans la relation à supprimer
	 * @return Le nombre de ligne(s) modifiée(s)
	 */
	public int deleteTableGtpRelMajNomade(String conteneurId, String relationId, String contenuId)
	{
		final List<Object> params = new ArrayList<>();
		params.add(conteneurId);
		params.add(relationId);
		params.add(contenuId);
		
		final int ligneModifiees = getExecutionImpl().update("DELETE FROM GTP_REL_MAJ_NO WHERE CONTENEUR_ID = ? AND RELATION_ID = ? AND CONTENU_ID = ? ;", params);
		
		return ligneModifiees;
	}
	
	/**
	 * Methode de suppression dans la table GTP_REL_MAJ_NO des relations dont l'objet est conteneur ou contenu
	 * 
	 * @param refObjId L'id de l'objet
	 * @return Le nombre de ligne(s) modifiée(s)
	 */
	public int deleteTableGtpRelMajNomade(String refObjId){
		final List<Object> params = new ArrayList<>();
		params.add(refObjId);
		params.add(refObjId);
		
		final int ligneModifiees = getExecutionImpl().update("DELETE FROM GTP_REL_MAJ_NO WHERE CONTENEUR_ID = ? OR CONTENU_ID = ?;", params);
		
		return ligneModifiees;
	}
	
	
	
	/*
	 * Methode récupérant une ligne de la table GTP_OBJ
	 * prend en paramètre :
	 * String numObjId : Id de l'objet dont on veut les infos
	 */
	public Response getLineGtpObjCaractNomade(String numObjId)
	{
		final List<Object> params = new ArrayList<>();
		params.add(numObjId);

		final Response respGtpObjCaract = getExecutionImpl().executeRequest("SELECT OBJ_NUM_ID, OBJ_TEMPLATE_NUM_ID, OBJ_CREATOR, OBJ_MODIFIER FROM GTP_OBJ WHERE OBJ_NUM_ID = ?;", params, "ROWSET", "ROW");
		/*
		 * Récupère la ligne des informations d'un objet contenu dans la table GTP_OBJ
		 */

		return respGtpObjCaract;
	}
	
	/*
	 * Methode récupérant les lignes de la table GTP_REL_MAJ_NO concernant un objet
	 * prend en paramètre :
	 * String refObjId : Id de l'objet dont on veut les infos
	 */
	public Response getLineGtpRelCaractNomade(String refObjId)
	{
		final List<Object> params = new ArrayList<>();
		params.add(refObjId);
		params.add(refObjId);

		/*
		 * Récupère les relations d'un objet (contenu ou conteneur) dans la table GTP_REL_MAJ_NO
		 */
		final Response respGtpRelCaract = getExecutionImpl().executeRequest("SELECT CONTENEUR_ID, CONTENU_ID, RELATION_ID FROM GTP_REL_MAJ_NO WHERE CONTENU_ID  = ? OR CONTENEUR_ID = ?;", params, "ROWSET", "ROW");
		
		return respGtpRelCaract;
	}
	
	 
	/**
	 * Methode récupérant une ligne de la table GTP_REL_MAJ_NO
	 * prend en paramètres (chacun optionnel) :
	 * String conteneurID : Id de l'objet conteneur
	 * String relationId : Id de la relation dont on veut les infos
	 * String contenuId : Id de l'objet contenu
	 */
	public Response getLineGtpRelMajNomade(String conteneurID, String relationId, String contenuId)
	{
		final List<Object> params = new ArrayList<>();
		/*
		 * Récupère la ligne des informations d'une relation contenue dans la table GTP_REL_MAJ_NO
		 */
		StringBuilder requete = new StringBuilder("SELECT CONTENEUR_ID, CONTENU_ID, RELATION_ID, DATE_MODIF_REL, TYPE_MODIF_REL FROM GTP_REL_MAJ_NO ");
		
		// isFirst makes the first non-empty filter open with WHERE and every later one with AND;
		// parameters are added in the same order as their placeholders.
		boolean isFirst = true;
		
		if(A3DStringUtils.stringNotNullOrEmpty(conteneurID))
		{
			if(isFirst)
			{
				requete.append("WHERE ");
				isFirst = false;
			} else 
			{
				requete.append("AND ");
			}
			
			requete.append("CONTENEUR_ID = ? ");
			params.add(conteneurID);
		}
		
		if(A3DStringUtils.stringNotNullOrEmpty(relationId))
		{
			if(isFirst)
			{
				requete.append("WHERE ");
				isFirst = false;
			} else 
			{
				requete.append("AND ");
			}
			
			requete.append("RELATION_ID = ? ");
			params.add(relationId);
		}
	
		if(A3DStringUtils.stringNotNullOrEmpty(contenuId))
		{
			if(isFirst)
			{
				requete.append("WHERE ");
				isFirst = false;
			} else 
			{
				requete.append("AND ");
			}
			
			requete.append("CONTENU_ID  = ? ");
			params.add(contenuId);
		}
			
		// With all three filters empty the query has no WHERE and returns every relation row.
		final Response respRelMaj = getExecutionImpl().executeRequest(requete.toString(), params,"ROWSET", "ROW");
	
		return respRelMaj;
	}
	
	/**
	 * Methode récupérant les lignes de la table GTP_REL_MAJ_NO
	 * prend en paramètre :
	 * String typeModif : Type de la modification des relations
	 */
	public Response getLineGtpRelMajNomade(String typeModif)
	{
		final List<Object> params = new ArrayList<>();
		params.add(typeModif);
		
		/*
		 * Récupère la ligne des informations d'une relation contenu dans la table GTP_REL_MAJ_NO
		 */
		final Response respRelMaj = getExecutionImpl().executeRequest("SELECT GRMN.CONTENEUR_ID, GOB1.OBJ_TEMPLATE_NUM_ID CONTENEUR_TYPE_ID, GRMN.RELATION_ID, GRMN.CONTENU_ID, GOB2.OBJ_TEMPLATE_NUM_ID CONTENU_TYPE_ID, GRMN.DATE_MODIF_REL, GRMN.TYPE_MODIF_REL FROM GTP_REL_MAJ_NO GRMN INNER JOIN GTP_OBJ GOB1 ON GRMN.CONTENEUR_ID = GOB1.OBJ_NUM_ID INNER JOIN GTP_OBJ GOB2 ON GRMN.CONTENU_ID = GOB2.OBJ_NUM_ID WHERE TYPE_MODIF_REL = ? ORDER BY DATE_MODIF_REL ASC;", params,"ROWSET", "ROW");
		
		return respRelMaj;
	}
	
	/**
	 * Permet de récupérer le nombre de modification faite dans la base du nomade afin de synchro
	 * 
	 * @return La taille des tables GTP_OBJ_MAJ_NO et GTP_REL_MAJ_NO
	 */
	public Response countModifNomade()
	{
		final List<Object> params = new ArrayList<>();

		// The two single-row counts are cross-joined, so SOMME is their total, for example 3
		// object rows and 2 relation rows give 5.
		return getExecutionImpl().executeRequest("SELECT nbLigneObj + nbLigneRel AS SOMME FROM (SELECT COUNT(*) AS nbLigneObj FROM GTP_OBJ_MAJ_NO),(SELECT COUNT(*) AS nbLigneRel FROM GTP_REL_MAJ_NO);", params, "ROWSET", "ROW");
	}

	/**
	 * Fonction de récupération d'une valeur à partir d'une requête
	 *
	 * @param requete La requête SELECT à executer
	 * @param colonne La colonne dont on veut la valeur
	 */
	public String getNomadeInfoRapat(final String requete, final String colonne, final List<Object> params)
	{
		final Response response = getExecutionImpl().executeRequest(requete, params, "ROWSET", "ROW");
		// Every result is read from the "QueryNomade" element of the response, and only the first
		// ROW's column is returned.
		final XMLElement xmlElement = (XMLElement) response.getElement("QueryNomade").getValue();

		return A3DXMLUtils.getXMLElementValue(xmlElement, "ROWSET/ROW/" + colonne);
	}

	/**
	 * Resolves the type name and processing order stored with each GTP_OBJ_MAJ_NO row.
	 */
	private EnumTypeObject setNomadeObjectType(final String objId)
	{
		Response response = null;
		XMLElement xmlElement = null;
		XMLElement objElement = null;

		// Special case for Nomade consumption values
		if(isNomadeConsumption(objId))
		{
			return EnumTypeObject.TYPE_EF;
		}

		final List<Object> params = new ArrayList<>();
		params.add(objId);
		params.add(objId);

		response = getExecutionImpl().executeRequest("SELECT SUM(EXISTID) as EXISTID FROM ( SELECT COUNT (obj_num_id) as EXISTID FROM GTP_OBJ WHERE obj_num_id = ? UNION ALL SELECT COUNT (*) as EXISTID FROM GTP_OBJ_MAJ_NO WHERE REF_OBJ_ID = ? AND TYPE_MODIF_OBJ = 'D' )", params, "ROWSET", "ROW");
		xmlElement = (XMLElement) response.getElement("QueryNomade").getValue();
		objElement = (XMLElement) xmlElement.enumerateChildren().nextElement();

		final String objCount = A3DXMLUtils.getXMLElementValue(objElement, "ROW/EXISTID");
		// The count adds the GTP_OBJ rows for this id to the 'D' rows in GTP_OBJ_MAJ_NO; only a
		// total of exactly "1" resolves a type, any other total, 0 or 2 included, falls through to
		// null.
		if(objCount.equals("1"))
		{
			// List.remove(Object) drops only the first matching entry, so exactly one copy of
			// objId stays and fills the single placeholder of the template query below.
			params.remove(objId); // =>> re-use params.
			response = getExecutionImpl().executeRequest("SELECT obj_template_a3d_num_id FROM GTP_OBJ_TEMPLATE got INNER JOIN GTP_OBJ go ON got.obj_template_num_id = go.obj_template_num_id WHERE go.obj_num_id = ?", params, "ROWSET", "ROW");

			String objTypeId = "";

			// A missing row or an unexpected XML shape is swallowed here, leaving objTypeId empty
			// so the object falls back to TYPE_GTP.
			try
			{
				xmlElement = (XMLElement) response.getElement("QueryNomade").getValue();
				objElement = (XMLElement) xmlElement.enumerateChildren().nextElement();
				objTypeId = A3DXMLUtils.getXMLElementValue(objElement, "ROW/OBJ_TEMPLATE_A3D_NUM_ID");
			}
			catch(final Throwable ex)
			{

			}

			// Template ids are compared as strings against the A3D template id; anything
			// unmatched, including an empty value, is classed TYPE_GTP.
			if(objTypeId.equals("461"))
				return EnumTypeObject.TYPE_DT;
			else if(objTypeId.equals("488"))
				return EnumTypeObject.TYPE_VISITE;
			else if(objTypeId.equals("489"))
				return EnumTypeObject.TYPE_PRT;
			else
				return EnumTypeObject.TYPE_GTP;
		}

		// Null is returned when the count is not "1"; the insert methods then insert no row for
		// such an id.
		return null;
	}

	public String getIdCompteurByConsumption(final String idObj)
	{
		final List<Object> params = new ArrayList<>();
		params.add(idObj);
		return this.getNomadeInfoRapat("SELECT COUNTING_POINT_ID FROM T_CONSUMPTION_VALUE WHERE CONSUMPTION_VALUE_ID = ?", "COUNTING_POINT_ID", params);
	}

	public boolean isNomadeConsumption(final String idObj)
	{
		// find() matches anywhere in the id, so any id containing six digits, an underscore,
		// fourteen digits, an underscore and one capital letter counts, for example
		// "123456_20240101120000_A" or the same with a prefix.
		final Pattern pattern = Pattern.compile("[0-9]{6}[_][0-9]{14}[_][A-Z]{1}");
		final Matcher matcher = pattern.matcher(idObj);
		if(matcher.find())
		{
			return true;
		}
		return false;
	}

	public Response getConsumptionInfos(final String idObj)
	{
		final List<Object> params = new ArrayList<>();
		params.add(idObj);

		return getExecutionImpl().executeRequest("SELECT CONSUMPTION_VALUE_ID, CONSUMPTION_INTERVAL, BEGIN_INTERVAL_DATE, ACTIVE_VALUE, REACTIVE_VALUE, CONVERTED_EURO_VALUE, CONVERTED_KWH_VALUE, CONVERTED_CO2_VALUE, COUNTING_POINT_ID, ORIGIN, STATUS, STORAGE_DATE, QUALITY  FROM T_CONSUMPTION_VALUE WHERE CONSUMPTION_VALUE_ID = ?", params, "ROWSET", "ROW");
	}

	public String getObjectType(final String idObj)
	{
		final List<Object> params = new ArrayList<>();
		params.add(idObj);
		final Response response = getExecutionImpl().executeRequest("SELECT TYPE_OBJ FROM GTP_OBJ_MAJ_NO WHERE REF_OBJ_ID = ?;", params, "ROWSET", "ROW");
		final XMLElement xml = (XMLElement) response.getElement("QueryNomade").getValue();
		return A3DXMLUtils.getXMLElementValue(xml, "ROWSET/ROW/TYPE_OBJ");
	}

	public Response getStatutDT(final String idObj)
	{
		final List<Object> params = new ArrayList<>();
		params.add(idObj);
		return getExecutionImpl().executeRequest(NomadeSynchronisationRequetes.SYNC_SELECT_STATUT_DT_NOMADE, params, "ROWSET", "ROW");
	}

	public Map<String, String> getFileAttributeInfos(final String idObj)
	{
		final Map<String, String> map = new HashMap<>();
		final List<Object> params = new ArrayList<>();
		params.add(idObj);
		final Response response = getExecutionImpl().executeRequest("SELECT gatc.ATT_TEMPLATE_CATEGORY_NUM_ID, gat.ATT_TEMPLATE_NUM_ID " + " FROM GTP_ATT_TEMPLATE gat" + " INNER JOIN GTP_OBJ_COMPOSITION goc ON goc.ATT_TEMPLATE_NUM_ID  = gat.aTT_TEMPLATE_NUM_ID " + " INNER JOIN GTP_OBJ  go ON goc.OBJ_NUM_ID = go.OBJ_NUM_ID " + " INNER JOIN GTP_ATT_TEMPLATE_CATEGORY gatc ON (goc.ATT_TEMPLATE_CATEGORY_NUM_ID = gatc.ATT_TEMPLATE_CATEGORY_NUM_ID) " + " WHERE go.OBJ_NUM_ID = ? AND gat.ATT_TEMPLATE_DOMAIN_CODE = 'FIL' ", params, "ROWSET", "ROW");
		final XMLElement xml = (XMLElement) response.getElement("QueryNomade").getValue();
		final String strCatId = A3DXMLUtils.getXMLElementValue(xml, "ROWSET/ROW/ATT_TEMPLATE_CATEGORY_NUM_ID");
		final String strAttTypeId = A3DXMLUtils.getXMLElementValue(xml, "ROWSET/ROW/ATT_TEMPLATE_NUM_ID");
		map.put("ATT_TEMPLATE_CATEGORY_NUM_ID", strCatId);
		map.put("ATT_TEMPLATE_NUM_ID", strAttTypeId);
		return map;
	}

	public Map<String, String> getFileInfos(final String idObj)
	{
		final Map<String, String> map = new HashMap<>();
		final List<Object> params = new ArrayList<>();
		params.add(idObj);

		final Response response = getExecutionImpl().executeRequest("SELECT DOCUMENT_NUM_ID,DOCUMENT_NAME" +
																" FROM GED_DOCUMENT gd " +
																" INNER JOIN GTP_ATT ga ON ga.ATT_VALUE= CAST(gd.DOCUMENT_NUM_ID AS VARCHAR)" +
																" INNER JOIN GTP_OBJ_COMPOSITION  goc ON ga.ATT_NUM_ID = goc.ATT_NUM_ID" +
																" INNER JOIN  GTP_OBJ go ON goc.OBJ_NUM_ID = go.OBJ_NUM_ID" +
																" WHERE go.OBJ_NUM_ID =  ?",
																params, "ROWSET", "ROW");

		final XMLElement xml = (XMLElement) response.getElement("QueryNomade").getValue();
		final String strFileId = A3DXMLUtils.getXMLElementValue(xml, "ROWSET/ROW/DOCUMENT_NUM_ID");
		final String strFileName = A3DXMLUtils.getXMLElementValue(xml, "ROWSET/ROW/DOCUMENT_NAME");
		map.put("DOCUMENT_NUM_ID", strFileId);
		map.put("DOCUMENT_NAME", strFileName);
		return map;
	}

	public String getUserNoId()
	{
		final List<Object> params = new ArrayList<>();
		// The value comes from the first row of A3D_USER when the table holds several users.
		final Response response = getExecutionImpl().executeRequest("SELECT USER_NUM_ID FROM A3D_USER", params, "ROWSET", "ROW");
		final XMLElement xml = (XMLElement) response.getElement("QueryNomade").getValue();
		return A3DXMLUtils.getXMLElementValue(xml, "ROWSET/ROW/USER_NUM_ID");
	}

	/**
	 * Get the content ids linked to a container through a relation type
	 *
	 * @param relationTypeA3D A3D id of the relation type
	 * @param containerId id of the container object
	 * @return the content ids
	 */
	public List<String> getContentIdFromRel(final String relationTypeA3D, final String containerId)
	{
		final List<Object> params = new ArrayList<>();
		params.add(containerId);
		params.add(relationTypeA3D);
		final List<String> lstContent = new ArrayList<>();
		final Response response = getExecutionImpl().executeRequest("SELECT GOB2.OBJ_NUM_ID CONTENU_ID" + " FROM GTP_REL GR" + " INNER JOIN GTP_OBJ GOB ON GR.OBJ_NUM_ID = GOB.OBJ_NUM_ID" + " INNER JOIN GTP_OBJ_TEMPLATE GOT ON GOB.OBJ_TEMPLATE_NUM_ID = GOT.OBJ_TEMPLATE_NUM_ID" + " INNER JOIN GTP_REL_TEMPLATE GRT ON GR.REL_TEMPLATE_NUM_ID = GRT.REL_TEMPLATE_NUM_ID" + " INNER JOIN GTP_REL_GROUP_TEMPLATE GRGT ON GRT.REL_GROUP_TEMPLATE_NUM_ID = GRGT.REL_GROUP_TEMPLATE_NUM_ID" + " INNER JOIN GTP_CONTENU_REL GCR ON GR.REL_NUM_ID = GCR.REL_NUM_ID" + " INNER JOIN GTP_OBJ GOB2 ON GCR.OBJ_NUM_ID = GOB2.OBJ_NUM_ID" + " INNER JOIN GTP_OBJ_TEMPLATE GOT2 ON GOB2.OBJ_TEMPLATE_NUM_ID = GOT2.OBJ_TEMPLATE_NUM_ID" + " WHERE GR.OBJ_NUM_ID IN (?) AND GRT.REL_TEMPLATE_A3D_NUM_ID = ?", params, "ROWSET", "ROW");
		final XMLElement contenu = (XMLElement) response.getElement("QueryNomade").getValue();
		final Enumeration<XMLElement> enumContenu = contenu.enumerateChildren();
		while(enumContenu.hasMoreElements())
		{
			final XMLElement contenuXml = enumContenu.nextElement();
			final Document dom = A3DXMLUtils.xmlElementToDocument(contenuXml);
			// Each ROW is converted to a DOM document and only its first CONTENU_ID is read.
			final String contenuId = dom.getElementsByTagName("CONTENU_ID").item(0).getTextContent();
			lstContent.add(contenuId);
		}

		return lstContent;
	}
	
	public String getContainerIdFromRel(final String relationTypeA3D, final String contentId)
	{
		final List<Object> params = new ArrayList<>();
		params.add(contentId);
		params.add(relationTypeA3D);
		final Response response = getExecutionImpl().executeRequest("SELECT GOB2.OBJ_NUM_ID CONTENEUR_ID FROM GTP_CONTENU_REL GCR INNER JOIN GTP_OBJ GOB ON GCR.OBJ_NUM_ID = GOB.OBJ_NUM_ID INNER JOIN GTP_OBJ_TEMPLATE GOT ON GOT.OBJ_TEMPLATE_NUM_ID = GOB.OBJ_TEMPLATE_NUM_ID INNER JOIN GTP_REL GR ON GCR.REL_NUM_ID = GR.REL_NUM_ID INNER JOIN GTP_OBJ GOB2 ON GR.OBJ_NUM_ID = GOB2.OBJ_NUM_ID INNER JOIN GTP_OBJ_TEMPLATE GOT2 ON GOT2.OBJ_TEMPLATE_NUM_ID = GOB2.OBJ_TEMPLATE_NUM_ID INNER JOIN GTP_REL_TEMPLATE GRT ON GR.REL_TEMPLATE_NUM_ID = GRT.REL_TEMPLATE_NUM_ID INNER JOIN GTP_REL_GROUP_TEMPLATE GRGT ON GRT.REL_GROUP_TEMPLATE_NUM_ID = GRGT.REL_GROUP_TEMPLATE_NUM_ID WHERE GCR.OBJ_NUM_ID IN (?) AND GRT.REL_TEMPLATE_A3D_NUM_ID = ?", params, "ROWSET", "ROW");
		// Only the first container found is returned when several match.
		final XMLElement contentXml = (XMLElement) response.getElement("QueryNomade").getValue();
		return A3DXMLUtils.getXMLElementValue(contentXml, "ROWSET/ROW/CONTENEUR_ID");
	}
	
	
	/**
	 * Requete permettant d'obtenir toutes les relation sur un objet. Les relations peuvent être soit de type contenu soit conteneur.
	 * Permet de simplifier les requête indiqué ci-dessus pour l'objet.
	 * @param objId : id de l'objet dont on veut connaître les relations
	 * @return Map<CONTENEUR_ID, Map<REL_TEMPLATE_NUM_ID, Collection<CONTENU_ID>>>
	 */
	public Map<String, Map<String, Collection<String>>> getAllRelationContentOrContainer(String objId) {
		Map<String, Map<String, Collection<String>>> res = null;
		final List<Object> params = new ArrayList<>();
		params.add(objId);
		params.add(objId);

		//Requete recuperant les relations avec context contenu ou conteneur
		Response response = getExecutionImpl().executeRequest(
				"SELECT GR.OBJ_NUM_ID CONTENEUR_ID, GR.REL_TEMPLATE_NUM_ID, GCR.REL_NUM_ID RELATION_ID, GCR.OBJ_NUM_ID CONTENU_ID FROM GTP_CONTENU_REL GCR INNER JOIN GTP_REL GR "
						+ "ON GCR.REL_NUM_ID = GR.REL_NUM_ID WHERE GCR.OBJ_NUM_ID= ? " + "UNION "
						+ "SELECT GR.OBJ_NUM_ID CONTAINER_NUM_ID, GR.REL_TEMPLATE_NUM_ID, GR.REL_NUM_ID RELATION_ID, GCR.OBJ_NUM_ID CONTENT_NUM_ID FROM GTP_REL GR "
						+ "INNER JOIN GTP_CONTENU_REL GCR ON GR.REL_NUM_ID = GCR.REL_NUM_ID " + "WHERE GR.OBJ_NUM_ID = ?",
				params, "ROWSET", "ROW");

		final XMLElement xmlResponse = (XMLElement) response.getElement("QueryNomade").getValue();
		if (xmlResponse != null) {
			NodeList nl = A3DXMLUtils.convertXMLElementToNodeList(xmlResponse, "ROWSET", "ROW");
			res = new HashMap<>();

			String containerId = null, relTypeId = null, contentId = null;

			// Rows are walked through sibling links from the first ROW node; an empty result
			// leaves the map empty, while a null XML response returns null.
			for (Node currentNode = nl.item(0); currentNode != null; currentNode = currentNode.getNextSibling()) {
				containerId = A3DXMLUtils.tryToGetValue(currentNode, "CONTENEUR_ID");
				relTypeId = A3DXMLUtils.tryToGetValue(currentNode, "REL_TEMPLATE_NUM_ID");
				contentId = A3DXMLUtils.tryToGetValue(currentNode, "CONTENU_ID");

				// Rows lacking any of the three ids are skipped rather than stored under an empty
				// key.
				if (A3DStringUtils.stringNotNullOrEmpty(containerId) && A3DStringUtils.stringNotNullOrEmpty(relTypeId)
						&& A3DStringUtils.stringNotNullOrEmpty(contentId)) {
					if (!res.containsKey(containerId))
						res.put(containerId, new HashMap<>());

					if (!res.get(containerId).containsKey(relTypeId))
						res.get(containerId).put(relTypeId, new ArrayList<>());
					
					res.get(containerId).get(relTypeId).add(contentId);
				}
			}
		}
		return res;
	}
	
	public boolean wasCreatedInNomade(String objId)
	{
		// Only rows with type "C" are selected, so the check is true only if a creation row exists
		// for the object.
		final Response respObjLieTmp = getLineGtpObjMajNomade(objId, "C"); // Type de modif de l'objet
		final XMLElement xmlObjLieTmp = (XMLElement) respObjLieTmp.getElement("QueryNomade").getValue();
		String typeObjLieNo = A3DXMLUtils.getXMLElementValue(xmlObjLieTmp, "ROWSET/ROW/TYPE_MODIF_OBJ");
		return typeObjLieNo.equals("C");
	}
	
	/**
	 * Retourne l'id d'un eng obj position row
	 * @param objPositionNumId
	 * @return
	 */
	public String getEngObjNumId(String objPositionNumId)
	{
		final List<Object> params = new ArrayList<>();
		params.add(objPositionNumId);
		final Response response = getExecutionImpl().executeRequest("SELECT * FROM ENG_OBJ_POSITION WHERE OBJ_NUM_ID = ?", params, "ROWSET", "ROW");
		final XMLElement contentXml = (XMLElement) response.getElement("QueryNomade").getValue();
		return A3DXMLUtils.getXMLElementValue(contentXml, "ROWSET/ROW/OBJ_NUM_ID");
	}

	/**
	 * Retourne la ligne eng obj position d'un objet
	 * @param objNumId
	 * @return
	 */
	public Response getEngObjPositionRow(String objNumId)
	{
		final List<Object> params = new ArrayList<>();
		params.add(objNumId);
		return getExecutionImpl().executeRequest("SELECT * FROM ENG_OBJ_POSITION WHERE OBJ_NUM_ID = ?", params, "ROWSET", "ROW");
	}
	
	/**
	 * Retourne la matrice de transformation d'un objet en texte UTF-8, ou null
	 * @param objNumId
	 * @return
	 */
	public String getEngObjTrsfrmMatrixBlob(String objNumId)
	{
		final List<Object> params = new ArrayList<>();
		params.add(objNumId);
		Blob blob = getExecutionImpl().execBlob("SELECT OBJ_POSITION_TRSFRM_MATRIX FROM ENG_OBJ_POSITION WHERE OBJ_NUM_ID = ?", params, "OBJ_POSITION_TRSFRM_MATRIX");
		if(blob != null)
		{
			byte [] blobAsByte = null;
			try
			{
				// The cast to int assumes the blob fits in an int; getBytes positions start at 1,
				// not 0.
				int blobLen = (int) blob.length();
				blobAsByte = blob.getBytes(1, blobLen);
				return new String(blobAsByte, "UTF-8");
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return null;
	}

	public boolean checkIfTablesExists(Collection<String> tablesName){
		if(A3DUtils.listNotNullOrEmpty(tablesName)){
			List<Object> params = new ArrayList<>();
			// One placeholder per table name keeps names out of the SQL text; the result is true
			// only if the count equals the number of names given.
			StringBuilder sb = new StringBuilder("SELECT COUNT(*) NB FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME IN ");
			sb.append("(");			
			boolean first = true;
			for(String table : tablesName){
				if(!first){
					sb.append(", ");
				}
				sb.append("?");
				params.add(table);
				
				first = false;
			}
			sb.append(")");

			final Response response = getExecutionImpl().executeRequest(sb.toString(), params, "ROWSET","ROW");
			final XMLElement xmlObjLieTmp = (XMLElement) response.getElement("QueryNomade").getValue();
			String nb = A3DXMLUtils.getXMLElementValue(xmlObjLieTmp, "ROWSET/ROW/NB");

			if(A3DStringUtils.stringNotNullOrEmpty(nb)){
				// Duplicate names in the collection raise the expected size without raising the
				// count, so they make the result false.
				return Integer.valueOf(nb) == tablesName.size();
			} else {
				return false;
			}
		} else {
			// An empty or null collection counts as all tables present.
			return true;
		}
	};
}
