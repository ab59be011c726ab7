/*
 * Embeds a NewProject panel for the current desktop user and reacts to the property events it
 * fires. CANCEL and FIN click the cancel button, which the enclosing container exposes through
 * getCancel. WAIT opens a blocking-style wait window, and ENDWAIT or FIN closes it. ENDWAIT and
 * FIN use the frame created by WAIT, so they rely on WAIT having been fired first.
 */
package net.torlatix.client.admin.project;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.lang.Resources;

/**
 *This panel is the base panel to manage project
 */
public class GestProject extends JPanel  {
	
private static final long serialVersionUID = 1355847619801426062L;
	JButton but = new JButton();
	JButton cancel=new JButton();
	JFrame frame;


	/**
	 *Creates the panel
	 */
	public GestProject() {
		setLayout(new BorderLayout());
		// NewProject receives the id of the logged-in desktop user.
		JPanel p = new NewProject(DeskTopFrame.deskTopManager.getA3DUserId());
		add(p, BorderLayout.CENTER);
		
		p.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				
			}
		
		});
		p.addPropertyChangeListener( "CANCEL",new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// doClick fires whatever listeners the container attached to the button returned
				// by getCancel.
				cancel.doClick();
			}
		
		});
		p.addPropertyChangeListener( "WAIT",new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// A new wait window is created on each WAIT event and stored in frame for the
				// closing events.
				frame = new JFrame();
				frame.getContentPane().setLayout(new BorderLayout());
				frame.getContentPane().add(new JLabel("Veuillez patienter pendant la mise à jour...",SwingConstants.CENTER),BorderLayout.CENTER);
				frame.pack();
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				// Centers a 400 by 300 window. On a 1920 by 1080 screen the position is x = (1920
				// - 400) / 2 = 760 and y = (1080 - 300) / 2 = 390.
				frame.setBounds((screenSize.width-(400)) / 2, (screenSize.height-(300)) / 2, 400, 300);
				frame.setResizable(false);
				frame.setVisible(true);
				//empeche l'utilisateur de fermer la fenetre d'attente
	          frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
				//force le dessin immediat de la fenetre
			frame.paintAll(frame.getGraphics());
			}
		
		});
		
		p.addPropertyChangeListener( "ENDWAIT",new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// The window is disposed after it is hidden, which releases its native resources.
				frame.setVisible(false);
				frame.dispose();
				
			}
		
		});
		p.addPropertyChangeListener( "FIN",new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				frame.setVisible(false);
				frame.dispose();
				// The success message is shown after the wait window closes, and the cancel click
				// then closes the management panel.
				A3DOptionPane.showMessageDialog(null,"Votre projet a été créé correctement.");
				cancel.doClick();
			}
		
		});
		
	}
	
	/** @return the button of the panel */
	public JButton getButton() {
		return this.but;
	}
	/** @return the botton to cancel the process of management */	
	public JButton getCancel() {
		return this.cancel;
	}
	
	public String getTitre()
	{
		// The title text comes from the resource bundle key, so it follows the user's locale.
		return Resources.getString("net.torlatix.client.admin.project.GestProject.title");
	}

}
