/*
 * Provides a report-editing panel that swaps between a home panel listing reports and a
 * construction panel for editing one report, replacing its centre content on each switch.
 * Home-panel callbacks rename, comment, delete, run or open reports, then rebuild the home panel
 * so it shows the new data. Construction-panel callbacks save through GtpDataManager and also
 * update the in-memory workspace model. They rebuild the local Derby database only when the report
 * has changed since the last build, and then launch Jasper Studio. The Jasper Studio framework
 * calls this panel back while it installs or fails, and the panel shows or hides a notice to
 * match.
 */
package net.torlatix.gtp.editors.editoretatv2.visualComponant;

import java.awt.BorderLayout;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import nanoxml.XMLElement;

import net.torlatix.bdc.datautils.A3DKnowledgeFactory;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.client.datamanager.GtpDataManager;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editoretatv2.dataType.EtatData;
import net.torlatix.gtp.editors.editoretatv2.dataType.EtatGroup;
import net.torlatix.gtp.editors.editoretatv2.dataType.EtatRequestAndTableName;
import net.torlatix.gtp.editors.editoretatv2.dataType.JrxmlData;
import net.torlatix.gtp.editors.editoretatv2.event.EventAccueilPanel;
import net.torlatix.gtp.editors.editoretatv2.event.EventChangeGroupName;
import net.torlatix.gtp.editors.editoretatv2.event.EventChangeName;
import net.torlatix.gtp.editors.editoretatv2.event.EventConstructEtat;
import net.torlatix.gtp.editors.editoretatv2.event.EventDatabaseFinish;
import net.torlatix.gtp.editors.editoretatv2.event.EventEditComment;
import net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant.EditCommentDialog;
import net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant.JEtatSave;
import net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant.JSuppressImpossible;
import net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant.RenameEtatDialog;
import net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant.RenameGroupDialog;
import net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant.VerifState;
import net.torlatix.gtp.editors.editorrequete.event.EventRequestSaveBox;
import net.torlatix.gtp.editors.editorrequete.event.EventSaveInExistant;
import net.torlatix.gtp.editors.editorrequete.localDbManager.DerbyConnection;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.IGTPInterfaceRightsManager;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReportGroup;
import net.torlatix.jasper.studio.events.IJasperStudioFrameworkEvents;
import net.torlatix.jasper.studio.rcp.A3DJasperStudioWrapper;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.system.A3DSystemConstants;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Receives Jasper Studio framework callbacks because the constructor passes this instance to
 * A3DJasperStudioWrapper.getInstance.
 */
public class JBaseEtatPanelUnique extends JPanel implements IJasperStudioFrameworkEvents{

	private static final long serialVersionUID = 8625469784356071457L;

	private final static Logger logger = Logger.getLogger(JBaseEtatPanelUnique.class);
	
	protected JImageIconList iconList; 
	
	/**
	 * Modification time of the report whose requests were last loaded into the local database, or
	 * -1 when no current build is known; onOpenEtatApplication compares it to decide whether to
	 * rebuild.
	 */
	protected long lastExecutionTime = -1;
	
	/**
	 * Created lazily by getA3dTooltip, so the notice added at installation start is the same
	 * instance that is later removed.
	 */
	protected A3DToolTipPanel a3dTooltip;
	
	protected JAccueilPanel accueilPanel = null;
	
	protected JConstructEtat constructEtat = null; 
	
	protected JEtatCreate createEtat = null; 
	
	protected Integer idUser;
	
	/**
	 * Id of the report being edited, or -1 for a new, unsaved report; the save callbacks replace
	 * it with the id returned by the server.
	 */
	protected Integer currentEtat = -1;
	
	/**
	 * Static, so it is looked up once for the class and every instance shares it; createEtat uses
	 * it to decide whether Save As is offered.
	 */
	protected static final IGTPInterfaceRightsManager actionManager = GTPDataFactory.getGTPDataFactory().getActionManager();
	
	/**
	 * The user id is read before createAccueilPanel, which passes it to JAccueilPanel.
	 */
	public JBaseEtatPanelUnique() {
		super();
		idUser = DeskTopFrame.getDeskTopManager().getA3DUserId();
		iconList = new JImageIconList();
		setLayout(new BorderLayout());
		createAccueilPanel();
		
		// Called last so the framework callbacks below only run on a panel that already shows its
		// home content.
		A3DJasperStudioWrapper.getInstance(this);
	}

