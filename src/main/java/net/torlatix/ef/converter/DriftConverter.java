/*
 * Builds a counting-point drift from GMAO data for the EF side. It takes the drift object
 * AenSessionData holds for the id and, unless only the id is wanted, fills it from the drift's
 * attribute nodes and from the counter linked to it. The counter is converted through
 * CountingPointConverter, with the method chosen by the counter's template id. A drift whose
 * counter is missing or of an unhandled type makes the method return null instead of the object.
 */
package net.torlatix.ef.converter;

import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.aen.AenSessionData;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.brarevik.core.data.countingpoint.CountingPoint;
import net.brarevik.core.data.countingpoint.CountingPointDrift;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

public class DriftConverter {
    /** Le logger pour l'affichage d'infos  */
    protected static Logger logger = Logger.getLogger(DriftConverter.class);

    /**
     * Convertit un objet de la GMAO en une dérivée du monde EF
     * @param objId
     * @return
     */
    @SuppressWarnings("unchecked")
    public static CountingPointDrift convertToDrift(String objId, boolean fillOnlyId) {
        //init
        boolean error = false;
        CountingPointDrift drift = null;

        //si l'id est bon
        if (A3DStringUtils.stringNotNullOrEmpty(objId)) {
            // When fillOnlyId is true, this object is returned as fetched and no GMAO query is
            // made.
            drift = AenSessionData.getCountingPointDrift(objId);

            if (!fillOnlyId) {
                NodeList driftInfoNodeList = GMAODataManager.getEFDataManager().getDriftInfo(objId);
                String attA3dId = "";
                String libelle = null, driftFixedValue = null, driftRelativValue = null, period = null;

                // Each node is one attribute, and its template id picks the field it fills. If a
                // template id appears on several nodes, the last one wins. Nodes with other
                // template ids are ignored, so their fields stay null.
                for (int i = 0; i < driftInfoNodeList.getLength(); i++) {
                    attA3dId = A3DXMLUtils.tryToGetValue(driftInfoNodeList.item(i), "ATT_TEMPLATE_A3D_NUM_ID");
                    if (attA3dId.equals("4")) {
                        libelle = A3DXMLUtils.tryToGetValue(driftInfoNodeList.item(i), "ATT_VALUE");
                    }
                    if (attA3dId.equals("404")) {
                        driftFixedValue = A3DXMLUtils.tryToGetValue(driftInfoNodeList.item(i), "ATT_VALUE");
                    }
                    if (attA3dId.equals("594")) {
                        driftRelativValue = A3DXMLUtils.tryToGetValue(driftInfoNodeList.item(i), "ATT_VALUE");
                    }
                    if (attA3dId.equals("405")) {
                        period = ConverterUtils.getEnumStringValueFromId(
                                                A3DXMLUtils.tryToGetValue(
                                                        driftInfoNodeList.item(i), "ATT_VALUE"));
                    }
                }

                //remplissage du counting point
                NodeList counterNodeList = GMAODataManager.getEFDataManager().getCounterFromDrift(objId);
                // Only the first node of the counter list is read; any further counters linked to
                // the drift are ignored.
                String cpA3id = A3DXMLUtils.tryToGetValue(counterNodeList.item(0), "OBJ_TEMPLATE_A3D_NUM_ID");
                String cpId = A3DXMLUtils.tryToGetValue(counterNodeList.item(0), "OBJ_NUM_ID");
                
                CountingPoint counter = null;
                // Example: cpId "17" with template "449" goes to convertToDeliveryPoint, while
                // templates "28" and "450" give the real and virtual counting point. Any other
                // template leaves counter null, which the check below turns into a null result.
                // Counters are converted with fillOnlyId true.
                if (A3DStringUtils.stringNotNullOrEmpty(cpId)) {                    
                    //récupération du compteur (vcp,cp ou Dp)
                    if ("28".equals(cpA3id)) {
                        counter = CountingPointConverter.convertToRealCountingPoint(cpId,true);
                    } else if ("449".equals(cpA3id)) {
                        counter = CountingPointConverter.convertToDeliveryPoint(cpId,true);
                    } else if ("450".equals(cpA3id)) {
                        counter = CountingPointConverter.convertToVirtualCountingPoint(cpId,true);
                    }
                } else {
                    // An empty counter id also leaves counter null, so the branch below logs a
                    // second warning for the same drift.
                    error = true;
                    logger.warn("EFSynchro : Dérive sans compteur (récupération impossible du compteur sur l'objet GMAO).");
                }

                //construction de la derive
                drift.setLabel(libelle);
                
                // The label is set on the session object before this check, so that object keeps
                // the new label even when null is returned.
                if (counter != null) {
                    drift.setCountingPoint(counter);
                    // An absent fixed value leaves the previous value on the object, and
                    // non-numeric text makes Float.valueOf throw NumberFormatException out of this
                    // method. The relative value and interval are stored as text, and are null
                    // when their attribute was missing.
                    if (A3DStringUtils.stringNotNullOrEmpty(driftFixedValue)) {
                        drift.setFixedValue(Float.valueOf(driftFixedValue));
                    }
                    drift.setRelativeValue(driftRelativValue);
                    drift.setInterval(period);
                } else {
                    error = true;
                    logger.warn("EFSynchro : Dérive sans compteur (conversion conversion de l'objet GMAO)");
                }
            }
        } //id vide

        // Gives null on error, and also null when objId is empty, since drift was never fetched.
        return error?null:drift;
    }
}
