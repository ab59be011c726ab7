/*
 * Resolves a climatic site id to the SiteClimData held by AenSessionData. Unless only the id is
 * wanted, it also sets the label and climatic zone from the first XML row the EF data manager
 * returns. A null or empty id returns null.
 */
package net.torlatix.ef.converter;

import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.aen.AenSessionData;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.brarevik.core.data.perimeters.SiteClimData;

import org.w3c.dom.NodeList;

public class ClimaticSiteConverter{


    public static SiteClimData convertToClimaticSite(String idClimaticSite, boolean fillOnlyId){

        SiteClimData climData = null;
        if(A3DStringUtils.stringNotNullOrEmpty(idClimaticSite)){

            climData = AenSessionData.getSiteClimData(idClimaticSite);

            if(!fillOnlyId)
            {
                NodeList nodeList = GMAODataManager.getEFDataManager().getSiteClimDataInfo(idClimaticSite);

                String label = A3DXMLUtils.tryToGetValue(nodeList.item(0),"OBJ_NAME_FR");
                String idZoneClim =  A3DXMLUtils.tryToGetValue(nodeList.item(0), "OBJ_NUM_ID");
                climData.setSiteClimDataLabel(label);
                // The zone is attached in id-only mode, so no second query runs for the zone's
                // label.
                climData.setZoneClimType(ClimaticZoneConverter.convertToClimaticZone(idZoneClim,true));
            }
        }


        return climData;

    }

}
