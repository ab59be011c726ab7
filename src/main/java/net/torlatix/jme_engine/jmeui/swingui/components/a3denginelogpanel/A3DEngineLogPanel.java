/*
 * Shows log text in a read-only text area under a button bar whose one save button writes that
 * text to a file the user picks. The button panel, the listener adapter, the text area and the
 * scroll pane are each built lazily on the first getter call and reused afterwards, and initUi
 * builds the layout through those getters. Saving runs from the adapter's onActionSave override
 * into manageSaveLogData, which reads the current text from the same text area that is displayed.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginelogpanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginebuttonpanel.A3DEngineButtonsPanel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginebuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

public class A3DEngineLogPanel extends JPanel {
    private static final long serialVersionUID = 4646979545466291104L;
    private A3DEngineButtonsPanel actionsButtonPanel;

    private JScrollPane logScrollPane;
    private JTextArea textArea;

    private A3DActionButtonsAdapterEvent myA3DActionButtonsAdapterEvent;

    public A3DEngineLogPanel() {
        initUi();
    }

    /**
     * Both children go into one GridBagLayout: the button bar uses HORIZONTAL fill, so it only
     * widens, while the scroll pane uses BOTH fill, so it can stretch to whatever area it is
     * given.
     */
    protected void initUi() {
        setLayout(new GridBagLayout());

        add(getActionsButtonPanel(), A3DUtils.createGridBagConstraint(0,
                                                                      0,
                                                                      0,
                                                                      0,
                                                                      0,
                                                                      0,
                                                                      GridBagConstraints.HORIZONTAL,
                                                                      1.0,
                                                                      0));

        add(getLogScrollPane(), A3DUtils.createGridBagConstraint(0,
                                                                 1,
                                                                 3,
                                                                 2,
                                                                 3,
                                                                 2,
                                                                 GridBagConstraints.BOTH,
                                                                 1.0,
                                                                 1));
    }

    /**
     * Built once, so repeated calls never add a second save button. The button gets localized
     * label and help text, the save icon in both icon slots, and the action name onActionSave.
     */
    private A3DEngineButtonsPanel getActionsButtonPanel() {
        if (actionsButtonPanel == null) {
            actionsButtonPanel = new A3DEngineButtonsPanel();

            actionsButtonPanel.addNewActionButton(Resources.getString(
                                                          "net.torlatix.jme_engine.jmeui.swingui.components.a3denginelogpanel.enregistrer"),
                                                  ImgResources.F_SAVE,
                                                  ImgResources.F_SAVE,
                                                  Resources.getString(
                                                          "net.torlatix.jme_engine.jmeui.swingui.components.a3denginelogpanel.enregistrer.help"),
                                                  "onActionSave",
                                                  null,
                                                  null);
            actionsButtonPanel.addMyA3DActionButtonsEvent(getMyA3DActionButtonsAdapterEvent());
        }
        return actionsButtonPanel;
    }

    /**
     * Only onActionSave is overridden, so every other callback keeps the adapter's default
     * behaviour.
     */
    protected A3DActionButtonsAdapterEvent getMyA3DActionButtonsAdapterEvent() {
        if (myA3DActionButtonsAdapterEvent == null) {
            myA3DActionButtonsAdapterEvent = new A3DActionButtonsAdapterEvent() {

                @Override
                public void onActionSave() {
                    manageSaveLogData();
                }

            };
        }
        return myA3DActionButtonsAdapterEvent;
    }

    /**
     * Public and synchronized so outside code can fetch the shared area to append log lines, and
     * two first calls cannot create two areas. Setting it non-editable keeps users from changing
     * the text that gets saved.
     */
    public synchronized JTextArea getTextArea() {
        if (textArea == null) {
            textArea = new JTextArea();
            textArea.setEditable(false);
        }
        return textArea;
    }

    private JScrollPane getLogScrollPane() {
        if (logScrollPane == null) {
            // Wraps the same instance getTextArea returns, so the shown text and the saved text
            // are always the same.
            logScrollPane = new JScrollPane(getTextArea());
        }
        return logScrollPane;
    }

    private void manageSaveLogData() {
        // The dialog opens in the user's home directory and accepts only files, not directories.
        JFileChooser saveDlg = new JFileChooser(System.getProperty("user.home"));
        saveDlg.setFileSelectionMode(JFileChooser.FILES_ONLY);

        int returnVal = saveDlg.showSaveDialog(this);

        // Cancel or a dialog error skips the write entirely, leaving the disk untouched.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            try {
                File selectedFile = saveDlg.getSelectedFile();
                // FileOutputStream without append truncates an existing file, and no overwrite
                // confirmation is asked.
                BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(selectedFile));

                // The bytes are UTF-8 whatever the platform's default charset is.
                outputStream.write(getTextArea().getText().getBytes("UTF-8"));

                outputStream.flush();
                outputStream.close();
            }
            catch (Exception e) {

                // Failures are only printed to standard error; the user sees no message.
                e.printStackTrace();
            }
        }
    }
}
