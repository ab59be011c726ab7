/*
 * Resolves a climatic zone id to the ZoneClimType held by AenSessionData, and a null or empty id
 * yields null. When fillOnlyId is false, the label is taken from the OBJ_NAME_FR value of the
 * first row the EF data manager returns.
 */
package net.torlatix.ef.converter;

import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.aen.AenSessionData;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.brarevik.core.data.perimeters.ZoneClimType;

import org.w3c.dom.NodeList;

public class ClimaticZoneConverter{


    public static ZoneClimType convertToClimaticZone(String idZoneClim, boolean fillOnlyId){

        ZoneClimType zoneClim = null;
        if(A3DStringUtils.stringNotNullOrEmpty(idZoneClim)){

            zoneClim  = AenSessionData.getZoneClimType(idZoneClim);

            if(!fillOnlyId)
            {
                NodeList nodeList = GMAODataManager.getEFDataManager().getZoneClimDataInfo(idZoneClim);

                String label = A3DXMLUtils.tryToGetValue(nodeList.item(0),"OBJ_NAME_FR");

                zoneClim.setZoneClimTypeLabel(label);
            }
        }


        return zoneClim;

    }

}
