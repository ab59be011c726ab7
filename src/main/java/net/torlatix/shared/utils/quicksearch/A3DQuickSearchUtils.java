package net.torlatix.shared.utils.quicksearch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class A3DQuickSearchUtils {

	public static char QS_PATH_NODE_SEPARATOR = '/';
	public static String QS_PATH_NODE_SEPARATOR_S = String.valueOf(QS_PATH_NODE_SEPARATOR);
	public static char QS_RT_OBJ_SEPARATOR = '-';
	public static String QS_RT_OBJ_SEPARATOR_S = String.valueOf(QS_RT_OBJ_SEPARATOR);
	
	public static String HTML_COLOR_EVEN_NODE = "#3366FF";
	public static String HTML_COLOR_ODD_NODE = "#9e40e7";

	/**
	 * Any fragment holding a ROWSET tag maps to null, so the callers downstream must accept null
	 * paths.
	 */
	private static String clearPath(String path) {

		if(path == null || path.isEmpty()) return path;
		if( path.indexOf("<ROWSET>") != -1 ) return null;
		
		// Strips every tag, leaving only node ids and separators.
		String res = path.replaceAll("<(.+?)>", "");
	
		// suppression du premier '/' eventuelle s'il n'y a pas d'objet racine
		if( ! Character.isDigit(path.charAt(0)) ) {
			// The test reads the raw path, yet the cut is made on the stripped text, so both must
			// start alike for the right character to be dropped.
			res = res.substring(1, res.length());
		}
			
		// suppression de la fin de chaine si elle ne se termine pas par un chiffre
		if( ! Character.isDigit(res.charAt(res.length() - 1))) {
			// Removes the last two characters, not one, when the text does not end in a digit.
			res = res.substring(0, res.length() - 2);
		}
		
		return res;
	}

	/**
	 * Exemple chaine transformee :
	 * 1368-6989 => [rt=6989, obj=1368]
	 */
	public static QuickSearchNode transformNode(String node) {
		if(node == null || node.isEmpty()) return null;

		QuickSearchNode res = new QuickSearchNode();
		
		// Without a separator the whole text is the object id and the node counts as a root.
		if(node.indexOf(QS_RT_OBJ_SEPARATOR) != -1) {
			String[] tab = node.split(QS_RT_OBJ_SEPARATOR_S);
			res.setObjNumId(tab[0]);
			res.setRelTemplateNumId(tab[1]);
		} else {
			res.setObjNumId(node);
		}

		return res;
	}

	/**
	 * Exemple chaine transformee (noeuds dans l'ordre inverse) :
	 * 7193/7194/1367-6611/ => <[rt=6611, obj=1367] [obj=7194] [obj=7193]>
	 */
	public static QuickSearchPath transformPath(String path) {
		if(path == null || path.isEmpty()) return null;

		QuickSearchPath res = new QuickSearchPath();
		String[] tab = path.split(QS_PATH_NODE_SEPARATOR_S);

		// Walks backwards so the first node added is the last in the string, giving the reversed
		// order of the example.
		for(int i = tab.length - 1 ; i >= 0 ; i--) { 
			res.addNode(transformNode(tab[i]));
		}

		return res;
	}

	/**
	 * Exemple chaine transformee :
	 * [7193/7194/1367-6611/, 7197/7199/] => [<[rt=6611, obj=1367] [obj=7194] [obj=7193]>,
	 * 										  <[obj=7199] [obj=7197]>]
	 */
	public static Collection<QuickSearchPath> transformPaths(String[] paths) {
		if(paths == null || paths.length == 0) return null;

		Collection<QuickSearchPath> res = new ArrayList<>();

		// Null or empty entries are skipped, yet paths that clearPath turned into null pass
		// through to transformPath and come back null.
		for(int i = 0 ; i < paths.length ; i++) {
			if(paths[i] != null && ! paths[i].isEmpty()) {
				res.add(transformPath(paths[i]));
			}
		}
		
		return res;
	}
	
	/**
	 * Nettoie la chaine xmlResult et la transforme en une collection de QuickSearchPath 
	 */
	public static QuickSearchResult extractResult(String viewTypeId, String xmlResult) {
		QuickSearchResult res = new QuickSearchResult();
		res.setViewTypeId(viewTypeId);

		// An error result carries only its code; the result collection is never set on that
		// branch.
		if( containsError(xmlResult) ) {
			int err = extractErrorCode(xmlResult);
			res.addErrors(err);
		} else {
			Collection<QuickSearchPath> paths = transformPaths( extractPaths(xmlResult) );
			res.setResult(paths);
		}

		return res;
	}

	/**
	 * Nettoie la chaine xmlResult et la transforme en une collection de QuickSearchPath
	 */
	public static Collection<QuickSearchPath> extract(String xmlResult) {
		return transformPaths( extractPaths(xmlResult) );
	}

	/**
	 * Methodes utilitaires qui regarde si la chaine contient des ROW
	 */
	public static boolean containsRow(String xmlResult) {
		boolean res = false;
		if(xmlResult != null && ! xmlResult.isEmpty()) {
			res = (xmlResult.indexOf("ROW") != -1);
		}
		return res;
	}

	/**
	 * Any text holding both "ROW" and "RES" counts as an error, by plain substring matching.
	 */
	public static boolean containsError(String xmlResult) {
 		boolean res = false;   
		if(containsRow(xmlResult)) {
			res = (xmlResult.indexOf("RES") != -1);
		}
		return res;
	}

	/**
	 * Methodes utilitaires qui extrait le code erreur de la chaine, mais attention a ne pas l'utiliser si l'on
	 * n'a pas d'erreur, elle s'occupe pas de regarder c'est au client de le faire
	 */
	public static int extractErrorCode(String xmlResult) {
		int beginIndex = xmlResult.indexOf("<RES>") + "<RES>".length();
 		int endIndex = xmlResult.indexOf("</RES>");
 		String s = xmlResult.substring(beginIndex, endIndex);
 		int err = Integer.valueOf(s);
 		return err;
	}

	/**
	 * Methodes utilitaires qui nettoie la chaine et extrait les path
	 */
	public static String[] extractPaths(String xmlResult) {
		String[] res = null;
		if(xmlResult != null && ! xmlResult.isEmpty()) {
			String rowTag = "<ROW>";
			if(xmlResult.indexOf(rowTag) != -1) {
				// The text before the first ROW tag becomes element 0 and is cleaned like the
				// others.
				res = xmlResult.split(rowTag);
				for(int i = 0 ; i < res.length ; i++) {
					res[i] = clearPath(res[i]);
				}
			}
		}
		return res;
	}
	
	/**
	 * Extrait les objId de tous les chemins, sans doublon
	 */
	public static Collection<String> extractAllObjectId(Collection<QuickSearchPath> paths) {
		Collection<String> res = null;
		if(paths != null) {
			res = new HashSet<String>();
			for(QuickSearchPath path : paths) {
				res.addAll(path.getAllObjectId());
			}
		}
		return res;
	}
	
	
	/**
	 * Groups by the object id of each path's last node; paths with no nodes throw.
	 */
	public static Map<String, Collection<QuickSearchPath>> groupByLastObjNumId(Collection<QuickSearchPath> paths) {
		Map<String, Collection<QuickSearchPath>> res = null;
		if(paths != null) {
			res = new HashMap<String, Collection<QuickSearchPath>>();
			String objNumId = null;
			for(QuickSearchPath p : paths) {
				objNumId = p.getLastNode().getObjNumId();
				if(!res.containsKey(objNumId)) {
					res.put(objNumId, new HashSet<QuickSearchPath>());
				}
				res.get(objNumId).add(p);
			}
		}
		return res;
	}

	/**
	 * Output order follows HashMap iteration, so it is not stable; sort the QuickSearchObject
	 * entries if order matters.
	 */
	public static Collection<QuickSearchObject> groupByObject(Collection<QuickSearchPath> paths) {
		Collection<QuickSearchObject> res = null;
		
		if(paths != null) {
			res = new ArrayList<QuickSearchObject>();
			Map<String, Collection<QuickSearchPath>> tmpMap = groupByLastObjNumId(paths);
			QuickSearchObject qso = null;
			
			for(Map.Entry<String, Collection<QuickSearchPath>> e : tmpMap.entrySet()) {
				qso = new QuickSearchObject(e.getKey());
				qso.setPaths(e.getValue());
				res.add(qso);
			}
		}

		return res;
	}

}
