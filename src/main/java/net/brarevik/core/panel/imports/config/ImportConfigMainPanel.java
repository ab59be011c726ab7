/*
 * Builds a Swing panel with a read-only log pane and two buttons that import a spreadsheet file
 * through a facade, one for counting points and one for perimeters. Callers run init before start,
 * stop or getPanel, because mainPanel is only created there. A button press opens the shared file
 * chooser. On approval it disables both buttons, clears the logger and queues a task on the event
 * thread that sets the wait cursor and picks an import by source button. Each import runs in a
 * SwingWorker that reads the file and calls a facade in the background. The worker's process sends
 * published lists to logErrors and other messages to the logger, and done restores buttons and
 * cursor through doneImport.
 */
package net.brarevik.core.panel.imports.config;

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
import net.brarevik.core.commons.importerobject.ImporterObject;
import net.brarevik.core.facades.countingpoint.CoreCountingPointFacade;
import net.brarevik.core.facades.perimeter.CorePerimeterFacade;
import net.brarevik.core.panel.AenPanel;
import net.brarevik.core.panel.ImportFileBuilder;
import net.brarevik.core.panel.TextPaneLogger;

import org.jdesktop.swingx.JXPanel;

/**
 * Panel where import of counting point & perimeters config can be triggered.
 *
 */
public class ImportConfigMainPanel implements AenPanel {
	
	/**
	 * Size passed to initMainPanel, taken from the shared panel dimensions in GuiConstants.
	 */
	private static final int MAIN_PANEL_HEIGHT = GuiConstants.PANEL_DIMENSIONS.height;
	private static final int MAIN_PANEL_WIDTH = GuiConstants.PANEL_DIMENSIONS.width;
	
	/**
	 * Stays null until init runs, so start, stop and getPanel depend on init having been called.
	 */
	private JXPanel mainPanel;
	/**
	 * A single chooser is reused for both buttons; the queued task reads getSelectedFile after the
	 * dialog has closed, so it sees the file just approved.
	 */
	private JFileChooser fc;
    private JButton importCountingPointButton;
    private JButton importPerimetersButton;
    /**
     * Written to from the event thread, in process, and from the worker thread, in the catch
     * blocks of doInBackground.
     */
    private TextPaneLogger textPaneLogger;
    private final CorePerimeterFacade corePerimeterFacade;
    private final CoreCountingPointFacade coreCountingPointFacade;
    /**
     * Defaults to false; logErrors reads it when each error is logged, so a change during an
     * import affects the errors logged after it.
     */
    private boolean viewStackImportError;

    /**
     * Constructor.
     * @param corePerimeterFacade Perimeter facade to manage perimeter entities
     * @param coreCountingPointFacade counting point facade to manage counting point entities
     */
	public ImportConfigMainPanel(final CorePerimeterFacade corePerimeterFacade,
			final CoreCountingPointFacade coreCountingPointFacade) {
		this.corePerimeterFacade = corePerimeterFacade;
		this.coreCountingPointFacade = coreCountingPointFacade;
	}
	
	/**
	 * Sets whether we should log the stack while error.
	 * @param viewStackImportError true to log stack, false otherwise
	 */
	public void setViewStackImportError(final boolean viewStackImportError) {
		this.viewStackImportError = viewStackImportError;
	}

	/**
	 * Nothing is released here; the components stay attached to mainPanel.
	 */
	@Override
	public void destroy() {
	}

	@Override
	public JPanel getPanel() {
		return mainPanel;
	}

	@Override
	public void init() {
		initPanel();
	}

	@Override
	public void start() {
		// Visibility is the only state start and stop change; the facades and the logger are
		// untouched.
		mainPanel.setVisible(true);
	}

	@Override
	public void stop() {
		mainPanel.setVisible(false);
	}
	
	/**
	 * Initiates this panel.
	 */
	private void initPanel() {
		// Must come first, because every later step adds components to the mainPanel it creates.
		initMainPanel(MAIN_PANEL_WIDTH, MAIN_PANEL_HEIGHT, new GridBagLayout());
		
		fc = new JFileChooser();
        importCountingPointButton = new JButton("Import des points de comptage");
        importPerimetersButton = new JButton("Import des entités immobilières");

        // Création de la zone logging
        final JTextPane textPane = new JTextPane();
        textPane.setEditable(false);
        final JScrollPane paneScrollPane = new JScrollPane(textPane);
        paneScrollPane.setVerticalScrollBarPolicy(
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		// With weights 1.0 and fill BOTH, set when it is added to mainPanel, the log pane takes
		// all spare space, and it never shrinks below 250 by 100.
		paneScrollPane.setPreferredSize(new Dimension(250, 500));
        paneScrollPane.setMinimumSize(new Dimension(250, 100));	
        textPaneLogger = new TextPaneLogger(textPane);
        
        final JPanel buttonPanel = new JPanel(new GridBagLayout());
		buttonPanel.add(importCountingPointButton,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
						GridBagConstraints.NONE, new Insets(5, 5, 10, 10),
						0, 0));
        
		buttonPanel.add(importPerimetersButton,
				new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(5, 10, 10, 5),
						0, 0));

