/*
 * Collects, as string constants, the SQL used by the nomadic synchronisation: statements that
 * read, insert, update and delete pending object and relation changes in GTP_OBJ_MAJ_NO and
 * GTP_REL_MAJ_NO, plus lookups in the object, relation, attribute, document, consumption and
 * version tables. Callers bind each ? positionally, in the order it appears in the string, and the
 * class holds no state beyond these constants.
 */
package net.torlatix.no.server.dao.impl;

import net.torlatix.shared.constants.A3DFixedConstants;

/**
 * Cette classe résume les requetes utilisées pour la synchronisation nomade.
 */
public class NomadeSynchronisationRequetes {
	//SELECT STATEMENTS
	public static final String SYNC_SELECT_OBJ_001 ="SELECT REF_OBJ_ID, DATE_MODIF_OBJ, TYPE_MODIF_OBJ, TYPE_OBJ, GOB.OBJ_TEMPLATE_NUM_ID "
			+ "FROM GTP_OBJ_MAJ_NO GOMN "
			+ "INNER JOIN GTP_OBJ GOB ON GOMN.REF_OBJ_ID = GOB.OBJ_NUM_ID "
			+ "WHERE REF_OBJ_ID = ?;";

	public static final String SYNC_SELECT_OBJ_002 ="SELECT REF_OBJ_ID, DATE_MODIF_OBJ, TYPE_MODIF_OBJ FROM GTP_OBJ_MAJ_NO";
	public static final String SYNC_SELECT_OBJ_003 ="SELECT OBJ_NUM_ID, OBJ_TEMPLATE_NUM_ID, OBJ_CREATOR, OBJ_MODIFIER FROM GTP_OBJ WHERE OBJ_NUM_ID = ?;";
	public static final String SYNC_SELECT_OBJ_004 ="SELECT TYPE_OBJ FROM GTP_OBJ_MAJ_NO WHERE REF_OBJ_ID = ?;";
	public static final String SYNC_SELECT_REL_001 ="SELECT CONTENEUR_ID, CONTENU_ID, RELATION_ID, DATE_MODIF_REL, TYPE_MODIF_REL FROM GTP_REL_MAJ_NO ";
	/**
	 * The same object id must be bound to both placeholders to find tracked relations where it is
	 * either the content or the container.
	 */
	public static final String SYNC_SELECT_REL_002 ="SELECT CONTENEUR_ID, CONTENU_ID, RELATION_ID FROM GTP_REL_MAJ_NO WHERE CONTENU_ID  = ? OR CONTENEUR_ID = ?;";

	/**
	 * Both joins are inner, so a tracked relation whose container or content no longer exists in
	 * GTP_OBJ is left out; rows come back oldest first.
	 */
	public static final String SYNC_SELECT_REL_003 = "SELECT GRMN.CONTENEUR_ID, GOB1.OBJ_TEMPLATE_NUM_ID CONTENEUR_TYPE_ID, GRMN.RELATION_ID, GRMN.CONTENU_ID, GOB2.OBJ_TEMPLATE_NUM_ID CONTENU_TYPE_ID, GRMN.DATE_MODIF_REL, GRMN.TYPE_MODIF_REL "
			+ "FROM GTP_REL_MAJ_NO GRMN "
			+ "INNER JOIN GTP_OBJ GOB1 ON GRMN.CONTENEUR_ID = GOB1.OBJ_NUM_ID "
			+ "INNER JOIN GTP_OBJ GOB2 ON GRMN.CONTENU_ID = GOB2.OBJ_NUM_ID "
			+ "WHERE TYPE_MODIF_REL = ? "
			+ "ORDER BY DATE_MODIF_REL ASC;";

