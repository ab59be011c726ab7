/*
 * Fills the PrimaryEnergy held by AenSessionData for an id with its label and kWh-to-CO2 ratio,
 * read from its GMAO attribute nodes, and skips the query when only the id is wanted. It returns
 * that object, or null when the id is empty.
 */
package net.torlatix.ef.converter;

import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.aen.AenSessionData;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.brarevik.core.data.countingpoint.PrimaryEnergy;

import org.w3c.dom.NodeList;

/**
 * Convertion EFPrimaryEnergy -> PrimaryEnergy
 * 
 */
public class PrimaryEnergyConverter {
    /**
     * Convertion EFPrimaryEnergy -> PrimaryEnergy
     * @param idPrimaryEnergy
     * @return
     */
    public static PrimaryEnergy convertToPrimaryEnergy(String idPrimaryEnergy, boolean fillOnlyId) {
        //init
        boolean error = false;
        PrimaryEnergy energy = null;

        //si l'id est bon
        if (A3DStringUtils.stringNotNullOrEmpty(idPrimaryEnergy)) {
            energy = AenSessionData.getPrimaryEnergy(idPrimaryEnergy);

            if (!fillOnlyId) {
                NodeList nodeList = GMAODataManager.getEFDataManager().getPrimaryEnergyInfo(idPrimaryEnergy);
                String name = null, coefConv = null;

                String attA3dId = "";
                // The label attribute holds an id, which is passed through ConverterUtils before
                // being stored. The last node for each template id wins.
                for (int i = 0; i < nodeList.getLength(); i++) {
                    attA3dId = A3DXMLUtils.tryToGetValue(nodeList.item(i), "ATT_TEMPLATE_A3D_NUM_ID");

                    if (attA3dId.equals("450")) {
                        coefConv = A3DXMLUtils.tryToGetValue(nodeList.item(i), "ATT_VALUE");
                    }

                    //Type d'energie a afficher en libelle et non en id
                    if (attA3dId.equals("383")) {
                        name = A3DXMLUtils.tryToGetValue(nodeList.item(i), "ATT_VALUE");
                        name = ConverterUtils.getEnumStringValueFromId(name);
                    }
                }

                //building up new primary Energy
                energy.setPrimaryEnergyLabel(name);
                // An absent ratio leaves the object's current value untouched, unlike
                // EnergyFamilyConverter, which resets missing numbers to null. Non-numeric text
                // throws NumberFormatException.
                if (A3DStringUtils.stringNotNullOrEmpty(coefConv)) {
                    energy.setKwhToCo2ConversionRatio(Float.valueOf(coefConv));
                }
            }

        }

        return error?null:energy;
    }
}
