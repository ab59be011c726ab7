/*
 * Builds a sortable tree table of companies and their users, limited to what the current desktop
 * user has rights on. Rights are fetched lazily and cached: getCurrentRights feeds
 * getMapOfCompagnies, whose ids select the company XML that loadAllCompany turns into company
 * nodes under the document root. loadDataFromObject later adds one company's user nodes beneath it
 * on first load, caching that company's user rights and user XML. reloadData and resetRightsData
 * drop these caches and the nodes built from them, so the next getter calls fetch fresh data.
 */
package net.torlatix.client.share.graphics.tree.usergrouptree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;

import javax.swing.BorderFactory;

import net.torlatix.bdc.datautils.A3DDerivedObjectsCore;
import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.bdc.objects.derived.BDCCompany;
import net.torlatix.bdc.objects.derived.BDCUser;
import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.component.a3dxmltree.A3DXMLTreeTablePanel;
import net.torlatix.component.a3dxmltree.renderer.treetable.A3DXMLTreeTableRenderingConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This JPanel contains the viewer of the tree
 *
 */
public class A3DXMLBDCUserGroupTreeTablePanel extends A3DXMLTreeTablePanel
{
	private static final long serialVersionUID = -8516138681516781328L;
	
	// Data access
	private IA3DBdcAdviser bdcAdviser = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
	private A3DDerivedObjectsCore derObjCore = A3DDerivedObjectsCore.getA3DDerivedObjectsCore();

	private NodeList cpgInfos = null;
	private Map<BDCCompany, NodeList> usrInfos = null;
	
	// Right management
	protected Set<ObjActionRealIdsCont> mapOfcurrentRights = null;
	protected Set<ObjActionRealIdsCont> mapOfCompagnies = null;
	protected Map<ObjAction, Set<ObjActionRealIdsCont>> mapOfUsers = null;
	
	// Refresh view
	private Set<Observer> setOfObservers = null;
	       

    /**
     * Constructor
     * @param renderingConfig
     * 
     */
    public A3DXMLBDCUserGroupTreeTablePanel(A3DXMLTreeTableRenderingConfiguration renderingConfig)
    {
   		// Icons are registered before initGui hands the icon map to the renderer, and initData
   		// runs last because it sorts the tree table that initGui has just configured.
   		super(renderingConfig);
   		initIcons();
    	initGui();
   		initData();
    }

    protected void initIcons()
    {
    	// The keys match the node type names passed to setRootNode below, so company and user
    	// nodes get these icons.
    	getMapIcons().put("ROOT", ImgResources.getImageIcon(ImgResources.I_ROOT_USER_COMPANY));
    	getMapIcons().put("properties", ImgResources.getImageIcon(ImgResources.I_INFORMATION_16x16));
    	getMapIcons().put("A3D_COMPANY", ImgResources.getImageIcon(ImgResources.I_COMPANY));
    	getMapIcons().put("A3D_USER", ImgResources.getImageIcon(ImgResources.I_USER_16x16));
    }
    
    private void initGui()
    {
    	setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
    	setRendererMap(getMapIcons());
    	getTreeTable().setSortingEnabled(true);
    	getTreeTable().setAutoResort(true);
    }
    
    private void initData()
    {
    	// Rights and company infos are loaded lazily inside loadAllCompany through the getters, so
    	// the first call here triggers the server requests.
    	Document doc = buildDocument();
    	setDocument(doc);
    	loadAllCompany();
    	getTreeTable().sortColumn(0);
    }

    public void reloadData()
    {
    	// resetRightsData(true) removes company and user nodes from the document and nulls every
    	// cache, so the following loadAllCompany asks for rights and company infos again.
    	getA3DXMLTree().clearA3dXmlTreeNodeSelection();
    	getUsrInfos().clear();
    	resetRightsData(true);
       	cleanDocument();
        loadAllCompany();
    	getTreeTable().sortColumn(0);
    }
	
