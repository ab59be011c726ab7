package net.torlatix.ifc;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/**
 * Outils du client IFC : identifiants "#n", listes du fichier IFC, valeurs typees IFCLABEL('...'),
 * fichiers de configuration XML lus dans le class path et mis en cache.
 */
public class Utils {

	private static final Logger logger = Logger.getLogger(Utils.class);

	/** Valeur typee du fichier IFC : groupe 1 jusqu'a la quote ouvrante, 2 le texte, 3 la fin. */
	public static final Pattern IFCVALUE_PATTERN = Pattern.compile("^([A-Za-z0-9_]*\\(')(.*)('\\).*)$", Pattern.DOTALL);

	private static Hashtable<String, Element> domsMap = new Hashtable<String, Element>();

	private Utils() {
	}

	public static void afficheErreur(String classe, String methode, String message) {
		logger.error(classe + "." + methode + " : " + message);
	}

	public static void printMemory(String message) {
		Runtime rt = Runtime.getRuntime();
		logger.info(message + " : " + ((rt.totalMemory() - rt.freeMemory()) / 1024) + " Ko utilises");
	}

	public static void flushVector(Vector<?> v) {
		if (v != null)
			v.clear();
	}

	public static int stringToInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 12 donne "#12". */
	public static String intToIdRef(int id) {
		return "#" + id;
	}

	/** "#12" donne 12. */
	public static int idRefToInt(String id) {
		return stringToInt(id.trim().startsWith("#") ? id.trim().substring(1) : id);
	}

	/** "3,2" donne les positions 3 puis 2. */
	public static Vector<Integer> stringPosToListPos(String s) {
		if (s == null || s.length() == 0)
			return null;
		Vector<Integer> pos = new Vector<Integer>();
		StringTokenizer st = new StringTokenizer(s, ",");
		while (st.hasMoreTokens())
			pos.add(Integer.valueOf(stringToInt(st.nextToken())));
		return pos;
	}

	/** "(#1,#2)" donne "#1" et "#2". */
	public static Vector<String> idsToList(String s) {
		Vector<String> ids = new Vector<String>();
		for (String item : stringListToList(s))
			if (item.startsWith("#"))
				ids.add(item);
		return ids;
	}

	/** Les elements d'une liste IFC "(a,b,c)", sans les parentheses. */
	public static Vector<String> stringListToList(String s) {
		Vector<String> list = new Vector<String>();
		if (s == null)
			return list;
		StringTokenizer st = new StringTokenizer(s, "(),");
		while (st.hasMoreTokens()) {
			String item = st.nextToken().trim();
			if (item.length() > 0)
				list.add(item);
		}
		return list;
	}

	/** IFCLABEL('abc') donne abc ; une valeur non typee est rendue telle quelle. */
	public static String extractValueInIfc(String value) {
		if (value == null)
			return null;
		java.util.regex.Matcher m = IFCVALUE_PATTERN.matcher(value);
		if (m.matches())
			return m.group(2);
		int i = value.indexOf('(');
		if (i > 0 && value.endsWith(")"))
			return value.substring(i + 1, value.length() - 1);
		return value;
	}

	/** abc donne IFCLABEL('abc') ; une valeur deja typee ou non renseignee ($) est gardee. */
	public static String setValueInIfc(String value) {
		if (value == null || "$".equals(value) || IFCVALUE_PATTERN.matcher(value).matches())
			return value;
		return "IFCLABEL('" + value + "')";
	}

	/** Un nombre garde n chiffres apres la virgule ; un texte est rendu tel quel. */
	public static String trunc(String value, int n) {
		if (value == null)
			return null;
		try {
			return new BigDecimal(value.trim()).setScale(n, java.math.RoundingMode.DOWN).stripTrailingZeros().toPlainString();
		} catch (NumberFormatException e) {
			return value;
		}
	}

	/** Lit (une seule fois) le fichier XML de configuration du class path ; null s'il manque. */
	public static Element buildDom(String path) {
		Element root = domsMap.get(path);
		if (root != null)
			return root;
		ClassLoader cl = Utils.class.getClassLoader();
		InputStream in = cl.getResourceAsStream(path);
		if (in == null)
			in = cl.getResourceAsStream(path + ".xml");
		if (in == null) {
			afficheErreur("net.torlatix.ifc.Utils", "buildDom", "Fichier de configuration absent : " + path);
			return null;
		}
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			domsMap.put(path, root);
		} catch (Exception e) {
			afficheErreur("net.torlatix.ifc.Utils", "buildDom", path + " : " + e.getMessage());
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
		return root;
	}

	/** Met en cache les fichiers d'un dossier de configuration lu depuis le disque. */
	public static void preLoadCacheFiles(String dir) {
		URL url = Utils.class.getClassLoader().getResource(dir);
		if (url == null || !"file".equals(url.getProtocol()))
			return;
		try {
			File[] files = new File(url.toURI()).listFiles();
			if (files != null)
				for (File f : files)
					if (f.isFile())
						buildDom(dir + f.getName());
		} catch (Exception e) {
			afficheErreur("net.torlatix.ifc.Utils", "preLoadCacheFiles", e.getMessage());
		}
	}

	public static void cleanDomsMap() {
		domsMap.clear();
	}
}
