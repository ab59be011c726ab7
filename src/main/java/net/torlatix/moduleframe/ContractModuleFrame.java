/*
 * Hosts the contracts and guarantees module as a desktop internal frame whose content pane follows
 * the menu: each selected link names a JPanel class, which loadFunction instantiates by reflection
 * on first use, caches in loadedPanelsMap and shows again on later selections. Each shown panel
 * must offer a public getTitre for the frame title. It may also offer reload, called on every
 * display, and adoptIfcViewer, called on each activation. The knowledge UI adviser backs up the
 * outgoing panel's context before a switch or on deactivation, and restores it after a switch or
 * on activation. The workspace panel is shown while the frame is active and hidden when the frame
 * is deactivated or closed.
 */
package net.torlatix.moduleframe;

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
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;
import net.torlatix.shared.A3DEnvVariables;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DConstants;

import org.apache.log4j.Logger;

/**
 * Cette fenêtre comporte la gestion des contrats et garanties.
 * 
 */
public class ContractModuleFrame extends A3DInternalFrame  implements InternalFrameListener
{
	private static final long serialVersionUID = -8897017401533209576L;
	private static final Logger logger = Logger.getLogger ( ContractModuleFrame.class );
	private static final String TITLE = "Contrats Garanties";	


	/**
	 * Overrides the base frame's hook so that this module uses GMAODataManager.getCWDataManager().
	 */
	@Override
	protected GMAODataManager getGMAODataManager() { return GMAODataManager.getCWDataManager(); }


	public ContractModuleFrame()
	{
		super ( TITLE, true, true, true, false );
		initComponents();
	}


	public ContractModuleFrame(	String title, boolean resizable, boolean closeable,
			boolean maximizable, boolean iconable )
	{
		super ( title, resizable, closeable, maximizable, iconable );
		initComponents();
	}


	/**
	 * The icon and home panel are set outside the try. If the menu model fails to load, the error
	 * is logged and the frame listener is never added, so the activation and close handlers below
	 * do not run.
	 */
	private void initComponents ()
	{
		setFrameIcon ( new ImageIcon ( getClass().getResource ( ImgResources.I_CONTRATS_GARANTIES ) ) );
		setPanel ( new A3dHomePanel ( ImgResources.T_CONTRATS_GARANTIES, ImgResources.F_CONTRATS_GARANTIES ) );
		try
		{
			menuXPModel.loadModel ( A3DConstants.ContractMenu );
			addInternalFrameListener ( this );
		}
		catch ( Exception ex )
		{
			logger.error (ex);
			ex.printStackTrace ();
		}
	}


	public void loadFunction ( String lin )
	{
		try
		{
			//Image d'arrière plan du jpanel...
			DeskTopFrame.jpanel.setBufferedImage ( ImgResources.I_TITLE_CW_LEFT_MENU );
			DeskTopFrame.jpanel.repaint ();

			// An empty link shows the about dialog; a null link throws here and lands in the outer
			// catch, which prints the stack trace.
			if (lin.equals(""))
			{
				JOptionPane.showMessageDialog(null, "Active3D Build : "
						+ A3DEnvVariables.VERSION
						+ "\n"+ "(c) 2003, Example-Lab\n"
						+ "1, rue de l'Exemple\n"
						+ "BP 00000 00000 EXEMPLEVILLE Cedex 00\n" 
						+ "France\n"
						+ "URL : www.vendor.example ",
						"About Active3D-Build", JOptionPane.INFORMATION_MESSAGE, ImgResources.getImageIcon(ImgResources.I_A3D));
			}
			else
			{
				// The backup happens before panel is reassigned, so the outgoing panel's context
				// is the one saved.
				if (panel != null )
				{
					A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser ().backup( getPanel() );
				}

				try
				{
					@SuppressWarnings("unchecked")
                    Class<? extends Object> c;
					Method m;
					Object o;
					// if the panel is loaded 
					if (loadedPanelsMap.get(lin) != null) {
						panel = loadedPanelsMap.get(lin);
					}
					else {
						JPanel panel = (JPanel)Class.forName(lin).newInstance();
						setMaximum(true);
						loadedPanelsMap.put(lin, panel);
						this.panel = panel;
					}

					setContentPane( panel );
					c = panel.getClass();
					m = c.getMethod("getTitre");
					o = m.invoke(panel);
					setTitle(TITLE + " - " + (String)o);

					try {
						// m is cleared first so that, when the panel has no public reload, m does
						// not still hold getTitre and call it a second time; e.g. a panel with
						// only getTitre gets one getTitre call and no reload.
						m = null;
						m = c.getMethod("reload");
					} catch (NoSuchMethodException nsme) { } 

					if (m != null) m.invoke(panel);

				}
				catch ( Exception e )
				{
					// Any reflection failure, such as a missing getTitre, is logged here, and the
					// finally block still runs.
					logger.error( "Erreur lors du chargement de la fonctionnalité \"" + lin + "\"", e);
				}
				finally
				{
					// A context recorded earlier for the now current panel is restored after the
					// adviser's current context is reset.
					if ( A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser ().getRecordedContexts ().containsKey ( getPanel() ) )
					{
						A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser ().resetCurrentContext ();
						A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser ().restore( getPanel() );
					}
				}

			}
		}
		catch ( Exception e )
		{
			e.printStackTrace ();
		}
	}

