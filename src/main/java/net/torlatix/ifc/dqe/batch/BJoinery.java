/*
 * Writes the joinery part of an HTML cost estimate: writeReport stores the model, grouper and
 * writer in fields, then writes the header, a door section, a window section and the total, in
 * that order. Each section groups its elements by operation type and by width x height, prices
 * each group and writes the table through the base class's writeTableTTC. The untaxed amounts of
 * both sections add into totalPrice, which writeTotal taxes and writeReport returns. The fields
 * must be set before any section runs, because the property lookups and the writes read them.
 */
package net.torlatix.ifc.dqe.batch;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.ifc.dqe.BuildingElementsGrouper;
import net.torlatix.ifc.dqe.CSS;

/**
 * Specialized batch class for Joinery element, like Windows and Doors
 */
public class BJoinery extends Batch {
  /**
   * Maps operation-type codes to the French labels shown in the Modèle column; codes absent from
   * this table are shown unchanged.
   */
  public static Hashtable<String,String> frenchTable = new Hashtable<String,String>();
  static {
    frenchTable.put("SINGLE_PANEL","Panneau Simple");
    frenchTable.put("SINGLE_SWING_RIGHT","Ouverture Simple Droite");
    frenchTable.put("SINGLE_SWING_LEFT","Ouverture Simple Gauche");
  }
  
  // Prices
  public static int wallSurfacePrice = 20;
  
  /**
   * Doors prices
   */
  public static double[] doorprices = new double[] {
    50.32,65.75,79.43,96.76,130.21,160.70,180.54,
    210.34,230.97,278.54,320.37,387.20,429.11,443.23
  };
  /**
   * Price per unit of window area: getWindowPrice multiplies width by height by this value.
   */
  public static double windowFixedPrice = 365;
  
  /**
   * Return the approximate price for the given door, determined by it's width and height.
   * @param width width of the door (string)
   * @param height height of the door (string)
   * @return price for this door
   */
  private static double getDoorPrice(String width, String height) {
    // A missing Width or Height reaches parseDouble as null and throws, and the exception leaves
    // writeReport.
    double area = Double.parseDouble(width) * Double.parseDouble(height);
    for (int i = 0; i < doorprices.length; i++) {
      // Each index i covers areas up to i * 0.5, so a 0.9 x 2.1 door (area 1.89) first matches at
      // i = 4 and costs 130.21; an area of zero or less takes the first price.
      if (area <= i * 0.5) return doorprices[i];
    }
    // Areas above 6.5 fall through the loop and get the last price.
    return doorprices[doorprices.length-1];
  }
  
  private static double getWindowPrice(String width, String height) {
    double area = Double.parseDouble(width) * Double.parseDouble(height);
    // A 1.2 x 1.0 window has area 1.2 and costs 1.2 * 365 = 438.
    return area * windowFixedPrice;
  }
  
  /**
   * Translate to french a door's operation mode.
   * @param s the door's operationType value
   * @return the french expression
   */
  static String toFrench(String s) {
    String f = frenchTable.get(s);
    return (f == null) ? s : f;
  }
  /**
   * Untaxed sum of the door and window sections. writeReport never resets it, so reusing one
   * instance adds to the earlier total.
   */
  double totalPrice = 0;

 
  MemoryModel mm;
  
  BuildingElementsGrouper grouper;
  
  
  /** Perform a search of properties for a given Node*/
  private Vector<?> searchProperties(GenericNode n, String propName) {
    // Looks the object up by the node's Gid and returns all of its properties; propName does not
    // filter them. Returns null when the node has no Gid.
    String gid = n.searchAttributeValue("Gid");
    if (gid == null) return null;
    return mm.searchPropertiesOfObject(gid);
  }

  /** Return the first property found for a given Node*/
  private GenericNode searchProperty(GenericNode n, String propName) {
    // Same lookup as searchProperties, keeping only the first property, or null when there is none
    // or no Gid.
    String gid = n.searchAttributeValue("Gid");
    if (gid == null) return null;
    Vector<?> props = mm.searchPropertiesOfObject(gid);
    return ((props == null) || (props.size() == 0)) ? null : (GenericNode)props.get(0);
  }
  
  
  // Fabrication of the report
  // -------------------------

  
  private void writeDoors() throws IOException {
    ArrayList<?> elements = grouper.getElementsOfType("Door");
    // With no doors, no section is written and nothing is added to the total.
    if ((elements == null) || (elements.size() == 0)) return;
    
    writeSection("Portes");
    writeDescription("Bloc porte. Huisserie bois âme pleine.");
    
    writeModelAndDim(elements, false);
  }
  
  
  // write models and dimension selection
  class Info {
    /**
     * One distinct model and size. count starts at 1 because an Info is created on the first
     * element that has it.
     */
    public String width, height, model;
    public int count = 1;
  }
  
