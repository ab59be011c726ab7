/*
 * Rate information manager that builds its simulation panel as an A3DENSimulPanel, fed with the
 * same proposed rates per flat rate given to the constructor.
 */
package net.torlatix.ef.graphics.simulation.rate;

import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import net.brarevik.rate.data.FlatRate;
import net.brarevik.rate.data.PropRate;
import net.brarevik.rate.panel.RateSimulatorClientActionListener;
import net.brarevik.rate.panel.managers.RateInfosSimulatorManager;

public class A3DENRateInfosSimulatorManager extends RateInfosSimulatorManager {

    
    public A3DENRateInfosSimulatorManager(
            Map<FlatRate, List<PropRate>> propRatesByRate) {
        super(propRatesByRate);
        
    }
    
    /**
     * Each call creates and initialises a new panel, stores it in the inherited simulPanel field,
     * replacing any earlier one, and returns it.
     */
    public JPanel buildPanel(RateSimulatorClientActionListener rateSimulatorListener) {
        this.simulPanel = new A3DENSimulPanel(rateSimulatorListener,propRatesByRate);
        simulPanel.initPanel();
        return simulPanel;
    }
  


}
