/*
 * Gives static access to configuration properties read through UtilsFacade, with each value kept
 * in a map after its first read. Typed helpers build on getPropertyValue: they compare exact
 * strings for flags, parse integers with a zero default, and split semicolon-separated lists.
 * Module flags are computed all together by one pass over the "module" and "webModule" properties
 * the first time any flag is asked for. Target lists, the request-to-log set and the specificities
 * are built once and then served from their caches. clean() empties the property map, drops the
 * target cache and the desktop module flags, and so forces those values to be read again.
 */
package net.torlatix.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.torlatix.facade.UtilsFacade;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

/**
 * Class utile pour interpréter les fichiers de propriétés
 */
public class A3DProperties {
	/**
	 * Separator for every list-valued property, for example "MI;TR".
	 */
	protected static final String PROP_DELIMITER = ";";
	protected static final String PROP_ATTACHMENT_DIRECTORY = "attachmentDirectory";
	protected static final String PROP_TPS_INACTIVITE_SESSION = "tempInactiviteSession";
	protected static final String PROP_QS_NB_RESULT_MAX = "quickSearchNbResultMax";
	protected static final String PROP_QS_VALID_PATH = "quickSearchValidPath";
	protected static final String PROP_QS_DISPLAY_MODE = "quickSearchDisplayMode";

	protected static final String PROP_MAX_OBJECT_LOADING_COUNT = "maxObjectLoadingCount";
	
	protected static final String PROP_MDP_WORKFLOW_URL = "mdp_workflow_url";
	protected static final String PROP_BDC_CHARSET_TRANSFORM = "bdcTransformCharset";
	
	protected static final String PROP_DWG_LOADMODE = "dwgLoadMode";
	protected static final String PROP_HELP = "aide";
	
	// Pour faire appel en mode version
	protected static final String PROP_USE_VERSION = "memoryModelUseVersion";
	// Pour connaitre le client
	protected static final String PROP_CLIENT_NAME = "client";
	
	protected static final String PROP_ATT_USED_FOR_IFC_SPACE_COLOUR = "attributIFCDeColorationDesPieces";
	protected static final String PROP_SPECIFICITIES = "specificites";
	
	// Titre de la fenêtre
	protected static final String PROP_TITLE = "title";
	
	protected static final String PROP_COMPRESS_SIZE = "compressSize"; 
	
	protected static final String PROP_MODULE = "module"; 
	
	protected static final String PROP_MAX_CEL_SIZE = "maxCellResultSize";
	
	// URL Serveur de téléchargemnet JNLP 
	protected static final String PROP_URL_JNLP = "a3dClientJnlpUrl";
	protected static final String PROP_URL_GED_LIGHT = "a3dGedLightUrl";
	// Target Serveur GTP
	public static final String PROP_GTPTarget = "gtpTarget";

	// Signature 
	protected static final String PROP_USE_SIGN_IN_MAIL = "useSignature";
	
	// Web module
	protected static final String PROP_WEB_MODULE = "webModule";
	
	// Client Alive Request interval
	protected static final String PROP_CLIENT_ALIVE_INTERVAL = "clientAliveRequestInterval";
	protected static final String PROP_CLIENT_ALIVE_SERVER_CHECK_DELAY = "serverAliveClientCheckDelay";
        //Client Request Logs
	protected static final String PROP_REQUEST_TO_LOG = "requestToLogs";

	// URL du site Web
	protected static final String PROP_URL_WEB = "webURL";
	
	public static final String SIGNATURE_A3D = "A3D";
	public static final String SIGNATURE_CLIENT = "client";
	
	protected static final String MODULE_MI= "MI";
	protected static final String MODULE_SR = "SR";
	protected static final String MODULE_EF = "EF";
	protected static final String MODULE_CW = "CG";
	protected static final String MODULE_PR = "PR";
	protected static final String MODULE_TR = "TR";
	protected static final String MODULE_BC = "BC";
	protected static final String MODULE_NF = "NF";
	
	protected static final String SPEC_EXPORT_EXCEL = "exportExcelDiagnostic";
	
	protected static final String TRUE = "true";
	protected static final String FALSE = "false";
	
	/**
	 * Property name to its value. A null read from the facade is stored as null, so that property
	 * is read again on every call.
	 */
	private static Map<String, String> property = new HashMap<String, String>();
	/**
	 * Obtained once when the class is initialised.
	 */
	private static UtilsFacade facade = Factory.getFacadeFactory().getUtilsFacade();
	
