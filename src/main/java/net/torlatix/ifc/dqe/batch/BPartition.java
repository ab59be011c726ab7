/*
 * Writes the partition part of the estimate: writeReport stores the model, grouper and writer,
 * writes the header and the partition walls section, then writes the base class total for
 * totalPrice, which it also returns. writeWalls drops every wall that has a material layer at
 * least 0.20 thick, writes the fixed price per m² and builds the table with getWallTable.
 * writeTableTTC then writes that table, and the untaxed sum it returns becomes the lot's total.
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

/**
 * Handles the walls devis
 */
public class BPartition extends Batch {
  
  public static double wallSurfacePrice = 20;
  public static double tvaValue = 0.196;
  /**
   * Price per m² of partition. It is shown as the fixed price and multiplied by each wall's area.
   */
  private double wallPartitionFixedPrice = 38;
  
  /**
   * Stays 0 when no wall remains, so the lot total then shows zero amounts.
   */
  double totalPrice = 0;
  
  MemoryModel mm;
  
  BuildingElementsGrouper grouper;
  

  private String[][] getWallTable(ArrayList<?> elts) {
    // Row i holds element i-1, since row 0 is the header.
    String[][] table = initTable(new String[] {"Nom","Type","Surface","Hauteur","Total"}, elts.size());
    for (int i = 1; i <= elts.size(); i++) {
      GenericNode gn = ((GenericNode)elts.get(i-1));
      G2Object obj = new G2Object(gn);
      double wallArea = obj.getArea();
      double wallHeight = 0;
      G2Drawable geom = obj.getGeometry();

      // The wall height is the extrusion depth of its geometry
      if ((geom != null) && (geom instanceof G2ExtrudedAreaSolid)) {
        // Any other geometry, or none, leaves the height at 0.
        wallHeight = ((G2ExtrudedAreaSolid)geom).getDepth();
      }
      
      table[i][0] = gn.searchAttributeValue("Name");
      table[i][1] = "Placostil";
      table[i][2] = srnd(wallArea,2)+" m²";   // Ensure that the value is displayed with 2 digits
      table[i][3] = srnd(wallHeight,2)+" m";
      // A 12.5 m² wall costs 12.5 * 38 = 475.00 €. writeTableTTC parses this last cell, so the
      // number must stay before the space.
      table[i][4] = srnd(wallArea * wallPartitionFixedPrice,2) + " €";
    }
    return table;
  }

  @Override
  public double writeReport(MemoryModel model, BuildingElementsGrouper grouper, BufferedWriter writer) throws IOException {
    // Initialization
    mm = model; this.writer = writer; this.grouper = grouper;

    // Write report
    writeHeader("LOT CLOISON");
    
    writeWalls();
    writeTotal(totalPrice);
    return totalPrice;
  }
  
  private void writeWalls() throws IOException {
    ArrayList<?> elements = grouper.getElementsOfType("Wall");
    if ((elements == null) || (elements.size() == 0)) return;
    
    // Here we discriminate the walls according to their thickness
    
    int size = elements.size();
    // Walks backwards so that remove(i) only shifts entries already visited. The list the grouper
    // returned is changed in place.
    for (int i = size - 1; i >= 0; i--) {
      boolean keep = true;
      GenericNode n = ((GenericNode)elements.get(i));
      String gid = n.searchAttributeValue("Gid");
      Vector<?> props = mm.searchPropertiesOfObject(gid);
      ArrayList<?> layers = null;
      for (int j = 0; j < props.size(); j++) {
        GenericNode prop = (GenericNode)props.get(j);
        // Only the first MaterialLayerSetUsage property supplies the layers.
        if ("MaterialLayerSetUsage".equals(prop.getName())) {
          layers = prop.searchDescendance("MaterialLayer");
          break;
        }
      }
      
      // A wall without layer data is kept.
      if (layers != null) {
        for (int j = 0 ; j < layers.size(); j++) {
          GenericNode layer = (GenericNode)layers.get(j);
          String layerThickness = layer.searchAttributeValue("LayerThickness");
          try {
            double dbl = Double.parseDouble(layerThickness);
            // One layer of 0.20 or more excludes the wall: layers of 0.013 and 0.07 keep it, and a
            // 0.25 layer drops it. Layers whose thickness does not parse are skipped.
            if (dbl >= 0.20) { keep = false; break;}
          }
          catch (Exception e) {} // Discard all errors here...
        }
      }
      if (!keep) elements.remove(i);
    }
    
    
    // If every wall was filtered out, no section is written.
    if (elements.size() == 0) return;

    writeSection("Murs de cloison");
    writeDescription("Quantitatif et estimatif cloison légère en plaque de plâtre fixée sur ossature métallique type 72x48.");
    
    // Price is fixed
    writer.write("<TABLE width=\"700\">");
    writer.write("<TR>");
    writer.write("<TD width=\"130\">");
    writer.write("Prix forfaitaire : ");
    writer.write("</TD>");
    writer.write("<TD width=\"40\" align=right>");
    // Writes the double as Java prints it, for example 38.0.
    writer.write(""+wallPartitionFixedPrice);
    writer.write("</TD>");
    writer.write("<TD width=\"530\" align=left>");
    writer.write(" €/m2");
    writer.write("</TD>");
    writer.write("</TR>");
    writer.write("</TABLE>");
    writer.write("<BR>");
    
    // Write the table for walls
    String[][] values = getWallTable(elements);
    // The sum comes from the rounded amounts in the table's last column.
    totalPrice += writeTableTTC(values);
  }
}
