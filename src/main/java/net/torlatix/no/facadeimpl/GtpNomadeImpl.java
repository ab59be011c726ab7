/*
 * Groups the operations on the nomade database behind one facade. Repatriation work goes to a
 * NomadeRapatriementService, and version and synchronisation queries go to a
 * NomadeSynchronisationService; the constructor creates both once for each instance. The longest
 * path, rapatTableGtpNomade, builds a SELECT/FROM/WHERE for each configuration table, scoped to
 * the connected workspace. It fetches the rows through the connected manager's data manager, wraps
 * them under a ROOT element and passes them to the repatriation service. The remaining queries run
 * as parameterized SQL through the NomadeExecutionImpl returned by getExecutionImpl.
 * createNoFolders prepares the folders that the nomade database files, context, url files and
 * temporary files are kept in.
 */
package net.torlatix.no.facadeimpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.adapter.GtpFacadeAdapter;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.facade.GTPFacadeNomade;
import net.torlatix.no.core.manager.ConnectedManager;
import net.torlatix.no.server.services.rapat.NomadeRapatriementService;
import net.torlatix.no.server.services.synchro.NomadeSynchronisationService;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.shared.constants.A3DNOConstants;
import net.torlatix.utils.A3DNomadeSwingWorker;

import org.w3c.dom.NodeList;

/**
 * Classe GtpNomadeImpl.java
 * Classe regroupant les fonctions liees directement a la base de donnees nomade
 */
public class GtpNomadeImpl extends GtpFacadeAdapter implements GTPFacadeNomade
{
	private static final long serialVersionUID = -2888528102777858141L;

	/**
	 * Shared by every rapat and exec delegate, and called once for each table fetched in
	 * rapatTableGtpNomade.
	 */
	private final NomadeRapatriementService noRapatService;

	/**
	 * Serves the modification check, the version and date reads, and the synchronisation launch.
	 */
	private final NomadeSynchronisationService noSynchService;
	
	/**
	 * Constructeur d'un GtpNomadeImpl
	 */
	public GtpNomadeImpl()
	{
		this.noRapatService = new NomadeRapatriementService();
		this.noSynchService = new NomadeSynchronisationService();
	}

	/**
	 * Hands back the static NomadeExecutionImpl.getExecutionImpl() instance, so every direct query
	 * or update in this class runs through that one executor.
	 */
	@Override
	public NomadeExecutionImpl getExecutionImpl()
	{
		return NomadeExecutionImpl.getExecutionImpl();
	}

	public boolean rapatSequenceNomade(NodeList seqLst)
	{
		return this.noRapatService.rapatSequenceNomade(seqLst);
	}

