/*
 * Produces the HTML styling for the report: a fixed table of CSS rules whose array positions are
 * the STYLE_ constants, and helpers that write elements tagged with those rules. getStyleName
 * pulls a class name out of a rule, and writeElt and both writeCell variants use it to add a class
 * attribute. writeStyle emits every rule in one STYLE element, which belongs in the page head so
 * the classes resolve.
 */
package net.torlatix.ifc.dqe;

import java.io.BufferedWriter;
import java.io.IOException;

public class CSS {

	/**
	 * Width in pixels given to the report header table built by the report generator.
	 */
	public final static int PAGE_WIDTH = 700;
	
	/**
	 * Each entry starts with a dot, then the class name, then a space, and getStyleName depends on
	 * that shape. Each STYLE_ constant below is the index of its rule here, so reordering entries
	 * changes which class every caller gets.
	 */
	public final static String styles [] = new String [] {
			".table_batchheader   {border-width:1px; border-color:#000077; border-collapse:collapse; border-style:solid;}",
			".td_batchheader      {background-color: #EEEEEE; color: #000077; font: bold 14 Arial}",
			".table_batchsection  {border-width:1px; border-color:#000000; border-collapse:collapse; border-style:solid;}",
			".td_batchsection     {color: #000055; font: bold 13 Arial}",
			".td_batchdetailtitle {color: #000055; font: bold 11 Arial; text-align: right; text-decoration: underline}",
			".td_batchdetailrow   {color: #000000; font: normal 10 Arial; text-align: right}",
			".td_batchdetailresume {color: black; font: bold 11 Arial; text-align: right}",
			".td_batchdetailresumered {color: red; font: bold 11 Arial; text-align: right}",
			".table_reportheader  {border-width:2px; border-color: #000077; border-collapse:collapse; border-style:solid;}",
			".table_page { border-width:1px; border-color:#000000; border-collapse:collapse; border-style:solid;}",
			".td_gobaltotal {color: red; font: bold 13 Arial; text-align: right; border-width:1px; border-color:#000000; border-collapse:collapse; border-style:solid;}"
			};

	/**
	 * Outside the array range, so getStyleName returns null and writeElt writes the tag with no
	 * class attribute.
	 */
	public final static int STYLE_NONE = -1;
	public final static int STYLE_TABLE_BATCH_HEADER = 0;
	public final static int STYLE_TD_BATCH_HEADER = 1;
	public final static int STYLE_TABLE_BATCH_SECTION = 2;
	public final static int STYLE_TD_BATCH_SECTION = 3;
	public final static int STYLE_TD_BATCH_DETAIL_TITLE = 4;	
	public final static int STYLE_TD_BATCH_DETAIL_ROW = 5;	
	public final static int STYLE_TD_BATCH_DETAIL_RESUME = 6;
	public final static int STYLE_TD_BATCH_DETAIL_RESUME_RED = 7;
	public final static int STYLE_TABLE_REPORT_HEADER = 8;
	public final static int STYLE_TABLE_PAGE = 9;
	public final static int STYLE_TD_GLOBAL_TOTAL = 10;
	
	/** Returns the CSS class name of a style, or null for an unknown style */
	public final static String getStyleName(int style) {
		if ((style >= 0) && (style < styles.length)) {
			// Cuts from after the leading dot to the first space, e.g. STYLE_TABLE_PAGE (9) gives
			// "table_page".
			return styles[style].substring(1, styles[style].indexOf(" "));
		}
		return null;
	}

	/** Write a table cell around a string
	 * @param writer @param content @param style
	 * */
	public static void writeCell(BufferedWriter writer, String content, int style) throws IOException {
		writeElt(writer, "TD", style);
		// A null content becomes a non-breaking space so the cell still renders.
		writer.write((content==null)?"&nbsp;":content);
		writer.write("</TD>");
	}

	/** Write a table cell around a string, with attributes
	 * @param writer @param content @param attr @param style */
	public static void writeCell(BufferedWriter writer, String content, String attr, int style) throws IOException {
		// The attribute text is appended after a space inside the tag, and writeElt upper-cases
		// the whole string, attribute included.
		writeElt(writer, "TD "+attr, style);
		writer.write(content);
		writer.write("</TD>");
	}
	
	/** Write an opening element tag with the class of the given style */
	public static void writeElt(BufferedWriter writer, String eltName, int style) throws IOException {
		writer.write("<"); writer.write(eltName.toUpperCase());
		String s = getStyleName(style);
		if (s != null) { writer.write(" class=\""); writer.write(s); writer.write("\""); }
		writer.write(">");
	}
	
	/** Write the STYLE element containing all styles */
	public static void writeStyle(BufferedWriter writer) throws IOException {
		writer.write("<STYLE type=\"text/css\">");
		for (int i=0; i<styles.length; i++) {
			writer.write(styles[i]); writer.write(" ");
		}
		writer.write("</STYLE>");
	}
}
