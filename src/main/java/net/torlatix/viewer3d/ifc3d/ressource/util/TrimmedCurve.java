/*
 * Reads a trimmed curve from a GenericNode: a sense flag, a master representation code, two trim
 * values and a basis curve built as a Circle or a Line. A trim value wrapped as
 * IFCPARAMETERVALUE(...) is reduced to its inner text; any other trim value is kept verbatim.
 */
package net.torlatix.viewer3d.ifc3d.ressource.util;

import java.util.StringTokenizer;

import net.torlatix.ifc.client.GenericNode;

public class TrimmedCurve {
  final static public int CARTESIAN   = 0;
  final static public int PARAMETER   = 1;
  final static public int UNSPECIFIED = 2;
  
  private boolean         sense;
  private int             masterRepresentation;
  private String          trim1;
  private String          trim2;
  /**
   * Holds whatever the constructor or setBasisCurve stored, so a user must test it with instanceof
   * before treating it as a Circle or Line.
   */
  private Object          basisCurve;
  
  public TrimmedCurve(final GenericNode gn) {
    String senseVal = gn.searchAttributeValue("Sense");
    if (senseVal.equals("T")) {
      sense = true;
    } else {
      sense = false;
    }
    
    String masterRep = gn.searchAttributeValue("MasterRepresentation");
    // A MasterRepresentation text that matches none of the three names leaves the field at 0, that
    // is CARTESIAN.
    if (masterRep.equals("CARTESIAN")) {
      masterRepresentation = CARTESIAN;
    } else if (masterRep.equals("PARAMETER")) {
      masterRepresentation = PARAMETER;
    } else if (masterRep.equals("UNSPECIFIED")) {
      masterRepresentation = UNSPECIFIED;
    }
    
    trim1 = gn.searchChild("Trim1").searchAttributeValue("Value");
    trim2 = gn.searchChild("Trim2").searchAttributeValue("Value");
    StringTokenizer st;
    // The text is split on "(": the first token is dropped and the second is kept with ")" turned
    // into a space. For example, "IFCPARAMETERVALUE(0.5)" becomes "0.5 " with a trailing space,
    // and any text after a further "(" is lost.
    if (trim1.startsWith("IFCPARAMETERVALUE")) {
      st = new StringTokenizer(trim1, "(");
      trim1 = st.nextToken();
      trim1 = st.nextToken();
      trim1 = trim1.replace(')', ' ');
    }
    if (trim2.startsWith("IFCPARAMETERVALUE")) {
      st = new StringTokenizer(trim2, "(");
      trim2 = st.nextToken();
      trim2 = st.nextToken();
      trim2 = trim2.replace(')', ' ');
    }
    GenericNode gntemp;
    // Every exception raised while finding or building the Circle is swallowed, including a
    // malformed number inside it, and basisCurve is then left unset by this block.
    try {
      gntemp = gn.searchChild("Circle");
      basisCurve = new Circle(gntemp);
    } catch (Exception e) {
      // Circle introuvable
    }
    GenericNode gntemp2;
    // The Line lookup runs even after a Circle was built, so a node holding both ends up with the
    // Line. If neither can be built, basisCurve stays null.
    try {
      gntemp2 = gn.searchChild("Line");
      basisCurve = new Line(gntemp2);
    } catch (Exception ep) {
      // Line introuvable
    }
  }
  
  public Object getBasisCurve() {
    return basisCurve;
  }
  
  public int getMasterRepresentation() {
    return masterRepresentation;
  }
  
  public String getTrim1() {
    return trim1;
  }
  
  public String getTrim2() {
    return trim2;
  }
  
  public boolean isSense() {
    return sense;
  }
  
  public void setBasisCurve(final Object basisCurve) {
    this.basisCurve = basisCurve;
  }
  
  public void setMasterRepresentation(final int masterRepresentation) {
    this.masterRepresentation = masterRepresentation;
  }
  
  public void setSense(final boolean sense) {
    this.sense = sense;
  }
  
  public void setTrim1(final String trim1) {
    this.trim1 = trim1;
  }
  
  public void setTrim2(final String trim2) {
    this.trim2 = trim2;
  }
  
  @Override
  public String toString() {
    return " Sense: " + sense + " masterRepresentation: " + masterRepresentation + " Trim1: " + trim1 + " Trim2: " + trim2
        + " \nBasisCurve: " + basisCurve;
  }
  
}