	// Modules activés sur la plateforme
	protected static Boolean haveMIModule = null;
	protected static Boolean haveCWModule = null;
	protected static Boolean haveSRModule = null;
	protected static Boolean haveEFModule = null;
	protected static Boolean haveTRModule = null;
	protected static Boolean havePRModule = null;
	protected static Boolean haveBCModule = null;
	protected static Boolean haveNFModule = null;
	
	protected static Boolean haveMIWebModule = null;
	protected static Boolean haveCWWebModule = null;
	protected static Boolean haveSRWebModule = null;
	protected static Boolean haveEFWebModule = null;
	protected static Boolean haveTRWebModule = null;
	protected static Boolean havePRWebModule = null;
	protected static Boolean haveBCWebModule = null;
	
	// Cache des données	
	private static Map<String, Collection<String>> targetCache = null;
	
	// Cache des données (Request To Log)	
	private static Set<String> requestToLogLst = null;
	
	// Cache des données	
	protected static Map<String, String> specificities = null;
	
	/**
	 * Returns the cached value, or reads it through the facade when the cached value is null.
	 */
	protected static String getPropertyValue(final String propertyName) {
		String res = property.get(propertyName);
		if (res == null) {
			property.put(propertyName, facade.readPropertyValue(propertyName));
			
		}
		return property.get(propertyName);
	}
	
	/**
	 * Retourne si le client souhaite utiliser les versions de modèles mémoires (objet)
	 * @return
	 */
	public static String getUseVersionProperty() {
		return getPropertyValue(PROP_USE_VERSION);
	}
	
	public static String getAttachementDirectory() {
		return getPropertyValue(PROP_ATTACHMENT_DIRECTORY);
	}
	
	/**
	 * Exact, case-sensitive match against "A3D", so "a3d" returns false.
	 */
	public static boolean useA3dSignature() {
		final String tmp = getPropertyValue(PROP_USE_SIGN_IN_MAIL); 
		return A3DStringUtils.stringNotNullOrEmpty(tmp) && tmp.equals(SIGNATURE_A3D); 
	}
	
	public static boolean useClientSignature() {
		final String tmp = getPropertyValue(PROP_USE_SIGN_IN_MAIL); 
		return A3DStringUtils.stringNotNullOrEmpty(tmp) && tmp.equals(SIGNATURE_CLIENT);
	}
	
	/**
	 * True when the property is absent, empty, or holds any value other than "A3D" or "client".
	 */
	public static boolean useNoSignature() {
		return !useClientSignature() && !useA3dSignature(); 
	}

	
	/**
	 * Returns the constant false without reading PROP_USE_VERSION. getUseVersionProperty returns
	 * the raw value.
	 */
	public static boolean memoryModelUseVersion() {
		return false;
	}
	
	/**
	 * Retourne l'url du module d'aide
	 * @return
	 */
	public static String getHelpProperty() {
		return getPropertyValue(PROP_HELP);
	}
	
	public static String getMDPWorkflowProperty() {
		return getPropertyValue(PROP_MDP_WORKFLOW_URL);
	}
	
	public static String getBDCCharsetTransformProperty() {
		return getPropertyValue(PROP_BDC_CHARSET_TRANSFORM);
	}
	

	public static String getMaxObjectLoadingCountProperty() {
		return getPropertyValue(PROP_MAX_OBJECT_LOADING_COUNT);
	}
	
	
	/**
	 * Retourne le chemin par défaut pour la quickSearch
	 * @return
	 */
	public static String getQuickSearchValidPathProperty() {
		return getPropertyValue(PROP_QS_VALID_PATH);
	}
	
	public static boolean isQuickSearchValidPath() {
		final String tmp = getQuickSearchValidPathProperty();
		// Only the exact string "true" counts, so "TRUE" or "yes" give false.
		return A3DStringUtils.stringNotNullOrEmpty(tmp) && tmp.equals(TRUE);
	}
	
	/**
	 * Retourne le nombre de résultats maximum pour la quickSearch
	 * @return
	 */
	public static String getQuickSearchNbResultMaxProperty() {
		return getPropertyValue(PROP_QS_NB_RESULT_MAX);
	}
	
	/**
	 * retourne le mode de visualisation de la quickSearch
	 * @return
	 */
	public static String getQuickSearchDisplayModeProperty() {
		return getPropertyValue(PROP_QS_DISPLAY_MODE);
	}

