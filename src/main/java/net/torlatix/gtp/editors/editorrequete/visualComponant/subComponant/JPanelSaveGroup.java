package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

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
import net.torlatix.gtp.editors.editorrequete.dataType.EnumValue;
import net.torlatix.gtp.editors.editorrequete.dataType.RequestGroup;
import net.torlatix.gtp.editors.editorrequete.dataType.UtilsRequeteur;
import net.torlatix.gtp.editors.editorrequete.event.EventNewRequestGroup;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp.editors.editorrequete.visualComponant.ToolbarButtonInit;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.IGTPInterfaceRightsManager;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.shared.ImgResources;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * <b>Classe permettant la gestion du panel nécessaire à l'affectation des requêtes</b><br>
 * <br>
 * Classe permettant la gestion du panel nécessaire à l'affectation des requêtes<br>
 */

public class JPanelSaveGroup extends JPanel
{

    // <--------------------------------------------Variable global-------------------------------------------------------------------------------------------------------------------->/
    
    private static final long serialVersionUID = -525809494395717617L;
    // Contient les éléments géré par l'interface (ici il s'agit des groupes de requête)
    protected EnumValueInteface tabGroup;

    // Contient l'indice du workspace par defaut pour la sauvegarde
    protected int workspaceId = -1;

    // Contient le document xml lors de son parsage
    protected Document document;


    private final static Logger logger       = Logger.getLogger(JPanelSaveGroup.class);

    // Contient les groupes déjà existant
    protected RequestGroup[] tabExistentGroup;

    // Contient les enums values nécesaires à l'interface
    protected EnumValue[] tabGroupValue;

    // Contient la toolbar nécesaire à l'interface
    protected JToolBar toolBar;

    // Bouton permetant l'ajout d'un groupe rapide
    protected JButton buttonAddGroup;

    // Contient les icones nécesaire à l'interface
    protected JImageIconList iconList;

    // Contient la liste de nom de requêtes à sauvegarder
    protected RequestComboElement[] tabRequestComboElement;

    // Action Manager
    protected IGTPInterfaceRightsManager actionManager = GTPDataFactory.getGTPDataFactory().getActionManager();

    // <--------------------------------------------Constructeur----------------------------------------------------------------------------------------------------------------------> /

