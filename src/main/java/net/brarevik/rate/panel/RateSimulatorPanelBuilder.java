/*
 * Stacks the four manager panels top to bottom in one GridBagLayout column: point details, rate
 * simulation, optimizer and results. The same action listener is handed to the last three
 * managers' buildPanel. Only the result row has a vertical weight, so it takes all extra height,
 * while the other rows keep their preferred heights and stretch only sideways.
 */
package net.brarevik.rate.panel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

import net.brarevik.rate.panel.managers.DeliveryPointInfosManager;
import net.brarevik.rate.panel.managers.RateInfosSimulatorManager;
import net.brarevik.rate.panel.managers.RateOptimizerManager;
import net.brarevik.rate.panel.managers.SimulationResultInfosManager;

public class RateSimulatorPanelBuilder {

   public static JPanel buildPanel(final DeliveryPointInfosManager deliveryPointInfosManager, final RateInfosSimulatorManager rateInfosSimulatorManager,
               final RateOptimizerManager rateOptimizerManager, final SimulationResultInfosManager simulationResultInfosManager, final RateSimulatorClientActionListener rateSimulatorListener) {

      final JPanel panel = new JPanel();
      panel.setLayout(new GridBagLayout());

      // Horizontal weight 1 with no vertical weight: the row stretches to the full width but never
      // grows taller.
      final GridBagConstraints pointInfosPanelConstraints = createConstraint(0, 0, 1, 1, 1, 0, GridBagConstraints.HORIZONTAL);
      final JPanel delivPanel = deliveryPointInfosManager.buildPanel();
      panel.add(delivPanel, pointInfosPanelConstraints);

      final GridBagConstraints simulPanelConstraints = createConstraint(0, 1, 1, 1, 1, 0, GridBagConstraints.HORIZONTAL);
      final JPanel rateinfospanel = rateInfosSimulatorManager.buildPanel(rateSimulatorListener);
      panel.add(rateinfospanel, simulPanelConstraints);

      final GridBagConstraints optimizerPanelConstraints = createConstraint(0, 2, 1, 1, 1, 0, GridBagConstraints.HORIZONTAL);
      final JPanel optimizerPanel = rateOptimizerManager.buildPanel(rateSimulatorListener);
      panel.add(optimizerPanel, optimizerPanelConstraints);

      // Weights 1 and 1 with fill BOTH give this last row all remaining space in both directions.
      final GridBagConstraints resultPanelConstraints = createConstraint(0, 3, 1, 1, 1, 1, GridBagConstraints.BOTH);
      final JPanel resultPanel = simulationResultInfosManager.buildPanel(rateSimulatorListener);
      panel.add(resultPanel, resultPanelConstraints);

      return panel;
   }

   /**
    * The last argument is stored as the fill mode, so callers pass HORIZONTAL or BOTH values
    * there; insets are always zero.
    */
   private static GridBagConstraints createConstraint(final int gridx, final int gridy, final int gridWidth, final int gridHeight, final double weightx, final double weighty, final int anchor) {
      final GridBagConstraints constraint = new GridBagConstraints();
      constraint.gridx = gridx;
      constraint.gridy = gridy;
      constraint.gridwidth = gridWidth;
      constraint.gridheight = gridHeight;
      constraint.fill = anchor;
      constraint.insets = new Insets(0, 0, 0, 0);
      constraint.weightx = weightx;
      constraint.weighty = weighty;
      return constraint;
   }

}
