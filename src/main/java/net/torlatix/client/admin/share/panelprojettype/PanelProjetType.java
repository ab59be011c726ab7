/*
 * Shows and edits a tree of project types (OperationType user objects tagged "OPERATION_TYPE") and
 * their nested folders (Node user objects tagged "REP") under a hidden root, with a search bar
 * above and an action toolbar. initGUI builds the components and wires the listeners; initData,
 * run by the int constructor and by reloadTree, loads the project types of numUser and fills each
 * one's folders through TreeGenerator. Each add, rename and delete action sends a GedDataManager
 * request, reads the RES value from the first ROW of the returned ROWSET, and changes the local
 * tree only when that value is non-zero. projetVec keeps the top-level project type nodes so that
 * search can rebuild the full tree before filtering it. Folder actions find the owning project
 * type by climbing parents from the selected node until an OperationType user object appears.
 */
package net.torlatix.client.admin.share.panelprojettype;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import nanoxml.XMLElement;

import net.torlatix.client.admin.share.SearchPanel;
import net.torlatix.client.data.OperationType;
import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.client.ged.GEDTreeUtils;
import net.torlatix.component.tree.A3DDefaultTreeCellRenderer;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.utils.Node;
import net.torlatix.client.admin.droit.TreeGenerator;

public class PanelProjetType extends javax.swing.JPanel {


	/**
	 * Main method to display this JPanel inside a new JFrame.
	 */
	public static void main(String[] args) {
		// Uses user id 2 through the int constructor, so the server is queried before the frame is
		// packed and shown.
		JFrame f = new JFrame();
		f.getContentPane().add(new PanelProjetType(2));
		f.pack();
		f.setVisible(true);
	}

	private static final long serialVersionUID = 8121394764691673651L;

	private JScrollPane jScrollPane1;
	private SearchPanel searchPanel1;
	private A3DTree a3DTree1;

	/**
	 * Top-level project type nodes in load order; filled by initData and addProjectType, shrunk by
	 * deleteProjectType, and read by search to rebuild an unfiltered root after a filtered root
	 * has replaced the tree's contents.
	 */
	private Vector<A3DDefaultTreeNode> projetVec;

	private JButton expandButton;
	private JButton collapseButton;

	private JPanel jPanel1;

	private JButton downButton;
	private JButton upButton;
	private JButton addProjectTypeButton;
	private JButton addRepertoryButton;
	private JButton deleteRepertoryButton;
	private JButton renameRepertoryButton;

	private JToolBar jToolBar1;

	/**
	 * Static, so every instance shares it; the int constructor overwrites it, and the add calls
	 * send it to the server as a string.
	 */
	public static int numUser;

	/**
	 * Constructeur
	 */
	public PanelProjetType()
	{
		super();
		// Only the GUI is built here: projetVec stays null and the tree holds no data until
		// reloadTree is called.
		initGUI();
	}

	/**
	 * Constructeur
	 */
	public PanelProjetType(int userId)
	{
		super();
		// Set before initData because initData passes it to loadTypeProjet.
		numUser = userId;
		initGUI();
		// Must follow initGUI, since initData calls setRootNode on the tree that initGUI creates.
		initData();
	}