	@Override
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
	public void valueChanged ( MenuXPSelectionEvent menuXPSelectionEvent )
	{
		super.valueChanged ( menuXPSelectionEvent );
		loadFunction ( menuXPSelectionEvent.getLink() );
	}
	
	/**
	 * Calls the panel's public no-argument adoptIfcViewer when it has one. A missing method or any
	 * lookup failure leaves meth null and nothing happens, while a failure inside the call is
	 * logged.
	 */
	private void adoptIfc3dViewerIntoViewPanel ()
	{
		Method meth = null;
		
		try		{ meth = getPanel ().getClass ().getMethod ( "adoptIfcViewer" ); }
		catch ( Exception e )	{ meth = null; }
		
		try
		{
			if ( meth != null )
				meth.invoke ( getPanel () );
		}
		catch ( Exception e ){ logger.error ( e ); } 
	}

	/**
	 * Activation shows the workspace panel, lets the current panel take the IFC viewer, and then
	 * restores its saved context.
	 */
	public void internalFrameActivated ( InternalFrameEvent e )
	{
		DeskTopFrame.toggleMenuXPImg ( this );
		DeskTopFrame.getInstance().getPanneauDuWksp ().setVisible ( true );

		//Réattache le visualisateur IFC au panneau courant s'il le prend en charge.
		adoptIfc3dViewerIntoViewPanel ();
		
		A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser ().resetCurrentContext ();
		A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser ().restore( getPanel() );
	}
	/**
	 * Closing cleans the panel's adviser data, hides the workspace panel and releases the shared
	 * engine if it was launched.
	 */
	public void internalFrameClosed ( InternalFrameEvent e )
	{
		A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser ().clean( getPanel() );
		DeskTopFrame.getInstance().getPanneauDuWksp ().setVisible ( false );
		
		//Si la fenêtre est fermée et que le moteur de rendu a été chargé, on le détache du panneau!
		if (A3DEnginePanel.hasBeenLaunched ())
			A3DEnginePanel.getInstance ().detachFromParentContainer ();
	}

	public void internalFrameClosing ( InternalFrameEvent e ) {}
	/**
	 * Deactivation saves the context that internalFrameActivated restores, and hides the workspace
	 * panel.
	 */
	public void internalFrameDeactivated ( InternalFrameEvent e )
	{
		A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser ().backup( getPanel() );
		
		DeskTopFrame.getInstance().getPanneauDuWksp ().setVisible ( false );
	}
	public void internalFrameDeiconified ( InternalFrameEvent e ) {}
	public void internalFrameIconified ( InternalFrameEvent e ) {}
	public void internalFrameOpened ( InternalFrameEvent e ) {}

}
