/*
 * Implements one step of a setup wizard where an administrator manages project participants, using
 * two trees side by side. The left tree lists companies and loads each company's contacts only the
 * first time it is expanded or selected. The right tree lists the current user's projects, and on
 * first expansion or selection a project is filled with its participants grouped under company
 * nodes. Each company and project keeps an isLoaded flag, which makes the expand listeners and
 * valueChanged share their loading so each runs once. The Create button decides the next wizard
 * steps from the left-tree selection, stores the chosen company in the wizard data model and then
 * advances the wizard by calling the next button's listeners directly.
 */
package net.torlatix.client.admin.intervenant;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;

import nanoxml.XMLElement;

import net.torlatix.client.data.Company;
import net.torlatix.client.data.Contact;
import net.torlatix.client.data.Projet;
import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.component.jwizard.WizardPanel;
import net.torlatix.component.tree.A3DDefaultTreeCellRenderer;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.ImgResources;

public class Intervenant extends WizardPanel implements TreeSelectionListener, ActionListener {
	/**
	 * Shared wizard navigation button; this panel rewrites its action command and label and calls
	 * its listeners itself.
	 */
	JButton next;

	private static final long serialVersionUID = -63730910687559125L;

	private JButton jButton1;

	private JButton jButton2;

	private JPanel jPanel1;

	private JPanel jPanel2;

	private JScrollPane jScrollPane1;

	private JScrollPane jScrollPane2;

	private JScrollPane jScrollPane3;

	private JTabbedPane jTabbedPane1;

	private A3DTree jTree1;

	private A3DTree jTree2Intervenant;

	private A3DTree jTree3;


	/**
	 * initComponents must run first, because loadCompany and loadIntervenant write into jTree1 and
	 * jTree2Intervenant, which createPanel creates.
	 */
	public Intervenant(JButton _next) {
		super("GESTION DES INTERVENANTS","");
		next=_next;
		initComponents();
		canMoveForward=true;
		loadCompany();
		loadIntervenant();
	}

