/*
 * A Swing panel for checking and running synchronisation between AEN and GTP through the EF facade
 * and showing the resulting log file. The verify and synchronise buttons each call the facade,
 * then ask it for the check-log file path and load that file into a read-only text pane;
 * synchronise also puts a fixed message before the file content. A third button saves the shown
 * text to a UTF-8 .log file and stays disabled until showLog has run at least once. The facade
 * calls are made directly inside the button handlers, on the Swing event thread.
 */
package net.torlatix.supervision.nightlytasks.ef;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.factory.Factory;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp.editors.editorrequete.visualComponant.ToolbarButtonInit;
import net.torlatix.shared.ImgResources;

public class SynchroAENGTPMainPanel extends JPanel
{
    private static final long serialVersionUID = -1799200269986714547L;

    private JToolBar      toolBar;
    private JTextPane     logPanel;
    private JScrollPane   logPanelPanel;

    /**
     * All three buttons are created only in getToolbar.
     */
    private JButton       verifSynchroButton;
    private JButton       launchSynchroButton;
    private JButton       saveLogButton;

    /**
     * Constructor
     */
    public SynchroAENGTPMainPanel()
    {
        super();
        initUI();
    }

    /**
     * Init the GUI
     */
    private void initUI()
    {
        setLayout(new BorderLayout());
        add(getToolbar(), BorderLayout.NORTH);
        add(getLogPanelPanel(), BorderLayout.CENTER);
    }

