/*
 * Fills the FluidSupplier held by AenSessionData for a provider id with its name and a one-line
 * address, built from the provider's GMAO attribute nodes. The street, postal code and city are
 * collected first and joined by computeAdress. An empty id gives null and makes no GMAO query.
 */
package net.torlatix.ef.converter;

import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.aen.AenSessionData;
import net.torlatix.facade.UtilsFacade;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.brarevik.core.data.countingpoint.FluidSupplier;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

public class FluidSupplierConverter {

    protected static  UtilsFacade utilsFacade = Factory.getFacadeFactory().getUtilsFacade();
    /** Le logger pour l'affichage d'infos  */
    protected static Logger logger = Logger.getLogger(CountingPointConverter.class);

    /**
     * Retourne l'objet du monde avec uniquement les propriétés nécessaire à l'affichage
     * @param idProvider
     * @param fillOnlyId
     * @return
     */
    public static FluidSupplier convertToFluidSupplier(String idProvider, boolean fillOnlyId) {
        FluidSupplier fluidSupplier = null;

        //si l'id est bon
        if (A3DStringUtils.stringNotNullOrEmpty(idProvider)) {
            //on charge tous les infos précises du FS
            NodeList nodeList = GMAODataManager.getEFDataManager().getProviderInfo(idProvider);
            // These start as empty strings, not null, so a missing attribute shows up as an empty
            // piece of the name or address rather than the text "null".
            String providerName = "", providerAdress = "", codePostal = "", ville = "";

            //pour chaque valeurs
            for (int i = 0; i < nodeList.getLength(); i++) {
                String attA3dId = A3DXMLUtils.tryToGetValue(nodeList.item(i), "ATT_TEMPLATE_A3D_NUM_ID");
                if (attA3dId.equals("4")) {
                    providerName = A3DXMLUtils.tryToGetValue(nodeList.item(i), "ATT_VALUE");                    
                }
                if (attA3dId.equals(A3DFixedConstants.A3D_ATT_ADRESSE_A3D_ID)) {
                    providerAdress = A3DXMLUtils.tryToGetValue(nodeList.item(i), "ATT_VALUE");                    
                }
                if (attA3dId.equals("28")) {
                    codePostal = A3DXMLUtils.tryToGetValue(nodeList.item(i), "ATT_VALUE");
                }
                if (attA3dId.equals("29")) {
                    ville = A3DXMLUtils.tryToGetValue(nodeList.item(i), "ATT_VALUE");
                }
            }

            // The session object is fetched after the attributes are read, and its name and
            // address are overwritten on each call.
            fluidSupplier = AenSessionData.getFluidSupplier(idProvider);
            
            fluidSupplier.setFluidSupplierName(providerName);
            fluidSupplier.setFluidSupplierAddress(computeAdress(providerAdress,codePostal,ville));            
        } //fin id compteur vide

        return fluidSupplier;
    }

    /**
     * Interne:calcul d'adresse
     * @param adress
     * @param codePostal
     * @param city
     * @return
     */
    private static String computeAdress(String adress, String codePostal, String city) {
        // Example: "3 rue Haute", "69001" and "Lyon" give "3 rue Haute - 69001 Lyon". With all
        // three empty the result is " -  ", because the separators are always added.
        String adressComputed = "";
        adressComputed += adress;
        adressComputed += " - "+codePostal;
        adressComputed += " "+city;
        return adressComputed;
    }

}
