/*
 * Modal progress dialog for downloading a list of files one after another on a background thread.
 * startDownload creates a MultiFileDownloadDialogObservable, registers this dialog as its
 * observer, starts it on a new thread and then shows the dialog. update receives the observable's
 * events and applies them to the progress bar and label on the Swing event thread. The Cancel
 * button forwards to the observable's cancel, which can only happen once startDownload has created
 * it.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editorrequete.dataType.FileToDownload;
import net.torlatix.gtp.editors.editorrequete.event.EventMultiFileDownloadDialog;
import net.torlatix.shared.ImgResources;

public class MultiFileDownloadDialog extends JDialog implements Observer {

    private static final long serialVersionUID = 1053593012364805197L;
    JLabel labelCurrentDownload;
    JProgressBar progressDownload;
    JButton buttonCancel;
    List<FileToDownload> listOfFile;
    /**
     * Null until startDownload runs, so pressing Cancel before then does nothing.
     */
    protected MultiFileDownloadDialogObservable traitement = null;

    public MultiFileDownloadDialog(List<FileToDownload> listOfFile) {
        super(DeskTopFrame.getThiss(), "Téléchargement de fichiers...", true);
        this.listOfFile = listOfFile;
        initComponent();
    }

    public void initComponent() {
        setSize(new Dimension(400, 150));
        setResizable(false);
        setLocationRelativeTo(DeskTopFrame.getThiss());
        JPanel panelVisual = new JPanel();
        setLayout(new BorderLayout());
        panelVisual.setLayout(new BorderLayout());
        progressDownload = new JProgressBar();
        progressDownload.setMinimum(0);
        // Starts at the file count; incoming events later reset the maximum from getNbFile.
        progressDownload.setMaximum(listOfFile.size());
        panelVisual.add(progressDownload, BorderLayout.NORTH);
        labelCurrentDownload = new JLabel("Téléchargement des fichier en initialisation");
        panelVisual.add(labelCurrentDownload,BorderLayout.CENTER);
        buttonCancel = new JButton("Annuler",ImgResources.getImageIcon(ImgResources.F_CANCEL));
        buttonCancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (traitement!= null){
                    traitement.cancel();
                }
            }
        });
        panelVisual.add(buttonCancel,BorderLayout.SOUTH);
        panelVisual.setBorder(BorderFactory.createEmptyBorder(15,15,15,15));
        add(panelVisual);
    }

    public void startDownload() {
        // Creates a new observable on each call. The thread must start before setVisible, because
        // the modal dialog blocks this method until it is hidden.
        traitement = new MultiFileDownloadDialogObservable(listOfFile);
        traitement.addObserver(this);
        Thread javaThread = new Thread(traitement);
        javaThread.start();
        setVisible(true);
    }

    /**
     * Called on the download thread; the Swing calls are passed to the Swing event thread.
     */
    public void update(Observable observable, Object arg) {
        // Events of any other type are ignored.
        if (arg instanceof EventMultiFileDownloadDialog) {
            final EventMultiFileDownloadDialog currentDownloadEvent = (EventMultiFileDownloadDialog) arg;
            // invokeLater queues the changes so Swing components are touched only on the event
            // thread, whichever thread sent the event.
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    if (currentDownloadEvent.isFileStart()) {
                        progressDownload.setValue(currentDownloadEvent.getNumFile());
                        progressDownload.setMaximum(currentDownloadEvent.getNbFile());
                        // The label counts from one while the index is zero-based: event 0 of 3
                        // reads "Fichier 1 sur 3".
                        labelCurrentDownload.setText("Fichier " + (currentDownloadEvent.getNumFile() + 1) + " sur " + currentDownloadEvent.getNbFile() + " : " + currentDownloadEvent.getFileName());
                    }
                    if (currentDownloadEvent.isFinish()) {
                        progressDownload.setValue(progressDownload.getMaximum());
                        // On finish the full bar stays visible for 500 ms before a one-shot timer
                        // hides the dialog, which lets startDownload return.
                        Timer stopTimer = new Timer(500, new ActionListener() {

                            public void actionPerformed(ActionEvent e) {
                                setVisible(false);

                            }
                        });
                        stopTimer.setRepeats(false);
                        stopTimer.start();
                    }
                    // A cancellation hides the dialog at once, with no delay.
                    if (currentDownloadEvent.isCandel()) {
                        progressDownload.setValue(progressDownload.getMaximum());
                        setVisible(false);
                    }
                }
            });
        }
    }
}