	private void initComponents() {

		JPanel center=new JPanel();

		center.setLayout(new BorderLayout());

		center.add(createPanel());

		add("Center",center);
	}
	/**
	 * Builds a "Contacts" panel (tabbed trees plus buttons) and an "Intervenants" panel
	 * (participant tree) side by side, and wires the listeners and icon mappings for both trees.
	 */
	private JPanel createPanel()
	{
		JPanel panel=new JPanel();
		jPanel1 = new JPanel();
		jTabbedPane1 = new JTabbedPane();
		jScrollPane1 = new JScrollPane();
		jTree1 = new A3DTree();
		jScrollPane3 = new JScrollPane();
		jTree3 = new A3DTree();
		jButton1 = new JButton();
		jButton2 = new JButton();

		jPanel2 = new JPanel();
		jScrollPane2 = new JScrollPane();
		jTree2Intervenant = new A3DTree();

		jPanel1.setLayout(new GridBagLayout());

		jPanel1.setBorder(new TitledBorder("Contacts"));
		jTabbedPane1.setMaximumSize(new Dimension(205, 391));
		jTabbedPane1.setMinimumSize(new Dimension(205, 391));

		jScrollPane1.setPreferredSize(new Dimension(275, 300));
		// Contacts are not fetched here; the expand listener loads them per company on first
		// expansion.
		jTree1.addTreeWillExpandListener(new TreeContactWillExpandListener());
		jTree1.setDragAndDropListener(new DNDTreeDragListener(jTree1));
		jTree1.addTreeSelectionListener(this);

		// The cast assumes A3DTree's renderer is an A3DDefaultTreeCellRenderer; icons are chosen
		// by the type string given to each A3DDefaultTreeNode, so the types used in loadCompany
		// and loadContact must match these keys.
		A3DDefaultTreeCellRenderer renderer=(A3DDefaultTreeCellRenderer)jTree1.getCellRenderer();
		renderer.setIconForType("COMPANYN",new ImageIcon(getClass().getResource(ImgResources.I_BLUE_CHIP)));
		renderer.setIconForType("CONTACTN",new ImageIcon(getClass().getResource(ImgResources.I_YELLOW_CHIP)));
		
		jScrollPane1.setViewportView(jTree1);

		jTabbedPane1.addTab("Entreprises", jScrollPane1);

		jScrollPane3.setViewportView(jTree3);

		jTabbedPane1.addTab("Groupes", jScrollPane3);

		// Only the "Entreprises" tab can be used; the "Groupes" tab at index 1 is shown disabled.
		jTabbedPane1.setEnabledAt(1, false);

		GridBagConstraints gridBagConstraints=new GridBagConstraints();
	
		gridBagConstraints.gridwidth= 2;
		
		jPanel1.add(jTabbedPane1, gridBagConstraints);
		jButton1.setText("Rechercher");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(3, 0, 0, 3);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		

		// Pressing Create runs this panel's actionPerformed.
		jButton2.setText("Creer");
		jButton2.addActionListener(this);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(3, 0, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		jPanel1.add(jButton2, gridBagConstraints);

		panel.add(jPanel1);

		jPanel2.setLayout(new GridBagLayout());

		jPanel2.setBorder(new TitledBorder("Intervenants"));
		jPanel2.setPreferredSize(new Dimension(325, 400));

		jScrollPane2.setPreferredSize(new Dimension(275, 300));
		
		// The right tree takes drops, and the left tree was given a drag listener, so items move
		// from left to right.
		jTree2Intervenant.setDropListener(new DNDTreeDropListener(jTree2Intervenant));

		// A root must exist before loadIntervenant, because that method adds each project under
		// getRootNode().
		jTree2Intervenant.setRootNode(new A3DDefaultTreeNode("Intervenants : "));
		jTree2Intervenant.addTreeSelectionListener(this);
		jTree2Intervenant.addTreeWillExpandListener(new TreeIntervWillExpandListener());
		
		renderer=(A3DDefaultTreeCellRenderer)jTree2Intervenant.getCellRenderer();
		renderer.setIconForType("COMPANY",new ImageIcon(getClass().getResource(ImgResources.I_BLUE_CHIP)));
		renderer.setIconForType("CONTACT",new ImageIcon(getClass().getResource(ImgResources.I_YELLOW_CHIP)));

		// Nodes carrying the left tree's "N" types are drawn green here, while company and contact
		// nodes built by loadIntervenant use the plain types and keep blue and yellow icons;
		// projects use "OPERATION".
		renderer.setIconForType("COMPANYN",new ImageIcon(getClass().getResource(ImgResources.I_GREEN_CHIP)));
		renderer.setIconForType("CONTACTN",new ImageIcon(getClass().getResource(ImgResources.I_GREEN_CHIP)));
		renderer.setIconForType("OPERATION",new ImageIcon(getClass().getResource(ImgResources.I_GRAY_CHIP)));
		
		jScrollPane2.setViewportView(jTree2Intervenant);

		jPanel2.add(jScrollPane2, new GridBagConstraints());

		panel.add(jPanel2);
		return panel;
	}
	/**
	 * @see net.torlatix.component.jwizard.WizardPanel#setVisible(boolean)
	 */
	public void setVisible(boolean arg0) {
		// Each time the step is shown, step "1" gets no next step, the shared button becomes
		// "Finish" and the company tree is rebuilt, which replaces any contacts already loaded.
		super.setVisible(arg0);
		if(arg0)
		{
			super.getSequenceManager().setNext("1", "");
			next.setActionCommand("Finish");
			loadCompany();
		}

	}

	/**
	 * Publishes the participant tree to the data model under "intervenant.treeintervenant" on
	 * every expansion, then loads a company's contacts once.
	 */
	public class TreeContactWillExpandListener implements TreeWillExpandListener{

		/* (non-Javadoc)
		 * @see javax.swing.event.TreeWillExpandListener#treeWillExpand(javax.swing.event.TreeExpansionEvent)
		 */
		public void treeWillExpand(TreeExpansionEvent arg0) throws ExpandVetoException {
			getDataModel().setValue("intervenant.treeintervenant", jTree2Intervenant);
			A3DDefaultTreeNode node = (A3DDefaultTreeNode) arg0.getPath().getLastPathComponent();
			if(node.getUserObject() instanceof Company){
				Company company=(Company)node.getUserObject();
				if(!company.isLoaded())
				{
					// The flag is set before loading, so a later selection event (see
					// valueChanged) finds the company already loaded and does not fetch again.
					company.setLoaded(true);
					loadContact(node);
				}
			}
		}

		/* (non-Javadoc)
		 * @see javax.swing.event.TreeWillExpandListener#treeWillCollapse(javax.swing.event.TreeExpansionEvent)
		 */
		public void treeWillCollapse(TreeExpansionEvent arg0) throws ExpandVetoException {

		}

	}
	
	/**
	 * Lazy loading here applies only to project nodes; company nodes under a project are filled in
	 * when the project itself is loaded.
	 */
	public class TreeIntervWillExpandListener implements TreeWillExpandListener{

		/* (non-Javadoc)
		 * @see javax.swing.event.TreeWillExpandListener#treeWillExpand(javax.swing.event.TreeExpansionEvent)
		 */
		public void treeWillExpand(TreeExpansionEvent arg0) throws ExpandVetoException {
			A3DDefaultTreeNode node = (A3DDefaultTreeNode) arg0.getPath().getLastPathComponent();
			if(node.getUserObject() instanceof Projet){
				getDataModel().setValue("intervenant.treeintervenant", jTree2Intervenant);
				Projet projet=(Projet)node.getUserObject();
				if(!projet.isLoaded())
				{
					projet.setLoaded(true);
					loadIntervenant(node);
				}
			}
		}

		/* (non-Javadoc)
		 * @see javax.swing.event.TreeWillExpandListener#treeWillCollapse(javax.swing.event.TreeExpansionEvent)
		 */
		public void treeWillCollapse(TreeExpansionEvent arg0) throws ExpandVetoException {

		}

	}
	
	
	/**
	 * Each child element of the companies document becomes one Company. Tags are matched
	 * case-insensitively and unknown tags are skipped. A non-numeric COMPANY_NUM_ID makes parseInt
	 * throw NumberFormatException. The whole model is replaced, so the new Company objects start
	 * with isLoaded unset.
	 */
	public void loadCompany()
	{
		A3DDefaultTreeNode root=new A3DDefaultTreeNode("CONTACT :");
		XMLElement xmlElt=GedDataManager.getCompanies();
		
		Enumeration enu=xmlElt.enumerateChildren();
		
		while(enu.hasMoreElements())
		{
			XMLElement xml=(XMLElement)enu.nextElement();
			Enumeration child=xml.enumerateChildren();

			Company company=new Company();
			while(child.hasMoreElements())
			{
				XMLElement xmlChild=(XMLElement)child.nextElement();
				if(xmlChild.getName().equalsIgnoreCase("COMPANY_NUM_ID"))
				{
					String id=xmlChild.getContent();
					company.setNumId(Integer.parseInt(id));
					continue;
				}
				if(xmlChild.getName().equalsIgnoreCase("COMPANY_NAME"))
				{
					String name=xmlChild.getContent();
					company.setName(name);
				}
			}
			company.setNouv(true);
			A3DDefaultTreeNode comp=new A3DDefaultTreeNode(company,"COMPANYN");
			// placeholder child so the node can be expanded before its contacts are loaded
			comp.add(new A3DDefaultTreeNode("Please wait...","VIDE"));
			root.add(comp);
		}
		jTree1.setModel(new DefaultTreeModel(root));
	}
		 
	/**
	 * Removes all children first, which drops the "Please wait..." placeholder, then adds one
	 * "CONTACTN" node for each element returned for the company's numeric id.
	 */
	public void loadContact(A3DDefaultTreeNode node)
	{
		node.removeAllChildren();
		Company company=(Company)node.getUserObject();
		String id=null;
		// The id is sent as a decimal string, e.g. numId 42 becomes "42".
		XMLElement xmlElt=AuthDataManager.getContactsCompany(""+company.getNumId());
		
		Enumeration enu=xmlElt.enumerateChildren();
		
		while(enu.hasMoreElements())
		{
			XMLElement xml=(XMLElement)enu.nextElement();
			Enumeration child=xml.enumerateChildren();

			Contact contact=new Contact();
			while(child.hasMoreElements())
			{
				XMLElement xmlChild=(XMLElement)child.nextElement();
				if(xmlChild.getName().equalsIgnoreCase("USER_NUM_ID"))
				{
					id=xmlChild.getContent();
					contact.setIdContact(Integer.parseInt(id));
					continue;
				}
				if(xmlChild.getName().equalsIgnoreCase("USER_NAME"))
				{
					String name=xmlChild.getContent();
					contact.setNomContact(name);
					continue;
				}
				if(xmlChild.getName().equalsIgnoreCase("USER_FIRSTNAME"))
				{
					String name=xmlChild.getContent();
					contact.setPrenom(name);
				}
			}
			contact.setNouv(true);
			A3DDefaultTreeNode cont=new A3DDefaultTreeNode(contact,"CONTACTN");
			node.add(cont);
			
		}
		
	}

	/**
	 * Loads the projects administered by the current desktop user and adds each one as an
	 * "OPERATION" node under the right tree's root.
	 */
	public void loadIntervenant()
	{
		XMLElement xmlElt=GedDataManager.loadProjectAdmin(""+DeskTopFrame.deskTopManager.getA3DUserId());
		
		Enumeration enu=xmlElt.enumerateChildren();
		
		while(enu.hasMoreElements())
		{
			XMLElement xml=(XMLElement)enu.nextElement();
			Enumeration child=xml.enumerateChildren();

			// These constructor values are the defaults kept when IDPROJ, INTITULEPROJ or
			// LIBCOURTPROJ is missing from an element.
			Projet projet=new Projet(-1,"","");
			while(child.hasMoreElements())
			{
				XMLElement xmlChild=(XMLElement)child.nextElement();
				if(xmlChild.getName().equalsIgnoreCase("IDPROJ"))
				{
					String id=xmlChild.getContent();
					projet.setIdProj(Integer.parseInt(id));
					continue;
				}
				if(xmlChild.getName().equalsIgnoreCase("INTITULEPROJ"))
				{
					String name=xmlChild.getContent();
					projet.setIntitulle(name);
					continue;
				}
				if(xmlChild.getName().equalsIgnoreCase("LIBCOURTPROJ"))
				{
					String name=xmlChild.getContent();
					projet.setLibCourt(name);
					continue;
				}
				if(xmlChild.getName().equalsIgnoreCase("BOOLCR"))
				{
					xmlChild.getContent();
					continue;
				}
			}
			jTree2Intervenant.addNode((A3DDefaultTreeNode)jTree2Intervenant.getRootNode(),new A3DDefaultTreeNode(projet,"OPERATION"));
		}
	}
	/**
	 * Works in two passes. The first collects the participant ids of the project; the second
	 * fetches details for all of them in one call and builds company nodes under the project, with
	 * contact nodes under each company.
	 */
	public void loadIntervenant(A3DDefaultTreeNode node)
	{
		StringBuffer listContact=new StringBuffer();
		String id=null;
		XMLElement xmlElt=GedDataManager.recupintervprojet2(Integer.parseInt(""+((Projet)node.getUserObject()).getIdProjet()));
		
		Enumeration enu=xmlElt.enumerateChildren();
		
		while(enu.hasMoreElements())
		{
			XMLElement xml=(XMLElement)enu.nextElement();
			Enumeration child=xml.enumerateChildren();

			Contact contact=new Contact();
			while(child.hasMoreElements())
			{
				XMLElement xmlChild=(XMLElement)child.nextElement();
				if(xmlChild.getName().equalsIgnoreCase("IDINT"))
				{
					id=xmlChild.getContent();
					contact.setIdContact(Integer.parseInt(id));
					continue;
				}
				if(xmlChild.getName().equalsIgnoreCase("USER_NAME"))
				{
					String name=xmlChild.getContent();
					contact.setNomContact(name);
					continue;
				}
				if(xmlChild.getName().equalsIgnoreCase("USER_FIRSTNAME"))
				{
					String name=xmlChild.getContent();
					contact.setPrenom(name);
				}
			}
			
			// id holds the most recent IDINT read, and it stays set from one element to the next;
			// ids 12 and 7 build "12,7,".
			listContact.append(""+Integer.parseInt(id)+",");
			
		}
		// A project with no participants stops here and gets no children; otherwise the trailing
		// comma is cut, so "12,7," is sent as "12,7".
		if(listContact.length()==0)
		{
			return;
		}
		// comma-separated id list, trailing comma removed
		xmlElt=AuthDataManager.loadInfoIntervenants(listContact.toString().substring(0, listContact.toString().length()-1));
		
		enu=xmlElt.enumerateChildren();
		
		while(enu.hasMoreElements())
		{
			XMLElement xml=(XMLElement)enu.nextElement();
			Enumeration child=xml.enumerateChildren();

			// Each element describes one participant along with that participant's company
			// (IDCOMP, NAMECOMP).
			Contact contact=new Contact();
			Company company=new Company();
			while(child.hasMoreElements())
			{
				
				XMLElement xmlChild=(XMLElement)child.nextElement();
				if(xmlChild.getName().equalsIgnoreCase("IDUSER"))
				{
					id=xmlChild.getContent();
					contact.setIdContact(Integer.parseInt(id));
					continue;
				}
				if(xmlChild.getName().equalsIgnoreCase("NAMEUSER"))
				{
					String name=xmlChild.getContent();
					contact.setNomContact(name);
					continue;
				}
				if(xmlChild.getName().equalsIgnoreCase("FNAMEUSER"))
				{
					String name=xmlChild.getContent();
					contact.setPrenom(name);
					continue;
				}
				if(xmlChild.getName().equalsIgnoreCase("IDCOMP"))
				{
					String name=xmlChild.getContent();
					company.setNumId(Integer.parseInt(name));
					continue;
				}
				if(xmlChild.getName().equalsIgnoreCase("NAMECOMP"))
				{
					String name=xmlChild.getContent();
					company.setName(name);
				}
			}
			// Participants of the same company share one company node, matched by numId among the
			// project's children, and a new node is made only for a company not yet there.
			A3DDefaultTreeNode comp=null;
			comp=chercheNoeudComp(node,company.getNumId());
			if(comp==null)
			{
				comp=new A3DDefaultTreeNode(company,"COMPANY");
			}
			A3DDefaultTreeNode cont=null;
			// A contact id already under that company is skipped, so duplicate rows in the reply
			// add no second node.
			cont=chercheNoeudContact(comp,contact.getIdContact());
			if(cont==null)
			{
				cont=new A3DDefaultTreeNode(contact,"CONTACT");
				comp.add(cont);
				jTree2Intervenant.addNode(node,comp);
			}
			
		}
		
	}
	/**
	 * Scans only the direct children of node and returns the first whose Company has the given
	 * numId, or null. Every child must hold a Company, or the cast throws ClassCastException.
	 */
	private A3DDefaultTreeNode chercheNoeudComp(A3DDefaultTreeNode node,int id)
	{
		Enumeration enu=node.children();
		A3DDefaultTreeNode tmp=null;
		Company comp=null;
		while(enu.hasMoreElements())
		{
			tmp=(A3DDefaultTreeNode)enu.nextElement();
			comp=(Company)tmp.getUserObject();
			if(comp.getNumId()==id)
			{
				comp=null;
				enu=null;
				return tmp;
			}
		}
		comp=null;
		enu=null;
		return null;
	}
	/**
	 * Same linear scan as chercheNoeudComp, but over contact nodes matched by getIdContact; every
	 * child must hold a Contact.
	 */
	private A3DDefaultTreeNode chercheNoeudContact(A3DDefaultTreeNode node,int id)
	{
		Enumeration enu=node.children();
		A3DDefaultTreeNode tmp=null;
		Contact cont=null;
		while(enu.hasMoreElements())
		{
			tmp=(A3DDefaultTreeNode)enu.nextElement();
			cont=(Contact)tmp.getUserObject();
			if(cont.getIdContact()==id)
			{
				cont=null;
				enu=null;
				return tmp;
			}
		}
		cont=null;
		enu=null;
		return null;
	}
	/**
	 * Selecting a node loads its data just as expanding it does. Events from jTree1 load company
	 * contacts, and events from any other source are treated as coming from the participant tree.
	 */
	public void valueChanged(TreeSelectionEvent arg0) {
		if(arg0.getSource().equals(jTree1)){
		A3DDefaultTreeNode node = (A3DDefaultTreeNode) jTree1.getSelectedNode();
		if(node!=null && node.getUserObject() instanceof Company){
			Company company=(Company)node.getUserObject();
			if(!company.isLoaded())
			{
				company.setLoaded(true);
				loadContact(node);
			}
		}
		}
		else
		{
			A3DDefaultTreeNode node = (A3DDefaultTreeNode) jTree2Intervenant.getSelectedNode();
			if(node!=null && node.getUserObject() instanceof Projet){
				Projet projet=(Projet)node.getUserObject();
				if(!projet.isLoaded())
				{
					projet.setLoaded(true);
					loadIntervenant(node);
				}
			}
		}
	}
	/**
	 * Holds the company node that was selected when Create was last pressed with a company.
	 */
	A3DDefaultTreeNode compNodeTmp;
	/**
	 * Does nothing if nothing is selected in the left tree. With a company selected, the wizard
	 * runs 1→3→1; with anything else selected, it runs 1→2→3→1. In both cases the button is
	 * relabelled "Suivant" and each of its listeners is called as if it had been clicked.
	 */
	public void actionPerformed(ActionEvent arg0) { 
		if(jTree1.getSelectedNode()!=null ){
			if(((A3DDefaultTreeNode)jTree1.getSelectedNode()).getUserObject() instanceof Company)
			{
				super.getSequenceManager().setNext("1", "3");
				super.getSequenceManager().setNext("3", "1");
				compNodeTmp=(A3DDefaultTreeNode)jTree1.getSelectedNode();
				// The old value is removed before the selected Company is stored, so later steps
				// read the company chosen this time.
				getDataModel().removeValue("intervenant.company");
				getDataModel().setValue("intervenant.company", ((A3DDefaultTreeNode)jTree1.getSelectedNode()).getUserObject());
				// The listeners are called with a synthetic event whose source is next and whose
				// command is null; the wizard moves forward without a real click.
				ActionListener[] l = next.getListeners(ActionListener.class);
				next.setActionCommand("next");
				next.setText("Suivant");
				if(l!=null)
				{
					for(int i=0;i<l.length;i++){
						l[i].actionPerformed(new ActionEvent(next, ActionEvent.ACTION_PERFORMED, null,0,0));
					}
				}
			}
			else
			{
				super.getSequenceManager().setNext("1", "2");
				super.getSequenceManager().setNext("2", "3");
				super.getSequenceManager().setNext("3", "1");
				next.setActionCommand("next");
				next.setText("Suivant");
				ActionListener[] l = next.getListeners(ActionListener.class);
				if(l!=null)
				{
					for(int i=0;i<l.length;i++){
						l[i].actionPerformed(new ActionEvent(next, ActionEvent.ACTION_PERFORMED, null,0,0));
					}
				}
			}
		}
	}
}
