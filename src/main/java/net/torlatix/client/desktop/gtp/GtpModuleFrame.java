/*
 * Internal frame that swaps module panels into itself as menu entries are chosen, falling back to
 * an Actu news panel. A menu link is a class name: loadFunction instantiates it by reflection and
 * calls its getButton, getCancel and getTitre methods, registering this frame on the returned
 * buttons. When the finish or cancel button fires, actionPerformed unhooks it, shows the Actu
 * panel again, maximizes the frame and refreshes the desktop menu. The fields but and cancel hold
 * the current module's buttons between those calls.
 */
package net.torlatix.client.desktop.gtp;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.torlatix.client.desktop.A3DInternalFrame;
import net.torlatix.client.desktop.Actu;
import net.torlatix.client.menuxp.MenuXPSelectionEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DEnvVariables;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DConstants;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;

public class GtpModuleFrame extends A3DInternalFrame {

	private static final long serialVersionUID = -63730910687559125L;

	private static final Logger logger = Logger.getLogger(GtpModuleFrame.class);

	public Actu actu = new Actu();

	JButton but;

	JButton cancel;

	/**
	 * Only this constructor sets the desktop banner image and loads the GtpMenu model; the
	 * five-argument constructor does neither.
	 */
	public GtpModuleFrame() {
		super();
		initComponents();
		if (A3DEnvVariables.env.equals("CRB")) {
			DeskTopFrame.jpanel
					.setBufferedImage(ImgResources.FACILITIESSERVERCRB);
		} else {
			DeskTopFrame.jpanel
					.setBufferedImage(ImgResources.I_TITLE_PATRIMOINE_LEFT_MENU);
		}

		try {
			menuXPModel.loadModel(A3DConstants.GtpMenu);
		} catch (Exception ex) {
			logger.error(ex);
		}
	}

	public GtpModuleFrame(String title, boolean resizable, boolean closeable,
			boolean maximizable, boolean iconable) {
		super(title, resizable, closeable, maximizable, iconable);
	}

	public void actionPerformed(ActionEvent arg0) {
		super.actionPerformed(arg0);

		if (arg0.getSource().equals(but) || arg0.getSource().equals(cancel)) {
			// but is overwritten with the clicked button, so after a cancel click it refers to the
			// cancel button.
			but = (JButton) arg0.getSource();
			if (but.getText().equals("Terminer")
					|| but.getActionCommand().equals("Finish")
					|| arg0.getSource().equals(cancel)) {
				// Removes this frame only from the button that was clicked.
				but.removeActionListener(this);
				if (arg0.getSource().equals(cancel)) {
					actu.showInfo("");
				} else if (panel.getClass().toString().equals("class net.torlatix.client.gtp.DepotDoc.DepotDoc")) {
					actu.showTransfert();
				}
				setPanel(actu);
				this.paintAll(this.getGraphics());
				try {
					setMaximum(true);
				} catch (PropertyVetoException e) {
					logger.error(e);
				}

				// Mise à jour d'qsm menu
				DeskTopFrame.afficheMenu();

			}
			// Runs for any click on these buttons. A click on but that is not a finish click only
			// resets the title and keeps the module panel.
			setTitle(Resources.getString("Gestion_Technique_de_Patrimoine"));
		}

	}

	private void initComponents() {
	}

	public void loadFunction(String lin) {
		// An empty link shows an information dialog with the build version instead of loading a
		// panel.
		if ("".equals(lin)) {
			JOptionPane.showMessageDialog(null, "Active3D Build : "
					+ A3DEnvVariables.VERSION + "\n" + "(c) 2003, Sample-Lab\n"
					+ "1, rue de l'Exemple\n" + "BP 00000 00000 VILLE Cedex 00\n"
					+ "France\n" + "URL : www.sample-lab.example ", "About Active3D-Build",
					JOptionPane.INFORMATION_MESSAGE, ImgResources
							.getImageIcon(ImgResources.I_A3D));
		} else {
			try {
				// The class needs a public no-argument constructor. The getButton button is wired
				// and the panel shown before getCancel and getTitre are looked up, so a panel
				// without getTitre stays displayed under the old title.
				JPanel panel=(JPanel)Class.forName(lin).newInstance();
				Class c=panel.getClass(); 
				Method m=c.getMethod("getButton");
				Object o=null;
				o=m.invoke(panel);
				but = (JButton) o;
				but.addActionListener(this);
				setPanel(panel);
				m=c.getMethod("getCancel");
				o=null;
				o=m.invoke(panel);
				if (o!=null) {
					cancel = (JButton) o;
					cancel.addActionListener(this);
				}
				m=c.getMethod("getTitre");
				o=null;
				o=m.invoke(panel);
				// getTitre's text is appended directly after the module name, with no separator.
				setTitle(Resources.getString("Gestion_Technique_de_Patrimoine") + (String)o);
		
			}catch(InstantiationException e) {
				logger.error(e);
				actu.showInfo(Resources.getString("Actu.Bienvenue"));
				setPanel(actu);
				DeskTopFrame.afficheMenu(); // Mise à jour d'qsm menu
			} catch(IllegalAccessException e) {
				logger.error(e);
				actu.showInfo(Resources.getString("Actu.Bienvenue"));
				setPanel(actu);
				DeskTopFrame.afficheMenu(); // Mise à jour d'qsm menu
			} catch(ClassNotFoundException e) {
				logger.error(e);
				Actu actu= new Actu();
				actu.showInfo(Resources.getString("Actu.Bienvenue"));
				setPanel(actu);
				DeskTopFrame.afficheMenu(); // Mise à jour d'qsm menu
			} catch(SecurityException e) {
				logger.error(e);
			} catch(NoSuchMethodException e) {
				logger.error(e);
			} catch(IllegalArgumentException e) {
				logger.error(e);
			} catch (InvocationTargetException e) {
				logger.error(e);
			}
		}
		
		// Callers reach this on the Swing event thread (see valueChanged), so this painting happens
		// on that thread.
		this.paintAll(this.getGraphics());
	}

	public void setVisible(boolean b) {
		super.setVisible(b);
		if (b) {
			// Showing the frame detaches it from the last module button and always restarts on a
			// fresh Actu panel.
			if (but != null) but.removeActionListener(this);
			setPanel(new Actu());
			DeskTopFrame.afficheMenu(); // Mise à jour d'qsm menu
		}
	}
	
	public void valueChanged(final MenuXPSelectionEvent menuXPSelectionEvent) {
		super.valueChanged(menuXPSelectionEvent);
		// Module loading is handed to the Swing event thread, so the menu selection returns immediately.
		// Quick selections load one after another.
		Thread t = new Thread(new Runnable() {
			public void run() {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						loadFunction(menuXPSelectionEvent.getLink());
					}
				});
			}
		});
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}
	
}
