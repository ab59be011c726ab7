/*
 * Implements a Swing reporting panel that builds an energy consumption report by usage for the
 * selected perimeters, then shows it or exports it. initRequester must run first, because every
 * later step reads the user's perimeters, usage, dates and period from the requester panel it
 * creates. The preview path, checkParametersAndRetrieveReport, validates those inputs and checks
 * that each perimeter has a reference counting point. It then asks the reporting facade for the
 * report and keeps the result in resultFile. The PDF listener repeats that path and converts the
 * new resultFile to PDF, while the CSV listener asks for a CSV report and writes it to its own
 * temporary file. Display unit, cross-check unit and comparison mode are shared state that the
 * setters fill; a comparison mode must be set before any generation.
 */
package net.brarevik.core.panel.reporting;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import net.brarevik.core.commons.CommonsConstants;
import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.commons.reporting.AenReportFile;
import net.brarevik.core.commons.reporting.ComparisonModeObject;
import net.brarevik.core.commons.reporting.enumeration.CrossCheckUnit;
import net.brarevik.core.commons.reporting.enumeration.DisplayUnit;
import net.brarevik.core.commons.tmp.ExportFileType;
import net.brarevik.core.data.countingpoint.ReferenceCountingPoint;
import net.brarevik.core.data.countingpoint.Usage;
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
 * Reporting panel whose export buttons and preview all read the same selection state held in the
 * fields below.
 */
public class ConsumptionByUsageReportingMainPanel extends ReportingPanel {

	private final Log logger;

	private final CoreReportingFacade reportingFacade;
	private final CorePhysicalFeaturesFacade physicalFeatureFacade;
	private final CoreStaffPerPerimeterFacade staffPerimetersFacade;
	private final CoreCountingPointFacade countingPointFacade;

	/**
	 * Built with this panel so that it can read the current selections when it builds summary
	 * text.
	 */
	private final ReportsSummaryManager summaryLabelManager;

	private RequesterParamsSelectionPanel requesterParamsSelectionPanel;

	/**
	 * Stays null until setSelectedDisplayUnit is called, and is passed to the report parameters as
	 * it is.
	 */
	private DisplayUnit selectedDisplayUnit = null;
	/**
	 * Has no default, yet every generation path calls setNbOfYears on it, so it must be set before
	 * the first preview or export.
	 */
	private ComparisonModeObject selectedComparisonMode;

	private FileInputStream resultStream;
	/**
	 * Alias of this, needed inside the anonymous listeners and runnables, where this refers to the
	 * inner object instead of the panel.
	 */
	final ConsumptionByUsageReportingMainPanel reportingMainPanel = this;

	/**
	 * The last report produced by the preview path; the PDF listener compares this reference to
	 * see whether a new report was produced.
	 */
	private File resultFile;
	private CrossCheckUnit selectedCrossCheckUnit;
	private Component jRViewer;

	public ConsumptionByUsageReportingMainPanel(
			final CoreReportingFacade reportingFacadeClient,
			final CorePhysicalFeaturesFacade physicalFeatureFacadeClient,
			final CoreStaffPerPerimeterFacade staffPerimetersFacadeClient,
			final CoreCountingPointFacade countingPointFacadeClient) {

		this.reportingFacade = reportingFacadeClient;
		this.physicalFeatureFacade = physicalFeatureFacadeClient;
		this.staffPerimetersFacade = staffPerimetersFacadeClient;
		this.countingPointFacade = countingPointFacadeClient;
		this.logger = LogFactory.getLog(ConsumptionByUsageReportingMainPanel.class);
		this.summaryLabelManager = new ReportsSummaryManager(this);
	}

