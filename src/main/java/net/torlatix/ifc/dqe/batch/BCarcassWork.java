/*
 * Builds the carcass-work section of the estimate report: writeReport takes the model, grouper and
 * writer, then writes a header, a load-bearing wall section, a slab section and a total. Each
 * section fetches its elements from the grouper, writes the unit prices, and fills a string table
 * with per-element quantities and costs taken from the geometry. It then adds the value returned
 * by writeTableTTC to totalPrice. The instance fields mm, writer and grouper are set by
 * writeReport, so the section writers rely on being called from it.
 */
package net.torlatix.ifc.dqe.batch;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.ifc.dqe.BuildingElementsGrouper;
import net.torlatix.ifc.report.g2d.G2Drawable;
import net.torlatix.ifc.report.g2d.G2ExtrudedAreaSolid;
import net.torlatix.ifc.report.g2d.G2Object;

public class BCarcassWork extends Batch {

	public static double wallSurfacePrice = 20;
	public static double tvaValue = 0.196;

	public static String rnd2(double v)  {
		return null;
	}

	/**
	 * Unit prices used in both the price lists and the cost tables: formwork per m2, concrete per
	 * m3, steel per kg with a fixed steel weight per m2, and slab surfacing per m2.
	 */
	private double wallFormWorkPrice = 21;
	private double wallConcretePrice = 138;
	private double wallSteelPrice = 2;
	private double wallSteelWeight = 3.5; // kg par m2 de mur
	private double slabFormWorkPrice = 31;
	private double slabConcretePrice = 141;
	private double slabSteelPrice = 1.7;
 	private double slabSurfacing = 2.9; // prix d'un beton lissé
	private double slabSteelWeight = 10; // kg par m2 de dalle

 	/**
 	 * Running sum of section totals for one writeReport call, returned at its end.
 	 */
 	double totalPrice = 0;
 	MemoryModel mm;
 	BuildingElementsGrouper grouper;

 	/** Encode a plain text value for inclusion in HTML */
 	private static String escapeHtml(String s) {
 		// Element names can be absent; null passes through unchanged rather than failing on
 		// length().
 		if (s == null)
 			return null;
 		StringBuilder sb = new StringBuilder(s.length());
 		for (int i = 0; i < s.length(); i++) {
 			char c = s.charAt(i);
 			switch (c) {
 				case '<': sb.append("&lt;"); break;
 				case '>': sb.append("&gt;"); break;
 				case '&': sb.append("&amp;"); break;
 				case '"': sb.append("&quot;"); break;
 				case '\'': sb.append("&#39;"); break;
 				default: sb.append(c);
 			}
 		}
 		return sb.toString();
 	}
 	
 	private String[][] getSlabTable(ArrayList<?> elts) {
 		// Rows 1 to n are filled below, one per slab, leaving row 0 to initTable, which receives
 		// the column titles.
 		String [][] table = initTable(new String [] {"Nom", "Type", "Surface","Hauteur", "Coffrage", "Béton", "Acier TS", "Surfaçage", "Total"}, elts.size());
 		for (int i=1; i<=elts.size(); i++) {
 			GenericNode gn = (GenericNode) elts.get(i-1);
 			G2Object obj = new G2Object(gn);
 			// Area drives every cost, so a zero area yields zero costs for that slab.
 			double slabArea = obj.getArea(); // En m2
 			double slabHeight = 0;
 			double concretePrice = 0;
 			// Worked slab of 10 m2 and 0.2 m depth: formwork 10×31 = 310, steel 10×10×1.7 = 170,
 			// surfacing 10×2.9 = 29, concrete 10×0.2×141 = 282, total 791.
 			double formWorkPrice = slabArea * slabFormWorkPrice;
 			double steelPrice = slabArea * slabSteelWeight * slabSteelPrice;
 			double surfacingPrice = slabArea * slabSurfacing;
 			
 			// --- hauteur et volume
 			G2Drawable geom = obj.getGeometry();
 			// Only extruded solids have a depth; for any other geometry the height and concrete
 			// cost stay at 0, so the row total covers formwork, steel and surfacing only.
 			if (geom!= null && geom instanceof G2ExtrudedAreaSolid) {
 				slabHeight = ((G2ExtrudedAreaSolid) geom).getDepth();
 				concretePrice = slabArea * slabHeight * slabConcretePrice;
 			}

 			table[i][0] = escapeHtml(gn.searchAttributeValue("Name"));
 			table[i][1] = "Béton";
 			table[i][2] = srnd(slabArea, 2) + " m²";
 			table[i][3] = srnd(slabHeight, 2) + " m";
 			table[i][4] = srnd(formWorkPrice, 2) + " €";
 			table[i][5] = srnd(concretePrice, 2) + " €";
 			table[i][6] = srnd(steelPrice, 2) + " €";
 			table[i][7] = srnd(surfacingPrice, 2) + " €";
 			table[i][8] = srnd(formWorkPrice + concretePrice + steelPrice + surfacingPrice, 2) + " €";
 		}
 		return table;
 	}
 	