	 public void fireFrameworkInstallationFailed()
	 {
		 JOptionPane.showMessageDialog(
					DeskTopFrame.getInstance(),
					"Une erreur est survenue pendant l'initialisation des composants de Jasper Studio.\nMerci de relancer l'application.\nSi le problème persiste, merci de contacter le support technique.Vérifiez également en version .BAT que le répertoire d'installation\nne contient pas d'espace.",
					"Erreur d'initialisation",
					JOptionPane.ERROR_MESSAGE);
	 }
	 
	 /**
	  * Removes the installation notice as well, since a failed launch ends the wait it announces.
	  */
	 public void fireJasperStudioLaunchFailed()
	 {
		 JOptionPane.showMessageDialog(
					DeskTopFrame.getInstance(),
					"Une erreur est survenue pendant le lancement de Jasper Studio.\nMerci de cliquer de nouveau sur \"Editer l'état\".\nSi le problème persiste, merci de contacter le support technique.",
					"Erreur d'initialisation",
					JOptionPane.ERROR_MESSAGE);
		 
		 remove(getA3dTooltip());
		 updateUI();
	 }
	 
	 public void fireFrameWorkInstallationBegin()
	 {
		 // Puts the shared notice at the bottom while the framework installs;
		 // fireFrameWorkInstallationFinished and fireJasperStudioLaunchFailed take the same
		 // instance away.
		 add(getA3dTooltip(),BorderLayout.SOUTH);
		 updateUI();
	 }
	 
	 public void fireFrameWorkInstallationFinished()
	 {
		 remove(getA3dTooltip());
		 updateUI();
	 }
	 