	/**
	 * Returns -1 if any table's repatriation returned -1, otherwise 0. A table whose fetch returns
	 * null is skipped and does not count as a failure. res is a HashSet, so only distinct return
	 * codes are kept, which is enough because only the presence of -1 is checked.
	 */
	public int rapatTableGtpNomade()
	{
		/* Declarations des variables */
		Collection<Integer> res = new HashSet<Integer>();	
		
		/* ===============================================================================================
		 * OBJECTIFS :
		 * - Liste des tables de parametrage a rapatrier
		 * - Contraintes de la requete a executer pour chaque table (Select / From / Where)
		 * =============================================================================================== */
		
		/* Initialisations du Select/From/Where de base */
		String basicWhere = "WORKSPACE_NUM_ID = " + ConnectedManager.getConnectedManager().getWorkspaceId();
		
		/* Liste des tables requete a rapatrier */
		List<String> tables = Arrays.asList(new String[]
		{
			"GTP_PARAM_VERSION", "GTP_A3D_VERSION", "GTP_A3D_VERSION", 
			"GTP_USER_GROUP", "GTP_USER", "GTP_WORKSPACE",
			"GTP_ATT_UNIT_CATEGORY", "GTP_ATT_UNIT",
			
			/* ------------------------------------------------------------------------------------------ */
			"GTP_ATT_TEMPLATE_DOMAIN",
			"GTP_ATT_TEMPLATE_ENUM",
			"GTP_ATT_TEMPLATE_ENUM_VALUE",
			"GTP_ATT_TEMPLATE",
			"GTP_ATT_TEMPLATE_CATEGORY",
			"GTP_ATT_TEMPLATE_REL_CAT",
			"GTP_ATT_TEMPLATE_REL_TAB",
			
			/* ------------------------------------------------------------------------------------------ */
			"GTP_OBJ_TEMPLATE",
			"GTP_OBJ_TEMPLATE_CATEGORY",
			"GTP_OBJ_TEMPLATE_COMPOSITION",
			"GTP_OBJ_TEMPLATE_HIERARCHY",
			"GTP_OBJ_TEMPLATE_REL_CAT",
			"GTP_OBJ_TEMPLATE_REL_CAT_ATT",
			// requetes generiques
			"GTP_OBJ_COMPO_CSTR",
			"GTP_OBJ_COMPO_CSTR_MAP",
			"GTP_REQUETE_CSTR",
			"GTP_REQUETE_V2",
			// relations generiques
			"GTP_REL_GROUP_TEMPLATE",
			"GTP_REL_GROUP_TEMPLATE_TYPE",
			"GTP_REL_TEMPLATE",
			"GTP_CONTENU_REL_TEMPLATE",
			
			
			"GTP_VIEW_TEMPLATE",
			"GTP_VIEW_TEMPLATE_HIERARCHY",
			"GTP_NODE_TREE_TYPE",
			
			"GTP_VIEW",
			"GTP_VIEW_NODE_FIXED_OBJ",
			
			/* ------------------------------------------------------------------------------------------ */
			// Position des objets d'etude
			"ENG_OBJ_POSITION",
			// Representation des objets d'etude
			"ENG_OBJ_TEMPLATE_REPRS_LOD",
			"ENG_REPRS_LOD",
			"ENG_REPRS_TYPE",
			
		});
		
		// Requetes SELECT personnalisees
		Map<String, String>selectTabMap = new LinkedHashMap<String, String>();
		// A table with no entry here is selected with "*". Each alias used here (GATE, GOTC, ...)
		// must be the alias declared for the same table in fromTabMap, or the SELECT names an
		// unknown alias. DISTINCT is needed on the enum tables because the inner join to
		// GTP_ATT_TEMPLATE returns one row per attribute template sharing the same enum.
		selectTabMap.put("GTP_ATT_TEMPLATE_ENUM", 			"DISTINCT GATE.*");
		selectTabMap.put("GTP_ATT_TEMPLATE_ENUM_VALUE", 	"DISTINCT GATEV.*");
		
		// These four rows come from joined queries, so the SELECT is limited to the alias of the
		// table being repatriated and leaves out the joined parent's columns.
		selectTabMap.put("GTP_ATT_TEMPLATE_REL_CAT", 		"GATRC.*");
		selectTabMap.put("GTP_ATT_TEMPLATE_REL_TAB", 		"GATRT.*");
		selectTabMap.put("GTP_OBJ_TEMPLATE_COMPOSITION", 	"GOTC.*");
		selectTabMap.put("GTP_OBJ_TEMPLATE_HIERARCHY", 		"GOTH.*");
		
		selectTabMap.put("GTP_OBJ_TEMPLATE_REL_CAT", 		"GOTRC.*");
		selectTabMap.put("GTP_OBJ_TEMPLATE_REL_CAT_ATT", 	"GOTRCA.*");
		
		// requetes generiques
		selectTabMap.put("GTP_OBJ_COMPO_CSTR", 				"GOCC.*");
		selectTabMap.put("GTP_OBJ_COMPO_CSTR_MAP", 			"GOCCM.*");
		selectTabMap.put("GTP_REQUETE_CSTR", 				"GRC.*");
		selectTabMap.put("GTP_REQUETE_V2", 					"GRV.*");
		
		// relations generiques
		selectTabMap.put("GTP_REL_TEMPLATE",				"GRT.*");
		selectTabMap.put("GTP_CONTENU_REL_TEMPLATE",		"GCRT.*");
		
		selectTabMap.put("GTP_VIEW_TEMPLATE_HIERARCHY", 	"GVTH.*");
		selectTabMap.put("GTP_NODE_TREE_TYPE", 				"GNTT.*");
		selectTabMap.put("GTP_VIEW_NODE_FIXED_OBJ", 		"GVNF.*");
		
		// Position des objets d'etude
		selectTabMap.put("ENG_OBJ_POSITION", 				"OBJ_NUM_ID, OBJ_PARENT_NUM_ID, PACK_GTP_UTILS.BLOB2CLOB(OBJ_POSITION_TRSFRM_MATRIX) OBJ_POSITION_TRSFRM_MATRIX, OBJ_POSITION_NUM_ID");
		// Representation des objets d'etude
		// Requete speciale afin de faire basculer le BLOB en CLOB pour obtenir une chaine de caracteres en retour
		selectTabMap.put("ENG_REPRS_LOD",					"REPRS_LOD_NUM_ID, REPRS_TYPE_NUM_ID, REPRS_LOD_LEVEL, REPRS_LOD_COLOR, REPRS_LOD_A3D_NUM_ID, PACK_GTP_UTILS.BLOB2CLOB(REPRS_LOD_MESH_DATA) REPRS_LOD_MESH_DATA");
		
		// Requetes FROM personnalisees
		Map<String, String> fromTabMap = new LinkedHashMap<String, String>();
		// A table with no entry here reads from its own name. The joins pull in a parent template
		// table only so that the WHERE clause can filter on that parent's workspace column through
		// its alias.
		fromTabMap.put("GTP_ATT_TEMPLATE_ENUM", 			"GTP_ATT_TEMPLATE_ENUM GATE INNER JOIN GTP_ATT_TEMPLATE GAT ON GATE.ATT_TEMPLATE_ENUM_NUM_ID = GAT.ATT_TEMPLATE_ENUM_NUM_ID");
		fromTabMap.put("GTP_ATT_TEMPLATE_ENUM_VALUE", 		"GTP_ATT_TEMPLATE_ENUM_VALUE GATEV INNER JOIN GTP_ATT_TEMPLATE_ENUM GATE ON GATEV.ATT_TEMPLATE_ENUM_NUM_ID = GATE.ATT_TEMPLATE_ENUM_NUM_ID INNER JOIN GTP_ATT_TEMPLATE GAT ON GATE.ATT_TEMPLATE_ENUM_NUM_ID = GAT.ATT_TEMPLATE_ENUM_NUM_ID");
		
		fromTabMap.put("GTP_ATT_TEMPLATE_REL_CAT", 			"GTP_ATT_TEMPLATE_REL_CAT GATRC INNER JOIN GTP_ATT_TEMPLATE GAT ON GATRC.ATT_TEMPLATE_NUM_ID = GAT.ATT_TEMPLATE_NUM_ID");
		fromTabMap.put("GTP_ATT_TEMPLATE_REL_TAB", 			"GTP_ATT_TEMPLATE_REL_TAB GATRT INNER JOIN GTP_ATT_TEMPLATE GAT ON GATRT.ATT_TEMPLATE_NUM_ID = GAT.ATT_TEMPLATE_NUM_ID");
		fromTabMap.put("GTP_OBJ_TEMPLATE_COMPOSITION", 		"GTP_OBJ_TEMPLATE_COMPOSITION GOTC INNER JOIN GTP_OBJ_TEMPLATE GOT\ton GOTC.OBJ_TEMPLATE_NUM_ID = GOT.OBJ_TEMPLATE_NUM_ID");
		fromTabMap.put("GTP_OBJ_TEMPLATE_HIERARCHY", 		"GTP_OBJ_TEMPLATE_HIERARCHY GOTH INNER JOIN GTP_OBJ_TEMPLATE GOT on GOTH.OBJ_TEMPLATE_NUM_ID = GOT.OBJ_TEMPLATE_NUM_ID");
		fromTabMap.put("GTP_OBJ_TEMPLATE_REL_CAT", 			"GTP_OBJ_TEMPLATE_REL_CAT GOTRC INNER JOIN GTP_OBJ_TEMPLATE GOT on GOTRC.OBJ_TEMPLATE_NUM_ID = GOT.OBJ_TEMPLATE_NUM_ID");
		fromTabMap.put("GTP_OBJ_TEMPLATE_REL_CAT_ATT", 		"GTP_OBJ_TEMPLATE_REL_CAT_ATT GOTRCA INNER JOIN GTP_OBJ_TEMPLATE GOT\ton GOTRCA.OBJ_TEMPLATE_NUM_ID = GOT.OBJ_TEMPLATE_NUM_ID");
		
		fromTabMap.put("GTP_OBJ_COMPO_CSTR", 				"GTP_OBJ_COMPO_CSTR GOCC INNER JOIN GTP_OBJ_TEMPLATE GOT ON GOCC.OBJ_TEMPLATE_NUM_ID = GOT.OBJ_TEMPLATE_NUM_ID");
		fromTabMap.put("GTP_OBJ_COMPO_CSTR_MAP", 			"GTP_OBJ_COMPO_CSTR_MAP GOCCM INNER JOIN GTP_OBJ_COMPO_CSTR GOCC ON GOCCM.REQ_OBJ_COMPO_CSTR_NUM_ID = GOCC.REQ_OBJ_COMPO_CSTR_NUM_ID INNER JOIN GTP_OBJ_TEMPLATE GOT ON GOCC.OBJ_TEMPLATE_NUM_ID = GOT.OBJ_TEMPLATE_NUM_ID");
		fromTabMap.put("GTP_REQUETE_CSTR", 					"GTP_REQUETE_CSTR GRC INNER JOIN GTP_OBJ_COMPO_CSTR GOCC ON GRC.REQ_OBJ_COMPO_CSTR_NUM_ID = GOCC.REQ_OBJ_COMPO_CSTR_NUM_ID INNER JOIN GTP_OBJ_TEMPLATE GOT ON GOCC.OBJ_TEMPLATE_NUM_ID = GOT.OBJ_TEMPLATE_NUM_ID");
		// No join here; the alias GRV exists only so that the select "GRV.*" and the where prefix
		// "GRV." resolve.
		fromTabMap.put("GTP_REQUETE_V2", 					"GTP_REQUETE_V2 GRV");
		fromTabMap.put("GTP_REL_TEMPLATE", 					"GTP_REL_TEMPLATE GRT INNER JOIN GTP_REL_GROUP_TEMPLATE GRGT ON GRT.REL_GROUP_TEMPLATE_NUM_ID = GRGT.REL_GROUP_TEMPLATE_NUM_ID");
		fromTabMap.put("GTP_CONTENU_REL_TEMPLATE", 			"GTP_CONTENU_REL_TEMPLATE GCRT INNER JOIN GTP_OBJ_TEMPLATE GOT ON GCRT.OBJ_TEMPLATE_NUM_ID = GOT.OBJ_TEMPLATE_NUM_ID");
		
		fromTabMap.put("GTP_VIEW_TEMPLATE_HIERARCHY", 		"GTP_VIEW_TEMPLATE_HIERARCHY GVTH INNER JOIN GTP_VIEW_TEMPLATE GVT ON GVTH.VIEW_TEMPLATE_NUM_ID = GVT.VIEW_TEMPLATE_NUM_ID");
		fromTabMap.put("GTP_NODE_TREE_TYPE", 				"GTP_NODE_TREE_TYPE GNTT INNER JOIN GTP_VIEW_TEMPLATE GVT ON GNTT.VIEW_TEMPLATE_NUM_ID = GVT.VIEW_TEMPLATE_NUM_ID");
		fromTabMap.put("GTP_VIEW_NODE_FIXED_OBJ",			"GTP_VIEW_NODE_FIXED_OBJ GVNF INNER JOIN GTP_VIEW_TEMPLATE GVT ON GVNF.VIEW_TEMPLATE_NUM_ID = GVT.VIEW_TEMPLATE_NUM_ID");
		
		// Requetes WHERE personnalisees
		Map<String, String> whereTabMap = new LinkedHashMap<String, String>();
		// A table with no entry here gets an empty where string. Example: for workspace 12,
		// basicWhere is "WORKSPACE_NUM_ID = 12", so GTP_OBJ_TEMPLATE_HIERARCHY gets
		// "GOT.WORKSPACE_NUM_ID = 12", which filters on the joined GTP_OBJ_TEMPLATE.
		// GTP_PARAM_VERSION also keeps only rows with TYPE_FUNC 'GLO', the same filter that
		// getNomadeParametrageVersion reads back.
		whereTabMap.put("GTP_PARAM_VERSION",				"TYPE_FUNC = 'GLO' and " +basicWhere);
		whereTabMap.put("GTP_WORKSPACE", 					basicWhere);
		whereTabMap.put("GTP_ATT_UNIT_CATEGORY",			basicWhere);
		
		whereTabMap.put("GTP_ATT_UNIT",						basicWhere);
		
		whereTabMap.put("GTP_ATT_TEMPLATE_ENUM",			"GAT." +basicWhere);
		whereTabMap.put("GTP_ATT_TEMPLATE_ENUM_VALUE",		"GAT." +basicWhere);
		whereTabMap.put("GTP_ATT_TEMPLATE", 				basicWhere);
		whereTabMap.put("GTP_ATT_TEMPLATE_CATEGORY",		basicWhere);
		whereTabMap.put("GTP_ATT_TEMPLATE_REL_CAT",			"GAT." +basicWhere);
		whereTabMap.put("GTP_ATT_TEMPLATE_REL_TAB",			"GAT." +basicWhere);
		
		whereTabMap.put("GTP_OBJ_TEMPLATE",					basicWhere);
		whereTabMap.put("GTP_OBJ_TEMPLATE_CATEGORY", 		basicWhere);
		whereTabMap.put("GTP_OBJ_TEMPLATE_COMPOSITION",		"GOT." +basicWhere);
		whereTabMap.put("GTP_OBJ_TEMPLATE_HIERARCHY",		"GOT." +basicWhere);
		whereTabMap.put("GTP_OBJ_TEMPLATE_REL_CAT",			"GOT." +basicWhere);
		whereTabMap.put("GTP_OBJ_TEMPLATE_REL_CAT_ATT",		"GOT." +basicWhere);
		
		whereTabMap.put("GTP_OBJ_COMPO_CSTR",				"GOT." +basicWhere);
		whereTabMap.put("GTP_OBJ_COMPO_CSTR_MAP",			"GOT." +basicWhere);
		whereTabMap.put("GTP_REQUETE_CSTR",					"GOT." +basicWhere);
		whereTabMap.put("GTP_REQUETE_V2",					"GRV." +basicWhere);
		
		// The group table is filtered directly, while GTP_REL_TEMPLATE is filtered through the
		// joined group's workspace. GTP_REL_GROUP_TEMPLATE_TYPE has no entry in any map, so it is
		// fetched with "*", its own name and an empty where.
		whereTabMap.put("GTP_REL_GROUP_TEMPLATE",			basicWhere);
		whereTabMap.put("GTP_REL_TEMPLATE",					"GRGT." +basicWhere);
		whereTabMap.put("GTP_CONTENU_REL_TEMPLATE",			"GOT." +basicWhere);
		
		// The view template and view tables are filtered on their own workspace column. Their
		// dependent tables use the "GVT." prefix from the join to GTP_VIEW_TEMPLATE.
		whereTabMap.put("GTP_VIEW_TEMPLATE",				basicWhere);
		whereTabMap.put("GTP_VIEW_TEMPLATE_HIERARCHY",		"GVT." +basicWhere);
		whereTabMap.put("GTP_NODE_TREE_TYPE",				"GVT." +basicWhere);
		
		whereTabMap.put("GTP_VIEW",							basicWhere);
		whereTabMap.put("GTP_VIEW_NODE_FIXED_OBJ",			"GVT." +basicWhere);
		
		
		/* Variables utilisees a finaliser / initialiser */
		String select = "";
		String from = "";
		String where = "";
		NodeList nodeList = null;
		NodeList fRes = null;
		
		// Tables are fetched and repatriated in list order, one query each. select, from and where
		// are overwritten on every pass.
		for (String table : tables) 
		{
			// Determination des valeurs
			select = (selectTabMap.containsKey(table)) ? selectTabMap.get(table) : "*";
			// In the fetch below, only GTP_VIEW_TEMPLATE_HIERARCHY passes the workspace id as the
			// last argument; every other table passes null.
			from = (fromTabMap.containsKey(table)) ? fromTabMap.get(table) : table; 
			where = (whereTabMap.containsKey(table)) ? whereTabMap.get(table) : "";
			
			/* Execution de la requete */
			if ((nodeList = ConnectedManager.getConnectedManager().getGTPDataManager().getTableLines(select, from, where, null, (table.equals("GTP_VIEW_TEMPLATE_HIERARCHY")) ? ConnectedManager.getConnectedManager().getWorkspaceId() : null)) != null) 
			{
				/* Traitement des colonnes BLOB */
				if(ConnectedManager.blobColumsbyGtpTableMap.containsKey(table))
				{
					// Runs only for tables listed in ConnectedManager.blobColumsbyGtpTableMap. It
					// works on the fetched node list before that list is wrapped under ROOT and
					// sent to the repatriation service.
					ConnectedManager.getConnectedManager().treatBLOBForEngine(table, nodeList);
				}
				
				/* Reformatage du nodelist sous une racine 'ROOT' */
				fRes = A3DXMLUtils.convertNodeToNodeList(A3DXMLUtils.buildDocument("ROOT", table, nodeList), "ROOT", table);
				
				/* Ajout des donnees recuperees en BDD */
				res.add(this.noRapatService.rapatTableNomade(fRes));
			}
		}
		
		/* Nettoyage */
		selectTabMap.clear();
		fromTabMap.clear();
		whereTabMap.clear();
		tables = null;
		
		// Example: codes {0, -1} give -1, codes {0} give 0, and an empty set (every fetch returned
		// null) also gives 0.
		return (res.contains(-1)) ? -1 : 0;
	}