 	/** Build the price table of the walls */
 	private String[][] getWallTable(ArrayList<?> elts) {
 		// Same layout as the slab table minus the surfacing column, so the total sits in column 7.
 		String [][] table = initTable(new String [] {"Nom", "Type", "Surface","Hauteur", "Coffrage", "Béton", "Acier", "Total"}, elts.size());
 		for (int i=1; i<=elts.size(); i++) {
 			GenericNode gn = (GenericNode) elts.get(i-1);
 			G2Object obj = new G2Object(gn);
 			double wallArea = obj.getArea(); // En m2
 			double wallHeight = 0;
 			double concretePrice = 0;
 			// Worked wall of 10 m2 with 0.2 m extrusion depth: formwork 10×21 = 210, steel
 			// 10×3.5×2 = 70, concrete 10×0.2×138 = 276, total 556.
 			double formWorkPrice = wallArea * wallFormWorkPrice;
 			double steelPrice = wallArea * wallSteelWeight * wallSteelPrice;
 			
 			// --- hauteur et volume
 			G2Drawable geom = obj.getGeometry();
 			if (geom!= null && geom instanceof G2ExtrudedAreaSolid) {
 				wallHeight = ((G2ExtrudedAreaSolid) geom).getDepth();
 				// Volume is area times extrusion depth, priced per m3.
 				concretePrice = wallArea * wallHeight * wallConcretePrice;
 			}

 			table[i][0] = escapeHtml(gn.searchAttributeValue("Name"));
 			table[i][1] = "Béton";
 			table[i][2] = srnd(wallArea, 2) + " m²";
 			table[i][3] = srnd(wallHeight, 2) + " m";
 			table[i][4] = srnd(formWorkPrice, 2) + " €";
 			table[i][5] = srnd(concretePrice, 2) + " €";
 			table[i][6] = srnd(steelPrice, 2) + " €";
 			table[i][7] = srnd(formWorkPrice + concretePrice + steelPrice, 2) + " €";
 		}
 		return table;
 	}
 	

 	private void writeBeams() throws IOException {
 		ArrayList<?> elements = grouper.getElementsOfType("Column");
 		// Quit? 
 		if (elements == null)
 			return;
 		if (elements.size() == 0)
 			return;

 		
 		writeSection("Poutres");
 		writeDescription("Descriptif des travaux effectués sur les poutres pour le lot de type gros-oeuvre.");
 	}
 	
 	private void writeColumns() throws IOException {
 		ArrayList<?> elements = grouper.getElementsOfType("Column");
 		// Quit? 
 		if (elements == null)
 			return;
 		if (elements.size() == 0)
 			return;
		writeSection("Colonnes");
		writeDescription("Descriptif des travaux effectués sur les colonnes pour le lot de type gros-oeuvre.");
 	}
 	
 	/** Write the report for document pages */
 	@Override
 	public double writeReport(MemoryModel model, BuildingElementsGrouper grouper, BufferedWriter writer) throws IOException {
 		// These fields must be set before the section writers run, since they read writer, grouper
 		// and mm directly.
 		this.mm = model; this.writer = writer; this.grouper = grouper;
 		writeHeader("LOT GROS-OEUVRE");

 		// --- Walls
 		writeWalls();

 		// --- Floor slab (with free column sides)
 		writeSlabs();

 		// --- Total
 		writeTotal(totalPrice);
 		return totalPrice;
 	}
 	
 	/** Warning: This is just an entry level to calculate floor slabs quantities.
 	 * Write a section dedicated to slabs */
 	private void writeSlabs() throws IOException {
		ArrayList<?> elements = grouper.getElementsOfType("Slab");
		// Quit? 
		if (elements == null)
			return;
		if (elements.size() == 0)
			return;		
		writeSection("Dalles");
		writeDescription("Quantitatif et estimatif des dalles pleines en béton coulées en place.");
		// --- Price table
		writer.write("<TABLE width=\"700\">");
		// --- Write all prices 
		writer.write("<TR>");		
		writer.write("<TD width=\"130\">"); writer.write("Prix Coffrage HT : ");writer.write("</TD>");
		// Prices are written with Java's default double formatting, e.g. 31.0 or 1.7.
		writer.write("<TD width=\"40\" align=right>"); writer.write(""+slabFormWorkPrice);writer.write("</TD>");
		writer.write("<TD width=\"530\" align=left>"); writer.write(" €/m2");writer.write("</TD>");
		writer.write("</TR>");		

		writer.write("<TR>");
		writer.write("<TD>"); writer.write("Prix Béton HT : ");writer.write("</TD>");
		writer.write("<TD width=\"40\" align=right>"); writer.write(""+slabConcretePrice);writer.write("</TD>");
		writer.write("<TD width=\"510\" align=left>"); writer.write(" €/m3");writer.write("</TD>");		
		writer.write("</TR>");
		writer.write("<TR>");
		writer.write("<TD>"); writer.write("Prix Acier HT : ");writer.write("</TD>");
		writer.write("<TD width=\"40\" align=right>"); writer.write(""+slabSteelPrice);writer.write("</TD>");
		writer.write("<TD width=\"510\" align=left>"); writer.write(" €/Kg (" + slabSteelWeight + " Kg/m2)");writer.write("</TD>");
		writer.write("</TR>");
		writer.write("<TR>");
		writer.write("<TD>"); writer.write("Prix Surfaçage HT : ");writer.write("</TD>");
		writer.write("<TD width=\"40\" align=right>"); writer.write(""+slabSurfacing);writer.write("</TD>");
		writer.write("<TD width=\"510\" align=left>"); writer.write(" €/m2");writer.write("</TD>");
		writer.write("</TR>");
		
		writer.write("</TABLE>");
		writer.write("<BR>"); // --- Small spacing		
		// --- Content
		String [][] values = getSlabTable(elements);
		// The slab section's contribution to the lot total is whatever writeTableTTC returns for
		// this table.
		totalPrice+=writeTableTTC(values);
 	}
 	
