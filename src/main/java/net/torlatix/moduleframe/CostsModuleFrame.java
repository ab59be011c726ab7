/*
 * Hosts the budget and cost-tracking module as a desktop internal frame, swapping its content pane
 * to the JPanel class named by each selected menu link. loadFunction builds a panel by reflection
 * the first time its link is chosen and keeps it in loadedPanelsMap. On every display it sets the
 * title from the panel's public getTitre and calls the panel's public reload when one exists. The
 * knowledge UI adviser context of the outgoing panel is backed up before each switch and on
 * deactivation, and restored after a switch and on activation. Activation also shows the workspace
 * panel and offers the IFC viewer to the current panel; closing hides the workspace panel and
 * releases the shared engine.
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
 * Cette fenêtre comporte la gestion budgétaire et le suivi des coûts.
 * 
 */
public class CostsModuleFrame extends A3DInternalFrame  implements InternalFrameListener {
	
	private static final long serialVersionUID = -8897017401533209576L;
	private static final Logger logger = Logger.getLogger( CostsModuleFrame.class );
	private static final String TITLE = "Budget Suivi des Coûts";	



	/**
	 * Overrides the base frame's hook so that this module uses GMAODataManager.getDataManager().
	 */
	@Override
	protected GMAODataManager getGMAODataManager() { return GMAODataManager.getDataManager(); }


	public CostsModuleFrame () {
		super ( TITLE, true, true, true, false );
		initComponents ();
	}


	public CostsModuleFrame ( String title, boolean resizable, boolean closeable,
			boolean maximizable, boolean iconable) {
		super ( title, resizable, closeable, maximizable, iconable );
		initComponents();
	}


	/**
	 * The icon and home panel are always set. A menu model that fails to load is logged and
	 * printed, and the frame listener is then never registered.
	 */
	private void initComponents () {
		setFrameIcon( new ImageIcon (getClass().getResource( ImgResources.I_BUDGET_COUT ) ) );
		setPanel ( new A3dHomePanel (ImgResources.T_BUDGET_COUT, ImgResources.F_BUDGET_COUT) );

		try {
			menuXPModel.loadModel ( A3DConstants.CostsMenu );
			addInternalFrameListener ( this );
		}
		catch ( Exception ex ) {
			logger.error ( ex );
			ex.printStackTrace ();
		}
	}


	public void loadFunction ( String lin ) {
		try {
			// An empty link opens the about dialog; a null link throws here and is logged by the
			// outer catch.
			if ( lin.equals("") ) {
				JOptionPane.showMessageDialog(null, "Active3D Build : "
						+ A3DEnvVariables.VERSION
						+ "\n"+ "(c) 2003, Example-Lab\n"
						+ "1, rue de l'Exemple\n"
						+ "BP 00000 00000 EXEMPLEVILLE Cedex 00\n" 
						+ "France\n"
						+ "URL : www.vendor.example ",
						"About Active3D-Build", JOptionPane.INFORMATION_MESSAGE, ImgResources.getImageIcon(ImgResources.I_A3D));
			}
			else {

				// The outgoing panel's context is saved before panel points at the newly selected
				// one.
				if (panel != null ) {
					A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser ().backup( getPanel() );
				}

				try {
					Class<? extends Object> c;
					Method m;
					Object o;
					// if the panel is loaded 
					if ( loadedPanelsMap.get(lin) != null )
						panel = loadedPanelsMap.get(lin);
					else {
						// A miss creates the panel from its class name, which requires an
						// accessible no-argument constructor and a JPanel type. It then maximises
						// the frame and caches the panel before the title is read, so a later
						// getTitre failure still leaves it cached.
						JPanel panel = (JPanel)Class.forName(lin).newInstance();
						setMaximum(true);
						loadedPanelsMap.put(lin, panel);
						this.panel = panel;
					}

					setContentPane(panel);
					c = panel.getClass();
					m = c.getMethod("getTitre");
					o = m.invoke(panel);
					setTitle(TITLE + " - " + (String)o);

					try {
						// Clearing m first keeps getTitre from being invoked again when reload is
						// absent, because the NoSuchMethodException is swallowed and m stays null.
						m = null;
						m = c.getMethod("reload");
					} catch (NoSuchMethodException nsme) { } 

					if (m != null) m.invoke(panel);

				} catch (Exception e ) {
					logger.error ( "Erreur dans le chargement du module", e );
				}
				finally
				{
					// When the adviser has a recorded context for the current panel, the current
					// context is reset and that saved one is restored.
					if ( A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser ().getRecordedContexts ().containsKey ( getPanel() ) )
					{
						A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser ().resetCurrentContext ();
						A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser ().restore( getPanel() );
					}
				}
			}
		}
		catch (Exception e)
		{
			logger.error ( "Erreur dans le chargement du module", e );
		}
	}

	@Override
	public void setVisible ( boolean b ) {
		super.setVisible ( b );
		if ( b ) {
			DeskTopFrame.afficheMenu ();
		}
	}

	/**
	 * When user selects an item.
	 */
	public void valueChanged ( MenuXPSelectionEvent menuXPSelectionEvent ) {
		super.valueChanged ( menuXPSelectionEvent );
		loadFunction ( menuXPSelectionEvent.getLink() );
	}
	
	/**
	 * Invokes a public no-argument adoptIfcViewer on the current panel if it declares or inherits
	 * one. Lookup failures are ignored, and errors raised by the call are logged.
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
	 * Activation shows the workspace panel, hands the IFC viewer to the panel if it accepts it,
	 * and restores the panel's saved context.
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
	 * Closing cleans the adviser data for the panel, hides the workspace panel and detaches the
	 * engine if it was ever launched.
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
	 * Deactivation only saves the panel's context; this frame hides the workspace panel only when
	 * it closes.
	 */
	public void internalFrameDeactivated ( InternalFrameEvent e )
	{
		A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser ().backup( getPanel() );
	}
	public void internalFrameDeiconified ( InternalFrameEvent e ) {}
	public void internalFrameIconified ( InternalFrameEvent e ) {}
	public void internalFrameOpened ( InternalFrameEvent e ) {}

}
