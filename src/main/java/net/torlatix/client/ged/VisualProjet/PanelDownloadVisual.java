/*
 * A small panel, 130x80 and hidden at first, that shows the progress of a DownloadThread through a
 * QueuedGlobalPanel observer. startObservation makes it visible and restarts the observation.
 * stopObservation replaces the progress view with a finish label, pauses the calling thread for
 * one second, then hides the panel and restores the progress view for the next download. Both do
 * nothing while no thread is set.
 */
package net.torlatix.client.ged.VisualProjet;

import java.awt.Dimension;
import java.util.ResourceBundle;

import net.torlatix.shared.ImgResources;
import net.torlatix.shared.communication.graphics.QueuedGlobalPanel;
import net.torlatix.shared.communication.thread.DownloadThread;
import net.torlatix.shared.lang.Utf8ResourceBundle;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class PanelDownloadVisual extends javax.swing.JPanel {

	private static final long serialVersionUID = -5344727605706465996L;

	private static ResourceBundle bundle = Utf8ResourceBundle.getBundle("net.torlatix.shared.lang.Lang");
	
	private static String getResource(String resource) {
		return bundle.getString("net.torlatix.client.ged.VisualProjet.PanelDownloadVisual."+resource);
	}
	
    private javax.swing.JLabel finUploadDownload;
    private javax.swing.JLabel jlTitreDownload2;
    //Panel utilise pour visualiser le download
    private QueuedGlobalPanel progress2;
    /**
     * The download being shown; null until one is supplied.
     */
    private DownloadThread downloadThread = null;

    public PanelDownloadVisual() {
        this(null);
    }

    public PanelDownloadVisual(DownloadThread thread) {
    	
        // The thread has to be set before initComponents2 so that it is registered as observed
        // there.
        setDownloadThread(thread);

        setLayout(new AbsoluteLayout());
        setSize(new Dimension(130,80));
        initComponents2();
        // The panel stays hidden until startObservation.
        setVisible(false);
    }


    public DownloadThread getDownloadThread() {
		return downloadThread;
	}


    private void initComponents2() {
        jlTitreDownload2=new javax.swing.JLabel();
        setBackground(new java.awt.Color(173, 186, 222));
        setBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153)));
        jlTitreDownload2.setBackground(new java.awt.Color(99, 121, 189));
        jlTitreDownload2.setForeground(new java.awt.Color(255, 255, 255));
        jlTitreDownload2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jlTitreDownload2.setIcon(ImgResources.getImageIcon(ImgResources.F_DOWNLOAD));
        jlTitreDownload2.setText(getResource("jlTitreDownload2"));
        jlTitreDownload2.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        jlTitreDownload2.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        jlTitreDownload2.setOpaque(true);
        add(jlTitreDownload2, new AbsoluteConstraints(0, 0, 120, 18));
        finUploadDownload=new javax.swing.JLabel(getResource("finUploadDownload"));
        // The finish label covers the whole panel from the same origin as the title, and it is
        // hidden until stopObservation.
        add(finUploadDownload,new AbsoluteConstraints(0, 0, 120,80));
        finUploadDownload.setVisible(false);
        progress2=new QueuedGlobalPanel();
        progress2.setOpaque(false);
        // Only a thread given to the constructor is registered with addObserver here. One set
        // later through setDownloadThread is still handed to progress2 by startObservation.
        if (downloadThread != null) downloadThread.addObserver(progress2);
      
        // A height of -1 lets AbsoluteLayout use the progress panel's preferred height.
        add(progress2,new AbsoluteConstraints(0, 20, 120,-1));
    }

    
    public void setDownloadThread(DownloadThread thread) {
        downloadThread=thread;
    }

    public void startObservation() {
        if (progress2!=null && downloadThread!=null) {
        	setVisible(true);
            // Stopping first ends any earlier observation before the current thread is observed
            // again.
            progress2.stopObservation();
            progress2.startObservation(downloadThread);
        }
    }

    public void stopObservation() {
        if (progress2!=null && downloadThread!=null) {
            progress2.stopObservation();
            jlTitreDownload2.setVisible(false);
            progress2.setVisible(false);
            finUploadDownload.setVisible(true);
            repaint();
            Thread th= new Thread();
            th.start();
            		
            		
            	try {
            		// The calling thread pauses one second with the finish label showing, then the
            		// panel hides and the labels revert so the next startObservation finds the
            		// progress view.
            		Thread.sleep(1000);
            	} catch (InterruptedException e) {}
            	th=null;
            	setVisible(false);
            	jlTitreDownload2.setVisible(true);
            	progress2.setVisible(true);
            	finUploadDownload.setVisible(false);
            }
    }
    
}
