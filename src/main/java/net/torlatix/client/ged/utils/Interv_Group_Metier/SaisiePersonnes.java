/*
 * Shows a Swing dialog where the user ticks people attached to a project: intervenants, and
 * optionally administrators. Construction builds the widgets first. It then loads the companies
 * and contacts visible to the connected user and uses them to filter the project's intervenant and
 * admin rows, fetched from GedDataManager, into two checkbox trees of company nodes with person
 * children. Companies and people are inserted in sorted order, and ids passed to the constructor
 * start checked. Validating collects the ids of checked person nodes into two vectors and sets
 * STATUS_OK. The caller then reads getStatus, getListInterv and getListAdmin once the dialog is
 * hidden.
 */
package net.torlatix.client.ged.utils.Interv_Group_Metier;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.tree.TreePath;

import nanoxml.XMLElement;

import net.torlatix.bdc.datautils.A3DBDCCollectionsUtils;
import net.torlatix.bdc.datautils.A3DDerivedObjectsCore;
import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.derived.BDCCompany;
import net.torlatix.client.admin.user.User;
import net.torlatix.client.data.Company;
import net.torlatix.client.data.Contact;
import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.client.gtp.utils.objectsUtils.Document;
import net.torlatix.client.gtp.utils.objectsUtils.Intervenant;
import net.torlatix.component.tree.A3DDefaultTreeCellRenderer;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.component.tree.event.NodeCheckedEvent;
import net.torlatix.component.tree.event.NodeCheckedListener;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Utf8ResourceBundle;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The Avant fields hold the ids given at construction and the Apres fields the ids checked at
 * validation. Company and user lookups are cached lazily in the map fields so each is fetched from
 * the adviser at most once per dialog.
 */
public class SaisiePersonnes extends javax.swing.JDialog {

  private static final long serialVersionUID = -1257913113215230532L;

	/**
	 * Adviser taken from the factory when the dialog is created. It supplies the company
	 * containers and, for each company group, its A3D_USER containers.
	 */
	private IA3DBdcAdviser bdcAdviser = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();

	/* Set of A3D companies which are known by the current user */
	protected Set<ObjActionRealIdsCont> mapOfCompagnies = null;

	/* Map of user's A3D companies by CompanyNumId */
	protected Map<String, List<ObjActionRealIdsCont>> mapofCompagniesById = null;

	protected Map<ObjAction, Set<ObjActionRealIdsCont>> mapOfUsers = null;

	/* Map of the users of each A3D company by ActionRealId */
	protected Map<ObjAction, Map<String, ObjActionRealIdsCont>> mapOfUsersById = null;

	/**
	 * Loaded once for the class. getResource prefixes every key with the fully qualified class
	 * name, so "valider" is looked up as
	 * "net.torlatix.client.ged.utils.Interv_Group_Metier.SaisiePersonnes.valider".
	 * ResourceBundle.getString throws MissingResourceException if a key is absent.
	 */
	private static ResourceBundle bundle = Utf8ResourceBundle.getBundle("net.torlatix.shared.lang.Lang");
	private static String getResource(String p_key)
	{
		return bundle.getString("net.torlatix.client.ged.utils.Interv_Group_Metier.SaisiePersonnes." + p_key);
	}

	//Gestion des status de sortie
	static final int STATUS_OK = 1;
	/**
	 * STATUS_CANCEL and STATUS_DEPART share the value 0, so a caller can only tell validation (1)
	 * apart from any other way of leaving the dialog.
	 */
	static final int STATUS_CANCEL = 0;
	static final int STATUS_DEPART = 0;
	/**
	 * Set to STATUS_DEPART by initA3dComponents, cancel and close. Only validerActionPerformed
	 * sets STATUS_OK.
	 */
	int status;


	/**
	 * Both Avant fields are assigned the same vector passed to the constructor. Its entries are
	 * compared with Integer.equals to decide which person nodes start checked.
	 */
	Vector<?> myListIntervAvant;
	Vector<?> myListAdminAvant;
	/**
	 * Recreated empty by initA3dComponents and filled only by validerActionPerformed, with one
	 * Integer per checked PERSONNE node.
	 */
	Vector<Object> myListIntervApres;
	Vector<Object> myListAdminApres;

	public int idProjet;

	/**
	 * Read in initA3dComponents before the trees are built. A person whose id equals it gets no
	 * node in either tree.
	 */
	public int idPersConnect ;

	/**
	 * Stays -1 unless the constructor taking idNode is used.
	 */
	int idNode=-1;

	   public boolean withAdmins;

  /**
   * Order matters. withAdmins must be set before initComponents because it chooses the layout.
   * listeCompany and listeContact must exist before initA3dComponents because
   * RecupeContactVisibles fills them. initComponents must run first because it creates the trees
   * that initA3dComponents fills. All data loading runs synchronously here, before the dialog is
   * shown.
   */
  public SaisiePersonnes(java.awt.Frame parent, boolean modal, String p_title, int idProj,Vector<?> listInterv, boolean withAdmins) {


	super(parent, modal);
    Toolkit tk=Toolkit.getDefaultToolkit();
    Dimension d=tk.getScreenSize();
    int hauteurEcran = d.height;
    int largeurEcran = d.width;

	this.idProjet=idProj;
	myListIntervAvant=listInterv;
	myListAdminAvant=listInterv;

	listeCompany = new Hashtable<String,A3DDefaultTreeNode>();
	listeContact = new Vector<Contact>();

	this.withAdmins=withAdmins;

    initComponents();
    initA3dComponents();
    setTitle(p_title);

    // Puts the top-left corner at a quarter of the screen size. For example, a 1920x1080 screen
    // gives (480, 270). The dialog's own size from pack is not used in this position.
    setLocation(largeurEcran/4,hauteurEcran/4);


  }

