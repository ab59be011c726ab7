/*
 * Runs the document-management internal frame, whose content is a shared news panel (actu or
 * actuGED) or a module panel named by a menu link. valueChanged hands each selection's link to
 * loadFunction. loadFunction builds the class by reflection, reads getButton, getCancel and
 * getTitre, listens to the buttons, sizes the frame and sets the title. GestUser, GestRight and
 * VisualProjet panels whose isValid is false are swapped for actu. actionPerformed goes back to a
 * news panel when the finish or cancel button fires, then reloads the menu. As its own
 * InternalFrameListener, the frame hides the desktop workspace panel on activation and
 * deactivation.
 */
package net.torlatix.client.desktop.ged;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import net.torlatix.client.admin.right.GestRight;
import net.torlatix.client.admin.user.GestUser;
import net.torlatix.client.desktop.A3DInternalFrame;
import net.torlatix.client.desktop.Actu;
import net.torlatix.client.ged.ParamUser.ModifPassUser;
import net.torlatix.client.ged.VisualProjet.VisualProjet;
import net.torlatix.client.menuxp.MenuXPSelectionEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;
import net.torlatix.shared.A3DEnvVariables;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DConstants;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;

/**
 * covers all the ged module operation
 */
public class GedModuleFrame extends A3DInternalFrame implements InternalFrameListener{


	/**
	 * Static panels shared by every instance; actu receives info text or the transfer view before
	 * it is shown, and actuGED is shown after a cancel or after finishing any panel other than
	 * DepotDoc or RecupDoc.
	 */
	public static Actu actu = new Actu();
	public static ActuGed actuGED = new ActuGed();

	private static final long serialVersionUID = -63730910687559125L;
	private static final Logger logger = Logger.getLogger(GedModuleFrame.class);
	JButton but;
	JButton cancel;

  /**
   * When no panel was set yet, the frame shows actuGED if the menu has the item "Accueil Gestion
   * Documentaire", else actu. Any failure inside the try, the icon lookup included, is only
   * logged.
   */
  public GedModuleFrame() {
	super(Resources.getString("Gestion_Electronique_d_Operations"), true, true, true, false );

	initComponents();
	DeskTopFrame.jpanel.setBufferedImage( ImgResources.I_TITLE_DOCUMENTAIRE_LEFT_MENU );
	DeskTopFrame.jpanel.repaint();
	try {
		menuXPModel.loadModel(A3DConstants.GedMenu);
		if (this.getPanel() == null) {
			if (menuXPModel.containsItem("Accueil Gestion Documentaire"))          
				this.setPanel(actuGED);
			else
				this.setPanel(actu);
		}
		// When this class-resource lookup succeeds, its icon replaces the one set in
		// initComponents.
		setFrameIcon(new ImageIcon(this.getClass().getResource(ImgResources.I_GESTION_DOCUMENTAIRE)));
	}
	catch ( Exception ex ) {
	    logger.error(ex);
	}
  }

  /**
   * Passes the flags straight to the superclass and skips listener registration, the background
   * image and menu loading.
   */
  public GedModuleFrame( String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable ) {
    super( title, resizable, closable, maximizable, iconifiable );
  }

	@Override
	public void actionPerformed(ActionEvent e)
	{
		super.actionPerformed(e);
		if (e.getSource().equals(but) || e.getSource().equals(cancel)) {
			// After a cancel click but points at the cancel button, so that is the one
			// unregistered below.
			but = (JButton)e.getSource();
			if((but.getText().equals("Terminer") || but.getActionCommand().equals("Finish")) || e.getSource().equals(cancel)) {
				but.removeActionListener(this);
				// Cancel clears actu's info text with an empty string and then shows actuGED.
				if(e.getSource().equals(cancel)){
					actu.showInfo("");
					this.setPanel(actuGED);
				}
				else{
					// Compares Class.toString, which reads "class " followed by the fully
					// qualified name; finishing DepotDoc or RecupDoc shows actu in transfer mode.
					if ((panel.getClass().toString().equals("class net.torlatix.client.ged.DepotDoc.DepotDoc")) || (panel.getClass().toString().equals("class net.torlatix.client.ged.RecupDoc.RecupDoc"))){
						actu.showTransfert();
						this.setPanel(actu);
					}
					else
						this.setPanel(actuGED);
				}
				this.paintAll(this.getGraphics());
				
				try {
					this.setMaximum(true);

				} catch (PropertyVetoException ex) {
					logger.error(ex);
				}
				
				try {
					// The menu model is reloaded after every finish or cancel; a failure is only
					// logged.
					menuXPModel.loadModel(A3DConstants.GedMenu);
				}
				catch ( Exception ex ) {
					logger.error(ex);
				}
			}
		}
	}

