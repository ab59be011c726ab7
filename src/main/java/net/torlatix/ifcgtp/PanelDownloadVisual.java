/*
 * Small Swing panel that shows the progress of one download or upload thread. It holds a title
 * label, a QueuedGlobalPanel progress view, and a completion label that shares the progress view's
 * place. The constructors store the thread before building the components, because initComponents2
 * registers the progress view as an observer only of a thread already set. startObservation shows
 * the panel and points the progress view at the thread. stopObservation briefly shows the
 * completion text, then hides the panel again. Label texts come from the French-locale Lang bundle
 * under a fixed key prefix.
 */
package net.torlatix.ifcgtp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.communication.graphics.QueuedGlobalPanel;
import net.torlatix.shared.communication.thread.DownloadThread;
import net.torlatix.shared.communication.thread.UploadThread;

import org.apache.log4j.Logger;

public class PanelDownloadVisual extends JPanel{
    private static final Logger logger = Logger.getLogger(PanelDownloadVisual.class);
    private static final long serialVersionUID = 2346697500676478445L;

    private static ResourceBundle bundle = ResourceBundle.getBundle("net.torlatix.shared.lang.Lang", Locale.FRANCE);
    /**
     * The resource name is appended to the prefix, so "jlTitreDownload2" is looked up under the
     * prefix followed by that name. A missing key makes ResourceBundle throw
     * MissingResourceException.
     */
    private static String getResource(String resource) {return bundle.getString("net.torlatix.client.ged.VisualProjet.PanelDownloadVisual."+resource);};

    private DownloadThread downloadThread = null;
    private UploadThread uploadThread = null;
    private JLabel finUploadDownload;
    private JLabel jlTitreDownload2;
    private QueuedGlobalPanel progress2;
    /**
     * With no thread, startObservation and stopObservation do nothing until a thread is set.
     */
    public PanelDownloadVisual(){
        this((DownloadThread)null);
    }

    public PanelDownloadVisual(DownloadThread d){
        setDownloadThread(d);
        this.setLayout(new GridBagLayout());
        this.setSize(new Dimension(130, 80));
        initComponents2();
        this.setVisible(false);
    }

    public PanelDownloadVisual(UploadThread d){
        setUploadThread(d);
        this.setLayout(new GridBagLayout());
        this.setSize(new Dimension(130, 80));
        initComponents2();
        this.setVisible(false);
    }

    public DownloadThread getDownloadThread() {
        return downloadThread;
    }
    public UploadThread getUploadThread() {
        return uploadThread;
    }

    private void initComponents2(){
        this.jlTitreDownload2 = new JLabel();
        this.setBackground(new Color(173, 186, 222));
        this.setBorder(new LineBorder(new Color(153, 153, 153)));
        this.jlTitreDownload2.setBackground(new Color(99, 121, 189));
        this.jlTitreDownload2.setForeground(new Color(255, 255, 255));
        this.jlTitreDownload2.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jlTitreDownload2.setIcon(ImgResources.getImageIcon(ImgResources.F_DOWNLOAD));
        this.jlTitreDownload2.setText(getResource("jlTitreDownload2"));
        this.jlTitreDownload2.setVerticalAlignment(SwingConstants.BOTTOM);
        this.jlTitreDownload2.setHorizontalTextPosition(SwingConstants.LEADING);
        this.jlTitreDownload2.setOpaque(true);
        this.add(jlTitreDownload2,A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0));

        // The completion label and the progress view get the same constraint arguments, and their
        // visibility decides which of the two is seen.
        this.finUploadDownload = new JLabel(getResource("finUploadDownload"));
        this.add(finUploadDownload,A3DUtils.createGridBagConstraint(1, 0, 0, 0, 0, 0));
        this.finUploadDownload.setVisible(false);

        this.progress2 = new QueuedGlobalPanel();
        this.progress2.setOpaque(false);
        if(downloadThread != null)
            downloadThread.addObserver(progress2);
        if(uploadThread != null)
            uploadThread.addObserver(progress2);
        this.add(progress2,A3DUtils.createGridBagConstraint(1, 0, 0, 0, 0, 0));
    }


    /**
     * A thread set here after construction is not added as an observer source for the progress
     * view, though startObservation still hands the thread to it.
     */
    public void setDownloadThread(DownloadThread d){
        downloadThread = d;
    }
    public void setUploadThread(UploadThread d){
        uploadThread = d;
    }

    public void startObservation(){
        if(progress2 != null && downloadThread != null){
            this.setVisible(true);
            progress2.startObservation(downloadThread);
        }

        // When both threads are set, both blocks run and the progress view ends up observing the
        // upload thread.
        if(progress2 != null && uploadThread != null){
            this.setVisible(true);
            progress2.startObservation(uploadThread);
        }
    }

    public void stopObservation(){
        if(progress2 != null && downloadThread != null){
            progress2.stopObservation();
            this.jlTitreDownload2.setVisible(false);
            this.progress2.setVisible(false);
            this.finUploadDownload.setVisible(true);
            repaint();
            // This thread has no task and ends at once. The one-second pause comes from
            // Thread.sleep, which blocks the calling thread while the completion label is shown.
            Thread th = new Thread();
            th.start();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                logger.error(e);
            }
            th = null;
            // The panel is hidden and its labels are restored, so a later startObservation shows
            // the title and progress view again.
            this.setVisible(false);
            this.jlTitreDownload2.setVisible(true);
            this.progress2.setVisible(true);
            this.finUploadDownload.setVisible(false);
        }

        // If both threads are set, this second block repeats the pause, for about two seconds in
        // all.
        if(progress2 != null && uploadThread != null){
            progress2.stopObservation();
            this.jlTitreDownload2.setVisible(false);
            this.progress2.setVisible(false);
            this.finUploadDownload.setVisible(true);
            repaint();
            Thread th = new Thread();
            th.start();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                logger.error(e);
            }
            th = null;
            this.setVisible(false);
            this.jlTitreDownload2.setVisible(true);
            this.progress2.setVisible(true);
            this.finUploadDownload.setVisible(false);
        }
    }
    
}
