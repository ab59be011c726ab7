/*
 * Runs the DQE module's internal frame, whose content swaps between a shared ActuTaches task panel
 * and module panels named by menu links. valueChanged sends each selected link to loadFunction on
 * the event dispatch thread. loadFunction builds the named class by reflection, reads its
 * getButton, getCancel and getTitre results, listens to the returned buttons, maximizes the frame
 * and sets the title. An empty link shows an about dialog instead. actionPerformed returns to the
 * shared task panel when a finish or cancel button fires. The fields but and cancel carry the
 * loaded panel's buttons between loadFunction, actionPerformed and setVisible.
 */
package net.torlatix.client.desktop.dqe;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.torlatix.client.desktop.A3DInternalFrame;
import net.torlatix.client.menuxp.MenuXPSelectionEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DEnvVariables;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DConstants;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;

public class DqeModuleFrame extends A3DInternalFrame {

    private static final long serialVersionUID = -63730910687559125L ;

    private static final Logger logger = Logger.getLogger(DqeModuleFrame.class);
    /**
     * Static, so every instance shares it; the finish/cancel path and two of loadFunction's
     * failure branches show it, while initComponents and setVisible install a fresh ActuTaches
     * instead.
     */
    public static ActuTaches actuT = new ActuTaches();
    /**
     * Buttons of the panel last loaded by loadFunction; actionPerformed matches event sources
     * against them, and but is overwritten with whichever of the two was clicked.
     */
    JButton but, cancel;

    /**
     * Builds a resizable, closable, maximizable frame that cannot be iconified, reuses the
     * inherited button's icon, shows a fresh task panel, then loads the menu model; a failed menu
     * load is only logged.
     */
    public DqeModuleFrame() {
        super( Resources.getString("Descriptif_des_Quantites_Estimatives"), true, true, true, false );    
        this.setFrameIcon(button.getIcon());
        initComponents();
        try {
            menuXPModel.loadModel(A3DConstants.DqeMenu);
        }
        catch ( Exception ex ) {
            logger.error(ex);
        }
    }
    
    /**
     * Passes the flags straight to the superclass and skips initComponents and menu loading.
     */
    public DqeModuleFrame(String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable ) {
        super( title, resizable, closable, maximizable, iconifiable );
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        super.actionPerformed(e);
        if (e.getSource().equals(but) || e.getSource().equals(cancel)) {
            // After a cancel click but points at the cancel button, so the removal below
            // unregisters that button.
            but = (JButton)e.getSource();
            // A finish is a button labelled "Terminer" or with action command "Finish", and any
            // cancel click counts too; a click on but that is neither only resets the title below.
            if((but.getText().equals("Terminer") || but.getActionCommand().equals("Finish")) || e.getSource().equals(cancel)) {
                but.removeActionListener(this);
                this.setPanel(actuT);
                // Paints the whole frame at once so the new panel shows before maximizing.
                this.paintAll(this.getGraphics());
                try {
                    this.setMaximum(true);

                } catch (PropertyVetoException ex) {
                    logger.error(ex);
                }
                DeskTopFrame.afficheMenu();
            }
            // If the resource lookup throws, value1 stays empty and the title becomes an empty
            // string.
            String value1 = "";
    	    try{
    	    	value1 = Resources.getString("Descriptif_des_Quantités_Estimatives");
    	    }catch(Exception ex) {}
            this.setTitle(value1);
        }
    }
     
    public void chargerMenuXmlDQE() {
    	
    }
    
    
    private void initComponents() {     
    	this.setPanel(new ActuTaches());
    }
    