    /**
     * Same steps as the first constructor, with idNode also recorded before the components are
     * built.
     */
    public SaisiePersonnes(java.awt.Frame parent, boolean modal, String p_title, int idProj,Vector<?> listInterv, boolean withAdmins, int idNode) {


	super(parent, modal);
    Toolkit tk=Toolkit.getDefaultToolkit();
    Dimension d=tk.getScreenSize();
    int hauteurEcran = d.height;
    int largeurEcran = d.width;

	this.idProjet=idProj;
	myListIntervAvant=listInterv;
	myListAdminAvant=listInterv;

        this.idNode=idNode;
	listeCompany = new Hashtable<String,A3DDefaultTreeNode>();
	listeContact = new Vector<Contact>();

	this.withAdmins=withAdmins;

    initComponents();
    initA3dComponents();
    setTitle(p_title);

    setLocation(largeurEcran/4,hauteurEcran/4);


  }

  /**
   * Leaves the status at STATUS_DEPART and both Apres vectors empty, then hides and disposes the
   * dialog.
   */
  private void annulerActionPerformed(java.awt.event.ActionEvent evt) {
	  status=STATUS_DEPART;
	  setVisible(false);
	  dispose();
  }



/**
 * Linear scan of the initial list; a null list gives false. adm must not be null since its equals
 * is called. Integer.equals matches only an Integer of the same value, so a Long 5 in the list
 * would not match Integer 5.
 */
public boolean appartientListAdmin(Integer adm)
	{if (myListAdminAvant != null)
		{for (int i=0; i< myListAdminAvant.size();i++)
		 {if (adm.equals(myListAdminAvant.elementAt(i)))
		  return true;
		 }
		}
	 return false;
	}

/**
 * Same scan over the intervenant list. Both tree builders call it to decide whether a person node
 * starts checked.
 */
public boolean appartientListInterv(Integer interv)
	{
         if (myListIntervAvant != null)
		{
             for (int i=0; i< myListIntervAvant.size();i++)
		{
                if (interv.equals(myListIntervAvant.elementAt(i)))
		return true;
		}
		}
	 return false;
	}



  /**
   * The window close button behaves exactly like the cancel button.
   */
  private void closeDialog(java.awt.event.WindowEvent evt) {
	  status=STATUS_DEPART;
	  setVisible(false);
	  dispose();
  }

     /**
      * Returns the vector itself rather than a copy. It is empty unless the user validated.
      */
     public Vector<Object> getListAdmin()
	{
	return myListAdminApres;
	}

    public Vector<Object> getListInterv()
    	{
    		return myListIntervApres;
    	}

    public int getStatus()
	{
	return status;
	}



    /**
     * The path is resolved by Class.getResource relative to this class's package unless it starts
     * with a slash.
     */
    public ImageIcon icon (String imgFile)
	{
	return new ImageIcon (this.getClass().getResource( imgFile ));
	}

    /**
     * Resets the status and the result vectors, then reads the connected user's id. The id must be
     * read before the builders run, since both compare every row against idPersConnect. The
     * intervenants tree is filled first, then the admins tree.
     */
    public void initA3dComponents()
	{
		status=STATUS_DEPART;
                myListIntervApres=new Vector<Object>();
		myListAdminApres=new Vector<Object>();
                idPersConnect = DeskTopFrame.deskTopManager.getA3DUserId();

		initIntervenants();
		initAdmins();

	}

	private void validerActionPerformed(java.awt.event.ActionEvent evt) {

		// getSelectedNodes returns every checked node, company nodes included, so the type test
		// below filters them.
		ArrayList<?> selInterv = treeIntervenant.getSelectedNodes();
		ArrayList<?> selAdmin = treeAdmin.getSelectedNodes();

		int intTmp;

                status=STATUS_OK;
                for(int i=0; i<selInterv.size();i++)
		{
		  // Only PERSONNE nodes contribute ids. For example, a ticked company with two ticked
		  // people yields two ids, not three.
		  if (((A3DDefaultTreeNode)selInterv.get(i)).getType().equals("PERSONNE"))
		  {
		    // The node's user object was stored as an Intervenant by the tree builders, so this
		    // cast holds for every PERSONNE node.
		    intTmp=((Intervenant)((A3DDefaultTreeNode)selInterv.get(i)).getUserObject()).getIdInt();
		    myListIntervApres.addElement(new Integer(intTmp));
		  }


		}

		for(int i=0; i<selAdmin.size();i++)
		{
		  if (((A3DDefaultTreeNode)selAdmin.get(i)).getType().equals("PERSONNE"))
		  {
		    intTmp=((Intervenant)((A3DDefaultTreeNode)selAdmin.get(i)).getUserObject()).getIdInt();
		    myListAdminApres.addElement(new Integer(intTmp));
		  }

		}


		  // The dialog is hidden but not disposed, so the caller can still read the status and
		  // both lists afterwards.
		  setVisible(false);
		  selInterv = null;
		  selAdmin = null;



	}

	/**
	 * Charge les sociétés et les contacts visibles par l'utilisateur connecté.
	 *
	 */

