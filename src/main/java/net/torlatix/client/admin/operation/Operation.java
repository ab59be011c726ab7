/*
 * Builds the wizard step that creates a project: three required text fields (name, internal code,
 * short label) plus a client, chosen either by typing a name or by picking a company in a tree.
 * The radio buttons, the document listeners and the tree selection listener all call valid(), then
 * set canMoveForward and either write or remove the "operation.*" keys in the wizard data model.
 * The tree starts with one activity node per family element, each holding a "VIDE" placeholder
 * child, and TreeClientWillExpandListener swaps placeholders for real children fetched through
 * AuthDataManager on first expansion. The chosen radio button also rewrites the sequence manager's
 * chain of next steps.
 */
package net.torlatix.client.admin.operation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

import nanoxml.XMLElement;

import net.torlatix.client.data.Company;
import net.torlatix.client.data.CompanyActivity;
import net.torlatix.client.data.CompanyType;
import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.component.jwizard.WizardPanel;
import net.torlatix.component.tree.A3DDefaultTreeCellRenderer;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.shared.ImgResources;

/**
 * Acts as its own listener for both radio buttons, all four text fields and the tree selection, so
 * every edit re-runs the same validation.
 */
public class Operation extends WizardPanel implements ActionListener, DocumentListener, TreeSelectionListener {
private static final long serialVersionUID = 7613024949730836643L;
	
	/**
	 *  Tree TreeWillExpandListener
	 */
	public class TreeClientWillExpandListener implements TreeWillExpandListener {
		
		/**
		 * Collapsing is never vetoed and needs no work.
		 */
		public void treeWillCollapse(TreeExpansionEvent treeexpansionevent) throws ExpandVetoException {
		
		}
		
		/**
		 * Loads a node's children the first time it expands, and only for CompanyType or
		 * CompanyActivity user objects; the isLoaded flag on the user object makes later
		 * expansions skip the fetch.
		 */
		public void treeWillExpand(TreeExpansionEvent treeexpansionevent) throws ExpandVetoException {
			A3DDefaultTreeNode treenode = (A3DDefaultTreeNode) treeexpansionevent.getPath().getLastPathComponent();
			
			if (treenode.getUserObject() instanceof CompanyType) {
				CompanyType typeCompany = (CompanyType) treenode.getUserObject();
				// The flag is set before fetching, and removeAllChildren drops the "VIDE"
				// placeholder so only the fetched nodes remain.
				if (!typeCompany.isLoaded()) {
					typeCompany.setLoaded(true);
					treenode.removeAllChildren();
					new A3DDefaultTreeNode();		
					
					// Each child element of the response becomes one Company; its sub-elements are
					// matched by name without regard to case, and unknown ones are ignored.
					Enumeration enumeration = AuthDataManager.getCompany(typeCompany.getCompanyTypeCode()).enumerateChildren();
					while (enumeration.hasMoreElements()) {
						
						XMLElement xe = (XMLElement) enumeration.nextElement();
						Enumeration enumeration1 = xe.enumerateChildren();
						
						Company comp = new Company();
						
						while (enumeration1.hasMoreElements()) {
							XMLElement elem = (XMLElement) enumeration1.nextElement();
							if (elem.getName().equalsIgnoreCase("COMPANY_NUM_ID")) {
								String id = elem.getContent();
								// Integer.parseInt throws NumberFormatException if the content is
								// not a plain integer, which aborts the expansion after isLoaded
								// was already set.
								comp.setNumId(Integer.parseInt(id));
							} else if (elem.getName().equalsIgnoreCase("COMPANY_NAME")) {
								String name = elem.getContent();
								comp.setName(name);
							}
						}
						// Company nodes get no placeholder, so they show as leaves; valid()
						// accepts only these nodes in tree mode.
						A3DDefaultTreeNode comp_id = new A3DDefaultTreeNode(comp, "COMPANY");
						treenode.add(comp_id);						
					}
				}
			} 
			
			if (treenode.getUserObject() instanceof CompanyActivity) {
				CompanyActivity typeCompany = (CompanyActivity) treenode.getUserObject();
				if (!typeCompany.isLoaded()) {
					typeCompany.setLoaded(true);
					treenode.removeAllChildren();
					new A3DDefaultTreeNode();	
					
					// The code stored here from COMPANY_ACTIVITY_CODE becomes the CompanyType code
					// that getCompany receives when this new node is expanded in turn.
					Enumeration enumeration = AuthDataManager.getCompanyType(typeCompany.getCompanyActivityCode()).enumerateChildren();
					while (enumeration.hasMoreElements()) {
						
						XMLElement xe = (XMLElement) enumeration.nextElement();
						Enumeration enumeration1 = xe.enumerateChildren();
						
						CompanyType comp = new CompanyType();
						
						while (enumeration1.hasMoreElements()) {
							XMLElement elem = (XMLElement) enumeration1.nextElement();
							if (elem.getName().equalsIgnoreCase("COMPANY_ACTIVITY_CODE")) {
								String id = elem.getContent();
								comp.setCompanyTypeCode(id);
							} else if (elem.getName().equalsIgnoreCase("COMPANY_ACTIVITY_NAME")) {
								String name = elem.getContent();
								comp.setCompanyTypeName(name);
							}
						}
						A3DDefaultTreeNode comp_id = new A3DDefaultTreeNode(comp, "COMPANY_TYPE");
						// The empty "VIDE" child makes the tree show an expand handle, so that
						// expanding it fires treeWillExpand and loads the companies.
						A3DDefaultTreeNode tmp = new A3DDefaultTreeNode("", "VIDE");
						comp_id.add(tmp);
						treenode.add(comp_id);						
					}
				}
			}
		}
	}
	