      public void loadFunction(String function) {
        DeskTopFrame.jpanel.setBufferedImage(ImgResources.GESTIONINTERVENTION);
        DeskTopFrame.jpanel.repaint();
        // An empty link is the about entry: it opens a modal information dialog and loads no
        // panel.
        if ("".equals(function)) {
		           JOptionPane.showMessageDialog(null,
		        "Active3D Build : " + A3DEnvVariables.VERSION + "\n" +
		        "(c) 2003, Example Lab\n" +
		        "1, rue Exemple\n" +
		        "BP 00000 00000 EXEMPLEVILLE Cedex\n" +
		        "France\n" +
		        "URL : www.vendor.example ",
		        "About Active3D-Build",
		        JOptionPane.INFORMATION_MESSAGE,
		        ImgResources.getImageIcon(ImgResources.I_A3D));
		} else {
		    try {
		    		System.out.println("Classe Appelée -> " + function);
		            // function must be the fully qualified name of a JPanel subclass with a
		            // no-argument constructor.
		            JPanel pan = (JPanel) Class.forName(function).newInstance();
		            Class cl = pan.getClass();
		            // getButton must return a JButton other than null, because the frame registers
		            // itself on it straight away.
		            Method m = cl.getMethod("getButton");
		            Object ret = null;
		            ret = m.invoke(pan);
		            but = (JButton) ret;
		            but.addActionListener(this);
			    	this.setPanel(pan);
					
			    	try {
						this.setMaximum(true);
					} catch (PropertyVetoException e) {
						logger.error(e);
					}
					DeskTopFrame.afficheMenu();
					m = cl.getMethod("getCancel");
		            ret = null;
		            ret = m.invoke(pan);
					// When getCancel returns null, cancel keeps the button from an earlier load.
					if (ret != null) {
						cancel = (JButton) ret;
						cancel.addActionListener(this);
					}
		            try{
		            	m = cl.getMethod("getTitre");
		            }catch(Exception e){}
		            ret = null;
		            ret = m.invoke(pan);
		            System.out.println(Resources.getString("Descriptif_des_Quantités_Estimatives"));
		            // keeps the current title if the module title cannot be built
		            String titreModule = this.getTitle();
		            try{
		            	// Joins the label and getTitre's result with no separator, so a title "X"
		            	// yields the label followed directly by "X"; if this throws, the title
		            	// from before stays.
		            	titreModule = Resources.getString("Descriptif_des_Quantités_Estimatives") + (String) ret;
		            }catch(Exception e){}
		            this.setTitle(titreModule);
			  } 
		    catch (InstantiationException ex) {
		    	logger.error(ex);
		    	ex.printStackTrace();
		    	this.actuT.showTaches();
		      	this.setPanel(actuT);
		      	DeskTopFrame.afficheMenu();
		    } catch (IllegalAccessException ex) {
		    	logger.error(ex);
		    	ex.printStackTrace();
		    	this.setPanel(actuT);
		    	DeskTopFrame.afficheMenu();
		    } catch (ClassNotFoundException ex) {
		    	logger.error(ex);
		    	ex.printStackTrace();
		    	ActuTaches actu = new ActuTaches();
		        actu.showTaches();
		      	this.setPanel(actu);
		    	DeskTopFrame.afficheMenu();
		    } catch (SecurityException ex) {
		    	logger.error(ex);
				ex.printStackTrace();
			} catch (NoSuchMethodException ex) {
				ex.printStackTrace();
			} catch (IllegalArgumentException ex) {
				logger.error(ex);
				ex.printStackTrace();
			} catch (InvocationTargetException ex) {
				logger.error(ex);
				ex.printStackTrace();
			}
		}
		this.paintAll(this.getGraphics());
    }
    
    /**
     * Each time the frame is shown it drops its listener from the last button and resets to a
     * fresh task panel, discarding the loaded module.
     */
    public void setVisible(boolean value) {
    	super.setVisible(value);
    	if (value) {
			if (but != null)
				but.removeActionListener(this);
			this.setPanel(new ActuTaches());
	        DeskTopFrame.afficheMenu();
    	}
    }
    public void valueChanged(MenuXPSelectionEvent e) {
		// Copies the event into a final local so the nested anonymous Runnable can read it.
		final MenuXPSelectionEvent evt = e;
		// A low-priority background thread hands the panel load to the event dispatch thread,
		// so loadFunction runs on the event dispatch thread.
		Thread t = new Thread(new Runnable() {
		    public void run() {	
		    	SwingUtilities.invokeLater(new Runnable() {
		    	    public void run() {
		    	    	loadFunction(evt.getLink());
		    	    }
		    	});
		    }
		});
		// The low priority applies only to the helper thread, whose one job is to queue the task.
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
    }
}
