/*
 * Fills the EnergyFamily held by AenSessionData for an id with its label, renewable part and
 * conversion coefficient, read from the family's GMAO attribute nodes unless only the id is
 * wanted. The result is null only for an empty id. Missing attributes leave the matching fields
 * null rather than failing.
 */
package net.torlatix.ef.converter;

import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.aen.AenSessionData;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.brarevik.core.data.countingpoint.EnergyFamily;

import org.w3c.dom.NodeList;

/**
 * Converti un objet energy famille GMAO en une EnergyFamille du monde EF
 * 
 */
public class EnergyFamilyConverter {
    /**
     * Convertit un objet energy famille GMAO en une EnergyFamille du monde EF
     * @param idEnergyFamily
     * @return
     */
    public static EnergyFamily convertToEnergyFamily(String idEnergyFamily, boolean fillOnlyId) {
    	//init
    	EnergyFamily energyFamily = null;
    	
    	//si l'id est bon
    	if (A3DStringUtils.stringNotNullOrEmpty(idEnergyFamily)) {
    		energyFamily = AenSessionData.getEnergyFamily(idEnergyFamily);
    		if (!fillOnlyId) {
    		    NodeList nodeList = GMAODataManager.getEFDataManager().getEnergyFamilyInfo(idEnergyFamily);
    		    
    		    //récupération des attributs
    		    String coefEPtoEF = null, energyFamilyName = null, partRenewable = null;
    		    String attA3dId = "";
                // Attribute nodes are matched on their template id, and a repeated one overwrites
                // the earlier value.
                for (int i = 0; i < nodeList.getLength(); i++) {
                    attA3dId = A3DXMLUtils.tryToGetValue(nodeList.item(i), "ATT_TEMPLATE_A3D_NUM_ID");
                    if (attA3dId.equals("4")) {
                        energyFamilyName = A3DXMLUtils.tryToGetValue(nodeList.item(i), "ATT_VALUE");
                    }
                    if (attA3dId.equals("381")) {
                        partRenewable = A3DXMLUtils.tryToGetValue(nodeList.item(i), "ATT_VALUE");
                    }
                    if (attA3dId.equals("380")) {
                        coefEPtoEF = A3DXMLUtils.tryToGetValue(nodeList.item(i), "ATT_VALUE");
                    }
                }
                
                energyFamily.setEnergyFamilyLabel(energyFamilyName);
                // Both numbers are set to null when their attribute is missing or empty, so no
                // earlier value survives. Non-numeric text throws NumberFormatException from
                // Float.valueOf. The value read under "380" goes to setCoefEFtoEP.
                energyFamily.setFamilyRenewablePart(A3DStringUtils.stringNotNullOrEmpty(partRenewable)?Float.valueOf(partRenewable):null);
                energyFamily.setCoefEFtoEP(A3DStringUtils.stringNotNullOrEmpty(coefEPtoEF)?Float.valueOf(coefEPtoEF):null);
    		}
    	}
        
        return energyFamily;
    }
}
