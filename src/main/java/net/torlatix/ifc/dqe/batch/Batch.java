package net.torlatix.ifc.dqe.batch;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.ifc.dqe.BuildingElementsGrouper;
import net.torlatix.ifc.dqe.CSS;
import net.torlatix.ifc.report.g2d.G2Object;
import net.torlatix.utils.MathUtils;

import org.apache.log4j.Logger;

/**
 * This class groups browser calculation report methods.
 * It exposes methods to line cells. You are supposed to extend this class in order to write
 * a specific part of calculation (like building's foundations, floor calculation, etc..). These
 * parts lines are grouped by BatchGroup
 *
 */
public abstract class Batch {
  private static final Logger logger = Logger.getLogger(Batch.class);

  /**
   * The French TVA
   */
  public static final double TVA = 0.196;
  
  /**
   * Number of digit when computing price
   */
  protected static final int PRICE_PRECISION = 2;
  
  /**
   * The seed is the current time, so results differ between runs.
   */
  protected static Random randomizer = new Random(System.currentTimeMillis());
  
  protected BufferedWriter writer;
  
  /** Compute the per meter price for a given surface, or return negative value */
  public static double computePricePerMeter(BuildingElementsGrouper grouper, double price) {
    double totalArea = 0;

    // Sum all slabs areas
    ArrayList<?> elts = grouper.getElementsOfType("Slab");
    if ((elts == null) || (elts.size() == 0)) return -1;
    
    for (int i = 0; i < elts.size(); i++) {
      GenericNode n = (GenericNode)elts.get(i);
      G2Object obj = new G2Object(n);
      // Slabs with zero or negative area are skipped so that they cannot shrink the total.
      if (obj.getArea() > 0) totalArea += obj.getArea();
    }
    
    if (totalArea == 0) return -1;
    else return price / totalArea;
  }
  
  public static double getSurface(GenericNode n) {
    G2Object obj = new G2Object(n);
    return MathUtils.rnd2(obj.getArea());
  }
  
  /**
   * Round a value and display it with a given precision. This method displays always the
   * required number of digits (for instance 2.1 is displayed 2.10 if precision is set to 2)
   */
  public static String srnd(double value, int precision) {
    // Pads the fraction with zeros to the precision, for example 2.1 with precision 2 becomes
    // "2.10" and 3.0 becomes "3.00".
    double d = MathUtils.rnd(value, precision);
    String s = d + "";
    // Double.toString can give exponent notation, such as 1.0E7, where the padding counts the
    // exponent digits as fraction digits.
    int idx = s.indexOf(".");
    if (idx == -1) {
      s = s+".";
      for (int i = 0; i < precision; i++) s+="0";
    }
    else {
      // s.length() - idx - 1 is the number of digits after the point, and zeros are added until it
      // reaches precision.
      for (int i = s.length() - idx; i <= precision; i++) s+="0";
    }
    return s;
  }
  
  public static String srnd2(double value) {
    double d = MathUtils.rnd2(value);
    String s = d + "";
    // Adds a single zero only when the point is not followed by exactly two digits, so "2.1"
    // becomes "2.10".
    if (!(s.indexOf(".") == s.length() - 3)) s+="0";
    return s;
  }
  
  public static String srnd2(String s) {
    if (s == null) return null;
    return srnd2(Double.parseDouble(s));
  }
  
  public static void writeDescription(BufferedWriter writer, String desc) throws IOException {
    CSS.writeElt(writer, "TABLE width=\"700\"", -1);
    writer.write("<TR>");
    CSS.writeElt(writer, "TD", -1);
    writer.write(desc);
    
    writer.write("</TD>");
    writer.write("</TR>");
    writer.write("</TABLE>");
    writer.write("<BR>");
  }
  
  /**
   * Write a header
   */
  public static void writeHeader(BufferedWriter writer, String name) throws IOException {
    writer.write("<BR>");
    CSS.writeElt(writer, "TABLE width=\"700\"", 0);
    writer.write("<TR>");
    
    CSS.writeElt(writer, "TD", 1);
    writer.write(name);
    writer.write("</TD>");
    
    writer.write("</TR>");
    writer.write("</TABLE>");
    writer.write("<BR>");
  }
  
  public static void writePerMeterPrice(BufferedWriter writer, double perMeterPrice) throws IOException {
    // The TTC rate is the per-metre HT price plus TVA on it.
    double ttcPrice = perMeterPrice + perMeterPrice * TVA;
    writer.write("<TABLE width=\"700\">");
    writer.write("<TR>");
    CSS.writeCell(writer, "SOIT UN PRIX DE " + srnd(ttcPrice,2) + " € / m2 T.T.C", "align=\"right\"", 7);
    writer.write("</TR>");
    writer.write("</TABLE>");
  }

  public static void writeSection(BufferedWriter writer, String name) throws IOException {
    CSS.writeElt(writer, "TABLE width=\"700\" border=0", -1);
    writer.write("<TR>");
    CSS.writeElt(writer, "TD", 3);
    writer.write(name);
    writer.write("</TD>");
    writer.write("</TR>");
    writer.write("</TABLE>");
    writer.write("<CENTER><HR width=\"700\" color=orange align=\"center\"></CENTER>");
  }