	public static final String SYNC_SELECT_USER_NO_ID = "SELECT USER_NUM_ID FROM A3D_USER";
	/**
	 * The IN (?) holds a single placeholder, so each execution binds one container object id; the
	 * second ? is the relation template's A3D number.
	 */
	public static final String SYNC_SELECT_CONTENT_ID = "SELECT GOB2.OBJ_NUM_ID CONTENU_ID "
			+ "FROM GTP_REL GR "
			+ "INNER JOIN GTP_OBJ GOB ON GR.OBJ_NUM_ID = GOB.OBJ_NUM_ID "
			+ "INNER JOIN GTP_OBJ_TEMPLATE GOT ON GOB.OBJ_TEMPLATE_NUM_ID = GOT.OBJ_TEMPLATE_NUM_ID "
			+ "INNER JOIN GTP_REL_TEMPLATE GRT ON GR.REL_TEMPLATE_NUM_ID = GRT.REL_TEMPLATE_NUM_ID "
			+ "INNER JOIN GTP_REL_GROUP_TEMPLATE GRGT ON GRT.REL_GROUP_TEMPLATE_NUM_ID = GRGT.REL_GROUP_TEMPLATE_NUM_ID "
			+ "INNER JOIN GTP_CONTENU_REL GCR ON GR.REL_NUM_ID = GCR.REL_NUM_ID "
			+ "INNER JOIN GTP_OBJ GOB2 ON GCR.OBJ_NUM_ID = GOB2.OBJ_NUM_ID "
			+ "INNER JOIN GTP_OBJ_TEMPLATE GOT2 ON GOB2.OBJ_TEMPLATE_NUM_ID = GOT2.OBJ_TEMPLATE_NUM_ID "
			+ "WHERE GR.OBJ_NUM_ID IN (?) AND GRT.REL_TEMPLATE_A3D_NUM_ID = ?";

	/**
	 * Mirror of the content lookup: binds one content object id and a relation template A3D number
	 * and returns the objects that contain it.
	 */
	public static final String SYNC_SELECT_CONTAINER_ID = "SELECT GOB2.OBJ_NUM_ID CONTENEUR_ID "
			+ "FROM GTP_CONTENU_REL GCR "
			+ "INNER JOIN GTP_OBJ GOB ON GCR.OBJ_NUM_ID = GOB.OBJ_NUM_ID "
			+ "INNER JOIN GTP_OBJ_TEMPLATE GOT ON GOT.OBJ_TEMPLATE_NUM_ID = GOB.OBJ_TEMPLATE_NUM_ID "
			+ "INNER JOIN GTP_REL GR ON GCR.REL_NUM_ID = GR.REL_NUM_ID "
			+ "INNER JOIN GTP_OBJ GOB2 ON GR.OBJ_NUM_ID = GOB2.OBJ_NUM_ID "
			+ "INNER JOIN GTP_OBJ_TEMPLATE GOT2 ON GOT2.OBJ_TEMPLATE_NUM_ID = GOB2.OBJ_TEMPLATE_NUM_ID "
			+ "INNER JOIN GTP_REL_TEMPLATE GRT ON GR.REL_TEMPLATE_NUM_ID = GRT.REL_TEMPLATE_NUM_ID "
			+ "INNER JOIN GTP_REL_GROUP_TEMPLATE GRGT ON GRT.REL_GROUP_TEMPLATE_NUM_ID = GRGT.REL_GROUP_TEMPLATE_NUM_ID "
			+ "WHERE GCR.OBJ_NUM_ID IN (?) AND GRT.REL_TEMPLATE_A3D_NUM_ID = ?";

	/**
	 * The modification date is set by the database; the four binds are object id, modification
	 * type, object type and processing order.
	 */
	public static final String SYNC_INS_OBJ = "INSERT INTO GTP_OBJ_MAJ_NO (REF_OBJ_ID, DATE_MODIF_OBJ, TYPE_MODIF_OBJ, TYPE_OBJ, ORDRE_TRAITEMENT) VALUES (?, SYSDATE, ?, ?, ?)";
	public static final String SYNC_INS_REL = "INSERT INTO GTP_REL_MAJ_NO (CONTENEUR_ID, RELATION_ID, CONTENU_ID, DATE_MODIF_REL, TYPE_MODIF_REL) VALUES (?, ?, ?, SYSDATE, ?);";

