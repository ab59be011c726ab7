/*
 * Builds the share of each primary energy in an energy family as PartPrimaryEnergyByFamily
 * objects, held by AenSessionData per family and primary energy pair. Two entry points list the
 * pairs from either side. One queries GMAO for the primary energies of a family id, and the other
 * walks the containers in a primary energy's relation map "68". Both hand each pair to
 * createPartPrimaryEnergyByFamily, which reads the percentage from the primary energy's
 * attributes.
 */
package net.torlatix.ef.converter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.aen.AenSessionData;
import net.torlatix.ef.objects.setting.EFEnergyFamily;
import net.torlatix.ef.objects.setting.EFPrimaryEnergy;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.brarevik.core.data.countingpoint.PartPrimaryEnergyByFamily;

import org.w3c.dom.NodeList;

public class PartPrimaryEnergyByFamilyConverter {

    /**
     * Returns an empty list, never null, when the id is empty or no primary energy is linked to
     * it.
     */
    public static List<PartPrimaryEnergyByFamily> convertToPartPrimaryEnergyByFamilyFromEnergyFamily(String energyFamilyId) {
        List<PartPrimaryEnergyByFamily> lstPart = new ArrayList<PartPrimaryEnergyByFamily>();

        if (A3DStringUtils.stringNotNullOrEmpty(energyFamilyId)) {
            NodeList nodeList = GMAODataManager.getEFDataManager().getPrimaryEnergyIdFromEnergyFamily(energyFamilyId);
            ArrayList<String> primaryEnergyIds = new ArrayList<String>();
            for (int i=0; i<nodeList.getLength(); i++) {
                primaryEnergyIds.add(A3DXMLUtils.tryToGetValue(nodeList.item(i), "OBJ_NUM_ID"));
            }

            if (A3DUtils.listNotNullOrEmpty(primaryEnergyIds)) {
                //partppp creation
                for (String idPrimaryEnergy : primaryEnergyIds) {
                    lstPart.add(createPartPrimaryEnergyByFamily(energyFamilyId, idPrimaryEnergy));
                }
            }
        }

        return lstPart;
    }

    /**
     * The percentage is read from the primary energy alone, so every family linked to one primary
     * energy gets the same value. An absent attribute leaves the object's percentage as it was,
     * and non-numeric text throws NumberFormatException.
     */
    protected static PartPrimaryEnergyByFamily createPartPrimaryEnergyByFamily(String idFamily, String primaryEnergyId) {
        PartPrimaryEnergyByFamily partPrimaryEnergy = AenSessionData.getPartPrimaryEnergyByFamily(idFamily, primaryEnergyId);

        NodeList nodeList = GMAODataManager.getEFDataManager().getPrimaryEnergyInfo(primaryEnergyId);

        //récupération des attributs
        String percentMix = null, attA3dId = "";

        for (int i = 0; i < nodeList.getLength(); i++) {
            attA3dId = A3DXMLUtils.tryToGetValue(nodeList.item(i), "ATT_TEMPLATE_A3D_NUM_ID");
            if (attA3dId.equals("382")) {
                percentMix = A3DXMLUtils.tryToGetValue(nodeList.item(i), "ATT_VALUE");
            }
        }


        if (A3DStringUtils.stringNotNullOrEmpty(percentMix)) {
            Float fPercent = Float.valueOf(percentMix);
            partPrimaryEnergy.setPercentage(fPercent);
        }
        return partPrimaryEnergy;
    }


    /**
     * Each relation's container is loaded through GMAODataManager and cast to EFEnergyFamily, so a
     * container of another type throws ClassCastException. A null primary energy or an empty map
     * gives an empty list.
     */
    @SuppressWarnings("unchecked")
    public static List<PartPrimaryEnergyByFamily> convertToPartPrimaryEnergyByFamilyFromPrimaryEnergy(EFPrimaryEnergy primaryEnergy) {
        List<PartPrimaryEnergyByFamily> lstPart = new ArrayList<PartPrimaryEnergyByFamily>();

        if (primaryEnergy != null) {
            //on enum les containers
            Map<String,IGTPRelation> relMap = primaryEnergy.getObject().getContentRelationMap("68");

            if (A3DUtils.mapNotNullOrEmpty(relMap)) {
                EFEnergyFamily family = null;    
                for (IGTPRelation current: relMap.values()) {
                    family = (EFEnergyFamily) GMAODataManager.getDataManager().getGMAOObject(current.getContainer());
                    lstPart.add(createPartPrimaryEnergyByFamily(family.getObjectId(), primaryEnergy.getObjectId()));
                }
            }
            return lstPart;

        } else {
            return lstPart;
        }
    }

}
