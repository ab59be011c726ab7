/*
 * Builds a Swing panel that imports invoice data from a file the user picks, and shows progress
 * and errors in a read-only text pane. init must run before start, stop or getPanel, because it
 * creates mainPanel. A click on the import button opens a file chooser. If a file is approved, the
 * button is disabled, the log is cleared and a wait cursor is set, and then importInvoiceData
 * starts a SwingWorker. The worker reads the file, hands it to the facade and publishes strings or
 * error lists, which process routes to the text pane logger; done restores the button and the
 * cursor.
 */
package net.brarevik.invoice.panel;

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
import java.util.ArrayList;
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
import net.brarevik.core.panel.AenPanel;
import net.brarevik.core.panel.ImportFileBuilder;
import net.brarevik.core.panel.TextPaneLogger;
import net.brarevik.invoice.facades.InvoiceFacade;

import org.apache.commons.logging.Log;
import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.JXPanel;

public class ImportInvoiceDataMainPanel implements AenPanel {

  private static final int MAIN_PANEL_HEIGHT = GuiConstants.PANEL_DIMENSIONS.height;
  private static final int MAIN_PANEL_WIDTH = GuiConstants.PANEL_DIMENSIONS.width;
  /**
   * Both final fields come from the constructor. Subclasses can reach them, so overrides of
   * importInvoiceData can use the same facade and log.
   */
  protected final Log logger;
  protected final InvoiceFacade importDataFacade;
  protected TextPaneLogger textPaneLogger;
  private JXPanel mainPanel;
  private JFileChooser fc;
  private JButton importInvoiceDataButton;
  private JButton helpButton;
  /**
   * When true, logErrors passes each Error to the logger so its stack is shown. It defaults to
   * false.
   */
  private boolean viewStackImportError;


  /**
   * Instantiates a new import invoice data panel.
   *
   * @param importDataFacade the import data facade
   * @param logger the logger
   */
  public ImportInvoiceDataMainPanel(final InvoiceFacade importDataFacade, final Log logger) {
    this.importDataFacade = importDataFacade;
    this.logger = logger;
  }


  @Override
  public void init() {
    // initialise le panel pour l'affichage.
    initPanel(MAIN_PANEL_WIDTH, MAIN_PANEL_HEIGHT, new GridBagLayout());
  }


  private void initMainPanel(final int minimumWidth, final int minimumHeight, final LayoutManager layoutManager) {
    // main panel
    mainPanel = new JXPanel();
    mainPanel.setSize(minimumWidth, minimumHeight);
    mainPanel.setLayout(layoutManager);
    mainPanel.setBorder(new TitledBorder("Import de facture(s)"));
  }