	public static final String SYNC_MAJ_OBJ = "UPDATE GTP_OBJ_MAJ_NO SET DATE_MODIF_OBJ = SYSDATE, TYPE_MODIF_OBJ = ? WHERE REF_OBJ_ID = ?;";
	public static final String SYNC_MAJ_REL_001 ="UPDATE GTP_REL_MAJ_NO SET DATE_MODIF_REL = SYSDATE, TYPE_MODIF_REL = ? WHERE CONTENEUR_ID = ? AND CONTENU_ID = ? AND RELATION_ID = ?;";
	/**
	 * Moves every tracked relation from one container id to another: the first ? is the new id,
	 * the second the old one.
	 */
	public static final String SYNC_MAJ_REL_002 ="UPDATE GTP_REL_MAJ_NO SET CONTENEUR_ID = ? WHERE CONTENEUR_ID = ?;";
	/**
	 * Same rewrite as the previous statement but on the content side.
	 */
	public static final String SYNC_MAJ_REL_003 ="UPDATE GTP_REL_MAJ_NO SET CONTENU_ID = ? WHERE CONTENU_ID = ?;";
	public static final String SYNC_SUP_OBJ_001 = "DELETE FROM GTP_OBJ_MAJ_NO WHERE REF_OBJ_ID = ?;";
	/**
	 * Removes the object's tracked row only when its modification type equals one of the two bound
	 * types.
	 */
	public static final String SYNC_SUP_OBJ_002 = "DELETE FROM GTP_OBJ_MAJ_NO WHERE REF_OBJ_ID = ? AND (TYPE_MODIF_OBJ = ? OR TYPE_MODIF_OBJ = ?) ;";
	public static final String SYNC_SUP_REL_001 = "DELETE FROM GTP_REL_MAJ_NO WHERE CONTENEUR_ID = ? AND RELATION_ID = ? AND CONTENU_ID = ? ;";
	/**
	 * Bind the same object id twice to drop every tracked relation that touches it on either side.
	 */
	public static final String SYNC_SUP_REL_002 = "DELETE FROM GTP_REL_MAJ_NO WHERE CONTENEUR_ID = ? OR CONTENU_ID = ?;";
	/**
	 * The comma cross-joins two one-row counts, so the result is a single row; for example 3
	 * object rows and 5 relation rows give SOMME = 8.
	 */
	public static final String SYNC_COUNT_LINE = "SELECT nbLigneObj + nbLigneRel AS SOMME FROM "
			+ "(SELECT COUNT(*) AS nbLigneObj FROM GTP_OBJ_MAJ_NO)," 
			+ "(SELECT COUNT(*) AS nbLigneRel FROM GTP_REL_MAJ_NO);";

	public static final String SYNC_SELECT_V_SOFTWARE = "SELECT VERSION FROM RAPAT_VERSION";
	public static final String SYNC_SELECT_V_PARAM = "SELECT VERSION FROM GTP_PARAM_VERSION WHERE TYPE_FUNC = 'GLO' AND WORKSPACE_NUM_ID = ?";
	public static final String SYNC_SELECT_V_MODIF = "SELECT MAX(NUM_VERSION) AS V_MODIF FROM GTP_OBJ_MAJ WHERE OBJ_NUM_ID = ?";

	/**
	 * Returns the date as an eight-character text in yyyyMMdd form rather than a date value.
	 */
	public static final String SYNC_SELECT_DATE_RAPAT = "SELECT FORMATDATETIME(DATE_RAPAT,'yyyyMMdd') AS DATE_RAPAT FROM RAPAT_VERSION";
	
	public static final String SYNC_SELECT_COMPTEUR_BY_CONSUMPTION = "SELECT COUNTING_POINT_ID FROM T_CONSUMPTION_VALUE WHERE CONSUMPTION_VALUE_ID = ?";
	public static final String SYNC_SELECT_CONSUMPTION_INFOS = "SELECT CONSUMPTION_VALUE_ID, CONSUMPTION_INTERVAL, BEGIN_INTERVAL_DATE, ACTIVE_VALUE, REACTIVE_VALUE, CONVERTED_EURO_VALUE, CONVERTED_KWH_VALUE, CONVERTED_CO2_VALUE, COUNTING_POINT_ID, ORIGIN, STATUS, STORAGE_DATE, QUALITY " + 
			" FROM T_CONSUMPTION_VALUE WHERE CONSUMPTION_VALUE_ID = ?";
	/**
	 * Bind the object id twice; UNION ALL keeps both counts even when equal, so an object present
	 * in GTP_OBJ with a pending 'D' row sums to 2, and 0 means neither exists.
	 */
	public static final String SYNC_SELECT_OBJ_TYPE_SCHEMA_GTP_001 = "SELECT SUM(EXISTID) as EXISTID FROM ( SELECT COUNT (obj_num_id) as EXISTID FROM GTP_OBJ WHERE obj_num_id = ? UNION ALL SELECT COUNT (*) as EXISTID FROM GTP_OBJ_MAJ_NO WHERE REF_OBJ_ID = ? AND TYPE_MODIF_OBJ = 'D' )";

