/*
 * Configures the coordinate main panel for virtual counting points. Its main panel is built lazily
 * as an EFCounterMainPanel, and that panel's help chapter is routed back to this class. The
 * properties file, the views from the EF configuration, the type id, the names and the access map
 * are supplied as fixed values, and archiving is off.
 */
package net.torlatix.ef.graphics.virtualcountingpoint;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.ef.graphics.countingpoint.EFCounterMainPanel;
import net.torlatix.ef.graphics.generic.mainpanel.EFMainPanel;
import net.torlatix.ef.graphics.generic.mainpanel.abstractpanel.EFAbstractCoordinateMainPanel;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.lang.Resources;

public class EFVirtualCountingPointPanel extends EFAbstractCoordinateMainPanel{

    private static final long serialVersionUID = 6064207723123023072L;

    private static final String VIRTUAL_COUNTING_POINT_PROPERTIES_OBJECT_CONFIG = "virtualcountingpoint.xml";

    @Override
    protected EFMainPanel getMainPanel() {
        // The main panel is built once, and only when a properties file name is non-empty.
        // Otherwise mainPanel stays null and null is returned.
        if (mainPanel == null && A3DStringUtils.stringNotNullOrEmpty(getPropertiesFile())) {
            // The anonymous subclass sends helpChapter to the outer panel, so help from the
            // counter panel opens the virtual counting point page.
            EFMainPanel res = new EFCounterMainPanel(getPropertiesFile()) {

                private static final long serialVersionUID = 1L;

                @Override
                public String helpChapter() {
                    return EFVirtualCountingPointPanel.this.helpChapter();
                }
            };
            // The panel is initialized before it is stored, so later calls reuse a panel that is
            // already configured.
            initEFMainPanel(res);

            mainPanel = res;
        }

        // The cast requires that whatever is stored in mainPanel is an EFCounterMainPanel.
        return (EFCounterMainPanel) mainPanel;
    }

    @SuppressWarnings("javadoc")
    @Override
    public String getTitre() {
        return Resources.getString("net.torlatix.ef.graphics.EFVirtualCountingPointPanel.titre");
    }

    @Override
    public String getPropertiesFile() {
        return VIRTUAL_COUNTING_POINT_PROPERTIES_OBJECT_CONFIG;
    }

    @Override
    public List<IGTPView> getLstView() {
        // Returns null when no EF configuration is present.
        return getEFConfiguration() != null ? getEFConfiguration().getVirtualCountingPointsViewList() : null;
    }

    @Override
    public String getConcernedA3dIdObjectType() {
        // This id is also the first key of the access map, which maps it to the same name returned
        // by getConcernedNameObjectType.
        return "450";
    }

    @Override
    public boolean isArchivable() {
        return false;
    }

    @Override
    public String getConcernedNameObjectType() {
        return "POINT DE COMPTAGE VIRTUEL";
    }

    @Override
    public String getRelationTypeUsedForCreation() {
        return "102";
    }

    @Override
    protected Map<String, String> getAccessMap() {
        // The map is built lazily on the first call and cached. It holds five id-to-name entries,
        // starting with this panel's own type.
        if (accessMap == null) {
            accessMap = new HashMap<>();
            accessMap.put("450", "POINT DE COMPTAGE VIRTUEL");
            accessMap.put("28", "POINT DE COMPTAGE");
            accessMap.put(A3DFixedConstants.A3D_OBJ_BUILDING_A3D_ID, "BATIMENT");
            accessMap.put("448", "USAGE ENERGIE");
            accessMap.put("433", "ENERGIE");
        }

        return accessMap;
    }

    @Override
    public String helpChapter() {
        return "modules/energies_fluides/compteurs/points_de_comptages_virtuels.htm";
    }
}
