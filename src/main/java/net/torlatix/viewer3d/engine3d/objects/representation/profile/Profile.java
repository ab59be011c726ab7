/*
 * Turns a parsed IFC profile node into the matching profile object by comparing the node's name,
 * written without an Ifc prefix, against a fixed list of profile kinds, and then builds that
 * object's vertices. A name that matches none is reported on standard output and yields null.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.profile;

import net.torlatix.ifc.client.GenericNode;

/**
 * Classe gérant les profils lors du parsing IFC
 * Pour compléter la classe, ajouter une instanciation comme les autre à la méthode create()
 */
public class Profile {

    /**
     * Names are compared with String.equals, so they must match exactly, including case; 21 kinds
     * are recognised. Exceptions thrown by a profile constructor, such as for a missing mandatory
     * attribute, propagate to the caller.
     */
    public static IfcProfileDef create(GenericNode gnProfile) {
        IfcProfileDef prof=null;
        
        if ( gnProfile.getName().equals("RectangleProfileDef") )            prof=new IfcRectangleProfileDef(gnProfile);
        else if ( gnProfile.getName().equals("TrapeziumProfileDef") )            prof=new IfcTrapeziumProfileDef(gnProfile);
        else if ( gnProfile.getName().equals("CircleProfileDef") )            prof=new IfcCircleProfileDef(gnProfile);
        else if ( gnProfile.getName().equals("IShapeProfileDef") )          prof=new IfcIShapeProfileDef(gnProfile);       
        else if ( gnProfile.getName().equals("ArbitraryClosedProfileDef") )  prof=new IfcArbitraryClosedProfileDef(gnProfile);
        else if ( gnProfile.getName().equals("ArbitraryProfileDefWithVoids") )  prof=new IfcArbitraryProfileDefWithVoids(gnProfile);
        else if ( gnProfile.getName().equals("ArbitraryOpenProfileDef") )  prof=new IfcArbitraryOpenProfileDef(gnProfile);
        else if ( gnProfile.getName().equals("LShapeProfileDef") )  prof=new IfcLShapeProfileDef(gnProfile);
        else if ( gnProfile.getName().equals("TShapeProfileDef") )  prof=new IfcTShapeProfileDef(gnProfile);
        else if ( gnProfile.getName().equals("UShapeProfileDef") )  prof=new IfcUShapeProfileDef(gnProfile);
        else if ( gnProfile.getName().equals("RectangleHollowProfileDef") )  prof=new IfcRectangleHollowProfileDef(gnProfile);
        else if ( gnProfile.getName().equals("CircleHollowProfileDef") )    prof=new IfcCircleHollowProfileDef(gnProfile);
        else if ( gnProfile.getName().equals("CenterLineProfileDef") )    prof=new IfcCenterLineProfileDef(gnProfile);
        else if ( gnProfile.getName().equals("CompositeProfileDef") )    prof=new IfcCompositeProfileDef(gnProfile);
        else if ( gnProfile.getName().equals("CShapeProfileDef") )    prof=new IfcCShapeProfileDef(gnProfile);
        else if ( gnProfile.getName().equals("ZShapeProfileDef") )    prof=new IfcZShapeProfileDef(gnProfile);
        else if ( gnProfile.getName().equals("DerivedProfileDef") )    prof=new IfcDerivedProfileDef(gnProfile);
        else if ( gnProfile.getName().equals("CraneRailAShapeProfileDef") )    prof=new IfcCraneRailAShapeProfileDef(gnProfile);
        else if ( gnProfile.getName().equals("CraneRailFShapeProfileDef") )    prof=new IfcCraneRailFShapeProfileDef(gnProfile);
        else if ( gnProfile.getName().equals("RoundedRectangleProfileDef") )    prof=new IfcRoundedRectangleProfileDef(gnProfile);
        else if ( gnProfile.getName().equals("EllipseProfileDef") )    prof=new IfcEllipseProfileDef(gnProfile);
    
        else System.out.println("\nLe profil "+gnProfile.getName()+" n'est pas pris en charge");

        // Vertices are built here because node-based constructors such as the U and Z ones do not
        // build them; an unmatched name skips this step and returns null, which callers must
        // handle.
        if(prof!=null){
            prof.buildVertices();
        }

        return prof;
    }

}
