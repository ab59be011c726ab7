/*
 * Builds a Swing panel that shows a project's intervenants as a tree grouped by company, with a
 * search field above it and a toolbar to open a company or contact card and to expand or collapse
 * the tree. The three-argument constructor builds the widgets in initGUI and then, for type 1,
 * calls loadIntervenantFromComp. That method reads the project's admins and intervenant ids from
 * the data managers, fetches each intervenant's details, filters them against the lists given
 * through initListes, and places company and contact nodes under an INT node. It also keeps a deep
 * copy of the finished tree in defaultTreeNodeRoot, and each search event filters a copy of that
 * snapshot with recherche and installs the result as the tree's root. The renderer maps node type
 * strings to icons and colours, and the search method marks matching nodes by adding an @ suffix
 * to their type.
 */
package net.torlatix.client.admin.share.treeintervenant;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import nanoxml.XMLElement;

import net.torlatix.client.admin.share.SearchPanel;
import net.torlatix.client.admin.share.fichesobjets.FicheCompany;
import net.torlatix.client.admin.share.fichesobjets.FicheContact;
import net.torlatix.client.data.Company;
import net.torlatix.client.data.Contact;
import net.torlatix.client.gtp.utils.objectsUtils.Document;
import net.torlatix.component.tree.A3DDefaultTreeCellRenderer;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.component.tree.event.NodeCheckedEvent;
import net.torlatix.component.tree.event.NodeCheckedListener;
import net.torlatix.shared.ImgResources;

import org.apache.log4j.Logger;

public class TreeIntervenant extends javax.swing.JPanel{
    
    private int numUser;
    private SearchPanel searchPanel1;
    private JPanel jPanel1;
    private JButton jButton4;
    private JButton jButton3;
    private JButton collapseButton;
    private JToolBar jToolBar1;
    private A3DTree a3DTree1;
    private JScrollPane jScrollPane1;
    /**
     * Selects what initData loads: only 1 triggers loadIntervenantFromComp, and any other value
     * leaves the tree holding just the hidden ROOT node.
     */
    private int type = 0;
// Operation pour lancer l'arbre des intervenants
    private int idOpe;
// Logger
    private static final org.apache.log4j.Logger logger = Logger.getLogger(TreeIntervenant.class);
    
    
    
