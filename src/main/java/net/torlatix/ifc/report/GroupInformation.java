/*
 * Builds an HTML report section for one group of model nodes. buildGroupInfo fills a table with
 * one row for each non-null child. A row holds the child's attribute values that IfcMask does not
 * mask, then area and perimeter values from matching property sets. For Space groups, area and
 * perimeter are computed from the geometry when no such column exists. Column headers are
 * collected while the first row is built. toHtml then writes an ancestor path, the table and a
 * 500x500 PNG preview, so buildGroupInfo must run before it, and flush releases everything.
 */
package net.torlatix.ifc.report;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import javax.imageio.ImageIO;

import net.torlatix.ifc.Utils;
import net.torlatix.ifc.client.Attribute;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.ifc.report.g2d.ColorPeer;
import net.torlatix.ifc.report.g2d.G2Collection;
import net.torlatix.ifc.report.g2d.G2Object;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;

public class GroupInformation {
	private static final Logger logger = Logger.getLogger(GroupInformation.class);
	/**
	 * Color map loaded by the constructor; it colors Space rows in toHtml and drives both preview
	 * drawings.
	 */
	ColorPeer colors = new ColorPeer();
	/**
	 * One row for each non-null child, in child order; each row's values line up index by index
	 * with listNameAtt. Null until the first row is added.
	 */
	private ArrayList<ArrayList<String>> groupInfo;
	private GroupOfGenericNode gOfGn;
	/**
	 * Filled by createHead from the model's ancestor search on the first child.
	 */
	private ArrayList<?> listAscent; /// liste des noeud antecedent
	/**
	 * Column names are gathered only while the first non-null child is processed, so every later child is
	 * expected to produce its values in the same order.
	 */
	private ArrayList<String> listNameAtt; /// liste des noms d'atributs
	private MemoryModel mm;
	/**
	 * Set through setTitleVisible; when true, drawSpaces labels each space with its name and area.
	 */
	private boolean showTitle; // caption for spaces

	/**
	 * Arrondit la valeur a deux decimales.
	 */
	static private final double rnd2(String sv) {

		// Throws NumberFormatException for non-numeric text; callers only pass formatted doubles.
		double v = Double.parseDouble(sv);

		v *= 100;
		// Adding 0.5 before the int cast rounds half up, e.g. "12.345" gives 1234.5, then 1235.0,
		// then 12.35.
		v =  (int) (v + 0.5);

		v = v / 100;

		return v;
	}