	private void RecupeContactVisibles()
	{
            // Works in three stages. It gathers the action real ids of the visible companies. It
            // fetches their details and registers a tree node for each company in listeCompany. It
            // then collects the action real ids of those companies' users and fetches them in
            // batches to fill listeContact.
            A3DDefaultTreeNode societe = null;

             List<String> ensIds2 = new ArrayList<String>();
         List<String> actionIdUsers = new ArrayList<String>();
          Object[] keys = null;
         int i =0;

         // Null keys and the CONT_NO_DATA marker key are skipped. A key can map to several
         // containers, and all their action real ids go into one request.
         keys = getMapOfCompagniesById(DeskTopFrame.getDeskTopManager().getA3DUserId()).keySet().toArray();
         for (i = 0; i < keys.length; i++) {
            if(keys[i]!=null && ! keys[i].equals("CONT_NO_DATA"))
            {
            for (ObjActionRealIdsCont currCtn : getMapOfCompagniesById(DeskTopFrame.getDeskTopManager().getA3DUserId()).get(keys[i])) {

                          ensIds2.add(currCtn.getActionRealId());

            }
            }
         }

        // When the result is null, the whole company and user stage is skipped, and only the
        // connected user's own contact is added below.
        NodeList cpgInfos = AuthDataManager.getCompaniesInformations(A3DUtils.collectionToString(ensIds2));

        if(cpgInfos!=null)
        {
        // Walks the sibling chain starting at the first item. Non-element siblings such as text
        // nodes are passed over.
        Node currNode = cpgInfos.item(0);
			while (currNode != null) {
				if (currNode.getNodeType() == Node.ELEMENT_NODE) {
              
                    Company company=new Company();

                         // Integer.parseInt throws NumberFormatException on a non-numeric
                         // COMPANY_NUM_ID. Nothing here catches it, so it propagates out through
                         // initIntervenants to the constructor.
                         int id= Integer.parseInt(A3DXMLUtils.tryToGetValue(currNode, "COMPANY_NUM_ID"));
                        company.setName(A3DXMLUtils.tryToGetValue(currNode, "COMPANY_NAME"));

			company.setNumId(id);
            company.setCompanyMail(A3DXMLUtils.tryToGetValue(currNode, "COMPANY_MAIL"));
            company.setCompanyAdress(A3DXMLUtils.tryToGetValue(currNode, "COMPANY_ADDRESS"));
            company.setCompanyCodePostal(A3DXMLUtils.tryToGetValue(currNode, "COMPANY_POSTAL_CODE"));
            company.setCompanyCity(A3DXMLUtils.tryToGetValue(currNode, "COMPANY_CITY"));
            company.setCompanyCountry(A3DXMLUtils.tryToGetValue(currNode, "COMPANY_COUNTRY"));
            company.setCompanyPhone(A3DXMLUtils.tryToGetValue(currNode, "COMPANY_PHONE"));
            company.setCompanyFax(A3DXMLUtils.tryToGetValue(currNode, "COMPANY_FAX"));
			company.setCompanyWebSite(A3DXMLUtils.tryToGetValue(currNode, "COMPANY_WEBSITE"));
            company.setCompanyCreationDate(A3DXMLUtils.tryToGetValue(currNode, "COMPANY_CREATION_DATE"));
			company.setCompanyTypeCode(A3DXMLUtils.tryToGetValue(currNode, "COMPANY_ACTIVITY_CODE"));

                        // The company's numeric id is used as a key of the map built from action
                        // real ids. The action of the first container under that key identifies
                        // the company group.
                        ObjAction baseAction = getMapOfCompagniesById(DeskTopFrame.getDeskTopManager().getA3DUserId()).get(String.valueOf(id)).get(0).getAction();

                        if (baseAction!=null)
                        {
                             BDCCompany currCpg = A3DDerivedObjectsCore.getA3DDerivedObjectsCore().getGroup(baseAction);
                             //if the users of the company are not processed
                            if(! getMapOfUsersById().containsKey(currCpg))
                            {
                                getMapOfUsersById().put(currCpg, new HashMap<String,ObjActionRealIdsCont>());
                                for (ObjActionRealIdsCont cont : bdcAdviser.getObjectsInfosWithChildrenFilteredActions(currCpg, "A3D_USER")) {
                                            getMapOfUsersById().get(currCpg).put(cont.getActionRealId(), cont);

                                        }
                            }
                            //if the userinformation is not in the cache
                            if(!getUsrInfos().containsKey(currCpg))
                            {
                                List<String> ensIds = new ArrayList<String>();

                                Object[] keysObj = getMapOfUsersById().keySet().toArray();
                                int iUsr = 0;
                                for (iUsr = 0; iUsr < keysObj.length; iUsr++) {

                                        Object[] keysUser = getMapOfUsersById().get(keysObj[iUsr]).keySet().toArray();
                                            int j = 0;
                                            for (j = 0; j < keysUser.length; j++) {

                                                // Null keys and the CONT_NO_DATA marker key are
                                                // skipped, the same way as for company keys above.
                                                if(keysUser[j]!=null && ! keysUser[j].equals("CONT_NO_DATA"))
                                                  {
                                                    ensIds.add(keysUser[j].toString());
                                                    if(!actionIdUsers.contains(keysUser[j].toString()))
                                                        actionIdUsers.add(keysUser[j].toString());
                                                  }

                                                  
                                            }
                                }
                            }
                      
                        }
                        
			// Every company element gets a node keyed by its numeric id as a string. The tree
			// builders only test for this key to decide whether a company is visible.
			societe = new A3DDefaultTreeNode(company,"COMPANY");
			listeCompany.put(""+company.getNumId(), societe);
			}
				currNode = currNode.getNextSibling();

                }

                // Découpage des identifiants utilisateurs par paquets de 1000
                List<List<String>> listOfActionUsers = new ArrayList<List<String>>();
                        // More than 1000 ids are split into subList views of 1000. For example,
                        // 2500 ids give [0,1000), [1000,2000) and [2000,2500). Exactly 1000 ids or
                        // fewer, including none, stay as a single list.
                        if (actionIdUsers != null && actionIdUsers.size() > 1000)
                        {
                            int i1, j;
                            for (i1 = 0; i1 < actionIdUsers.size(); i1 = i1 + 1000) {
                                    j = i1 + 1000;
                                    // Clamps the end of the last slice to the list size, so
                                    // subList never exceeds the bounds.
                                    if (j >= actionIdUsers.size()) {
                                        j = actionIdUsers.size();
                                    }
                                    listOfActionUsers.add(actionIdUsers.subList(i1, j));
                                   }
                        }
                        else
                        {
                            listOfActionUsers.add(actionIdUsers);
                        }

                        for(int i1 = 0;i1<listOfActionUsers.size();i1++)
                            {
                                // One request per slice. Each returned element's USER_NUM_ID
                                // attribute becomes a Contact with only its id set, which is the
                                // only field the builders compare.
                                NodeList infos= AuthDataManager.getUsersInformations(A3DBDCCollectionsUtils.collectionToString(listOfActionUsers.get(i1)), null);
                                
                                 Node currNode2 = infos.item(0);
                                    while (currNode2 != null) {
                                      if (currNode2.getNodeType() == Node.ELEMENT_NODE) {
                                          String id= ((Element)currNode2).getAttribute( "USER_NUM_ID" );
                                          Contact contact = new Contact();
                                          contact.setIdContact(Integer.parseInt(id));

                                          listeContact.add(contact);


                                          }
                                      currNode2 = currNode2.getNextSibling();
                                        }

                            }





            }

        // The connected user's own contact is appended whether or not any company information came
        // back.
        Contact contact = new Contact();
        contact.setIdContact(User.getNumUser());

        listeContact.add(contact);

        Company c=new Company();


            }