	public void loadAllCompany()
	{
		Node currNode;
		
		if (getCpgInfos() != null)
		{
			// Walks from the first item through its following siblings rather than by index; text
			// and other non-element nodes are skipped.
			for (currNode = getCpgInfos().item(0); currNode != null; currNode = currNode.getNextSibling())
			{
				if (currNode.getNodeType() == Node.ELEMENT_NODE)
				{
					String id = A3DXMLUtils.tryToGetValue(currNode, "COMPANY_NUM_ID");
					ObjAction baseAction = null;
					// Linear search for the right whose real id equals the COMPANY_NUM_ID value; a
					// company with no matching right gets no node.
					for (ObjActionRealIdsCont currCtn : getMapOfCompagnies(DeskTopFrame.getDeskTopManager().getA3DUserId()))
					{
						if (currCtn.getActionRealId() != null && currCtn.getActionRealId().equals(id))
						{
							baseAction = currCtn.getAction();
							break;
						}
					}
					if (baseAction != null)
					{
						// Register the company
						BDCCompany nvCompagny = derObjCore.getGroup(baseAction);
						nvCompagny.initiateNodeParser(currNode);
						nvCompagny.setRootNode(getDocument(), getDocument().getFirstChild(), "A3D_COMPANY");
						if (getSetOfObservers() != null)
						{
							nvCompagny.copyListOfObservers(getSetOfObservers());
						}
					}
				}
			}
			// Do a copy of the document to take the modifications
			setDocument(buildDocument());
		}
	}
	
	public void loadDataFromObject(ObjGenericItemObsCont ctn, boolean firstLoad)
	{
		Node currNode;
		
		// Nothing happens unless this is a first load and the container holds a BDCCompany.
		if (firstLoad)
		{
			if (ctn != null && ctn.getMatchedClass().equals(BDCCompany.class))
			{
				BDCCompany currCpg = (BDCCompany)ctn.getMatchedObject();
				// The company's user rights are fetched once and cached until resetRightsData
				// clears the map.
				if (!getMapOfUsers().containsKey(currCpg))
				{
					getMapOfUsers().put(currCpg, bdcAdviser.getObjectsInfosWithChildrenFilteredActions(currCpg, "A3D_USER", DeskTopFrame.getDeskTopManager().getA3DUserId()));
				}
				if (!getUsrInfos().containsKey(currCpg))
				{
					// Entries whose real id is null or "CONT_NO_DATA" are not sent in the request.
					List<String> ensIds = new ArrayList<String>();
					for (ObjActionRealIdsCont currCtn : getMapOfUsers().get(currCpg))
					{
						if (currCtn.getActionRealId() != null && !currCtn.getActionRealId().equals("CONT_NO_DATA"))
						{
							ensIds.add(currCtn.getActionRealId());
						}
					}
					NodeList infos = AuthDataManager.getUsersInformations(ensIds, currCpg.getCompanyId());
					// When the request returns null, nothing is cached, so the next call retries
					// and the user loop below is skipped.
					if (infos != null)
					{
						getUsrInfos().put(currCpg, infos);
					}
				}
				
				if (getUsrInfos().containsKey(currCpg))
				{
					NodeList infos = getUsrInfos().get(currCpg);
					
					for (currNode = infos.item(0); currNode != null; currNode = currNode.getNextSibling())
					{
						if (currNode.getNodeType() == Node.ELEMENT_NODE)
						{
							// Unlike companies, the user id is read from the USER_NUM_ID
							// attribute, and only users with a matching right get a node.
							String id = ((Element)currNode).getAttribute("USER_NUM_ID");
							ObjAction baseAction = null;
							for (ObjActionRealIdsCont currCtn : getMapOfUsers().get(currCpg))
							{
								if (currCtn.getActionRealId() != null && currCtn.getActionRealId().equals(id))
								{
									baseAction = currCtn.getAction();
									break;
								}
							}
															
							if (baseAction != null)
							{
								BDCUser nvUser = derObjCore.getUser(baseAction);
								nvUser.initiateNodeParser(currNode);
								// Each user node is attached beneath its own company's node, which
								// loadAllCompany must already have created.
								nvUser.setRootNode(getDocument(), currCpg.getRootNode(getDocument()), "A3D_USER");
								if (getSetOfObservers() != null)
								{
									nvUser.copyListOfObservers(getSetOfObservers());
								}
							}
						}
					}
				}
			}
		}
	}
	
