/*
 * Internal frame that hosts module panels chosen from the GtpMenu menu and keeps one instance per
 * menu link in loadedPanelsMap, so returning to a module reuses its panel. Each load saves the
 * outgoing panel's context with the knowledge UI adviser and restores the incoming panel's context
 * if one was recorded. Activation, deactivation and closing events do the same for the current
 * panel, show or hide the workspace panel, and attach or detach the shared 3D engine panel. A
 * module's finish or cancel button brings back the shared ActuGtp panel, and logout empties the
 * cache.
 */
package net.torlatix.client.desktop.gtp;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.lang.reflect.Method;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.client.desktop.A3DInternalFrame;
import net.torlatix.client.menuxp.MenuXPSelectionEvent;
import net.torlatix.desktop.desktopframe.IDesktopFrameObserver;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.model.Patrimoine;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;
import net.torlatix.shared.A3DEnvVariables;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DConstants;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;

public class GtpModuleFrame3 extends A3DInternalFrame  implements InternalFrameListener, IDesktopFrameObserver {

	private static final long serialVersionUID = -63730910687559125L;

	private static final Logger logger = Logger.getLogger(GtpModuleFrame3.class);

	/**
	 * Static, so a single news panel is shared by every frame of this class and is built when the
	 * class loads.
	 */
	public static ActuGtp actuGtp = new ActuGtp();

	private JButton but;

	private JButton cancel;

	public GtpModuleFrame3() {
		super(Resources.getString("Gestion_Technique_de_Patrimoine"),  true /*resizable*/, true /*closable*/, true /*maximizable*/ , false /*iconifiable*/);
		initComponents();
	}

	public GtpModuleFrame3(String title, boolean resizable, boolean closeable,
			boolean maximizable, boolean iconable) {
		super(title, resizable, closeable, maximizable, iconable);
	}

	public void actionPerformed(ActionEvent arg0) {
		super.actionPerformed(arg0);
		try {
			if (arg0.getSource().equals(but) || arg0.getSource().equals(cancel)) {
				but = (JButton) arg0.getSource();
				// Either button text, the "Finish" action command or any cancel click ends the
				// module; other clicks only reset the title.
				if (but.getText().equals("Ok") || but.getText().equals("Terminer")
						|| but.getActionCommand().equals("Finish")
						|| arg0.getSource().equals(cancel)) {
					but.removeActionListener(this);
					setPanel(actuGtp);
					doLayout();
					repaint();
					validate();

					setMaximum(true);
				}
				setTitle(Resources.getString("Gestion_Technique_de_Patrimoine"));
			}
		} catch (PropertyVetoException e) {
			logger.error(e);
		} finally {
			// Mise à jour d'qsm menu
			DeskTopFrame.afficheMenu();
		}
	}

	public void clean() {
		loadedPanelsMap.clear();
	}

	private void initComponents() {
		try {

			// Patrimoine data is initialised at most once, and only when a current workspace
			// exists; otherwise it stays unloaded until a later frame is built.
			if (!Patrimoine.isLoaded()) {
				IGTPWorkspace cWksp = DeskTopFrame.getCurrentWorkspace();
				if (cWksp != null) {
					Patrimoine.initData(DeskTopFrame.deskTopManager
							.getA3DUserId(), cWksp.getId(), cWksp.getName());
				}
			}

			menuXPModel.loadModel(A3DConstants.GtpMenu);
			addInternalFrameListener(this);
			this.setFrameIcon(new ImageIcon(getClass().getResource(
					ImgResources.I_REFERENTIEL_PATRIMOINE)));

			// Any exception above is logged and the frame is still built, possibly without its
			// menu, icon or home panel.
			setPanel(new A3dHomePanel(ImgResources.T_REFERENTIEL_PATRIMOINE, ImgResources.F_REFERENTIEL_PATRIMOINE));

		} catch (Exception ex) {
			logger.error(ex);
		}

	}

