/*
 * Fills the Energy object held by AenSessionData for an id with its label, kWh conversion ratio
 * and energy family, read from GMAO, and skips all queries when only the id is wanted. The family
 * comes from the first family id linked to the energy and is converted in full by
 * EnergyFamilyConverter. An energy with no linked family yields null instead of the object.
 */
package net.torlatix.ef.converter;

import java.util.ArrayList;

import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.aen.AenSessionData;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.brarevik.core.data.countingpoint.Energy;

import org.w3c.dom.NodeList;

public class EnergyConverter {
    public static Energy convertToEnergy(String idEnergy, boolean fillOnlyId) {
        //init
        boolean error = false;
        Energy energy = null;

        //si l'id est bon
        if (A3DStringUtils.stringNotNullOrEmpty(idEnergy)) {
            energy = AenSessionData.getEnergy(idEnergy);
            if (!fillOnlyId) {
                NodeList nodeList = GMAODataManager.getEFDataManager().getEnergyInfo(idEnergy);
                String idEnergyType = null, coefKwhConversion = null, energyLabel = null;

                //récupération des attributs
                String attA3dId = "";
                // For each attribute the last matching node wins. The raw type id is kept only to
                // be passed to ConverterUtils to get the label.
                for (int i = 0; i < nodeList.getLength(); i++) {
                    attA3dId = A3DXMLUtils.tryToGetValue(nodeList.item(i), "ATT_TEMPLATE_A3D_NUM_ID");

                    //Type d'energie a afficher en libelle et non en id
                    if (attA3dId.equals(A3DFixedConstants.A3D_ATT_FINAL_ENERGY_TYPE_A3D_ID)) {
                        idEnergyType = A3DXMLUtils.tryToGetValue(nodeList.item(i), "ATT_VALUE");
                        energyLabel = ConverterUtils.getEnumStringValueFromId(idEnergyType);
                    }
                    if (attA3dId.equals("449")) {
                        coefKwhConversion = A3DXMLUtils.tryToGetValue(nodeList.item(i), "ATT_VALUE");
                    }
                }

                //remplissage de l'objet
                energy.setEnergyLabel(energyLabel);
                // The measure unit is reset to null on every full fill, whatever the object held
                // before.
                energy.setMeasureUnit(null);

                // When the attribute is absent the ratio is set to null rather than left as it
                // was. Text that is not a number makes Float.valueOf throw NumberFormatException.
                if (A3DStringUtils.stringNotNullOrEmpty(coefKwhConversion)) {
                    energy.setToKwhConversionRatio(Float.valueOf(coefKwhConversion));
                } else {
                    energy.setToKwhConversionRatio(null);
                }

                //remplissage energy family
                NodeList energyFamilyNodeList = GMAODataManager.getEFDataManager().getEnergyFamilyFromEnergy(idEnergy);

                ArrayList<String> energyFamilyIds = new ArrayList<String>();
                for (int i = 0; i < energyFamilyNodeList.getLength(); i++) {
                    energyFamilyIds.add(A3DXMLUtils.tryToGetValue(energyFamilyNodeList.item(i), "OBJ_NUM_ID"));
                }

                // Only the first linked family is used. With no family, error is set, but the
                // object has already been given its label and ratio above.
                if (A3DUtils.listNotNullOrEmpty(energyFamilyIds)) {
                    energy.setEnergyFamily(EnergyFamilyConverter.convertToEnergyFamily(energyFamilyIds.get(0), false));
                } else {
                    error = true;
                }
            }

        }

        return error?null:energy;
    }
}