	/**
	 * The same service method that rapatTableGtpNomade calls for each table, exposed for callers
	 * that already hold a ROOT-wrapped node list.
	 */
	public int rapatTableNomade(NodeList tablesContent)
	{
		return this.noRapatService.rapatTableNomade(tablesContent);
	}

	/**
	 * Passes the document node list to the repatriation service unchanged and returns its integer
	 * result.
	 */
	public int rapatGedDocNomade(NodeList gedDocumentContent)
	{
		return this.noRapatService.rapatGedDocNomade(gedDocumentContent);
	}

	/**
	 * The url collection goes straight to the service; the boolean reports its outcome.
	 */
	public boolean rapatUrlFilesNomade(Collection<String> urlLst)
	{
		return this.noRapatService.rapatUrlFilesNomade(urlLst);
	}

	/**
	 * Script execution, like creation below, is handled entirely by the repatriation service.
	 */
	public boolean execAliasScript()
	{
		return this.noRapatService.execAliasScript();
	}

	public boolean execCreationScript()
	{
		return this.noRapatService.execCreationScript();
	}

	/**
	 * Returns true only if every folder already exists or is created. Because &= does not
	 * short-circuit, the later folders are still attempted after a failure. Example: the BDD
	 * folder exists (true), then the context folder's mkdir fails (false); the url and temporary
	 * folders are still tried, and the result stays false.
	 */
	public boolean createNoFolders()
	{
		/* Creation du dossier et des fichiers et dossier relatifs a la base de donnees */
		File folderBDD = new File(A3DNOConstants.NO_BDD_FOLDER_PATH);
		/* Enregistrement de la reussite des operations */
		boolean res = false;
		
		if (!folderBDD.exists()) {
			// mkdirs also creates missing parent directories, unlike the mkdir calls below, which
			// create only the last level and fail if its parent is absent.
			res = folderBDD.mkdirs();
		}
		else {
			res = true;
		}
		
		/* Creation du dossier contenant le fichier de context */
		File fileContexts= new File(A3DNOConstants.NO_CONTEXT_FOLDER_PATH);
		if (!fileContexts.exists()) {
			// Leaves res unchanged on success and forces it to false on failure.
			res &= fileContexts.mkdir();
		}
		else {
			res &= true;
		}
		
		/* Creation du dossier contenant les fichiers d'urls */
		File urlFilesFolder = new File(A3DNOConstants.NO_URL_FILES_FOLDER_PATH);
		if (!urlFilesFolder.exists()) {
			res &= urlFilesFolder.mkdir();
		}
		else {
			res &= true;
		}
		
		/* Creation du dossier des urls temporaires */
		File tmpFilesFolder = new File(A3DNOConstants.NO_FILES_TEMP_FOLDER_PATH);
		if (!tmpFilesFolder.exists()) {
			res &= tmpFilesFolder.mkdir();
		}
		else {
			res &= true;
		}
		
		/* Retour du resultat */
		return res;
	}