	/**
	 * Builds a fresh home panel and wires its callbacks; every callback that changes data calls
	 * this again, so the list is rebuilt from current data instead of being patched.
	 */
	protected void createAccueilPanel()
	{
		if(accueilPanel!=null)
		{
			remove(accueilPanel);
		}
		accueilPanel = new JAccueilPanel(iconList,idUser);
		accueilPanel.setEventAccueilPanel(new EventAccueilPanel(){
			public void onRenameGroup(int workspaceId, final EtatGroup etatGroup)
			{
				// Final copy so the anonymous listener below can update the same group object.
				final EtatGroup fEtatGroup = etatGroup;
				RenameGroupDialog renameGroupDialog = new RenameGroupDialog(DeskTopFrame.getThiss(), iconList,etatGroup, new EventChangeGroupName(){
					public void changeName(int groupId, String newGroupName) {
						// Updates the in-memory group first, then the server, then redraws, so the
						// rebuilt panel already shows the new name.
						fEtatGroup.getGtp2Group().setName(newGroupName);
						GtpDataManager.updateEtatGroupName(groupId, newGroupName);
						createAccueilPanel();
					}
				},workspaceId);
				
				renameGroupDialog.setVisible(true);
			}
			
			public void onRenameEtat(int workspaceId, final EtatData etatData)
			{
				final EtatData fEtatData = etatData;
				RenameEtatDialog etatDialog = new RenameEtatDialog(DeskTopFrame.getThiss(),etatData,iconList, new EventChangeName(){
					public void changeTitle(Integer idRequest,String newName,String newComment)
					{
						// Writes name and comment to the server before mirroring them into the
						// in-memory report, then redraws the list.
						GtpDataManager.updateEtatNameComment(idRequest, newName, newComment);
						fEtatData.getGtp2Report().setName(newName);
						fEtatData.getGtp2Report().setComment(newComment);
						createAccueilPanel();
					}
				},workspaceId);
				etatDialog.setVisible(true);
			}
			public void onRemoveGroup(int workspaceId, EtatGroup etatGroup)
			{
				Object[] options = { "Oui", "Non" };
				int confirmDialogResult = JOptionPane.showOptionDialog(	DeskTopFrame.getThiss(),
						"<html>Voulez-vous supprimer le groupe d'état <i>"+etatGroup.getName()+"</i> ?<br>"+
						"<b>Attention : </b> ce groupe sera <font color=\"red\"><b>supprimé "+
						"définitivement</b></font><br>"+
						"pour l'ensemble des utilisateurs "+
						"de l'application</html>", "Supprimer le groupe d'état",
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, 
						iconList.getImageIcon(ImgResources.I_WARNING),
						options, options[0]);
				// Only "Oui" (YES_OPTION) deletes; "Non" or closing the dialog leaves the group
				// untouched.
				if (confirmDialogResult == JOptionPane.YES_OPTION) {
					GtpDataManager.deleteEtatGroup(etatGroup.getId());
					//Effet de bord
					etatGroup.getGtp2Group().delete();
					createAccueilPanel();
	            } 
			}
			public void onRemoveEtat(int workspaceId, final EtatData etatData) {
				Object[] options = { "Oui", "Non" };
				int confirmDialogResult = JOptionPane.showOptionDialog(	DeskTopFrame.getThiss(),
						"<html>Voulez-vous supprimer l'état <i>"+etatData.getName()+"</i> ?<br>"+
						"<b>Attention : </b> cet état sera <font color=\"red\"><b>supprimé "+
						"définitivement</b></font><br>"+
						"pour l'ensemble des utilisateurs "+
						"de l'application</html>", "Supprimer l'état",
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, 
						iconList.getImageIcon(ImgResources.I_WARNING),
						options, options[0]);
				if (confirmDialogResult == JOptionPane.YES_OPTION) {
					// The server reply is compared as text; only the exact string "<OK/>" counts
					// as a completed deletion.
					String resultRemove = GtpDataManager.deleteEtat(etatData.getId()).toString();
					if(!resultRemove.toString().equals("<OK/>"))
					{
						// Any other reply leaves the report in place and opens a dialog about the
						// report id, with the desktop frame from getFrame as parent.
						JSuppressImpossible suppressImpossible = new JSuppressImpossible(getFrame(),iconList,etatData.getId());
						suppressImpossible.setVisible(true);
					}
					else
					{
						// Unregisters the report's actions before deleting the in-memory object,
						// then rebuilds the list.
						A3DKnowledgeFactory.getA3DKnowledgeFactory().removeActionWithElement((ObjAction)etatData.getGtp2Report());
						//Effet de bord
						etatData.getGtp2Report().delete();
						createAccueilPanel();
					}
	            } 
			}
			public void onNewGroup(int workspaceId) {
			}
			public void onNewEtat(int workspaceId) {
				// Resets the current id to -1 so the editor opens as a new report and a later save
				// creates a record.
				currentEtat = -1;
				createEtat(workspaceId,-1);
			}
			public void onLoadEtat(int workspaceId,EtatData data) {
				// Opens the editor only when VerifState accepts the report; otherwise its errors
				// are shown and the home panel stays.
				VerifState test = new VerifState(data.getId());
				if(test.verifState())
				{
					// currentEtat is set before createEtat, and the name is set after it, because
					// createEtat builds the constructEtat that receives the name.
					currentEtat = data.getId();
					createEtat(workspaceId,data.getId());
					constructEtat.setCurrentEtatName(data.getName());
				}
				else
				{
					test.showErrors();
				}
			}
			public void onExecuteEtat(int workspaceId, EtatData data) {
				// Releases the Derby driver before a new JEtatCreate runs the report by id; it is
				// a local instance, so the createEtat field is not changed.
				DerbyConnection derby = new DerbyConnection();
				derby.releaseDriver();
				JEtatCreate createEtat  = new JEtatCreate(iconList);
				createEtat.createEtat(data.getId());
			}
			@Override
			public void onEditComment(int workspaceId, final EtatData etatData) {
				final EtatData fEtatData = etatData;
				// Same update order as onRenameEtat: server first, then the in-memory report, then
				// a rebuilt list.
				EditCommentDialog etatDialog = new EditCommentDialog(DeskTopFrame.getThiss(),etatData,iconList, new EventEditComment(){
					public void changeComment(Integer idRequest,String newName,String newComment)
					{
						GtpDataManager.updateEtatNameComment(idRequest, newName, newComment);
						fEtatData.getGtp2Report().setName(newName);
						fEtatData.getGtp2Report().setComment(newComment);
						createAccueilPanel();
					}
				},workspaceId);
				etatDialog.setVisible(true);
				
			}
		});
		// Clears everything, including a visible installation notice, before showing the home
		// panel alone.
		removeAll();
		add(accueilPanel,BorderLayout.CENTER);
		updateUI();
	}
	
