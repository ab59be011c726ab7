/*
 * Builds a ResultPanel bound to the caller's action listener and passes comparison results and
 * hide requests to it. buildPanel must run first, because the forwarding methods use the panel
 * without checking for null.
 */
package net.brarevik.rate.panel.managers;

import java.util.List;

import javax.swing.JPanel;

import net.brarevik.rate.panel.RateSimulatorClientActionListener;
import net.brarevik.rate.panels.ResultPanel;
import net.brarevik.rate.resultbuilder.RateComparisonDataStructure;

public class SimulationResultInfosManager {

	private ResultPanel resultPanel;

	public JPanel buildPanel(RateSimulatorClientActionListener rateSimulatorListener) {
		resultPanel =new ResultPanel(rateSimulatorListener);
		resultPanel.initPanel();
		return resultPanel;
	}
	
	/**
	 * Text, detail rows and energy unit label are passed to the panel unchanged.
	 */
	public void handleComparisonResult(String textToDisplay,
			List<RateComparisonDataStructure> details, String energyUnitLabel) {
		resultPanel.handleNewComparisonResult(textToDisplay, details,energyUnitLabel);
	}

	public void hideResult() {
		resultPanel.hideResult();
	}

	public ResultPanel getPanel() {
		return resultPanel;
	}
}
