package net.torlatix.client.desktop.bo;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

import net.torlatix.client.desktop.A3DInternalFrame;
import net.torlatix.client.menuxp.MenuXPSelectionEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DConstants;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;

/**
 * <p>Title:BoModuleFrame </p>
 * 
 */
public class BoModuleFrame extends A3DInternalFrame
{
	
	private static final long serialVersionUID = -7139934676300946305L;
	private static final Logger logger = Logger.getLogger(BoModuleFrame.class);
	
	JButton but;

	JButton cancel;

	public BoModuleFrame()
	{
		super(Resources.getString("Gestion_Electronique_d_Operations"), true, true, true, false);
		initComponents();

		// Sets the title image of the shared desktop panel for this module.
		DeskTopFrame.jpanel.setBufferedImage(ImgResources.I_TITLE_DOCUMENTAIRE_LEFT_MENU);
		DeskTopFrame.jpanel.repaint();
		try
	    {
			// A failure to load the menu is only logged; the frame is still built, with its menu
			// left empty.
			menuXPModel.loadModel(A3DConstants.GedMenu);
	    }
	    catch (Exception ex)
	    {
	    	logger.error(ex);
	    }
	}

	/**
	 * Constructeur  <p>
	 * @param title Nom du composant.
	 * @param resizable True si il est redimensionnable.
	 * @param closeable True si il peut etre ferme.
	 * @param maximizable True si il peut etre agrandi.
	 * @param iconable True si il peut etre iconifie.
	 */
	public BoModuleFrame(String title, boolean resizable, boolean closeable, boolean maximizable, boolean iconable)
	{
		super(title, resizable, closeable, maximizable, iconable);
	}
	
	public void actionPerformed(ActionEvent arg0)
	{
		super.actionPerformed(arg0);
	}

	/**
	* initialisation des composants.
	*/
	private void initComponents()
	{
		JPanel tmp = new JPanel(new BorderLayout());
		setPanel(tmp);
	}

	//*******************************************
	// void loadFunction(String lin)
	// log the specified link
	//*******************************************
	public void loadFunction(String lin)
	{

		logger.debug(lin);
	}

	@Override
  public void setVisible(boolean b)
	{
		super.setVisible(b);
	}

	/**
	* Methode appelé lorsque un menuXP est selectionné <p>
	* @param menuXPSelectionEvent Information sur le menuXP choisit.
	*/
	public void valueChanged(final MenuXPSelectionEvent menuXPSelectionEvent){
		// The link is handled off the calling thread, at minimum priority, so the selection does
		// not wait for it.
		Thread t = new Thread(new Runnable(){
			public void run(){
				// Here handling a link means only writing it to the debug log.
				loadFunction(menuXPSelectionEvent.getLink());
			}
		});
		// On lance l'action associee au menuxp dans un thread a faible priorite
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}
}