	/**
	 * Lazy getter so adding and removing always use one shared notice panel.
	 */
	protected A3DToolTipPanel getA3dTooltip()
	{
		if(a3dTooltip == null)
		{
			a3dTooltip = new A3DToolTipPanel("L'installation de Jasper Studio est en cours. Les états en édition se chargeront après disparition de ce message.");
		}
		return a3dTooltip;
	}
	
	
	/**
	 * Moves every entry of the reports directory into the backup directory, so a new editing
	 * session starts with an empty reports directory.
	 */
	protected void movePreviousJrxml()
	{
		File targetDir = new File(A3DSystemConstants.DERBY_RAPPORTS_DIR);
		if(targetDir.exists())
		{
			File[] jrxmlFiles = targetDir.listFiles();
			// listFiles returns null when the path cannot be listed, so both null and an empty
			// array skip the backup step.
			if(jrxmlFiles!=null && jrxmlFiles.length>0)
			{
				File backupDir = new File(A3DSystemConstants.DERBY_RAPPORTS_BACKUP_DIR);
				if(!backupDir.exists())
				{
					backupDir.mkdirs();
				}
				for(File cFile:jrxmlFiles)
				{
					try
					{
						File destFile = new File(A3DSystemConstants.DERBY_RAPPORTS_BACKUP_DIR+cFile.getName());
						// Deletes a backup with the same name first, because
						// FileUtils.moveToDirectory refuses to overwrite an existing destination.
						if(destFile.exists())
						{
							destFile.delete();
						}
						FileUtils.moveToDirectory(cFile, backupDir, true);
					}
					catch(Exception e)
					{
						// A failed move is logged and the loop goes on with the next file.
						logger.error("Impossible de déplacer le fichier dans le répertoire de backup",e);
					}
				}
			}
		}
	}
	