	/**
	 * Default button states: DOC, PDF and XLS start enabled and CSV starts disabled.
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
	public void initRequester() {

		RequesterPanelListenerFactory listenerFactoryForReportingMainPanelImpl =
			new ListenerFactoryForConsumptionByUsageReportingPanel(this);

		// Perimeter and usage lists are fetched from the facade once, here, so items added later
		// are not offered until the requester is rebuilt.
		setRequesterParamsSelectionPanel(RequesterPanelFactory.createPanelUsagePerConsumptionRequester(
			retrievePerimetersList(),
			retrieveUsagesList(),
			true,
			new PerimetersAndDeliveryPointsTreeCellRenderer(this.logger),
			listenerFactoryForReportingMainPanelImpl));

		// Date fields are reset right after the panel is created, so the first check never sees
		// leftover dates.
		this.requesterParamsSelectionPanel.getDateSelectionPanel().reinitDates();

	}

	@Override
	public String retrieveMainTitleText() {
		return "Evolution de la consommation d'une entité immobilière par usage";
	}

	@Override
	public ActionListener retrieveButtonDocListener() {
		// DOC and XLS exports are handed to the shared builder with the same base name and differ
		// only in extension and export type.
		return ExportActionListenerBuilder.buildActionListener(
			"consumptionByUsageReport",
			"docx",
			ExportType.DOC,
			this.logger,
			this);
	}

	@Override
	public ActionListener retrieveButtonXlsListener() {
		return ExportActionListenerBuilder.buildActionListener(
			"consumptionByUsageReport",
			"xls",
			ExportType.XLS,
			this.logger,
			this);
	}

	@Override
	public ActionListener retrieveButtonCsvListener() {
		return new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Deferred with invokeLater so the check, the dialog and the cursor changes run on
				// the event dispatch thread after the click has been handled.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						ReportParamsChecker checker = new ReportParamsChecker(reportingMainPanel, physicalFeatureFacade, staffPerimetersFacade);
						List<String> errors = checker.check();
						if (errors.size() > 0) {
							// Every validation error is appended with the platform line separator,
							// so the dialog shows one error per line.
							StringBuilder errorsListBuilder = new StringBuilder();
							for (String error : errors) {
								errorsListBuilder.append(error);
								errorsListBuilder.append(CommonsConstants.LS);
							}
							JOptionPane.showMessageDialog(reportingMainPanel.getPanel(), errorsListBuilder.toString(), "Erreur", JOptionPane.ERROR_MESSAGE);
						} else {
							reportingMainPanel.getPanel().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							// The year count is refreshed from the current selection just before
							// the parameters are built, so the comparison mode never carries a
							// stale count.
							selectedComparisonMode.setNbOfYears(getNumberOfYears());
							// Dates are aligned to the selected period before the call; the
							// summary comes from buildSummaryText(true), not from the preview's
							// summary label.
							AenReportFile result = reportingFacade.generateConsumptionValuesByUsageCSVReport(
								new ReportParametersHolder(
									getRequesterParamsSelectionPanel().getSelectedPerimeters(),
									getRequesterParamsSelectionPanel().getSelectedUsage(),
									standardizeDate(
										getRequesterParamsSelectionPanel().getFormattedStartDate(),
										getRequesterParamsSelectionPanel().getSelectedPeriod()),
									standardizeDate(
										getRequesterParamsSelectionPanel().getFormattedEndDate(),
										getRequesterParamsSelectionPanel().getSelectedPeriod()),
									getRequesterParamsSelectionPanel().getSelectedPeriod(),
									selectedDisplayUnit,
									selectedCrossCheckUnit,
									selectedComparisonMode,
									ExportFileType.PREVIEW_TYPE,
									getSummaryLabelManager().buildSummaryText(true),
									getRequesterParamsSelectionPanel().isDjuChaudSelected(),
									getRequesterParamsSelectionPanel().isDjuFroidSelected(),
									getRequesterParamsSelectionPanel().getSelectedGraphType()));
							try {
								TempDirCleaner tempDirCleaner = new TempDirCleaner(logger);
								// All exports share the "brarevik" folder under java.io.tmpdir.
								// Each export clears only its own extension, so csv, pdf and xml
								// files live side by side.
								File tempDir = new File(System.getProperty("java.io.tmpdir"), "brarevik");
								if (!tempDir.exists()) {
									tempDir.mkdirs();
								}
								tempDirCleaner.clean(tempDir, "csv");
								File file = createTempFile(tempDir, "jasper", ".csv", logger);
								// The CSV text comes back in the same field the XML preview uses
								// and is written out as UTF-8.
								FileUtils.writeStringToFile(file, result.getXmlResult(), "UTF-8");
								// The path is quoted so that spaces survive; on Windows this
								// command opens the file in the program associated with its
								// extension.
								String command = "rundll32 url.dll,FileProtocolHandler \"" + file.getPath() + "\"";
								logger.debug(command);
								Runtime.getRuntime().exec(command);
							} catch (Exception ex) {
								logger.error(ex);
							} finally {
								reportingMainPanel.getPanel().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							}
						}
					}
				});
			}
		};

	}

	@Override
	public ActionListener retrieveButtonPdfListener() {
		return new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					private FileOutputStream outputStream;
					private File fileToCreate;

					@Override
					public void run() {
						// Runs the same checks and generation as the preview. Only a report
						// produced by this call is exported.
						File previousResultFile = resultFile;
						checkParametersAndRetrieveReport();
						if (resultFile != null && resultFile != previousResultFile) {
							try {
								TempDirCleaner tempDirCleaner = new TempDirCleaner(logger);
								File tempDir = new File(System.getProperty("java.io.tmpdir"), "brarevik");
								if (!tempDir.exists()) {
									tempDir.mkdir();
								}
								tempDirCleaner.clean(tempDir, "pdf");
								fileToCreate = createTempFile(tempDir, "consumptionByUsageReport", ".pdf", logger);

								outputStream = new FileOutputStream(fileToCreate);
								// resultFile holds a JasperPrint saved as XML, so it is loaded
								// back before being exported to the PDF stream.
								JasperPrint jasperPrint = JRPrintXmlLoader.load(new FileInputStream(resultFile));
								JasperExportManager.exportReportToPdfStream(jasperPrint, outputStream);
								String command = "rundll32 url.dll,FileProtocolHandler \"" + fileToCreate.getPath() + "\"";
								logger.debug(command);
								Runtime.getRuntime().exec(command);

							} catch (JRException jex) {
								// JasperReports XML loading errors are logged with a hint about
								// the JVM file encoding.
								logger.error("L'erreur vient peut-être d'un pb d'encoding. Penser à ajouter -Dfile.encoding=UTF-8 aux params de la JVM", jex);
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
				});
			}
		};

	}

	@Override
	public ActionListener retrieveShowButtonListener() {
		// The preview button's behaviour is built entirely by the shared builder from this panel.
		return ExportActionListenerBuilder.retrieveShowButtonListener(
			this.logger,
			this);
	}

	@Override
	public void checkParametersAndRetrieveReport() {

		ReportParamsChecker checker = new ReportParamsChecker(reportingMainPanel, physicalFeatureFacade, staffPerimetersFacade);
		List<String> errors = checker.check();
		// Same validation and one-error-per-line dialog as the CSV listener; nothing is generated
		// while any error remains.
		if (errors.size() > 0) {
			StringBuilder errorsListBuilder = new StringBuilder();
			for (String error : errors) {
				errorsListBuilder.append(error);
				errorsListBuilder.append(CommonsConstants.LS);
			}
			JOptionPane.showMessageDialog(reportingMainPanel.getPanel(), errorsListBuilder.toString(), "Erreur", JOptionPane.ERROR_MESSAGE);
		} else {

			super.getPanel().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			selectedComparisonMode.setNbOfYears(getNumberOfYears());

			List<Perimeter> perimeters = this.getRequesterParamsSelectionPanel().getSelectedPerimeters();

			// Example: with P1 and P2 selected, if the lookup for P2 returns an empty list, the
			// list holds only P2; the dialog names P2 and no report is requested.
			final List<Perimeter> haventRefCountingPoint = haveReferenceCountingPoint(perimeters);

			if (haventRefCountingPoint.size() == 0) {
				AenReportFile result = reportingFacade.generateConsumptionValuesByUsageReport(
					new ReportParametersHolder(
						this.getRequesterParamsSelectionPanel().getSelectedPerimeters(),
						this.getRequesterParamsSelectionPanel().getSelectedUsage(),
						standardizeDate(
							getRequesterParamsSelectionPanel().getFormattedStartDate(),
							getRequesterParamsSelectionPanel().getSelectedPeriod()),
						standardizeDate(
							getRequesterParamsSelectionPanel().getFormattedEndDate(),
							getRequesterParamsSelectionPanel().getSelectedPeriod()),
						getRequesterParamsSelectionPanel().getSelectedPeriod(),
						selectedDisplayUnit,
						selectedCrossCheckUnit,
						selectedComparisonMode,
						ExportFileType.PREVIEW_TYPE,
						getSummaryText().getText(),
						getRequesterParamsSelectionPanel().isDjuChaudSelected(),
						getRequesterParamsSelectionPanel().isDjuFroidSelected(),
						getRequesterParamsSelectionPanel().getSelectedGraphType()));
				// The XML string wins when both are present; if both are null, resultFile keeps
				// its previous value.
				if (result.getXmlResult() != null) {
					setResultFromXmlString(result);
				} else if (result.getFilePath() != null) {
					setResultFromFilePath(result);
				}
			} else {
				JOptionPane.showMessageDialog(getPanel(), buildErrorMsgHaventReferenceCountingPoint(haventRefCountingPoint), "Erreur", JOptionPane.ERROR_MESSAGE);
			}
			// Reached after either a generated report or the missing reference point dialog, so
			// the wait cursor is always cleared on this path.
			super.getPanel().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		}
	}

	/**
	 * @param result report
	 */
	private void setResultFromXmlString(AenReportFile result) {
		try {
			TempDirCleaner tempDirCleaner = new TempDirCleaner(logger);
			File tempDir = new File(System.getProperty("java.io.tmpdir"), "brarevik");
			if (!tempDir.exists()) {
				tempDir.mkdirs();
			}
			// Only older xml files in the shared folder are removed before the new one is written.
			tempDirCleaner.clean(tempDir, "xml");
			File file = createTempFile(tempDir, "jasper", ".xml", logger);
			FileUtils.writeStringToFile(file, result.getXmlResult(), "UTF-8");
			// Assigned only after the write succeeds; on any exception resultFile keeps the
			// previous report.
			this.resultFile = file;
		} catch (Exception ex) {
			logger.error(ex);
		} finally {
			super.getPanel().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

	}

	/**
	 * @param result where to get the file
	 */
	private void setResultFromFilePath(AenReportFile result) {
		// The path is stored before the existence check, so a missing file still becomes
		// resultFile and the user only gets an information dialog.
		this.resultFile = new File(result.getFilePath());
		if (!this.resultFile.exists()) {
			JOptionPane.showMessageDialog(getPanel(), "Le fichier " + result.getFilePath() + " n'existe pas", "Erreur", JOptionPane.ERROR_MESSAGE);
			return;
		}

	}

	/**
	 * The message has one line per perimeter, built from its label; an empty list yields only the
	 * opening sentence.
	 */
	private String buildErrorMsgHaventReferenceCountingPoint(List<Perimeter> haventRefCountingPoint) {
		StringBuilder errorMsg = new StringBuilder();
		errorMsg.append("Une erreur s'est produite.");
		Iterator<Perimeter> it = haventRefCountingPoint.iterator();
		while (it.hasNext()) {
			Perimeter entry = it.next();
			errorMsg.append("\n -> Le périmètre ");
			errorMsg.append(entry.getPerimeterLabel());
			errorMsg.append(" ne possède pas de point de comptage de référence ");

		}
		return errorMsg.toString();

	}

	/**
	 * Returns the perimeters that have no reference counting point, in the order given; an empty
	 * result means every perimeter passed.
	 */
	private List<Perimeter> haveReferenceCountingPoint(List<Perimeter> perimeters) {

		List<Perimeter> haventRefCountingPoint = new ArrayList<>();
		for (Perimeter perimeter : perimeters) {
			if (retrieveReferenceCountingPoints(perimeter.getPerimeterId()).size() == 0) {
				haventRefCountingPoint.add(perimeter);
			}
		}
		return haventRefCountingPoint;

	}

	/**
	 * Any exception from the facade is read as an empty list, so that perimeter is reported as
	 * lacking a reference counting point.
	 */
	private List<ReferenceCountingPoint> retrieveReferenceCountingPoints(String perimeterId) {
		try {
			return this.countingPointFacade.getReferenceCountingPoints(perimeterId);
		} catch (Exception e) {
			return new ArrayList<ReferenceCountingPoint>();
		}
	}

	private List<Perimeter> retrievePerimetersList() {

		List<Perimeter> list = this.reportingFacade.retrievePerimeters();

		return list;
	}

	private List<Usage> retrieveUsagesList() {
		List<Usage> list = this.reportingFacade.retrieveUsages();

		return list;
	}

	/**
	 * Parses a date in the dd/MM/yyyy form. For example "15/03/2020" gives 15 March 2020; for
	 * monthly and yearly periods the value is aligned to the start of the period. An
	 * unparsable string is logged and gives null, which is passed on into the report parameters.
	 */
	private Date standardizeDate(String date, StorageInterval period) {
		// A new formatter is created on each call, so no parser state is shared between calls.
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

		// Example: "15/03/2020" gives 1 March 2020 for MONTH and 1 January 2020 for YEAR; any
		// other period returns 15 March 2020 unchanged.
		if (period == StorageInterval.MONTH || period == StorageInterval.YEAR) {
			Calendar cal = Calendar.getInstance();

			try {
				cal.setTime(formatter.parse(date));
			} catch (ParseException ex) {
				logger.error("Unable to getDate from form");
				return null;
			}
			// The day is reset first and the month after it, so YEAR lands on the first of
			// January.
			cal.set(Calendar.DAY_OF_MONTH, 1);

			if (period == StorageInterval.YEAR) {
				cal.set(Calendar.MONTH, Calendar.JANUARY);
			}
			return cal.getTime();
		}
		Date dateToReturn = null;
		try {
			dateToReturn = formatter.parse(date);
		} catch (ParseException ex) {
			logger.error("Unable to parse date " + date);
		}
		return dateToReturn;
	}

	/**
	 * Used by the CSV path to build its own summary text.
	 */
	public ReportsSummaryManager getSummaryLabelManager() {
		return summaryLabelManager;
	}

	/**
	 * @param requesterParamsSelectionPanel the requesterParamsSelectionPanel to
	 * set
	 */
	public void setRequesterParamsSelectionPanel(RequesterParamsSelectionPanel requesterParamsSelectionPanel) {
		this.requesterParamsSelectionPanel = requesterParamsSelectionPanel;
	}

	/**
	 * @return the requesterParamsSelectionPanel
	 */
	@Override
	public RequesterParamsSelectionPanel getRequesterParamsSelectionPanel() {
		return requesterParamsSelectionPanel;
	}

	/**
	 * @return the selectedDisplayUnit
	 */
	@Override
	public DisplayUnit getSelectedDisplayUnit() {
		return selectedDisplayUnit;
	}

	/**
	 * @param retrieveSelectedUnit the selectedDisplayUnit to set
	 */
	public void setSelectedDisplayUnit(DisplayUnit retrieveSelectedUnit) {
		// The new value is read only at the next preview or export, so changing it does not redo a
		// report already shown.
		this.selectedDisplayUnit = retrieveSelectedUnit;
	}

	/**
	 * @param retrieveSelectedComparisonMode the selectedComparisonMode to set
	 */
	public void setSelectedComparisonMode(ComparisonModeObject retrieveSelectedComparisonMode) {
		this.selectedComparisonMode = retrieveSelectedComparisonMode;
	}

	/**
	 * @return the selectedComparisonMode
	 */
	@Override
	public ComparisonModeObject getSelectedComparisonMode() {
		return selectedComparisonMode;
	}

	/**
	 * @param retrieveSelectedUnit the selectedCrossCheckUnit to set
	 */
	public void setSelectedCrossCheckUnit(CrossCheckUnit retrieveSelectedUnit) {
		// Like the display unit, it is read only when the next report parameters are built.
		this.selectedCrossCheckUnit = retrieveSelectedUnit;
	}

	@Override
	public Component getJrViewer() {
		return jRViewer;
	}

	@Override
	public void setJrViewer(final Component jRViewer) {
		// Holds the viewer component so that a later preview can reach the one currently shown.
		this.jRViewer = jRViewer;
	}

	/**
	 * @return the resultFile
	 */
	@Override
	public File getResultFile() {
		// Returns null until a preview has produced a report.
		return resultFile;
	}

	/**
	 * @return the selectedCrossCheckUnit
	 */
	@Override
	public CrossCheckUnit getSelectedCrossCheckUnit() {
		return selectedCrossCheckUnit;
	}

	@Override
	public Log getLogger() {
		return logger;
	}
}
