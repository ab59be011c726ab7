/*
 * Small non-modal dialog that shows a download title above a progress panel. The constructor
 * builds the panel, puts it in the centre of the content pane, sizes the dialog and places it
 * relative to the owner frame, or at a fixed point when there is none. The progress panel is
 * registered as an observer of the shared generic download thread, so it follows transfers started
 * elsewhere in the client.
 */
package net.torlatix.client.gtp.utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import net.torlatix.factory.Factory;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.communication.graphics.QueuedGlobalPanel;

public class FrameDldDoc extends JDialog {	

	private static final long serialVersionUID = -5004126738752146293L;
	private JPanel jpDownload2;
	// Download 2 -----
	private JLabel jlTitreDownload2 ;
	
	public FrameDldDoc(JFrame frame) {		
		// False makes the dialog non-modal, so the owner frame stays usable during a download.
		super(frame, false);
		initComponents2();
		getContentPane().add(jpDownload2, BorderLayout.CENTER);
		setSize(new Dimension(130,100));
		// The dialog is offset 250,150 from the owner's corner; for example a frame at 100,50 puts
		// it at 350,200.
		if (frame!=null)
			setLocation(frame.getX()+250,frame.getY()+150);
		else
			setLocation(300,300);
			
	}

	private void initComponents2() {
		jpDownload2 = new JPanel();
        jlTitreDownload2 = new JLabel();
        		
        // Absolute layout, so each child is placed by the pixel bounds given when it is added.
        jpDownload2.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        
        
        jpDownload2.setBackground(new Color(246,220,172));
        jpDownload2.setBorder(new LineBorder(new Color(153,153,153)));
        
        jlTitreDownload2.setBackground(new Color(233,146,76));
        jlTitreDownload2.setForeground(new Color(255,255,255));
        jlTitreDownload2.setHorizontalAlignment(SwingConstants.RIGHT);       
        jlTitreDownload2.setIcon(ImgResources.getImageIcon(ImgResources.F_DOWNLOAD));
        jlTitreDownload2.setText("Téléchargement");
        jlTitreDownload2.setVerticalAlignment(SwingConstants.BOTTOM);
        jlTitreDownload2.setHorizontalTextPosition(SwingConstants.LEADING);
        jlTitreDownload2.setOpaque(true);
        
        jpDownload2.add(jlTitreDownload2, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 120, 20));

        QueuedGlobalPanel progress2 =  new QueuedGlobalPanel();
        // Registering as an observer lets the panel receive progress updates from the shared
        // download thread.
        Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread().addObserver(progress2);
        progress2.setOpaque(false); 
		// The panel sits below the 20-pixel title, and a height of -1 lets the layout use the
		// panel's preferred height.
		jpDownload2.add(progress2, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 20, 120, -1));
	}	
}