    private JLabel jLabel4;
    private JTextField jTextField4;
    private JPanel jPanel7;
    private JPanel jPanel6;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JRadioButton jRadioButton1;
    private javax.swing.JRadioButton jRadioButton2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextField jTextField1;
    private javax.swing.JTextField jTextField2;
    private javax.swing.JTextField jTextField3; 
 
    /**
     * Root is hidden; the selected node's user object becomes "operation.client" in tree mode.
     */
    private A3DTree jTree1;
    
    public Operation()  {
		super("CREATION D'UN PROJET","");
		// Both moves are blocked until valid() passes; initComponents sets the same flags again
		// after building the panel.
		canMoveBackward = false;		
		canMoveForward = false;	
		initComponents();
    }
    
    /**
     * Listener sur les JRadioButton
     * @param event
     */
   public void actionPerformed(ActionEvent event) {  
       // Switching to activity mode enables the tree and re-checks validity against the current
       // tree selection.
       if (event.getSource().equals(jRadioButton1)) {
			jTree1.setEnabled(true);
       		if (valid()) {
       			canMoveForward = true;
       			// In tree mode this stores the selected node's user object, as valueChanged and
       			// changedUpdate do.
       			getDataModel().setValue("operation.client", ((A3DDefaultTreeNode) jTree1.getSelectedNode()).getUserObject());
				getDataModel().setValue("operation.nom", jTextField1.getText()); 
				getDataModel().setValue("operation.code", jTextField2.getText()); 
				getDataModel().setValue("operation.lib", jTextField3.getText()); 
       		}
       		else {
       			canMoveForward = false;
       			getDataModel().removeValue("operation.client");
				getDataModel().removeValue("operation.nom"); 
				getDataModel().removeValue("operation.code"); 
				getDataModel().removeValue("operation.lib"); 
       		}
       		// Clearing the name field fires removeUpdate only if it held text; changedUpdate then
       		// runs in tree mode and reaches the same result.
       		jTextField4.setText("");
       		jTextField4.setEnabled(false);
       		jTree1.grabFocus();
       		// Activity mode chains steps 1 → 3 → 4 and then ends, skipping step 2, whereas name
       		// mode goes through step 2.
       		getSequenceManager().setNext("1", "3");
       		getSequenceManager().setNext("3", "4");
       		getSequenceManager().setNext("4", "");
       	}
		else if (event.getSource().equals(jRadioButton2)) {
			jTree1.setEnabled(false);
			jTextField4.setEnabled(true);
			jTextField4.grabFocus();
			getSequenceManager().setNext("societe", "");
			// An empty name blocks moving forward; a typed name is stored as a String, not a
			// Company, but canMoveForward is not set here.
			if (jTextField4.getText().equals("")) {
				canMoveForward = false;
				getDataModel().removeValue("operation.client");
			}
			else {
				getDataModel().setValue("operation.client", jTextField4.getText());
			}
			getSequenceManager().setNext("1", "2");
			getSequenceManager().setNext("2", "3");
			getSequenceManager().setNext("3", "4");
			getSequenceManager().setNext("4", "");
		}
   }
    
