/*
 * A top-level window showing one QueuedGlobalPanel that observes the shared generic upload thread
 * or, when built with the boolean constructor, the download thread. The boolean's value is
 * ignored: its presence alone selects the download variant and its title. Only the field that
 * matches the chosen constructor is set, and the other stays null.
 */
package net.torlatix.client.desktop;

import javax.swing.JFrame;

import net.torlatix.factory.Factory;
import net.torlatix.shared.communication.graphics.QueuedGlobalPanel;

public class TransfertFrame2 extends JFrame  {
    
	private static final long serialVersionUID = -4109550981408679865L;
	
	public QueuedGlobalPanel progress;
    public QueuedGlobalPanel progress2;
    
    public TransfertFrame2() {
        this.setTitle("Upload");
        initComponents();
    }
    
    public TransfertFrame2(boolean b) {
        this.setTitle("Download");
        initComponents2();
        
    }
    
    private void initComponents() {
        progress = new QueuedGlobalPanel();
        Factory.getFacadeFactory().getTransferFileFacade().getGenericUploadThread().addObserver(progress);
        this.getContentPane().add(progress);
        // pack sizes the window to the panel's preferred size. Making the window visible is left
        // to the caller.
        this.pack();
    }
    
    private void initComponents2() {
        progress2 = new QueuedGlobalPanel();
        Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread().addObserver(progress2);
        this.getContentPane().add(progress2);
        this.pack();
    }
}
