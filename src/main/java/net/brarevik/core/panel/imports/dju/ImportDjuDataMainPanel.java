/*
 * Builds a Swing panel with a read-only log area and an import button. Pressing the button opens a
 * file chooser; an approved selection disables the button, clears the log and, on a later
 * event-dispatch turn, shows a wait cursor and starts a SwingWorker. The worker reads the file
 * into an ImportFile and passes it to the DJU facade as type "xls_file". It publishes progress
 * strings and any returned error list, which process routes to the logger, and done re-enables the
 * button and restores the cursor. init must run before start, stop or getPanel, because it creates
 * mainPanel and every other component those methods use.
 */
package net.brarevik.core.panel.imports.dju;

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
import net.brarevik.core.facades.dju.CoreDjuFacade;
import net.brarevik.core.panel.AenPanel;
import net.brarevik.core.panel.ImportFileBuilder;
import net.brarevik.core.panel.TextPaneLogger;

import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.JXPanel;

/**
 * Panel permettant d'ouvrir une popup de sélection de fichier permettant de
 * parcourir son système et d'envoyer le fichier sélectionné en base.
 * 
 */

public class ImportDjuDataMainPanel implements AenPanel {

    /** Hauteur du panel principal. */
    private static final int MAIN_PANEL_HEIGHT = GuiConstants.PANEL_DIMENSIONS.height;
    /** Largeur du panel principal. */
    private static final int MAIN_PANEL_WIDTH = GuiConstants.PANEL_DIMENSIONS.width;

    /** Panel principal. */
    private JXPanel mainPanel;
    /** Popup de sélection de fichier sur l'OS. */
    private JFileChooser fc;
    /** Bouton ouvrant la popup de sélection de fichier. */
    private JButton importDjuDataButton;
	/**
	 * Optional button supplied by getHelpButton; when it is null, nothing is laid out in its
	 * column.
	 */
	private JButton helpButton;
    /** Facade d'import de DJU. */
    private final CoreDjuFacade djuFacade;

    /**
     * Writes info and error lines into the read-only text pane; it is created in initPanel, so it
     * stays null until init runs.
     */
    private TextPaneLogger textPaneLogger;

    /**
     * Decides whether logErrors also passes each error's stack to the logger; it is false by
     * default and nothing in this class sets it.
     */
    private boolean viewStackImportError;

    /**
     * Constructeur.
     * @param coreDjuFacade
     */
    public ImportDjuDataMainPanel(final CoreDjuFacade coreDjuFacade) {
        // Kept for the import worker; no component is built until init is called.
        this.djuFacade = coreDjuFacade;
    }

    @Override
    public void init() {
        // The GridBagConstraints used in initPanel only take effect because the main panel gets a
        // GridBagLayout here.
        initPanel(ImportDjuDataMainPanel.MAIN_PANEL_WIDTH,
                ImportDjuDataMainPanel.MAIN_PANEL_HEIGHT, new GridBagLayout());
    }

    /**
     * Initialise le panel principal contenant les panels.
     * @param minimumWidth la largeur du panel
     * @param minimumHeight la hauteur du panel
     * @param layoutManager le layoutManager du panel
     */
    private void initMainPanel(final int minimumWidth,
            final int minimumHeight, final LayoutManager layoutManager) {

        mainPanel = new JXPanel();
        mainPanel.setSize(minimumWidth, minimumHeight);
        mainPanel.setLayout(layoutManager);
        mainPanel.setBorder(new TitledBorder("Import de DJU"));
    }

    /**
     * Initialisation du panel.
     * @param minimumWidth
     *            : la largeur du panel
     * @param minimumHeight
     *            : la hauteur du panel
     * @param layoutManager
     *            : le layoutManager du panel
     */
    private void initPanel(final int minimumWidth, final int minimumHeight,
            final LayoutManager layoutManager) {

        initMainPanel(minimumWidth, minimumHeight, layoutManager);

        // A single chooser is reused for every import, so each dialog opens in the directory where
        // the previous one was left.
        fc = new JFileChooser();
        importDjuDataButton = new JXButton("Import de DJU");
        helpButton = getHelpButton();

        JTextPane textPane = new JTextPane();
        textPane.setEditable(false);
        final JScrollPane paneScrollPane = new JScrollPane(textPane);
        paneScrollPane
                .setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        // The preferred height of 500 and minimum height of 100 let the layout shrink the log area
        // on small windows instead of hiding the buttons.
        paneScrollPane.setPreferredSize(new Dimension(250, 500));
        paneScrollPane.setMinimumSize(new Dimension(250, 100));

        textPaneLogger = new TextPaneLogger(textPane);

        JPanel buttonPanel = new JPanel(new GridBagLayout());

        // The import button sits in column 0 and an optional help button in column 1, to its
        // right.
        buttonPanel.add(importDjuDataButton,
                new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
                        GridBagConstraints.NONE,
                        new Insets(5, 5, 10, 10), 0, 0));
        