  private void initComponents() {
	    // Registers the frame as its own listener so the internalFrame hooks below receive its
	    // events.
	    this.addInternalFrameListener(this);
	    this.setFrameIcon(new ImageIcon(ImgResources.I_GESTION_DOCUMENTAIRE));
  }

  /**
   * Shows actu with the welcome text and the menu; any exception is swallowed without logging.
   */
  public void loadDefault() {
		try{
			this.actu.showInfo(Resources.getString("Actu.Bienvenue"));
			this.setPanel(actu);
		    DeskTopFrame.afficheMenu();

		}
	    catch (Exception ex ){}	    	
  }

  /**
   * loadFunction
   * @param function fully qualified name of the panel class to load,
   * or an empty string to show the about box
   *
   * reference to the methods getButton, getCancel and getTitre
   */
  public void loadFunction(String function) {
        DeskTopFrame.jpanel.setBufferedImage( ImgResources.I_TITLE_DOCUMENTAIRE_LEFT_MENU );
        DeskTopFrame.jpanel.repaint();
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
				new ImageIcon(this.getClass().getResource(ImgResources.I_A3D)));
        }else{
	    	try{
	    	    JPanel pan = (JPanel) Class.forName(function).newInstance();
	    	    // valid records whether the requested panel, rather than actu, was shown; it picks
	    	    // the title at the end.
	    	    boolean valid = true;

	    	    Class cl = pan.getClass();
	    	    Method m = cl.getMethod("getButton");
	    	    Object ret = null;
	    	    ret = m.invoke(pan);
	    	    but = (JButton) ret;
	    	    // getButton may return null here, and the frame then has no finish button to
	    	    // listen to.
	    	    if (but != null)
	    	    	but.addActionListener(this);
				// These three panel types expose an isValid flag read right after construction;
				// when it is false, actu is shown and the title falls back to "Gestion
				// documentaire".
				if (pan instanceof GestUser){
					if (((GestUser)pan).isValid)
						this.setPanel(pan);
					else{
						this.setPanel(actu);
						valid = false;
					}
				}
				else if (pan instanceof GestRight){
					if (((GestRight)pan).isValid)
						this.setPanel(pan);
					else{
						this.setPanel(actu);
						valid = false;
					}
				}
				else if (pan instanceof VisualProjet){
					if (((VisualProjet)pan).isValid)
						this.setPanel(pan);
					else{
						this.setPanel(actu);
						valid = false;
					}
				}
				else
					this.setPanel(pan);
				// ModifPassUser gets a fixed 400x200 frame at (300, 200) that cannot be resized or
				// maximized; any other panel maximizes the frame and turns both back on, undoing
				// that.
				if (pan instanceof ModifPassUser) {
					try {
						this.setMaximum(false);	
						this.setMaximumSize(new Dimension(400,200));
						this.setLocation(300, 200);
						this.setResizable(false);
						this.setMaximizable(false);
						this.setSize(400, 200);
					} catch (PropertyVetoException ex) {
						logger.error(ex);
					}
				}
				else {
					try {
						this.setMaximum(true);
						// Caps the maximum size at the current maximized size and asks for 770x460
						// as the preferred size.
						this.setMaximumSize(this.getSize());
						this.setPreferredSize(new Dimension(770,460));
						this.setResizable(true);
						this.setMaximizable(true);
					} catch (PropertyVetoException ex) {
						logger.error(ex);
					}
				}
				m = cl.getMethod("getCancel");
	    	    ret = null;
	    	    ret = m.invoke(pan);
				// When getCancel returns null, cancel keeps the button from an earlier load.
				if (ret != null) {
					cancel = (JButton) ret;
					cancel.addActionListener(this);
				}
	        	// getTitre must exist; without it NoSuchMethodException skips the title but keeps
	        	// the panel already set. A valid panel titled "X" gives the module label, " - ",
	        	// then "X".
	        	m = cl.getMethod("getTitre");
	        	ret = null;
	        	ret = m.invoke(pan);
				if(valid)
					this.setTitle(Resources.getString("Gestion_Electronique_d_Operations") + " - " + (String) ret);
				else
					this.setTitle("Gestion documentaire");
	    	}
	   	    catch (InstantiationException ex) {
	   	    	logger.error(ex);
	   	    	actu.showInfo(Resources.getString("Actu.Bienvenue"));
	   	      	this.setPanel(actu);
	   	    	this.setTitle("Gestion documentaire");
	   	    	DeskTopFrame.afficheMenu();
	   	    }
	   	    catch (IllegalAccessException ex) {
		    	logger.error(ex);
		        actu.showInfo(Resources.getString("Actu.Bienvenue"));
		    	this.setPanel(actu);
		    	this.setTitle("Gestion documentaire");
		    	DeskTopFrame.afficheMenu();
	      	}
	   	    catch (ClassNotFoundException ex) {
		    	logger.error(ex);
				Actu actu = new Actu();
				actu.showInfo(Resources.getString("Actu.Bienvenue"));
				this.setPanel(actu);
		    	this.setTitle("Gestion documentaire");
				DeskTopFrame.afficheMenu();
			}
	   	    catch (SecurityException ex) {
				logger.error(ex);
			}
	   	    catch (NoSuchMethodException ex) {
				logger.error(ex);
			}
	   	    catch (IllegalArgumentException ex) {
				logger.error(ex);
			}
	   	    catch (InvocationTargetException ex) {
				logger.error(ex);
			}
	   	    catch (NullPointerException ex) {
	   	    	logger.error(ex.getLocalizedMessage());
	   	    }
		}
		// Repaints the whole frame on every path, the about dialog included.
		this.paintAll(this.getGraphics());
	}

	public void setVisible(boolean value) {
		super.setVisible(value);
		// A panel is reset only when a button was previously loaded and no panel is set; a panel
		// that is kept keeps the frame as its button's listener, once.
		if (value && (but != null)) {
			but.removeActionListener(this);
			if(this.getPanel() == null){
				this.setPanel(new Actu());
			}
			else
				but.addActionListener(this);
		}
	}
    /**
     * Loads the selection on the calling thread right after the superclass handles the event.
     */
    public void valueChanged(MenuXPSelectionEvent e) {
    	super.valueChanged(e);
    	this.loadFunction(e.getLink());
    }

	/**
	 * On activation the frame swaps the menu image for itself, hides the workspace panel and, if
	 * A3DEnginePanel has been launched, detaches it from its container.
	 */
	public void internalFrameActivated(InternalFrameEvent e) {
		DeskTopFrame.toggleMenuXPImg(this);
		DeskTopFrame.getInstance().getPanneauDuWksp().setVisible(false);
		if( A3DEnginePanel.hasBeenLaunched() ) A3DEnginePanel.getInstance().detachFromParentContainer();
	}
	
	public void internalFrameClosed(InternalFrameEvent e) {
  	}
	
	public void internalFrameClosing(InternalFrameEvent e) {
  	}
	public void internalFrameDeactivated(InternalFrameEvent e) {
		// Deactivation hides the workspace panel as well; the other frame events have empty
		// handlers.
		DeskTopFrame.getInstance().getPanneauDuWksp().setVisible(false);
	}
	public void internalFrameDeiconified(InternalFrameEvent e) {
  	}

	public void internalFrameIconified(InternalFrameEvent e) {	
  	}

	public void internalFrameOpened(InternalFrameEvent e) {
  	}

}
