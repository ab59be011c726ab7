/*
 * Configures the shared coordinate main panel for the concentrator object type. It supplies the
 * panel's localized title, the concentrator.xml properties file, and the concentrator property
 * views from the EF configuration. It also gives the identifiers and names used when creating or
 * accessing concentrator objects. Archiving is switched off.
 */
package net.torlatix.ef.graphics.system;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.ef.graphics.generic.mainpanel.abstractpanel.EFAbstractCoordinateMainPanel;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.lang.Resources;

/**
 * Panel Système... La classe permet d'afficher le panel permettant de régler les paramètres propres au concentrateur.
 *
 */
public class EFSystemPanel extends EFAbstractCoordinateMainPanel {

    private static final long serialVersionUID = -6799068600398946722L;

    /**
     * Name of the XML file returned by getPropertiesFile, which describes the concentrator
     * properties shown by the panel.
     */
    private static final String SYSTEM_PROPERTIES_OBJECT_CONFIG = "concentrator.xml";

    @Override
    public String getTitre() {
        return Resources.getString("net.torlatix.ef.graphics.EFSystemPanel.titre");

    }

    @Override
    public String getPropertiesFile() {
        return SYSTEM_PROPERTIES_OBJECT_CONFIG;
    }

    @Override
    public List<IGTPView> getLstView() {
        // Returns null instead of an empty list when no EF configuration is set, so callers must
        // handle null.
        return getEFConfiguration() != null ? getEFConfiguration().getConcentratorPropertyViewList() : null;
    }

    @Override
    public boolean isArchivable() {
        return false;
    }

    @Override
    public String getConcernedA3dIdObjectType() {
        // The same constant is also the first key of the access map below.
        return A3DFixedConstants.A3D_OBJ_EF_CONCENTRATOR_A3D_ID;
    }

    @Override
    public String getConcernedNameObjectType() {
        return "CONCENTRATEUR";
    }

    @Override
    public String getRelationTypeUsedForCreation() {
        return "84";
    }

    @Override
    protected Map<String, String> getAccessMap() {
        // The map is built once on the first call and then reused. It links three object type ids
        // to display names, one of them the concentrator's own id.
        if (accessMap == null) {
            accessMap = new HashMap<>();
            accessMap.put(A3DFixedConstants.A3D_OBJ_EF_CONCENTRATOR_A3D_ID, "CONCENTRATEUR");
            accessMap.put("28", "POINT DE COMPTAGE");
            accessMap.put(A3DFixedConstants.A3D_OBJ_BUILDING_A3D_ID, "BATIMENT");
        }

        return accessMap;
    }

    @Override
    public String helpChapter() {
        return "modules/energies_fluides/parametrage/parametrage_systeme.htm";
    }
}
