/*
 * HTML fragment constants used to build report markup, grouped as matching opening and closing
 * tags, plus single-tag and entity pieces.
 */
package net.torlatix.ifc.report;

public interface Html {

	String BEGIN_BODY = "<html><body><center>";
	String END_BODY = "</center></body></html>";

	String BEGIN_GRAS = "<b>";
	String END_GRAS = "</b>";

	String BEGIN_ITALIQUE = "<i>";
	String END_ITALIQUE = "</i>";

	String BEGIN_SOULIGNE = "<u>";
	String END_SOULIGNE = "</u>";

	String BEGIN_BIG = "<big>";
	String END_BIG = "</big>";

	String BEGIN_SMALL = "<small>";
	String END_SMALL = "</small>";

	String BEGIN_PARAGRAPHE = "<p>";
	String END_PARAGRAPHE = "</p>";

	String BEGIN_LISTE = "<ul>";
	String END_LISTE = "</ul>";

	String BEGIN_PUCE = "<li>";
	String END_PUCE = "</li>";

	String BEGIN_TABLE = "<table border=\"0\" summary=\"\">";
	String END_TABLE = "</table>";

	String BEGIN_LIGNE = "<tr>";
	String END_LIGNE = "</tr>";

	String BEGIN_CEL = "<td>";
	String END_CEL = "</td>";

	String BEGIN_CENTER = "<center>";
	String END_CENTER = "</center>";

	String RETOUR_CHARIOT = "<br>";
	String ESPACE = "&nbsp;";

	String CEL_VIDE = "<td></td>";
	String LIGNE = "<hr>";
	
	/**
	 * Style values 0 to 4 follow the order of the bold, italic, underline, big and small tag pairs
	 * above.
	 */
	Int STYLE_GRAS = new Int(0);
	Int STYLE_ITALIQUE = new Int(1);
	Int STYLE_SOULIGNE = new Int(2);
	Int STYLE_BIG = new Int(3);
	Int STYLE_SMALL = new Int(4);
}