	public static final String SYNC_SELECT_OBJ_TYPE_SCHEMA_GTP_002 = "SELECT obj_template_a3d_num_id FROM GTP_OBJ_TEMPLATE got INNER JOIN GTP_OBJ go ON got.obj_template_num_id = go.obj_template_num_id WHERE go.obj_num_id = ?";
	/**
	 * Each object's modification types are joined in ORDRE_TRAITEMENT then date order, e.g. rows C
	 * then U give "C,U"; the outer join keeps objects missing from GTP_OBJ with a null template
	 * id, and 'EF' objects are left to the next query.
	 */
	public static final String SYNC_SELECT_LISTE_MODIF_NOMADE = "SELECT REF_OBJ_ID, GROUP_CONCAT(TYPE_MODIF_OBJ ORDER BY ORDRE_TRAITEMENT, DATE_MODIF_OBJ separator ',') AS TYPE_MODIF_OBJ, "
			+ "TYPE_OBJ, ORDRE_TRAITEMENT, GOB.OBJ_TEMPLATE_NUM_ID "
			+ "FROM GTP_OBJ_MAJ_NO GOMN "
			+ "LEFT OUTER JOIN GTP_OBJ GOB ON GOMN.REF_OBJ_ID = GOB.OBJ_NUM_ID "
			+ "WHERE REF_OBJ_ID  IN (SELECT DISTINCT REF_OBJ_ID FROM GTP_OBJ_MAJ_NO WHERE TYPE_OBJ != 'EF' order by REF_OBJ_ID) GROUP BY REF_OBJ_ID";

	public static final String SYNC_SELECT_LISTE_MODIF_NOMADE_EF = "SELECT * FROM GTP_OBJ_MAJ_NO WHERE TYPE_OBJ = 'EF'";

	/**
	 * The category id comes from a constant and the attribute template A3D number is fixed at 457
	 * in the text, so the object id is the only bind; the enum join keeps only values that match
	 * an enum value row.
	 */
	public static final String SYNC_SELECT_STATUT_DT_NOMADE =   "SELECT GA.ATT_VALUE "
			+ " FROM GTP_OBJ_COMPOSITION GOC "
			+ "INNER JOIN GTP_ATT GA ON GOC.ATT_NUM_ID = GA.ATT_NUM_ID "
			+ "INNER JOIN GTP_ATT_TEMPLATE GAT ON GAT.ATT_TEMPLATE_NUM_ID = GOC.ATT_TEMPLATE_NUM_ID "
			+ "INNER JOIN GTP_ATT_TEMPLATE_CATEGORY GATC ON GOC.ATT_TEMPLATE_CATEGORY_NUM_ID = GATC.ATT_TEMPLATE_CATEGORY_NUM_ID "
			+ "INNER JOIN GTP_ATT_TEMPLATE_ENUM_VALUE GATEV ON GATEV.ATT_TEMPLATE_ENUM_VALUE_NUM_ID = GA.ATT_VALUE "
			+ "WHERE GOC.OBJ_NUM_ID = ? "
			+ "AND GATC.ATT_TEMP_CATEGORY_A3D_NUM_ID = "+A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID+" AND GAT.ATT_TEMPLATE_A3D_NUM_ID = "+"457";
	/**
	 * A non-zero NB_FILE means at least one of the object's composition entries uses an attribute
	 * template whose domain code is 'FIL'.
	 */
	public static final String SYNC_SELECT_OBJ_HAS_FILE = 		"SELECT COUNT(*) AS NB_FILE "
			+ " FROM GTP_ATT_TEMPLATE gat "
			+ "INNER JOIN GTP_OBJ_COMPOSITION goc ON goc.ATT_TEMPLATE_NUM_ID  = gat.aTT_TEMPLATE_NUM_ID "
			+ "INNER JOIN GTP_OBJ  go ON goc.OBJ_NUM_ID = go.OBJ_NUM_ID "
			+ "WHERE go.OBJ_NUM_ID = ? AND gat.ATT_TEMPLATE_DOMAIN_CODE = 'FIL' ";
	public static final String SYNC_SELECT_DOC_FILE_ATTRIBUTE_INFOS = 	"SELECT gatc.ATT_TEMPLATE_CATEGORY_NUM_ID, gat.ATT_TEMPLATE_NUM_ID "
			+ " FROM GTP_ATT_TEMPLATE gat "
			+ "INNER JOIN GTP_OBJ_COMPOSITION goc ON goc.ATT_TEMPLATE_NUM_ID  = gat.aTT_TEMPLATE_NUM_ID "
			+ " INNER JOIN GTP_OBJ  go ON goc.OBJ_NUM_ID = go.OBJ_NUM_ID "
			+ " INNER JOIN GTP_ATT_TEMPLATE_CATEGORY gatc ON (goc.ATT_TEMPLATE_CATEGORY_NUM_ID = gatc.ATT_TEMPLATE_CATEGORY_NUM_ID) "
			+ " WHERE go.OBJ_NUM_ID = ? AND gat.ATT_TEMPLATE_DOMAIN_CODE = 'FIL' ";