	/**
	 * Construit l'arbre des intervenants relatifs au projet idProjet.
	 *
	 */

	public void initIntervenants()
	{
		// Reloads companies and contacts first, so listeCompany and listeContact are filled before
		// any project row is checked against them.
		RecupeContactVisibles();

		A3DDefaultTreeNode societe = null;
		A3DDefaultTreeNode interv = null;

		// Root of type ROOT. It is hidden later by setRootVisible(false), so the companies appear
		// as the top level.
		A3DDefaultTreeNode racine = new A3DDefaultTreeNode(getResource("rootTreeIntervenant"),"ROOT"); //

		try	{
			// Each child of the result is a row whose children carry IDCOMP, NAMECOMP, IDUSER,
			// CIVUSER, NAMEUSER and FNAMEUSER, matched without regard to case.
			XMLElement resXMLElem = GedDataManager.recupintervprojet(idProjet);
			Enumeration<?> enumeration = resXMLElem.enumerateChildren ();

			int idComp = -1, idInterv = -1;
			String nameComp = null, idInt = null, nomInt = null, civInt = null, prenomInt = null;
			boolean trouve = false;
			int i=0;

			//societes : correspondance idCompany & son noeud dans arborescence (pour comparaisons)
			Map<String,A3DDefaultTreeNode> societes = new HashMap<String,A3DDefaultTreeNode>();
			//intervsByCompanies : correspondance idInterv & son noeud dans arborescence
			//via son idCompany en mappant les deux Map
			Map<String,Map<String,A3DDefaultTreeNode>> intervsByCompagny = new HashMap<String,Map<String,A3DDefaultTreeNode>>();

			while (enumeration.hasMoreElements())
			{
				XMLElement row = (XMLElement) enumeration.nextElement();
				Enumeration<?> enum2 = row.enumerateChildren ();
				// Per-row person values are reset so a field missing from one row does not inherit
				// the previous row's value. A row without IDCOMP falls under company key -1.
				idComp = -1;
				idInt = null;
				nomInt = null;
				civInt = null;
				prenomInt = null;
				while (enum2.hasMoreElements())
				{
					XMLElement elem = (XMLElement) enum2.nextElement();
					if (elem.getName().equalsIgnoreCase("IDCOMP"))
					(idComp) = Integer.parseInt(elem.getContent());
					if (elem.getName().equalsIgnoreCase("NAMECOMP"))
					{ nameComp = elem.getContent();
						// A new SOCIETE node is made for every row that carries a name, but only
						// the first node stored for a given company id is used.
						societe = new A3DDefaultTreeNode(nameComp,"SOCIETE");
					}
					if (elem.getName().equalsIgnoreCase("IDUSER"))
						idInt=elem.getContent();
					if (elem.getName().equalsIgnoreCase("CIVUSER"))
						civInt=elem.getContent();
					if (elem.getName().equalsIgnoreCase("NAMEUSER"))
						nomInt=elem.getContent();
					if (elem.getName().equalsIgnoreCase("FNAMEUSER"))
						prenomInt=elem.getContent();
				}

				// An exception anywhere in this block, such as a missing or non-numeric IDUSER,
				// drops only this row, and the loop goes on with the next one.
				try
				{
					//check pour ajout nouvelle compagny
					if (!societes.containsKey(idComp+""))
					{
						societes.put(idComp+"",societe);
						 //Initialisation Compagny
						 intervsByCompagny.put(idComp+"",new HashMap<String,A3DDefaultTreeNode>());
					}

					Intervenant int1 = new Intervenant(Integer.parseInt(idInt));
					idInterv = Integer.parseInt(idInt);
					int1.setNomInt(nomInt);
					int1.setPrenomInt(prenomInt);
					int1.setTitreInt(civInt);
					trouve = false;
					i=0;

					// Linear search of the visible contacts by id. A person not found there gets
					// no node at all.
					while (!trouve && i<listeContact.size())
					{
						if (listeContact.get(i).getIdContact()==idInterv)
						{trouve = true;}
						else
						i=i+1;
					}

					if (trouve)
					{
						interv = new A3DDefaultTreeNode(int1,"PERSONNE");

						// Pre-checks the person when their id was passed in the constructor's
						// list.
						if (appartientListInterv(new Integer(idInterv)))
						{
						interv.setSelected(true);
						}
						// Check Diffe 1) idInterv AND 2) compagnyManaged
						if (idPersConnect!=idInterv && listeCompany.containsKey(String.valueOf(idComp)))
						{
							//Ensemble d'intervenant class par company
							intervsByCompagny.get(idComp+"").put(idInt,interv);
						}
					}
				}
				catch (Exception e) {}
				row = null;
				enum2 = null;
				nameComp = null;
			}


			 // Composition du node "Societe" avec ses fils
			 if (societes != null)
			 {
			    //recup idCompany
			     Object[] keys = societes.keySet().toArray();
				 for (i = 0; i < keys.length; i++)
				 {
						//compagnie avec nb interv > 0
						Object[] keysAdm = intervsByCompagny.get(keys[i]).keySet().toArray();
						// A company with no kept person gets no children here and is also left out
						// of the root below.
						if(keysAdm.length > 0)
						{
							//stockage idInterv dans tab
							A3DDefaultTreeNode[] sortedAdms  = new A3DDefaultTreeNode[keysAdm.length];

							for (idInterv = 0; idInterv < keysAdm.length; idInterv++)
							{
							  boolean place = false;
							  int currentPlace = 0;

							  //insertion des idInterv dans le tab
							  while ((!place) && currentPlace <= idInterv)
							  {
								   if (sortedAdms[currentPlace] == null)
								  {
									  place = true;
								  }
							   else
							   {
								   //si sortedAdmin n'est pas null ie sur admin > 1 appliquer traitement lexicographique
								   //sinon incrémenter
								   if(sortedAdms[currentPlace].getUserObject() != null)
								   {
									  if(((Intervenant)sortedAdms[currentPlace].getUserObject()).getNomInt().compareTo(
												((Intervenant)intervsByCompagny.get(keys[i]).get(keysAdm[idInterv]).getUserObject()).getNomInt())
												> 0)
									  {
										  place = true;
									  }
									  else
									  {
										  currentPlace = currentPlace + 1;
									  }
								  }
								  else
								  {
									  currentPlace = currentPlace + 1;
								  	}
							   	}
							   }

								// Décalage des éléments suivants pour insérer à la place trouvée
								 if (place && idInterv != 0 )
								{
									 for (int k = idInterv-1; k >= currentPlace; k--)
									 {
									  sortedAdms[k+1] = sortedAdms[k];
									 }
									 sortedAdms[ currentPlace]=  intervsByCompagny.get(keys[i]).get(keysAdm[idInterv]);

								}
								else
								{
									sortedAdms[ idInterv] =intervsByCompagny.get(keys[i]).get(keysAdm[idInterv]);
								}
							}

							 for (idInterv = 0; idInterv < sortedAdms.length; idInterv++)
							 {
							   // Slots stay null only if a map entry was null, so the check skips
							   // nothing in the usual case.
							   if(sortedAdms[idInterv] != null)
									{
								  societes.get(keys[i]).add(sortedAdms[idInterv]);
									}
							  }
						}
				   }


				// Place les company dans tab pour déplacement lexicographique
				A3DDefaultTreeNode[] sortedCompanies  = new  A3DDefaultTreeNode[societes.keySet().toArray().length];
				keys = societes.keySet().toArray();

				 // parcours de l'ensemble des compagny incluant celles à null
				  for (i = 0; i < keys.length; i++)
				  {
					 //si contient des intervenants
					 if(societes.get(keys[i]) != null && intervsByCompagny.get(keys[i]).keySet().toArray().length > 0)
					 {
					   boolean place = false;
					   int currentPlace = 0;

					   //parcourir la liste des compagnies pour nom
					   while ((!place) && currentPlace <= i)
					   {
						 if (sortedCompanies[currentPlace] == null)
						 {
							 place = true;
						 }
						 else
						 {
							 //compare chaine string de sortedcompanies
							 if(sortedCompanies[currentPlace].getUserObject() != null)
							 {
								if(sortedCompanies[currentPlace].getUserObject().toString().compareTo( societes.get(keys[i]).getUserObject().toString()) > 0)
								{
									place = true;
								}
								else
								{
									currentPlace = currentPlace + 1;
								}
								}
								else
								{
									currentPlace = currentPlace + 1;
								}
							}
						}

							//déplacement lexicographique
						if (place && i != 0 )
						{
							 for (int k = i-1; k >= currentPlace; k--)
							 {
							  sortedCompanies[k+1] = sortedCompanies[k];
							 }
							 sortedCompanies[ currentPlace] = societes.get(keys[i]);
						}
						else
						{
							sortedCompanies[ i] = societes.get(keys[i]);
						}
					}
			   }

				//Effectue l'ajout des noeuds triés
				 for (i = 0; i < sortedCompanies.length; i++)
				 {
				   if (sortedCompanies[i] != null)
					{
					 racine.add(sortedCompanies[i]);
					}
				 }
			}
			resXMLElem = null;
			enumeration = null;

         }
          catch (Exception e) {}

			treeIntervenant.setRootNode(racine);
			// Adds the tree to the scroll pane's viewport again after its root is replaced.
			jspintervenants.getViewport().add(treeIntervenant);
			treeIntervenant.setSelectionMode(3);

			treeIntervenant.setRootVisible(false);
			// Expanding every node makes each person visible without opening companies one by one.
			treeIntervenant.expandAll();

			//Ajout Icone selon le Type object
			A3DDefaultTreeCellRenderer renderer = (A3DDefaultTreeCellRenderer) treeIntervenant.getCellRenderer();
			// ROOT and SOCIETE share the blue icon, while people get the gray one.
			renderer.setIconForType("ROOT", icon(ImgResources.I_BLUE_CHIP));
			renderer.setIconForType("SOCIETE", icon(ImgResources.I_BLUE_CHIP));
			renderer.setIconForType("PERSONNE", icon(ImgResources.I_GRAY_CHIP));

			societe = null;
			interv = null;
			racine = null;
		}


