/*
 * Shows a GenericNode and everything under it in a dialog, with a tree on the left and a
 * three-field panel on the right for whichever tree entry is selected. In the tree, each node's
 * attributes come before its child nodes. view builds a DefaultTreeModel by recursing through the
 * GenericNode and wraps each GenericNode or Attribute in an inner Node whose label depends on the
 * shared viewModel flag. The two radio buttons set that flag and then ask the model to refresh the
 * visible entries, so labels switch between in-memory names and IFC names without rebuilding the
 * tree. view must be called before the dialog is shown, and viewNode does both in that order.
 */
package net.torlatix.ifc.utils;

import java.awt.Frame;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import net.torlatix.ifc.client.Attribute;
import net.torlatix.ifc.client.GenericNode;

/**
 *
 * @brief Utilitaire
 * Visualiseur de GenericNode : un noeud (onglet) GenericNode et un autre Attribute
 */
public class GnDialog extends javax.swing.JDialog {

	private static final long serialVersionUID = 872188050861734257L;

	/**
	 * Tree user object holding either a GenericNode or an Attribute. As an inner class, its label
	 * reads the enclosing dialog's viewModel on every call, so changing that flag changes what the
	 * tree shows once the entry is re-rendered.
	 */
	class Node {
		
		/**
		 * Anything that is not an Attribute is cast to GenericNode in toString, so only those two
		 * types may be stored here.
		 */
		Object o; // GenericNode ou Attribute

        public Node(Object o) {
            this.o=o;
        }
        
        public Object getObject() {
            return o;
        }
        
        @Override
        public String toString() {
            // Attributes show their name in either mode. In model mode a GenericNode shows
            // getName. In IFC mode a node of type "Group" or "List" shows e.g. "List : x", and any
            // other type shows getNameIfc.
            if (o instanceof Attribute) {
            	return ((Attribute)o).getName();
            } else {
                GenericNode n=(GenericNode)o;
                String t=n.getType();
                
                return viewModel ? n.getName() : (("Group".equals(t) || "List".equals(t)) ? t+" : "+n.getName() : n.getNameIfc());
            }
        }
	}

    /**
     * Opens the dialog on a throwaway frame without calling view, so the tree keeps the JTree's
     * default model.
     */
    public static void main(String args[]) {
        new GnDialog(new javax.swing.JFrame(), true).setVisible(true);
    }
    
    /**
     * Builds the tree for n before showing it; with modal true, setVisible does not return until
     * the dialog is closed.
     */
    public static final void viewNode(Frame parent, boolean modal, GenericNode n) {
        GnDialog dlg=new GnDialog(parent,modal);
        dlg.view(n);
        dlg.setVisible(true);
    }
    
