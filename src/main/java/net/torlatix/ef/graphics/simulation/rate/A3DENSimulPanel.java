/*
 * Simulation panel that shows an empty power area and a help button opening the standard rate
 * simulation page of the product help.
 */
package net.torlatix.ef.graphics.simulation.rate;

import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;

import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.brarevik.rate.data.FlatRate;
import net.brarevik.rate.data.PropRate;
import net.brarevik.rate.panel.RateSimulatorClientActionListener;
import net.brarevik.rate.panels.SimulPanel;

public class A3DENSimulPanel extends SimulPanel {

    private static final long serialVersionUID = 3216689513228669508L;

    public A3DENSimulPanel(RateSimulatorClientActionListener rateSimulatorListener,
            Map<FlatRate, List<PropRate>> propRatesByRate) {
        super(rateSimulatorListener, propRatesByRate);
    }


    /**
     * An empty panel, so no power controls appear in the simulation panel.
     */
    protected JPanel createPowerPanel() {
        return new JPanel();
    }
    
    /**
     * The path is relative to the help system's root.
     */
    protected JButton getHelpButton(){
        return Active3DRoboHelp.createButton("modules/energies_fluides/simulations/tarifaires_(standard).htm");
    }

}
