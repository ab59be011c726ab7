/*
 * Supplies the listeners RequesterPanelFactory wires into a RequesterParamsSelectionPanel, one
 * method per control. The checkbox methods receive the same energy or usage list the panel
 * displays, so an implementation can build its listener around those exact items.
 */
package net.brarevik.core.panel.factory;

import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.event.TreeSelectionListener;

import net.brarevik.core.data.countingpoint.Energy;
import net.brarevik.core.data.countingpoint.Usage;

public interface RequesterPanelListenerFactory {
    TreeSelectionListener retrievePerimeterTreeSelectionListener();
    ActionListener retrieveStartDateListener();
    ActionListener retrieveEndDateListener();
    ActionListener retrievePeriodComboActionListener();
    ActionListener retrieveDisplayUnitSelectionListener();
    ActionListener retrieveComparisonModeSelectionListener();
    ActionListener retrieveNumberOfYearActionListener();
    ActionListener retrieveEnergyCheckBoxesActionListener(List<Energy> energyList);
    ActionListener retrieveUsageCheckBoxesActionListener(List<Usage> usageList);
    ActionListener retrieveCrossCheckUnitSelectionListener();
}