	/**
	 * Opens the construction panel for a report; etatId -1 means a new report, and any other value
	 * loads the existing one.
	 */
	protected void createEtat(Integer idWorkspace,Integer etatId)
	{
		// Clears older report files out of the reports directory before the editor for this report
		// is built.
		movePreviousJrxml();
		constructEtat = new JConstructEtat(idWorkspace, iconList,etatId);
		// Plain Save is offered only for a saved report; a new one (-1) must first go through the
		// save dialog, which assigns an id.
		if(etatId != -1)
		{
			constructEtat.setSaveEtatButtonVisible(true);
		}
		else
		{
			constructEtat.setSaveEtatButtonVisible(false);
		}
		constructEtat.setEventConstructEtat(new EventConstructEtat(){
			public void onAccueil()
			{
				// While the framework is active the user must confirm leaving; on "Non" the editor
				// stays open and Jasper Studio keeps running.
				if(A3DJasperStudioWrapper.isFrameworkActivated())
				{
					Object[] options = { "Oui", "Non" };
					int confirmDialogResult = JOptionPane.showOptionDialog(DeskTopFrame.getDesk(),
							"<html>Vous devez finir votre travail dans<br>l'édition d'état avant de revenir à l'accueil.<br><br>Voulez-vous fermer maintenant?</html>","Fermeture de l'éditeur d'état",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.INFORMATION_MESSAGE,
							null,options, options[0]);
					if (confirmDialogResult == JOptionPane.YES_OPTION) {
						A3DJasperStudioWrapper.shutdownJasperStudio();
						createAccueilPanel();
					}
				}
				else
				{
					// Jasper Studio is shut down on both paths before the home panel replaces the
					// editor.
					A3DJasperStudioWrapper.shutdownJasperStudio();
					createAccueilPanel();
				}
			}
			public void onExecute(List<EtatRequestAndTableName> tableRequest,long lastModificationTime) {
				DerbyConnection con = new DerbyConnection();
				con.releaseDriver();
				// An empty request list does nothing and leaves lastExecutionTime unchanged, so
				// the next open still rebuilds.
				int nbRequest = tableRequest.size();
				if(nbRequest>0)
				{
					// Copies the list into the array form that DialogRequestsToDbProgress takes.
					EtatRequestAndTableName[] tabRequest = new EtatRequestAndTableName[nbRequest];
					for(int i=0;i!=nbRequest;i++)
					{
						tabRequest[i] = tableRequest.get(i);
					}
					DialogRequestsToDbProgress dbProgress =  new DialogRequestsToDbProgress(iconList,tabRequest,0,0,false);
					dbProgress.startConvert();
					// Records the build so that opening with the same modification time reuses
					// this database.
					lastExecutionTime = lastModificationTime;
				}
			}
			
			public void onSave(Integer workspaceId,String tableRequest,String tableJrxml,List<String> ressourceList)
			{
				// Copies the arguments into locals that the two anonymous save listeners below
				// read.
				String fData = tableRequest;
				String fWorkspaceId = workspaceId+"";
				String fTableJrxml = tableJrxml;
				JEtatSave saveBox = new JEtatSave(DeskTopFrame.getThiss(),workspaceId,currentEtat,iconList);
				saveBox.setEventRequestSaveBox(new EventRequestSaveBox(){
					public void onSave(String etatName,String etatComment,String etatGroup) {
						StringBuilder builder = new StringBuilder();
						// The "-1" id asks for a new report; the reply's ID attribute gives the id
						// assigned to it.
						XMLElement elem = GtpDataManager.saveEtatV2(fWorkspaceId,"-1",etatName,etatComment,etatGroup, fData,fTableJrxml,builder.toString());
						currentEtat = Integer.valueOf(elem.getAttribute("ID").toString());
						constructEtat.setCurrentEtatName(etatName);
						constructEtat.setCurrentEtatId(currentEtat);
						
						// Once the reply holds a real id the report counts as saved, so plain Save
						// becomes available.
						if(currentEtat != -1)
						{
							constructEtat.setSaveEtatButtonVisible(true);
						}
						else
						{
							constructEtat.setSaveEtatButtonVisible(false);
						}
						
						// On ajoute ce noueau état à l'espace de travail
						GTPDataFactory gtpdatafactory = GTPDataFactory.getGTPDataFactory();
						// Mirrors the new server record into the client model: it creates and
						// registers a report object with the same id, name, comment and workspace,
						// then adds it to that workspace.
						IGTPEReport gtp2EReport = gtpdatafactory.createUnregisteredEReport();
						gtp2EReport.setId(""+currentEtat);
						gtp2EReport.setComment(etatComment);
						gtp2EReport.setWorkspaceId(""+fWorkspaceId);
						gtp2EReport.setName(etatName);
						gtpdatafactory.registerEReport(gtp2EReport);
						IGTPDataManager dataManager = gtpdatafactory.getDataManager();
						// On ajoute le rapport à son espace de travail
						IGTPWorkspace workspace = dataManager.getWorkspace(""+fWorkspaceId);
						workspace.addNewEReport(gtp2EReport);
						// etatGroup is a comma-separated list of group ids; for "3,7" the report
						// is added to each workspace group whose id is exactly "3" or "7", once
						// for each matching entry.
						if(etatGroup.length() > 0)
						{
							String[] tabReqGroup = etatGroup.split(",");
							List<IGTPEReportGroup> lstGroup = workspace.getLstEReportGroup();
							String currentId;
							for(Iterator<IGTPEReportGroup> iGroup = lstGroup.iterator();iGroup.hasNext();)
							{
								IGTPEReportGroup curGroup = iGroup.next();
								currentId = curGroup.getId();
								for(int i=0;i!=tabReqGroup.length;i++)
								{
									if(currentId.compareTo(tabReqGroup[i]) == 0)
									{
										curGroup.addEReport(gtp2EReport);
									}
								}
							}
						}
						
						// On ajoute les droits sur le nouveau rapport au workspace courant
						A3DKnowledgeFactory.getA3DKnowledgeFactory().createWorkspaceRegistredRightsLinkedToObject(
								(ObjAction)gtp2EReport, 
								"GTP_ETAT_V2",
								""+currentEtat, 
								(ObjAction)DeskTopFrame.getCurrentWorkspace());
						
						// On sauvegarde le jrxml enregistré
						constructEtat.baseJrxmlToSave = constructEtat.jrxmlToSave();
						constructEtat.baseListRequestToSave = constructEtat.listRequestToSave();
						constructEtat.SetIfNewState(false);
					}
				});
				saveBox.setEventSaveInExistant(new EventSaveInExistant()
				{
					public void onSave(Integer workspaceId, Integer idEtat, String etatGroup)
					{
						// Overwriting an existing report discards the local database and resets
						// lastExecutionTime to -1, so the next open rebuilds it.
						DerbyConnection con = new DerbyConnection();
						con.releaseDriver();
						DerbyConnection.removeDatabaseDirectory(true);
						lastExecutionTime = -1;
						StringBuilder builder = new StringBuilder();
						// Passes the existing id with empty name and comment, so the server
						// updates that report instead of creating one.
						XMLElement elem = GtpDataManager.saveEtatV2(workspaceId+"",idEtat+"","","",etatGroup, fData,fTableJrxml,builder.toString());
						currentEtat = Integer.valueOf(elem.getAttribute("ID").toString());
						
						
						if(currentEtat != -1)
						{
							constructEtat.setSaveEtatButtonVisible(true);
						}
						else
						{
							constructEtat.setSaveEtatButtonVisible(false);
						}
						constructEtat.setCurrentEtatId(currentEtat);
						
						GTPDataFactory gtpdatafactory = GTPDataFactory.getGTPDataFactory();
						IGTPDataManager dataManager = gtpdatafactory.getDataManager();
						// Puisqu'on sauvegarde dans un état existant, on peut le récupérer car il existe dans le data manager
						IGTPEReport gtp2Report = dataManager.getEReport(idEtat+"");
						// Takes the report out of every group first, so after the loop below it
						// belongs to exactly the groups listed in etatGroup.
						gtp2Report.removeFromAllGroup();
						
						IGTPWorkspace workspace = dataManager.getWorkspace(""+workspaceId);
						if(etatGroup.length() > 0)
						{
							String[] tabReqGroup = etatGroup.split(",");
							List<IGTPEReportGroup> lstGroup = workspace.getLstEReportGroup();
							String currentId;
							for(Iterator<IGTPEReportGroup> iGroup = lstGroup.iterator();iGroup.hasNext();)
							{
								IGTPEReportGroup curGroup = iGroup.next();
								currentId = curGroup.getId();
								for(int i=0;i!=tabReqGroup.length;i++)
								{
									if(currentId.compareTo(tabReqGroup[i]) == 0)
									{
										curGroup.addEReport(gtp2Report);
									}
								}
							}
						}
						// On sauvegarde le jrxml enregistré
						constructEtat.baseJrxmlToSave = fTableJrxml;
						constructEtat.baseListRequestToSave = constructEtat.listRequestToSave();
						constructEtat.SetIfNewState(false);
						
					}
				});
				saveBox.setVisible(true);
			}
			
			// Saves over the current report id, keeping the groups the server already links to it.
			public void onSaveAs(Integer workspaceId,String tableRequest,String tableJrxml,List<String> ressourceList)
			{
				StringBuilder ressourceBuilder = new StringBuilder();
				StringBuffer etatGroup = new StringBuffer();
				// The server reply lists group ids as ROWSET/ROW/ID; rows with ids 4 and 9 produce
				// "4,9".
				String xmlResult = GtpDataManager.getEtatAssociatedGroupId(currentEtat).toString();
				try
				{
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					// Pas d'entités externes dans la réponse du serveur
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
					DocumentBuilder builder = factory.newDocumentBuilder();
					XPathFactory xFactory = XPathFactory.newInstance();
					XPath xPath = xFactory.newXPath();
					Document document = builder.parse( new ByteArrayInputStream( xmlResult.getBytes() ) );
					NodeList listNoeud = (NodeList)xPath.evaluate("ROWSET/ROW/ID",document,XPathConstants.NODESET);
					for(int i=0;i!=listNoeud.getLength();i++)
					{
						Element currentElement = (Element)listNoeud.item(i);
						// Each id goes through Integer.valueOf, so the appended text is the plain
						// decimal form of the number.
						int idGroup = Integer.valueOf(currentElement.getTextContent());
						// A comma goes before every id except the first, so there is no trailing
						// separator.
						if(i!=0)
						{
							etatGroup.append(",");
						}
						etatGroup.append(idGroup);
					}
				}
				catch(ParserConfigurationException e)
				{
					// Parsing errors are only logged; the save below still runs with whatever ids
					// were gathered, possibly none.
					logger.error(e);
				}
				catch(UnsupportedEncodingException e)
				{
					logger.error(e);
				}
				catch(SAXException e)
				{
					logger.error(e);
				}
				catch (IOException e)
				{
					logger.error(e);
				}
				catch (XPathExpressionException e)
				{
					logger.error(e);
				}
				
				
				 GtpDataManager.saveEtatV2(workspaceId+"",currentEtat+"","","",etatGroup.toString(),tableRequest, tableJrxml, ressourceBuilder.toString());
				 // On sauvegarde le nouveau jrxml
				constructEtat.baseJrxmlToSave = tableJrxml;
				constructEtat.baseListRequestToSave = constructEtat.listRequestToSave();
				constructEtat.SetIfNewState(false);
				
			}
			
			public void onOpenEtatApplication(List<JrxmlData> tableJrxml,List<EtatRequestAndTableName> tableRequest,long lastModificationTime)
			{
					try
					{
						// Example: with lastExecutionTime -1 and modification time 1000 the
						// database is rebuilt and 1000 is stored; a second open at 1000 only
						// relaunches Jasper Studio.
						if(lastExecutionTime != lastModificationTime)
						{
							launchOpenStateWithCreateBase(tableJrxml,tableRequest);
							lastExecutionTime = lastModificationTime;
						}
						else
						{
							A3DJasperStudioWrapper.getInstance().launchJasperStudioProcess();
						}
						
					}
					catch(Exception e)
					{
						// Any failure while rebuilding or launching is printed and the editor
						// stays open.
						e.printStackTrace();
					}
			}
		});
		// Replaces the home panel, or a previous editor, with the new construction panel.
		removeAll();
		add(constructEtat,BorderLayout.CENTER);
		// Save As appears only when the user holds the REP_EREP_NEW right.
		if(actionManager.isAllowed("REP_EREP_NEW")) constructEtat.setSaveAsButtonVisible(true);
		else constructEtat.setSaveAsButtonVisible(false);
		updateUI();
	}
	
