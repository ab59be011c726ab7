/*
 * Turns a parsed IFC node into the matching drawable 3D object by comparing the node's entity
 * name, ignoring case, against a fixed set of IFC entity names. Every recognised name yields its
 * own Object3D subclass built from the same canvas, id and name, and a few of those subclasses
 * also receive the node itself. Names that match no branch fall back to an ObjetNonIdentifie, so
 * the caller gets an object for any named node and null only when the node carries no IFC name.
 */
package net.torlatix.viewer3d.engine3d.objects.drawable;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.Canvas3D;

/**
 * Classe permettant la création de l'objet
 * correspondant.
 * (un objet 3D, correspondant aux composants des IFC)
 */
public class ObjectCreator {


  /**
   * Tests the name against each branch in turn with whole-string, case-insensitive equality, so
   * names that share a prefix never collide. IFCWALL and IFCWALLSTANDARDCASE pick distinct classes
   * whatever their order, and so do IFCFASTENER and IFCMECHANICALFASTENER. For example a node
   * named "IfcWall" gives an IfcWall, while "IFCWALLSTANDARDCASE" gives an IfcWallStandardCase.
   */
  public static Object3D createObject(GenericNode gn,
                                      Canvas3D canvas, int id, String name) {

    // Stays null when the node has no IFC name, which is the only case where the method returns
    // null; gn itself must not be null since getNameIfc is called on it straight away.
    Object3D res = null;
    String nameIfc = gn.getNameIfc();
    // Without a name no branch runs, so no object is built and nothing is printed.
    if (nameIfc != null) {
      if (nameIfc.equalsIgnoreCase("IFCSITE")) {
        res = new IfcSite(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCBUILDING")) {
        res = new IfcBuilding(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCBUILDINGSTOREY")) {
        res = new IfcBuildingStorey(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCROOF")) {
        res = new IfcRoof(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCWALL")) {
        res = new IfcWall(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCWALLSTANDARDCASE")) {
        res = new IfcWallStandardCase(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCDOOR")) {
        // Doors, like windows and opening elements below, are the only classes here handed the
        // source node along with the canvas, id and name.
        res = new IfcDoor(canvas, id, name, gn);
      } else if (nameIfc.equalsIgnoreCase("IFCWINDOW")) {
        res = new IfcWindow(canvas, id, name, gn);
      } else if (nameIfc.equalsIgnoreCase("IFCBEAM")) {
        res = new IfcBeam(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCSLAB")) {
        res = new IfcSlab(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCCOLUMN")) {
        res = new IfcColumn(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCRAMP")) {
        res = new IfcRamp(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCRAMPFLIGHT")) {
        res = new IfcRampFlight(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCSTAIR")) {
        res = new IfcStair(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCSTAIRFLIGHT")) {
        res = new IfcStairFlight(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCBUILDINGELEMENTPROXY")) {
        res = new IfcBuildingElementProxy(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCFURNISHINGELEMENT")) {
        res = new IfcFurnishingElement(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCRAILING")) {
        res = new IfcRailing(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCCURTAINWALL")) {
        res = new IfcCurtainWall(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCCOVERING")) {
        res = new IfcCovering(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCDISTRIBUTIONPORT")) {
        res = new IfcDistributionPort(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCELECTRICALCIRCUIT")) {
        res = new IfcElectricalCircuit(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCELECTRICDISTRIBUTIONPOINT")) {
        res = new IfcElectricDistributionPoint(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCDISTRIBUTIONCONTROLELEMENT")) {
        res = new IfcDistributionControlElement(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCENERGYCONVERSIONDEVICE")) {
        res = new IfcEnergyConversionDevice(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCFLOWCONTROLLER")) {
        res = new IfcFlowController(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCFLOWSEGMENT")) {
        res = new IfcFlowSegment(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCFLOWTREATMENTDEVICE")) {
        res = new IfcFlowTreatmentDevice(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCFLOWSTORAGEDEVICE")) {
        res = new IfcFlowStorageDevice(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCFLOWFITTING")) {
        res = new IfcFlowFitting(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCFLOWMOVINGDEVICE")) {
        res = new IfcFlowMovingDevice(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCFLOWTERMINAL")) {
        res = new IfcFlowTerminal(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCFOOTING")) {
        res = new IfcFooting(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCSPACE")) {
        res = new IfcSpace(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCOPENINGELEMENT")) {
        res = new IfcOpeningElement(canvas, id, name, gn);
      } else if (nameIfc.equalsIgnoreCase("IFCELEMENTASSEMBLY")) {
        res = new IfcElementAssembly(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCMEMBER")) {
        res = new IfcMember(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCMECHANICALFASTENER")) {
        res = new IfcMechanicalFastener(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCFASTENER")) {
        res = new IfcFastener(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCPLATE")) {
        res = new IfcPlate(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCPILE")) {
        res = new IfcPile(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCGRID")) {
        res = new IfcGrid(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCSTRUCTURALCURVEMEMBER")) {
        res = new IfcStructuralCurveMember(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCANNOTATION")) {
        res = new IfcAnnotation(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCSYSTEM")) {
        res = new IfcSystem(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCZONE")) {
        res = new IfcZone(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCBUILDINGELEMENTPART")) {
        res = new IfcBuildingElementPart(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCEQUIPMENTELEMENT")) {
        res = new IfcEquipmentElement(canvas, id, name);
      } else if (nameIfc.equalsIgnoreCase("IFCGROUP")) {
        res = new IfcGroup(canvas, id, name);
      } else {
        // Any other name, type entities included, still yields a drawable placeholder, so a named
        // node never comes back without an object.
        res = new ObjetNonIdentifie(canvas, id, name);
        // Names ending in TYPE stay silent, while every other unknown name is reported on standard
        // output. The suffix test is case-sensitive, unlike the matching above: "IFCWALLTYPE"
        // prints no message but "IfcWallType" does, and both still become an ObjetNonIdentifie.
        if (!nameIfc.endsWith("TYPE")) {
          System.out.println("On essaie de créer un objet " + nameIfc + " que l'on n'a pas identifié (ObjectCreator)");
        }
      }
    }

    return res;
  }
}