  private void initPanel(final int minimumWidth, final int minimumHeight, final LayoutManager layoutManager) {

    // Must come first, since every later add targets mainPanel.
    initMainPanel(minimumWidth, minimumHeight, layoutManager);

    fc = new JFileChooser();

    // buttons
    importInvoiceDataButton = new JXButton("Import de facture(s)");
    helpButton = getHelpButton();

    // Panel des logs
    final JTextPane textPane = new JTextPane();
    textPane.setEditable(false);
    final JScrollPane paneScrollPane = new JScrollPane(textPane);
    paneScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    paneScrollPane.setPreferredSize(new Dimension(250, 500));
    paneScrollPane.setMinimumSize(new Dimension(250, 100));
    // Wraps the text pane so the worker's published messages are written into it.
    textPaneLogger = new TextPaneLogger(textPane);
    // puis le bouton
    final JPanel buttonPanel = new JPanel(new GridBagLayout());
    // The import button sits in column 0, and an optional help button goes to its right in column
    // 1.
    buttonPanel.add(importInvoiceDataButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
        GridBagConstraints.NONE, new Insets(5, 5, 10, 10), 0, 0));
    if (helpButton != null) {
      buttonPanel.add(helpButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
          GridBagConstraints.NONE, new Insets(5, 0, 10, 5), 0, 0));
    }
    // action sur import
    final ActionListener importButtonActionListener = new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent e) {
        // Passes the source so the handler can check which button fired.
        importButtonActionPerformed((JButton) e.getSource());
      }
    };
    importInvoiceDataButton.addActionListener(importButtonActionListener);
    // positionnement des elements
    mainPanel.add(paneScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
    // The scroll pane in row 0 has weights 1.0, so it takes all spare space. The button row below
    // has weighty 0 and keeps its natural height.
    mainPanel.add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
        GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
  }

  /**
   * Subclass hook; the default null leaves out the help button.
   */
  protected JButton getHelpButton() {
    return null;
  }

  private void importButtonActionPerformed(final JButton button) {
    // Fenetre modale de file chooser
    final int returnVal = fc.showOpenDialog(mainPanel);
    // Cancel or a dialog error ends the handler, and the button stays enabled.
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      // Stays disabled until doneImport re-enables it, which blocks a second import while one
      // runs.
      setButtonsEnabled(false);
      textPaneLogger.clearGUI();
      // Queued on the event thread, so the wait cursor and the worker start after the current
      // click handling finishes.
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          if (mainPanel.getTopLevelAncestor() instanceof JFrame) {
            ((JFrame) mainPanel.getTopLevelAncestor()).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
          }
          final File file = fc.getSelectedFile();
          try {

            // Only the import button leads to an import here.
            if (button.equals(importInvoiceDataButton)) {
              importInvoiceData(file);
            }

          } catch (final IOException ex) {
            textPaneLogger.error("Unable to read import file " + file, ex);

          } catch (final Exception ex) {
            textPaneLogger.error("Error during import file " + file, ex);
          }
        }
      });
    }
  }

  /**
   * Log errors return by importDataFacade.
   *
   * @param errors the errors
   */
  private void logErrors(final List<Error> errors) {
    // A message containing "[INFO]" is logged at debug level with the marker removed, for example
    // "[INFO] ligne ignorée" becomes " ligne ignorée". Any other message is logged as an error.
    for (final Error error : errors) {
      if (viewStackImportError) {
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


  private void setButtonsEnabled(final boolean enabled) {
    importInvoiceDataButton.setEnabled(enabled);
  }

  /**
   * Common swing worker process.
   *
   * @param messages the messages
   */
  @SuppressWarnings("unchecked")
  protected void commonSwingWorkerProcess(final List<Object> messages) {
    // The worker publishes either strings or one List of Errors. Lists go to logErrors under an
    // unchecked cast, and everything else is logged as info.
    for (final Object message : messages) {
      if (message instanceof List) {
        logErrors((List<Error>) message);
      } else {
        textPaneLogger.info(message);
      }
    }
  }


  /**
    * Import invoice data.
    *
    * @param file the file
    *
    * @throws IOException Signals that an I/O exception has occurred.
    */
   protected void importInvoiceData(final File file) throws IOException {
     // The Integer result is 0 on success and -1 on failure; done does not read it.
     final SwingWorker<Integer, Object> swWorker = new SwingWorker<Integer, Object>() {
       @Override
       protected Integer doInBackground() throws Exception {
         // Created before the try so the finally block can reach its data.
         ImporterObject importerObject = new ImporterObject();
         try {
           publish("Import de facture(s) ...");
           publish("Lecture du fichier " + file + " ...");
           // readImportFile may throw IOException, which the catch below turns into an error log
           // and a result of -1.
           importerObject.setDatas(readImportFile(file));
           importerObject.setTypeImport("xls_file");

           final List<Error> errors = new ArrayList<Error>();
           errors.addAll(importDataFacade.importInvoiceDatas(importerObject));
           logger.error("importInvoiceData - errors=" + errors);
           if (errors != null && errors.size() > 0) {
             // The whole list is published as a single chunk, so commonSwingWorkerProcess sends it
             // to logErrors as a unit.
             publish(errors);
           } else {
             publish("Import réalisé avec succès.");
           }
           publish("Fin de l'import de facture(s).");
           return 0;
         } catch (final Exception ex) {
           // Runs on the background thread, not the event thread.
           textPaneLogger.error("Error during Invoice datas import from file " + file, ex);
           return -1;
         } finally {
           // Deletes the temporary file on success and on failure alike, whenever reading got far
           // enough to set the data. The cast assumes getDatas holds an ImportFile.
           if (importerObject != null && importerObject.getDatas() != null) {
        	   ImportFile importFile = (ImportFile) importerObject.getDatas();
        	   if (importFile != null && importFile.getTmpFile() != null) {
        		   importFile.getTmpFile().delete();
        	   }
           }
         }
       }

       @Override
       protected void process(final List<Object> messages) {
         // Runs on the event thread with batches of the messages published since the last call.
         commonSwingWorkerProcess(messages);
       }

       @Override
       protected void done() {
         // Called on the event thread once doInBackground returns or throws, so the button and
         // cursor are restored either way.
         doneImport();
       }
     };

     swWorker.execute();
   }

  /**
   * Done import.
   */
  protected void doneImport() {
    // Undoes the setButtonsEnabled(false) and wait cursor set when the file was approved.
    setButtonsEnabled(true);
    if (mainPanel.getTopLevelAncestor() instanceof JFrame) {
      ((JFrame) mainPanel.getTopLevelAncestor()).setCursor(Cursor.getDefaultCursor());
    }
  }

  /**
   * Read import file.
   *
   * @param file the file
   *
   * @return the import file
   *
   * @throws IOException the iO exception
   */
  protected ImportFile readImportFile(final File file) throws IOException {
    // Overridable so subclasses can change how the file is read.
    return ImportFileBuilder.readImportFile(file);
  }

  @Override
  public void start() {
    // Only toggles visibility; init must have created mainPanel first.
    mainPanel.setVisible(true);
  }

  @Override
  public void stop() {
    mainPanel.setVisible(false);
  }

  @Override
  public void destroy() {
    // nothing
  }

  @Override
  public JPanel getPanel() {
    // Returns null if init has not run.
    return mainPanel;
  }

}
