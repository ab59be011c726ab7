package net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant;

import com.jidesoft.tree.QuickTreeFilterField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editoretatv2.dataType.EtatData;
import net.torlatix.gtp.editors.editoretatv2.dataType.EtatGroup;
import net.torlatix.gtp.editors.editoretatv2.dataType.EtatList;
import net.torlatix.gtp.editors.editoretatv2.event.EventLoadEtatTree;
import net.torlatix.gtp.editors.editoretatv2.serverDataConvert.DataConvert;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReportGroup;
import net.torlatix.shared.ImgResources;

/**
 * This is the panel contain all the reports
 */
public class JLoadEtatTree extends JPanel {

	private static final long serialVersionUID = -7193860659668209621L;

	// The JTree show all the reports
	protected JTree EtatTree;
	
	protected JButton loupeButton;
	protected JLabel filterLabel;
	protected JTextField filter;

	// All the reports
	protected EtatList listOfEtat;

	// The root of the tree
	protected DefaultMutableTreeNode top;

	// Events
	protected EventLoadEtatTree eventLoadEtatTree = null;
	
	JImageIconList iconList;
	
	protected JPanel filterPanel;

	protected QuickTreeFilterField field;
	
	/**
	 * Constructor
	 */
	public JLoadEtatTree(JImageIconList iconList) {
		super();

		this.iconList = iconList;
		
		// Tree Root
		top = new DefaultMutableTreeNode("Racine");
		// The tree
		
		DefaultTreeModel treeModel = new DefaultTreeModel(top);
		
		loupeButton = new JButton(iconList.getImageIcon(ImgResources.F_FIND));
		loupeButton.setToolTipText("tapez le nom de la requête recherchée");
		filterLabel = new JLabel();
		filter = new JTextField();
		
		loupeButton.setPreferredSize(new Dimension(22,22));
		filterLabel.setText("Mots clés");
		filterLabel.setPreferredSize(new Dimension(60,22));
		filter.setPreferredSize(new Dimension(50,22));
		filter.setBackground(new Color(255,255,255));
		filter.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		
		// The filter field starts on this initial model. initTree later gives it a new model built
		// on the same root.
		field = new QuickTreeFilterField(treeModel);
		EtatTree = new JTree(treeModel);
		prepareEtatTree();

		// Le JScrollPane de l'arbre
		Border subComponentBorder = new EmptyBorder(0,0,0,0);
		setLayout(new BorderLayout());
		JScrollPane scrolPane = new JScrollPane(EtatTree);
		scrolPane.setBorder(subComponentBorder);
		loupeButton.setBorder(subComponentBorder);
		filterLabel.setBorder(subComponentBorder);
		
		add(scrolPane,BorderLayout.CENTER);
		
		filterPanel = new JPanel();
		filterPanel.setLayout(new BorderLayout());
		filterPanel.add(loupeButton,BorderLayout.EAST);
		filterPanel.add(filter,BorderLayout.CENTER);
		filterPanel.add(filterLabel,BorderLayout.WEST);
		
		// Only the filter field is added to this panel. filterPanel is built but not placed here,
		// and setWithFilter toggles only its visibility.
		add(field,BorderLayout.NORTH);
	}
	
