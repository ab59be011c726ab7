package net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import nanoxml.XMLElement;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.client.datamanager.GtpDataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editoretatv2.dataType.EtatGroup;
import net.torlatix.gtp.editors.editoretatv2.dataType.UtilsEditeurEtat;
import net.torlatix.gtp.editors.editoretatv2.event.EventNewEtatGroup;
import net.torlatix.gtp.editors.editorrequete.dataType.EnumValue;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp.editors.editorrequete.visualComponant.ToolbarButtonInit;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.EnumValueInteface;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.EnumValueIntefaceTableModel;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.IGTPInterfaceRightsManager;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReportGroup;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.shared.ImgResources;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Gère le groupe d'état dans le processus d'enregistrement
 *
 */
public class JPanelSaveGroup extends JPanel {

	private static final long serialVersionUID = -525809494395717617L;

	/**
	 * Liste des groupes
	 */
	protected EnumValueInteface tabGroup;

	/**
	 * Workspace courant, non défini par défaut
	 */
	protected int workspaceId = -1;

	/**
	 * Le document contenant la liste des groupes
	 */
	protected Document document;

	/**
	 * Logger
	 */
	private static final Logger logger = Logger.getLogger(JPanelSaveGroup.class);

	/**
	 * Groupes d'états du workspace
	 */
	protected EtatGroup[] tabgroup;

	/**
	 * Valeurs à selectionner
	 */
	protected EnumValue[] tabGroupValue;

	/**
	 * Barre d'outils
	 */
	protected JToolBar toolBar;

	/**
	 * Bouton pour ajouter un groupe
	 */
	protected JButton buttonAddGroup;

	/**
	 * Liste des icones
	 */
	protected JImageIconList iconList;

	/**
	 * Liste des noms d'états
	 */
	protected List<String> etatList;

	/**
	 * Liste des états ajoutés aux combo
	 */
	protected EtatComboElement[] tabEtatComboElement;
	
	/**
	 * Gestionnaire d'actions Gtp
	 */
	protected IGTPInterfaceRightsManager actionManager = GTPDataFactory.getGTPDataFactory().getActionManager();