  	/**
  	 * Builds the administrators tree with the same steps as initIntervenants, using rows from
  	 * GedDataManager.recupAdminProjet. The person map is created in a separate check, pre-checking
  	 * consults appartientListInterv, and people are ordered by the Intervenant's toString rather
  	 * than by last name.
  	 */
  	public void initAdmins()
	{
	// Runs the loading again. listeCompany entries are replaced by key, and listeContact receives
	// a second copy of each contact, which leaves the outcome of the lookups below unchanged.
	RecupeContactVisibles();

	A3DDefaultTreeNode societe = null;
	A3DDefaultTreeNode interv = null;

	A3DDefaultTreeNode racine = new A3DDefaultTreeNode(getResource("rootTreeAdmin"),"ROOT"); //

	try
	{
		XMLElement resXMLElem = GedDataManager.recupAdminProjet(idProjet);
		Enumeration<?> enumeration = resXMLElem.enumerateChildren ();

	      int idComp=-1, idAdmin=-1;
		  String nameComp = null, idAdm = null, nomAdm = null, civAdm = null, prenomAdm = null;
		  boolean trouve = false;
		  int i=0;

          //societes : correspondance idCompany & son noeud dans arborescence (pour comparaisons)
	      Map<String,A3DDefaultTreeNode> societes = new HashMap<String,A3DDefaultTreeNode>();
         //adminByCompanies : correspondance idInterv & son noeud dans arborescence
         //via son idCompany  en mappant les deux Map
	     Map<String,Map<String,A3DDefaultTreeNode>> adminByCompagny = new HashMap <String,Map<String,A3DDefaultTreeNode>>();

	      while (enumeration.hasMoreElements())
		  {
			 XMLElement row = (XMLElement) enumeration.nextElement();
		     Enumeration<?> enum2 = row.enumerateChildren ();
		     // Resets the person fields for each row, exactly as in the intervenant builder.
		     idComp = -1;
		     idAdm = null;
		     nomAdm = null;
		     civAdm = null;
		     prenomAdm = null;
		     while (enum2.hasMoreElements())
		     {

			   XMLElement  elem = (XMLElement) enum2.nextElement();
			   if (elem.getName().equalsIgnoreCase("IDCOMP"))
				  (idComp)= Integer.parseInt(elem.getContent());
			   if (elem.getName().equalsIgnoreCase("NAMECOMP"))
				  { nameComp =elem.getContent();
					societe = new A3DDefaultTreeNode(nameComp,"SOCIETE");
				  }
			   if (elem.getName().equalsIgnoreCase("IDUSER"))
				  idAdm=elem.getContent();
			   if (elem.getName().equalsIgnoreCase("CIVUSER"))
				  civAdm=elem.getContent();
			   if (elem.getName().equalsIgnoreCase("NAMEUSER"))
				  nomAdm=elem.getContent();
			   if (elem.getName().equalsIgnoreCase("FNAMEUSER"))
				  prenomAdm=elem.getContent();
			}

			// An exception in this block, such as a non-numeric IDUSER, drops only this row.
			try
			{
				//check pour ajout nommination compagny
				if (!societes.containsKey(idComp+""))
				{
				  societes.put(idComp+"",societe);
				}
				//Check pour insertion XML dans Map
				if (!adminByCompagny.containsKey(idComp+""))
				{
				 adminByCompagny.put(idComp+"",new HashMap <String,A3DDefaultTreeNode>());
				}


				Intervenant int1 = new Intervenant(Integer.parseInt(idAdm));
				idAdmin = Integer.parseInt(idAdm);
				int1.setNomInt(nomAdm);
				int1.setPrenomInt(prenomAdm);
				int1.setTitreInt(civAdm);
				trouve = false;
				i=0;

				// A person absent from the visible contacts gets no node.
				while (!trouve && i<listeContact.size())
				{
					if (listeContact.get(i).getIdContact()==idAdmin)
					{trouve = true;}
					else
					i=i+1;
				}


			   if (trouve)
			   {
				 interv = new A3DDefaultTreeNode(int1,"PERSONNE");
				 // Pre-selection here tests the intervenant list given to the constructor.
				 if (appartientListInterv(new Integer(idAdmin)))
				 {
					interv.setSelected(true);
				 }

				  //Ajout admin à compagny si :
				  //1) idinterv different admindeconnecté
				  //AND
				  // 2) idinterv pertient à compagnymanager
				  if (idPersConnect!=idAdmin && listeCompany.containsKey(String.valueOf(idComp)))
				  {
					 adminByCompagny.get(idComp+"").put(idAdm,interv);

				  }
			   }
			}
			catch (Exception e) {}
			row = null;
			enum2 = null;
			nameComp = null;
		  }

		 // Composition du node "Societe" avec ses fils
		 if (societes != null)
		 {
		    //important liste des compagnies à display
		     Object[] keys = societes.keySet().toArray();
			 for (i = 0; i < keys.length; i++)
			 {
			 	//compagnie avec nb intervenants > 0
                 Object[] keysAdm = adminByCompagny.get(keys[i]).keySet().toArray();
				 // Companies without kept people are skipped, so they receive no children.
				 if(keysAdm.length > 0)
				  {
					 A3DDefaultTreeNode[] sortedAdms  = new  A3DDefaultTreeNode[keysAdm.length];

                    //parcours l'object Array pour appliquer le contenu dans un tableau
					   for (idAdmin = 0; idAdmin < keysAdm.length; idAdmin++)
					   {
						  boolean place = false;
						  int currentPlace = 0;

						  // applique insertion de données dans tab
						  while ((!place) && currentPlace <= idAdmin)
						  {
							   if (sortedAdms[currentPlace] == null)
							  {
								  place = true;
							  }
						   else
						   {
								 //si sortedAdmin n'est pas null ie sur admin > 1 appliquer traitement lexicographique
							   //sinon incrémenter
							   if(sortedAdms[currentPlace].getUserObject() != null)
							   {
								    //Tri lexicographique sur Objet Intervenant
								  if(sortedAdms[currentPlace].getUserObject().toString().compareTo(adminByCompagny.get(keys[i]).get(keysAdm[idAdmin]).getUserObject().toString())
											> 0)
								  {
									  place = true;
								  }
								  else
								  {
									  currentPlace = currentPlace + 1;
								  }
							  }
							  else
							  {
								  currentPlace = currentPlace + 1;
							  	}
						   	}
						   }

						// Décalage des éléments suivants pour insérer à la place trouvée
						if (place && idAdmin != 0 )
						{
							 for (int k = idAdmin-1; k >= currentPlace; k--)
							 {
							  sortedAdms[k+1] = sortedAdms[k];
							 }
							 sortedAdms[ currentPlace]=  adminByCompagny.get(keys[i]).get(keysAdm[idAdmin]);

						}
						else
						{
							sortedAdms[ idAdmin] =adminByCompagny.get(keys[i]).get(keysAdm[idAdmin]);
						}
					}

						for (idAdmin = 0; idAdmin < sortedAdms.length; idAdmin++)
						{
						   if(sortedAdms[idAdmin] != null)
						   {
							  //applique insertion de tab dans la liste
							  societes.get(keys[i]).add(sortedAdms[idAdmin]);
						   }
					   }

				}


			   }


			// Place les companies dans tab pour déplacement lexicographique
			A3DDefaultTreeNode[] sortedCompanies  = new  A3DDefaultTreeNode[societes.keySet().toArray().length];
			keys = societes.keySet().toArray();

			 // parcours de l'ensemble des compagny incluant celles à null
			  for (i = 0; i < keys.length; i++)
			  {
				 //si contient des intervenants
				 if(societes.get(keys[i]) != null && adminByCompagny.get(keys[i]).keySet().toArray().length > 0)
				 {
				   boolean place = false;
				   int currentPlace = 0;

				   //parcourir la liste des compagnies pour nom
				   while ((!place) && currentPlace <= i)
				   {
					 if (sortedCompanies[currentPlace] == null)
					 {
						 place = true;
					 }
					 else
					 {
						 //compare chaine string de sortedcompanies
						 if(sortedCompanies[currentPlace].getUserObject() != null)
						 {
							if(sortedCompanies[currentPlace].getUserObject().toString().compareTo( societes.get(keys[i]).getUserObject().toString()) > 0)
							{
								place = true;
							}
							else
							{
								currentPlace = currentPlace + 1;
							}
							}
							else
							{
								currentPlace = currentPlace + 1;
							}
						}
					}


				 if (place && i != 0 )
				 {
					 for (int k = i-1; k >= currentPlace; k--)
					 {
					  sortedCompanies[k+1] = sortedCompanies[k];
					 }
					 sortedCompanies[ currentPlace] = societes.get(keys[i]);
				 }
				 else
				 {
					sortedCompanies[ i] = societes.get(keys[i]);
				 }
			  }
			}

			 //Effectue l'ajout des noeuds triés
			 for (i = 0; i < sortedCompanies.length; i++)
			 {
			   if (sortedCompanies[i] != null)
				{
				  racine.add(sortedCompanies[i]);
				}
			 }

		  }
		    resXMLElem = null;
            enumeration = null;
		 }

		 catch (Exception e) {}

		treeAdmin.setRootNode(racine);
		jspadminss.getViewport().add(treeAdmin);
		treeAdmin.setSelectionMode(3);

		// The root label is hidden, so the companies read as top-level entries.
		treeAdmin.setRootVisible(false);
		treeAdmin.expandAll();

		//Ajout Icone selon le Type object
		A3DDefaultTreeCellRenderer renderer = (A3DDefaultTreeCellRenderer) treeAdmin.getCellRenderer();
		renderer.setIconForType("ROOT", icon(ImgResources.I_BLUE_CHIP));
		renderer.setIconForType("SOCIETE", icon(ImgResources.I_BLUE_CHIP));
		renderer.setIconForType("PERSONNE", icon(ImgResources.I_GRAY_CHIP));

		societe = null;
		interv = null;
		racine = null;
	

	}

/**
 * setSelectedDeep checks or unchecks every node under the root, companies and people alike.
 * Validating after a "select all" therefore returns every displayed administrator. refresh redraws
 * the boxes.
 */
private void selecAllAdmActionPerformed(java.awt.event.ActionEvent evt) {
	if(selecAllAdmin.isSelected())
		A3DTree.setSelectedDeep(treeAdmin.getRootNode(), true);
	else
		A3DTree.setSelectedDeep(treeAdmin.getRootNode(), false);
	treeAdmin.refresh();
}

/**
 * Same as for administrators, applied to the intervenant tree.
 */
private void selecAllIntervActionPerformed(java.awt.event.ActionEvent evt) {

	if(selecAllInterv.isSelected())
		A3DTree.setSelectedDeep(treeIntervenant.getRootNode(), true);
	else
		A3DTree.setSelectedDeep(treeIntervenant.getRootNode(), false);
	treeIntervenant.refresh();
}

