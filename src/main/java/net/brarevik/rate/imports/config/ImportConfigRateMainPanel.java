package net.brarevik.rate.imports.config;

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
import net.brarevik.core.panel.AenPanel;
import net.brarevik.core.panel.ImportFileBuilder;
import net.brarevik.core.panel.TextPaneLogger;
import net.brarevik.rate.facades.RateFacade;

import org.jdesktop.swingx.JXPanel;

/**
 * Le panel de configuration de import de la configuration tarifs dans le logiciel <b>AenErGuI</b>.
 * Ce panneau permet de lancer la lecture et l'importe des tarifs 
 * utilisées par le logiciels a partir d'un fichier générique. 
 * Un bouton est disponible 
 *         <ul>
 *          <li>bouton : permets de importer une liste des tarifs</li>
 *         </ul>
 * L'affichage est compose d'un panneau ou les messages d'erreurs
 * non bloquantes (c'est à dire qui n'empeche pas la lecture correct de l'ensemble du fichier)
 * sont visibles.
 *
 */
public class ImportConfigRateMainPanel implements AenPanel {

    private static final int MAIN_PANEL_HEIGHT = GuiConstants.PANEL_DIMENSIONS.height;
    private static final int MAIN_PANEL_WIDTH = GuiConstants.PANEL_DIMENSIONS.width;
    private JXPanel mainPanel;
    private JFileChooser fc;
    /**
     * Bouton de import des tarifs.
     */
    private JButton importTariffsButton;
    private TextPaneLogger textPaneLogger;
    private final RateFacade rateFacade;
    private boolean viewStackImportError;

    public ImportConfigRateMainPanel(RateFacade rateFacade) {
        this.rateFacade = rateFacade;
    }

    public void setViewStackImportError(boolean viewStackImportError) {
        this.viewStackImportError = viewStackImportError;
    }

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
        // init must have run first, otherwise mainPanel is null.
        mainPanel.setVisible(true);
    }

    @Override
    public void stop() {
        mainPanel.setVisible(false);
    }

    /**
     * Initialisation du panneau.
     */
    private void initPanel() {
        // panel principal
        initMainPanel(MAIN_PANEL_WIDTH, MAIN_PANEL_HEIGHT, new GridBagLayout());
        // createComponents
        // creation du file chooser
        fc = new JFileChooser();
        // bouton importTariffs
        importTariffsButton = new JButton("Import des tarifs");
        // une zone pour les messages
        JTextPane textPane = new JTextPane();
        textPane.setEditable(false);
        // having it fill the viewport and show a scroll bar    
        JScrollPane paneScrollPane = new JScrollPane(textPane);
        paneScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        paneScrollPane.setPreferredSize(new Dimension(250, 500));
        paneScrollPane.setMinimumSize(new Dimension(250, 100));
        textPaneLogger = new TextPaneLogger(textPane);
        // initForm
        // PANEL CONTAINING IMPORT BUTTON
        JPanel buttonPanel = new JPanel(new GridBagLayout());
        buttonPanel.add(importTariffsButton, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(5, 5, 10, 10), 0, 0));
        // initComponents
        ActionListener importButtonActionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                importButtonActionPerformed((JButton) e.getSource());
            }
        };
        // bouton d'import de fichier
        importTariffsButton.addActionListener(importButtonActionListener);
        // add to mainPanel 
        // zone des messages
        mainPanel.add(paneScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(10, 10, 10, 10), 0, 0));
        // bouton pour import du fichier
        mainPanel.add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(2, 2, 2, 2), 0, 0));
    }

    /**
     * <b>Controle</b>.
     * Action effectue lorsque l'on appuie sur l'un des boutons pour l'import des elements.
     * On lance l'import a proprement parler. 
     * @param button le bouton appuye
     */
    private void importButtonActionPerformed(final JButton button) {
        //Handle open button action.
        int returnVal = fc.showOpenDialog(mainPanel);
        // Cancel or a dialog error leaves the buttons and the log untouched, so nothing needs
        // restoring.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            // prepareImport :
            // disable the import button(s) and empties text logger
            setButtonsEnabled(false);
            textPaneLogger.clearGUI();
            // lancement methode d'import
            // le fichier de import est specifie. 
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (mainPanel.getTopLevelAncestor() instanceof JFrame) {
                        ((JFrame) mainPanel.getTopLevelAncestor()).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    }
                    final File file = fc.getSelectedFile();
                    try {
                        // import de la configuration en fonction du bouton selectionne
                        if (button.equals(importTariffsButton)) {
                            importTariffs(file);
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
     * Process to execute when the import is over.
     */
    private void doneImport() {
        setButtonsEnabled(true);
        if (mainPanel.getTopLevelAncestor() instanceof JFrame) {
            ((JFrame) mainPanel.getTopLevelAncestor()).setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Importe les tarifs a partir du fichier dans un traitement en arriere-plan.
     *
     * @param file le fichier de import des tarifs.
     * @throws IOException probleme concernant le fichier d'input.
     */
    private void importTariffs(final File file) throws IOException {
        // The file is read and imported off the event thread; the result is 0 on success and -1 on
        // failure, and is never read.
        SwingWorker<Integer, Object> swWorker = new SwingWorker<Integer, Object>() {
            @Override
            protected Integer doInBackground() throws Exception {
                try {
                    publish("Import de la configuration des tarifs ...");

                    publish("Lecture du fichier " + file + " ...");
                    ImporterObject importerObject = new ImporterObject();
                    importerObject.setDatas(ImportFileBuilder.readImportFile(file));
                    importerObject.setTypeImport("xls_file");
                    // Non-blocking errors come back as a list; blocking ones are thrown and end
                    // the import with -1.
                    List<Error> errors = rateFacade.importTariffs(importerObject);

                    // logs des erreurs non bloquantes de lecture 
                    publish(errors);
                    
                    publish("Fin de l'import des tarifs.");
                    return 0;
                } catch (Exception ex) {
                    // erreur recuperees
                    textPaneLogger.error("Error during perimeters config import from file " + file, ex);
                    return -1;
                }
            }

            @Override
            protected void process(final List<Object> messages) {
                // Swing may merge several publish calls into one batch, so every message in the
                // list is handled in order.
                for (Object message : messages) {
                    // Only the error list is published as a List; every other message is text.
                    if (message instanceof List) {
                        logErrors((List<Error>) message);
                    } else {
                        textPaneLogger.info(message);
                    }
                }
            }

            @Override
            protected void done() {
                // Runs on the event thread after success or failure, so the button and cursor are
                // always restored.
                doneImport();
            }

        };
        swWorker.execute();
    }

    /**
     * Helper method that inits the main jpanel with the specified layout manager.
     * @param layoutManager
     */
    private void initMainPanel(int minimumWidth, int minimumHeight, LayoutManager layoutManager) {
        mainPanel = new JXPanel();
        // Sizes come from GuiConstants.PANEL_DIMENSIONS when called from initPanel.
        mainPanel.setSize(minimumWidth, minimumHeight);
        mainPanel.setLayout(layoutManager);
        mainPanel.setBorder(new TitledBorder("Import de la configuration"));
    }

    private void logErrors(List<Error> errors) {
        for (Error error : errors) {
            // The stack trace is shown only when viewStackImportError is set; it defaults to
            // false.
            if (viewStackImportError) {
                textPaneLogger.error(error.getMessage(), error);
            } else {
                textPaneLogger.error(error.getMessage());
            }
        }
    }

    /**
     * Enables or disables the import button(s).
     * @param enabled
     */
    private void setButtonsEnabled(boolean enabled) {
        importTariffsButton.setEnabled(enabled);
    }
}
