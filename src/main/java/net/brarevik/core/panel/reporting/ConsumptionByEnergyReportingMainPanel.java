/*
 * A Swing reporting panel for the consumption of a building entity by energy type. It builds a
 * requester form of perimeters and energies and validates the chosen parameters. It then checks
 * that every selected perimeter has a reference counting point for each selected energy, and asks
 * the reporting facade for a report. A preview result is kept in resultFile, which the PDF export
 * reloads and opens in an external viewer; the CSV export generates its own text and opens it
 * separately. initRequester and setSelectedComparisonMode must run before any report is requested,
 * because generation reads the requester panel and dereferences the comparison mode.
 */
package net.brarevik.core.panel.reporting;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import net.brarevik.core.commons.CommonsConstants;
import net.brarevik.core.commons.OSChecker;
import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.commons.reporting.AenReportFile;
import net.brarevik.core.commons.reporting.ComparisonModeObject;
import net.brarevik.core.commons.reporting.enumeration.CrossCheckUnit;
import net.brarevik.core.commons.reporting.enumeration.DisplayUnit;
import net.brarevik.core.commons.tmp.ExportFileType;
import net.brarevik.core.data.countingpoint.Energy;
import net.brarevik.core.data.countingpoint.ReferenceCountingPoint;
import net.brarevik.core.data.perimeters.Perimeter;
import net.brarevik.core.data.reporting.ReportParametersHolder;
import net.brarevik.core.facades.countingpoint.CoreCountingPointFacade;
import net.brarevik.core.facades.physicalfeature.CorePhysicalFeaturesFacade;
import net.brarevik.core.facades.reporting.CoreReportingFacade;
import net.brarevik.core.facades.staffperperimeter.CoreStaffPerPerimeterFacade;
import net.brarevik.core.panel.factory.RequesterPanelFactory;
import net.brarevik.core.panel.factory.RequesterPanelListenerFactory;
import net.brarevik.core.panel.renderer.PerimetersAndDeliveryPointsTreeCellRenderer;
import net.brarevik.core.panel.requester.RequesterParamsSelectionPanel;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.xml.JRPrintXmlLoader;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Panel for the consumption-by-energy report; every export path goes through the shared parameter
 * check and the reference counting point check before calling the reporting facade.
 */
@SuppressWarnings("serial")
public class ConsumptionByEnergyReportingMainPanel extends ReportingPanel {

    /**
     * Created in the constructor and shared with the tree renderer, TempDirCleaner and the export
     * builder; getLogger exposes it to them.
     */
    private final Log logger;
    private final CoreReportingFacade reportingFacade;

    private final CoreCountingPointFacade countingPointFacade;
    private final CorePhysicalFeaturesFacade physicalFeatureFacade;
    private final CoreStaffPerPerimeterFacade staffPerimetersFacade;

    /**
     * Its buildSummaryText(true) output is put into every ReportParametersHolder this panel
     * builds, so the report summary follows the current form.
     */
    private final ReportsSummaryManager summaryLabelManager;

    /**
     * Lets the anonymous listeners and runnables refer to the outer panel, for example when
     * handing it to ReportParamsChecker or reading getPanel().
     */
    final ConsumptionByEnergyReportingMainPanel reportingMainPanel = this;

    /**
     * Stays null until initRequester runs; every form value read for a report comes through this
     * panel.
     */
    private RequesterParamsSelectionPanel requesterParamsSelectionPanel;

    /**
     * These selections start null and are filled only through their setters;
     * selectedComparisonMode must be set before a report is generated, since setNbOfYears is
     * called on it directly.
     */
    private DisplayUnit selectedDisplayUnit = null;
    private ComparisonModeObject selectedComparisonMode;

    /**
     * The latest preview result, or null before the first one; the PDF listener compares it by
     * reference to tell whether a new result was produced.
     */
    private File resultFile;

    private CrossCheckUnit selectedCrossCheckUnit;

    /**
     * Holds the viewer component set through setJrViewer and read back by getJrViewer.
     */
    private Component jRViewer;