	/**
	 * Documents are matched by comparing the attribute's text value with the document id cast to
	 * VARCHAR.
	 */
	public static final String SYNC_SELECT_DOC_FILE_INFOS = 					"SELECT DOCUMENT_NUM_ID,DOCUMENT_NAME"
			+ " FROM GED_DOCUMENT gd "
			+ " INNER JOIN GTP_ATT ga ON ga.ATT_VALUE= CAST(gd.DOCUMENT_NUM_ID AS VARCHAR)"
			+ " INNER JOIN GTP_OBJ_COMPOSITION  goc ON ga.ATT_NUM_ID = goc.ATT_NUM_ID"
			+ " INNER JOIN  GTP_OBJ go ON goc.OBJ_NUM_ID = go.OBJ_NUM_ID"
			+ " WHERE go.OBJ_NUM_ID =  ?";
	public static final String SYNC_SELECT_DOC_FILE_COUNT = 					"SELECT COUNT(*) AS NB_FILE"
			+ " FROM GED_DOCUMENT gd "
			+ " WHERE gd.DOCUMENT_NUM_ID =  ?";

	/**
	 * Bind the object id twice: the first half finds relations where the object is content, the
	 * second where it is the container; the output column names come from the first SELECT, and
	 * UNION drops duplicate rows.
	 */
	public static final String SYNC_CHECK_REL_FOR_NEW_OBJ = "SELECT GR.OBJ_NUM_ID CONTENEUR_ID, GR.REL_TEMPLATE_NUM_ID, GCR.REL_NUM_ID RELATION_ID, GCR.OBJ_NUM_ID CONTENU_ID "
			+ "FROM GTP_CONTENU_REL GCR "
			+ "INNER JOIN GTP_REL GR ON GCR.REL_NUM_ID = GR.REL_NUM_ID "
			+ "WHERE GCR.OBJ_NUM_ID= ? "
			+ "UNION "
			+ "SELECT GR.OBJ_NUM_ID CONTAINER_NUM_ID, GR.REL_TEMPLATE_NUM_ID, GR.REL_NUM_ID RELATION_ID, GCR.OBJ_NUM_ID CONTENT_NUM_ID "
			+ "FROM GTP_REL GR "
			+ "INNER JOIN GTP_CONTENU_REL GCR ON GR.REL_NUM_ID = GCR.REL_NUM_ID "
			+ "WHERE GR.OBJ_NUM_ID = ?";

	public static final String DELETE_ROW_OBJ_TYPE = "DELETE FROM GTP_OBJ_MAJ_NO WHERE REF_OBJ_ID = ? AND TYPE_MODIF_OBJ = ?";

	/**
	 * The string ends with "IN ", so the caller must append a parenthesised list of table names
	 * before it can run.
	 */
	public static final String CON_TABLE_EXISTS = "SELECT COUNT(*) NB FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME IN ";
}