    /**
     * Listener sur JTextField
     * @param event
     */
    public void changedUpdate(DocumentEvent event) {
    		// Shared by insertUpdate and removeUpdate for all four fields, so every keystroke
    		// re-validates and rewrites or clears the four keys together.
    		if (valid()) {
    			canMoveForward = true;
    			getDataModel().setValue("operation.nom", jTextField1.getText()); 
				getDataModel().setValue("operation.code", jTextField2.getText()); 
				getDataModel().setValue("operation.lib", jTextField3.getText()); 
    			// "operation.client" holds the typed String in name mode and a Company object in
    			// tree mode, so readers of that key must handle both.
    			if (jRadioButton2.isSelected()) {
    				getDataModel().setValue("operation.client", jTextField4.getText());
    			}
    			else {
    				// Reached only when valid() passed in tree mode, which guarantees a selected
    				// node holding a Company, so the cast and dereference do not meet null.
    				getDataModel().setValue("operation.client", ((A3DDefaultTreeNode) jTree1.getSelectedNode()).getUserObject());
    			}
    		}
    		else {
    			canMoveForward = false;
    			getDataModel().removeValue("operation.nom"); 
				getDataModel().removeValue("operation.code"); 
				getDataModel().removeValue("operation.lib"); 
    			getDataModel().removeValue("operation.client");
    		}
    }
    