    /**
     * <b>Constructeur qui initialise les composants et les affiche</b><br>
     * <p>
     */
    public JPanelSaveGroup(int _workspaceId, JImageIconList _iconList)
    {
        // Initialise les variables globales de la classe
        iconList = _iconList;
        workspaceId = _workspaceId;

        // Défini le layout général du panel
        setLayout(new BorderLayout());
        setBorder(new TitledBorder("Affecter aux groupes de requêtes"));

        // initialise la toolbar
        toolBar = new JToolBar();
        toolBar.setFloatable(false);

        buttonAddGroup = ToolbarButtonInit.initButton("Nouveau", iconList, ImgResources.F_ADD_GROUP, ImgResources.F_ADD_GROUP, "Ajoute un groupe<br>de requête");

        // Ajoute le bouton à la toolbar
        toolBar.add(buttonAddGroup);

        // Ajoute de l'actionListener sur ce bouton
        buttonAddGroup.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent arg0)
            {
                // Affiche une fenêtre de dialogue permettant de renseigner le nom du groupe créé
                EventNewRequestGroup eventGroup = new EventNewRequestGroup()
                {

                    /**
                     * Action a réaliser lors de la création d'un nouveau groupe de requête
                     * 
                     * @param newGroupName
                     *            : le nom du nouveau groupe
                     */
                    @Override
                    public void onNewGroup(String newGroupName)
                    {
                        // The server creates the group first; its returned IDGROUP attribute
                        // becomes the id of the locally registered group.
                        XMLElement elem = GtpDataManager.createNewGroup(workspaceId, newGroupName);

                        // Any failure in this block, including a null elem or a missing IDGROUP
                        // attribute, is swallowed silently, and the list is still reloaded below
                        // from what the server and factory hold.
                        try
                        {
                            // on récupère l'Id du nouveau groupe
                            
                        	String idNewGroup = elem.getAttribute("IDGROUP").toString();
                        	
                        	IGTPRequestGroup requestGroup = GTPDataFactory.getGTPDataFactory().createUnregisteredRequestGroup();
                            requestGroup.setWorkspaceId("" + workspaceId);
                            requestGroup.setId(idNewGroup);
                            requestGroup.setName(newGroupName);
                            
                            GTPDataFactory gtpdatafactory = GTPDataFactory.getGTPDataFactory();
                            gtpdatafactory.registerRequestGroup(requestGroup);
                            
                            IGTPDataManager dataManager = gtpdatafactory.getDataManager();
                            IGTPWorkspace workspace = dataManager.getWorkspace("" + workspaceId);
                            // The new group is registered with the factory and added to the
                            // workspace, so UtilsRequeteur.getGroupList can return it when the
                            // list is rebuilt.
                            workspace.addNewRequestGroup(requestGroup);
                           
                        }
                        catch (Exception e)
                        {
                        }

                        // on ajoute directement le nom du groupe dans la liste des groupes
                        initPannelTabGroup();
                    }
                };

                // on crée une fênêtre de dialogue avec pour action et nom de groupe
                JNewGroupNameDialog newGroupNameDialog = new JNewGroupNameDialog(getFrame(), tabExistentGroup, iconList, eventGroup);

                // The dialog gets tabExistentGroup, the groups parsed at the last refresh, so it
                // is only as current as the last initPannelTabGroup call.
                newGroupNameDialog.setVisible(true);
            }

        });

        // Initialisation du panel
        initPannelTabGroup();
    }

    // <--------------------------------------------Méthodes----------------------------------------------------------------------------------------------------------------------> /

    /**
     * <b>Met à jour le panel</b><br>
     * <p>
     */
    protected void initPannelTabGroup()
    {

        // Parse le workspace contenant les group existants
        parseForWorkspace(workspaceId);

        // Initialise la liste des groupes
        tabGroup = new EnumValueInteface(tabGroupValue);

        // Positionne les composants
        this.removeAll();
        // removeAll also drops the toolbar, so both components must be added again on each
        // refresh.
        add(toolBar, BorderLayout.NORTH);
        add(tabGroup, BorderLayout.CENTER);
        // updateUI re-applies the look and feel and causes a repaint so the rebuilt group list
        // shows up.
        this.updateUI();
    }

    /**
     * Retourne les indices des groupes sélectionnés
     */
    public String getSelectedId(String separator)
    {
        // tabGroup is rebuilt on every refresh, so selections made before a refresh are lost.
        return tabGroup.getSelectedId(separator);
    }

    /**
     * Envoie une requête au serveur afin de récupérer le nom des différents groupes
     * 
     * @param workspaceId
     */
    public void parseForWorkspace(int workspaceId)
    {

        // Instancie le parser
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        // On récupère un xml contenant toutes les requêtes ainsi que les groupes du workspace
        try
        {
            // Refuse les DOCTYPE afin d'empêcher la résolution d'entités externes
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);

            // The request and group names are fetched from the server each time the panel is
            // refreshed.
            String result = GtpDataManager.getRequestAndGroupName(workspaceId).toString();

            // Parse le document
            DocumentBuilder builder = factory.newDocumentBuilder();
            document = builder.parse(new ByteArrayInputStream((result).getBytes("UTF-8")));

            // Parse le document afin de pouvoir mettre à jour les groupes
            XPathFactory xPathFactory = XPathFactory.newInstance();
            XPath xPath = xPathFactory.newXPath();
            // Keeps only ROW elements whose IS_GROUP child equals 1, i.e. the group rows rather
            // than the request rows.
            NodeList listeGroup = ((NodeList) xPath.evaluate("/ROWSET/ROW[IS_GROUP=1]/.", document, XPathConstants.NODESET));

            // Insère les groupes existants
            tabExistentGroup = new RequestGroup[listeGroup.getLength()];

            // Parcours la liste des groupes un par un
            for (int i = 0; i != listeGroup.getLength(); i++)
            {
                // A group row without an ID or NAME child makes item(0) null and throws
                // NullPointerException, which none of the catches below handle.
                String id = ((Element) listeGroup.item(i)).getElementsByTagName("ID").item(0).getTextContent();
                String name = ((Element) listeGroup.item(i)).getElementsByTagName("NAME").item(0).getTextContent();

                // Integer.valueOf throws NumberFormatException on a non-numeric ID, which is not
                // caught either.
                tabExistentGroup[i] = new RequestGroup(name, Integer.valueOf(id), null);
            }
        }
        catch (ParserConfigurationException e)
        {
            // XML Parser construction
            logger.error(e);
        }

        catch (UnsupportedEncodingException e)
        {
            logger.error(e);
        }

        catch (SAXException e)
        {
            logger.error(e);
        }

        catch (IOException e)
        {
            logger.error(e);
        }

        // Si le noeud n'etait pas correct
        catch (XPathExpressionException e)
        {
            logger.error(e);
        }

        
        // This part runs even when the XML parse above failed, so the group list shown comes from
        // the factory, not from the server document.
        GTPDataFactory gtpdatafactory = GTPDataFactory.getGTPDataFactory();
        IGTPDataManager dataManager = gtpdatafactory.getDataManager();
        // workspace is dereferenced below without a null check, so an unknown workspaceId throws
        // there.
        IGTPWorkspace workspace = dataManager.getWorkspace("" + workspaceId);

        // -----------------------------------------Gestion des groupes---------------------------------------------------------------
        List<IGTPRequestGroup> lstGroup = UtilsRequeteur.getGroupList(workspaceId);

        // Si la liste se trouvant n'est pas nulle on la parcours
        if (lstGroup != null)
        {
            // creation du tableau des groupes à insérer dans l'interface
            tabGroupValue = new EnumValue[lstGroup.size()];

            int i = 0;

            // Pour chaque item on recupère les informations utiles pour l'interface
            for (Iterator<IGTPRequestGroup> iReqGroup = lstGroup.iterator(); iReqGroup.hasNext();)
            {

                IGTPRequestGroup currentRequestGroup = iReqGroup.next();
                // Group ids are stored as strings and must parse as integers here.
                tabGroupValue[i] = new EnumValue(Integer.valueOf(currentRequestGroup.getId()), currentRequestGroup.getName());
                i++;
            }
        }
        // Sinon on crée une liste vide
        else
        {
            tabGroupValue = new EnumValue[0];
        }

        // -----------------------------------------Gestion des requêtes----------------------------------------------------------------

        List<IGTPRequest> listReqTemp = workspace.getLstRequest();
        List<IGTPRequest> listReq = new ArrayList<IGTPRequest>();

        // With no requests the list stays empty and the combo array below is empty, not null.
        if (listReqTemp != null)
        {
            // Ajout de la possibilité de filter les requêtes associées
            IA3DBdcAdviser a3dKnowledgeAdviser = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();

            for (IGTPRequest req : listReqTemp)
            {


                // Save current context parts
                a3dKnowledgeAdviser.saveCurrentContexteParts();
                // Update context
                a3dKnowledgeAdviser.updateCurrentContext((ObjGTPCore) req);

                // Only requests the user may edit (REP_REQ_EDIT) are kept for the combo.
                boolean modifyEnabled = actionManager.isAllowed("REP_REQ_EDIT");

                // Rollback parts
                a3dKnowledgeAdviser.rollBackCurrentContexteParts();
                
                if (modifyEnabled)
                {
                    listReq.add(req);
                }
            }
        }

        // Ajout des requêtes de la liste à l'interface
        if (listReq != null)
        {
            int i = 0;
            tabRequestComboElement = new RequestComboElement[listReq.size()];

            for (Iterator<IGTPRequest> iReq = listReq.iterator(); iReq.hasNext();)
            {
                IGTPRequest curReq = iReq.next();
                tabRequestComboElement[i] = new RequestComboElement(Integer.valueOf(curReq.getId()), curReq.getName());
                i++;
            }

        }

    }

    // <--------------------------------------------Get/Set----------------------------------------------------------------------------------------------------------------------> /

    /**
     * <b>Retourne les groupes de requêtes existants</b><br>
     * <p>
     */
    public RequestGroup[] getRequestGroup(int workspaceId)
    {
        return this.tabExistentGroup;
    }

    /**
     * <b>Retourne la frame utilisée</b><br>
     * <p>
     */
    protected JFrame getFrame()
    {
        return DeskTopFrame.getThiss();
    }

    /**
     * <b>Retourne les requêtes contenues dans le combo</b><br>
     * <p>
     */
    public RequestComboElement[] getTabRequestComboElement()
    {
        return tabRequestComboElement;
    }

    /**
     * Initialise les associations
     * 
     * @param idRequest
     */
    public void initAssociation(Integer idRequest)
    {
        // Récupère l'xml des id associés
        String xmlResult = GtpDataManager.getAssociatedGroupId(idRequest).toString();

        try
        {
            // Instantie le parser
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            // Refuse les DOCTYPE afin d'empêcher la résolution d'entités externes
            builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            XPathFactory xPathFactory = XPathFactory.newInstance();
            XPath xPath = xPathFactory.newXPath();

            // Parse le xml
            Document document = builder.parse(new ByteArrayInputStream(xmlResult.getBytes("UTF-8")));
            // This path is relative, but it is evaluated from the document node, so it matches the
            // root ROWSET element.
            NodeList listNoeud = (NodeList) xPath.evaluate("ROWSET/ROW/ID", document, XPathConstants.NODESET);

            // All groups are deselected first so only the ids returned for this request end up
            // selected.
            tabGroup.selectAll(EnumValueIntefaceTableModel.SELECTION_MODE_NONE);

            // Parcours la liste des ID associés à la requête et sélectionne les groupes associés
            for (int i = 0; i != listNoeud.getLength(); i++)
            {
                Element currentElement = (Element) listNoeud.item(i);
                // A non-numeric ID throws NumberFormatException, which none of the catches below
                // handle.
                int idGroup = Integer.valueOf(currentElement.getTextContent());
                tabGroup.selectValueById(idGroup, EnumValueIntefaceTableModel.SELECTION_MODE_ALL);
            }

        }
        catch (ParserConfigurationException e)
        {
            logger.error(e);
        }

        catch (UnsupportedEncodingException e)
        {
            logger.error(e);
        }

        catch (SAXException e)
        {

            logger.error(e);
        }

        catch (IOException e)
        {
            logger.error(e);
        }

        // Si le noeud n'etait pas correct
        catch (XPathExpressionException e)
        {
            logger.error(e);
        }

    }

}
