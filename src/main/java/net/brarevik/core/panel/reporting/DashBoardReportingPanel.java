/*
 * Drives the synthesis dashboard report screen. initRequester builds the requester panel with date
 * and dashboard-type listeners that feed DashBoardSummaryLabelManager, which rewrites the summary
 * text whenever a selection changes. The show button removes the previous viewer and then, in a
 * later event-queue task, validates the parameters and checks that the first selected perimeter
 * has reference counting points. It then asks CoreReportingFacade for a preview, writes the
 * preview's XML to a file under the system temp directory and loads that file into a JRViewer. The
 * file is kept in resultFile; the PDF action converts it and getResultFile exposes it, so a
 * successful preview has to come before any PDF export.
 */
package net.brarevik.core.panel.reporting;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;

import net.brarevik.core.commons.CommonsConstants;
import net.brarevik.core.commons.reporting.AenReportFile;
import net.brarevik.core.commons.reporting.ComparisonModeObject;
import net.brarevik.core.commons.reporting.enumeration.CrossCheckUnit;
import net.brarevik.core.commons.reporting.enumeration.DisplayUnit;
import net.brarevik.core.commons.tmp.ExportFileType;
import net.brarevik.core.data.countingpoint.ReferenceCountingPoint;
import net.brarevik.core.data.perimeters.Perimeter;
import net.brarevik.core.facades.countingpoint.CoreCountingPointFacade;
import net.brarevik.core.facades.reporting.CoreReportingFacade;
import net.brarevik.core.panel.factory.RequesterPanelFactory;
import net.brarevik.core.panel.renderer.PerimetersAndDeliveryPointsTreeCellRenderer;
import net.brarevik.core.panel.requester.RequesterParamsSelectionPanel;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.xml.JRPrintXmlLoader;
import net.sf.jasperreports.swing.JRViewer;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;

/**
 * Classe DashBoardReportingPanel, panneau du rapport tableau de synthèse.
 */
public class DashBoardReportingPanel extends ReportingPanel {

    /**
     * Logger supplied by the caller; it is also handed to the tree renderer, the temp-dir cleaner
     * and the export listener builder.
     */
    private final Log logger;
    /**
     * Stays null until initRequester assigns it, which is why the date listeners check it before
     * reading dates.
     */
    private RequesterParamsSelectionPanel requesterParamsSelectionPanel;
    /**
     * Created in the constructor with this panel, so it can push the rebuilt summary into the
     * panel's summary text on every selection change.
     */
    private final DashBoardSummaryLabelManager dashBoardSummaryLabelManager;
    /**
     * Viewer currently shown in the centre of the visualisation panel; removeReportViewer takes it
     * out before a new preview is added.
     */
    private Component jRViewer;

    private final CoreReportingFacade coreReportingFacade;


    /**
     * Last value picked in the dashboard-type combo, passed as-is to generateDashBoardReport; it
     * stays null until the combo fires once.
     */
    private String selectedDashBoardType;

    /**
     * Created lazily by getReportParamsChecker.
     */
    private ReportParamsChecker checker;

    /**
     * XML preview file written by showDashBoardReport; the PDF listener reads it and logs an error
     * instead when it is null.
     */
    private File resultFile;
    private final CoreCountingPointFacade coreCountingPointFacade;
    /**
     * Constructeur de la classe
     */
    public DashBoardReportingPanel(final CoreReportingFacade reportingClientFacadeImpl,
                                   final CoreCountingPointFacade coreCountingPointFacadeImpl,
                                   final Log logger) {
        super();
        this.coreReportingFacade = reportingClientFacadeImpl;
        this.coreCountingPointFacade = coreCountingPointFacadeImpl;
        this.logger = logger;
        // The manager only keeps the reference here, so passing this from the constructor is
        // enough for later refreshes.
        dashBoardSummaryLabelManager = new DashBoardSummaryLabelManager(this);
    }