	private static final long serialVersionUID = -63730910687559125L;

/**
 * Shows the panel in a frame for project 167 with type 1, so the intervenants are loaded during
 * construction.
 */
public static void main(String[] args) {
    JFrame frame = new JFrame();
    frame.getContentPane().add(new TreeIntervenant(2,167,1));
    frame.pack();
    frame.setVisible(true);
}

/**
 * Builds only the widgets; type stays 0, so no data is loaded and the tree holds only its ROOT
 * node.
 */
public TreeIntervenant() {
    super();
    initGUI();
}

/**
 * initGUI must run before initData, because loading writes into a3DTree1, which initGUI creates.
 */
public TreeIntervenant(int _numUser,int _idOpe,int _type){
    super();

    this.numUser = _numUser;
    this.type = _type;
    this.idOpe = _idOpe;
    initGUI();
    initData();
}

private void initGUI() {
    try {
        
        BorderLayout thisLayout = new BorderLayout();
        this.setLayout(thisLayout);
        this.setPreferredSize(new Dimension(400, 300));
        
        
        // Ajout d'un panel de recherche en haut de l'arbre
        searchPanel1 = new SearchPanel();
        // Each search starts again from the full snapshot taken at the end of
        // loadIntervenantFromComp, so a narrower or wider search never works on a tree that is
        // already filtered. An empty string matches every name, so clearing the field shows
        // everything again. The filtered result is copied once more before it is installed, so the
        // tree never shares nodes with the snapshot.
        searchPanel1.addPropertyChangeListener("SEARCH", new PropertyChangeListener(){
        	
        	public void propertyChange(PropertyChangeEvent evt){
        		A3DDefaultTreeNode res = recherche(defaultTreeNodeRoot.cloneDeep(),(String)evt.getNewValue());
             	a3DTree1.setRootNode(res.cloneDeep());
        		a3DTree1.expandAll();
        	}
        });
        
        this.add(searchPanel1, BorderLayout.NORTH);
        
        jPanel1 = new JPanel();
        this.add(jPanel1, BorderLayout.CENTER);
        BorderLayout jPanel1Layout = new BorderLayout();
        jPanel1.setLayout(jPanel1Layout);
        {
            jScrollPane1 = new JScrollPane();
            jPanel1.add(jScrollPane1, BorderLayout.CENTER);
            
            a3DTree1 = new A3DTree();
            A3DDefaultTreeNode root = new A3DDefaultTreeNode("ROOT","ROOT");
            a3DTree1.setRootNode(root);
            
            // With the root hidden, the INT node is the top visible level.
            a3DTree1.setRootVisible(false);
            a3DTree1.setSelectionMode(TreeSelectionModel.CONTIGUOUS_TREE_SELECTION);
            
            a3DTree1.addTreeSelectionListener(new TreeSelectionListener(){
            	
            	// The view-card button is enabled only when the focused node holds a data object;
            	// structural nodes such as ROOT and INT carry String user objects, and with no
            	// focus the button is also disabled. This is the guard that lets the button's
            	// handler cast any non-Company node to Contact.
            	public void valueChanged(javax.swing.event.TreeSelectionEvent e) {
            		A3DDefaultTreeNode tmp = (A3DDefaultTreeNode)a3DTree1.getFocusedNode();
            		if (tmp == null){
            			jButton4.setEnabled(false);
            		}else
            			if (tmp.getUserObject() instanceof java.lang.String){
            				jButton4.setEnabled(false);
            			}else{
            				jButton4.setEnabled(true);
            			}
            	}
            
            });
            
            a3DTree1.addNodeCheckedListener(new NodeCheckedListener(){
            	// When a node is checked, its path is expanded so the children become visible. The
            	// new check state is then copied onto the direct children that hold a Document, so
            	// checking or unchecking a parent toggles its documents with it. Other children
            	// and deeper levels are left unchanged.
            	public void nodeChecked(NodeCheckedEvent e) {
            		A3DDefaultTreeNode node = (A3DDefaultTreeNode)e.getCheckedNode();
            		if (node.isSelected()){
            			a3DTree1.expandPath(new TreePath(node.getPath()));
            		}
            		for (Enumeration<?> enumeration = node.children(); enumeration.hasMoreElements();) {
                        A3DDefaultTreeNode child = (A3DDefaultTreeNode)enumeration.nextElement();
                        if (child.getUserObject() instanceof Document) child.setSelected(node.isSelected());
                    }
            		a3DTree1.repaint();
            	}
            });
            
            // Types ending in @ are the ones the search method sets on matching nodes; they are
            // drawn in red with a view icon, and removing the @ brings back the normal icon.
            A3DDefaultTreeCellRenderer renderer = (A3DDefaultTreeCellRenderer)a3DTree1.getCellRenderer();
            renderer.setColorForType("CONTACT@",Color.RED);
            renderer.setColorForType("COMPANY@",Color.RED);
            renderer.setColorForType("CONTACTN@",Color.RED);
            renderer.setColorForType("COMPANYN@",Color.RED);
            
            renderer.setIconForType("OPERATION", ImgResources.getImageIcon(ImgResources.I_PROJECT));
            renderer.setIconForType("ADMIN", ImgResources.getImageIcon(ImgResources.I_ALL_RIGHT_16x16));
            renderer.setIconForType("W", ImgResources.getImageIcon(ImgResources.I_WRITING_RIGHT_16x16));
            renderer.setIconForType("R", ImgResources.getImageIcon(ImgResources.I_READING_RIGHT_16x16));
            renderer.setIconForType("INT", ImgResources.getImageIcon(ImgResources.I_INTERVENANT_16x16));
            renderer.setIconForType("CONTACT", ImgResources.getImageIcon(ImgResources.I_USER_16x16));
            renderer.setIconForType("COMPANY", ImgResources.getImageIcon(ImgResources.I_COMPANY));
            renderer.setIconForType("CONTACTN", new ImageIcon(getClass().getClassLoader().getResource("net/torlatix/client/admin/user/icons/puceverte.gif")));
            renderer.setIconForType("COMPANYN", new ImageIcon(getClass().getClassLoader().getResource("net/torlatix/client/admin/user/icons/puceverte.gif")));
            renderer.setIconForType("CONTACT@", new ImageIcon(getClass().getClassLoader().getResource("net/torlatix/client/admin/share/treeintervenant/icons/view_16.gif")));
            renderer.setIconForType("COMPANY@", new ImageIcon(getClass().getClassLoader().getResource("net/torlatix/client/admin/share/treeintervenant/icons/view_16.gif")));
            renderer.setIconForType("CONTACTN@", new ImageIcon(getClass().getClassLoader().getResource("net/torlatix/client/admin/share/treeintervenant/icons/view_16.gif")));
            renderer.setIconForType("COMPANYN@", new ImageIcon(getClass().getClassLoader().getResource("net/torlatix/client/admin/share/treeintervenant/icons/view_16.gif")));
            
            jScrollPane1.setViewportView(a3DTree1);
            
            // Runs once while the panel is being built: if the tree already has a focused node,
            // its card opens as a modal dialog. A Company opens the company card; any other user
            // object is cast to Contact.
            if (a3DTree1.getFocusedNode() != null){
	            if (a3DTree1.getFocusedNode().getUserObject() instanceof net.torlatix.client.data.Company){
	                Company compa = (Company)a3DTree1.getFocusedNode().getUserObject();
	                JDialog fiche = new FicheCompany((JFrame)this.getTopLevelAncestor(),compa.getNumId(),false);
	                fiche.setModal(true);
	                fiche.setLocationRelativeTo(this.getTopLevelAncestor());
	                fiche.setVisible(true);
	            }
	            else{
	                Contact user = (Contact)a3DTree1.getFocusedNode().getUserObject();
	                JDialog fiche = new FicheContact((JFrame)this.getTopLevelAncestor(),user.getIdContact(),false);
	                fiche.setModal(true);
	                fiche.setLocationRelativeTo(this.getTopLevelAncestor());
	                fiche.setVisible(true);
	            }
            }
            
        }
        {
            jToolBar1 = new JToolBar();
            jPanel1.add(jToolBar1, BorderLayout.NORTH);
            jToolBar1.setFloatable(false);
            {
                jButton4 = new JButton();
                jToolBar1.add(jButton4);
                jButton4.setIcon(ImgResources.getImageIcon(ImgResources.I_USER_INFORMATION));
                jButton4.setToolTipText("Voir la fiche");
                jButton4.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                jButton4.addActionListener(new ActionListener(){
                    
                    // Opens the card of the focused node as a modal dialog with no owner frame,
                    // centred on this panel's window. The selection listener enables this button
                    // only for non-String user objects, so a node that is not a Company is treated
                    // as a Contact.
                    public void actionPerformed(ActionEvent evt) {
                    	
                    	 if (a3DTree1.getFocusedNode() != null){
	                        if (a3DTree1.getFocusedNode().getUserObject() instanceof net.torlatix.client.data.Company){
	                            Company compa = (Company)a3DTree1.getFocusedNode().getUserObject();
	                            JDialog fiche = new FicheCompany(null,compa.getNumId(),false);
	                            fiche.setModal(true);
	                            fiche.setLocationRelativeTo(getTopLevelAncestor());
	                            fiche.setVisible(true);
	                        }
	                        else{
	                        	A3DDefaultTreeNode tmp = (A3DDefaultTreeNode)a3DTree1.getFocusedNode();                    	
	                            Contact user = (Contact)tmp.getUserObject();
	                            JDialog fiche = new FicheContact(null,user.getIdContact(),false);
	                            fiche.setModal(true);
	                            fiche.setLocationRelativeTo(getTopLevelAncestor());
	                            fiche.setVisible(true);
	                        }
                    	 }
                    }
                });
            }
            {
                jButton3 = new JButton();
                jToolBar1.add(jButton3);
                jButton3.setToolTipText("Etendre toute l'arborescence");
                jButton3.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                jButton3.setIcon(ImgResources.getImageIcon(ImgResources.F_EXPAND));
                jButton3.addActionListener(new ActionListener(){
                    
                    public void actionPerformed(ActionEvent evt) {
                        a3DTree1.expandAll();
                    }
                });
            }
            {
                collapseButton = new JButton();
                jToolBar1.add(collapseButton);
                collapseButton.setToolTipText("Refermer toute l'arborescence");
                collapseButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                collapseButton.setIcon(ImgResources.getImageIcon(ImgResources.F_COLLAPSE));
                collapseButton.addActionListener(new ActionListener(){
                    
                    public void actionPerformed(ActionEvent evt) {
                        // Only the root's children are collapsed, which leaves the INT level
                        // visible but closes the companies under it.
                        a3DTree1.collapseRootChildren();
                    }
                });
            }
        }
            
    
    }
    catch (Exception e) {
    logger.error(e);
    }
}


/**
 * Only type 1 has a loader; every other value leaves the tree empty.
 */
public void initData(){
    switch (this.type){
        
        case 1 :
            this.loadIntervenantFromComp(this.idOpe);
            break;
    }
}

/**
 * Keyed by company id in text form. loadIntervenantFromComp only checks whether a key is present
 * and never reads the node values.
 */
private Hashtable<String,A3DDefaultTreeNode> listeCompany;
/**
 * Only the contact ids in this vector are compared, so it works as a whitelist of intervenants to
 * show.
 */
private Vector<Contact> listeContact;
/**
 * Must be called before loadIntervenantFromComp for contacts to appear: while either list is null,
 * the filter rejects every record and the tree shows only the INT node. The three-argument
 * constructor loads data before this can be called, so loadIntervenantFromComp must be called
 * again after these lists are set.
 */
public void initListes(Hashtable<String,A3DDefaultTreeNode> listeCompany,  Vector<Contact> listeContact)
{
	this.listeCompany=listeCompany;
	this.listeContact=listeContact;
}

/**
 * Permet d'afficher l'ensemble des intervenants pour un projet donne
 * @param _idOpe
 */
public void loadIntervenantFromComp(int _idOpe){
    
	StringBuffer listContact = new StringBuffer();
    String id = null;
    String name = null;
    int type = -1;
    // A fresh root with a single INT child replaces whatever tree was shown, so every call
    // rebuilds the tree from scratch.
    A3DDefaultTreeNode node = new A3DDefaultTreeNode("ROOT","ROOT");
    node.add(new A3DDefaultTreeNode("INT","INT"));
    a3DTree1.setRootNode(node);
    
    A3DDefaultTreeNode nodeInt = null;
    A3DDefaultTreeNode nodeAdmin = null;
    A3DDefaultTreeNode nodeCrea = null;

    ArrayList<String> listAdmin = new ArrayList<String>();
    
    int idCre = -1;
    
    // Only an INT child was added just above, so nodeInt is the one found and nodeAdmin and
    // nodeCrea stay null.
    for (Enumeration<?> enumeration = node.children(); enumeration.hasMoreElements();) {
        A3DDefaultTreeNode nTmp = (A3DDefaultTreeNode)enumeration.nextElement();
        if (nTmp.getType().equals("ADMIN"))
        {
            nodeAdmin = nTmp;
        }
        else
        {
            if (nTmp.getType().equals("INT"))
            {
                nodeInt = nTmp;
            }
            else
            {
                if (nTmp.getType().equals("CRE"))
                {
                    nodeCrea = nTmp;
                }
            }
        }
    }
    
    /**Get the admins from the project*/
    XMLElement xml = net.torlatix.client.datamanager.GedDataManager.loadAdminFromProject(_idOpe+"");
    
    // id and type are kept from one record to the next, so a record missing a field reuses the
    // previous record's value. TYPEADMIN 1 marks the project creator and any other value marks an
    // admin. For example, records (USER_NUM_ID 12, TYPEADMIN 1) and (34, 2) give idCre = 12 and
    // listAdmin = ["34"].
    for (Enumeration<?> enumeration = xml.enumerateChildren(); enumeration.hasMoreElements();) {
        xml = (XMLElement)enumeration.nextElement();
        
        for (Enumeration<?> child = xml.enumerateChildren(); child.hasMoreElements();) {
            XMLElement xmlChild = (XMLElement)child.nextElement();
            
            if (xmlChild.getName().equalsIgnoreCase("USER_NUM_ID"))
            {
                id = xmlChild.getContent();
            }
            else
            {
                if (xmlChild.getName().equalsIgnoreCase("TYPEADMIN"))
                {
                    type =  Integer.parseInt(xmlChild.getContent());
                }
            }
        }
        
        if (type == 1)
        {
            idCre = Integer.parseInt(id);
        }
        else   
        {
            // Admin ids are kept as strings, which is why the later check builds a string from the
            // contact id.
            listAdmin.add(id);
        }
    }
    
    /**
     * This line recuperates the list of users getIntervenant from the project
     * */
    xml = net.torlatix.client.datamanager.GedDataManager.recupintervprojet2(_idOpe);
    
    
    // Collects one id per record into a comma-separated list; parsing and re-printing drops
    // leading zeros, so "007" is sent as "7". For ids 5 and 9 the buffer becomes "5,9,". The
    // Contact built here is not used afterwards.
    for (Enumeration<?> enumeration = xml.enumerateChildren(); enumeration.hasMoreElements();) {
        xml = (XMLElement)enumeration.nextElement();
        
        for (Enumeration<?> child = xml.enumerateChildren(); child.hasMoreElements();) {
            XMLElement xmlChild = (XMLElement)child.nextElement();
            
            if (xmlChild.getName().equalsIgnoreCase("IDINT"))
            {
                net.torlatix.client.data.Contact contact = new net.torlatix.client.data.Contact();
                id = xmlChild.getContent();
                
                contact.setIdContact(Integer.parseInt(id));
                
             }
        }

        // If a record has no IDINT, the id of the previous record is appended again.
        listContact.append(Integer.parseInt(id)+",");
    }     
    
  // The list built above always ends with a trailing comma, so the last character is cut off
  // before sending. If the project returned no intervenants no query is sent and no contact is
  // loaded.
  xml = listContact.length() == 0 ? new XMLElement()
      : net.torlatix.client.datamanager.AuthDataManager.loadInfoIntervenants(listContact.toString().substring(0, listContact.toString().length()-1));
  Enumeration<?> enumeration2 = xml.enumerateChildren();
         
        
  // Groups the contacts that pass the filter by company; this map, not the nodes built in the
  // loop, drives the sorted tree built afterwards.
  Map<Company,List<Contact>> contacts = new HashMap<Company,List<Contact>>();
  while (enumeration2.hasMoreElements()) {
  xml = (XMLElement)enumeration2.nextElement();
  
  Enumeration<?> child = xml.enumerateChildren(); 
  // A new Contact and Company are made for each record, so companies shared by several contacts
  // arrive as separate instances with equal ids.
  Contact contact = new Contact();
  Company company = new Company();
  while (child.hasMoreElements()) {
      XMLElement xmlChild = (XMLElement)child.nextElement();
      

      if (xmlChild.getName().equalsIgnoreCase("IDUSER")){
            id = xmlChild.getContent();
            contact.setIdContact(Integer.parseInt(id));
      }
      else if (xmlChild.getName().equalsIgnoreCase("NAMEUSER")){
            name = xmlChild.getContent();
            contact.setNomContact(name);
      }
      else if (xmlChild.getName().equalsIgnoreCase("FNAMEUSER")){
          name = xmlChild.getContent();
          contact.setPrenom(name);
      }
      else if (xmlChild.getName().equalsIgnoreCase("IDCOMP")){
          name = xmlChild.getContent();
          company.setNumId(Integer.parseInt(name));
      }
      else if (xmlChild.getName().equalsIgnoreCase("NAMECOMP")){
          name = xmlChild.getContent();
          
          company.setName(name);
      }
      else if (xmlChild.getName().equalsIgnoreCase("MAILUSER")){
          name = xmlChild.getContent();
          
          contact.setMail(name);
      }
      
  }
  
  
  A3DDefaultTreeNode comp = null;
  // A record is kept only if both lists were supplied, its company id is a key of listeCompany,
  // its contact id is in listeContact, and it is neither the project creator nor an admin.
  if ((listeCompany!=null) && (listeContact!=null) && (listeCompany.get(String.valueOf(company.getNumId()))!=null))
  {
  
      
      boolean trouve = false;
      int iListe = 0;
      // Linear scan by contact id, because listeContact holds Contact objects and the record's
      // Contact is a new instance.
      while ((!trouve) && (iListe<listeContact.size()))
      {
          if (contact.getIdContact() ==  listeContact.get(iListe).getIdContact()){
              trouve = true;
          }
          else
          {
              iListe++;
          }
      }
      if ((trouve) && (idCre != contact.getIdContact()) && (!listAdmin.contains(""+contact.getIdContact())))
      {
          
          // From here on node points to the INT node, so the sorted loop below searches and
          // attaches companies under INT. If no record passes the filter, the map stays empty and
          // that loop does nothing.
          node = nodeInt;
          comp = chercheNoeudComp(node,company.getNumId());
          if (comp == null){
              comp = new A3DDefaultTreeNode(company,"COMPANY");
          }
          
          A3DDefaultTreeNode cont = null;
          
          cont = chercheNoeudContact(comp,contact.getIdContact());
          if (cont == null){
              cont = new A3DDefaultTreeNode(contact,"CONTACT");
              comp.add(cont);
              {
                  // Looks for an existing key by company id rather than by map lookup, because
                  // each record brings its own Company instance. For example, contacts Dupont and
                  // Martin both in company 3 end up in one list under the first company-3 instance
                  // seen.
                  Object[] keys = contacts.keySet().toArray();
                  Company key = null;
                  for (int i=0; i<keys.length; i++)
                  {
                      if (((Company)keys[i]).getNumId() == company.getNumId())
                      {
                          key = (Company)keys[i];
                      } 
                  }
                  if (key == null)
                  {
                      key = company;
                      contacts.put(key,new ArrayList<Contact>());
                  }
                  contacts.get(key).add(contact);
              }
          } 
      }
  }
  
 }
  
 A3DDefaultTreeNode comp = null;
  Object[] k = contacts.keySet().toArray();
  // Companies are ordered, and later their contacts, by the natural ordering of Company and
  // Contact; Arrays.sort requires these objects to be Comparable.
  Arrays.sort(k);
  for (int i=0; i<k.length; i++)
  {
      Company company = (Company)k[i];
      comp = chercheNoeudComp(node,company.getNumId());
      if (comp == null){
          comp = new A3DDefaultTreeNode(company,"COMPANY");
      }
      Object[] triContacts = (contacts.get(company).toArray());
      Arrays.sort(triContacts);
      for (int j=0; j<triContacts.length; j++)
      {
          A3DDefaultTreeNode cont = null;
          
          // A contact already under this company node is skipped, so each contact id appears once
          // per company. The company node is passed to addNode under INT once for every new
          // contact added to it.
          cont = chercheNoeudContact(comp,((Contact)triContacts[j]).getIdContact());
          if (cont == null){
              cont = new A3DDefaultTreeNode(triContacts[j],"CONTACT");
              
              comp.add(cont);
              a3DTree1.addNode(node, comp);
          }
      }
  }
  
  // Keeps a deep copy of the complete tree as the source for every later search, so filtering
  // never changes it.
  this.defaultTreeNodeRoot = (A3DDefaultTreeNode)a3DTree1.getRootNode();
  this.defaultTreeNodeRoot = this.defaultTreeNodeRoot.cloneDeep();
  
  a3DTree1.expandAll();
  }

/**
 * Returns the first direct child of node whose user object is a Company with the given id, or null
 * when none matches. Children holding other kinds of user objects are skipped.
 */
private A3DDefaultTreeNode chercheNoeudComp(A3DDefaultTreeNode node,int id){
    Enumeration<?> enumeration = node.children();
    A3DDefaultTreeNode tmp = null;
    Company comp = null;
    while(enumeration.hasMoreElements()){
        tmp = (A3DDefaultTreeNode)enumeration.nextElement();
        if (tmp.getUserObject() instanceof Company)
        {
            comp = (Company)tmp.getUserObject();
            if (comp.getNumId()==id)
            {
            	comp = null;
            	enumeration = null;
                return tmp;
            }
        }
    }
    comp = null;
    enumeration = null;
    return null;
}
    
/**
 * Returns the first direct child of node whose contact id equals id, or null. Every child's user
 * object is cast to Contact, so node must hold only contact nodes.
 */
private A3DDefaultTreeNode chercheNoeudContact(A3DDefaultTreeNode node,int id){
    Enumeration<?> enumeration = node.children();
    A3DDefaultTreeNode tmp = null;
    Contact cont = null;
    while(enumeration.hasMoreElements()){
        tmp = (A3DDefaultTreeNode)enumeration.nextElement();
        cont = (Contact)tmp.getUserObject();
        if (cont.getIdContact()==id){
        	cont = null;
        	enumeration = null;
            return tmp;
        }
    }
    cont = null;
    enumeration = null;
    return null;
}

/**
 * Gives callers the tree, for example to read the focused or checked nodes.
 */
public A3DTree getTree()
{
    return a3DTree1;
}

/**
 * Walks the whole subtree and marks each node whose text contains the search string,
 * case-insensitively, by adding @ to its type; non-matching nodes lose the suffix. The endsWith
 * checks keep the suffix from being added twice. For example, a CONTACT node for "Jean Dupont"
 * with search "dup" becomes CONTACT@, and searching "" turns it back into CONTACT.
 */
public void search(A3DDefaultTreeNode node, String search)
{
    
    if (search.equals(""))
    {
        if (node.getType().endsWith("@"))
        {
            node.setType(node.getType().substring(0, node.getType().length()-1));
        }
    }
    else
    {
        if (node.toString().toUpperCase().indexOf(search.toUpperCase()) != -1)
        {
            if (!node.getType().endsWith("@"))
            {
                node.setType(node.getType()+"@");
            }
        }
        else
        {
            if (node.getType().endsWith("@"))
            {
                node.setType(node.getType().substring(0, node.getType().length()-1));
            }
        }
    }
    for (Enumeration<?> enumeration = node.children(); enumeration.hasMoreElements();) {
        A3DDefaultTreeNode tmp = (A3DDefaultTreeNode)enumeration.nextElement();
        search(tmp,search);
    }
}

/**
 * Returns a copy of tempNode that keeps only the children that match, or that have matching
 * descendants. A matching child directly under ROOT is filtered again; a matching child deeper
 * down is kept with its whole subtree. A non-matching child is kept only if its filtered copy
 * still has children. For example, with search "dup", company "Dupont SA" keeps all its contacts,
 * while company "Acme" keeps only its contact "Dupuis". Matching uses the toString of Company and
 * Contact, upper-cased.
 */
public A3DDefaultTreeNode recherche(A3DDefaultTreeNode tempNode,String search){
    A3DDefaultTreeNode result = tempNode.cloneDeep();
    result.removeAllChildren();
    Enumeration<?> enumeration = tempNode.children();
    // val is not reset between children, so a child that is neither Company nor Contact, such as
    // INT, is tested against the previous value, or "" for the first child. With a non-empty
    // search it is kept only through its matching descendants.
    String val = "";
    A3DDefaultTreeNode tmp, child1;
    while(enumeration.hasMoreElements()){
    	tmp = (A3DDefaultTreeNode)enumeration.nextElement();
        tmp = tmp.cloneDeep();
        child1 = tmp.cloneDeep();
        if(child1.getUserObject() instanceof Company){
        	val = ((Company)child1.getUserObject()).toString();
        }
        if(child1.getUserObject() instanceof Contact){
        	val = ((Contact)child1.getUserObject()).toString();
        }       
        if(val.toUpperCase().contains(search.toUpperCase())) {
            tmp = tmp.cloneDeep();
            if (result.getUserObject() instanceof String && result.getUserObject()=="ROOT"){
                tmp = recherche(tmp,search);
                result.add(tmp);
            }else{
            	result.add(tmp.cloneDeep());
            }
        }else{
        	tmp = recherche(tmp,search);
            if(tmp.getChildCount()!=0){
                result.add(tmp);
            }
        }
        tmp = null;
    }
    
    return result;
}

/**
 * Full snapshot of the loaded tree; every search filters a copy of it.
 */
private A3DDefaultTreeNode defaultTreeNodeRoot;
}
