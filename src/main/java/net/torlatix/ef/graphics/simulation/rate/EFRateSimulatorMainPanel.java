/*
 * Coordinate panel titled "Simulation tarifaire" that hosts the rate simulator. The delivery
 * counting point views come from the EF configuration, filtered, and are passed to the simulator's
 * tree. The simulator is created on first demand and then reused.
 */
package net.torlatix.ef.graphics.simulation.rate;

import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import net.torlatix.ef.graphics.generic.mainpanel.abstractpanel.EFAbstractCoordinatePanel;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;

public class EFRateSimulatorMainPanel extends EFAbstractCoordinatePanel{

    private static final long serialVersionUID = 5308292993911166499L;

    @Override
    protected JPanel getMainPanel() {
        // First call builds the simulator, runs init then start and caches its panel; later calls
        // return the cached panel.
        if (this.mainPanel == null) {
            A3DENRateSimulatorPanel res = new A3DENRateSimulatorPanel(getLstView());
            res.init();
            res.start();
            this.mainPanel = res.getPanel();
        }
        return this.mainPanel;
    }

    @Override
    public String getTitre() {
        return "Simulation tarifaire";
    }
    
    @Override
    public List<IGTPView> getLstView() {
        // Null when there is no EF configuration; otherwise the configured delivery counting point
        // views after filterViewLst.
        return getEFConfiguration() != null ? filterViewLst(getEFConfiguration()
                .getDeliveryCountingPointViewList())
                : null;
    }


    /**
     * No object type is tied to this panel, by id or by name.
     */
    @Override
    public String getConcernedA3dIdObjectType() {
        return null;
    }

    @Override
    public boolean isArchivable() {
        return false;
    }

    @Override
    public String getConcernedNameObjectType() {
        return null;
    }

    @Override
    protected Map<String, String> getAccessMap() {
        return null;
    }

    @Override
    protected boolean checkRight() {
        return false;
    }


}