        // One listener serves both buttons; the cast relies on it being registered only on
        // JButtons, and the handler tells them apart by the source.
        final ActionListener importButtonActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				importButtonActionPerformed((JButton) e.getSource());
        	}
        };
        importCountingPointButton.addActionListener(importButtonActionListener);
        importPerimetersButton.addActionListener(importButtonActionListener);

		mainPanel.add(paneScrollPane,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(10, 10, 10, 10), 0, 0));
		
		mainPanel.add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(2, 2, 2, 2), 0, 0));
	}
	
	/**
	 * Action performed on import button.
	 * @param button Button pressed to launch import action
	 */
	private void importButtonActionPerformed(final JButton button) {
		 // The dialog is modal, so this blocks until the user closes it; on cancel or error
		 // nothing else happens and the buttons stay enabled.
		 final int returnVal = fc.showOpenDialog(mainPanel);
		 if (returnVal == JFileChooser.APPROVE_OPTION) {
			 // Disabling before the queued task runs stops a second import from starting; only
			 // doneImport, from a worker's done, re-enables them.
			 setButtonsEnabled(false);
			 textPaneLogger.clearGUI();
			 // Defers the work until the current action event has finished, still on the event
			 // thread, so the disabled buttons and cleared log come first.
			 SwingUtilities.invokeLater(new Runnable() {
	                @Override
	                public void run() {
	        			if (mainPanel.getTopLevelAncestor() instanceof JFrame) {
	        				((JFrame) mainPanel.getTopLevelAncestor()).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	        			}
	        			final File file = fc.getSelectedFile();
	    				try {
	    					// Compares the pressed button with the two fields to choose the
	    					// import; each import method only creates and starts a worker and
	    					// returns at once.
	    					if (button.equals(importCountingPointButton)) {
	    						importCountingPoint(file);
	    					} else if (button.equals(importPerimetersButton)) {
	    						importPerimeters(file);
	    					}
	    				} catch (IOException ex) {
	    					textPaneLogger.error("Unable to read import file " + file, ex);
	    				} catch (Exception ex) {
	    					textPaneLogger.error("Error during import", ex);
	    				}
	                }
	            });
        }
	}
	
	/**
	 * Import counting point file.
	 * @param file File to import
	 * @throws IOException while accessing input file
	 */
	private void importCountingPoint(final File file) throws IOException {
		
		// The result is 0 on success and -1 on failure, though done does not read it; the
		// published type is Object so status strings and the error list can share one channel.
		SwingWorker<Integer, Object> swWorker = new SwingWorker<Integer, Object>() {
            
            @SuppressWarnings("unchecked")
			protected Integer doInBackground() throws Exception {
				try {
					// publish hands values to process on the event thread, possibly batched
					// several per call, in the order they were published.
					publish("Lecture du fichier " + file + " ...");
					// Read import file
					ImporterObject importerObject = new ImporterObject();
					// The import type is set to "xls_file" whatever the file's extension.
					importerObject.setDatas(ImportFileBuilder.readImportFile(file));
					importerObject.setTypeImport("xls_file");
					publish("Fin de lecture du fichier " + file + " ...");

					// Import counting point data from given file to database
					List<Error> errorrs = coreCountingPointFacade.importCountingPoint(importerObject);

					// The whole list is published as a single element, so process sees it as a
					// List and sends it to logErrors rather than info.
					publish(errorrs);
					publish("Fin de l'import de la configuration des points de comptage.");
					return 0;
				} catch (Exception ex) {
					// On failure a status line is published for the log, and the exception is
					// logged directly from this background thread.
					publish("Erreur d'import du fichier");
					textPaneLogger.error("Error during counting points config import from file " + file, ex);
					return -1;
				}
            }
            
            // Runs on the event thread with the values published since the last call.
            protected void process(List<Object> messages) {
            	for (Object message: messages) {
            		if (message instanceof List<?>) {
            			// Unchecked cast: it assumes every published List holds Error elements,
            			// which logErrors needs while it iterates.
            			logErrors((List<Error>)message);
            		} else {
            			textPaneLogger.info(message);
            		}
            	}
            }

            // Called on the event thread once doInBackground finishes, whether it returned 0,
            // returned -1 or threw.
            protected void done() {
            	doneImport();
            }
        };

        swWorker.execute();	            	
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
	 * Import perimeter data.
	 * @param file perimeter file to import
	 * @throws IOException while accessing input file
	 */
	private void importPerimeters(final File file) throws IOException {

		// Same flow as importCountingPoint, but through the perimeter facade; on failure it
		// publishes no status line and only logs the exception.
		SwingWorker<Integer, Object> swWorker = new SwingWorker<Integer, Object>() {
            
            @SuppressWarnings("unchecked")
			protected Integer doInBackground() throws Exception {

            	try {
    				publish("Import de la configuration des entités immobilières ...");
    				publish("Lecture du fichier " + file + " ...");
    				// Read import file
    				ImporterObject importerObject = new ImporterObject();
    				importerObject.setDatas(ImportFileBuilder.readImportFile(file));
    				importerObject.setTypeImport("xls_file");
    			
    				// Import perimeters data
    				List<Error> errors = corePerimeterFacade.importPerimeters(importerObject);

    				// Fin import
    				publish(errors);
    				publish("Fin de l'import de la configuration des entités immobilières.");
    				return 0;
            	} catch (Exception ex) {
					textPaneLogger.error("Error during perimeters config import from file " + file, ex);
					return -1;
				}
            }
            
            // Shares the routing of importCountingPoint: lists go to logErrors, anything else to
            // info.
            protected void process(List<Object> messages) {
            	for (Object message: messages) {
            		if (message instanceof List<?>) {
            			logErrors((List<Error>)message);
            		} else {
            			textPaneLogger.info(message);
            		}
            	}
            }

            // Re-enables both buttons even if the perimeter import failed.
            protected void done() {
            	doneImport();
            }
        };

        swWorker.execute();	            	
	}

	/**
	 * Import tariffs data
	 * @param file tariffs file to import
	 * @throws IOException while accessing input file
	 */
	@SuppressWarnings("unused")
	private void importTariffs(final File file) throws IOException {

		SwingWorker<Integer, Object> swWorker = new SwingWorker<Integer, Object>() {
            
            @SuppressWarnings("unchecked")
			protected Integer doInBackground() throws Exception {

            	try {
    				publish("Import de la configuration des tarifs ...");
    				publish("Lecture du fichier " + file + " ...");
    				// Read import file
    				ImporterObject importerObject = new ImporterObject();
    				importerObject.setDatas(ImportFileBuilder.readImportFile(file));
    				importerObject.setTypeImport("xls_file");
    			
    				// Goes through the perimeters import
    				List<Error> errors = corePerimeterFacade.importPerimeters(importerObject);

    				// Fin import
    				publish(errors);
    				publish("Fin de l'import de la configuration des entités immobilières.");
    				return 0;
            	} catch (Exception ex) {
					textPaneLogger.error("Error during perimeters config import from file " + file, ex);
					return -1;
				}
            }
            
            protected void process(List<Object> messages) {
            	for (Object message: messages) {
            		if (message instanceof List<?>) {
            			logErrors((List<Error>)message);
            		} else {
            			textPaneLogger.info(message);
            		}
            	}
            }

            protected void done() {
            	doneImport();
            }
        };

        swWorker.execute();	            	
	}
	
	/**
	 * Initiates main panel.
	 * 
	 * @param width
	 *            main panel width
	 * @param height
	 *            main panel height
	 * @param layoutManager
	 *            main panel layout manager
	 */
	private void initMainPanel(final int width, final int height,
			final LayoutManager layoutManager) {

		// Replaced on each call, so initMainPanel is meant to run once, from initPanel.
		mainPanel = new JXPanel();
		// setSize, not setMinimumSize: under a parent layout manager this size can be overridden.
		mainPanel.setSize(width, height);
		mainPanel.setLayout(layoutManager);
		// The titled border frames both the log pane and the button row.
		mainPanel.setBorder(new TitledBorder("Import de la configuration"));
	}

	/**
	 * Log errors into the text pane.
	 * @param errorrs Error list
	 */
	private void logErrors(final List<Error> errorrs) {
		// An empty list logs nothing; a null list throws NullPointerException.
		for (Error error : errorrs) {
			// When set, the Error itself goes to the logger with its message; otherwise only the
			// message text is passed.
			if (viewStackImportError) {
				textPaneLogger.error(error.getMessage(), error);
			} else {
				textPaneLogger.error(error.getMessage());
			}
		}
	}
	
	/**
	 * Sets import buttons enabled or disabled
	 * @param enabled true to enable buttons, false otherwise
	 */
	private void setButtonsEnabled(final boolean enabled) {
		// Both buttons change together, which keeps a single import running at a time.
		importCountingPointButton.setEnabled(enabled);
		importPerimetersButton.setEnabled(enabled);
	}
}
