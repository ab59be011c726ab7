/*
 * Swing panel that swaps its centre content between three views: a home panel listing requests and
 * groups, a request editor with a result area below it, and a full-page result view. createAccueil
 * builds the home panel and wires its callbacks. These callbacks persist renames, deletions,
 * comment edits and loads through GtpDataManager, update the local request objects, then rebuild
 * the home view. createRequestPanel builds the editor and wires save, save-as, execute and return.
 * Executing from home goes through execServerRequest, which asks for user conditions;
 * createResultatPanel then parses the reply on a SwingWorker. Each view is built after a
 * removeAll, and the fields accueilPannel, requeteurFrame, resultatPanel and currentRequestId are
 * replaced as views are rebuilt.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant;

import com.jidesoft.utils.SwingWorker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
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
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.factory.Factory;
import net.torlatix.gtp.editors.editorrequete.dataType.RequestData;
import net.torlatix.gtp.editors.editorrequete.dataType.RequestGroup;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlResult.XMLResultDocument;
import net.torlatix.gtp.editors.editorrequete.event.EventAccueilPanel;
import net.torlatix.gtp.editors.editorrequete.event.EventChangeGroupName;
import net.torlatix.gtp.editors.editorrequete.event.EventChangeName;
import net.torlatix.gtp.editors.editorrequete.event.EventEditComment;
import net.torlatix.gtp.editors.editorrequete.event.EventReqeteurFrame;
import net.torlatix.gtp.editors.editorrequete.event.EventRequestSaveBox;
import net.torlatix.gtp.editors.editorrequete.event.EventSaveInExistant;
import net.torlatix.gtp.editors.editorrequete.serverDataConvert.DataConvert;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.EditCommentDialog;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.JRequestSave;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.JSuppressImpossible;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.RenameGroupDialog;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.RenameRequestDialog;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.VerifQuery;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.IGTPInterfaceRightsManager;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup;
import net.torlatix.observable.FacadeObservable;
import net.torlatix.shared.A3DEnvVariables;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DConstants;
import net.torlatix.shared.requestor.XmlParamDocument;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class JBaseRequeteurPanelUnique extends JPanel {
	private static final long serialVersionUID = 2946947057625672492L;
	private final static Logger logger = Logger.getLogger(JBaseRequeteurPanelUnique.class);
	/**pannel d'accueil du requeteur*/
	protected JAccueilPanel accueilPannel = null;
	/**pannel de req du requeteur*/
	protected JRequeteurFrame requeteurFrame = null;
	/**pannel d'affichage des résultats du requeteur*/
	protected JResultatPanel resultatPanel = null;
	/**iconList utilisé*/
	protected JImageIconList iconList;
	/**user actif*/
	protected Integer idUser;
	/**
	 * Obtained once when the panel is constructed; it is consulted only to decide whether a loaded
	 * request may be saved under a new name (right "REP_REQ_NEW").
	 */
	protected IGTPInterfaceRightsManager actionManager = GTPDataFactory
			.getGTPDataFactory().getActionManager();
	/**
	 * Holds the editor above panelResultat; it is rebuilt on every createRequestPanel call.
	 */
	protected JSplitPane splitPaneRes;
	/**
	 * BorderLayout container whose first component (index 0) is labelResultat in NORTH and whose
	 * second (index 1) is the info label, later swapped for a result panel by execRequest.
	 */
	protected JPanel panelResultat;
	protected JLabel labelResultat;
	protected JLabel labelInfoResultat;
	/**
	 * -1 marks a new, unsaved request; after a save it holds the ID returned by the server, and
	 * the save button is shown only when it is zero or more.
	 */
	protected Integer currentRequestId;

	/**
	 * Constructeur de la classe JRequeteurPanelUnique
	 * 
	 * @param idUser
	 *            : identifiant de l'utilisateur actif
	 */
	public JBaseRequeteurPanelUnique(Integer idUser) {
		// idUser is later passed to the home panel, the editor and VerifQuery, and is sent as text
		// with every save; createAccueil must run after iconList is set because the home panel
		// draws its icons from it.
		this.idUser = idUser;
		this.iconList = new JImageIconList();
		setLayout(new BorderLayout());
		createAccueil();

	}
	
	/**
	 * Same setup as the other constructor, but the user id comes from the desktop manager instead
	 * of the caller.
	 */
	public JBaseRequeteurPanelUnique() {
		idUser = DeskTopFrame.getDeskTopManager().getA3DUserId();
		this.iconList = new JImageIconList();
		setLayout(new BorderLayout());
		createAccueil();

	}

	/**
	 * gere creationPanel
	 * 
	 * @param requestData
	 */
	protected void manageResultatPanelInserted(RequestData requestData) {
		// Only the banner is added here, to NORTH; resultatPanel is created but not yet added,
		// because createResultatPanel adds it to CENTER inside done() once parsing has finished.
		JPanel panel = new JPanel(new BorderLayout());
		// on met le bandeau en haut de la fenetre resultat
		JLabel bandeau = new JLabel(
				iconList.getImageIcon(ImgResources.I_REQUEST_LOGO));
		panel.add(bandeau, BorderLayout.WEST);
		add(panel, BorderLayout.NORTH);

		resultatPanel = new JResultatPanel(iconList, A3DConstants.GTP_REQUETEUR);
		resultatPanel.setRequestName(requestData.getName());
		// Going back home flushes the result panel, drops the reference so it can be collected,
		// and rebuilds the home view; createAccueil's removeAll also removes the banner added
		// above.
		resultatPanel.addBackHomeActionLister(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (resultatPanel != null) {
					resultatPanel.flushMemory();
				}
				resultatPanel = null;
				System.gc();
				createAccueil();
			}
		});

	}

	/**
	 * Methode de creation du panel de resultats
	 * 
	 * @param result
	 * @param requestData
	 */
	protected void createResultatPanel(String result, RequestData requestData) {

		// Clears whichever view was showing, including a banner left by an earlier result view.
		removeAll();
		try {
			manageResultatPanelInserted(requestData);

			// doInBackground builds the result document off the event thread; done() runs on the
			// event thread, where get() either returns that document or rethrows the background
			// failure, which is then logged below.
			SwingWorker<XMLResultDocument, Void> task = new SwingWorker<XMLResultDocument, Void>() {

				@Override
				protected void done() {
					try {
						// The start and end notifications bracket only the display step; the
						// finally block sends the end notification even when get() or parsing
						// throws.
						FacadeObservable.notifyStartRequest();
						add(resultatPanel, BorderLayout.CENTER);
						XMLResultDocument res = get();
						// A null document leaves the result panel attached but empty, with only
						// the banner and back button usable.
						if (res != null) {
							// creation de l'arbre
							resultatPanel.parseAndDisplayResults(res, requestData.getId());
						}
					} catch (Exception ex) {
						logger.error("Erreur dans le parsing de la requ\u00eate", ex);
					} finally {
						FacadeObservable.notifyEndRequest();
					}

				}

				@Override
				protected XMLResultDocument doInBackground() throws Exception {
					return resultatPanel.createXmlResultDocument(result,
							requestData.getId());
				}

			};
			task.execute();
		} catch (Exception e) {
			logger.error("Erreur d'initialisation graphique", e);

		}
	}

	/**
	 * Methode de creation du panel d'acceuil du requeteur
	 */
	protected void createAccueil() {
		// A new home panel is built on every call, so each callback below calls createAccueil
		// again to show its change.
		removeAll();
		// remove previous component
		if (accueilPannel != null)
			remove(accueilPannel);
		accueilPannel = null;

		accueilPannel = new JAccueilPanel(iconList, idUser);
		add(accueilPannel, BorderLayout.CENTER);
		accueilPannel.setEventAccueilPanel(new EventAccueilPanel() {

			@Override
			public void onRenameRequest(int workspaceId, RequestData requestData) {
				// Final copy so the anonymous listener can reach the request after the dialog
				// confirms.
				final RequestData fRequestData = requestData;
				
				EventChangeName changeName=new EventChangeName()
				{
					
					@Override
					public void changeTitle(Integer idRequest, String newName,
							String newComment) {
						// The wrapped IGtpRequest and the RequestData wrapper are both updated
						// before the server call, so the rebuilt home view shows the new name and
						// comment.
						fRequestData.getIGtpRequest().setName(newName);
						fRequestData.getIGtpRequest().setComment(newComment);
						fRequestData.setName(newName);
						fRequestData.setComment(newComment);
						
						GtpDataManager.updateRequestNameComment(idRequest, newName, newComment);
						createAccueil();
					}
				};
				
				RenameRequestDialog requestDialog = new RenameRequestDialog(getFrame(), requestData, iconList,changeName,workspaceId);
				requestDialog.setVisible(true);

			}

			@Override
			public void onRenameGroup(int workspaceId, RequestGroup requestGroup) {
	
				final RequestGroup fRequestGroup=requestGroup;
				EventChangeGroupName changeName=new EventChangeGroupName()
				{

					@Override
					public void changeName(int groupId, String newGroupName) {
						fRequestGroup.getIGTPRequestGroup().setName(newGroupName);
						fRequestGroup.setName(newGroupName);
						GtpDataManager.updateGroupName(groupId,newGroupName);
						createAccueil();
						
					}
					
				};
				RenameGroupDialog requestDialog = new RenameGroupDialog(getFrame(),iconList, requestGroup,changeName,workspaceId);
				requestDialog.setVisible(true);
			}

			@Override
			public void onRemoveRequest(int workspaceId, RequestData requestData) {
				// showOptionDialog returns the index of the chosen option, so "Oui" gives 0, which
				// equals OK_OPTION; "Non" gives 1 and closing the window gives CLOSED_OPTION (-1),
				// and in both cases nothing is deleted.
				Object[] options = {"Oui",
	                    "Non"};
				int confirmDialogResult=
					JOptionPane.showOptionDialog(getFrame(),
							"<html>Voulez-vous supprimer la requ\u00eate "+requestData.getName()+"?<br>"
							+"<b>Attention : </b> cette requ\u00eate sera <font color=\"red\"><b>supprim\u00e9e d\u00e9finitivement</b></font><br>pour l'ensemble des utilisateurs "
							+"de l'application</html>",
						"Supprimer la requ\u00eate",
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE,
						iconList.getImageIcon(ImgResources.I_WARNING),
						options,
						options[0]); 
				
				if(confirmDialogResult==JOptionPane.OK_OPTION)
				{
					// The server reply is compared as text with "<OK/>"; any other reply shows
					// JSuppressImpossible and leaves the local request and the knowledge base
					// untouched.
					String resultRemove=GtpDataManager.deleteRequest(requestData.getId()).toString();
					if(!resultRemove.toString().equals("<OK/>"))
					{
						JSuppressImpossible suppressImpossible=new JSuppressImpossible(getFrame(),iconList,requestData.getId());
						suppressImpossible.setVisible(true);
					}
					else
					{
						// On success the request is first removed from the knowledge factory's
						// actions, then deleted locally, then the home view is rebuilt.
						A3DKnowledgeFactory.getA3DKnowledgeFactory().removeActionWithElement((ObjAction)requestData.getIGtpRequest());
						requestData.getIGtpRequest().delete();
						createAccueil();
					}
				}
			}

			@Override
			public void onRemoveGroup(int workspaceId, RequestGroup requestGroup) {
				
				Object[] options = {"Oui",
	                    "Non"};
				int confirmDialogResult=
					JOptionPane.showOptionDialog(getFrame(),
							"<html>Voulez-vous supprimer le groupe de requ\u00eate <i>\""+requestGroup.getName()+"\"</i>?<br>"
							+"<b>Attention : </b> ce groupe sera <font color=\"red\"><b>supprim\u00e9 d\u00e9finitivement</b></font><br>pour l'ensemble des utilisateurs "
							+"de l'application<br>"
							+"les diverses requ\u00eates du groupe existeront toujours</html>" ,
						"Supprimer le groupe "+requestGroup.getName(),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE,
						iconList.getImageIcon(ImgResources.I_WARNING),
						options,
						options[0]); //default button title
				if(confirmDialogResult==JOptionPane.OK_OPTION)
				{
					// The local group is deleted before the server call, and the server reply is
					// not examined; the requests of the group are not deleted.
					requestGroup.getIGTPRequestGroup().delete();
					
					GtpDataManager.deleteRequestGroup(requestGroup.getId());
					createAccueil();
				}

				
			}

			@Override
			public void onNewRequest(int workspaceId) {

				// With -1, createRequestPanel skips loading stored XML, and because -1 is below 0
				// the save button is hidden.
				currentRequestId = -1;
				createRequestPanel(currentRequestId);
				requeteurFrame.setSaveButtonVisible(
						(currentRequestId >= 0) ? true : false);
				
			}

			@Override
			public void onNewGroup(int workspaceId) {

				

			}

			@Override
			public void onLoadRequest(int workspaceId, RequestData requestData) {
				
				// If VerifQuery rejects the request, the editor is not opened and the home view
				// stays as it is.
				VerifQuery verifQuery = new VerifQuery(idUser, requestData.getId());
				
				if (verifQuery.VerifRequete()) {
				
				currentRequestId = requestData.getId();
				createRequestPanel(currentRequestId);
				requeteurFrame.setSaveButtonVisible(
						(currentRequestId >= 0) ? true : false);
				// Save-as is offered only when the rights manager grants "REP_REQ_NEW".
				if (actionManager.isAllowed("REP_REQ_NEW")) {
					requeteurFrame.setSaveAsButton(true);
				} else {
					requeteurFrame.setSaveAsButton(false);
				}
				requeteurFrame.setRequestName(requestData.getName());

			}}

			@Override
			public void onExecuteRequest(final int workspaceId,
					final RequestData requestData) {
				
				VerifQuery verifQuery = new VerifQuery(idUser, requestData.getId());
				
				if (verifQuery.VerifRequete()) {
				// gestion du resultat pour un GTP2
				XMLElement element = execServerRequest(requestData.getId());
				if (element != null) {

					// The server reply is turned back into text, which the result panel parses
					// again on the background worker.
					String result = element.toString();
					createResultatPanel(result.toString(),requestData);
				}
			}}

			@Override
			public void onEditComment(int workspaceId, RequestData requestData) {
				
				// Same update sequence as onRenameRequest, but driven by EditCommentDialog.
				final RequestData fRequestData = requestData;
				
				EventEditComment changeCommentaire=new EventEditComment()
				{
					
					@Override
					public void changeComment(Integer idRequest, String newName,
							String newComment) {
						fRequestData.getIGtpRequest().setName(newName);
						fRequestData.getIGtpRequest().setComment(newComment);
						fRequestData.setName(newName);
						fRequestData.setComment(newComment);
						
						GtpDataManager.updateRequestNameComment(idRequest, newName, newComment);
						createAccueil();
					}
				};
				EditCommentDialog requestDialog = new EditCommentDialog(getFrame(), requestData, iconList,changeCommentaire,workspaceId);
				requestDialog.setVisible(true);

			}
		});
		updateUI();

	}

	/**
	 * methode créant le panel du requeteur
	 */
	protected void createRequestPanel(Integer requestId) {

		// The editor inherits the workspace currently selected on the home panel; accueilPannel is
		// never null here because both constructors call createAccueil.
		removeAll();
		requeteurFrame = new JRequeteurFrame(iconList, idUser);
		requeteurFrame.setWorkspace(accueilPannel.getCurrentWorkspaceId());
		requeteurFrame.setPreferredSize(new Dimension(200, 500));
		requeteurFrame.setSize(new Dimension(200, 500));

		// The order of the two add calls below matters: execRequest removes component 1, which is
		// this info label the first time and the previous result panel afterwards.
		panelResultat = new JPanel();

		panelResultat.setLayout(new BorderLayout());

		labelResultat = new JLabel("R\u00e9sultat : ", iconList
				.getImageIcon(ImgResources.I_RESULT), JLabel.CENTER);
		labelInfoResultat = new JLabel(
				"<html>Pour obtenir un r\u00e9sultat cliquez sur <i>\"Executer\"</i></html>");

		panelResultat.add(labelResultat, BorderLayout.NORTH);
		panelResultat.add(labelInfoResultat, BorderLayout.CENTER);
		panelResultat.setPreferredSize(new Dimension(200, 100));
		panelResultat.setSize(new Dimension(200, 100));

		boolean isOk = true;

		// For a stored request, its XML is fetched, encoded as UTF-8 and fed to the editor; if
		// createFromXML returns false, isOk turns false and the home view is rebuilt instead.
		// UTF-8 is a charset every Java platform must support, so the catch leaves isOk true.
		if (requestId != -1) {

			DataConvert convert = new DataConvert();

			String resStr = convert.getRequestData(requestId);

			try {
				byte[] tabByte = resStr.getBytes("UTF-8");
				ByteArrayInputStream rba = new ByteArrayInputStream(tabByte, 0,
						tabByte.length);
				isOk = requeteurFrame.createFromXML(rba);

			} catch (UnsupportedEncodingException e) {
				logger.error(e);
			}

		}
		if (isOk) {
			splitPaneRes = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
					requeteurFrame, panelResultat);
			add(splitPaneRes, BorderLayout.CENTER);

			requeteurFrame.setEventReqeteurFrame(new EventReqeteurFrame() {

				@Override
				public void saveRequest(final Integer workspaceId, final String request) {

					final String fRequest = request;

					final Integer fWorkspaceId = workspaceId;
					// The dialog receives currentRequestId and reports back through one of two
					// callbacks: EventSaveInExistant overwrites an existing request,
					// EventRequestSaveBox creates a new one.
					JRequestSave saveDialog = new JRequestSave(getFrame(),
							workspaceId, currentRequestId, iconList);

					saveDialog.setEventSaveInExistant(new EventSaveInExistant() {

						@Override
						public void onSave(final Integer workspaceId, final Integer idRequest,
								final String requestGroup) {

							// The server save runs first; the local cached request then gets the
							// new text, leaves all its groups, and rejoins each group of the
							// workspace whose id string exactly equals one entry of the
							// comma-separated list.
							XMLElement elem = GtpDataManager.saveRequest(
									fRequest, idRequest, requestGroup, idUser
											+ "");
							try{
							GTPDataFactory gtpdatafactory=GTPDataFactory.getGTPDataFactory();
							IGTPDataManager dataManager=gtpdatafactory.getDataManager();
							
							IGTPRequest request=dataManager.getRequest(""+idRequest);
							request.setValue(fRequest);
							request.removeFromAllGroup();
							IGTPWorkspace workspace=dataManager.getWorkspace(""+workspaceId);
							// An empty group string leaves the request in no group; for "3,7" only
							// groups whose getId() is exactly "3" or "7" receive the request, so
							// an entry such as " 7" matches nothing.
							if(requestGroup.length()>0)
							{
								String tabReqGroup[]=requestGroup.split(",");
								String currentId;
								List<IGTPRequestGroup> lstGroup=workspace.getLstRequestGroup();
								Iterator<IGTPRequestGroup> iGroup=lstGroup.iterator();
								while(iGroup.hasNext())
								{
									IGTPRequestGroup curGroup=iGroup.next();
									currentId=curGroup.getId();
									for(int i=0;i!=tabReqGroup.length;i++)
									{
										if(currentId.compareTo(tabReqGroup[i])==0)
										{
											//le groupe fait partie de la sélection
											curGroup.addRequest(request);//on s'ajoute
										}
									}
								}
							}
						   // The ID attribute of the server reply becomes currentRequestId; if it
						   // is missing or not a number, the exception lands in the empty catch
						   // below and the remaining steps are skipped.
						   currentRequestId=Integer.valueOf(elem.getAttribute("ID").toString());
						   requeteurFrame.setSaveButtonVisible(
									(currentRequestId >= 0) ? true : false);
						   // baseRequest is set to the text just saved.
						   requeteurFrame.baseRequest=fRequest;
						   
						   }
						   catch (Exception e) 
						   {
							   
						   }

						}
					});

					saveDialog.setEventRequestSaveBox(new EventRequestSaveBox() {

						@Override
						public void onSave(String requestName, String requestComent, String requestGroup) {

							// A null id asks the server for a new request; the returned ID is then
							// given to a new local request that mirrors the name, comment and
							// text.
							XMLElement elem = GtpDataManager.saveRequest(
									fRequest, null, requestName, requestComent, requestGroup, idUser
											+ "",null);
						    currentRequestId=Integer.valueOf(elem.getAttribute("ID").toString());
						    GTPDataFactory gtpdatafactory=GTPDataFactory.getGTPDataFactory();
						    IGTPRequest newRequest=gtpdatafactory.createUnregisteredRequest();
						    // The local request's workspace id is taken from the home panel's
						    // current selection, while it is added below to the workspace passed
						    // to saveRequest.
						    newRequest.setWorkspaceId(""+accueilPannel.getCurrentWorkspaceId());
						    
						    newRequest.setId(""+currentRequestId);
						    newRequest.setComment(requestComent);
						    newRequest.setName(requestName);
						    newRequest.setValue(fRequest);
						    requeteurFrame.setRequestName(requestName);
						    
						    gtpdatafactory.registerRequest(newRequest);
						    
						    IGTPDataManager dataManager=gtpdatafactory.getDataManager();
						    
						    IGTPWorkspace workspace=dataManager.getWorkspace(""+fWorkspaceId);
						    workspace.addNewRequest(newRequest);
						    // Group membership uses the same exact string match on comma-separated
						    // ids as the overwrite path above.
						    if(requestGroup.length()>0)
							{
								String tabReqGroup[]=requestGroup.split(",");
								String currentId;
								List<IGTPRequestGroup> lstGroup=workspace.getLstRequestGroup();
								Iterator<IGTPRequestGroup> iGroup=lstGroup.iterator();
								while(iGroup.hasNext())
								{
									IGTPRequestGroup curGroup=iGroup.next();
									currentId=curGroup.getId();
									for(int i=0;i!=tabReqGroup.length;i++)
									{
										if(currentId.compareTo(tabReqGroup[i])==0)
										{
											//le groupe fait partie de la sélection
											curGroup.addRequest(newRequest);//on s'ajoute
										}
									}
								}
							}
							requeteurFrame.setSaveButtonVisible(
									(currentRequestId >= 0) ? true : false);
							requeteurFrame.baseRequest=fRequest;
							// Rights for the new request are registered under "GTP_REQUETE_V2" and
							// linked to the desktop's current workspace.
							A3DKnowledgeFactory.getA3DKnowledgeFactory().createWorkspaceRegistredRightsLinkedToObject((ObjAction)newRequest, "GTP_REQUETE_V2",""+currentRequestId, (ObjAction)DeskTopFrame.getCurrentWorkspace());

						
						}
					});

					saveDialog.setVisible(true);

				}

				@Override
				public void saveRequestAs(Integer idWorkspace, Integer idRequete, String request) {

					// Only an already saved request (id above 0) can be saved this way; its
					// current group ids are fetched so the overwrite keeps the same group
					// membership.
					if (currentRequestId > 0) {
						StringBuffer requestGroup = new StringBuffer();
						String xmlResult = GtpDataManager
								.getAssociatedGroupId(currentRequestId)
								.toString();
						try {
							DocumentBuilderFactory builderFactory = DocumentBuilderFactory
									.newInstance();
							// pas de resolution d'entites externes
							builderFactory.setExpandEntityReferences(false);
							builderFactory.setXIncludeAware(false);
							DocumentBuilder builder = builderFactory
									.newDocumentBuilder();
							builder.setEntityResolver((publicId, systemId) -> new org.xml.sax.InputSource(
									new java.io.StringReader("")));

							XPathFactory xPathFactory = XPathFactory
									.newInstance();
							XPath xPath = xPathFactory.newXPath();

							Document document = builder
									.parse(new ByteArrayInputStream(xmlResult
											.getBytes("UTF-8")));

							// The path is relative to the document node, so it selects ID elements
							// under ROW under a root element ROWSET.
							NodeList listNoeud = (NodeList) xPath.evaluate(
									"ROWSET/ROW/ID", document,
									XPathConstants.NODESET);

							for (int i = 0; i != listNoeud.getLength(); i++) {
								Element currentElement = (Element) listNoeud
										.item(i);

								// Ids are joined with a comma before every entry but the first;
								// rows with IDs 4 then 9 give "4,9".
								int idGroup = Integer
										.valueOf(currentElement.getTextContent());
								if (i != 0)
									requestGroup.append(",");
								requestGroup.append(idGroup);

							}

						} catch (ParserConfigurationException e) {
							logger.error(e);
						} catch (UnsupportedEncodingException e) {
							logger.error(e);

						} catch (SAXException e) {
							logger.error(e);

						} catch (IOException e) {
							logger.error(e);

						} catch (XPathExpressionException e) {
							logger.error(e);

						}
						// If parsing failed, the save still runs with whatever ids were collected
						// before the error, possibly an empty string, which leaves the request in
						// no group.
						GtpDataManager
								.saveRequest(request, currentRequestId, requestGroup.toString(), idUser
								+ "");
						requeteurFrame.baseRequest=request;
					}
				}

				@Override
				public void returnAccueilEvent() {
					// Same teardown as the back-home listener of the result view: flush, drop the
					// reference, then rebuild home.
					if (resultatPanel != null) {
						resultatPanel.flushMemory();
					}
					resultatPanel = null;
					System.gc();
					createAccueil();
				}

				@Override
				public void execRequest(String request) {

					// creation du panel de resultat

					try {
						// The previous result panel is flushed and released before a new one takes
						// its place.
						if (resultatPanel != null) {
							resultatPanel.flushMemory();
							resultatPanel = null;
							System.gc();
						}
					} catch (Throwable e) {
						throw e;
					}

					resultatPanel = new JResultatPanel(iconList,
							A3DConstants.GTP_REQUETEUR);

					// remplace le libelle d'information par le panel de resultat
					panelResultat.remove(panelResultat.getComponent(1));
					panelResultat.add(resultatPanel);

					final String stringToSave = request;
					XmlParamDocument params = new XmlParamDocument();

					// workOnUserCondition fills params from the editor; when it returns false no
					// query is sent and the new result panel stays empty.
					if (requeteurFrame.workOnUserCondition(params)) {
						String stringParam = params.toString();

						// The query text and the serialized parameters go to the server directly
						// in this callback, unlike createResultatPanel, which parses on a
						// SwingWorker.
						XMLElement result = GtpDataManager
								.getResRequestV2(stringToSave, stringParam);
						resultatPanel.setResultString(result, 0);
						result = null;
						
						panelResultat.updateUI();
					}

				}
			});
			updateUI();
		}

		else {
			// Reached when the stored XML could not be loaded into the editor.
			createAccueil();
		}

	}

	/**
	 * Methode d'execution de la requete coté serveur
	 * 
	 * @param requestId
	 * @return le resultat de la requete, ou null si l'utilisateur annule
	 */
	public XMLElement execServerRequest(Integer requestId) {

		// Fetches the list of user conditions for the request; the dialog built from it fills
		// paramDocument with the values entered.
		String xmlUserCondition = GtpDataManager.getUserConditionList(requestId).toString();

		XmlParamDocument paramDocument = new XmlParamDocument();
		JUserConditionDialog dataPanel = new JUserConditionDialog(getFrame());
		dataPanel.createConditionDialog(xmlUserCondition, iconList, paramDocument);

		// Once createConditionDialog returns, isCancel tells whether the user confirmed; only then
		// is the request executed with the serialized parameters.
		if (!dataPanel.isCancel()) {
			dataPanel.dispose();
			dataPanel = null;
			return GtpDataManager.getResRequestV2(requestId, paramDocument
					.toString());

		} else {
			// On cancel, the dialog and the parameter document are flushed and released, and null
			// tells the caller to keep the current view.
			dataPanel.dispose();
			dataPanel.flush();
			if (paramDocument != null) {
				paramDocument.flush();
				paramDocument = null;
			}
			dataPanel = null;
			xmlUserCondition = null;
			System.gc();
			return null;
		}
	}

	/**
	 * {@link #main(String[]) Methode main permetant de lancer l'outil de façon unique}
	 */
	// pour le test
	public static void main(String[] args){

		// Stand-alone launch for the panel with user id 1 against the configured server; dialogs
		// still use getFrame, so they are parented to DeskTopFrame.getThiss() rather than to the
		// frame created here.
		Factory.getFacadeFactory().setServerAdress(
				A3DEnvVariables.SERVER);
		JFrame frame = new JFrame("Accueil du requeteur");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(800, 600);
		frame.setLayout(new BorderLayout());

		JBaseRequeteurPanelUnique baseRequeteurPanel = new JBaseRequeteurPanelUnique(
				1);

		frame.add(baseRequeteurPanel);
		frame.setVisible(true);

	}

	/**
	 * Renvoie la fenêtre de premier niveau parente à toute JComponent
	 * 
	 * @return la fenêtre
	 */
	JFrame getFrame() {
		// Returns the desktop's frame no matter which window actually holds this panel.
		return DeskTopFrame.getThiss();
	}

	/**
	 * Forwards to the result panel when one exists and does nothing otherwise.
	 */
	public void adoptIfcViewer() {
		if (resultatPanel != null)
			resultatPanel.adoptIfcViewer();

	}

}