    /**
     * Get the toolbar
     * 
     * @return the toolbar JToolBar
     */
    private JToolBar getToolbar()
    {
        if(toolBar == null)
        {
            toolBar = new JToolBar();
            toolBar.setFloatable(false);
            // All three buttons take their icons from this one list.
            JImageIconList iconList = new JImageIconList();
            verifSynchroButton = ToolbarButtonInit.initButton("Vérifier la synchronisation", iconList, ImgResources.F_FIND, ImgResources.F_FIND,
                "Vérifier si les données sont synchronisées entre AEN et GTP");
            launchSynchroButton = ToolbarButtonInit.initButton("Synchroniser", iconList, ImgResources.F_EXEC_22, ImgResources.F_EXEC_22,
                "Synchroniser les données entre AEN et GTP");
            saveLogButton = ToolbarButtonInit.initButton("Enregistrer les logs", iconList, ImgResources.F_SAVE, ImgResources.F_SAVE,
                "Enregistrer les logs dans un fichier");
            verifSynchroButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    manageVerifSynchro();
                }
            });
            launchSynchroButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    manageLaunchSynchro();
                }
            });
            saveLogButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    manageSaveLog();
                }
            });
            toolBar.add(verifSynchroButton);
            toolBar.add(launchSynchroButton);
            toolBar.addSeparator();
            toolBar.add(saveLogButton);
            // Stays disabled until showLog enables it, so saving cannot be tried before a log has
            // been displayed.
            saveLogButton.setEnabled(false);
        }
        return toolBar;
    }

    /**
     * Manage check sync
     */
    protected void manageVerifSynchro()
    {
        Factory.getFacadeFactory().getEFFacade().checkGtpAenSynchronisation();
        // The path is requested after the check call returns; synchronise uses the same path
        // getter.
        String filePath = Factory.getFacadeFactory().getEFFacade().getLogCheckSynchroFile();
        showLog(filePath, null);
    }

    /**
     * Manage launch sync
     */
    protected void manageLaunchSynchro()
    {
        Factory.getFacadeFactory().getEFFacade().synchroniseGtpAen();
        String filePath = Factory.getFacadeFactory().getEFFacade().getLogCheckSynchroFile();
        // This message goes before the file content in the pane.
        showLog(filePath, "Synchronisation terminée.\n\nVous pouvez relancer la vérification pour confirmer que toutes les données sont bien synchronisées.\n\n\n");
    }

    /**
     * Manage save log
     */
    protected void manageSaveLog()
    {
        // The text can be empty when the log file is empty and no preLog was given; in that case
        // only an error dialog is shown.
        if(getLogPanel().getText().length() == 0)
        {
            JOptionPane.showMessageDialog(this, "Il n'y a aucun log à enregistrer", "Log vide", JOptionPane.ERROR_MESSAGE);
            return;
        }
        JFileChooser fileChooser = new JFileChooser();
        FileNameExtensionFilter filter = new FileNameExtensionFilter("Fichier de log", "log");
        fileChooser.setFileFilter(filter);
        // Only the .log filter is offered in the chooser.
        fileChooser.setAcceptAllFileFilterUsed(false);

        // The chooser opens in the last remembered directory, if one is set.
        if(DeskTopFrame.getLastChoosenDirPath() != null)
        {
            fileChooser.setCurrentDirectory(new File(DeskTopFrame.getLastChoosenDirPath()));
        }

        if(fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            File file = fileChooser.getSelectedFile();
            // The test ignores case: "run" becomes "run.log", while "RUN.LOG" is kept as it is.
            if(!file.getPath().toLowerCase().endsWith(".log")) // if no extension
                file = new File(file.getPath() + ".log");
            // Remembers the chosen file's full path for the next chooser.
            DeskTopFrame.setLastChoosenDirPath(file.getPath());
            // Any answer other than Yes cancels the save and leaves the existing file untouched.
            if(file.exists())
            {
                // File already exists. Confirmation.
                if(JOptionPane.showConfirmDialog(this,
                    "Le fichier de log que vous essayez d'enregistrer existe déjà.\nVoulez-vous l'écraser ?",
                    "Fichier existant", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION)
                    return;
            }
            BufferedWriter writer = null;
            try
            {
                // The encoding is set explicitly to UTF-8 rather than left to the platform
                // default.
                writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
                writer.write(getLogPanel().getText());
                // The writer is closed before the success message, so the content has been flushed
                // by the time it is reported.
                writer.close();
                JOptionPane.showMessageDialog(this, "Le fichier de log a bien été enregistré.", "Enregistrement",
                    JOptionPane.INFORMATION_MESSAGE);
            }
            catch(IOException e)
            {
                JOptionPane.showMessageDialog(this, "Un problème est survenu lors de l'enregistrement du fichier.",
                    "Une erreur est survenue", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Show log after load the file path
     * 
     * @param logFilePath the file path
     * @param preLog any pre log
     */
    protected void showLog(String logFilePath, String preLog)
    {
        // Built from the optional preLog, then the file's lines, then an error note if reading
        // fails.
        String text = "";
        if(preLog != null)
            text += preLog;
        InputStream ips;
        try
        {
            ips = new FileInputStream(logFilePath);
            InputStreamReader ipsr = new InputStreamReader(ips);
            BufferedReader br = new BufferedReader(ipsr);
            String line;
            while((line = br.readLine()) != null)
            {
                // Each line ends with "\n", whatever line ending the file used.
                text += line + "\n";
            }
            br.close();
        }
        catch(Exception e)
        {
            // Text read before the failure is kept, and this note with the path is added after it.
            text += "Impossible de lire le fichier de log [" + logFilePath + "]";
        }
        getLogPanel().setText(text);
        // Moving the caret to 0 scrolls the pane back to the top.
        getLogPanel().setCaretPosition(0);
        // Enabled even when the file could not be read, because the pane still holds text.
        saveLogButton.setEnabled(true);
    }

    /**
     * Return the log panel
     * 
     * @return the log panel
     */
    private JTextPane getLogPanel()
    {
        if(logPanel == null)
        {
            logPanel = new JTextPane();
            logPanel.setEditable(false);
        }
        return logPanel;
    }

    /**
     * Return the log panel scroll
     * 
     * @return the log panel scroll
     */
    private JScrollPane getLogPanelPanel()
    {
        if(logPanelPanel == null)
        {
            // Wraps the text pane so long logs can scroll, under a titled "Logs" border.
            logPanelPanel = new JScrollPane(getLogPanel());
            logPanelPanel.setBorder(BorderFactory.createTitledBorder("Logs"));
        }
        return logPanelPanel;
    }
}
