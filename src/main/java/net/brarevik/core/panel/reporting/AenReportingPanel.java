package net.brarevik.core.panel.reporting;

import net.brarevik.core.panel.requester.RequesterParamsSelectionPanel;

import org.jdesktop.swingx.JXLabel;

/**
 * Panels that show a report provide a summary label, a parameter selection panel and the manager
 * for the summary.
 */
public interface AenReportingPanel {
	
	/**
	 * 
	 * @return a label containing a short description of the report
	 */
	JXLabel getSummaryLabel();
	
	/**
	 * 
	 * @return the parameter selection panel
	 */
	RequesterParamsSelectionPanel getRequesterParamsSelectionPanel();
	
	/**
	 * 
	 * @return the summary manager
	 */
	ReportsSummaryManager getSummaryLabelManager();
}
