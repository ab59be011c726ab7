/*
 * Converts EF counting point ids into counting point objects taken from AenSessionData, and builds
 * usage and reference records. Real, delivery and virtual conversions all go through
 * fillCommonData, which sets the id and, unless only the id is wanted, attaches perimeter, parent,
 * energy and measure unit through the other converters. The real path then sets counter type R,
 * while the virtual path also reads a formula and sets counter type V. The id-based public methods
 * return the session object even when filling fails; the protected overloads return null then.
 */
package net.torlatix.ef.converter;

import java.util.Date;
import java.util.List;

import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.aen.AenSessionData;
import net.torlatix.facade.UtilsFacade;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.brarevik.core.data.countingpoint.CounterType;
import net.brarevik.core.data.countingpoint.CountingPoint;
import net.brarevik.core.data.countingpoint.CountingPointVirtual;
import net.brarevik.core.data.countingpoint.DeliveryPoint;
import net.brarevik.core.data.countingpoint.Energy;
import net.brarevik.core.data.countingpoint.MeasureUnit;
import net.brarevik.core.data.countingpoint.ReferenceCountingPoint;
import net.brarevik.core.data.countingpoint.UsagePerCountingPoint;
import net.brarevik.core.data.perimeters.Perimeter;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CountingPointConverter {


    protected static UtilsFacade utilsFacade = Factory.getFacadeFactory().getUtilsFacade();
    protected static Logger logger = Logger.getLogger(CountingPointConverter.class);


    /**
     * Fills the parts every counting point kind shares and reports whether that worked. With
     * fillOnlyId it only sets the id and succeeds. Otherwise success needs a counted perimeter, an
     * energy and a measure unit to all resolve, while the parent is optional. A null or empty id
     * sets nothing, logs a warning and returns false.
     */
    private static boolean fillCommonData( String countingPointId, CountingPoint aenCountingPoint, boolean fillOnlyId)
    {
        boolean error = true;

        if(A3DStringUtils.stringNotNullOrEmpty(countingPointId)){
            //1 filling the ID
            aenCountingPoint.setCountingPointId(countingPointId);
            if(!fillOnlyId)
            {
                //2 getting the first node of my counting Point data
                NodeList nodeList = GMAODataManager.getEFDataManager().getCountingPointInfo(countingPointId);

                String attA3dId ="";
                String relA3dId ="";
                String nameCountingPoint="";
                String codeCountingPoint="";
                String idMesureUnit="";
                String idEnergy="";
                String idCountingPointParent="";

                String idCountedPerimeter = null;
                String idLocalisatedPerimeter = null;


                // Walks each child of the first returned row and reads its relation rows and
                // attribute rows. When an id matches more than once, the value from the later row
                // overwrites the earlier one.
                for (Node current = nodeList.item(0).getFirstChild();
                        current != null; current = current.getNextSibling()){
                    List<Node> lsitInfoRel = A3DXMLUtils.getNodeList(current, "OBJ_INFO_REL_ROW");
                    for (Node node :lsitInfoRel){
                        relA3dId = A3DXMLUtils.tryToGetValue(node,"REL_TEMPLATE_A3D_NUM_ID");
                        // Three groups of relation template ids feed the energy id, the counted
                        // perimeter id and the localisated perimeter id.
                        if (relA3dId.equals("69")||relA3dId.equals("99")||relA3dId.equals("101")){
                            idEnergy = A3DXMLUtils.tryToGetValue(node,"OBJ_LINKED");
                        }
                        if (relA3dId.equals("40")||relA3dId.equals("74")||relA3dId.equals("88")){
                            idCountedPerimeter = A3DXMLUtils.tryToGetValue(node,"OBJ_LINKED");
                        }
                        if (relA3dId.equals("39")||relA3dId.equals("73")||relA3dId.equals("102")){
                            idLocalisatedPerimeter = A3DXMLUtils.tryToGetValue(node,"OBJ_LINKED");
                        }
                    }
                    List<Node> lsitInfoAtt = A3DXMLUtils.getNodeList(current, "OBJ_INFO_ATT_ROW");
                    for (Node node :lsitInfoAtt){
                        attA3dId = A3DXMLUtils.tryToGetValue(node,"ATT_TEMPLATE_A3D_NUM_ID");
                        // Attribute template 4 gives the name, 93 the code and
                        // A3D_ATT_MEASURE_UNIT the measure unit id; unmatched fields stay empty
                        // strings.
                        if (attA3dId.equals("4")){
                            nameCountingPoint = A3DXMLUtils.tryToGetValue(node,"ATT_VALUE");
                        }
                        if (attA3dId.equals("93")){
                            codeCountingPoint = A3DXMLUtils.tryToGetValue(node,"ATT_VALUE");
                        }
                        if (attA3dId.equals(A3DFixedConstants.A3D_ATT_MEASURE_UNIT)){
                            idMesureUnit = A3DXMLUtils.tryToGetValue(node,"ATT_VALUE");
                        }
                    }
                }
                // Name and code are set before any check, so they remain on the object even when
                // the method later returns false.
                aenCountingPoint.setCountingPointName(nameCountingPoint);
                aenCountingPoint.setCountingPointCode(codeCountingPoint);

                //3 filling the perimeters
                if(A3DStringUtils.stringNotNullOrEmpty(idCountedPerimeter)){
                    Perimeter perimeter = SpatialPerimeterConverter.convertToPerimeter(idCountedPerimeter, true);
                    if (perimeter != null) {
                        aenCountingPoint.setPerimeter(perimeter);
                        //4 filling the parent
                        NodeList cpParentNodeList = GMAODataManager.getEFDataManager().getCountingPointParentFromCountingPoint(countingPointId);
                        idCountingPointParent = A3DXMLUtils.tryToGetValue(cpParentNodeList.item(0), "OBJ_NUM_ID");
                        if(A3DStringUtils.stringNotNullOrEmpty(idCountingPointParent)){
                            // The parent is converted id-only, so its own data is not queried and
                            // the conversion does not climb further up the chain.
                            aenCountingPoint.setParentCountPoint(convertToRealCountingPoint(idCountingPointParent, true));
                        }
                        //5 filling the energy
                        Energy energy = EnergyConverter.convertToEnergy(idEnergy, true);
                        if (energy != null) {
                            aenCountingPoint.setEnergy(energy);
                            //6 filling the MeasureUnit
                            MeasureUnit measureUnit = MeasureUnitConverter.convertToMeasureUnit(idMesureUnit, true);
                            if (measureUnit != null) {
                                aenCountingPoint.setMeasureUnit(measureUnit);
                                error = false;
                            }else{
                                logger.warn("EFSynchro : Point de comptage sans unité");
                            }
                        }else{
                            logger.warn("EFSynchro : Point de comptage sans énergie");
                        }
                    }else{
                        logger.warn("EFSynchro : Point de comptage sans périmètre");
                    }
                }else{
                    logger.warn("EFSynchro : Point de comptage sans périmètre");
                }
            }else{
                error = false;
            }
        }else{
            logger.warn("EFSynchro : Tentative de conversion d'un point de comptage NULL");
        }
        return !error;
    }


    /**
     * Builds a new usage record for the counting point from the usage's attribute rows, with
     * template 406 giving the ratio and 408 the usage type. A null usageId or counting point
     * returns null. The begin date is the current time and the origin is fixed to MANUAL_IMPORT.
     */
    public static UsagePerCountingPoint getUsagePerCountingPoint(String usageId, CountingPoint aenCountingPoint) {
        UsagePerCountingPoint usagePerCountingPoint = null;
        String ratio = null;
        String usageType = null;
        String attA3dId ="";

        if (usageId != null && aenCountingPoint != null){

            NodeList nodeList = GMAODataManager.getEFDataManager().getUsageInfo(usageId);

            for (int i = 0; i < nodeList.getLength(); i++){
                attA3dId = A3DXMLUtils.tryToGetValue(nodeList.item(i), "ATT_TEMPLATE_A3D_NUM_ID");
                if(attA3dId.equals("408")){
                    usageType = A3DXMLUtils.tryToGetValue(nodeList.item(i), "ATT_VALUE");
                }
                if(attA3dId.equals("406")){
                    ratio = A3DXMLUtils.tryToGetValue(nodeList.item(i), "ATT_VALUE");
                }
            }
            usagePerCountingPoint = new UsagePerCountingPoint();
            usagePerCountingPoint.setCountingPointId(aenCountingPoint.getCountingPointId());
            // An absent ratio leaves it unset, and a non-numeric one makes Float.valueOf throw
            // NumberFormatException.
            if(A3DStringUtils.stringNotNullOrEmpty(ratio)){
                usagePerCountingPoint.setRatio(Float.valueOf(ratio));
            }

            usagePerCountingPoint.setBeginDate(new Date());
            // The record's usage id is the type read from template 408, not the usageId argument,
            // which serves only for the lookup.
            usagePerCountingPoint.setUsageId(usageType);

            usagePerCountingPoint.setOrigin("MANUAL_IMPORT");
        }

        return  usagePerCountingPoint;
    }



    /**
     * Fetches the real counting point from AenSessionData and fills it. The protected overload's
     * result is not used, so a failed fill still returns the session object, possibly partly
     * filled.
     */
    public static CountingPoint convertToRealCountingPoint(String idCountingPoint, boolean fillOnlyId){

        CountingPoint aenCountingPoint = null;

        if(A3DStringUtils.stringNotNullOrEmpty(idCountingPoint)){
            aenCountingPoint = AenSessionData.getCountingPointReal(idCountingPoint);
            convertToRealCountingPoint(aenCountingPoint, idCountingPoint, fillOnlyId);
        }

        return aenCountingPoint;
    }

    /**
     * Runs fillCommonData on cp and, if it succeeds, gives cp a new counter type R labelled Réel;
     * a failed fill returns null. An empty id skips everything and returns cp unchanged, since
     * error stays false.
     */
    protected static CountingPoint convertToRealCountingPoint( CountingPoint cp, String countingPointId, boolean fillOnlyId)
    {
        boolean error = false;

        if(A3DStringUtils.stringNotNullOrEmpty(countingPointId)){
            if(fillCommonData(countingPointId, cp, fillOnlyId)){
                CounterType counterType = new CounterType();
                counterType.setCounterTypeId("R");
                counterType.setCounterTypeLabel("Réel");
                cp.setCounterType(counterType);
            }else{
                error = true;
            }
        }

        return error ? null : cp;
    }

    /**
     * A delivery point goes through the real counting point path, so it gets the same common data
     * and counter type R, and the session object is returned whatever the fill result.
     */
    public static DeliveryPoint convertToDeliveryPoint(String deliveryPointId, boolean fillOnlyId){

        DeliveryPoint aenDeliveryPoint = null;

        if(A3DStringUtils.stringNotNullOrEmpty(deliveryPointId)){
            aenDeliveryPoint = AenSessionData.getDeliveryPoint(deliveryPointId);
            convertToRealCountingPoint(aenDeliveryPoint, deliveryPointId, fillOnlyId);
        }

        return aenDeliveryPoint;
    }

    public static CountingPointVirtual convertToVirtualCountingPoint(String virtualCountingPointId, boolean fillOnlyId){

        CountingPointVirtual aenCountingPoint = null;

        if(A3DStringUtils.stringNotNullOrEmpty(virtualCountingPointId)){
            aenCountingPoint  = AenSessionData.getVirualCountingPoint(virtualCountingPointId);
            convertToVirtualCountingPoint(aenCountingPoint, virtualCountingPointId, fillOnlyId);
        }

        return aenCountingPoint;
    }

    /**
     * After the common data succeeds, a second query reads the virtual point's attribute rows for
     * its formula, then sets counter type V labelled Virtuel. Failed common data returns null
     * before that query.
     */
    protected static CountingPointVirtual convertToVirtualCountingPoint(CountingPointVirtual cp, String virtualCountingPointId, boolean fillOnlyId)
    {
        boolean error = false;

        if(A3DStringUtils.stringNotNullOrEmpty(virtualCountingPointId)){
            if(fillCommonData(virtualCountingPointId, cp, fillOnlyId)){
                NodeList nodeList = GMAODataManager.getEFDataManager().getVirtualCountingPointInfo(virtualCountingPointId);

                String attA3dId ="";
                String formula = null;

                for (int i = 0; i < nodeList.getLength(); i++){
                    attA3dId = A3DXMLUtils.tryToGetValue(nodeList.item(i), "ATT_TEMPLATE_A3D_NUM_ID");
                    if(attA3dId.equals("447")){
                        formula = A3DXMLUtils.tryToGetValue(nodeList.item(i), "ATT_VALUE");
                    }
                }
                // If no row has template 447 the formula is set to null; if several do, the last
                // one is kept.
                cp.setFormulaForVirtualValue(formula);
                CounterType counterType = new CounterType();
                counterType.setCounterTypeId("V");
                counterType.setCounterTypeLabel("Virtuel");
                cp.setCounterType(counterType);
            }else{
                error = true;
            }
        }

        return error ? null : cp;
    }

    /**
     * Converter CountingPoint (EF) to ReferenceCountingPoint
     */
    public static ReferenceCountingPoint convertToReferenceCountingPoint(CountingPoint countingPoint){

        ReferenceCountingPoint aenReferenceCountingPoint = null;
        boolean error = false;

        // Wraps an already converted counting point and copies its energy and perimeter. A null
        // input returns null, and so does a point missing either value; energy is checked first,
        // so lacking both logs only the energy warning.
        if (countingPoint != null){
            aenReferenceCountingPoint = new ReferenceCountingPoint();
            aenReferenceCountingPoint.setCountingPoint(countingPoint);

            //Energy
            if(countingPoint.getEnergy()!=null){
                aenReferenceCountingPoint.setEnergy(countingPoint.getEnergy());
                //Perimeter
                if (countingPoint.getPerimeter() != null){
                    aenReferenceCountingPoint.setPerimeter(countingPoint.getPerimeter());
                }else{
                    error = true;
                    logger.warn("EFSynchro : Point de comptage de référence sans périmètre");
                }
            }else{
                error = true;
                logger.warn("EFSynchro : Point de comptage de référence sans énergie");
            }
        }

        return error ? null : aenReferenceCountingPoint;
    }


}
