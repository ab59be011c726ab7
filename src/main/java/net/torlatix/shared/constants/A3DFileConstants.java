package net.torlatix.shared.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * Regroupes les chaines utilisees pour l'export, l'import et les operations de lecture et d'ecriture dans des fichiers.
 */
public class A3DFileConstants {

	////////////////////// Reserved Directories //////////////////////

	public static String CST_TMP = "TMP";		// repertoire temporaire

	///////////////////////// Extensions /////////////////////////////

	public static String CST_EXT_TXT = "txt";		// fichier texte
	/**
	 * The extension constants are non-final public statics, so any caller can reassign them; the
	 * map below copies their values once at class load and will not follow later changes.
	 */
	public static String CST_EXT_LOG = "log";			// fichier de log
	public static String CST_EXT_DOC = "doc";		// document MS Office Word
	public static String CST_EXT_DOCX = "docx";		// document MS Office Word
	public static String CST_EXT_XLS = "xls";		// classeur MS Office Excel
	public static String CST_EXT_XLSX = "xlsx";		// classeur MS Office Excel
	public static String CST_EXT_PPT = "ppt";		// presentation MS Office Powerpoint
	public static String CST_EXT_PPTX = "pptx";		// presentation MS Office Powerpoint
	/**
	 * Extensions are stored lower case with no leading dot; a lookup in the map below with "PDF"
	 * or ".pdf" finds nothing.
	 */
	public static String CST_EXT_PDF = "pdf";		// document Adobe Acrobat Reader
	public static String CST_EXT_DWG = "dwg";		// document ACAD
	public static String CST_EXT_DGN = "dgn";		// document MicroStation
	public static String CST_EXT_IFC = "ifc";		// document IFC
	public static String CST_EXT_ZIP = "zip";		// archive Zip
	public static String CST_EXT_RAR = "rar";		// archive RAR
	public static String CST_EXT_7Z = "7z";			// archive 7-Zip
	public static String CST_EXT_PNG = "png";
	public static String CST_EXT_BMP = "bmp";
	public static String CST_EXT_JPG = "jpg";		// Image Jpeg
	public static String CST_EXT_JPEG = "jpeg";		// Image Jpeg
	public static String CST_EXT_GIF = "gif";
	public static String CST_EXT_TIFF = "tiff";
	public static String CST_EXT_AVI = "avi";		// fichier video AVI
	public static String CST_EXT_JS  = "js";		// fichier JavaScript
	public static String CST_EXT_CSS = "css";		// fichier CSS (feuille de style)
	public static String CST_EXT_ICO = "ico";		// fichier icone IE = WINDOWS
	public static String CST_EXT_HTML = "html";		// fichier HTML
	public static String CST_EXT_JNLP = "jnlp";		// fichier Java Network Launch Protocol
	public static String CST_EXT_CSV = "csv";// fichier CSV
	public static String CST_EXT_XML = "xml";// fichier XML

	///////////////////////// MIME Types ////////////////////////////////

	// Pour les fichiers CSV
	public static String MIME_TYPE_TEXT_CSV = "text/csv";

	// Pour les fichiers sans extensions
	public static String MIME_TYPE_APPLICATION_BYTE_STREAM = "application/octet-stream";

	// Pour les fichier xml
	public static String MIME_TYPE_APPLICATION_XML = "application/xml";

	// Mime Type utilisé pour les fichiers pdf
	public final static  String MIME_TYPE_APPLICATION_PDF = "application/pdf";

	// Mime Type utilisé pour les fichiers html
	public final static  String MIME_TYPE_TEXT_HTML = "text/html";

	// Mime Type utilisé pour les requetes POST des formulaires
	public final static  String MIME_TYPE_APPLICATION_DEFAULT_POST = "application/x-www-form-urlencoded";

	// Mime type pour les fichiers JNLP
	public final static  String MIME_TYPE_APPLICATION_JAVA_JNLP_FILE = "application/x-java-jnlp-file";

	/**
	 * Table de correspondance (Extension, Mime Type)
	 * Contenu : les extensions pour lesquelles il existe plusieurs mimes type possibles ou un mime type non conventionnel
	 * associés à un unique type MIME
	 */
	public final static  Map<String,String> MIME_TYPE_BY_EXTENSION_MAP = new HashMap<String,String>();
	/**
	 * Runs once when the class loads, so the map is filled before any outside read. The map stays
	 * a mutable HashMap, so a put from elsewhere changes it for every caller.
	 */
	static
	{
		// Only these five extensions are mapped; a lookup for any other extension, such as "zip",
		// returns null, and the caller must pick its own fallback.
		MIME_TYPE_BY_EXTENSION_MAP.put(CST_EXT_CSV, MIME_TYPE_TEXT_CSV);
		MIME_TYPE_BY_EXTENSION_MAP.put(CST_EXT_XML, MIME_TYPE_APPLICATION_XML);
		MIME_TYPE_BY_EXTENSION_MAP.put(CST_EXT_PDF, MIME_TYPE_APPLICATION_PDF);
		MIME_TYPE_BY_EXTENSION_MAP.put(CST_EXT_HTML, MIME_TYPE_TEXT_HTML);
		// Because the map is keyed by extension, adding an existing key again replaces its MIME
		// type instead of adding a second entry.
		MIME_TYPE_BY_EXTENSION_MAP.put(CST_EXT_JNLP, MIME_TYPE_APPLICATION_JAVA_JNLP_FILE);
	}
}