	/**
	 * Constructeur de la classe
	 * 
	 * @param _iconList
	 */
	public JPanelSaveGroup(int _workspaceId, JImageIconList _iconList) {

		iconList = _iconList;
		workspaceId = _workspaceId;

		this.setLayout(new BorderLayout());
		this.setBorder(new TitledBorder("Affecter aux groupes d'états"));

		// Barre d'outils
		toolBar = new JToolBar();
		toolBar.setFloatable(false);

		// Création du bouton d'ajout de groupe
		buttonAddGroup = ToolbarButtonInit.initButton("Nouveau", iconList, ImgResources.F_ADD_GROUP,
				ImgResources.F_ADD_GROUP_64x64, "Ajoute un groupe<br>d'états");
		toolBar.add(buttonAddGroup);

		// Action de la fenetre d'ajout d'un nouveau groupe
		buttonAddGroup.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {

				EventNewEtatGroup eventGroup = new EventNewEtatGroup() {

					@Override
					public void onNewGroup(String newGroupName) {
						// The server creates the group first; its reply carries the new id in the
						// IDGROUP attribute.
						XMLElement elem = GtpDataManager.createEtatNewGroup(workspaceId, newGroupName);

						try {
							// Any failure here, including a missing IDGROUP attribute, is ignored
							// and the local workspace model is not updated, but the panel below is
							// still rebuilt.
							String idNewGroup = elem.getAttribute("IDGROUP").toString();

							IGTPEReportGroup requestGroup = GTPDataFactory.getGTPDataFactory()
									.createUnregisteredEReportGroup();
							requestGroup.setWorkspaceId("" + workspaceId);
							requestGroup.setId(idNewGroup);
							requestGroup.setName(newGroupName);

							GTPDataFactory gtpdatafactory = GTPDataFactory.getGTPDataFactory();
							IGTPDataManager dataManager = gtpdatafactory.getDataManager();
							IGTPWorkspace workspace = dataManager.getWorkspace("" + workspaceId);
							workspace.addNewEReportGroup(requestGroup);

						} catch (Exception e) {
						}

						// Rebuilds the table from the server and the workspace model, so the new
						// group shows up as a row.
						initPannelTabGroup();
					}
				};

				// tabgroup is the array from the latest parseForWorkspace; it is null if that
				// parse failed, which makes the dialog constructor throw.
				JNewGroupNameDialog newGroupNameDialog = new JNewGroupNameDialog(getFrame(), tabgroup, iconList,
						eventGroup);
				newGroupNameDialog.setVisible(true);
			}
		});

		initPannelTabGroup();
	}

	// Affichage du panneau tableau
	protected void initPannelTabGroup() {

		// Table des groupes d'états du workspace
		parseForWorkspace(workspaceId);
		tabGroup = new EnumValueInteface(tabGroupValue);

		// Every child is removed and added again because tabGroup is replaced by a new instance on
		// each refresh.
		this.removeAll();
		this.add(toolBar, BorderLayout.NORTH);
		this.add(tabGroup, BorderLayout.CENTER);
		this.updateUI();
	}

	/**
	 * Renvoie les valeurs de selectionnées dans la table
	 * 
	 * @param separator
	 *            Le séparateur utilisé
	 * @return Les valeurs selectionnées
	 */
	public String getSelectedId(String separator) {
		return tabGroup.getSelectedId(separator);
	}

	/**
	 * Initialise le document (XML)
	 * 
	 * @param workspaceId
	 */
	public void parseForWorkspace(int workspaceId) {

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

		try {
			String result = GtpDataManager.getEtatAndGroupName(workspaceId).toString();

			// Pas de résolution d'entités externes
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			DocumentBuilder builder = factory.newDocumentBuilder();
			document = builder.parse(new ByteArrayInputStream(result.getBytes("UTF-8")));

			XPathFactory xPathFactory = XPathFactory.newInstance();
			XPath xPath = xPathFactory.newXPath();

			// Rows with IS_GROUP=1 are groups (ID and NAME), rows with IS_GROUP=0 are states (NAME
			// only); each row needs those child elements or item(0) is null.
			NodeList listeGroup = (NodeList) xPath.evaluate("/ROWSET/ROW[IS_GROUP=1]/.", document,
					XPathConstants.NODESET);
			NodeList listeEtat = (NodeList) xPath.evaluate("/ROWSET/ROW[IS_GROUP=0]/.", document,
					XPathConstants.NODESET);

			tabgroup = new EtatGroup[listeGroup.getLength()];
			for (int i = 0; i != listeGroup.getLength(); i++) {
				String id = ((Element) listeGroup.item(i)).getElementsByTagName("ID").item(0).getTextContent();
				String name = ((Element) listeGroup.item(i)).getElementsByTagName("NAME").item(0).getTextContent();

				// Puis on créé l'élément
				tabgroup[i] = new EtatGroup(name, Integer.valueOf(id));
			}

			etatList = new ArrayList<String>();
			for (int i = 0; i != listeEtat.getLength(); i++) {
				String name = ((Element) listeEtat.item(i)).getElementsByTagName("NAME").item(0).getTextContent();
				etatList.add(name);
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

		// On récupère les groupes d'états au travers des composants
		GTPDataFactory gtpdatafactory = GTPDataFactory.getGTPDataFactory();
		IGTPDataManager dataManager = gtpdatafactory.getDataManager();
		IGTPWorkspace workspace = dataManager.getWorkspace("" + workspaceId);

		List<IGTPEReportGroup> lstGroup = UtilsEditeurEtat.getGroupList(workspaceId);

		if (lstGroup != null) {
			// On créé un nouveau tableau pour le résultat
			tabGroupValue = new EnumValue[lstGroup.size()];

			// On implémente le tableau de valeurs des groupes
			int i = 0;
			Iterator<IGTPEReportGroup> iReqGroup = lstGroup.iterator();
			while (iReqGroup.hasNext()) {

				IGTPEReportGroup currentEtatGroup = iReqGroup.next();

				tabGroupValue[i] = new EnumValue(Integer.valueOf(currentEtatGroup.getId()),
						currentEtatGroup.getName());

				i++;
			}
		} else {
			tabGroupValue = new EnumValue[0];
		}

		// On commence par récupérer la liste des états
		List<IGTPEReport> listReportTmp = workspace.getLstEReport();
		List<IGTPEReport> listReport = new ArrayList<IGTPEReport>();

		// On vérifie les droits sur les états
		IA3DBdcAdviser a3dKnowledgeAdviser = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();

		if (listReportTmp != null) {
			for (IGTPEReport iReport : listReportTmp) {

				// Each report's context is saved, switched and rolled back around the rights
				// check, so REP_EREP_EDIT is tested for that report and the previous context comes
				// back afterwards.
				a3dKnowledgeAdviser.saveCurrentContexteParts();
				a3dKnowledgeAdviser.updateCurrentContext((ObjGTPCore) iReport);

				boolean modifyEnabled = actionManager.isAllowed("REP_EREP_EDIT");

				a3dKnowledgeAdviser.rollBackCurrentContexteParts();

				if (modifyEnabled)
					listReport.add(iReport);
			}
		}

		// listReport is never null here, so the combo array is always rebuilt; it holds only the
		// reports that can be edited.
		if (listReport != null) {

			// On implémente le tableau de valeurs des états
			int i = 0;
			tabEtatComboElement = new EtatComboElement[listReport.size()];

			Iterator<IGTPEReport> iReq = listReport.iterator();
			while (iReq.hasNext()) {

				IGTPEReport curEtat = iReq.next();

				tabEtatComboElement[i] = new EtatComboElement(Integer.valueOf(curEtat.getId()), curEtat.getName());

				i++;
			}
		}
	}

	/**
	 * Renvoie la liste des groupes d'états
	 * 
	 * @return les groupes d'états
	 */
	public EtatGroup[] getEtatGroup(int workspaceId) {
		return tabgroup;
	}

	/**
	 * Renvoie la liste des états
	 * 
	 * @return la liste des états
	 */
	public List<String> getEtatList() {
		return etatList;
	}

	/**
	 * Renvoie le frame
	 * 
	 * @return retourne le frame du desktop
	 */
	protected JFrame getFrame() {
		return DeskTopFrame.getThiss();
	}

	/**
	 * Renvoie la liste des états
	 * 
	 * @return la liste des états
	 */
	public EtatComboElement[] getTabEtatComboElement() {
		return tabEtatComboElement;
	}

	/**
	 * Sélectionne les groupes associés à l'état
	 */
	public void initAssociation(Integer idEtat) {
		// Selects the table rows of the groups already linked to the state idEtat; tabGroup must
		// exist first, so call getTabGroup or the constructor beforehand.
		String xmlResult = GtpDataManager.getEtatAssociatedGroupId(idEtat).toString();

		try {
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();

			// Pas de résolution d'entités externes
			builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			DocumentBuilder builder = builderFactory.newDocumentBuilder();

			XPathFactory xPathfactory = XPathFactory.newInstance();
			XPath xPath = xPathfactory.newXPath();
			Document document = builder.parse(new ByteArrayInputStream(xmlResult.getBytes("UTF-8")));

			// Identifiants des groupes associés, puis on désélectionne tout
			NodeList listNoeud = (NodeList) xPath.evaluate("ROWSET/ROW/ID", document, XPathConstants.NODESET);
			// Clears every row first, so the selection ends up holding exactly the associated
			// groups.
			tabGroup.selectAll(EnumValueIntefaceTableModel.SELECTION_MODE_NONE);

			// On sélectionne les groupes associés
			for (int i = 0; i != listNoeud.getLength(); i++) {

				Element currentElement = (Element) listNoeud.item(i);
				// Each ROW/ID text must be an integer; anything else throws NumberFormatException,
				// which is not caught.
				int idGroup = Integer.valueOf(currentElement.getTextContent());

				tabGroup.selectValueById(idGroup, EnumValueIntefaceTableModel.SELECTION_MODE_ALL);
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

	}

	/**
	 * @return EnumValueInteface
	 */
	public EnumValueInteface getTabGroup() {

		// The table is built lazily if it does not exist yet; the constructor normally builds it
		// already.
		if (tabGroup == null) {
			initPannelTabGroup();
		}

		return tabGroup;
	}

}