	public void loadFunction(String lin) {
		
		DeskTopFrame.jpanel.setBufferedImage((A3DEnvVariables.env.equals("CRB"))? ImgResources.FACILITIESSERVERCRB : ImgResources.I_TITLE_PATRIMOINE_LEFT_MENU);
		DeskTopFrame.jpanel.repaint();
		
		// A null or empty link shows an information dialog with the build version and keeps the
		// current panel.
		if (!A3DStringUtils.stringNotNullOrEmpty(lin)) {
			JOptionPane.showMessageDialog(null, "Active3D Build : "
					+ A3DEnvVariables.VERSION + "\n" + "(c) 2003, Sample-Lab\n"
					+ "1, rue de l'Exemple\n" + "BP 00000 00000 VILLE Cedex 00\n"
					+ "France\n" + "URL : www.sample-lab.example ",
					"About Active3D-Build", JOptionPane.INFORMATION_MESSAGE,
					ImgResources.getImageIcon(ImgResources.I_A3D));
		} else {

			// Gestion Agent KM
			if(panel != null) A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser().backup(this.getPanel()); 
			
			try {

				// On recharge une seul fois chaque vue 
				if (loadedPanelsMap.get(lin) != null){
					panel = loadedPanelsMap.get(lin);
				}else{
					panel = (JPanel) Class.forName(lin).newInstance();

					try {
						// Panels that do not implement IDesktopFrameObserver fail the cast here,
						// are only warned about, and are still cached.
						DeskTopFrame.getThiss().addObserver((IDesktopFrameObserver)panel);
					} catch (Exception e) {
						logger.warn("Le module " + lin + " n'implemente pas IDesktopFrameObserver");
					}

					// Mise en map des classes chargées en mémoire
					loadedPanelsMap.put(lin, panel);
				}

				Class c = panel.getClass();
				Method m = c.getMethod("getTitre");
				// getTitre is required: without it the outer catch shows ActuGtp instead. For
				// example, a title of "Plans" gives the module name followed by " - Plans", while
				// an empty title leaves the module name alone.
				Object o = m.invoke(panel);					
				String title = Resources.getString("Gestion_Technique_de_Patrimoine");
				if (A3DStringUtils.stringNotNullOrEmpty((String) o)){
					title = title + " - "  + (String) o;
				}
				setTitle(title);
				try {
					// getButton and getCancel are optional. If either is missing, the rest of this
					// block is skipped, but the finally block still installs the panel.
					m = c.getMethod("getButton");
					o = null;
					if (m != null) {
						o = m.invoke(panel);
						but = (JButton) o;
						but.addActionListener(this);
					}

					m = c.getMethod("getCancel");
					o = null;
					o = m.invoke(panel);
					if (o != null) {
						cancel = (JButton) o;
						cancel.addActionListener(this);
					}
				} catch (Exception e) {
					if (logger.isDebugEnabled()){
						logger.debug("La classe ne contient pas les m\u00e9thodes getButton et / ou getCancel");
					}
				} finally {
					setPanel(panel);
					// Restoring happens only for panels whose context was saved by an earlier
					// backup.
					if (A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser().getRecordedContexts().containsKey(this.getPanel())){
						A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().resetCurrentContext();
						A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser().restore(this.getPanel());
					}
				}
			} catch (Exception e) {
				logger.error(e);
				e.printStackTrace();
				setPanel(actuGtp);
				// Mise à jour d'qsm menu
				DeskTopFrame.afficheMenu();
			}
		}
		// Layout and repaint run on every path, including the dialog and fallback cases.
		doLayout();
		repaint();
		validate();

	}

	public void setVisible(boolean b) {
		if (b) {
			if (but != null)
				but.removeActionListener(this);
		}
		super.setVisible(b);
	}

	public void valueChanged(final MenuXPSelectionEvent menuXPSelectionEvent) {
		super.valueChanged(menuXPSelectionEvent);
		// Unlike GtpModuleFrame, this frame loads the panel synchronously on the caller's thread.
		loadFunction(menuXPSelectionEvent.getLink());
	}

	/**
	 * Utilisé pour embarquer le viewer d'édition ifc dans le viewPanel du module courant.
	 */
	private void adoptIfc3dViewerIntoViewPanel(){
		Method meth = null;
		try {
			// A null panel, or a panel without adoptIfcViewer, leaves meth null, so nothing is
			// invoked.
			meth = this.getPanel().getClass().getMethod("adoptIfcViewer");
		}
		catch (Exception e) { meth = null; }
		try {
			if (meth != null) meth.invoke(this.getPanel());
		}
		catch (Exception e) { logger.error(e); } 
	}
	
	public void internalFrameActivated(InternalFrameEvent e) {
		DeskTopFrame.toggleMenuXPImg(this);
		DeskTopFrame.getInstance().getPanneauDuWksp().setVisible(true);
		
		// Gestion Agent KM
		A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().resetCurrentContext();
		A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser().restore(this.getPanel());
		
		this.adoptIfc3dViewerIntoViewPanel(); 
	}

	public void internalFrameClosed(InternalFrameEvent e) {
		A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser().clean(this.getPanel());
		DeskTopFrame.getInstance().getPanneauDuWksp().setVisible(false);
		
		// The engine is detached only if it has been launched; activation and deiconifying
		// re-adopt it through adoptIfc3dViewerIntoViewPanel.
		if(A3DEnginePanel.hasBeenLaunched()) A3DEnginePanel.getInstance().detachFromParentContainer();
	}

	public void internalFrameClosing(InternalFrameEvent e) {
	}

	public void internalFrameDeactivated(InternalFrameEvent e) {
		A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser().backup(this.getPanel());
		
		DeskTopFrame.getInstance().getPanneauDuWksp().setVisible(false);
		
		if(A3DEnginePanel.hasBeenLaunched()) A3DEnginePanel.getInstance().detachFromParentContainer();
	}

	public void internalFrameDeiconified(InternalFrameEvent e) {
		this.adoptIfc3dViewerIntoViewPanel(); 
	}

	public void internalFrameIconified(InternalFrameEvent e) {
		if(A3DEnginePanel.hasBeenLaunched()) A3DEnginePanel.getInstance().detachFromParentContainer();
	}

	public void internalFrameOpened(InternalFrameEvent e) {
	}

	public void onDesktopFrameLogout() {
		clean();
	}

}
