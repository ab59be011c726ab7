/*
 * Hosts the digital-model module as a desktop internal frame: menu selections arrive through
 * valueChanged, and loadFunction swaps the frame's content to the panel named by the selected
 * link. Panels other than the engine are created by reflection from their class name, cached in
 * loadedPanelsMap under that link and reused on later selections. The shared A3DEnginePanel
 * instance is never created here. It is attached into this frame when its link is chosen, or when
 * the frame is reactivated with the engine current, and it is detached whenever the frame is
 * deactivated, iconified, closing or closed so that another frame can take it. Around each switch,
 * and on deactivation and activation, the knowledge UI adviser backs up and restores the context
 * of the current panel.
 */
package net.torlatix.moduleframe;

import com.jidesoft.utils.SwingWorker;

import java.lang.reflect.Method;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.client.desktop.A3DInternalFrame;
import net.torlatix.client.desktop.gtp.A3dHomePanel;
import net.torlatix.client.menuxp.MenuXPSelectionEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;
import net.torlatix.mn.graphics.graphimportmanagement.A3DEngineLibraryImportPanel;
import net.torlatix.shared.A3DEnvVariables;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DConstants;

import org.apache.log4j.Logger;

public class A3DEngineModuleFrame extends A3DInternalFrame implements InternalFrameListener
{
	private static final long serialVersionUID = 1408792399164267982L;
	private static final Logger logger = Logger.getLogger ( A3DEngineModuleFrame.class );
	private static final String TITLE = "Maquette Numérique";	

	/**
	 * Class name of the function last shown; it equals A3DEnginePanel's class name when the engine
	 * was the last selection, and internalFrameActivated uses that to decide whether to reattach
	 * the engine.
	 */
	private String currentFonct = null;


	public A3DEngineModuleFrame ()
	{
		super ( TITLE, true, true, true, false );
		initComponents ();
	}


	public A3DEngineModuleFrame ( String title, boolean resizable, boolean closeable,
			boolean maximizable, boolean iconable )
	{
		super ( title, resizable, closeable, maximizable, iconable );
		initComponents ();
	}


	/**
	 * Every step shares one try, so a failure while loading the menu model leaves the icon, the
	 * home panel and the frame listener unset, and is only logged.
	 */
	private void initComponents ()
	{
		try
		{
			menuXPModel.loadModel ( A3DConstants.IfcMenu );
			setFrameIcon ( new ImageIcon ( getClass ().getResource ( ImgResources.I_MAQUETTE_NUMERIQUE ) ) );
			setPanel ( new A3dHomePanel ( ImgResources.T_MAQUETTE_NUMERIQUE, ImgResources.F_MAQUETTE_NUMERIQUE ) );
			addInternalFrameListener ( this );
		}
		catch ( Exception ex )
		{
			logger.error(ex);
		}
	}


	public void loadEngine ()
	{
		/* On demande l'attache de la toile du moteur (instance unique) dans ce conteneur
		 * plutôt que de créer une autre instance.
		 */

		A3DEnginePanel.getInstance ().attachPanelIntoInternalFrame ( this );
		// The title joins the module title and the engine's own title with a dash, e.g. "Maquette
		// Numérique - X" when the engine's getTitre returns "X".
		setTitle( TITLE + " - " + A3DEnginePanel.getInstance ().getTitre () );
		currentFonct = A3DEnginePanel.class.getName ();
	}


