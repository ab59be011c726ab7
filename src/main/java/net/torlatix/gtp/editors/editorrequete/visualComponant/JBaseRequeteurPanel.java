/*
 * Acts as the outer container of the query tool inside the desktop frame. On construction it loads
 * the GTP workspace matching the desktop's current workspace id and passes it to the knowledge
 * adviser as its current context, then centres a single JBaseRequeteurPanelUnique.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.desktop.desktopframe.IDesktopFrameObserver;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.objects.ObjGTPCore;

public class JBaseRequeteurPanel extends JPanel implements IDesktopFrameObserver {

	private static final long serialVersionUID = 4040340762251822501L;

	private String CST_TITLE = "Requêteur";

	private JBaseRequeteurPanelUnique baseRequeteurPanelUnique = null;

	public JBaseRequeteurPanel() {
		

		// Chargement des données de la bdd
		GTPDataFactory gtpdatafactory = GTPDataFactory.getGTPDataFactory();
		IGTPDataManager dataManager = gtpdatafactory.getDataManager();
		// The numeric workspace id is turned into a string key by concatenation; the result is
		// cast to ObjGTPCore for the context update.
		IGTPWorkspace workspace = dataManager.getWorkspace("" + DeskTopFrame.getCurrentWorkspace().getId());
		A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().updateCurrentContext((ObjGTPCore) workspace);

		setLayout(new java.awt.BorderLayout());
		
		if (baseRequeteurPanelUnique == null) {
			baseRequeteurPanelUnique = new JBaseRequeteurPanelUnique();
		}
		add(baseRequeteurPanelUnique, BorderLayout.CENTER);
	}
	
	public void adoptIfcViewer() {
		if (baseRequeteurPanelUnique != null) {
			baseRequeteurPanelUnique.adoptIfcViewer();
		}
	}
	
	/**
	 * After logout the inner panel reference is dropped, so a later adoptIfcViewer call does
	 * nothing.
	 */
	public void onDesktopFrameLogout() {
		baseRequeteurPanelUnique = null;
	}

	public String getTitre() {
		return CST_TITLE;
	}
}