    /**
     * Crée le panel
     */
    public JPanel createPanel() {
        JPanel panel0 = new JPanel();
        buttonGroup1 = new ButtonGroup(); 
        jPanel1 = new JPanel();
        jPanel3 = new JPanel();
        jTextField1 = new JTextField(); 
        jTextField2 = new JTextField(); 
        jTextField3 = new JTextField(); 
        jPanel4 = new JPanel();
        jLabel1 = new JLabel(); 
        jLabel2 = new JLabel(); 
        jLabel3 = new JLabel(); 
        jPanel5 = new JPanel();
        jPanel2 = new JPanel();
        jRadioButton1 = new JRadioButton(); 
        jPanel6 = new JPanel();
        jScrollPane1 = new JScrollPane();
        // The root must exist before the tree is built; its activity children come from
        // AuthDataManager.getAllFamilly().
        A3DDefaultTreeNode rootNode = recupCompanyActivity();
        jTree1 = new A3DTree(rootNode);
        // Hiding the root makes the activities appear as the top level.
        jTree1.setRootVisible(false);
        jTree1.addTreeWillExpandListener(new TreeClientWillExpandListener());
        // The cast assumes the tree's renderer is an A3DDefaultTreeCellRenderer; any other
        // renderer would throw ClassCastException here.
        A3DDefaultTreeCellRenderer a3dtreecellrenderer = (A3DDefaultTreeCellRenderer) jTree1.getCellRenderer();
      								   							 			  
        // Icons are keyed by the type string passed to each node's constructor:
        // "COMPANY_ACTIVITY", "COMPANY_TYPE" and "COMPANY".
        a3dtreecellrenderer.setIconForType("COMPANY_ACTIVITY", new ImageIcon(this.getClass().getResource(ImgResources.I_GRAY_CHIP)));	
        a3dtreecellrenderer.setIconForType("COMPANY_TYPE", new ImageIcon(this.getClass().getResource(ImgResources.I_BLUE_CHIP)));									
        a3dtreecellrenderer.setIconForType("COMPANY", new ImageIcon(this.getClass().getResource(ImgResources.I_YELLOW_CHIP)));		
        
        a3dtreecellrenderer.setIconForType("CLIENT", new ImageIcon(this.getClass().getResource(ImgResources.I_YELLOW_CHIP)));										   				    				    								   								
     	
        jRadioButton2 = new JRadioButton(); 
        jPanel7 = new JPanel();
        jLabel4 = new JLabel();       
        jTextField4 = new JTextField(); 
           
        
        panel0.setLayout(new BorderLayout());

        jPanel1.setLayout(new BorderLayout(30, 10));

        // Three rows here match the three rows of labels in jPanel4, so each label lines up with
        // its field.
        jPanel3.setLayout(new GridLayout(3, 0));

        jTextField1.getDocument().addDocumentListener(this);
        jPanel3.add(jTextField1);

        jTextField2.getDocument().addDocumentListener(this);
        jPanel3.add(jTextField2);

        jTextField3.getDocument().addDocumentListener(this);
        jPanel3.add(jTextField3);

        jPanel1.add(jPanel3, BorderLayout.CENTER);

        jPanel4.setLayout(new GridLayout(3, 0));

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("  *Nom du Projet : ");
        jLabel1.setForeground(Color.ORANGE);
        jPanel4.add(jLabel1);

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("*Code interne : ");
        jLabel2.setForeground(Color.ORANGE);
        jPanel4.add(jLabel2);

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("*Libellé court : ");
        jLabel3.setForeground(Color.ORANGE);
        jPanel4.add(jLabel3);

        jPanel1.add(jPanel4, BorderLayout.WEST);

        jPanel5.setPreferredSize(new Dimension(50, 10));
        jPanel1.add(jPanel5, BorderLayout.EAST);

        panel0.add(jPanel1, BorderLayout.NORTH);

        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));

        jPanel2.setBorder(new TitledBorder(null, "Choix du client", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_JUSTIFICATION, new Font("Dialog", Font.BOLD, 12)));
        jRadioButton2.setText("Recherche par nom");
        jRadioButton2.addActionListener(this);
        buttonGroup1.add(jRadioButton2);
        jPanel2.add(jRadioButton2);      
        jLabel4.setText("Nom : ");
        jPanel7.add(jLabel4);
        jTextField4.setPreferredSize(new Dimension(260, 20));
        // The name field stays disabled until the name radio button is chosen.
        jTextField4.setEnabled(false);
        jTextField4.getDocument().addDocumentListener(this);
        jPanel7.add(jTextField4);
        
        jPanel2.add(jPanel7);
        jRadioButton1.addActionListener(this);
        jRadioButton1.setText("Recherche par activité");
        buttonGroup1.add(jRadioButton1);
        jPanel2.add(jRadioButton1);

        jScrollPane1.setPreferredSize(new Dimension(300, 150));
        jTree1.addTreeSelectionListener(this);
        // The tree starts disabled and no radio button is selected, so valid() takes its tree
        // branch and returns false until a Company is picked.
        jTree1.setEnabled(false);
        jScrollPane1.setViewportView(jTree1);

        jPanel6.add(jScrollPane1);

        jPanel2.add(jPanel6);

        panel0.add(jPanel2, BorderLayout.CENTER);

        return panel0;
    }
    
    /**
     * Wraps the built panel and adds it to the center of this wizard panel; the layout calls
     * createPanel only once.
     */
    private void initComponents() {     
    	 
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());      
        panel.add(createPanel());
                
        canMoveForward = false;
        canMoveBackward = false;
        
		add(BorderLayout.CENTER, panel);	
	}
    
    /**
     * Listener sur JTextField
     * @param event
     */
    public void insertUpdate(DocumentEvent event) {
    		// Insertions follow the same path as any other change.
    		changedUpdate(event);
    }
    
    /**
     * Arbre des activités des sociétés
     */
    public A3DDefaultTreeNode recupCompanyActivity() {
    	// Builds the invisible root with one CompanyActivity child per family element, reading its
    	// code and name from sub-elements matched without regard to case.
    	A3DDefaultTreeNode root = new  A3DDefaultTreeNode();

		Enumeration enumeration = AuthDataManager.getAllFamilly().enumerateChildren();
		while (enumeration.hasMoreElements()) {
			XMLElement xe = (XMLElement) enumeration.nextElement();
			Enumeration enumeration1 = xe.enumerateChildren();
			
			CompanyActivity comp = new CompanyActivity();
			while (enumeration1.hasMoreElements()) {
				XMLElement elem = (XMLElement) enumeration1.nextElement();
				if (elem.getName().equalsIgnoreCase("COMPANY_FAMILY_CODE")) {
					String id = elem.getContent();
					comp.setCompanyActivityCode(id);
				} else if (elem.getName().equalsIgnoreCase("COMPANY_FAMILY_NAME")) {
					String name = elem.getContent();
					comp.setCompanyActivityName(name);
				}
			}
			A3DDefaultTreeNode comp_id = new A3DDefaultTreeNode(comp, "COMPANY_ACTIVITY");
			// The placeholder lets the activity node expand, which triggers the lazy load of its
			// company types.
			A3DDefaultTreeNode tmp = new A3DDefaultTreeNode("", "VIDE");
			comp_id.add(tmp);
			root.add(comp_id);						

		}
		return root;
    }
    
    /**
     * Listener sur JTextField
     * @param event
     */
    public void removeUpdate(DocumentEvent event) {
        // Deletions, including setText("") on a non-empty field, re-run changedUpdate as well.
        changedUpdate(event);
    }
    
	/**
	 *  Permet de réinitialiser le recherche par nom
	 */
	public void setVisible(boolean rendre)
    {
    	// Each time the step is shown while activity mode is not selected, the typed client name
    	// is reset and the client key removed, so the user must enter it again.
    	super.setVisible(rendre);
    	if (rendre && !jRadioButton1.isSelected()) {
    		jTextField4.setText("");
			canMoveForward = false;
			getDataModel().removeValue("operation.client");
	    }

    } 
	
	/**
	 * Permet de gérer la validation de l'écran (vérification des données)
	 */
	public boolean valid() {
		
		// Name mode requires all four fields to be non-empty; for example, a missing short label
		// returns false even when a name is typed.
		if (this.jRadioButton2.isSelected()) {
			if (this.jTextField1.getText().length() == 0 || this.jTextField2.getText().length() == 0 || this.jTextField3.getText().length() == 0 || this.jTextField4.getText().length() == 0) {
				return false;
			}
			return true;
		}
		else {
			// Tree mode, or no mode chosen yet, requires a selected node holding a Company;
			// selecting an activity or company-type node fails even when all three fields are
			// filled.
			A3DDefaultTreeNode mongode = (A3DDefaultTreeNode) this.jTree1.getSelectedNode();
			if (mongode != null) {
				if (mongode.getUserObject() instanceof Company) {
					if ((this.jTextField1.getText().length() != 0) && (this.jTextField2.getText().length() != 0) && 
							(this.jTextField3.getText().length() != 0)){
						return true;
					}
					return false;
				}
			}
			return false;
		}
	}
	
	/**
	 * Listener sur clic de l'arbre
	 */
	public void valueChanged(TreeSelectionEvent treeselectionevent) {
		// The selected node is null when the selection is cleared, but valid() then returns false,
		// so it is only dereferenced inside the true branch.
		A3DDefaultTreeNode mongode = (A3DDefaultTreeNode) jTree1.getSelectedNode();

		if (valid()) {
			canMoveForward = true;
		// All four keys are written together so the data model never holds a partial project.
		getDataModel().setValue("operation.client", mongode.getUserObject()); 
		getDataModel().setValue("operation.nom", jTextField1.getText()); 
		getDataModel().setValue("operation.code", jTextField2.getText()); 
		getDataModel().setValue("operation.lib", jTextField3.getText());
			
		}
		else {
			canMoveForward = false;
			getDataModel().removeValue("operation.client");
			getDataModel().removeValue("operation.nom"); 
			getDataModel().removeValue("operation.code"); 
			getDataModel().removeValue("operation.lib"); 
		}
	}
}