    /**
     * Only stores the four facades and creates the logger and summary manager; the form itself is
     * built later by initRequester.
     */
    public ConsumptionByEnergyReportingMainPanel(CoreReportingFacade reportingFacadeClient, CoreCountingPointFacade countingPointFacadeClient,
                                                 CorePhysicalFeaturesFacade physicalFeatureFacadeClient,
                                                 CoreStaffPerPerimeterFacade staffPerimetersFacadeClient) {
        super();
        this.countingPointFacade = countingPointFacadeClient;
        this.physicalFeatureFacade = physicalFeatureFacadeClient;
        this.staffPerimetersFacade = staffPerimetersFacadeClient;
        this.reportingFacade = reportingFacadeClient;
        this.logger = LogFactory.getLog(ConsumptionByEnergyReportingMainPanel.class);

        summaryLabelManager = new ReportsSummaryManager(this);
    }

    @Override
    public void initRequester() {
        // The listener factory is bound to this panel, so events from the created form reach this
        // panel's setters and handlers.
        RequesterPanelListenerFactory listenerFactoryForReportingMainPanelImpl = new ListenerFactoryForConsumptionByEnergyReportingPanel(this);
        // Panel
        this.setRequesterParamsSelectionPanel(RequesterPanelFactory.createPanelEnergyPerConsumptionRequester(
                this.retrievePerimetersList(),
                true,
                this.retrieveEnergyList(),
                new PerimetersAndDeliveryPointsTreeCellRenderer(logger), listenerFactoryForReportingMainPanelImpl));

        // Dates are reset once the panel exists, so the form starts from its default date range.
        this.requesterParamsSelectionPanel.getDateSelectionPanel().reinitDates();
    }

    @Override
    public String retrieveMainTitleText() {
        return "Evolution de la consommation d'une entité immobilière par type d'énergie et fluide";
    }

    /**
     * DOC, PDF and XLS buttons start enabled; CSV starts disabled (see
     * isButtonCsvEnabledByDefault).
     */
    @Override
    public boolean isButtonDocEnabledByDefault() {
        return true;
    }

    @Override
    public boolean isButtonPdfEnabledByDefault() {
        return true;
    }

    @Override
    public boolean isButtonXlsEnabledByDefault() {
        return true;
    }

    @Override
    public boolean isButtonCsvEnabledByDefault() {
        return false;
    }