	public static String getDWGLoadModeProperty() {
		return getPropertyValue(PROP_DWG_LOADMODE);
	}
	
	public static String getClientName() {
		return getPropertyValue(PROP_CLIENT_NAME);
	}
	
	public static String getTitle() {
		return getPropertyValue(PROP_TITLE);
	}
	
	public static String getAttUsedForIfcSpaceColour() {
		return getPropertyValue(PROP_ATT_USED_FOR_IFC_SPACE_COLOUR);
	}
	
	/**
	 * @return Returns the compressSize.
	 */
	public static String getCompressSize() {
		return getPropertyValue(PROP_COMPRESS_SIZE);
	}

	/**
	 * @return Returns the maxCellResultSize or 400000 by default
	 */
	public static String getMaxCellResultSize() {
		// An absent property falls back to "400000". An empty string is returned as it is.
		if (null != getPropertyValue(PROP_MAX_CEL_SIZE)){
			return getPropertyValue(PROP_MAX_CEL_SIZE);
		}
		return "400000";
	}
	
	
	/**
	 * @return Returns url to find JNLP.
	 */
	public static String getUrlJNLP() {
		// Blank or whitespace-only values become null. Any other value is returned untrimmed, for
		// example " url" stays " url".
		if (null != getPropertyValue(PROP_URL_JNLP)
				&& getPropertyValue(PROP_URL_JNLP).trim().length() > 0) {
			return getPropertyValue(PROP_URL_JNLP);
		} else {
			return null;
		}
	}
	
	/**
	 * @return Returns url of the web site.
	 */
	public static String getUrlWeb() {
		return getPropertyValue(PROP_URL_WEB);
	}
	
	/**
	 * @return Returns url to find JNLP GED-Light.
	 */
	public static String getUrlGEDLIGHT() {
		if (null != getPropertyValue(PROP_URL_GED_LIGHT)
				&& getPropertyValue(PROP_URL_GED_LIGHT).trim().length() > 0) {
			return getPropertyValue(PROP_URL_GED_LIGHT);
		} else {
			return null;
		}
	}

	/**
	 * @return the clientAliveThreadInterval
	 */
	public static int getClientAliveThreadInterval() {
		// An absent or empty value gives 0, and "30" gives 30. Non-numeric text makes
		// Integer.valueOf throw NumberFormatException.
		return A3DStringUtils.stringNotNullOrEmpty(getPropertyValue(PROP_CLIENT_ALIVE_INTERVAL)) ? Integer
				.valueOf(getPropertyValue(PROP_CLIENT_ALIVE_INTERVAL)).intValue() : 0;
	}
	/**
	 * @return the clientAliveServerCheckDelay
	 */
	public static int getClientAliveServerCheckDelay() {
		// Parsed the same way as the alive interval: 0 when absent, otherwise the value must be an
		// integer.
		return A3DStringUtils.stringNotNullOrEmpty(getPropertyValue(PROP_CLIENT_ALIVE_SERVER_CHECK_DELAY)) ? Integer
				.valueOf(getPropertyValue(PROP_CLIENT_ALIVE_SERVER_CHECK_DELAY)).intValue() : 0;
	}

	/**
	 * @return Returns the specificities if existing.
	 */
	protected static Map<String, String> getSpecificities() {
		// Built once. Each token maps to itself, so the map acts as a set: "a;b" gives {a=a, b=b}.
		if (specificities == null) {
			specificities = new HashMap<String, String>();
			
			final String tmp = getPropertyValue(PROP_SPECIFICITIES);
			final List<String> lst = A3DStringUtils.stringNotNullOrEmpty(tmp) ? Arrays.asList(tmp
					.split(PROP_DELIMITER)) : null;
			if (A3DUtils.listNotNullOrEmpty(lst)) {				
				for (String current : lst) {
					specificities.put(current, current); 
				}
			}
		}
		return specificities;
	}
	
	
	/**
	 * Retourne si le client possède ou non la spécificité d'export Excel du diagnostic.
	 * @return
	 */
	public static boolean hasExportExcelDiagnosticSpecificities() {
		// The key must match the token exactly, with case respected.
		final Map<String, String> tmp = getSpecificities();
		return tmp.containsKey(SPEC_EXPORT_EXCEL);
	}
	
	
	
	
	
