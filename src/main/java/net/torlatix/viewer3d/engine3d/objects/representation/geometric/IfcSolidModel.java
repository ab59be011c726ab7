package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import net.torlatix.ifc.client.GenericNode;

/**
 * Equivalent entite IFC:
 * 
 * <code><font color="#FF0000"> ENTITY</font> <font COLOR='BLUE'>IfcSolidModel</font> <font COLOR='BLUE'>ABSTRACT</font> <font COLOR='BLUE'>SUPERTYPE</font> <font COLOR='BLUE'>OF</font> (<font COLOR='BLUE'>ONEOF</font> (<font COLOR='BLUE'>IfcSweptAreaSolid</font> , </code><font
 * COLOR='BLUE'>IfcBooleanResult</font> , <font COLOR= 'BLUE'>IfcCsgSolid</font>)) </br>
 */
public abstract class IfcSolidModel extends IfcGeometricRepresentationItem {

  // classe mere purement et simplement abstraite
  public IfcSolidModel(GenericNode gn) {
    // Adds no state of its own; subclasses do all the parsing from the node.
    super(gn);
  }

}