    /**
     *
     * @param reqPanel
     */
    public void setRequesterParamsSelectionPanel(final RequesterParamsSelectionPanel reqPanel) {
        requesterParamsSelectionPanel = reqPanel;
    }

    /**
     *
     * @return le dashBoardSummaryLabelManager
     */
    public DashBoardSummaryLabelManager getDashBoardSummaryLabelManager() {
        return dashBoardSummaryLabelManager;
    }

    @Override
    public CrossCheckUnit getSelectedCrossCheckUnit() {
        // ne sert pas pour ce rapport
        return null;
    }

    @Override
    public Log getLogger() {
        return logger;
    }

    @Override
    public DisplayUnit getSelectedDisplayUnit() {
        // pas utilisé ici
        return null;
    }

    @Override
    public ComparisonModeObject getSelectedComparisonMode() {
        // pas utilisé ici
        return null;
    }

    /**
     * DOC, PDF and XLS export start enabled; CSV does not, matching the null CSV listener below.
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
    public boolean isButtonCsvEnabledByDefault() {
        return false;
    }
    @Override
    public boolean isButtonXlsEnabledByDefault() {
        return true;
    }
    @Override
    public RequesterParamsSelectionPanel getRequesterParamsSelectionPanel() {
        return requesterParamsSelectionPanel;
    }

    @Override
    public void initRequester() {
        // The three listeners are created before the panel exists and before it is stored in the
        // field, so they must tolerate a null requester panel.
        final RequesterParamsSelectionPanel requesterPanel = RequesterPanelFactory
        .createDashBoardRequesterPanel(retrieveStartDateSelectionListener(),
                retrieveEndDateSelectionListener(),
                retrieveDashBoardTypeComboListener());
        // Perimeters come from the reporting facade; the tree gets no selection listener because
        // retrievePerimetersSelectionListener returns null.
        requesterPanel.initPerimetersPanel(
                coreReportingFacade.retrievePerimeters(),
                retrievePerimetersSelectionListener(),
                new PerimetersAndDeliveryPointsTreeCellRenderer(logger));
        // The panel is stored before the dates are reset, so any date event raised by the reset
        // finds the field set and can update the summary.
        setRequesterParamsSelectionPanel(requesterPanel);
        // on réinitialise les dates de début et de fin
        requesterPanel.getDateSelectionPanel().reinitDates();
    }

    @Override
    public ActionListener retrieveButtonDocListener() {
        // DOC and XLS export share the base name synthesisReport and differ only by file extension
        // and ExportType.
        return ExportActionListenerBuilder.buildActionListener(
                "synthesisReport", "docx", ExportType.DOC, logger, this);
    }

    @Override
    public ActionListener retrieveButtonXlsListener() {
        return ExportActionListenerBuilder.buildActionListener(
                "synthesisReport", "xls", ExportType.XLS, logger, this);
    }

    @Override
    public ActionListener retrieveButtonCsvListener() {
        return null;
    }

    @Override
    public ActionListener retrieveButtonPdfListener() {
        return new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // Runs in a later event-queue task. Nothing is produced unless a preview has
                // already set resultFile.
                SwingUtilities.invokeLater(
                        new Runnable() {

                            private FileOutputStream outputStream;
                            private File fileToCreate;

                            @Override
                            public void run() {
                                if (resultFile != null) {
                                    try {
                                        final TempDirCleaner tempDirCleaner =
                                            new TempDirCleaner(logger);
                                        // PDFs share the brarevik subdirectory of java.io.tmpdir
                                        // with the XML preview; only the pdf extension is handed
                                        // to the cleaner here.
                                        final File tempDir =
                                            new File(System.getProperty("java.io.tmpdir"),
                                                    "brarevik");
                                        if (!tempDir.exists()) {
                                            tempDir.mkdir();
                                        }
                                        tempDirCleaner.clean(tempDir, "pdf");
                                        fileToCreate =
                                            createTempFile(tempDir,
                                                    "indicateurMinisterielReport", ".pdf", logger);
                                        outputStream =
                                            new FileOutputStream(fileToCreate);
                                        // Reloads the JasperPrint saved as XML by the preview and
                                        // streams it as PDF into the new temp file.
                                        final JasperPrint jasperPrint = JRPrintXmlLoader.load(new FileInputStream(resultFile));
                                      JasperExportManager.exportReportToPdfStream(jasperPrint, outputStream);
                                        // The path is wrapped in quotes so a temp directory
                                        // containing spaces stays one argument for rundll32's
                                        // FileProtocolHandler.
                                        final String command =
                                            new StringBuilder().append("rundll32 url.dll,FileProtocolHandler \"").append(fileToCreate.getPath())
                                            .append("\"").toString();
                                        logger.debug(command);
                                        // ouverture du PDF créé dans l'application liée au type PDF
                                        Runtime.getRuntime().exec(command);
                                    } catch (JRException jex) {
                                        // JRException usually comes from loading or exporting the
                                        // XML, which was written as UTF-8; the message points at
                                        // the JVM file encoding.
                                        logger.error("L'erreur vient peut-être d'un pb d'encoding."
                                                +
                                        " Penser à ajouter -Dfile.encoding=UTF-8 aux params de la JVM",
                                        jex);
                                    } catch (Exception ex) {
                                        logger.error(ex);
                                    } finally {
                                        try {
                                            outputStream.close();
                                        } catch (Exception ex) {
                                            logger.error(ex);
                                        }
                                    }
                                } else {
                                    logger.error("Unable to open PDF file, previsualisation must had a problem");
                                }
                            }
                        }
                );
            }
        };
    }

    @Override
    public String retrieveMainTitleText() {
        return "Tableau de synthèse";
    }

    @Override
    public ActionListener retrieveShowButtonListener() {
        return new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {

                // Removal happens on the event thread straight away, while report generation is
                // queued with invokeLater so it runs after this action event has returned.
                removeReportViewer();
                SwingUtilities.invokeLater(
                        new Runnable() {

                            @Override
                            public void run() {
                                // génération et affichage du rapport
                                showDashBoardReport();
                            }
                        }
                        );
            }
        };
    }

    @Override
    public void checkParametersAndRetrieveReport() {
        // nothing to do
    }

    @Override
    public Component getJrViewer() {
        return jRViewer;
    }

    @Override
    public void setJrViewer(final Component reportViewer) {
        jRViewer = reportViewer;
    }

    @Override
    public File getResultFile() {
        return resultFile;
    }

    /**
     * listener de sélection du type de tableau de bord
     * @return
     */
    protected ActionListener retrieveDashBoardTypeComboListener() {
        return new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                // The item's toString is the dashboard type text; it goes to the summary manager
                // and to the field read when the report is generated.
                final String selectedDashType = ((JComboBox)e.getSource()).getSelectedItem().toString();
                getDashBoardSummaryLabelManager().selectedDashBoardTypeChange(selectedDashType);
                selectedDashBoardType = selectedDashType;
            }
        };
    }

    /**
     * listener de sélection de l'année
     * @return
     */
    protected ActionListener retrieveYearSelectionListner() {
        return new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                // The manager casts the item to Integer, so a combo wired to this listener must
                // hold Integer items.
                getDashBoardSummaryLabelManager().selectedYearChange(((JComboBox)e.getSource()).getSelectedItem());
            }
        };
    }

    protected ActionListener retrieveStartDateSelectionListener() {
        return new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // Guard needed because the listener can fire before initRequester has stored the
                // requester panel.
                if (requesterParamsSelectionPanel != null) {
                    // Passes the requester panel's formatted start date string, the same string
                    // that formatDate later parses.
                    getDashBoardSummaryLabelManager().selectedStartDateChange(
                            requesterParamsSelectionPanel.getFormattedStartDate());
                }
            }
        };
    }

    protected ActionListener retrieveEndDateSelectionListener() {
        return new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                if (requesterParamsSelectionPanel != null) {
                    getDashBoardSummaryLabelManager().selectedEndDateChange(
                            requesterParamsSelectionPanel.getFormattedEndDate());
                }
            }
        };
    }

    /**
     * changement de la sélection du périmètre
     * @return
     */
    private TreeSelectionListener retrievePerimetersSelectionListener() {
        //TODO mettre à jour le résumé de rapport sur les changements de périmètres si ca nous parait utile
        return null;
    }

    private void removeReportViewer() {
        // Nothing to remove on the first preview, when no viewer has been built yet.
        if (jRViewer != null) {
            getVisualisationPanel().remove(jRViewer);
            getVisualisationPanel().repaint();
        }
    }

    /**
     * retourne le vérificateur de paramètres
     * @return le vérificateur de paramètres
     */
    private ReportParamsChecker getReportParamsChecker() {
        // One ReportDashBoardParamsChecker per panel, built on first use with this panel as its
        // source of parameters.
        if (checker == null) {
            checker = new ReportDashBoardParamsChecker(this);
        }
        return checker;
    }

    /**
     * déclenché après l'appui sur le bouton Afficher de l'interface graphique
     */
    private void showDashBoardReport() {
        // Each error message is put on its own line using CommonsConstants.LS, and all of them are
        // shown in one dialog.
        final List<String> errors = getReportParamsChecker().check();
        final StringBuilder errorsListBuilder = new StringBuilder();
        for (final String error : errors) {
            errorsListBuilder.append(error).append(CommonsConstants.LS);
        }
        if (errors.size() > 0) {
            JOptionPane.showMessageDialog(
                    getPanel(), errorsListBuilder.toString(),
                    "Erreur", JOptionPane.ERROR_MESSAGE);
        } else {
            // Wait cursor covers the reference-point lookup and report generation; each branch
            // below puts the default cursor back.
            super.getPanel().setCursor(
                    Cursor.getPredefinedCursor(
                            Cursor.WAIT_CURSOR));
            //récupération des périmètres sélectionnés
            List<Perimeter> perimeters = getRequesterParamsSelectionPanel().
            getSelectedPerimeters();

            //on ne peut générer de tdb que dans le cas où le périmètre a au moins un point de comptage de référence
            List<ReferenceCountingPoint> referenceListCountingPoint =
                coreCountingPointFacade.getReferenceCountingPoints(perimeters.get(0).getPerimeterId());
            // A null or empty list sends control to the error dialog that names the first
            // perimeter's label; no report is requested.
            if (referenceListCountingPoint != null && referenceListCountingPoint.size() > 0) {
                // Only the first selected perimeter is sent. Dates are turned back into Date
                // objects by formatDate (null if unparsable), and the current summary sentence
                // goes along to be printed on the report. PREVIEW_TYPE asks for the XML form that
                // JRViewer loads below.
                final AenReportFile aenReportFile =
                    coreReportingFacade.generateDashBoardReport(
                            // pour le moment on a qu'un seul périmetre
                            perimeters.get(0),
                            formatDate(getRequesterParamsSelectionPanel().getFormattedStartDate()),
                            formatDate(getRequesterParamsSelectionPanel().getFormattedEndDate()),
                            selectedDashBoardType,
                            ExportFileType.PREVIEW_TYPE,
                            getDashBoardSummaryLabelManager().buildDashBoardSummary());
                super.getPanel().setCursor(
                        Cursor.getPredefinedCursor(
                                Cursor.DEFAULT_CURSOR));
                try {
                    final TempDirCleaner tempDirCleaner =
                        new TempDirCleaner(logger);
                    // Same brarevik temp subdirectory as the PDF export; mkdirs also creates any
                    // missing parent directories.
                    final File tempDir =
                        new File(System.getProperty("java.io.tmpdir"),
                        "brarevik");
                    if (!tempDir.exists()) {
                        tempDir.mkdirs();
                    }
                    // The cleaner gets the xml extension before a new XML file is added to the
                    // directory.
                    tempDirCleaner.clean(tempDir, "xml");
                    // Picks a file name not yet taken, e.g. jasper.xml, then jasper0.xml, then
                    // jasper1.xml.
                    final File file =
                        createTempFile(tempDir, "jasper", ".xml");
                    FileUtils.writeStringToFile(file, aenReportFile.getXmlResult(), "UTF-8");
                    // resultFile changes only after the XML has been written; an exception leaves
                    // it as it was.
                    resultFile = file;
                } catch (Exception ex) {
                    logger.error(ex);
                } finally {
                    // Restores the cursor even when writing the file throws.
                    super.getPanel().setCursor(
                            Cursor.getPredefinedCursor(
                                    Cursor.DEFAULT_CURSOR));
                }
            } else {
                String error = "Une erreur s'est produite - \n Le périmètre : " + perimeters.get(0).getPerimeterLabel() + " ne possède pas de point de comptage de référence";
                JOptionPane.showMessageDialog(getPanel(),
                        error,
                        "Erreur", JOptionPane.ERROR_MESSAGE);
                super.getPanel().setCursor(
                        Cursor.getPredefinedCursor(
                                Cursor.DEFAULT_CURSOR));
            }
        }

        // resultFile is a field, so this branch runs whenever any call has set it, not only when
        // this call wrote a new file.
        if (resultFile != null) {
            try {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(resultFile);
                    // The boolean true tells JRViewer that the stream holds the report in its XML
                    // form rather than as a serialized object.
                    jRViewer = new JRViewer(fis, true);
                } catch (FileNotFoundException ex) {
                    // erreur, on ne peut pas générer le rapport
                    logger.error(ex);
                }

                // Added in the BorderLayout centre, the slot removeReportViewer clears before the
                // next preview.
                getVisualisationPanel().add(
                        jRViewer,
                        BorderLayout.CENTER);
                // on active le bouton de téléchargement du rapport
                enablePDFButton();
                jRViewer.setSize(jRViewer.getSize());
            } catch (JRException jex) {
                logger.error("Problème lors de la génération d'un rapport", jex);
            }
        } else {
            logger.error("Unable to show report");
        }
    }

    /**
     * On crée un fichier vide dans le dossier responsable du stockage des fichiers temporaires
     * @param tempDir le dossier temp qui pourra etre supprimé
     * @param prefix le préfixe du fichier
     * @param suffix le suffixe du fichier
     * @return
     */
    private File createTempFile(
            final File tempDir,
            final String prefix,
            final String suffix) {
        // First tries prefix plus suffix with no number, then inserts an increasing counter until
        // a free name appears: with jasper.xml and jasper0.xml present, it returns jasper1.xml.
        File fileToCreate = new File(
                tempDir,
                prefix + suffix);
        int i = 0;
        while (fileToCreate.exists()) {
            fileToCreate = new File(
                    tempDir,
                    prefix + i + suffix);
            i++;
        }
        try {
            // If creation fails the error is logged and the File is still returned, so the caller
            // then writes to a path that may not exist yet.
            fileToCreate.createNewFile();
        } catch (IOException ex) {
            logger.error("Unable to create file : " + fileToCreate.getPath(), ex);
        }
        return fileToCreate;
    }

    /**
     * Converti une chaine de charactère en objet date
     * @param date la date à transformer
     * @return Date
     */
    private Date formatDate(final String date) {
        // Pattern is two-digit day, two-digit month and four-digit year separated by slashes. A
        // new instance per call avoids sharing SimpleDateFormat, which is not thread-safe, and
        // leniency stays at its default, so out-of-range fields roll over instead of failing.
        SimpleDateFormat formatter =
            new SimpleDateFormat("dd/MM/yyyy");
        // Returns null when parsing fails; the caller passes that null on to the facade.
        Date dateToReturn = null;
        try {
            dateToReturn = formatter.parse(date);
        } catch (ParseException ex) {
            logger.error("Unable to parse date " + date);
        }
        return dateToReturn;
    }
}