 	/** Write a section dedicated to walls */
	private void writeWalls() throws IOException {
		ArrayList<?> elements = grouper.getElementsOfType("Wall");
		// Quit? 		
		if (elements == null) return;
		if (elements.size() == 0) return;		
		// --- Keep only load bearing walls having a layer of at least 20 cm
		int size = elements.size();
 		// Walks from the end so that removing index i does not shift the elements still to be
 		// checked; removal only touches the copy returned by getElementsOfType, not the grouper's
 		// own list.
 		for (int i=size-1; i>=0; i--) {
 			boolean keep = false;
 			GenericNode n = (GenericNode) elements.get(i);
 			// --- get layers
 			String gid = n.searchAttributeValue("Gid");
 			// Properties are looked up by the wall's Gid attribute.
 			Vector<?> props = mm.searchPropertiesOfObject(gid);
 			ArrayList<?> layers = null;
 			for (int j=0; j<props.size(); j++) {
 				GenericNode p = (GenericNode) props.get(j);
 				// Only the first MaterialLayerSetUsage property is used; its MaterialLayer
 				// descendants are the wall's layers.
 				if ("MaterialLayerSetUsage".equals(p.getName())) {
 					layers = p.searchDescendance("MaterialLayer");
 					break;
 				}
 			}
 			if (layers != null ) {
 				for (int j=0; j<layers.size(); j++) {
 					GenericNode l = (GenericNode) layers.get(j);
 					String layerThickness = l.searchAttributeValue("LayerThickness");
 					try {
 						// A missing or non-numeric LayerThickness throws here and is swallowed, so
 						// that layer just doesn't count; e.g. "0.2" keeps the wall, "0.18" does
 						// not.
 						double dbl = Double.parseDouble(layerThickness);
 						if (dbl >= 0.20) {
							keep = true; break; // --- Wall has a layer of at least 20 cm
						}
 					}
 					catch (Exception e) {}
				}
 			}
			// --- Remove
 			if (keep == false) {
 				// Walls with no layer set, or with no layer thick enough, are dropped from the
 				// report.
 				elements.remove(i);
 			}
 		}

 		// --- If no walls remain
 		if (elements.size() == 0) {
 			return;
 		}
 		
		writeSection("Murs porteurs");
		writeDescription("Quantitatif et estimatif murs béton banchés.");
		// --- Price table
		writer.write("<TABLE width=\"700\">");
		// --- Write all prices 
		writer.write("<TR>");		
		writer.write("<TD width=\"130\">"); writer.write("Prix Coffrage HT : ");writer.write("</TD>");
		writer.write("<TD width=\"40\" align=right>"); writer.write(""+wallFormWorkPrice);writer.write("</TD>");
		writer.write("<TD width=\"530\" align=left>"); writer.write(" €/m2");writer.write("</TD>");
		writer.write("</TR>");
		
		writer.write("<TR>");
		writer.write("<TD>"); writer.write("Prix Béton HT : ");writer.write("</TD>");
		writer.write("<TD width=\"40\" align=right>"); writer.write(""+wallConcretePrice);writer.write("</TD>");
		writer.write("<TD width=\"510\" align=left>"); writer.write(" €/m3");writer.write("</TD>");		
		writer.write("</TR>");	

		writer.write("<TR>");
		writer.write("<TD>"); writer.write("Prix Acier HT : ");writer.write("</TD>");
		writer.write("<TD width=\"40\" align=right>"); writer.write(""+wallSteelPrice);writer.write("</TD>");
		writer.write("<TD width=\"510\" align=left>"); writer.write(" €/Kg (" + wallSteelWeight + " Kg/m2)");writer.write("</TD>");
		writer.write("</TR>");		
		
		
		writer.write("</TABLE>");
		writer.write("<BR>"); // --- Small spacing
		
		// --- Content
		String [][] values = getWallTable(elements);
		// Walls are priced before slabs, so after this line totalPrice holds only the wall amount
		// until writeSlabs adds to it.
		totalPrice+=writeTableTTC(values);
	}

};
