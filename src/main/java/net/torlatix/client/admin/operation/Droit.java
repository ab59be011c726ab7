/*
 * Wizard step that shows the operation tree, with a chip icon per node type, and a "Modifier les
 * droits" button below it. Each time the step is shown, setVisible points the panel's tree at the
 * model of the A3DTree stored under "operation.tree" in the wizard data model. The two
 * generateTreeId methods write ids and parent ids into the Node user objects of that tree.
 */
package net.torlatix.client.admin.operation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.torlatix.component.jwizard.WizardPanel;
import net.torlatix.component.tree.A3DDefaultTreeCellRenderer;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.shared.ImgResources;
import net.torlatix.utils.Node;

public class Droit extends WizardPanel {
	private static final long serialVersionUID = 8061575452916988364L;
	private JButton jButton1;
	private javax.swing.JScrollPane jScrollPane1;
    private A3DTree jTree1;
       
    /** Creates new form Droit */
    public Droit() {
        super("GESTION DES DROITS", "");
        initComponents();
    	canMoveForward=true;
    }

    private JPanel createPanel(){        
		JPanel jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTree1 = new A3DTree();        
        jButton1 = new JButton();
        
        jPanel1.setLayout(new GridBagLayout());
        // Assumes A3DTree's renderer is an A3DDefaultTreeCellRenderer; any other renderer makes
        // this cast throw ClassCastException.
        A3DDefaultTreeCellRenderer renderer=(A3DDefaultTreeCellRenderer)jTree1.getCellRenderer();
        // Icons are chosen by node type string: OPERATION_TYPE nodes get the gray chip and REP
        // nodes the yellow one.
        renderer.setIconForType("OPERATION_TYPE",new ImageIcon(ImgResources.I_GRAY_CHIP));
        renderer.setIconForType("REP",new ImageIcon(ImgResources.I_YELLOW_CHIP));
        
        jScrollPane1.setPreferredSize(new Dimension(200, 200));
        jScrollPane1.setViewportView(jTree1);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(6, 6, 6, 6);
        jPanel1.add(jScrollPane1, gridBagConstraints);

        jButton1.setText("Modifier les droits");       
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(6, 6, 0, 11);
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        jPanel1.add(jButton1, gridBagConstraints);
		
		return jPanel1;
	}
    
    /**
     * Gives the root id 0 and parent 0. The loop then numbers the root's N direct children with
     * ids 1 to N and parent 0.
     */
    public void generateTreeId(){
		Node n = (Node)jTree1.getRootNode().getUserObject();
		A3DDefaultTreeNode t=null;
		int id=0,i;
		n.setId(0);
		n.setPere(0);
		int pere=0;
		
		for (i=0;i<jTree1.getRootNode().getChildCount();i++){
		t=(A3DDefaultTreeNode)jTree1.getRootNode().getChildAt(i);
		n=(Node)t.getUserObject();
		// Incrementing before setId makes the first child 1. Only the root's direct children are
		// visited, so deeper nodes keep whatever ids they had.
		id++;
		n.setId(id);
		n.setPere(pere);		
		}			
	}
    
    /**
     * Gives t the id passed in, and as its parent it uses the parent's id. It always returns 0.
     * It needs a non-root node, because a null parent throws
     * here.
     */
    public int generateTreeId(A3DDefaultTreeNode t,int id){
		A3DDefaultTreeNode t_parent=null;
		Node n_parent=null;
		Node n=(Node)t.getUserObject();
		t_parent=(A3DDefaultTreeNode)t.getParent();
		n_parent=(Node)t_parent.getUserObject();
		// The parent's id is read as it stands, so the parent must be numbered before its children
		// for the stored pere to be current.
		int pere=n_parent.getId();
		
		n.setId(id);
		n.setPere(pere);		

		return 0;
	}
    
    
    private void initComponents(){
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(createPanel());
        add("Center",mainPanel);              
    }
    
    public void setVisible(boolean visible){
        super.setVisible(visible);
        if (visible){
        	// Runs on every show, not just the first. If "operation.tree" holds no value, treeTmp
        	// is null and getModel throws NullPointerException.
        	A3DTree treeTmp=(A3DTree)this.getDataModel().getValue("operation.tree");
			jTree1.setModel(treeTmp.getModel());
			jTree1.refresh();
        }
    }    
}