	/**
	 * Rebuilds the tree on every key release. Empty text rebuilds the unfiltered tree, and any
	 * other text rebuilds it filtered by that text. The button clears the text, rebuilds the tree
	 * and expands it.
	 */
	protected void initFilter(){
		
		filter.addKeyListener(new  KeyListener() {

			@Override
			public void keyTyped(KeyEvent e) {
			}

			@Override
			public void keyReleased(KeyEvent e) {
				String currentText = filter.getText();
				if (currentText.length() == 0){
					loupeButton.setIcon(iconList.getImageIcon(ImgResources.F_FIND));
					loupeButton.setToolTipText("tapez le nom de la requête recherchée");
					listOfEtat.createTree(EtatTree, top,true);
				} else{
					loupeButton.setIcon(iconList.getImageIcon(ImgResources.F_FIND_RESET));
					loupeButton.setToolTipText("réinitialise la recherche");
					listOfEtat.createTree(EtatTree, top, currentText,true);
				}
				
			}

			@Override
			public void keyPressed(KeyEvent e) {
			}
			
		});
		
		loupeButton.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				loupeButton.setIcon(iconList.getImageIcon(ImgResources.F_FIND));
				loupeButton.setToolTipText("tapez le nom de la requête recherchée");
				filter.setText("");
				listOfEtat.createTree(EtatTree, top,true);
				expandAll(EtatTree,true);
			}
			
		});
	}

	/**
	 * Init the repport 
	 * @param workspace workspace object
	 */
	public void initEtatTree(IGTPWorkspace workspace) {
		EtatList list = new EtatList();
		DataConvert convert = new DataConvert();
		list.init(convert.getEtatList(workspace));
		initTree(list);
	}

	/**
	 * Fill the Jtree with data
	 * @param listOfEtat the list of report
	 */
	public void initTree(EtatList listOfEtat) {
		// Clears any earlier search text before the new list is loaded. The searching delay is set
		// back to 0 afterward.
		field.setSearchingDelay(-1);
		field.setSearchingText("");
		field.setSearchingDelay(0);
		
		this.listOfEtat = listOfEtat;
		listOfEtat.createTree(EtatTree, top,true);
		
		// The JTree shows the field's display model rather than this one, so what the tree shows
		// follows the filter field's search.
		DefaultTreeModel treeModel = new DefaultTreeModel(top);
		field.setTreeModel(treeModel);
		field.setKeepAllChildren(true);
		field.setMatchesLeafNodeOnly(false);
		
		EtatTree.setModel(field.getDisplayTreeModel());
	}

	/**
	 * @return the selected element inside the Jtree
	 */
	public Object getSelectedElement() {
		// Possède le path du noeud courant
		TreePath currentPath = EtatTree.getSelectionPath();
		if (currentPath == null)
			return null;

		// Reécupère le dernier noeud du path
		DefaultMutableTreeNode node1 = (DefaultMutableTreeNode) currentPath.getLastPathComponent();
		// Assumes every node is a DefaultMutableTreeNode. The result is an EtatData, an EtatGroup
		// or another user object, such as the root label.
		return node1.getUserObject();
	}
	
	/**
	 * @return the selected server requete inside the Jtree
	 */
	public IGTPEReport getSelectedIGTPEReport() {
		if (getSelectedElement() instanceof EtatData){
			return ((EtatData)getSelectedElement()).getGtp2Report();
		}
		return null;
	}
	
	/**
	 * @return the selected requete inside the Jtree
	 */
	public IGTPEReportGroup getSelectedIGTPEReportGroup() {
		if (getSelectedElement() instanceof EtatGroup){
			return ((EtatGroup)getSelectedElement()).getGtp2Group();
		}
		return null;
	}

	/**
	 * Recurse looking for a element and return a path in order to select it in the JTree.
	 * 
	 * @param currentNode current path
	 * @param node Jtree node at the end of the current path
	 * @param findId Id of the report
	 * @return TreePath for selection, null if not found.
	 */
	protected TreePath recurseFindElement(TreePath currentNode, TreeNode node, int findId) {

		Object userObj = ((DefaultMutableTreeNode) node).getUserObject();
		if (userObj instanceof EtatData && ((EtatData) userObj).getId() == findId) {
			return currentNode;
		}

		// Leaves enumerate no children, which ends the recursion.
		if (node.getChildCount() >= 0) {
			for (Enumeration<?> e = node.children(); e.hasMoreElements();) {
				TreeNode n = (TreeNode) e.nextElement();
				TreePath path = currentNode.pathByAddingChild(n);
				TreePath result = recurseFindElement(path, n, findId);
				if (result != null) {
					return result;
				}
			}
		}
		return null;
	}

	/**
	 * Select a report inside the Jtree
	 * 
	 * @param idReq the report id to select
	 */
	public boolean selectEtat(int idReq) {
		// Searches the model currently shown, so while a search is active only matching nodes can
		// be found.
		TreeNode root = (TreeNode) EtatTree.getModel().getRoot();
		TreePath findPath = recurseFindElement(new TreePath(root), root, idReq);
		if (findPath != null) {
			EtatTree.setSelectionPath(findPath);
			return true;
		} 
		// When the id is absent, the current selection is left as it was and the user is warned.
		A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(),"Attention : vous n'avez pas accès à l'état utilisé acutellement par cet attribut. Si vous sélectionnez un autre état, vous ne pourrez plus revenir à la sélection précédente.");
		return false;
	}

	/**
	 * Configure report tree
	 */
	public void prepareEtatTree() {
		// N'est pas autorisé à modifier
		EtatTree.setEditable(false);
		// Ne montre pas la racine (permet d'avoir plus d'un seul élément parent
		// dans l'arbre)
		EtatTree.setRootVisible(false);

		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
		renderer.setLeafIcon(iconList.getImageIcon(ImgResources.I_REPORT));
		renderer.setClosedIcon(iconList.getImageIcon(ImgResources.I_DIRECTORY_16x16));
		renderer.setOpenIcon(iconList.getImageIcon(ImgResources.I_DIRECTORY_16x16));
		EtatTree.setCellRenderer(renderer);

		// Put the selection mode as single
		EtatTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		// Select event when an element is selected
		EtatTree.addTreeSelectionListener(new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				setSelectionElement();
			}

		});

		// Event when right click
		EtatTree.addMouseListener(new MouseListener() {
			@Override
			public void mouseReleased(MouseEvent arg0) {
			}

			@Override
			public void mousePressed(MouseEvent arg0) {
			}

			@Override
			public void mouseExited(MouseEvent arg0) {
			}

			@Override
			public void mouseEntered(MouseEvent arg0) {
			}

			@Override
			public void mouseClicked(MouseEvent arg0) {
				// Only the right button is handled. It first selects the row under the pointer, so
				// the selection listener fires before the right-click callbacks.
				if (arg0.getButton() == MouseEvent.BUTTON3) {
					int selRow = EtatTree.getRowForLocation(arg0.getX(), arg0.getY());

					// A row of -1 means the click fell outside any row, and nothing happens.
					if (selRow != -1) {
						TreePath treepath = EtatTree.getPathForRow(selRow);
						EtatTree.setSelectionPath(treepath);
						if (treepath != null) {
							DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) treepath.getLastPathComponent();
							// The callbacks fire only for report or group nodes and only when a
							// listener is set.
							if (currentNode.getUserObject() instanceof EtatData && eventLoadEtatTree != null) {
								eventLoadEtatTree.rightClickOnEtat(arg0, currentNode, (EtatData) currentNode.getUserObject());
							}
							if (currentNode.getUserObject() instanceof EtatGroup && eventLoadEtatTree != null) {
								eventLoadEtatTree.rightClickOnGroup(arg0, currentNode, (EtatGroup) currentNode.getUserObject());
							}

						}
					}
				}
			}
		});
	}

	/**
	 * When an element of the Jtree is selected
	 */
	protected void setSelectionElement() {

		TreePath currentPath = EtatTree.getSelectionPath();
		DefaultMutableTreeNode node1;
		// A cleared selection is reported as onUnselect. Any node that is neither a report nor a
		// group is reported the same way.
		if (currentPath != null) {
			// Reécupère le dernier noeud du path
			node1 = (DefaultMutableTreeNode) currentPath.getLastPathComponent();
		} else {
			if (eventLoadEtatTree != null) {
				eventLoadEtatTree.onUnselect();
			}
			return;
		}

		// Vérifie s'il est de type report
		if (currentPath != null && node1.getUserObject() instanceof EtatData) {
			if (eventLoadEtatTree != null) {
				eventLoadEtatTree.onSelectEtat((EtatData) node1.getUserObject());
			}
		} else if (currentPath != null && node1.getUserObject() instanceof EtatGroup) {

			if (eventLoadEtatTree != null) {
				eventLoadEtatTree.onSelectGroup((EtatGroup) node1.getUserObject());
			}
		} else {
			if (eventLoadEtatTree != null) {
				eventLoadEtatTree.onUnselect();
			}
		}
	}

	/**
	 * Expand all Jtree
	 * @param tree the Jtree
	 * @param expand true expand / false collapse
	 */
	protected void expandAll(JTree tree, boolean expand) {
		TreeNode root = (TreeNode) tree.getModel().getRoot();
		// Traverse tree from root
		expandAll(tree, new TreePath(root), expand);
	}

	/**
	 * Expand all Jtree
	 * @param tree the Jtree
	 * @param parent the path to expand or collapse with all its children
	 * @param expand true expand / false collapse
	 */
	protected void expandAll(JTree tree, TreePath parent, boolean expand) {
		// Leaves have no children to visit, so recursion stops there.
		TreeNode node = (TreeNode) parent.getLastPathComponent();
		if (node.getChildCount() >= 0) {
			for (Enumeration<?> e = node.children(); e.hasMoreElements();) {
				TreeNode n = (TreeNode) e.nextElement();
				TreePath path = parent.pathByAddingChild(n);
				expandAll(tree, path, expand);
			}
		}

		// Expansion or collapse must be done bottom-up
		if (expand) {
			tree.expandPath(parent);
		} else {
			tree.collapsePath(parent);
		}
	}

	/**
	 * @return the eventLoadEtatTree
	 */
	public EventLoadEtatTree getEventLoadEtatTree() {
		return eventLoadEtatTree;
	}

	/**
	 * @param eventLoadEtatTree the eventLoadEtatTree to set
	 */
	public void setEventLoadEtatTree(EventLoadEtatTree eventLoadEtatTree) {
		this.eventLoadEtatTree = eventLoadEtatTree;
	}

	public boolean isWithFilter() {
		return filterPanel.isVisible();
	}

	public void setWithFilter(boolean withFilter) {
		filterPanel.setVisible(withFilter);
	}

}