    /**
     * Creates and lays out the widgets only. Both trees start empty and are filled later by
     * initA3dComponents.
     */
    private void initComponents() {
        panelExplication = new javax.swing.JPanel();
        panelbuttons = new javax.swing.JPanel();
        annuler = new javax.swing.JButton();
        annuler.setCursor(new Cursor(Cursor.HAND_CURSOR));
        valider = new javax.swing.JButton();
        valider.setCursor(new Cursor(Cursor.HAND_CURSOR));
        tabPaneSaisieIntervs = new JTabbedPane();
        tabPaneSaisieAdmins = new JTabbedPane();
        intervenants=new JPanel();
        jspintervenants = new javax.swing.JScrollPane();
        treeIntervenant=new A3DTree();
        admins=new JPanel();
        jspadminss = new javax.swing.JScrollPane();
        treeAdmin=new A3DTree();
        splitPanelUsers =new  javax.swing.JSplitPane();

        // Closing the window is routed to closeDialog, so it behaves like cancel.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        valider.setText(getResource("valider")); //NOI18N
        valider.setPreferredSize(new Dimension(120,30));
        valider.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                validerActionPerformed(evt);
            }
        });

        panelbuttons.add(valider);


        annuler.setText(getResource("annuler")); //NOI18N
        annuler.setPreferredSize(new Dimension(120,30));
        annuler.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
              annulerActionPerformed(evt);
            }
        });

        panelbuttons.add(annuler);


        // When a node is checked, its path is expanded. Only direct children holding a Document
        // follow its new state; Intervenant children keep their own checkbox state.
        treeIntervenant.addNodeCheckedListener(new NodeCheckedListener() {
			public void nodeChecked(NodeCheckedEvent e) {

				A3DDefaultTreeNode node = (A3DDefaultTreeNode)e.getCheckedNode();
				if(node.isSelected())
					treeIntervenant.expandPath(new TreePath(node.getPath()));

				Enumeration  enumeration = node.children();
				while(enumeration.hasMoreElements())
				{
				   A3DDefaultTreeNode child = (A3DDefaultTreeNode)enumeration.nextElement();
					if ( child.getUserObject() instanceof Document )
							child.setSelected( node.isSelected() );
				}
			   treeIntervenant.repaint();
			}
		});

        // Same behavior for the administrator tree: expand on check, then copy the state to direct
        // Document children only.
        treeAdmin.addNodeCheckedListener(new NodeCheckedListener() {
			public void nodeChecked(NodeCheckedEvent e) {

				A3DDefaultTreeNode node = (A3DDefaultTreeNode)e.getCheckedNode();
				if(node.isSelected())
					treeAdmin.expandPath(new TreePath(node.getPath()));

				Enumeration  enumeration = node.children();
				while(enumeration.hasMoreElements())
				{
					A3DDefaultTreeNode child = (A3DDefaultTreeNode)enumeration.nextElement();
					if ( child.getUserObject() instanceof Document )
							child.setSelected( node.isSelected() );
				}
				treeAdmin.repaint();
			}
		});

        selecAllInterv = new JCheckBox();
        selecAllInterv.setText( getResource("selecAllInterv") );
        selecAllInterv.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
              selecAllIntervActionPerformed(evt);
            }
        });

        selecAllAdmin = new JCheckBox();
        selecAllAdmin.setText( getResource("selecAllAdmin"));
        selecAllAdmin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
              selecAllAdmActionPerformed(evt);
            }
        });
        
        // The explanatory label shows only when administrators are included, placed above the
        // trees.
        if (withAdmins==true) {
			JLabel label=new JLabel();
			label.setText("<html>"+"Les intervenants cochés auront accès en lecture/écriture sur le document déposé."+"<br> "+"Ils seront notifiés par mail. "+"<br>"+
					"Les administrateurs sélectionnés seront notifiés par mail du dépot du document <br>"+
					"(Ils disposent des droits de lecture/écriture sur tous les documents du projet)."+"</html>");

			panelExplication.add(label);
			getContentPane().add(panelExplication,BorderLayout.NORTH);
		}
        getContentPane().add(panelbuttons,BorderLayout.SOUTH);

        // Default width when the intervenant tab is alone. It narrows to 220 when the tab shares a
        // split pane with the administrators tab.
        tabPaneSaisieIntervs.setPreferredSize(new Dimension(350,250));

        intervenants.setLayout(new BorderLayout());
        jspintervenants.setViewportView(treeIntervenant);
        intervenants.add(jspintervenants,BorderLayout.CENTER);
        intervenants.add(selecAllInterv,BorderLayout.NORTH);

       tabPaneSaisieIntervs.addTab(getResource("tabPaneSaisiePersInterv"),intervenants);

        admins.setLayout(new BorderLayout());
        admins.add(selecAllAdmin,BorderLayout.NORTH);
        jspadminss.setViewportView(treeAdmin);
        admins.add(jspadminss,BorderLayout.CENTER);

        // With administrators, the two tab panes sit side by side in a split pane. Otherwise the
        // intervenant tab fills the center alone, and the admin panel is built but never added.
        if (withAdmins==true)
		{
			tabPaneSaisieAdmins.addTab(getResource("tabPaneSaisiePersAdmin"),admins);
			tabPaneSaisieIntervs.setPreferredSize(new Dimension(220,250));
			tabPaneSaisieAdmins.setPreferredSize(new Dimension(220,250));
			splitPanelUsers.add(tabPaneSaisieIntervs,"left");
			splitPanelUsers.add(tabPaneSaisieAdmins,"right");
			getContentPane().add(splitPanelUsers,BorderLayout.CENTER);
		}
        else
        	getContentPane().add(tabPaneSaisieIntervs,BorderLayout.CENTER);

        // Sizes the dialog from the preferred sizes before the constructor sets its location.
        pack();
    }

  /**
   * Built on the first call from the adviser's A3D_COMPANY containers and reused afterwards. Null
   * containers and containers with a null action real id are skipped. Containers sharing an id are
   * grouped, so two containers with id "12" give the key "12" mapped to a list of both.
   */
  private Map<String, List<ObjActionRealIdsCont>> getMapOfCompagniesById(int userId) {

            if (mapofCompagniesById == null) {
                mapofCompagniesById = new HashMap<String, List<ObjActionRealIdsCont>>();
                //Gets the A3D companies which are known by the current user
                Set<ObjActionRealIdsCont> map = bdcAdviser.getObjectsInfosWithFilteredActions("A3D_COMPANY");

                                    for (ObjActionRealIdsCont cont : map) {
                                        if (cont != null && cont.getActionRealId() != null) {
                                        if(!mapofCompagniesById.containsKey(cont.getActionRealId()))
                                        {mapofCompagniesById.put(cont.getActionRealId(), new ArrayList<ObjActionRealIdsCont>());}

                                    mapofCompagniesById.get(cont.getActionRealId()).add(cont);
                                           }
                                    }

    }
            return mapofCompagniesById;
        }


    /**
     * Created empty on first use. RecupeContactVisibles fills it one company at a time.
     */
    private Map<ObjAction,Map<String,ObjActionRealIdsCont>> getMapOfUsersById()
        {
            if(this.mapOfUsersById==null)
                this.mapOfUsersById = new HashMap<ObjAction, Map<String, ObjActionRealIdsCont>>();
            return this.mapOfUsersById;
        }
    /**
     * Created empty on first use. RecupeContactVisibles reads it as a guard before collecting user
     * ids.
     */
    public Map<BDCCompany, NodeList> getUsrInfos() {
        if(this.usrInfos ==null)
        { usrInfos = new HashMap<BDCCompany, NodeList>();}
        return usrInfos;
    }
    /**
     * Contacts visible to the connected user, with only their id set. The tree builders search it
     * linearly by id.
     */
    private Vector<Contact> listeContact;
    /**
     * Company nodes keyed by the company's numeric id as a string. A project row is kept only if
     * its IDCOMP is a key here.
     */
    private Hashtable<String,A3DDefaultTreeNode> listeCompany;
    private Map<BDCCompany,NodeList> usrInfos=null;

    private javax.swing.JPanel panelExplication;
    private javax.swing.JCheckBox selecAllInterv;
    private javax.swing.JCheckBox selecAllAdmin;
    private javax.swing.JSplitPane  splitPanelUsers;
    private javax.swing.JPanel panelbuttons;
    private javax.swing.JScrollPane jspintervenants;
    private javax.swing.JPanel intervenants;
    private javax.swing.JPanel admins;
    private javax.swing.JButton valider;
    public JTabbedPane tabPaneSaisieIntervs;
	public JTabbedPane tabPaneSaisieAdmins;
    private javax.swing.JButton annuler;
    private javax.swing.JScrollPane jspadminss;
    private A3DTree treeIntervenant;
    private A3DTree treeAdmin;

}