	@Override
	protected String getRootBaliseName()
	{
		return Resources.getString("net.torlatix.client.sadminv2.gestiongroupesusers.BDCUserGroupManagementPanel.rootNode");
	}
	
	public Map<BDCCompany, NodeList> getUsrInfos()
	{
		if (usrInfos == null)
		{
			usrInfos = new HashMap<BDCCompany, NodeList>();
		}
		return usrInfos;
	}
	
	/**
	 * Built once from the ids of the company rights; resetRightsData sets it back to null so the
	 * next call fetches again.
	 */
	public NodeList getCpgInfos()
	{
		if (cpgInfos == null)
		{
			List<String> ensIds = new ArrayList<String>();
			for (ObjActionRealIdsCont currCtn : getMapOfCompagnies(DeskTopFrame.getDeskTopManager().getA3DUserId()))
			{
				if (currCtn.getActionRealId() != null && !currCtn.getActionRealId().equals("CONT_NO_DATA"))
				{
					ensIds.add(currCtn.getActionRealId());
				}
			}
			cpgInfos = AuthDataManager.getCompaniesInformations(A3DUtils.collectionToString(ensIds));
		}
		return cpgInfos;
	}
	
	public void resetRightsData()
	{
		resetRightsData(false);
	}
	
	public void resetRightsData(boolean deep)
	{
		// Order matters: for each company right, its users' nodes are removed first, then the
		// company's own nodes, and only then are the caches nulled.
		if (mapOfcurrentRights != null) mapOfcurrentRights.clear();
		mapOfcurrentRights = null;
		
		if (mapOfCompagnies != null)
		{
			BDCCompany cGrp = null;
			for (ObjActionRealIdsCont ctn : mapOfCompagnies)
			{
				// Remove all the computed rights on groups
				cGrp = derObjCore.getGroup(ctn.getAction());
				// Looked up with the company object, the same key loadDataFromObject uses, so
				// companies never expanded have no user entry and are skipped.
				Set<ObjActionRealIdsCont>lstUsrs = getMapOfUsers().get(cGrp);
				
				if (lstUsrs != null)
				{
					// Then removes linked rights on user
					for (ObjActionRealIdsCont ctnUsr : lstUsrs)
					{
						ctnUsr.getAction().cleanDocument(getDocument());
						derObjCore.getUser(ctnUsr.getAction()).cleanDocument(getDocument());
					}
					lstUsrs.clear();
				}
				// Remove all the info about the group by removing it from the tree
				ctn.getAction().cleanDocument(getDocument());
				cGrp.cleanDocument(getDocument());
			}
			mapOfCompagnies.clear();
		}
		mapOfCompagnies = null;
		
		if (mapOfUsers != null) mapOfUsers.clear();
		mapOfUsers = null;

		cpgInfos = null;
	}
	
	public Set<ObjActionRealIdsCont> getCurrentRights()
	{
		if (mapOfcurrentRights == null)
		{
			// Cached until resetRightsData; the company rights are filtered from this set.
			mapOfcurrentRights = bdcAdviser.getObjectsInfosWithAuthorizedActions();
		}
		
		return mapOfcurrentRights;
	}
	
	private Set<ObjActionRealIdsCont> getMapOfCompagnies(int userId)
	{
		if (mapOfCompagnies == null)
		{
			// userId is only used on the first call; later calls return the cached set whatever id
			// they pass.
			mapOfCompagnies = bdcAdviser.getObjectsInfosWithFilteredActions(getCurrentRights(), "A3D_COMPANY", userId);
		}
		return mapOfCompagnies;
	}
	
	private Map<ObjAction, Set<ObjActionRealIdsCont>> getMapOfUsers()
	{
		if (mapOfUsers == null)
		{
			mapOfUsers = new HashMap<ObjAction, Set<ObjActionRealIdsCont>>();
		}
		return mapOfUsers;
	}

	public Set<Observer> getSetOfObservers()
	{
		return setOfObservers;
	}

	public void setSetOfObservers(Set<Observer> setOfObservers)
	{
		this.setOfObservers = setOfObservers;
	}
}