	/**
	 * Replaces the five HTML-special characters with entities so names and values cannot change
	 * the markup. Null comes back as null, which StringBuffer.append writes as the text null.
	 */
	private static String escapeHtml(String s) {
		if (s == null) return null;
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public static String toHexString( int value ) { 
		// pads single hex digits to two characters
		String s = Integer.toHexString( value );					
		// Keeps each color channel at two digits for #RRGGBB, e.g. 10 gives "0a" and 255 gives
		// "ff".
		return (s.length() == 1) ? ("0"+s) : s; 
	}

	public GroupInformation (MemoryModel mm,GroupOfGenericNode gOfGn) {
		// color map
		try {                                                  
			// If loading fails, the failure is only logged at debug level and the default
			// ColorPeer stays in use.
			colors.load( getClass().getResourceAsStream("/colorpeer.txt") );
		}
		catch (Exception ex) {
			logger.debug("can't load color profile 'colorpeer.txt' !"); //TODO lang
		}
		this.mm = mm;
		// Both lists start null and are created on first use by addListInfo and addNameAtt.
		groupInfo = null;
		listNameAtt = null;
		this.gOfGn = gOfGn;			

	}

	private void addListInfo(ArrayList<String> listInfo) {
		if (groupInfo == null)
			groupInfo = new ArrayList<ArrayList<String>>(1);

		groupInfo.add(listInfo);
	}

	private void addNameAtt(String nameAtt) {
		if (listNameAtt == null)
			listNameAtt = new ArrayList<String>(1);

		listNameAtt.add(nameAtt);
	}

	/**
	 * Writes a 500-wide heading cell followed by a rule, matching the width of the table and
	 * preview.
	 */
	public void addSection(StringBuffer buffer, String name) {
		buffer.append("<table width=\"500\">");
		buffer.append("<tr>");
		buffer.append("<td class=\"head\">");
		buffer.append(name);
		buffer.append("</td>");
		buffer.append("</tr>");
		buffer.append("</table>");
		buffer.append("<hr width=\"500\" align=\"center\" color=orange>");
		buffer.append("<br>");
	}

	public void buildGroupInfo() {

		ArrayList<String> listInfo = null;
		Vector<?> vAtt = null;
		Vector<?> vProperties = null;
		String gid = null;
		String nameAtt = null;
		GenericNode gn = null;								///noeud de base
		GenericNode gnProperties = null;					/// noued decrivant les proprietes	
		Attribute att = null;
		int size = 0;
		int sizeAtt = 0;
		int sizeProperties = 0;


		size = gOfGn.getSizeGroup();

		for (int i = 0; i < size; i++) {

			gn = gOfGn.getChild(i);
			if (gn != null) {
				// Each non-null child gets a fresh row; null children add nothing, so row indexes
				// can differ from child indexes.
				listInfo = new ArrayList<String>(1);

				vAtt = gn.getAttributes();
				if (vAtt != null) {
					sizeAtt = vAtt.size();
					for (int j = 0; j < sizeAtt; j++) {
						att = gn.getAttribute(j);

						nameAtt = att.getName();
						// Masked attributes are skipped for both the header and the value, which
						// keeps the columns aligned.
						if (IfcMask.containsAtt(nameAtt) == false) {

							// No row has been stored yet while the first non-null child is
							// processed, so headers are added exactly once.
							if (getNbLig() == 0) {
								nameAtt = majNameAtt(nameAtt);
								addNameAtt(nameAtt);
							}
							String v = (String)att.getValue();
							// A "$" value is shown as an empty cell.
							if ("$".equals(v)) v = "";
							listInfo.add(v);

						}
					}
				}

				/// rechercher les elements de la collection descendante par dependance
				{
					///rechercher Gid
					gid = gn.searchAttributeValue("Gid");
					///rechercher le noeud de type property
					vProperties = mm.searchPropertiesOfObject(gid);
					// Only property nodes named PropertySet add values; their columns come after
					// the attribute columns.
					sizeProperties = vProperties.size();
					for (int j = 0; j < sizeProperties; j++) {
						gnProperties = (GenericNode)vProperties.get(j);
						if (gnProperties.getName().equals("PropertySet")) {
							// The row count is still 0 for the first child, so
							// buildInfoPropertySet adds headers only then.
							buildInfoPropertySet(gnProperties, listInfo, getNbLig());
						
						}

					}

				}

				// The row is stored only after the attributes and property sets have been read,
				// which is why getNbLig stays 0 during the whole first child.
				addListInfo(listInfo);
			}
		}
		// listNameAtt is null if the first child added no column.
		if ("Space".equals(gOfGn.getType()))
		{
			// liste des nom
			int lsize = getNbCol();	
			boolean areaFound = false;
			boolean perimFound = false;
			String infoName;
			
			size = gOfGn.getSizeGroup();

			for (int k = 0; k < lsize; k++) {
				// Matches by substring, because a header built as name plus " (unit)" still
				// contains the localized name.
				infoName = listNameAtt.get(k);

				if (infoName.indexOf(Resources.getString("ROOM_AREA")) != -1) { //AIRE de la piece
					areaFound = true;
				} else if (infoName.indexOf(Resources.getString("ROOM_PERIM"))!= -1) { //PERIM
					perimFound = true;
				}
			}
			// When no area column exists, one header is added and every row gets a value computed
			// from the geometry. The value is empty when the area is not positive.
			if (!areaFound) {
				// Calcul a partir de la geometrie du space
				nameAtt = Resources.getString("ROOM_AREA");
				String unite = Report.getUnite(IfcConstantsEnum.AREAUNIT);
				nameAtt = nameAtt + " (" + unite + ")";
				addNameAtt(nameAtt);

				// A null child adds no row, so a separate row index is kept.
				int row = 0;
				for (int i = 0; i < size; i++) {
					gn = gOfGn.getChild(i);
					if (gn != null) {
						// The row counter follows the order used by addListInfo, because both
						// loops skip the same null children.
						listInfo = groupInfo.get(row++);
						String valueAtt = "";
						G2Object obj = new G2Object(gn);
						if (obj != null) {
							double area = obj.getArea(); 
							if (area > 0) {
								// For example, an area of 12.3456 is written as "12.35".
								valueAtt = ("" + rnd2("" + area));
							}
							obj.clear();
							obj = null;
						}
						listInfo.add(valueAtt);

					}
				}

			}

			// Same steps as the area block, using the length unit and the geometry's perimeter.
			if (!perimFound) {
				// Calcul a partir de la geometrie du space
				nameAtt = Resources.getString("ROOM_PERIM");
				String unite = Report.getUnite(IfcConstantsEnum.LENGTHUNIT);
				nameAtt = nameAtt + " (" + unite + ")";
				addNameAtt(nameAtt);

				int row = 0;
				for (int i = 0; i < size; i++) {
					gn = gOfGn.getChild(i);

					if (gn != null) {
						listInfo = groupInfo.get(row++);
						String valueAtt = "";
						G2Object obj = new G2Object(gn);
						if (obj != null) {
							double perim = obj.getPerimeter();
							if (perim > 0) {								
								valueAtt = ("" + rnd2("" + perim));
							}
							obj.clear();
							obj = null;
						}
						listInfo.add(valueAtt);
					}
				}

			}
		}else if (("Wall".equals(gOfGn.getType()))){
			for (int i = 0; i < size; i++) {
				gn = gOfGn.getChild(i);
			}
		}	
	}

	/**
	 * construit les informations pour le PropertySet
	 * @param gnPropertySet
	 * @param listInfo
	 * @param index
	 */

	private void buildInfoPropertySet(GenericNode gnPropertySet, ArrayList<String> listInfo, int index) {
		ArrayList<?> listProperty = null;
		GenericNode gnProperty = null;
		String namePropertySet = null;
		String nameProperty = null;
		String nameAtt = null;
		String unite = null;
		String attValue = null;
		int size = 0;

		// The set's Name decides whether any of its properties are read.
		namePropertySet = gnPropertySet.searchAttributeValue("Name");

		listProperty = gnPropertySet.searchDescendance("Property");

		size = listProperty.size();
		for (int i = 0; i < size; i++) {
			gnProperty = (GenericNode)listProperty.get(i);
			nameProperty = gnProperty.searchAttributeValue("Name");

			// Only sets whose Name contains this fixed text are read, and within them only the
			// ROOM AREA and ROOM PERIM properties.
			if (namePropertySet.indexOf("Graphisoft AC") != -1) {
				if (nameProperty.equals("ROOM AREA")) {
					// An index of 0 means the first row is being built, so the header with its
					// unit suffix is added once. Every row then appends its value in the same
					// position.
					if (index == 0) {
						nameAtt = Resources.getString("ROOM_AREA");// A TRADUIRE
						unite = Report.getUnite(IfcConstantsEnum.AREAUNIT);
						nameAtt = nameAtt + " (" + unite + ")";
						addNameAtt(nameAtt);

					}

					attValue = gnProperty.searchAttributeValue("Value");
					attValue = Utils.extractValueInIfc(attValue);
					attValue = Utils.trunc(attValue,2);
					listInfo.add(attValue);

				}

				else if (nameProperty.equals("ROOM PERIM")) {
					if (index == 0) {
						nameAtt = Resources.getString("ROOM_PERIM");// A TRADUIRE
						unite = Report.getUnite(IfcConstantsEnum.LENGTHUNIT);
						nameAtt = nameAtt + " (" + unite + ")";
						addNameAtt(nameAtt);

					}

					attValue = gnProperty.searchAttributeValue("Value");
					attValue = Utils.extractValueInIfc(attValue);
					attValue = Utils.trunc(attValue,2);
					listInfo.add(attValue);
				}

			}
		}

	}

	private String createHead() {
		String head = null;	
		GenericNode gn = null;

		// If gOfGn is null, listAscent keeps any earlier value.
		if (gOfGn != null)
			listAscent = mm.searchAscentOfObject(gOfGn.getChild(0));
		head = "<br><br>";
		if (listAscent != null) {
			head +=	"<table width=\"500\" class=\"border2\">";

			head += "<tr>";
			head += "<td align=\"center\">";

			int size = listAscent.size();
			// Walks backward from the second-to-last entry, so the last entry is left out. For a
			// list of size 4, indexes 2, 1 and 0 are written as "e2 / e1 / e0".
			for (int i = size - 2; i >= 0; i--) {
				gn = (GenericNode)listAscent.get(i);
				if (i != size - 2) 
					head += " / ";

				// Each entry shows its localized node type in italics and its Name attribute in
				// bold, both escaped.
				head += "<i>" + escapeHtml(Resources.getString(gn.getName())) +"</i>" + " <b class=\"bold\">" + escapeHtml(gn.searchAttributeValue("Name"))+"</b>"; 	
			}


			head +=	"</td>";
			head +=	"</tr>";
			head += "</table>";
		}
		head += "<br>";

		return head;
	}

	private void drawGeometry(StringBuffer buffer, G2Collection objects) {
		File tmpFile = null;
		int lines = getNbLig();
		// The argument is replaced by a new collection built with the loaded color map.
		objects = new G2Collection(colors);

		for (int i = 0; i < gOfGn.getSizeGroup(); i++) {
			String objName = null;
			GenericNode obj = gOfGn.getChild(i);
			if (obj == null) continue;
			
			String gid = obj.searchAttributeValue("Gid");
			Vector<?> properties = mm.searchPropertiesOfObject(gid);
			int pSize = properties.size();
			for (int j = 0; j < pSize; j++) {
				GenericNode pset = (GenericNode)properties.get(j);
				ArrayList<?> props = pset.searchDescendance("Property");
				objName = (String)obj.searchAttribute("Name").getValue();

				props.clear();
			}
			objects.add(obj);
			properties.clear();
		}

		// When createImage returns null, no preview section is written.
		BufferedImage img = objects.createImage(500, 500);

		if (img != null) {
			try {
				tmpFile = File.createTempFile("report.", ".png");
				ImageIO.write(img, "PNG", tmpFile);
			} catch (Exception e) {
				logger.error(e);
			}

			addSection(buffer, "APERCU");
			buffer.append("<img src=\"file:///");
			buffer.append(tmpFile.getAbsolutePath());
			buffer.append("\" width=\"500\" height=\"500\">");
			// The HTML refers to the file by absolute path, so it has to outlive this call; it is
			// deleted when the JVM exits.
			tmpFile.deleteOnExit();
		}

		objects.clear();
		String gid = null;
		tmpFile = null;
		GenericNode obj = null;
		objects = null;
		Vector<?> properties = null;
		GenericNode pset = null;
		ArrayList<?> props = null;
		String objName = null;
	}

	private void drawSpaces(StringBuffer buffer) {
		File tmpFile = null;
		int lines = getNbLig();

		G2Collection spaces = new G2Collection(colors);
		// Starts at -1 and increases only for non-null children, which keeps it equal to the
		// groupInfo row index.
		int row = -1;
		for (int i = 0; i < gOfGn.getSizeGroup(); i++) {
			GenericNode obj = gOfGn.getChild(i);
			if (obj == null) continue;
			row++;
			String attRoomArea = null;
			String attRoomName = null;
			String  gid = obj.searchAttributeValue("Gid"); //shoud we really do this here ?
			for (int j = 0; j < listNameAtt.size(); j++) {
				String attName = listNameAtt.get(j);
				// The area column is found by substring; a non-empty value gets the area unit
				// appended for the label.
				if (attName.indexOf(Resources.getString("ROOM_AREA")) != -1) {
					attRoomArea = getInfo(row, j);

					if (!"".equals(attRoomArea))
						attRoomArea = attRoomArea + " " + Report.getUnite(IfcConstantsEnum.AREAUNIT);
				}

			}
			attRoomName = (String)obj.searchAttribute("Name").getValue();
			// A null name becomes empty so the label does not start with the text null.
			attRoomName = (attRoomName == null)?"":attRoomName;
			// With titles on, the label is the name and the area on two lines.
			if (showTitle) {
				// ajout de la legende
				spaces.add(obj, attRoomName + "\n" + attRoomArea);

			} else {
				spaces.add(obj);
			}
		}
		BufferedImage img = spaces.createImage(500, 500);


		if (img != null) {
			try {
				tmpFile = File.createTempFile("report.", ".png");
				ImageIO.write(img, "PNG", tmpFile);
			} catch (Exception e) {
				logger.error(e);
			}

			addSection(buffer, "APERCU");
			buffer.append("<img src=\"file:///");
			buffer.append(tmpFile.getAbsolutePath());
			buffer.append("\" width=\"500\" height=\"500\">");
			tmpFile.deleteOnExit();
		}
		spaces.clear();
		String gid = null;
		tmpFile = null;
		GenericNode obj = null;
		spaces = null;
		String attName = null;
		String attRoomArea = null;
		String attRoomName = null;
	}

	/**
	 * After flush, gOfGn and mm are null, so buildGroupInfo and toHtml can no longer be called on
	 * this instance.
	 */
	public void flush() {
		if (groupInfo != null) {
			groupInfo.clear();
			groupInfo = null;
		}
		if (listNameAtt != null) {
			listNameAtt.clear();
			listNameAtt = null;
		}

		gOfGn.flush();
		gOfGn = null;
		mm = null;
	}

	/**
	 * No bounds check: a row with fewer than col+1 values throws IndexOutOfBoundsException.
	 */
	private String getInfo(int lig, int col) {
		if (groupInfo == null) return null;
		return (String) ((ArrayList<?>)groupInfo.get(lig)).get(col);
	}

	private int getNbCol() {
		if (listNameAtt == null) return 0;
		return listNameAtt.size();
	}

	/**
	 * Returns 0 before any row is stored; buildGroupInfo uses this to detect the first child.
	 */
	private int getNbLig() {
		if (groupInfo == null) return 0;
		return groupInfo.size();
	}


	/**
	 * 
	 * Cree les noms des attributs selon l'association
	 * des unites
	 * @param nameAtt
	 */

	private String majNameAtt(String nameAtt) {
		String name = null;
		// Localizes the name first; the attributes listed below also get the length unit, e.g.
		// "Height" becomes its localized text plus " (unit)".
		name = Resources.getString(nameAtt);
		if (nameAtt.equals("Elevation") || nameAtt.equals("ElevationOfRefHeight")
				|| nameAtt.equals("ElevationOfTerrain") || nameAtt.equals("ElevationWithFlooring")
				|| nameAtt.equals("Height") || nameAtt.equals("RefElevation") || nameAtt.equals("Width")) {
			name = name +" ("+ Report.getUnite(IfcConstantsEnum.LENGTHUNIT)+")";

		} 
		return name;
	}



	public void setTitleVisible(boolean b) {
		showTitle = b;
	}

	/**
	 * Output order is the ancestor head, the DETAIL section with its header row and data rows, and
	 * then the preview image.
	 */
	public String toHtml() {

		String type = gOfGn.getType();

		StringBuffer buffer = new StringBuffer();

		buffer.append(createHead());

		addSection(buffer, "DETAIL");								
		buffer.append("<table width=\"500\" border=\"0\" cellspacing=\"0\" align=\"center\"><tr>");
		int size = getNbCol();
		for (int i = 0; i < size; i++) {
			buffer.append("<td class=\"title\">");
			buffer.append(escapeHtml(listNameAtt.get(i)));
			buffer.append("</td>");
		}
		buffer.append("</tr>");

		int sizeLig = getNbLig();
		int sizeCol = getNbCol();

		for (int i = 0; i < sizeLig; i++) {
			buffer.append("<tr bgcolor=\"#");
			if ("Space".equals(type)) {		
				// Space rows take their background from the color map entry matched by the value
				// in column 1. For example, RGB (255, 204, 0) becomes "ffcc00".
				Color c = colors.getColorContainingName(getInfo(i, 1));
				buffer.append(toHexString(c.getRed()));
				buffer.append(toHexString(c.getGreen()));
				buffer.append(toHexString(c.getBlue()));
			} else {
				
				// Other group types alternate two fixed colors by row parity.
				buffer.append((i % 2 == 0) ? "CCFFFF" : "33CCFF");
			}
			
			buffer.append("\">");

			for (int j = 0; j < sizeCol; j++) {
				buffer.append("<td class=\"line\">");
				buffer.append(escapeHtml(getInfo(i, j)));
				buffer.append("</td>");
			}

			buffer.append("</tr>");
		}
		buffer.append("</table>");
		buffer.append("<br>");

		// Spaces get the labeled drawing; other types use drawGeometry, which builds its own
		// collection.
		if ("Space".equals(type)) {
			drawSpaces(buffer);
		} else {
			drawGeometry(buffer, new G2Collection());
		}



		return buffer.toString();
	}

	public void writeHTML(BufferedWriter writer)
	throws IOException {
		writer.write(toHtml());
	}
}
