/*
 * Sets up the renewable energies and fluids by usage report screen, with every report action
 * switched off: no export or show listeners, no default-enabled buttons, no viewer and no result
 * file. initRequester builds the requester from the facade's perimeters, a
 * RequesterPanelListenerFactoryForEnrReport that receives this panel, and a tree renderer.
 * EnrReportSummaryManager keeps the summary text for this panel. The chosen ComparisonMode is
 * stored through setSelectedComparisonMode and read back with getSelectComparisonMode, which are
 * separate from the overridden getSelectedComparisonMode that always returns null.
 */
package net.brarevik.core.panel.reporting;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import net.brarevik.core.commons.reporting.ComparisonModeObject;
import net.brarevik.core.commons.reporting.enumeration.ComparisonMode;
import net.brarevik.core.commons.reporting.enumeration.CrossCheckUnit;
import net.brarevik.core.commons.reporting.enumeration.DisplayUnit;
import net.brarevik.core.data.perimeters.Perimeter;
import net.brarevik.core.facades.reporting.CoreReportingFacade;
import net.brarevik.core.panel.factory.RequesterPanelFactory;
import net.brarevik.core.panel.renderer.PerimetersAndDeliveryPointsTreeCellRenderer;
import net.brarevik.core.panel.requester.RequesterParamsSelectionPanel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *
 * Classe EnrByUsageReportingMainPanel, panneau du rapport de proportion
 * d'énergies et fluides renouvelables par usage.
 *
 *
 */
public class EnrByUsageReportingMainPanel extends ReportingPanel {

    /**
     * Used here only to load the perimeters for the requester tree.
     */
    private final CoreReportingFacade reportingClientFacadeImpl;

    /**
     * Log messages from this panel appear under the ConsumptionByEnergyReportingMainPanel
     * category.
     */
    private final Log logger;
    /**
     * Built with this panel so it can write into the panel's summary text and read its number of
     * years.
     */
    private final EnrReportSummaryManager summaryLabelManager;
    /**
     * Assigned by initRequester; getRequesterParamsSelectionPanel returns null before that.
     */
    private RequesterParamsSelectionPanel requesterParamsSelectionPanel;

    /**
     * Holds the comparison enum itself, unlike the ComparisonModeObject returned by
     * getSelectedComparisonMode.
     */
    private ComparisonMode selectedComparisonMode;

    /**
     * Constructeur de la classe
     * @param reportingClientFacadeImpl
     */
    public EnrByUsageReportingMainPanel(
            final CoreReportingFacade reportingClientFacadeImpl) {
        super();
        this.reportingClientFacadeImpl = reportingClientFacadeImpl;
        this.logger = LogFactory.getLog(ConsumptionByEnergyReportingMainPanel.class);
        this.summaryLabelManager = new EnrReportSummaryManager(this);
    }

    /**
     *
     * @param reqPanel
     */
    public void setRequesterParamsSelectionPanel(final RequesterParamsSelectionPanel reqPanel) {
        this.requesterParamsSelectionPanel = reqPanel;
    }

    /**
     * DOC and PDF buttons start disabled, and their listeners below are null.
     */
    @Override
    public boolean isButtonDocEnabledByDefault() {
        return false;
    }

    @Override
    public boolean isButtonPdfEnabledByDefault() {
        return false;
    }

    @Override
    public RequesterParamsSelectionPanel getRequesterParamsSelectionPanel() {
        return requesterParamsSelectionPanel;
    }

    @Override
    public void initRequester() {
        // The listener factory receives this panel, which gives it access to the public setters
        // and the summary manager.
        setRequesterParamsSelectionPanel(RequesterPanelFactory.createEnrByUsagePanel(
                retrievePerimetersList(),
                new RequesterPanelListenerFactoryForEnrReport(this),
                new PerimetersAndDeliveryPointsTreeCellRenderer(logger)));
    }

    @Override
    public ActionListener retrieveButtonDocListener() {
        return null;
    }

    @Override
    public ActionListener retrieveButtonPdfListener() {
        return null;
    }

    @Override
    public String retrieveMainTitleText() {
        return "Proportion d'énergies et fluides renouvelables par usage";
    }

    /**
     * No show listener, so this panel never builds a report itself.
     */
    @Override
    public ActionListener retrieveShowButtonListener() {
        return null;
    }

    /**
     * Récupère la liste des périmètres pour génréer l'arbre dans le requester
     * @return les périmètres
     */
    private List<Perimeter> retrievePerimetersList() {
        return reportingClientFacadeImpl.retrievePerimeters();
    }

    /**
     *
     * @return le summaryLabelManager
     */
    public EnrReportSummaryManager getSummaryLabelManager() {
        return summaryLabelManager;
    }

    /**
     * Definit le mode de comparaison selectionné
     * @param comparisonMode
     */
    public void setSelectedComparisonMode(final ComparisonMode comparisonMode) {
        // Only stores the value; the summary text is updated separately through
        // EnrReportSummaryManager.selectedComparisonModeChanged.
        this.selectedComparisonMode = comparisonMode;
    }

    @Override
    public ActionListener retrieveButtonXlsListener() {
        return null;
    }

    @Override
    public ActionListener retrieveButtonCsvListener() {
        return null;
    }

    @Override
    public boolean isButtonCsvEnabledByDefault() {
        return false;
    }

    @Override
    public boolean isButtonXlsEnabledByDefault() {
        return false;
    }

    @Override
    public void checkParametersAndRetrieveReport() {
        // nothing to do
    }

    @Override
    public Component getJrViewer() {
        return null;
    }

    @Override
    public void setJrViewer(final Component reportViewer) {
        // nothing to do
    }

    /**
     * No result file is ever produced, so there is never a file to export.
     */
    @Override
    public File getResultFile() {
        return null;
    }

    @Override
    public CrossCheckUnit getSelectedCrossCheckUnit() {
        // pas utilisé pour ce rapport
        return null;
    }

    @Override
    public Log getLogger() {
        return logger;
    }

    @Override
    public DisplayUnit getSelectedDisplayUnit() {
        // pas utilisé pour ce rapport
        return null;
    }

    @Override
    public ComparisonModeObject getSelectedComparisonMode() {
        // pas utilisé pour ce rapport
        return null;
    }

    /**
     * Retourne le mode de comparaison selectionné
     * @return
     */
    public ComparisonMode getSelectComparisonMode() {
        // Differs from getSelectedComparisonMode by one word in its name: this one returns the
        // stored enum, which may be null before any selection.
        return selectedComparisonMode;
    }

}