	/**
	 * Delegates the object-to-files mapping to the repatriation service and returns its integer
	 * result.
	 */
	public int rapatVisuDynaFilesNomade(Map<String, Collection<String>> mappingDynamicVisualization) {
		return this.noRapatService.rapatVisuDynaFilesNomade(mappingDynamicVisualization);
	}

	/**
	 * Returns the dynamic-visualization file rows whose object id or url equals idObj, wrapped as
	 * ROWSET/ROW.
	 */
	public Response getAvailableDynamicVisualizationFiles_001(String idObj)	{
		
		/* Declarations des variables */
		List<Object> params = new ArrayList<Object>();
		// idObj is bound twice because the query has two placeholders, one for obj_id and one for
		// file_url.
		params.add(idObj);
		params.add(idObj);
		
		return this.getExecutionImpl().executeRequest("SELECT obj_id, file_id, file_name, file_url, file_local_path, file_type FROM gtp_visu_dyna_no_map WHERE obj_id = ? OR file_url = ?", params, "ROWSET", "ROW");
	}
	
	/**
	 * Looks up only the local path recorded for one url, in the same ROWSET/ROW response shape.
	 */
	public Response getAvailableDynamicVisualizationFiles_002(final String url) {
		
		List<Object> params = new ArrayList<Object>();
		params.add(url);
		
		return this.getExecutionImpl().executeRequest("SELECT file_local_path FROM gtp_visu_dyna_no_map WHERE file_url = ?", params, "ROWSET", "ROW");
	}