	/**
	 * Ajout d'un projet type
	 */
	protected void addProjectType()
	{
		// showInputDialog returns null when the dialog is cancelled, which skips every branch
		// below without any message.
		String result =JOptionPane.showInputDialog(null,"Saisissez le nom du nouveau projet type","Ajout d'un nouveau projet type",JOptionPane.INFORMATION_MESSAGE);

		if(result != null)
		{
			if((!result.equals("")))
			{
				// Names of 1 to 255 characters are accepted; a 256-character name gets the
				// too-long message and nothing is sent.
				if((result.length()) <= 255)
				{
					// The name is embedded in the comma-separated third argument built below, so
					// commas become spaces first; for example "A,B" is sent as "A B" and shown
					// that way in the tree.
					result = result.replace(",", " ");
					XMLElement xml = GedDataManager.addOperationType(result,numUser+"","1,null,"+result+",0,");
					// RES is read from the first ROW of the response; if that text is not an
					// integer, parseInt throws NumberFormatException and no node is added.
					String tt = A3DXMLUtils.tryToGetValue( A3DXMLUtils.convertNodeToNodeList(A3DXMLUtils.xmlElementToDocument(xml), "ROWSET", "ROW").item(0),"RES");
					int id = Integer.parseInt(tt);

					// A non-zero RES is taken as the new project type's id; zero is reported to
					// the user as a duplicate name.
					if(id != 0)
					{
						OperationType opType = new OperationType();
						opType.setOperationTypeName(result);
						opType.setOperationTypeNumId(id);

						A3DDefaultTreeNode n = new A3DDefaultTreeNode(opType,"OPERATION_TYPE");
						// New project types always go directly under the root, alongside the ones
						// loaded by initData.
						a3DTree1.addNode((A3DDefaultTreeNode)a3DTree1.getRootNode(),n);
						a3DTree1.refresh();
						// Also recorded in projetVec; otherwise the next search rebuild would drop
						// this project type from the tree.
						projetVec.add(n);
					}
					else
					{
						JOptionPane.showMessageDialog(null,"<html><body>Impossible de créer ce projet type, <br>un autre projet type est nommé de la même manière.</body></html>","Erreur lors de la création du projet type.",JOptionPane.INFORMATION_MESSAGE);
					}

				}
				else
				{
					JOptionPane.showMessageDialog(null,"<html><body>Impossible de créer ce projet type, <br>le nom saisi est trop long (plus de 255 carctères). </body></html>","Erreur lors de la création du projet type. ",JOptionPane.INFORMATION_MESSAGE);
				}

			}
			else
			{
				JOptionPane.showMessageDialog(null,"<html><body>Impossible de créer ce projet type, <br>le nom saisi est vide.</body></html>","Erreur lors de la création du projet type. ",JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	protected void deleteObject()
	{
		// Does nothing when there is no selection.
		if(a3DTree1.getSelectedNode() != null)
		{
			// The type test uses the focused node, while the folder branch below works on the
			// selected node.
			A3DDefaultTreeNode node = (A3DDefaultTreeNode)a3DTree1.getFocusedNode();

			// Project type nodes are handed to deleteProjectType, which shows its own
			// confirmation.
			if(node.getType() == "OPERATION_TYPE")
			{
				deleteProjectType(node);
			}

			if(node.getType() == "REP")
			{
				int result = JOptionPane.showConfirmDialog(null,"Voulez vous définitivement supprimer ce dossier ainsi que son contenu?","Dossier "+((Node)node.getUserObject()).getValue(), JOptionPane.OK_CANCEL_OPTION);

				// Proceeds only on OK and only when the selected node's user object is a folder
				// Node.
				if(result == JOptionPane.OK_OPTION &&  a3DTree1.getSelectedNode().getUserObject() instanceof Node)
				{
					boolean trouve = false;
					A3DDefaultTreeNode nodeTmp = (A3DDefaultTreeNode)a3DTree1.getSelectedNode();

					// The loop has no other exit, so the selected folder must have an
					// OperationType ancestor; each pass moves one level up.
					while(!trouve){
						nodeTmp = (A3DDefaultTreeNode)nodeTmp.getParent();
						if(nodeTmp.getUserObject() instanceof OperationType){
							trouve=true;
						}
					}

					// The server needs both the owning project type's id and the folder's id.
					XMLElement xml = GedDataManager.delNodeOperationType(((OperationType)nodeTmp.getUserObject()).getOperationTypeNumId()+"",((Node)a3DTree1.getSelectedNode().getUserObject()).getId()+"");
					String tt = A3DXMLUtils.tryToGetValue( A3DXMLUtils.convertNodeToNodeList(A3DXMLUtils.xmlElementToDocument(xml), "ROWSET", "ROW").item(0),"RES");
					int id = Integer.parseInt(tt);

					// The folder is removed from the tree only after a non-zero RES; its
					// subfolders leave with it because they are its children.
					if(id != 0)
					{
						a3DTree1.removeNode((A3DDefaultTreeNode)a3DTree1.getSelectedNode());
						a3DTree1.refresh();
					}
					else
					{
						JOptionPane.showMessageDialog(null,"<html><body>Impossible de supprimer ce dossier, <br>une erreur est survenue.</body></html>","Erreur lors de la suppression du dossier "+result,JOptionPane.INFORMATION_MESSAGE);
					}
				}
			}
		}
	}

	protected void deleteProjectType(A3DDefaultTreeNode node)
	{
		// The confirmation title uses the name from the node passed in.
		int result = JOptionPane.showConfirmDialog(null,"Voulez vous définitivement supprimer ce projet type?","Projet type "+((OperationType)node.getUserObject()).getOperationTypeName(), JOptionPane.OK_CANCEL_OPTION);

		if(result == JOptionPane.OK_OPTION)
		{
			// Only the project type id is sent.
			XMLElement xml = GedDataManager.supNodeOperationType(String.valueOf(((OperationType)node.getUserObject()).getOperationTypeNumId()));
			String tt = A3DXMLUtils.tryToGetValue( A3DXMLUtils.convertNodeToNodeList(A3DXMLUtils.xmlElementToDocument(xml), "ROWSET", "ROW").item(0),"RES");
			int id = Integer.parseInt(tt);

			if(id != 0)
			{
				// Removed from projetVec before the tree, so a later search rebuild cannot bring
				// the deleted project type back.
				projetVec.removeElement(a3DTree1.getSelectedNode());
				a3DTree1.removeNode((A3DDefaultTreeNode)a3DTree1.getSelectedNode());
				a3DTree1.refresh();
			}
			else
			{
				JOptionPane.showMessageDialog(null,"<html><body>Impossible de supprimer ce projet type, <br>une erreur est survenue.</body></html>","Erreur lors de lla suppression du projet type "+result,JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	protected void deleteNode(A3DDefaultTreeNode node)
	{
		// Repeats the folder branch of deleteObject; the node passed in only supplies the dialog
		// title, while the server call and the removal use the tree's selected node.
		int result = JOptionPane.showConfirmDialog(null,"Voulez vous définitivement supprimer ce dossier ainsi que son contenu?","Dossier "+((Node)node.getUserObject()).getValue(), JOptionPane.OK_CANCEL_OPTION);

		if(result == JOptionPane.OK_OPTION && a3DTree1.getSelectedNode().getUserObject() instanceof Node)
		{
			boolean trouve = false;
			A3DDefaultTreeNode nodeTmp = (A3DDefaultTreeNode)a3DTree1.getSelectedNode();

			// Climbs from the selected folder until the owning project type is reached; this needs
			// such an ancestor to exist.
			while(!trouve){
				nodeTmp = (A3DDefaultTreeNode)nodeTmp.getParent();
				if(nodeTmp.getUserObject() instanceof OperationType){
					trouve=true;
				}
			}

			XMLElement xml = GedDataManager.delNodeOperationType(((OperationType)nodeTmp.getUserObject()).getOperationTypeNumId()+"",((Node)a3DTree1.getSelectedNode().getUserObject()).getId()+"");
			String tt = A3DXMLUtils.tryToGetValue( A3DXMLUtils.convertNodeToNodeList(A3DXMLUtils.xmlElementToDocument(xml), "ROWSET", "ROW").item(0),"RES");
			int id = Integer.parseInt(tt);

			if(id != 0)
			{
				a3DTree1.removeNode((A3DDefaultTreeNode)a3DTree1.getSelectedNode());
				a3DTree1.refresh();
			}
			else
			{
				JOptionPane.showMessageDialog(null,"<html><body>Impossible de supprimer ce dossier, <br>une erreur est survenue.</body></html>","Erreur lors de la suppression du dossier "+result,JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	/**
	 * Getter
	 * @return L'arbre des dossier
	 */
	public A3DTree getA3DTree1()
	{
		return a3DTree1;
	}

	/**
	 * Chargement des données
	 */
	private void initData()
	{
		// Construit le XML mis dans le tree
		XMLElement xml = GedDataManager.loadTypeProjet(numUser);

		// Each child element of the response describes one project type.
		Enumeration<?> enumeration = xml.enumerateChildren();
		// Recreated on each load, so reloadTree does not duplicate entries.
		projetVec = new Vector<A3DDefaultTreeNode>();
		// This root is hidden by setRootVisible(false), so its label never shows.
		A3DDefaultTreeNode root = new A3DDefaultTreeNode("panelprojettype : ");

		while(enumeration.hasMoreElements()){

			xml = (XMLElement)enumeration.nextElement();
			Enumeration<?> child = xml.enumerateChildren();

			OperationType operationType = new OperationType();

			// Child elements are matched by name case-insensitively, and any other element is
			// ignored; when the id element is absent, the OperationType keeps its default id.
			while(child.hasMoreElements()){
				XMLElement xmlChild = (XMLElement)child.nextElement();
				if(xmlChild.getName().equalsIgnoreCase("OPERATION_TYPE_NUM_ID")){
					String id = xmlChild.getContent();
					// Throws NumberFormatException when the id content is not an integer, which
					// aborts the whole load.
					operationType.setOperationTypeNumId(Integer.parseInt(id));
				}else if(xmlChild.getName().equalsIgnoreCase("OPERATION_TYPE_NAME")){
					String name = xmlChild.getContent();
					operationType.setOperationTypeName(name);
				}
			}
			// ajoute le projet type à la racine du tree
			A3DDefaultTreeNode tmp = new A3DDefaultTreeNode(operationType,"OPERATION_TYPE");

			// generation des fils
			XMLElement xml2 = GedDataManager.loadTree(((OperationType)tmp.getUserObject()).getOperationTypeNumId()+"" );
			// Built only for its effect of adding the folders from loadTree's response under tmp;
			// the TreeGenerator object itself is not kept.
			new TreeGenerator(xml2,tmp);
			((OperationType)tmp.getUserObject()).setLoaded(true);

			// Each project type is added both to projetVec and to the new root, which keeps the
			// two in step for search.
			projetVec.add(tmp);
			root.add(tmp);
		}
		// Replaces whatever root the tree held, including a filtered root left by an earlier
		// search.
		a3DTree1.setRootNode(root);

		// With exactly one project type, the tree is expanded two levels from the root so that its
		// folders are visible at once.
		if(projetVec!=null && projetVec.size()==1){
			a3DTree1.expandToLevel(a3DTree1.getRootNode(),2);
		}
	}

	/**
	 * Initialisation of the GUI
	 */
	private void initGUI()
	{
		try
		{
			BorderLayout thisLayout = new BorderLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new Dimension(440,320));

			searchPanel1 = new SearchPanel();
			this.add(searchPanel1,BorderLayout.NORTH);
			// SearchPanel reports the text to filter on as the new value of its "SEARCH" property.
			searchPanel1.addPropertyChangeListener("SEARCH", new PropertyChangeListener() {

				public void propertyChange(PropertyChangeEvent evt) {
					search((String)evt.getNewValue());
				}
			});

			jPanel1 = new JPanel();
			BorderLayout jPanel1Layout = new BorderLayout();
			jPanel1.setLayout(jPanel1Layout);
			this.add(jPanel1, BorderLayout.CENTER);

			jScrollPane1 = new JScrollPane();
			jPanel1.add(jScrollPane1,BorderLayout.CENTER);
			a3DTree1 = new A3DTree();
			jScrollPane1.setViewportView(a3DTree1);

			A3DDefaultTreeCellRenderer renderer = (A3DDefaultTreeCellRenderer) a3DTree1.getCellRenderer();
			// These type keys match the tags given to nodes in addProjectType, initData and
			// newNode, which is how each node gets its icon.
			renderer.setIconForType("OPERATION_TYPE", ImgResources.getImageIcon(ImgResources.I_PROJECT_16x16));
			renderer.setIconForType("REP", new ImageIcon(getClass().getResource(ImgResources.I_DIRECTORY_16x16)));
			// Hiding the root makes the project types appear as the top-level entries.
			a3DTree1.setRootVisible(false);
			// Drag and drop handling is delegated to listener objects bound to this tree.
			a3DTree1.setDragAndDropListener(new DNDTreeDragListener(a3DTree1));
			a3DTree1.setDropListener(new DNDTreeDropListener(a3DTree1));
			// Both callbacks are empty, so expansion and collapse are never vetoed.
			a3DTree1.addTreeWillExpandListener(new TreeWillExpandListener(){
				public void treeWillCollapse(TreeExpansionEvent evt) {
				}

				public void treeWillExpand(TreeExpansionEvent evt) {
				}

			});

			a3DTree1.addTreeSelectionListener(new TreeSelectionListener(){

				public void valueChanged(TreeSelectionEvent e) {
					// Toolbar buttons are enabled from the selection; addProjectTypeButton is not
					// touched here and stays enabled at all times.
					if(a3DTree1.getSelectionCount()>0)
					{
						renameRepertoryButton.setEnabled(true);
						deleteRepertoryButton.setEnabled(true);
						addRepertoryButton.setEnabled(true);
						expandButton.setEnabled(true);
						collapseButton.setEnabled(true);

						// sel is the selected node's index among its siblings and drives the up
						// and down buttons below.
						TreeNode par = a3DTree1.getSelectedNode().getParent();
						int sel = par.getIndex(a3DTree1.getSelectedNode());

						// Project types cannot be reordered, so up and down are disabled for them.
						if(a3DTree1.getSelectedNode().getUserObject() instanceof OperationType)
						{
							renameRepertoryButton.setToolTipText("Renommer le projet type sélectionné");
							deleteRepertoryButton.setToolTipText("Supprimer le projet type sélectionné");
							upButton.setEnabled(false);
							downButton.setEnabled(false);
						}
						else if(a3DTree1.getSelectedNode().getUserObject() instanceof Node)
						{
							renameRepertoryButton.setToolTipText("Renommer le dossier sélectionné");
							deleteRepertoryButton.setToolTipText("Supprimer le dossier sélectionné");

							// The first sibling cannot move up.
							if(sel == 0)
							{
								upButton.setEnabled(false);
							}
							else
							{
								upButton.setEnabled(true);
							}

							// The last sibling cannot move down; with three siblings, index 2
							// disables down and index 0 disables up.
							if(sel == par.getChildCount()-1)
							{
								downButton.setEnabled(false);
							}
							else
							{
								downButton.setEnabled(true);
							}
						}
					}
					else
					{
						renameRepertoryButton.setEnabled(false);
						deleteRepertoryButton.setEnabled(false);
						addRepertoryButton.setEnabled(false);

						upButton.setEnabled(false);
						downButton.setEnabled(false);

						expandButton.setEnabled(false);
						collapseButton.setEnabled(false);
					}
				}
			});

			jToolBar1 = new JToolBar();
			jPanel1.add(jToolBar1,BorderLayout.NORTH);
			// A toolbar that is not floatable cannot be dragged out of the panel.
			jToolBar1.setFloatable(false);

			addProjectTypeButton = new JButton();
			addProjectTypeButton.setToolTipText("Ajouter un nouveau projet type");
			jToolBar1.add(addProjectTypeButton);
			addProjectTypeButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			addProjectTypeButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_ADD_PROJECT)));

			addProjectTypeButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {
					addProjectType();
				}
			});

			addRepertoryButton = new JButton();
			addRepertoryButton.setToolTipText("Ajouter un nouveau dossier");
			addRepertoryButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			jToolBar1.add(addRepertoryButton);
			addRepertoryButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_ADD_FOLDER)));
			addRepertoryButton.setEnabled(false);
			addRepertoryButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					newNode();
				}
			});

			deleteRepertoryButton = new JButton();
			deleteRepertoryButton.setToolTipText("Supprimer le dossier sélectionné");
			jToolBar1.add(deleteRepertoryButton);
			deleteRepertoryButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			deleteRepertoryButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_DELETE)));
			deleteRepertoryButton.setPreferredSize(new java.awt.Dimension(29, 28));
			deleteRepertoryButton.setEnabled(false);
			deleteRepertoryButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					deleteObject();
				}
			});

			renameRepertoryButton = new JButton();
			renameRepertoryButton.setToolTipText("Renommer le dossier sélectionné");
			renameRepertoryButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			jToolBar1.add(renameRepertoryButton);
			renameRepertoryButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_RENAME)));
			renameRepertoryButton.setEnabled(false);
			renameRepertoryButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					renameObject();
				}
			});

			upButton = new JButton();
			upButton.setToolTipText("Monter le noeud sélectionné par rapport à ses noeuds frères");
			upButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			jToolBar1.add(upButton);
			upButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_UP)));
			upButton.setEnabled(false);

			upButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {

					// Works on the focused node and quietly ignores clicks when there is none.
					A3DDefaultTreeNode tn = (A3DDefaultTreeNode)a3DTree1.getFocusedNode();
					if (tn==null) return;
					if (tn.getUserObject() instanceof Node)
					{
						// modification dans le tree
						a3DTree1.moveNode(tn, a3DTree1.getIndex(tn)-1);

						// Focus is put back on the moved node, so repeated clicks keep moving the
						// same folder.
						a3DTree1.setFocusedNode(tn);

						boolean trouve = false;
						A3DDefaultTreeNode nodeTmp = tn;

						// After this climb, the server is told about the move with direction "1"
						// (up); the tree has already changed, and the call's response is not
						// checked.
						while(!trouve){
							nodeTmp = (A3DDefaultTreeNode)nodeTmp.getParent();
							if(nodeTmp.getUserObject() instanceof OperationType){
								trouve=true;
							}
						}

						// modification sur la base
						GedDataManager.moveNodeOperationType(((OperationType)nodeTmp.getUserObject()).getOperationTypeNumId()+"",((Node)tn.getUserObject()).getId()+"","1");
					}
				}
			});

			downButton = new JButton();
			downButton.setToolTipText("Descendre le noeud sélectionné par rapport à ses noeuds frères");
			downButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			jToolBar1.add(downButton);
			downButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_DOWN)));
			downButton.setEnabled(false);

			downButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {

					A3DDefaultTreeNode tn = (A3DDefaultTreeNode)a3DTree1.getFocusedNode();
					if (tn==null) return;
					if (tn.getUserObject() instanceof Node)
					{
						// modification dans le tree
						a3DTree1.moveNode(tn, a3DTree1.getIndex(tn)+1);

						// Focus is restored on the moved node after the move, as for the up
						// button.
						a3DTree1.setFocusedNode(tn);

						boolean trouve = false;
						A3DDefaultTreeNode nodeTmp = tn;
						// Same climb as for up; the server call below sends direction "0" for a
						// downward move.
						while(!trouve){
							nodeTmp = (A3DDefaultTreeNode)nodeTmp.getParent();
							if(nodeTmp.getUserObject() instanceof OperationType){
								trouve=true;
							}
						}

						// modification sur la base
						GedDataManager.moveNodeOperationType(((OperationType)nodeTmp.getUserObject()).getOperationTypeNumId()+"",((Node)tn.getUserObject()).getId()+"","0");
					}
				}
			});

			expandButton = new JButton();
			expandButton.setToolTipText("Etendre l'arborescence à partir de l'emplacement sélectionné");
			expandButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			jToolBar1.add(expandButton);
			expandButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_EXPAND)));
			expandButton.setEnabled(false);

			expandButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {

					// Expands the whole subtree under the selected node; the button is enabled
					// only while something is selected.
					a3DTree1.expandDeep(a3DTree1.getSelectedNode());
				}
			});

			collapseButton = new JButton();
			collapseButton.setToolTipText("Refermer l'arborescence à partir de l'emplacement sélectionné");
			collapseButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			jToolBar1.add(collapseButton);
			collapseButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_COLLAPSE)));
			collapseButton.setEnabled(false);

			collapseButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {

					// Collapses the whole subtree under the selected node.
					a3DTree1.collapseDeep(a3DTree1.getSelectedNode());
				}
			});
		}
		catch (Exception e) {}
	}

	/**
	 * Ajout d'un dossier
	 */
	protected void newNode()
	{
		// The node is used without a null check; newNode is reached through addRepertoryButton,
		// which is enabled only while there is a selection.
		A3DDefaultTreeNode node = (A3DDefaultTreeNode)a3DTree1.getSelectedNode();
		String title = "Création d'un dossier sous ";

		// The dialog title names the parent, which may be a folder or a project type.
		if(node.getUserObject() instanceof Node){
			title+=((Node)node.getUserObject()).getValue();
		}
		if(node.getUserObject() instanceof OperationType){
			title+=((OperationType)node.getUserObject()).getOperationTypeName();
		}

		String result = JOptionPane.showInputDialog(null,"Saisissez le nom du nouveau dossier :",title,JOptionPane.INFORMATION_MESSAGE);
		if(result != null)
		{
			if((result.length()) > 0)
			{
				if((result.length()) <= 255)
				{
					// Commas become spaces, as in addProjectType, before the name is sent to the
					// server.
					result = result.replace(",", " ");

					if(a3DTree1.getSelectedNode() != null)
					{
						String idOpe;
						String idPere;

						// Under a folder, the parent id is that folder's id and the project type
						// is found by climbing parents.
						if(a3DTree1.getSelectedNode().getUserObject() instanceof Node)
						{
							boolean trouve = false;
							A3DDefaultTreeNode nodeTmp = (A3DDefaultTreeNode)a3DTree1.getSelectedNode();

							while(!trouve){
								nodeTmp = (A3DDefaultTreeNode)nodeTmp.getParent();
								if(nodeTmp.getUserObject() instanceof OperationType){
									trouve=true;
								}
							}
							idOpe = ((OperationType)nodeTmp.getUserObject()).getOperationTypeNumId()+"";
							idPere = ((Node)((A3DDefaultTreeNode)a3DTree1.getSelectedNode()).getUserObject()).getId()+"";
						}
						else{
							idOpe = ((OperationType)((A3DDefaultTreeNode)a3DTree1.getSelectedNode()).getUserObject()).getOperationTypeNumId()+"";
							// Directly under a project type, the parent id sent is "1".
							idPere = "1";
						}

						Node n = new Node(-1,Integer.parseInt(idPere),result,-1);
						// The rank equals the current child count, so the new folder goes last; a
						// parent with 3 children gives rank 3.
						String nb = ((A3DDefaultTreeNode)a3DTree1.getSelectedNode()).getChildCount()+"";
						n.setRang(Integer.parseInt(nb));

						// Sends the project type id, parent id, name, rank and user id.
						XMLElement xml = GedDataManager.addNodeOperationType(idOpe,idPere,result,nb,numUser+"");
						String tt = A3DXMLUtils.tryToGetValue( A3DXMLUtils.convertNodeToNodeList(A3DXMLUtils.xmlElementToDocument(xml), "ROWSET", "ROW").item(0),"RES");
						int id = Integer.parseInt(tt);

						// A non-zero RES becomes the folder's id; zero is reported as a duplicate
						// name at this level.
						if(id != 0)
						{
							n.setId(id);
							// The folder is added only after the server accepts it, as the last
							// child of the selection.
							a3DTree1.addNode((A3DDefaultTreeNode)a3DTree1.getSelectedNode(),new A3DDefaultTreeNode(n,"REP"));
							a3DTree1.refresh();
						}
						else
						{
							JOptionPane.showMessageDialog(null,"<html><body>Impossible de créer un nouveau dossier, <br>un autre dossier est nommé de la même manière à ce niveau.</body></html>","Erreur lors de la création du dossier "+result,JOptionPane.INFORMATION_MESSAGE);
						}
					}
				}
				else
				{
					JOptionPane.showMessageDialog(null,"<html><body>Impossible de créer un nouveau dossier, <br>le nom saisi est trop long (plus de 255 caractères).</body></html>","Erreur lors de la création du dossier. ",JOptionPane.INFORMATION_MESSAGE);
				}
			}
			else
			{
				JOptionPane.showMessageDialog(null,"<html><body>Impossible de créer un nouveau dossier, <br>le nom saisi est vide.</body></html>","Erreur lors de la création du dossier. ",JOptionPane.INFORMATION_MESSAGE);
			}

		}
	}

	/**
	 * Rafraichis
	 */
	public void reloadTree()
	{
		// Reloads projetVec and the root from fresh server data, replacing any search filter.
		initData();
	}

	/**
	 * Renome un objet selectionne
	 */
	protected void renameObject()
	{
		// Dispatches on the user object type; other node types and an empty selection do nothing.
		if(a3DTree1.getSelectedNode() != null)
		{
			if(a3DTree1.getSelectedNode().getUserObject() instanceof OperationType)
			{
				renameProjetType();
			}
			else if(a3DTree1.getSelectedNode().getUserObject() instanceof Node)
			{
				renameNode();
			}
		}
	}

	/**
	 * Renome un projet
	 */
	protected void renameProjetType()
	{

		// This overload of showInputDialog prefills the field with the current label and returns
		// an Object, or null on cancel.
		Object dialogResult = JOptionPane.showInputDialog(null,"Saisissez le nouveau nom pour ce projet type :", "Renommage du projet type " + a3DTree1.getSelectedNode().toString(), JOptionPane.INFORMATION_MESSAGE, null, null,a3DTree1.getSelectedNode().toString());

		// Accepts 1 to 255 characters; unlike the add methods, commas are left unchanged here.
		if(dialogResult != null && dialogResult.toString().length() > 0 && dialogResult.toString().length() <= 255)
		{
			String result = dialogResult.toString();

			XMLElement xml = GedDataManager.renameOperationType(((OperationType)a3DTree1.getSelectedNode().getUserObject()).getOperationTypeNumId()+"",result);
			String tt = A3DXMLUtils.tryToGetValue( A3DXMLUtils.convertNodeToNodeList(A3DXMLUtils.xmlElementToDocument(xml), "ROWSET", "ROW").item(0),"RES");
			int id = Integer.parseInt(tt);

			// The local name changes only after the server accepts it; refresh redraws the label.
			if(id != 0)
			{
				((OperationType)a3DTree1.getSelectedNode().getUserObject()).setOperationTypeName(result);
				a3DTree1.refresh();
			}
			else
			{
				JOptionPane.showMessageDialog(null,"<html><body>Impossible de renommer ce projet type, <br>un autre projet type est nommé de la même manière.</body></html>","Erreur lors du renommage du projet type "+a3DTree1.getSelectedNode().toString(),JOptionPane.INFORMATION_MESSAGE);
			}
		}
		else if(dialogResult != null)
		{
			// Only non-null results reach here, so the name is either empty or longer than 255
			// characters.
			if(dialogResult.toString().length() == 0)
			{
				JOptionPane.showMessageDialog(null,"<html><body>Impossible de renommer ce projet type, <br> le nouveau nom est vide.</body></html>","Erreur lors du renommage du projet type "+a3DTree1.getSelectedNode().toString(),JOptionPane.INFORMATION_MESSAGE);
			}
			else
			{
				JOptionPane.showMessageDialog(null,"<html><body>Impossible de renommer ce projet type, <br> le nouveau nom est trop long (plus de 255 caractères).</body></html>","Erreur lors du renommage du projet type "+a3DTree1.getSelectedNode().toString(),JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	/**
	 * Renome une feuille/noeud
	 */
	protected void renameNode()
	{
		// Prefilled with the folder's current label; cancelling returns null and does nothing.
		Object dialogResult = JOptionPane.showInputDialog(null,"Saisissez le nouveau nom pour ce dossier :", "Renommage du dossier " + a3DTree1.getSelectedNode().toString(), JOptionPane.INFORMATION_MESSAGE, null, null,a3DTree1.getSelectedNode().toString());

		if(dialogResult != null && dialogResult.toString().length() > 0 && dialogResult.toString().length() <= 255)
		{
			String result = dialogResult.toString();

			boolean trouve = false;
			A3DDefaultTreeNode nodeTmp = (A3DDefaultTreeNode)a3DTree1.getSelectedNode();

			// The server call needs the owning project type's id, which is found by climbing from
			// the selected folder.
			while(!trouve){
				nodeTmp = (A3DDefaultTreeNode)nodeTmp.getParent();
				if(nodeTmp.getUserObject() instanceof OperationType){
					trouve=true;
				}
			}

			// Sends the project type id, the folder id and the new name.
			XMLElement xml = GedDataManager.renameNodeOperationType(((OperationType)nodeTmp.getUserObject()).getOperationTypeNumId()+"",((Node)a3DTree1.getSelectedNode().getUserObject()).getId()+"",result);
			String tt = A3DXMLUtils.tryToGetValue( A3DXMLUtils.convertNodeToNodeList(A3DXMLUtils.xmlElementToDocument(xml), "ROWSET", "ROW").item(0),"RES");
			int id = Integer.parseInt(tt);

			// The Node's value is updated only after a non-zero RES.
			if(id != 0)
			{
				((Node)a3DTree1.getSelectedNode().getUserObject()).setValue(result);
				a3DTree1.refresh();
			}
			else
			{
				JOptionPane.showMessageDialog(null,"<html><body>Impossible de renommer ce dossier, <br>un autre dossier est nommé de la même manière au même niveau.</body></html>","Erreur lors du renommage du dossier "+a3DTree1.getSelectedNode().toString(),JOptionPane.INFORMATION_MESSAGE);
			}
		}
		else if(dialogResult != null)
		{
			if(dialogResult.toString().length() == 0)
			{
				JOptionPane.showMessageDialog(null,"<html><body>Impossible de renommer ce dossier, <br>le nouveau nom saisi est vide.</body></html>","Erreur lors du renommage du dossier "+a3DTree1.getSelectedNode().toString(),JOptionPane.INFORMATION_MESSAGE);
			}
			else
			{
				JOptionPane.showMessageDialog(null,"<html><body>Impossible de renommer ce dossier, <br>le nouveau nom saisi est trop long (plus de 255 caractères).</body></html>","Erreur lors du renommage du dossier "+a3DTree1.getSelectedNode().toString(),JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	/**
	 * Launch the search
	 */
	private void search(String searchText){
		// Expanded paths are captured before the tree is rebuilt and reapplied at the end; the
		// selected-path list is filled but never read.
		List<TreePath> expandedPathList = new ArrayList<TreePath>();
		List<TreePath> selectedPathList = new ArrayList<TreePath>();

		GEDTreeUtils.createPathLists(a3DTree1, expandedPathList, selectedPathList);

		// The current root is removed and a new one is built from projetVec, so each search starts
		// from every project type, even those hidden by the previous filter.
		a3DTree1.removeNode((A3DDefaultTreeNode) a3DTree1.getRootNode());
		A3DDefaultTreeNode root = new A3DDefaultTreeNode("projet type : ");
		for(int i=0;i<projetVec.size();i++){
			root.add(projetVec.get(i));
		}
		a3DTree1.setRootNode(root);

		// A deep copy that the recursive search fills with matching nodes; the result is not read
		// here.
		A3DDefaultTreeNode searchedNode = root.cloneDeep();

		// Empty or null text keeps the unfiltered tree and, when there is a single project type,
		// expands it fully.
		if(searchText==null || searchText.equals("")){
			if(root!=null && root.getChildCount()==1){
				a3DTree1.expandDeep(a3DTree1.getRootNode());
			}
		}else{
			// The filtered copy becomes the root, and everything in it is expanded.
			a3DTree1.setRootNode(search(searchedNode,root,searchText));
			a3DTree1.expandAll();
		}
		// Paths that were expanded before the search are expanded again where they still exist.
		GEDTreeUtils.expandPath(expandedPathList, a3DTree1);
		expandedPathList.clear();
		selectedPathList.clear();
		expandedPathList = null;
		selectedPathList = null;
	}

	/**
	 * Returns a copy of tempNode that holds only the children that match or have a matching
	 * descendant, and adds a copy of every match to searchedNode.
	 */
	public A3DDefaultTreeNode search(A3DDefaultTreeNode searchedNode ,A3DDefaultTreeNode tempNode ,String search){
		A3DDefaultTreeNode result = tempNode.cloneDeep();
		// The copy starts with no children; only kept children are added back.
		result.removeAllChildren();
		Enumeration<?> enumeration = tempNode.children();
		String val="";
		while (enumeration.hasMoreElements()) {
			A3DDefaultTreeNode tmp = ((A3DDefaultTreeNode) enumeration.nextElement()).cloneDeep();
			A3DDefaultTreeNode child1 = tmp.cloneDeep();
			val=child1.toString();
			// Case-insensitive substring test on the node label, so "fac" matches "Factures".
			if(val.toUpperCase().contains(search.toUpperCase())){
				A3DDefaultTreeNode node = tmp.cloneDeep();
				searchedNode.add(node);
				// When the copied parent's label is the literal "racine", a matching child is
				// itself filtered recursively; otherwise a matching child is kept with its full
				// subtree.
				if(result.toString()=="racine")
				{
					tmp=search(searchedNode,tmp,search);
					result.add(tmp);
				}
				else
					result.add(tmp.cloneDeep());
			}
			else
			{
				// A non-matching node is kept only if the recursion found matches below it: a
				// project "RH" holding a folder "Factures RH" stays with just that folder, and a
				// non-matching leaf is dropped.
				tmp=search(searchedNode,tmp,search);
				if(tmp.getChildCount()!=0)
					result.add(tmp);
			}
		}
		// The returned copy becomes the tree's root in search(String).
		return result;
	}
}