	/**
	 * Every flag is reset to false before parsing, so only codes in the current property values
	 * end up true.
	 */
	protected static void loadEnabledModuleProperties() {
		haveMIModule = false;
		haveEFModule = false;
		haveSRModule = false;
		haveCWModule = false;
		haveTRModule = false;
		havePRModule = false;
		haveBCModule = false;
		haveNFModule = false;
		
		haveMIWebModule = false;
		haveEFWebModule = false;
		haveSRWebModule = false;
		haveCWWebModule = false;
		haveTRWebModule = false;
		havePRWebModule = false;
		haveBCWebModule = false;
		
		// Example: "MI;;CG" sets haveMIModule and haveCWModule, and the empty token between them
		// is skipped.
		String cwPanel = getPropertyValue(PROP_MODULE);
		if (A3DStringUtils.stringNotNullOrEmpty(cwPanel)) {
			String[] tab = cwPanel.split(PROP_DELIMITER);
			for (int i = 0; i < tab.length; i++) {
				if (A3DStringUtils.stringNotNullOrEmpty(tab[i])) {
					// Test MI
					if (tab[i].equals(MODULE_MI)) {
						haveMIModule = true;
					}
					if (tab[i].equals(MODULE_SR)) {
						haveSRModule = true;
					}
					if (tab[i].equals(MODULE_EF)) {
						haveEFModule = true;
					}
					// MODULE_CW holds "CG", so the CW flag follows the token "CG".
					if (tab[i].equals(MODULE_CW)) {
						haveCWModule = true;
					}
					if (tab[i].equals(MODULE_TR)) {
						haveTRModule = true;
					}
					if (tab[i].equals(MODULE_BC)) {
						haveBCModule = true;
					}
					if (tab[i].equals(MODULE_PR)) {
						havePRModule = true;
					}
					if (tab[i].equals(MODULE_NF)) {
						haveNFModule = true;
					}
				}
			}
		}
		// The web list is matched against seven codes. NF has no web flag.
		cwPanel = getPropertyValue(PROP_WEB_MODULE);
		if (A3DStringUtils.stringNotNullOrEmpty(cwPanel)) {
			String[] tab = cwPanel.split(PROP_DELIMITER);
			for (int i = 0; i < tab.length; i++) {
				if (A3DStringUtils.stringNotNullOrEmpty(tab[i])) {
					// Test MI
					if (tab[i].equals(MODULE_MI)) {
						haveMIWebModule = true;
					}
					if (tab[i].equals(MODULE_SR)) {
						haveSRWebModule = true;
					}
					if (tab[i].equals(MODULE_EF)) {
						haveEFWebModule = true;
					}
					if (tab[i].equals(MODULE_CW)) {
						haveCWWebModule = true;
					}
					if (tab[i].equals(MODULE_TR)) {
						haveTRWebModule = true;
					}
					if (tab[i].equals(MODULE_BC)) {
						haveBCWebModule = true;
					}
					if (tab[i].equals(MODULE_PR)) {
						havePRWebModule = true;
					}
				}
			}
		}

	}

	/**
	 * @return haveMIModule
	 */
	public static boolean haveMIModule() {
		// Any flag getter that finds its flag null triggers a load of every flag.
		if (haveMIModule == null) {
			loadEnabledModuleProperties();
		}
		return haveMIModule;
	}
	
	/**
	 * @return haveSRModule
	 */
	public static boolean haveSRModule() {
		if (haveSRModule == null) {
			loadEnabledModuleProperties();
		}
		return haveSRModule;
	}
	
	/**
	 * @return haveEFModule
	 */
	public static boolean haveEFModule() {
		if (haveEFModule == null) {
			loadEnabledModuleProperties();
		}
		return haveEFModule;
	}
	
	/**
	 * @return haveCWModule
	 */
	public static boolean haveCWModule() {
		if (haveCWModule == null) {
			loadEnabledModuleProperties();
		}
		return haveCWModule;
	}
	
	/**
	 * @return haveTRModule
	 */
	public static boolean haveTRModule() {
		if (haveTRModule == null) {
			loadEnabledModuleProperties();
		}
		return haveTRModule;
	}
	
	/**
	 * @return havePRModule
	 */
	public static boolean havePRModule() {
		if (havePRModule == null) {
			loadEnabledModuleProperties();
		}
		return havePRModule;
	}
	