	/**
	 * Returns whatever the executor's update reports for the A3D_USER row of userId.
	 */
	public int rapatUpdateUserPassword(final String userId, final String userPass) {
		
		List<Object> params = new ArrayList<Object>();
		// The password is added before the user id because the parameters bind in placeholder
		// order: USER_PASSWORD first, then USER_NUM_ID.
		params.add(userPass);
		params.add(userId);
		
		return this.getExecutionImpl().update("UPDATE A3D_USER SET USER_PASSWORD = ? WHERE USER_NUM_ID = ?", params);
	}

	public boolean checkNomadeModification() {
		return this.noSynchService.checkNomadeModification();
	}

	/**
	 * date_rapat is filled by SYSDATE in the database, so only the version string is bound.
	 */
	public int rapatVersion(final String version) {
		
		List<Object> params = new ArrayList<Object>();
		params.add(version);
		
		return this.getExecutionImpl().insert("INSERT INTO RAPAT_VERSION (version, date_rapat) VALUES (?, SYSDATE)", params);
	}

	public String getNomadeSoftwareVersion() {
		// No parameters; the VERSION column is read from RAPAT_VERSION by the synchronisation
		// service.
		return this.noSynchService.getNomadeInfoRapat("SELECT VERSION FROM RAPAT_VERSION", "VERSION");
	}

