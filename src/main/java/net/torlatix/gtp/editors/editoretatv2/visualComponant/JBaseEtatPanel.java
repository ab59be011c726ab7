package net.torlatix.gtp.editors.editoretatv2.visualComponant;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JPanel;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.desktop.desktopframe.IDesktopFrameObserver;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.jasper.studio.rcp.A3DJasperStudioWrapper;
import net.torlatix.shared.constants.system.A3DSystemConstants;

/**
 * Ce composant permet de crér un état sous la forme d'un fichier jrxml.
 * ou soit d'ouvrir et modifier un état déjà créé.
 */
public class JBaseEtatPanel extends JPanel implements IDesktopFrameObserver {
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 7145696081543598397L;

	private static final String CST_TITLE = "Etats";
	/**
	 * Shared by every JBaseEtatPanel instance; a logout sets it back to null, so the next panel
	 * builds a new one.
	 */
	protected static JBaseEtatPanelUnique staticBaseEtatPanel = null;
	
	/**
	 * Constructeur de la classe.
	 * Le layout utilisé est un BorderLayout.
	 * Ce composant se charge de créer un composant unique JBaseEtatPanelUnique
	 * Ce composant est affiché dans la partie CENTER du BorderLayout.
	 */
	public JBaseEtatPanel()
	{
		// Création du répertoire des rapports s'il n'existe pas
		File folderReports = new File(A3DSystemConstants.DERBY_RAPPORTS_DIR);
		if (!folderReports.exists()){
			folderReports.mkdir();
		}

		// Sets the Derby error log location here, before any Derby use from this panel.
		System.setProperty("derby.stream.error.file", A3DSystemConstants.USRDIR+"logs"+A3DSystemConstants.SEPARATOR+"derby.log");		
		GTPDataFactory gtpdatafactory = GTPDataFactory.getGTPDataFactory();
		IGTPDataManager dataManager = gtpdatafactory.getDataManager(); 
		// Sets the knowledge context to the current desktop workspace; the workspace is looked up
		// by its id as a string.
		IGTPWorkspace workspace = dataManager.getWorkspace(""+DeskTopFrame.getCurrentWorkspace().getId());
		A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().updateCurrentContext((ObjGTPCore)workspace);

		
		this.setLayout(new BorderLayout());
		if (staticBaseEtatPanel == null)
		{
			staticBaseEtatPanel = new JBaseEtatPanelUnique() ;
		}

		add(staticBaseEtatPanel,BorderLayout.CENTER);
		
	}


	@Override
	public void onDesktopFrameLogout() {
		if (staticBaseEtatPanel != null)
		{
			A3DJasperStudioWrapper.shutdownJasperStudio();
			if (staticBaseEtatPanel.createEtat != null)
			{
				if (staticBaseEtatPanel.createEtat.traitement != null)
				{
					staticBaseEtatPanel.createEtat.traitement.CloseReport();
				}
			}
		}
		staticBaseEtatPanel = null;
	}
	
	public String getTitre() {
		return CST_TITLE;
	}

}