        // A help button is laid out only when a subclass overrides getHelpButton to return one.
        if (helpButton != null) {
	        buttonPanel.add(helpButton,
	                new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
	                        GridBagConstraints.NONE,
	                        new Insets(5, 0, 10, 5), 0, 0));
		}
        final ActionListener importButtonActionListener = new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // The clicked button is passed on so importButtonActionPerformed can choose which
                // import to run; only the DJU import button registers this listener.
                importButtonActionPerformed((JButton) e.getSource());
            }
        };

        importDjuDataButton.addActionListener(importButtonActionListener);

        // Log area is in row 0 with weights 1,1 and BOTH fill, so it takes all spare space; the
        // button row below has weighty 0 and keeps its natural height.
        mainPanel.add(paneScrollPane, new GridBagConstraints(0, 0, 1, 1, 1, 1,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
                        10, 10, 10, 10), 0, 0));
        mainPanel.add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1, 0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(2, 2, 2, 2), 0, 0));
    }

    /**
     * @return le bouton d'aide pour l'import, ou null
     */
    protected JButton getHelpButton() {
        // Hook for subclasses; returning null means the panel has no help button.
        return null;
    }

    /** Action de la pression sur un des boutons d'import. */
    private void importButtonActionPerformed(final JButton button) {

        // The dialog is modal; Cancel or a dialog error returns a value other than APPROVE_OPTION,
        // and nothing else happens.
        int returnVal = fc.showOpenDialog(mainPanel);

        if (returnVal == JFileChooser.APPROVE_OPTION) {

            // Disabling before the worker starts stops a second import from being launched until
            // doneImport re-enables the button.
            setButtonsEnabled(false);
            textPaneLogger.clearGUI();
            // Deferred to a later event so the disabled button and cleared log are applied first;
            // the wait cursor is set only when the top-level ancestor is a JFrame.
            SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					if (mainPanel.getTopLevelAncestor() instanceof JFrame) {
						((JFrame) mainPanel.getTopLevelAncestor())
								.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					}
					File file = fc.getSelectedFile();

					try {
						// importDjuData only creates and starts the worker, so these catches see
						// only failures raised while doing that; errors while reading or importing
						// are handled inside doInBackground.
						if (button.equals(importDjuDataButton)) {
							importDjuData(file);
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
     * Logs each error from the facade's list as a separate line.
     */
    private void logErrors(List<Error> errors) {
		for (Error error : errors) {
			if (viewStackImportError) {
				textPaneLogger.error(error.getMessage(), error);	
			} else {
				textPaneLogger.error(error.getMessage());
			}
		}
	}

    /**
     * @param enabled le status
     * 
     */
    private void setButtonsEnabled(final boolean enabled) {
        importDjuDataButton.setEnabled(enabled);
    }

    /**
     * Runs on the event-dispatch thread with a batch of published values; a List is taken as the
     * facade's error list, and anything else is passed to info.
     */
    private void commonSwingWorkerProcess(final List<Object> messages) {

        for (Object message : messages) {
            if (message instanceof List) {
				List<Error> errors = (List) message;
				logErrors(errors);
            } else {
				textPaneLogger.info(message);
			}
        }
    }

    /**
     * Envoie des DJU, contenus dans le fichier envoyé en
     * paramètre, en base.
     * @param file le File contenant les données
     * @throws IOException
     *             remontée
     */
    private void importDjuData(final File file) throws IOException {

        // Object is used as the publish type so that both progress strings and the error list can
        // go through process.
        SwingWorker<Integer, Object> swWorker = new SwingWorker<Integer, Object>() {

            @Override
            protected Integer doInBackground() throws Exception {
                ImporterObject importerObject = new ImporterObject();
                try {
                    // publish is called from the background thread; process later receives these
                    // values in order, possibly grouped into one batch.
                    publish("Import de DJU ...");
                    publish("Lecture du fichier " + file + " ...");

                    importerObject.setDatas(readImportFile(file));
                    importerObject.setTypeImport("xls_file");

                    // A null or empty list counts as success.
                    List<Error> errors = djuFacade.importDjuDatas(importerObject);

                    if(errors != null && errors.size() > 0) {
                    	publish(errors);
                    } else {
						publish("Import r\u00e9alis\u00e9 avec succ\u00e8s.");
					}

                    publish("Fin de l'import de DJU.");
                    return 0;
                } catch (Exception e) {
                    // On failure the error is logged directly from the worker thread, and the
                    // closing message is not published.
                    textPaneLogger.error("Error during Dju datas import from file "
                            + file, e);
                    return -1;
                } finally {
					// Runs after both success and failure, and deletes the temporary file held by
					// the ImportFile when one is set.
					if (importerObject != null && importerObject.getDatas() != null) {
						ImportFile importFile = (ImportFile) importerObject
								.getDatas();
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
                // done runs on the event-dispatch thread after doInBackground returns, including
                // the failure path.
                doneImport();
            }
        };

        swWorker.execute();
    }

    private void doneImport() {
        setButtonsEnabled(true);
		if (mainPanel.getTopLevelAncestor() instanceof JFrame) {
			((JFrame) mainPanel.getTopLevelAncestor())
					.setCursor(Cursor.getDefaultCursor());
		}
    }

    /**
     * @param file a file
     * @return a file
     * @throws IOException if an I/O error happens
     */
    private ImportFile readImportFile(final File file) throws IOException {
        // The ImportFile built here may hold a temporary file, which the worker deletes in its
        // finally block.
        return ImportFileBuilder.readImportFile(file);
    }

    @Override
    public void start() {
        // start and stop only toggle visibility and need init to have created mainPanel.
        mainPanel.setVisible(true);
    }

    @Override
    public void stop() {
        mainPanel.setVisible(false);
    }

    @Override
    public void destroy() {
        // NOT USED
    }

    @Override
    public JPanel getPanel() {
        return mainPanel;
    }
}