  public static void writeTotal(BufferedWriter writer, double total) throws IOException {
    writeSection(writer, "MONTANT TOTAL");
    writeDescription(writer, "Estimation du montant total T.T.C. pour le lot :");
    
    double tvaTotal = total * TVA;
    double ttcTotal = total + tvaTotal;
    
    writer.write("<TABLE width=\"700\">");
    writer.write("<TR>");
    
    CSS.writeCell(writer, "Montant H.T.", "align=\"right\" width=\"620\"", 6);
    CSS.writeCell(writer, srnd(total,2)+" €", 6);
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

  public static void writeTotal(BufferedWriter writer, String desc, double total) throws IOException {
    writeDescription(writer, desc);
    
    double tvaTotal = total * TVA;
    double ttcTotal = total + tvaTotal;
    
    writer.write("<TABLE width=\"700\">");
    writer.write("<TR>");
    
    CSS.writeCell(writer, "Montant H.T.", "align=\"right\" width=\"620\"", 6);
    CSS.writeCell(writer, srnd(total,2)+" €", 6);
    writer.write("</TR>");
    
    writer.write("<TR>");
    CSS.writeCell(writer, "T.V.A. (19.6%)", 6);
    CSS.writeCell(writer, srnd(tvaTotal,2)+" €", 6);
    writer.write("</TR>");
    
    writer.write("<TR>");
    CSS.writeCell(writer, "Total T.T.C.", 6);
    CSS.writeCell(writer, srnd(ttcTotal,2)+" €", 10);
    writer.write("</TR>");
    
    writer.write("</TABLE>");
  }

  /**
   * The summed prices (HT) for each of the lines
   */
  private double htPriceSum = 0;
  
  /**
   * Return the total (HT) for each of the lines that refers to a price
   */
  protected double getHtPriceSum() {
    return htPriceSum;
  }
  
  protected String[][] initTable(String[] header, int numberOfLines) {
    // Allocates one extra row for the header at index 0.
    String[][] table = new String[numberOfLines+1][header.length];
    for (int i = 0; i < header.length; i++) table[0][i] = header[i];
    return table;
  }
  
  protected void setHtPriceSum(double value) {
    this.htPriceSum  = value;
  }

  public void writeDescription(String desc) throws IOException {
    writeDescription(writer, desc);
  }

  public void writeHeader(String name) throws IOException {
    writeHeader(writer, name);
  }
  
  /**
   * Write the batch section report
   * @param model the data model
   * @param grouper the drawables grouper
   * @param writer where to write the report
   * @return the price for the batch section, without taxes (HT)
   * @throws IOException
   */
  public abstract double writeReport(MemoryModel model, BuildingElementsGrouper grouper, BufferedWriter writer) throws IOException;
  
  public void writeSection(String name) throws IOException {
    writeSection(writer, name);
  }
  
  /**
   * This is a convenience method that write a default table. The first line of the table should always be the column header.
   * Then the following lines are simply the table values. This method returns the total(HT) value.
   * We assume here that the price for each line is in the last element of each row.
   */
  protected double writeTableTTC(String[][] table) throws IOException {
    String color1 = "<TR bgcolor=\"#EEEEEE\">";
    String color2 = "<TR bgcolor=\"#FAFAFA\">";
    
    int cols = table[0].length;
    int rows = table.length;
    
    double htSum = 0;
    for (int i = 1; i < rows; i++) {
      try {
        // Search for the price in the last column. This means that the cell should begin with the first
        // word representing the price.
        htSum += Double.parseDouble(table[i][cols - 1].split(" ")[0]);      
      } catch (Exception e) {
        logger.debug(e);
      }
    }
    
    double tvaSum = htSum * TVA;
    double ttcSum = htSum + tvaSum;
    
    writer.write("<TABLE width=\"700\" cellpadding=3 cellspacing=0>");
    
    writer.write("<TR>");
    for (int i = 0; i < cols; i++) {
      CSS.writeCell(writer, table[0][i], 4);
    }
    writer.write("</TR>");
    
    for (int i = 1; i < rows; i++) {
      // Even data rows and odd data rows use alternating background colours.
      writer.write((i % 2 == 0) ? color2 : color1);
      for (int j = 0; j < cols; j++) {
        CSS.writeCell(writer, table[i][j], 5);
      }
      writer.write("</TR>");
    }
    
    writer.write("<TR>");
    // The label spans every column but the last, so it lines up with the price column.
    CSS.writeCell(writer, "Total H.T.", "colspan="+(cols-1), 6);
    CSS.writeCell(writer, srnd(htSum,2)+" €", 6);
    writer.write("</TR>");

    writer.write("<TR>");
    CSS.writeCell(writer, "T.V.A. (19.6%)", "colspan="+(cols-1), 6);
    CSS.writeCell(writer, srnd(tvaSum,2)+" €", 6);
    writer.write("</TR>");
    
    writer.write("<TR>");
    CSS.writeCell(writer, "Total T.T.C.", "colspan="+(cols-1), 6);
    CSS.writeCell(writer, srnd(ttcSum,2)+" €", 7);
    writer.write("</TR>");
    
    writer.write("</TABLE>");
    
    // Returns the HT sum; the caller adds it to its own total.
    return htSum;
  }


  /**
   * Write the total amount
   */
  public void writeTotal(double total) throws IOException {
    writeTotal(writer, total);
  }
}
