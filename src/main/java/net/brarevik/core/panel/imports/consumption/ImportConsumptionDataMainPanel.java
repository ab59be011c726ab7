package net.brarevik.core.panel.imports.consumption;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.border.TitledBorder;

import net.brarevik.core.commons.constants.GuiConstants;
import net.brarevik.core.commons.importerobject.ImportFile;
import net.brarevik.core.commons.importerobject.ImporterObject;
import net.brarevik.core.facades.consumption.CoreConsumptionFacade;
import net.brarevik.core.panel.AenPanel;
import net.brarevik.core.panel.ImportFileBuilder;
import net.brarevik.core.panel.TextPaneLogger;

import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.JXPanel;

/**
 * Panel where import of consumption can be triggered.
 *
 */
public class ImportConsumptionDataMainPanel implements AenPanel {

	private static final int MAIN_PANEL_HEIGHT = GuiConstants.PANEL_DIMENSIONS.height;
	private static final int MAIN_PANEL_WIDTH = GuiConstants.PANEL_DIMENSIONS.width;

	private JXPanel mainPanel;
	private JButton helpButton;
	private JFileChooser fc;
	private JButton importConsumptionDataButton;
	private final CoreConsumptionFacade consumptionFacade;
	private TextPaneLogger textPaneLogger;
	private boolean viewStackImportError;

	/**
	 * Constructor.
	 * @param importDataFacade import facade to manage import file
	 */
	public ImportConsumptionDataMainPanel(final CoreConsumptionFacade importDataFacade) {
		// Kept as the only facade; every consumption import goes through importConsumptionDatas.
		consumptionFacade = importDataFacade;
	}

	@Override
	public void init() {
		initPanel(MAIN_PANEL_WIDTH, MAIN_PANEL_HEIGHT, new GridBagLayout());
	}

	@Override
	public void start() {
		mainPanel.setVisible(true);
	}

	@Override
	public void stop() {
		mainPanel.setVisible(false);
	}

	@Override
	public void destroy() {
		
	}

	@Override
	public JPanel getPanel() {
		return mainPanel;
	}

	/**
	 * Initiates main panel.
	 * 
	 * @param minimumWidth main panel minimum width
	 * @param minimumHeight main panel minimum height
	 * @param layoutManager main panel layout manager
	 */
	private void initMainPanel(final int minimumWidth, final int minimumHeight,
			final LayoutManager layoutManager) {

		mainPanel = new JXPanel();
		mainPanel.setSize(minimumWidth, minimumHeight);
		mainPanel.setLayout(layoutManager);
		mainPanel.setBorder(new TitledBorder("Import de consommation(s)"));
	}

	/**
	 * Initiates this panel.
	 */
	private void initPanel(final int minimumWidth, final int minimumHeight,
			final LayoutManager layoutManager) {
		initMainPanel(minimumWidth, minimumHeight, layoutManager);

		fc = new JFileChooser();
		importConsumptionDataButton = new JXButton("Import de consommation(s)");
		// Null by default; subclasses may return a button, which is then placed in column 1 next
		// to the import button.
		helpButton = getHelpButton();

		// Création de la zone logging
		final JTextPane textPane = new JTextPane();
		textPane.setEditable(false);
		final JScrollPane paneScrollPane = new JScrollPane(textPane);
		paneScrollPane.setVerticalScrollBarPolicy(
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		paneScrollPane.setPreferredSize(new Dimension(250, 500));
		paneScrollPane.setMinimumSize(new Dimension(250, 100));
		textPaneLogger = new TextPaneLogger(textPane);

		final JPanel buttonPanel = new JPanel(new GridBagLayout());
		buttonPanel.add(importConsumptionDataButton,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
						GridBagConstraints.NONE, new Insets(5, 5, 10, 10),
						0, 0));

		if (helpButton != null) {
			buttonPanel.add(helpButton,
					new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
							GridBagConstraints.NONE, new Insets(5, 0, 10, 5),
							0, 0));
		}