    /**
     * The click handler defers all work to the event queue with invokeLater, so the regeneration,
     * export and viewer launch run after the current event has finished.
     */
    @Override
    public ActionListener retrieveButtonPdfListener() {
        return new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                SwingUtilities.invokeLater(new Runnable() {
                    // Kept as fields of the runnable so the finally block can reach the stream
                    // after the try block.
                    private FileOutputStream outputStream;
                    private File fileToCreate;

                    @Override
                    public void run() {
                        // Regenerates the preview first, so the PDF reflects the current form
                        // values. Only a report produced by this call is exported, so a failed
                        // validation exports nothing.
                        File previousResultFile = resultFile;
                        checkParametersAndRetrieveReport();
                        // A new File object is assigned to resultFile only when
                        // checkParametersAndRetrieveReport produced a result, so a check failure,
                        // a missing reference point or a failed XML write leave the old reference
                        // and go to the else branch.
                        if (resultFile != null && resultFile != previousResultFile) {
                            try {
                                TempDirCleaner tempDirCleaner = new TempDirCleaner(logger);

                                // All exports share one "brarevik" folder under java.io.tmpdir.
                                File tempDir = new File(System.getProperty("java.io.tmpdir"), "brarevik");
                                // The shared folder is created on first use, before the cleaner
                                // and createTempFile work inside it.
                                if (!tempDir.exists()) {
                                    tempDir.mkdir();
                                }
                                // Cleaning runs before the new PDF is created, so the file made on
                                // the next line is not among those it handles.
                                tempDirCleaner.clean(tempDir, "pdf");

                                // createTempFile picks the first free name:
                                // consumptionByEnergyReport.pdf, then
                                // consumptionByEnergyReport0.pdf, consumptionByEnergyReport1.pdf
                                // and so on.
                                fileToCreate = createTempFile(tempDir, "consumptionByEnergyReport", ".pdf");

                                outputStream = new FileOutputStream(fileToCreate);

                                // The preview file holds JasperReports print XML, so it is loaded
                                // back into a JasperPrint rather than regenerated from the facade.
                                JasperPrint jasperPrint = JRPrintXmlLoader.load(new FileInputStream(resultFile));

                                JasperExportManager.exportReportToPdfStream(jasperPrint, outputStream);
                                String command;
                                // On Linux the PDF opens in evince; elsewhere rundll32 hands the
                                // file to the system's default handler, with the path quoted
                                // because Runtime.exec(String) splits the command on whitespace.
                                if (OSChecker.isLinuxOS()) {
                                    command = "evince " + fileToCreate.getPath();
                                } else {
                                    command = "rundll32 url.dll,FileProtocolHandler \"" + fileToCreate.getPath() + "\"";
                                }

                                logger.debug(command);

                                // The viewer is started and not waited on; its process and exit
                                // code are not tracked.
                                Runtime.getRuntime().exec(command);

                            } catch (JRException jex) {
                                // JasperReports failures get a log message pointing at the JVM
                                // file encoding.
                                logger.error("L'erreur vient peut-être d'un pb d'encoding. Penser à ajouter -Dfile.encoding=UTF-8 aux params de la JVM", jex);
                            } catch (Exception ex) {
                                logger.error(ex);
                            } finally {
                                try {
                                    // The stream is closed whether the export succeeded or not;
                                    // any close error is only logged.
                                    outputStream.close();
                                } catch (Exception ex) {
                                    logger.error(ex);
                                }
                            }
                        } else {
                            // Nothing is exported here; the user has already seen a dialog if the
                            // parameter or reference counting point check failed.
                            logger.error("Unable to open PDF file, previsualisation must had a problem");
                        }
                    }
                });
            }
        };
    }

    /**
     * DOC and XLS exports go through the shared builder, which gets the file prefix, extension and
     * export type.
     */
    @Override
    public ActionListener retrieveButtonDocListener() {
        return ExportActionListenerBuilder.buildActionListener("consumptionByEnergyReport", "docx", ExportType.DOC, logger, this);
    }

    @Override
    public ActionListener retrieveButtonXlsListener() {
        return ExportActionListenerBuilder.buildActionListener("consumptionByEnergyReport", "xls", ExportType.XLS, logger, this);
    }

    /**
     * The CSV path repeats the checks of checkParametersAndRetrieveReport but calls the CSV
     * variant of the facade and writes its text straight to a .csv file, leaving resultFile
     * untouched.
     */
    @Override
    public ActionListener retrieveButtonCsvListener() {
        return new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        ReportParamsChecker checker = new ReportParamsChecker(reportingMainPanel, physicalFeatureFacade, staffPerimetersFacade);
                        List<String> errors = checker.check();
                        // All validation errors are joined with the platform line separator and
                        // shown in a single dialog, so no report is requested.
                        if (errors.size() > 0) {
                            StringBuilder errorsListBuilder = new StringBuilder();
                            for (String error : errors) {
                                errorsListBuilder.append(error);
                                errorsListBuilder.append(CommonsConstants.LS);
                            }

                            JOptionPane.showMessageDialog(reportingMainPanel.getPanel(),
                                    errorsListBuilder.toString(),
                                    "Erreur",
                                    JOptionPane.ERROR_MESSAGE);
                        } else {
                            // The wait cursor is reset either in the finally block below or in the
                            // missing-reference-point branch, so both outcomes restore it.
                            reportingMainPanel.getPanel().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                            // The year count goes onto the comparison mode before the holder is
                            // built, because the holder carries that same object.
                            selectedComparisonMode.setNbOfYears(getNumberOfYears());
                            List<Perimeter> perimeters = getRequesterParamsSelectionPanel().getSelectedPerimeters();
                            // An empty map means every selected perimeter has a reference counting
                            // point for every selected energy.
                            Map<Perimeter, List<Energy>> haventRefCountingPointMap = haveReferenceCountingPointForEnergies(perimeters, getRequesterParamsSelectionPanel().getSelectedEnergies());
                            if (haventRefCountingPointMap.size() == 0) {
                                // The holder is built exactly as for the preview, including
                                // PREVIEW_TYPE; only the facade method differs.
                                AenReportFile result = reportingFacade.generateConsumptionValuesCSVReport(
                                        new ReportParametersHolder(getRequesterParamsSelectionPanel().getSelectedPerimeters(),
                                                getRequesterParamsSelectionPanel().getSelectedEnergies(),
                                                standardizeDate(getRequesterParamsSelectionPanel().getFormattedStartDate(), getRequesterParamsSelectionPanel().getSelectedPeriod()),
                                                standardizeDate(getRequesterParamsSelectionPanel().getFormattedEndDate(), getRequesterParamsSelectionPanel().getSelectedPeriod()),
                                                getRequesterParamsSelectionPanel().getSelectedPeriod(),
                                                selectedDisplayUnit,
                                                selectedCrossCheckUnit,
                                                selectedComparisonMode, ExportFileType.PREVIEW_TYPE,
                                                getSummaryLabelManager().buildSummaryText(true),
                                                getRequesterParamsSelectionPanel().isDjuChaudSelected(),
                                                getRequesterParamsSelectionPanel().isDjuFroidSelected(),
                                                getRequesterParamsSelectionPanel().getSelectedGraphType()));

                                try {

                                    TempDirCleaner tempDirCleaner = new TempDirCleaner(logger);

                                    File tempDir = new File(System.getProperty("java.io.tmpdir"), "brarevik");
                                    if (!tempDir.exists()) {
                                        tempDir.mkdirs();
                                    }
                                    tempDirCleaner.clean(tempDir, "csv");

                                    // The CSV is named jasper.csv, or jasper0.csv, jasper1.csv and
                                    // so on if that name is already taken.
                                    File file = createTempFile(tempDir, "jasper", ".csv");
                                    FileUtils.writeStringToFile(file, result.getXmlResult(), "UTF-8");
                                    String command;
                                    if (OSChecker.isLinuxOS()) {
                                        // On Linux the CSV opens in soffice; elsewhere the default
                                        // handler opens it as in the PDF export.
                                        command = "soffice " + file.getPath();
                                    } else {
                                        command = "rundll32 url.dll,FileProtocolHandler \"" + file.getPath() + "\"";
                                    }

                                    logger.debug(command);

                                    Runtime.getRuntime().exec(command);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    logger.error(ex);
                                } finally {
                                    // Runs whether the write or launch succeeded or failed, so the
                                    // cursor does not stay busy.
                                    reportingMainPanel.getPanel().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                }
                            }
                            // We display an error because a perimeter has no reference countingPoint
                            else {
                                // The cursor is restored before the modal dialog, which blocks
                                // until the user closes it.
                                reportingMainPanel.getPanel().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                JOptionPane.showMessageDialog(getPanel(), buildErrorMsgHaventReferenceCountingPoint(haventRefCountingPointMap), "Erreur", JOptionPane.ERROR_MESSAGE);
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * The show button behaviour is delegated to the shared builder, which gets this panel and its
     * logger.
     */
    @Override
    public ActionListener retrieveShowButtonListener() {
        return ExportActionListenerBuilder.retrieveShowButtonListener(logger, this);
    }

    /**
     * Shared entry point for the preview, also called by the PDF listener; it changes resultFile
     * only when the facade returns inline XML that is written out or a file path.
     */
    @Override
    public void checkParametersAndRetrieveReport() {
        // we check params before actually querying data to the cores
        ReportParamsChecker checker = new ReportParamsChecker(reportingMainPanel, physicalFeatureFacade, staffPerimetersFacade);
        List<String> errors = checker.check();
        if (errors.size() > 0) {
            StringBuilder msg = new StringBuilder();
            for (String error : errors) {
                msg.append(error);
                msg.append(CommonsConstants.LS);
            }
            JOptionPane.showMessageDialog(reportingMainPanel.getPanel(), msg.toString(), "Erreur", JOptionPane.ERROR_MESSAGE);
        } else {
            // The wait cursor is set only after the parameter check passes, and is reset at the
            // end whichever branch ran.
            super.getPanel().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // Sets the number of years to be selected in the statistical
            // report.
            selectedComparisonMode.setNbOfYears(this.getNumberOfYears());
            List<Perimeter> perimeters = getRequesterParamsSelectionPanel().getSelectedPerimeters();
            try {
                // Any exception from the reference check or the facade falls through to the catch
                // below, which shows its message, so the cursor reset after it is still reached.
                Map<Perimeter, List<Energy>> haventRefCountingPointMap = haveReferenceCountingPointForEnergies(perimeters, getRequesterParamsSelectionPanel().getSelectedEnergies());
                if (haventRefCountingPointMap.size() == 0) {
                    AenReportFile result = reportingFacade.generateConsumptionValuesReport(
                            new ReportParametersHolder(getRequesterParamsSelectionPanel().getSelectedPerimeters(),
                                    getRequesterParamsSelectionPanel().getSelectedEnergies(),
                                    standardizeDate(getRequesterParamsSelectionPanel().getFormattedStartDate(), getRequesterParamsSelectionPanel().getSelectedPeriod()),
                                    standardizeDate(getRequesterParamsSelectionPanel().getFormattedEndDate(), getRequesterParamsSelectionPanel().getSelectedPeriod()),
                                    getRequesterParamsSelectionPanel().getSelectedPeriod(),
                                    selectedDisplayUnit,
                                    selectedCrossCheckUnit,
                                    selectedComparisonMode, ExportFileType.PREVIEW_TYPE,
                                    getSummaryLabelManager().buildSummaryText(true),
                                    getRequesterParamsSelectionPanel().isDjuChaudSelected(),
                                    getRequesterParamsSelectionPanel().isDjuFroidSelected(),
                                    getRequesterParamsSelectionPanel().getSelectedGraphType()));

                    // Inline XML wins when both fields are set; if both are null resultFile keeps
                    // its old value and the PDF listener treats it as no new result.
                    if (result.getXmlResult() != null) {
                        setResultFromXmlString(result);
                    } else if (result.getFilePath() != null) {
                        setResultFromFilePath(result);
                    }
                }
                // We display an error because a perimeter has no reference countingPoint
                else {
                    JOptionPane.showMessageDialog(getPanel(), buildErrorMsgHaventReferenceCountingPoint(haventRefCountingPointMap), "Erreur", JOptionPane.ERROR_MESSAGE);

                }
            } catch (Exception ex) {
                // Only the exception message reaches the user; a null message gives an empty
                // dialog body.
                JOptionPane.showMessageDialog(getPanel(), ex.getMessage(), "Erreur", JOptionPane.ERROR_MESSAGE);
            }
            super.getPanel().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Writes the inline XML to a fresh file in the shared "brarevik" temp folder and points
     * resultFile at it. Older .xml files there are cleaned first, so a previously returned result
     * file may be removed by this call.
     */
    private void setResultFromXmlString(AenReportFile result) {
        // If any step fails the exception is logged and resultFile keeps its previous value.
        try {
            TempDirCleaner tempDirCleaner = new TempDirCleaner(logger);

            File tempDir = new File(System.getProperty("java.io.tmpdir"), "brarevik");
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
            tempDirCleaner.clean(tempDir, "xml");

            // Names follow the createTempFile scheme: jasper.xml first, then jasper0.xml,
            // jasper1.xml and so on.
            File file = createTempFile(tempDir, "jasper", ".xml");
            FileUtils.writeStringToFile(file, result.getXmlResult(), "UTF-8");

            resultFile = file;

        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex);
        } finally {
            // The cursor is also reset here, and once more by the caller after this returns.
            super.getPanel().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }


    /**
     * resultFile is assigned before the existence check, so a missing file only produces a dialog
     * and resultFile still points at that path.
     */
    private void setResultFromFilePath(AenReportFile result) {
        resultFile = new File(result.getFilePath());
        if (!resultFile.exists()) {
            JOptionPane.showMessageDialog(getPanel(), "Le fichier " + result.getFilePath() + " n'existe pas", "Erreur", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Used by initRequester to fill the perimeter tree from the reporting facade.
     */
    private List<Perimeter> retrievePerimetersList() {
        return reportingFacade.retrievePerimeters();
    }

    /**
     * Tries prefix+suffix, then inserts a counter starting at 0: with "jasper" and ".xml" it
     * checks jasper.xml, jasper0.xml, jasper1.xml until one is free.
     */
    private File createTempFile(File tempDir, String prefix, String suffix) {
        File fileToCreate = new File(tempDir, prefix + suffix);
        int i = 0;
        while (fileToCreate.exists()) {
            fileToCreate = new File(tempDir, prefix + i + suffix);
            i++;
        }
        try {
            // A failed creation is only logged; the chosen File is still returned to the caller.
            fileToCreate.createNewFile();
        } catch (IOException ex) {
            logger.error("Unable to create file : " + fileToCreate.getPath(), ex);
        }
        return fileToCreate;
    }

    /**
     * Used by initRequester to fill the energy choices from the reporting facade.
     */
    private List<Energy> retrieveEnergyList() {
        return reportingFacade.retrieveEnergies();
    }

    /**
     * Parses a "dd/MM/yyyy" string into a Date. For monthly and yearly periods the value returned
     * is aligned to the start of the period. On a parse failure the error is logged and null is
     * returned.
     */
    private Date standardizeDate(String date, StorageInterval period) {
        // A new formatter is made on each call instead of sharing one SimpleDateFormat.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

        // For day 15 of month 03, MONTH sets the day to 01 and keeps month 03; YEAR also sets the
        // month to JANUARY. The parsed time of day is midnight, so it stays midnight.
        if (period == StorageInterval.MONTH || period == StorageInterval.YEAR) {
            Calendar cal = Calendar.getInstance();
            try {
                cal.setTime(formatter.parse(date));
            } catch (ParseException ex) {
                logger.error("Unable to getDate from form");
                return null;
            }
            // Calendar months are 0-based, so the first month is Calendar.JANUARY.
            cal.set(Calendar.DAY_OF_MONTH, 1);
            if (period == StorageInterval.YEAR) {
                cal.set(Calendar.MONTH, Calendar.JANUARY);
            }
            return cal.getTime();
        }
        // Any other period returns the parsed day unchanged, or null after logging when the text
        // does not parse.
        Date dateToReturn = null;
        try {
            dateToReturn = formatter.parse(date);
        } catch (ParseException ex) {
            logger.error("Unable to parse date " + date);
        }
        return dateToReturn;
    }

    /**
     * Use this method to check if the energy selected by the user has a reference counting point on each perimeter
     * If an energy does not have a reference counting point on one of the selected perimeter this energy is added to the returned map
     *
     * @param perimeters : List of perimeters selected by the user
     * @param energies   : List of energies selected by the user
     * @return Map<Perimeter, List<Energy>> : map that contains each perimeter with missing energies related to their reference counting point
     */
    private Map<Perimeter, List<Energy>> haveReferenceCountingPointForEnergies(List<Perimeter> perimeters, List<Energy> energies) {
        // Perimeters are HashMap keys, so grouping depends on Perimeter's equals and hashCode; a
        // list is created only for a perimeter with at least one missing energy.
        Map<Perimeter, List<Energy>> haventRefCountingPointMap = new HashMap<Perimeter, List<Energy>>();
        for (Perimeter perimeter : perimeters) {
            // One facade call per perimeter, asking for the reference counting points of all
            // selected energies at once.
            List<ReferenceCountingPoint> referenceListCountingPoint = countingPointFacade.getReferenceCountingPoints(perimeter.getPerimeterId(), convertEnergyListToEnergyIdList(energies));
            for (Energy energy : energies) {
                boolean isExistingReferenceCountingPoint = false;
                for (ReferenceCountingPoint referenceCountingPoint : referenceListCountingPoint) {
                    // Energies are matched by id with equals. Example: energies E1 and E2, and
                    // perimeter P1 returns only an E1 point: E2 finds no match and the map becomes
                    // {P1: [E2]}.
                    if (referenceCountingPoint.getEnergy().getEnergyId().equals(energy.getEnergyId())) {
                        isExistingReferenceCountingPoint = true;
                        break;
                    }
                }
                if (!isExistingReferenceCountingPoint) {
                    List<Energy> energyList = haventRefCountingPointMap.get(perimeter);
                    if (energyList == null) {
                        energyList = new ArrayList<Energy>();
                        haventRefCountingPointMap.put(perimeter, energyList);
                    }
                    energyList.add(energy);
                }
            }
        }
        return haventRefCountingPointMap;
    }

    /**
     * Keeps the order of the given energy list, one id per energy.
     */
    private List<String> convertEnergyListToEnergyIdList(List<Energy> energyList) {
        List<String> energyIdList = new ArrayList<String>();
        for (Energy energy : energyList) {
            energyIdList.add(energy.getEnergyId());
        }
        return energyIdList;
    }

    /**
     * Builds one header sentence, then for each perimeter a line with its label followed by one
     * indented line per missing energy label; perimeter order follows HashMap iteration and is not
     * fixed.
     */
    private String buildErrorMsgHaventReferenceCountingPoint(Map<Perimeter, List<Energy>> haventRefCountingPointMap) {
        StringBuilder errorMsg = new StringBuilder();
        errorMsg.append("Une erreur s'est produite.");
        Iterator<Map.Entry<Perimeter, List<Energy>>> it = haventRefCountingPointMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Perimeter, List<Energy>> entry = it.next();
            errorMsg.append("\n -> Le périmètre ");
            errorMsg.append(entry.getKey().getPerimeterLabel());
            errorMsg.append(" ne possède pas de point de comptage de référence pour les énergies et fluides : ");
            for (Energy energy : entry.getValue()) {
                errorMsg.append("\n    - ");
                errorMsg.append(energy.getEnergyLabel());
            }
        }
        return errorMsg.toString();
    }

    /**
     * Returns the manager that builds the summary text for the report parameters.
     */
    public ReportsSummaryManager getSummaryLabelManager() {
        return summaryLabelManager;
    }

    /**
     * Called by initRequester with the panel produced by RequesterPanelFactory.
     */
    public void setRequesterParamsSelectionPanel(RequesterParamsSelectionPanel requesterParamsSelectionPanel) {
        this.requesterParamsSelectionPanel = requesterParamsSelectionPanel;
    }

    @Override
    public RequesterParamsSelectionPanel getRequesterParamsSelectionPanel() {
        return requesterParamsSelectionPanel;
    }

    @Override
    public DisplayUnit getSelectedDisplayUnit() {
        return selectedDisplayUnit;
    }

    /**
     * Stores the display unit that is passed into each ReportParametersHolder.
     */
    public void setSelectedDisplayUnit(DisplayUnit retrieveSelectedUnit) {
        this.selectedDisplayUnit = retrieveSelectedUnit;
    }

    /**
     * Must be called before any report is generated, since the generation code calls setNbOfYears
     * on this object.
     */
    public void setSelectedComparisonMode(ComparisonModeObject retrieveSelectedComparisonMode) {
        this.selectedComparisonMode = retrieveSelectedComparisonMode;
    }

    @Override
    public ComparisonModeObject getSelectedComparisonMode() {
        return selectedComparisonMode;
    }

    /**
     * Stores the cross-check unit that is passed into each ReportParametersHolder.
     */
    public void setSelectedCrossCheckUnit(CrossCheckUnit selectedCrossCheckUnit) {
        this.selectedCrossCheckUnit = selectedCrossCheckUnit;
    }

    @Override
    public Component getJrViewer() {
        return jRViewer;
    }

    @Override
    public void setJrViewer(Component jRViewer) {
        this.jRViewer = jRViewer;
    }

    /**
     * Null until a preview result has been written or located; after a path-based result it may
     * name a file that does not exist.
     */
    @Override
    public File getResultFile() {
        return resultFile;
    }

    @Override
    public CrossCheckUnit getSelectedCrossCheckUnit() {
        return selectedCrossCheckUnit;
    }

    @Override
    public Log getLogger() {
        return logger;
    }
}