	/**
	 * @return haveBCModule
	 */
	public static boolean haveBCModule() {
		if (haveBCModule == null) {
			loadEnabledModuleProperties();
		}
		return haveBCModule;
	}
	
	/**
	 * @return haveNFModule
	 */
	public static boolean haveNFModule() {
		if (haveNFModule == null) {
			loadEnabledModuleProperties();
		}
		return haveNFModule;
	}
	
	
	
	
	
	
	
	
	/**
	 * @return haveMIWebModule
	 */
	public static boolean haveMIWebModule() {
		if (haveMIWebModule == null) {
			loadEnabledModuleProperties();
		}
		return haveMIWebModule;
	}
	
	/**
	 * @return haveSRWebModule
	 */
	public static boolean haveSRWebModule() {
		if (haveSRWebModule == null) {
			loadEnabledModuleProperties();
		}
		return haveSRWebModule;
	}
	
	/**
	 * @return haveEFWebModule
	 */
	public static boolean haveEFWebModule() {
		if (haveEFWebModule == null) {
			loadEnabledModuleProperties();
		}
		return haveEFWebModule;
	}
	
	/**
	 * @return haveCWWebModule
	 */
	public static boolean haveCWWebModule() {
		if (haveCWWebModule == null) {
			loadEnabledModuleProperties();
		}
		return haveCWWebModule;
	}
	
	/**
	 * @return haveTRWebModule
	 */
	public static boolean haveTRWebModule() {
		if (haveTRWebModule == null) {
			loadEnabledModuleProperties();
		}
		return haveTRWebModule;
	}
	
	/**
	 * @return havePRWebModule
	 */
	public static boolean havePRWebModule() {
		if (havePRWebModule == null) {
			loadEnabledModuleProperties();
		}
		return havePRWebModule;
	}
	
	/**
	 * @return haveBCWebModule
	 */
	public static boolean haveBCWebModule() {
		if (haveBCWebModule == null) {
			loadEnabledModuleProperties();
		}
		return haveBCWebModule;
	}
	
	
	
	/**
	 * @return a colleciton contains target value.
	 * @see cache mecanism
	 */
	public static Collection<String> getTargetCollection(final String targetType) {
		if (targetCache == null) {
			targetCache = new HashMap<String, Collection<String>>();
		}
		if (!targetCache.containsKey(targetType)) {
			Collection<String> res = null;
			// The target type is used directly as the property name.
			String cwPanel = getPropertyValue(targetType);
			if (A3DStringUtils.stringNotNullOrEmpty(cwPanel)) {
				String[] tab = cwPanel.split(PROP_DELIMITER);
				// A value made only of separators, such as ";;", splits to an empty array, so null
				// is cached.
				if (tab.length > 0) {
					res = new ArrayList<String>();
					for (int i = 0; i < tab.length; i++) {
						if (A3DStringUtils.stringNotNullOrEmpty(tab[i])) {
							res.add(tab[i]);
						}
					}
				}
			}
			// Caching null as well means a missing property is not read again until clean() runs.
			targetCache.put(targetType, res);
		}

		return targetCache.get(targetType);
	}

	/**
	 * An instance method, yet it resets static state shared by every caller.
	 */
	public void clean() {
		property.clear();
		targetCache = null;
		haveMIModule = null;
		haveEFModule = null;
		haveSRModule = null;
		haveCWModule = null;
		haveTRModule = null;
		havePRModule = null;
		haveBCModule = null;
		haveNFModule = null;
	}
        
        /**
	 * @return Returns a collection containing all request parameters needed during log.
	 * @see cache mecanism
         */
    public static Set<String> getRequestParamsToLogCollection() {
        // Built once. Later calls return the same set even if the property changes.
        if (requestToLogLst == null) {
            requestToLogLst = new HashSet<String>();
            synchronized (requestToLogLst) {
                String cwPanel = getPropertyValue(PROP_REQUEST_TO_LOG);
                if (A3DStringUtils.stringNotNullOrEmpty(cwPanel)) {
                    String[] tab = cwPanel.split(PROP_DELIMITER);
                    if (tab.length > 0) {
                        for (int i = 0; i < tab.length; i++) {
                            if (A3DStringUtils.stringNotNullOrEmpty(tab[i])) {
                                requestToLogLst.add(tab[i]);
                            }
                        }
                    }
                }
            }
        }
        return requestToLogLst;
    }
	

}