	public String getNomadeParametrageVersion() {
		List<Object> params = new ArrayList<Object>();
		// The workspace id comes from DeskTopFrame's current workspace, whereas
		// rapatTableGtpNomade scoped its rows with ConnectedManager's workspace id.
		params.add(DeskTopFrame.getCurrentWorkspace().getId());
		
		return this.noSynchService.getNomadeInfoRapat("SELECT VERSION FROM GTP_PARAM_VERSION WHERE TYPE_FUNC = 'GLO' AND WORKSPACE_NUM_ID = ?", "VERSION", params);
	}

	public Date getNomadeDateRapatriement() {
		// FORMATDATETIME returns the repatriation date as a yyyyMMdd string, which
		// A3DDateUtils.createDateFromBDDDate turns back into a Date.
		String stringDate = this.noSynchService.getNomadeInfoRapat("SELECT FORMATDATETIME(DATE_RAPAT,'yyyyMMdd') AS DATE_RAPAT FROM RAPAT_VERSION", "DATE_RAPAT");
		return A3DDateUtils.createDateFromBDDDate(stringDate);
	}

	/**
	 * The worker is passed to the synchronisation service as is, and that service's string result
	 * is returned.
	 */
	public String lancementSynchNomade(A3DNomadeSwingWorker<?, ?> worker) {
		return this.noSynchService.lancementSynchNomade(worker);
	}
	
}