		final ActionListener importButtonActionListener = new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				importButtonActionPerformed((JButton) e.getSource());
			}

		};
		importConsumptionDataButton.addActionListener(importButtonActionListener);

		mainPanel.add(paneScrollPane,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(10, 10, 10, 10), 0, 0));

		mainPanel.add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(2, 2, 2, 2), 0, 0));
	}

	/**
	 * Gets the help button for this panel. Should be overriden by subclasses if
	 * needed.
	 * 
	 * @return the current help button for this panel.
	 */
	protected JButton getHelpButton() {
		return null;
	}

	/**
	 * Action performed on import button.
	 * @param button Button pressed to launch import action
	 */
	private void importButtonActionPerformed(final JButton button) {
		final int returnVal = fc.showOpenDialog(mainPanel);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			setButtonsEnabled(false);
			textPaneLogger.clearGUI();
			// Deferred so the chooser has closed before the wait cursor is set and the worker
			// starts. The file is read from the shared chooser, which relies on the button staying
			// disabled.
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					if (mainPanel.getTopLevelAncestor() instanceof JFrame) {
						((JFrame) mainPanel.getTopLevelAncestor()).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					}
					final File file = fc.getSelectedFile();
					try {
						if (button.equals(importConsumptionDataButton)) {
							importConsumptionData(file);
						}
					} catch (IOException ex) {
						textPaneLogger.error("Unable to read import file " + file, ex);
					} catch (Exception ex) {
						textPaneLogger.error("Error during import file " + file, ex);
					}
				}
			});
		}
	}

	/**
	 * Log errors into the text pane; messages tagged [INFO] are logged as debug.
	 * @param errorrs Error list
	 */
	private void logErrors(final List<Error> errorrs) {
		for (Error error : errorrs) {
			if (viewStackImportError) {
				// A null message from an Error would throw NullPointerException here. "[INFO]"
				// marks informational entries: they are logged at debug level with every
				// occurrence of the tag removed.
				if (error.getMessage().contains("[INFO]")) {
					textPaneLogger.debug(error.getMessage().replace("[INFO]", ""), error);
				} else {
					textPaneLogger.error(error.getMessage(), error);
				}
			} else {
				if (error.getMessage().contains("[INFO]")) {
					textPaneLogger.debug(error.getMessage().replace("[INFO]", ""));
				} else {
					textPaneLogger.error(error.getMessage());
				}
			}
		}
	}

	/**
	 * Sets import buttons enabled or disabled
	 * @param enabled true to enable buttons, false otherwise
	 */
	private void setButtonsEnabled(final boolean enabled) {
		importConsumptionDataButton.setEnabled(enabled);
	}

	/**
	 * Process method for Swing worker.
	 * @param messages Messages from the swing worker
	 */
	private void commonSwingWorkerProcess(final List<Object> messages) {
		for (Object message : messages) {
			if (message instanceof List<?>) {
				logErrors((List<Error>) message);
			} else {
				textPaneLogger.info(message);
			}
		}
	}

	/**
	 * Import consumption data.
	 * @param file consumption import file to integrate
	 * @throws IOException while accessing input file
	 */
	private void importConsumptionData(final File file) throws IOException {
		SwingWorker<Integer, Object> swWorker = new SwingWorker<Integer, Object>() {

			@SuppressWarnings("unchecked")
			@Override
			protected Integer doInBackground() throws Exception {
				// Created before the try so the finally block can reach the temporary file even
				// when reading fails.
				ImporterObject importerObject = new ImporterObject();
				try {
					publish("Import de consommation(s) ...");
					publish("Lecture du fichier " + file + " ...");
					// Read import file
					importerObject.setDatas(readImportFile(file));
					// May be null for extensions other than xls or csv; the facade receives that
					// null unchanged.
					importerObject.setTypeImport(getTypeImport(file));

					// Import consumption data
					List<Error> errorrs = consumptionFacade.importConsumptionDatas(importerObject, false);

					// End import
					if (errorrs !=  null && errorrs.size() > 0) {
						publish(errorrs);
					} else {
						publish("Import réalisé avec succès.");
					}
					publish("Fin de l'import de consommation(s).");
					return 0;
				} catch (Exception ex) {
					// Logged directly from the background thread, and no line is published, so the
					// visible log ends without an end-of-import message.
					textPaneLogger.error("Error during Consumption datas import from file " + file, ex);
					return -1;
				} finally {
					// Runs on success and failure alike, so the temporary copy made while reading
					// is deleted even when the import throws; the boolean returned by delete() is
					// ignored.
					if (importerObject != null && importerObject.getDatas() != null) {
						// Assumes getDatas() returns the ImportFile set above; any other type
						// would throw ClassCastException inside finally.
						ImportFile importFile = (ImportFile) importerObject.getDatas();
						if (importFile != null && importFile.getTmpFile() != null) {
							importFile.getTmpFile().delete();
						}
					}
				}
			}

			@Override
			protected void process(final List<Object> messages) {
				commonSwingWorkerProcess(messages);
			}

			@Override
			protected void done() {
				doneImport();
			}
		};

		swWorker.execute();
	}

	/**
	 * Retrieves type import with extension file.
	 * @param file file to import.
	 * @return String type import
	 */
	private String getTypeImport(final File file) {
		// Splits the whole path, so a dot in a folder name counts; with no dot at all the last
		// piece is the full path. The match is case-sensitive: "a.XLS" gives null.
		String[] consumptionFileSplit = file.getAbsolutePath().split("\\.");
		if (consumptionFileSplit[consumptionFileSplit.length - 1].equals("xls")) {
			return "xls_file";
		} else if (consumptionFileSplit[consumptionFileSplit.length - 1].equals("csv")) {
			return "csv_file";
		}
		return null;
	}

	/**
	 * Re-enables import buttons and reset current cursor.
	 */
	private void doneImport() {
		setButtonsEnabled(true);
		if (mainPanel.getTopLevelAncestor() instanceof JFrame) {
			((JFrame)mainPanel.getTopLevelAncestor()).setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Read import file
	 *
	 * @param file to read
	 * @return ImportFile This import file with status
	 * @throws IOException the io exception
	 */
	private ImportFile readImportFile(final File file) throws IOException {
		return ImportFileBuilder.readImportFile(file);
	}
}