  void writeModelAndDim(ArrayList<?> elements, boolean window) throws IOException {
    
    double htPriceSum = 0, unitPrice = 0;
    
    Hashtable<String,Object> modelTable = new Hashtable<String,Object>();
    
    // Phase 1 : scan elements to determine models and how many elements we have
    for (int i = 0; i < elements.size(); i++) {
      GenericNode gn = (GenericNode)elements.get(i);
      
      String width = gn.searchAttributeValue("Width");
      String height = gn.searchAttributeValue("Height");
      Vector<?> props = searchProperties(gn, "Style");
      
      // Get model
      String model = "";
      if (props != null) {
        for (int j = 0; j < props.size(); j++) {
          // The first property carrying an OperationType decides the model; elements without one
          // keep an empty model.
          String o = ((GenericNode)props.get(j)).searchAttributeValue("OperationType");
          if (o != null) {
            model = toFrench(o);
            break;
          }
        }
      }

      String infoKey = model+"@"+width+"x"+height;
      Info info = (Info)modelTable.get(infoKey);
      if (info != null) {
        info.count++;
      }
      else {
        info = new Info();
        info.width = width;
        info.height = height;
        info.model = model;
        modelTable.put(infoKey,info);
      }
    }

    // Phase 2 : write the page
    Enumeration<?> itr = modelTable.elements();
    // One row per distinct key plus header row 0, which is why row starts at 1. Hashtable
    // enumeration does not follow insertion order, so the row order is unspecified.
    String[][] table = initTable(new String[]{"Modèle","Dimension","Quantité","Prix Unitaire","Total"},modelTable.size());

    int row = 1;
    
    htPriceSum = 0;
    while (itr.hasMoreElements()) {
      Info info = (Info)itr.nextElement();
      unitPrice = (window) ? getWindowPrice(info.width,info.height) : getDoorPrice(info.width,info.height);
      // The section sum uses unrounded prices, while the table cells hold values rounded to 2
      // decimals.
      htPriceSum += unitPrice * info.count;
      
      table[row][0] = info.model;
      table[row][1] = info.width + " x " + info.height;
      table[row][2] = info.count+"";
      table[row][3] = srnd(unitPrice,2)+" €";
      // writeTableTTC reads the first space-separated token of this last column as the line price,
      // so the amount must stay before " €".
      table[row][4] = srnd(unitPrice * info.count,2)+" €";
      row++;
    }
    
    writeTableTTC(table);
    // The value returned by writeTableTTC, which sums the rounded cells, is not used here; the
    // unrounded htPriceSum goes into the total instead.
    this.totalPrice += htPriceSum;
  }

  @Override
  public double writeReport(MemoryModel model, BuildingElementsGrouper grouper, BufferedWriter writer) throws IOException {
    // Initialization
    mm = model;
    this.writer = writer;
    this.grouper = grouper;

    // Write report
    writeHeader("LOT MENUISERIE");    
    
    // Doors are written before windows, and both add into totalPrice before writeTotal reads it.
    writeDoors();
    writeWindows();
    writeTotal();
    return totalPrice;
  }
  
  private void writeTotal() throws IOException {
    writeSection("MONTANT TOTAL");
    writeDescription("Estimation du montant total T.T.C. pour le lot :");
    
    // With a totalPrice of 1000, the TVA is 196 and the taxed total is 1196.
    double tvaTotal = totalPrice * TVA;
    double ttcTotal = totalPrice + tvaTotal;
    
    writer.write("<TABLE width=\"700\">");
    writer.write("<TR>");
    
    CSS.writeCell(writer, "Montant H.T.", "align=\"right\" width=\"550\"", 6);
    CSS.writeCell(writer, srnd(totalPrice,2)+" €", 6);
    writer.write("</TR>");
    
    writer.write("<TR>");
    CSS.writeCell(writer, "T.V.A. (19.6%)", 6);
    CSS.writeCell(writer, srnd(tvaTotal,2)+" €", 6);
    writer.write("</TR>");
    
    writer.write("<TR>");
    CSS.writeCell(writer, "Total T.T.C.", 6);
    CSS.writeCell(writer, srnd(ttcTotal,2)+" €", 7);
    writer.write("</TR>");
    
    writer.write("</TABLE>");
  }
  
  private void writeWindows() throws IOException {
    ArrayList<?> elements = grouper.getElementsOfType("Window");
    // With no windows, no section is written and nothing is added to the total.
    if ((elements == null) || (elements.size() == 0)) return;
    
    writeSection("Fenêtres");
    writeDescription("Fenêtre châssis oscillobattant en aluminium laqué.");
    
    writeModelAndDim(elements, true);
  }
  
  
}
