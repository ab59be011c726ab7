/*
 * Wizard step for assigning rights. The left tree shows the operation tree. A tabbed pane on the
 * right shows companies with their users as children, once as a tree-table with Lecture and
 * Ecriture checkbox columns and once, on a disabled second tab, as a plain tree. loadUser builds
 * that company/user tree from AuthDataManager once per instance, either in the tree constructor or
 * on the first setVisible(true), and hands the same root to both right-hand views. Checkbox cells
 * are drawn and edited by ObjectCellRenderer and ObjectCellEditor, which both receive the left
 * tree and jTree3.
 */
package net.torlatix.client.admin.operation;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import nanoxml.XMLElement;

import net.torlatix.client.data.Company;
import net.torlatix.client.data.Contact;
import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.component.jwizard.WizardPanel;
import net.torlatix.component.tree.A3DDefaultTreeCellRenderer;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.component.treetable.AbstractTreeTableModel;
import net.torlatix.component.treetable.JTreeTable;
import net.torlatix.component.treetable.TreeTableModel;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.ImgResources;
import net.torlatix.utils.TreeUtils;

public class Droit2
extends WizardPanel
implements MouseListener
{
	private static final long serialVersionUID = -7350845036646578242L;
	private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JTabbedPane jTabbedPane1;
    private A3DTree jTree1;
    private JTreeTable jTree2;
    private A3DTree jTree3;    
    /**
     * Guards loadUser so the company/user tree is built only once per panel, however often the
     * panel is shown.
     */
    private boolean userLoaded = false;

    

    /**
     * Renderer for the tree column of jTree2. Nodes of type CONTACT get the user icon and every
     * other A3DDefaultTreeNode gets the blue chip, while values of other classes keep the default
     * icon. A new ImageIcon is loaded from the class path on each call.
     */
    public class IconNodeRenderer
    extends DefaultTreeCellRenderer {
	    
		private static final long serialVersionUID = -8013717052447125448L;

		public Component getTreeCellRendererComponent(JTree tree,Object value,boolean sel,boolean expanded,boolean leaf,int row,boolean hasFocus) {
	        super.getTreeCellRendererComponent(tree,value,sel,expanded,leaf,row,hasFocus);
	        if(value instanceof A3DDefaultTreeNode){
	        	if (!((A3DDefaultTreeNode)value).getType().equals("CONTACT")) setIcon(new ImageIcon(getClass().getResource(ImgResources.I_BLUE_CHIP)));
	        	else setIcon(new ImageIcon(getClass().getResource(ImgResources.I_USER_16x16)));
	        }
	        return this;
	    }
	};
    

    /**
     * Tree-table model over A3DDefaultTreeNode. Column 0 is the tree and columns 1 and 2
     * are checkboxes. Listener registration does nothing, so model changes never notify the view,
     * which is why the views call repaint.
     */
    public class MonTreeTableModel 
    extends AbstractTreeTableModel
    implements TreeTableModel {

        
        // Names of the columns.
        protected String[]  	cNames = {"Personnes", "Lecture", "Ecriture"};
     
        // Types de chaque colonne.
        protected Class[]		cTypes = {TreeTableModel.class, JCheckBox.class, JCheckBox.class};
     	
 		
		/**
		 * The node methods below cast their arguments to A3DDefaultTreeNode, so the root and every
		 * node under it must be of that class or they throw ClassCastException.
		 */
		public MonTreeTableModel(Object root) {
            super(root);
        }
        
        
        //  Modele du listener vide
        public void addTreeModelListener(TreeModelListener l) {
        }

        
        
       //  * Permet de recuperer une feuille de l'arbre
        public Object getChild(Object parent, int index) {
            A3DDefaultTreeNode n = (A3DDefaultTreeNode)parent;
            return n.getChildAt(index);
        }
        
       //  * Permet de recuperer le nombre de feuille 
       public int getChildCount(Object parent) {
            A3DDefaultTreeNode n = (A3DDefaultTreeNode)parent;
            return n.getChildCount();
        }     
        
        
       //  * @return la classe de la colonne.
       public Class getColumnClass(int column) {
            // Valid columns are 0 to 2, matching cNames; any other index throws
            // ArrayIndexOutOfBoundsException.
            return (cTypes[column]);
        }
        
        
       //  *  renvoie le nombre de colonne
       public int getColumnCount() {
            return cNames.length;
        }
     
        
       //  * Renvoie le nom d'une colonne.
       public String getColumnName(int column) {
            return cNames[column];
        }
        
       //  * Renvoie l'indice de la feuille dans son parent
       public int getIndexOfChild(Object parent, Object child) {
            // Returns the child's real position within its parent.
            return ((A3DDefaultTreeNode)parent).getIndex((A3DDefaultTreeNode)child);
       } 
        
		
		//  * Renvoie la racine
       public Object getRoot() {
            return root;
        }
        
        
       //  * @return la valeur de chaque colonne
       public Object getValueAt(Object node, int column) {
     		// Column 0 shows the node's toString text. Columns 1 and 2 return a new, unchecked
     		// JCheckBox on every call, so this model keeps no check state of its own.
     		if(column == 0)
     		{
     			return node.toString();
     		} else
     		{
     			JCheckBox j;
     			j= new JCheckBox();
     			return j;
     		}

		}

		
		//  *** Renvoie true pour rendre les cases a cocher editables ***
        public boolean isCellEditable(Object node, int column) {
            return column != 0;
        }
        
        
       //  * Renvoie true si la feuille n'a pas d'enfant
       public boolean isLeaf(Object node) {
	 		A3DDefaultTreeNode n = (A3DDefaultTreeNode)node;
	      	 return n.isLeaf();
        }
        
        
		//  Retrait du listener vide
        public void removeTreeModelListener(TreeModelListener l) {
        }
        
        
        //  * Les valeurs des cellules ne sont pas modifiees
        public void setValueAt(Object aValue, Object node, int column) {
        }
        
        
        public void valueForPathChanged(TreePath path, Object newValue) {

        }

     }
    
    
    /** Constructeur */
    public Droit2() {
        super("GESTION DES DROITS", "");
        initComponents();
    	canMoveForward=true;
    }
    
    /** Constructeur premettant le chargement du jtree1 avec celui passer en parametres*/
    public Droit2(A3DTree tree) {
        // this() builds all components first, so jTree1 and jTree2 exist before use. In a new
        // instance userLoaded is still false, so users are loaded here and later shows skip
        // loadUser. The model set from the argument is replaced by the "operation.tree" model when
        // the panel is shown.
        this();
		jTree1.setModel(tree.getModel());
		if (userLoaded==false)loadUser();
		userLoaded=true;
    }
    
    
    private JPanel createPanel(){
    	JPanel panel = new JPanel();
    	jScrollPane1 = new JScrollPane();
    	jTree1 = new A3DTree();
    	jTree1.setSelectionMode(3);
    	
    	A3DDefaultTreeCellRenderer renderer=(A3DDefaultTreeCellRenderer)jTree1.getCellRenderer();
	    renderer.setIconForType("OPERATION_TYPE",new ImageIcon(getClass().getResource(ImgResources.I_GRAY_CHIP)));
	    renderer.setIconForType("REP",new ImageIcon(getClass().getResource(ImgResources.I_YELLOW_CHIP)));
    	
    	jTree1.addMouseListener(new MouseAdapter(){
    		public void mousePressed(MouseEvent evt){
    			// Repaints the tree-table after each press in the left tree, the same tree object
    			// that the checkbox renderer and editor hold.
    			jTree2.repaint();
    		}
    	});
    	
    	
    	jPanel1 = new JPanel();
    	jTabbedPane1 = new JTabbedPane();
    	jScrollPane2 = new JScrollPane();
    	jTree3 = new A3DTree();
    	// Placeholder model with an empty "root" node; loadUser replaces it with the company/user
    	// tree.
    	MonTreeTableModel monTreeTableModel=new MonTreeTableModel(new A3DDefaultTreeNode("root"));
    	jTree2 = new JTreeTable(monTreeTableModel,new IconNodeRenderer ());
        // getColumnClass reports JCheckBox.class for columns 1 and 2, so both checkbox columns use
        // this editor and renderer; each also receives jTree1 and jTree3.
        jTree2.setDefaultEditor(JCheckBox.class,new ObjectCellEditor(jTree1,jTree3));
        jTree2.setDefaultRenderer(JCheckBox.class,new ObjectCellRenderer(jTree1,jTree3));
        jTree2.addMouseListener(new MouseAdapter() {
           public void mouseClicked(MouseEvent e){
              jTree2.repaint();
           }
		});
        jScrollPane3 = new JScrollPane();
        
        //Panel principal
        panel.setLayout(new GridBagLayout());

        //ScrollPane gauche contenant le l'arbre à choix
        jScrollPane1.setPreferredSize(new Dimension(200, 300));
        jScrollPane1.setViewportView(jTree1);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        panel.add(jScrollPane1, gridBagConstraints);
 
        //Panel droit permettant la sélection des droits (TabbedPane)
        jPanel1.setLayout(new GridBagLayout());
        jPanel1.setBorder(new TitledBorder("Sélection des droits"));

        
        jTabbedPane1.setPreferredSize(new Dimension(400, 300));

        jScrollPane2.setPreferredSize(new Dimension(400, 300));
        jScrollPane2.setViewportView(jTree2);

        jTabbedPane1.addTab("Entreprises", jScrollPane2);

        jScrollPane3.setPreferredSize(new Dimension(400, 300));
        jScrollPane3.setViewportView(jTree3);

        jTabbedPane1.addTab("Groupes", jScrollPane3);

        // Index 1 is the Groupes tab, so only the Entreprises tree-table can be selected by the
        // user.
        jTabbedPane1.setEnabledAt(1, false);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(jTabbedPane1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        panel.add(jPanel1, gridBagConstraints);
        return panel;
        
    }

    
    private void initComponents(){
    	JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(createPanel());
		add("Center",mainPanel);  
        
    }
    
    /**
     * Charge les données utilisateurs et met à jour l'arbre à droite.
     * **/
    private void loadUser(){
		A3DDefaultTreeNode root = new A3DDefaultTreeNode();
		// Loads the companies for the current desktop user; each becomes a COMPANY node directly
		// under a new, unnamed root.
		Enumeration e = AuthDataManager.loadCompany(DeskTopFrame.deskTopManager.getA3DUserId()).enumerateChildren();
		
		while(e.hasMoreElements())
		{
			XMLElement xml = (XMLElement) e.nextElement();
			Enumeration e_c = xml.enumerateChildren();
			
			Company company = new Company();
			while(e_c.hasMoreElements())
			{
				XMLElement xml2 = (XMLElement) e_c.nextElement();
				// Names match case-insensitively. A non-numeric COMPANY_NUM_ID makes parseInt
				// throw NumberFormatException and stops the load.
				if(xml2.getName().equalsIgnoreCase("COMPANY_NUM_ID"))
				{
					String id = xml2.getContent();
					company.setNumId(Integer.parseInt(id));
				} else if(xml2.getName().equalsIgnoreCase("COMPANY_NAME"))
				{
					String name = xml2.getContent();
					company.setName(name);
				}
			}
			A3DDefaultTreeNode comp = new A3DDefaultTreeNode(company,"COMPANY");
			root.add(comp);
		}
		// Listing des users
		e = AuthDataManager.getUsers("" + DeskTopFrame.deskTopManager.getA3DUserId()).enumerateChildren();

		while(e.hasMoreElements())
		{
			XMLElement xml = (XMLElement) e.nextElement();
			Enumeration e_c = xml.enumerateChildren();

			// A user without a COMPANY_NUM_ID child keeps "0", so it is attached only to a company
			// whose numId is 0, if one exists.
			String id = "0";
			Contact contact = new Contact();
			while(e_c.hasMoreElements())
			{
				XMLElement xml2 = (XMLElement) e_c.nextElement();
				if(xml2.getName().equalsIgnoreCase("USER_NAME"))
				{
					contact.setNomContact(xml2.getContent());
				} else if(xml2.getName().equalsIgnoreCase("COMPANY_NUM_ID"))
				{
					id = xml2.getContent();
				} else if(xml2.getName().equalsIgnoreCase("USER_NUM_ID"))
				{
					contact.setIdContact(Integer.parseInt(xml2.getContent()));
				}
			}
			
			A3DDefaultTreeNode cont = new A3DDefaultTreeNode(contact,"CONTACT");
			// Example: a user with COMPANY_NUM_ID 7 goes under the company node whose numId is 7;
			// if no company has 7, the user appears nowhere in the tree.
			for(int i = 0; i < root.getChildCount(); i++)
			{
				A3DDefaultTreeNode node = (A3DDefaultTreeNode) root.getChildAt(i);
				Company company = (Company) node.getUserObject();
				if(company.getNumId() == Integer.parseInt(id)) node.add(cont);
			}
		}
		// Both views get the same root object, so the tree-table and the Groupes tree show one
		// shared structure.
		jTree2.setModel(new MonTreeTableModel(root));		
		jTree3.setModel(new DefaultTreeModel(root));

		
		// Réglages de la taille de la première colonne (la colonne des noms) des TreeTable
		jTree2.getColumn(jTree2.getColumnName(0)).setPreferredWidth(350);
		jTree2.getColumn(jTree2.getColumnName(0)).setMinWidth(350);
		// Réglages de la taille des autres colonnes
		for(int i = 1; i < 3; i++)
		{
			jTree2.getColumn(jTree2.getColumnName(i)).setPreferredWidth(50);
			jTree2.getColumn(jTree2.getColumnName(i)).setMinWidth(50);
		}        
    }
     
    public void mouseClicked(MouseEvent e){
    	// Of the MouseListener methods only mouseClicked acts, repainting the tree-table; the
    	// other four do nothing.
    	jTree2.repaint();
	}


    public void mouseEntered(MouseEvent e){
		
	}


    public void mouseExited(MouseEvent e){
		
	}


    public void mousePressed(MouseEvent e){
		
	}


    public void mouseReleased(MouseEvent e){
		
	}

    public void setVisible(boolean visible){
        super.setVisible(visible);
        if (visible){
        	// The cast and getModel need an A3DTree under "operation.tree"; without one, treeTmp
        	// is null and getModel throws NullPointerException.
        	A3DTree treeTmp=(A3DTree)this.getDataModel().getValue("operation.tree");
			// The first show loads the company/user tree unless the tree constructor already did.
			if (userLoaded==false)loadUser();
			userLoaded=true;
			// On every show the left tree is pointed at the shared operation model, then
			// TreeUtils.generateTreeId receives its root before refresh redraws it.
			jTree1.setModel(treeTmp.getModel());
			TreeUtils.generateTreeId((A3DDefaultTreeNode)jTree1.getRootNode(),1,-1,0);
			jTree1.refresh();        	
        }
    }   
}