	/**
	 * Rebuilds the local database from the report's requests and launches Jasper Studio only after
	 * the build finishes; with no requests nothing is built or launched.
	 */
	private void launchOpenStateWithCreateBase(List<JrxmlData> tableJrxml,List<EtatRequestAndTableName> tableRequest)
	{
		
		int nbRequest = tableRequest.size();
		if(nbRequest>0)
		{
			DerbyConnection con = new DerbyConnection();
			con.releaseDriver();
			// The driver is released first so the database directory can be deleted; if deletion
			// fails, no rebuild or launch takes place.
			boolean resultDelete = DerbyConnection.removeDatabaseDirectory(true);
			 if(resultDelete)
			{
				 EtatRequestAndTableName[] tabRequest = new EtatRequestAndTableName[nbRequest];
					for(int i=0;i!=nbRequest;i++)
					{
						tabRequest[i] = tableRequest.get(i);
					}
					final List<JrxmlData> fTableJrxml = tableJrxml;
					DialogRequestsToDbProgress dbProgress =  new DialogRequestsToDbProgress(iconList,tabRequest,0,0,false);
					dbProgress.setEventDatabaseFinish(new EventDatabaseFinish()
					{
						// Runs when the conversion ends, so Jasper Studio opens against a fully
						// built database.
						public void onCreateDbFinish()
						{
							A3DJasperStudioWrapper.getInstance().launchJasperStudioProcess();
						}
					});
					dbProgress.startConvert();
			 }
		}
	}
	
	/**
	 * Parent frame for dialogs opened from the home-panel callbacks, such as JSuppressImpossible.
	 */
	JFrame getFrame(){
		return DeskTopFrame.getThiss();
	}
	
	
}