    /**
     * Starts true to match rbModel being selected in initComponents; read by Node.toString for
     * every label.
     */
    boolean viewModel=true; // Affiche le	model

	
    /** Creates new form GnDialog */
    public GnDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }
    
    /** 
     * Construit l'arbre de noeud récursivement
     * @param parent Noeud précédent
     * @param n GenericNode à insérer
     */
    private void build(DefaultMutableTreeNode parent, GenericNode n) {
        // Les attributs d'abord
		Vector<?> a=n.getAttributes();		
		// A null attribute list or child list is skipped, so a leaf GenericNode adds nothing.
		// Elements are cast without checks, so attributes must be Attribute and children must be
		// GenericNode.
		if (a != null) {
			for(int i=0; i<a.size(); i++){
				Attribute att=(Attribute)a.get(i);
				DefaultMutableTreeNode tn=new DefaultMutableTreeNode(new Node(att));
				parent.add(tn);
			}
		}
        // Les fils ensuite
		Vector<?> c=n.getChilds();		
		if (c != null) {
			for(int i=0; i<c.size(); i++){
				GenericNode gn=(GenericNode)c.get(i);
                // Null entries in the child list are left out. Each non-null child is added before
                // recursing so that its own attributes and children hang beneath it, giving a
                // depth-first copy of the GenericNode structure.
                if (gn != null) {
                    DefaultMutableTreeNode tn=new DefaultMutableTreeNode(new Node(gn));
                    parent.add(tn);
                    build(tn, gn);
                }
			}
		}
        
    }
    
    /**
     * Returns the path from the root down to n, root first, as TreePath expects. The first loop
     * counts n plus its ancestors and the second fills the array backwards. For root → a → b with
     * n = b: count becomes 3 and nodes[2] = b; count is then set to 1, so a goes to nodes[1] and
     * root to nodes[0]. For the root itself the result has length 1.
     */
    private final TreeNode[] buildPath(DefaultMutableTreeNode n) {
        int count = 1;
        TreeNode tn=n;
        while ((tn=tn.getParent()) != null) count++;
        TreeNode[] nodes = new TreeNode[count];
        nodes[nodes.length-1]=n;
        tn=n;
        count-=2;
        while ((tn=tn.getParent()) != null) {
            nodes[count]=tn;
            count--;
        }
        return nodes;
    }

	/** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {
        // Used both by the window close box and by the Ok button, which passes null; the event is
        // never read.
        setVisible(false);
        dispose();
    }
    
    /* 
     * Affiche les propriétés du noeud
     */
    private void info(Object o) {
		// Mise a jour du panel d'info
		javax.swing.border.TitledBorder border=(javax.swing.border.TitledBorder)p.getBorder();
	    // The second label is reused: "IfcName" for a GenericNode, "Value" for an Attribute. The
	    // first and third fields always hold name and type. Anything that is not a GenericNode is
	    // treated as an Attribute, and its value is cast to String.
	    if (o instanceof GenericNode) {
			border.setTitle("GenericNode");
			l2.setText("IfcName");
		    GenericNode n=(GenericNode)o;
		    v1.setText(n.getName());
		    v2.setText(n.getNameIfc());
		    v3.setText(n.getType());
            
	    } else {
			border.setTitle("Attribute");
            Attribute a=(Attribute)o;
			l2.setText("Value");
			v1.setText(a.getName());
			v2.setText((String)a.getValue());
			v3.setText(a.getType());
	    }
	    // Repaints so the changed border title is drawn, since setTitle on the border alone does
	    // not redraw the panel.
	    p.repaint();    
    }

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        group = new javax.swing.ButtonGroup();
        jSplitPane1 = new javax.swing.JSplitPane();
        scroll = new javax.swing.JScrollPane();
        tree = new javax.swing.JTree();
        pp = new javax.swing.JPanel();
        p = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        l1 = new javax.swing.JLabel();
        v1 = new javax.swing.JTextField();
        jPanel4 = new javax.swing.JPanel();
        l2 = new javax.swing.JLabel();
        v2 = new javax.swing.JTextField();
        jPanel5 = new javax.swing.JPanel();
        l3 = new javax.swing.JLabel();
        v3 = new javax.swing.JTextField();
        jPanel3 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        rbModel = new javax.swing.JRadioButton();
        rbIfc = new javax.swing.JRadioButton();
        jPanel1 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();

        setTitle("GenericNode Viewer");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        // Gives the tree 300 of the dialog's 500 pixels of width at start.
        jSplitPane1.setDividerLocation(300);
        tree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
            public void valueChanged(javax.swing.event.TreeSelectionEvent evt) {
                treeValueChanged(evt);
            }
        });

        scroll.setViewportView(tree);

        jSplitPane1.setLeftComponent(scroll);

        pp.setLayout(new java.awt.BorderLayout());

        // Three rows, one per label/field pair, with a 2 px horizontal and 5 px vertical gap.
        p.setLayout(new java.awt.GridLayout(3, 1, 2, 5));

        p.setBorder(new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(), "GenericNode", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", 0, 11), new java.awt.Color(0, 51, 102)));
        p.setPreferredSize(new java.awt.Dimension(300, 90));
        jPanel2.setLayout(new java.awt.BorderLayout(5, 0));

        jPanel2.setPreferredSize(new java.awt.Dimension(63, 18));
        l1.setFont(new java.awt.Font("Dialog", 0, 12));
        l1.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        l1.setText("Name");
        l1.setPreferredSize(new java.awt.Dimension(50, 16));
        jPanel2.add(l1, java.awt.BorderLayout.WEST);

        jPanel2.add(v1, java.awt.BorderLayout.CENTER);

        p.add(jPanel2);

        jPanel4.setLayout(new java.awt.BorderLayout(5, 0));

        l2.setFont(new java.awt.Font("Dialog", 0, 12));
        l2.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        l2.setText("IfcName");
        l2.setPreferredSize(new java.awt.Dimension(50, 16));
        jPanel4.add(l2, java.awt.BorderLayout.WEST);

        jPanel4.add(v2, java.awt.BorderLayout.CENTER);

        p.add(jPanel4);

        jPanel5.setLayout(new java.awt.BorderLayout(5, 0));

        l3.setFont(new java.awt.Font("Dialog", 0, 12));
        l3.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        l3.setText("Type");
        l3.setPreferredSize(new java.awt.Dimension(50, 16));
        jPanel5.add(l3, java.awt.BorderLayout.WEST);

        jPanel5.add(v3, java.awt.BorderLayout.CENTER);

        p.add(jPanel5);

        pp.add(p, java.awt.BorderLayout.NORTH);

        jPanel3.setLayout(new java.awt.BorderLayout());

        jPanel6.setLayout(new java.awt.GridLayout(2, 0));

        jPanel6.setBorder(new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(), "Affichage"));
        // Model view is selected at start, matching viewModel's initial true; the ButtonGroup
        // keeps only one of the two buttons selected.
        rbModel.setSelected(true);
        rbModel.setText("Modèle Mémoire");
        group.add(rbModel);
        rbModel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbModelActionPerformed(evt);
            }
        });

        jPanel6.add(rbModel);

        rbIfc.setText("IFC");
        group.add(rbIfc);
        rbIfc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbIfcActionPerformed(evt);
            }
        });

        jPanel6.add(rbIfc);

        jPanel3.add(jPanel6, java.awt.BorderLayout.NORTH);

        pp.add(jPanel3, java.awt.BorderLayout.CENTER);

        jSplitPane1.setRightComponent(pp);

        getContentPane().add(jSplitPane1, java.awt.BorderLayout.CENTER);

        jButton1.setText("Ok");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jPanel1.add(jButton1);

        getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 500 × 500 dialog on the screen: on a 1920 × 1080 screen, x = (1920 - 500) / 2
        // = 710 and y = (1080 - 500) / 2 = 290.
        setBounds((screenSize.width-500)/2, (screenSize.height-500)/2, 500, 500);
    }// </editor-fold>//GEN-END:initComponents

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        closeDialog(null);
    }//GEN-LAST:event_jButton1ActionPerformed

    private void rbIfcActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbIfcActionPerformed
        viewModelNode(false);
    }//GEN-LAST:event_rbIfcActionPerformed

    private void rbModelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbModelActionPerformed
        viewModelNode(true);
    }//GEN-LAST:event_rbModelActionPerformed

    /**
     * Labels come from Node.toString, so after viewModel changes, the visible entries are reported
     * changed and the tree recomputes their rows from the new labels. Only the root and the
     * children of expanded paths are visible, so only those get nodeChanged. Returns at once if
     * the model has no root.
     */
    private void repaintExpandedNodes() {
        DefaultTreeModel model=(DefaultTreeModel)tree.getModel();
        DefaultMutableTreeNode root=(DefaultMutableTreeNode)model.getRoot();
        if (root == null) return;
        model.nodeChanged(root);
        // getExpandedDescendants needs the root as a full TreePath, which buildPath supplies; it
        // returns null when nothing is expanded, hence the check below.
        Enumeration<?> e = tree.getExpandedDescendants(new TreePath(buildPath(root)));
        if (e != null) {
            while (e.hasMoreElements()) {
                TreePath path=(TreePath)e.nextElement();
                DefaultMutableTreeNode n = (DefaultMutableTreeNode)path.getLastPathComponent();
                Enumeration<?> children=n.children();
                while (children.hasMoreElements()) {
                    model.nodeChanged((DefaultMutableTreeNode)children.nextElement());
                }
            }
            e = null;
            DefaultMutableTreeNode n = null;
            TreePath path = null;
            Object o = null;
        }
        
    }

    private void treeValueChanged(javax.swing.event.TreeSelectionEvent evt) {//GEN-FIRST:event_treeValueChanged
        // Every user object in a tree built by view is a Node; the wrapped GenericNode or
        // Attribute goes to info to fill the right-hand panel.
        info(((Node)((DefaultMutableTreeNode)evt.getPath().getLastPathComponent()).getUserObject()).getObject());
    }//GEN-LAST:event_treeValueChanged

    /**
     * Replaces the whole model on each call, so any previous tree and its expansion state are
     * dropped. The root entry is n itself, followed by its attributes and then its children.
     */
    public void view(GenericNode n) {
        DefaultMutableTreeNode root=new DefaultMutableTreeNode(new Node(n));
        build(root, n);
        DefaultTreeModel model=new DefaultTreeModel(root);
        tree.setModel(model);
    }
    
    /**
     * Stores the mode first, because the refresh that follows rereads every visible label through
     * Node.toString.
     */
    private void viewModelNode(boolean b) {
        viewModel=b;
        repaintExpandedNodes();
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup group;
    private javax.swing.JButton jButton1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JLabel l1;
    private javax.swing.JLabel l2;
    private javax.swing.JLabel l3;
    private javax.swing.JPanel p;
    private javax.swing.JPanel pp;
    private javax.swing.JRadioButton rbIfc;
    private javax.swing.JRadioButton rbModel;
    private javax.swing.JScrollPane scroll;
    private javax.swing.JTree tree;
    private javax.swing.JTextField v1;
    private javax.swing.JTextField v2;
    private javax.swing.JTextField v3;
    // End of variables declaration//GEN-END:variables
    
}