	public void loadFunction ( String lin )
	{
		try
		{
			// Image d'arrière plan du jpanel...
			DeskTopFrame.jpanel.setBufferedImage ( ImgResources.I_TITLE_MAQUETTE_LEFT_MENU );
			DeskTopFrame.jpanel.repaint ();
			
			//Si le moteur de rendu existe on demande son détachement du panneau courant!
			if (A3DEnginePanel.hasBeenLaunched ())
				A3DEnginePanel.getInstance ().detachFromParentContainer ();

			// A link that A3DStringUtils.stringNotNullOrEmpty rejects shows the about dialog
			// instead of switching panels; the engine has already been detached above in either
			// case.
			if ( !A3DStringUtils.stringNotNullOrEmpty( lin ) )
			{
				JOptionPane.showMessageDialog(null, "Active3D Build : " + A3DEnvVariables.VERSION + "\n"
						+ "(c) 2003, Example-Lab\n" + "1, rue de l'Exemple\n"
						+ "BP 00000 00000 EXEMPLEVILLE Cedex 00\n" + "France\n" + "URL : www.vendor.example ",
						"About Active3D-Build", JOptionPane.INFORMATION_MESSAGE, ImgResources.getImageIcon( ImgResources.I_A3D ) );
			}
			else
			{
				try
				{
					// The outgoing panel's context is backed up before panel is reassigned below;
					// otherwise the backup would be taken from the incoming panel.
					if (panel != null )
					{
						A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser ().backup( getPanel() );
					}

					currentFonct = lin;
					// Null when this link has not been loaded yet; the non-engine branch below
					// then creates the panel.
					panel = loadedPanelsMap.get( lin );

					if ( lin.equals ( A3DEnginePanel.class.getName() ) )
					{
					    // done() attaches the engine and then runs isSetup on the event thread,
					    // since loadEngine changes Swing components.
					    SwingWorker<Boolean, Boolean> swingModule = new SwingWorker<Boolean, Boolean>()
                        {
                            protected void done()
                            {
                                loadEngine ();
                                A3DEnginePanel.isSetup();
                            }
                            
                            @Override
                            protected Boolean doInBackground() throws Exception
                            {
                                // There is no background work: returning at once only makes done()
                                // run on the event thread.
                                return true;
                            }
                        };
                        swingModule.execute();
					}
					else
					{
						String panelTitle = null;

						//Crée le panneau si il n'existe pas dans le cache !
						if (panel == null)
						{
							// The link must be a fully qualified class name whose class has an
							// accessible no-argument constructor and is a JPanel; otherwise the
							// exception is logged by the catch below.
							JPanel panel = ( JPanel ) Class.forName ( lin ).newInstance ();
							setMaximum ( true );
							this.panel = panel;

							@SuppressWarnings("unchecked")
                            Class<? extends Object> c = this.panel.getClass ();

							// The title is read through a public no-argument getTitre found by
							// reflection, so panels need not share a type; the panel is cached
							// only after this call succeeds.
							Method m = c.getMethod ( "getTitre" );
							panelTitle = ( String ) m.invoke ( this.panel );
							loadedPanelsMap.put ( lin, this.panel );
						}

						// This is an exact class match, so a subclass of the import panel is not
						// launched; launch runs on every selection, whether the panel is cached or
						// new.
						if ( panel.getClass ().equals( A3DEngineLibraryImportPanel.class ) )
						{
							( ( A3DEngineLibraryImportPanel ) panel ).launch ();
						}

						setContentPane ( panel );
						setTitle( TITLE + " - " + panelTitle );
					}
				}
				catch ( Exception e )
				{
					logger.error( "Erreur de chargement", e );
				}
				finally
				{
					// After a switch, whether it succeeded or failed, a context recorded earlier
					// for the now current panel is restored, with the adviser's current context
					// reset first.
					if ( getPanel() != null && A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser ().getRecordedContexts ().containsKey ( getPanel() ) )
					{
						A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser ().resetCurrentContext ();
						A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser ().restore( getPanel() );
					}
				}
			}
		}
		catch ( Exception e )
		{
			logger.error( "Erreur de chargement", e );
		}
	}

	/**
	 * Making the frame visible also asks the desktop to show its menu; hiding the frame leaves the
	 * menu alone.
	 */
	public void setVisible ( boolean b )
	{
		super.setVisible ( b );
		if ( b )
		{
			DeskTopFrame.afficheMenu ();
		}
	}

	/**
	 * When user selects an item.
	 */
	@Override
	public void valueChanged ( MenuXPSelectionEvent menuXPSelectionEvent )
	{
		super.valueChanged ( menuXPSelectionEvent );
		loadFunction ( menuXPSelectionEvent.getLink() );
	}

	public void internalFrameActivated ( InternalFrameEvent e )
	{
		// Activation hides the workspace panel for this module, reattaches the engine if it was
		// the last function shown, and restores the current panel's context saved by
		// internalFrameDeactivated.
		DeskTopFrame.toggleMenuXPImg ( this );
		DeskTopFrame.getInstance().getPanneauDuWksp ().setVisible ( false );

		//Réattache le visualisateur si la fonction courante est le moteur.
		if ( (currentFonct != null) && currentFonct.equals( A3DEnginePanel.class.getName() ) )
			loadEngine ();
		A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser ().resetCurrentContext ();
		A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser ().restore( getPanel() );
	}
	public void internalFrameClosed ( InternalFrameEvent e )
	{
		// The adviser's stored data for the panel is cleaned before the engine is released.
		A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser ().clean( getPanel() );
		//Si la fenêtre est fermée et que le moteur de rendu a été chargé, on le détache du panneau!
		if (A3DEnginePanel.hasBeenLaunched ())
			A3DEnginePanel.getInstance ().detachFromParentContainer ();
	}

	/**
	 * The engine is detached on both the closing and the closed events.
	 */
	public void internalFrameClosing ( InternalFrameEvent e )
	{
		//Si le moteur a été lancé, détacher son visualisateur du conteneur parent!
		if (A3DEnginePanel.hasBeenLaunched ())
			A3DEnginePanel.getInstance ().detachFromParentContainer ();
	}

	public void internalFrameDeactivated ( InternalFrameEvent e )
	{
		// Each deactivation saves the panel's context and releases the single engine instance, so
		// the next active frame can attach it.
		A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser ().backup( getPanel() );
		
		//Détacher le moteur du panneau courant
		if (A3DEnginePanel.hasBeenLaunched ())
			A3DEnginePanel.getInstance ().detachFromParentContainer ();
	}

	public void internalFrameDeiconified ( InternalFrameEvent e ) {}

	/**
	 * Iconifying also releases the engine while deiconifying does nothing, so reattachment waits
	 * for the next activation.
	 */
	public void internalFrameIconified ( InternalFrameEvent e ) {
		
		//Détacher le moteur du panneau courant
		if (A3DEnginePanel.hasBeenLaunched ())
			A3DEnginePanel.getInstance ().detachFromParentContainer ();
		
	}

	public void internalFrameOpened ( InternalFrameEvent e ) {}

}
