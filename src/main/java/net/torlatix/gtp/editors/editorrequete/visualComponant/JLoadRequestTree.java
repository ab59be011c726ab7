/*
 * Shows requests and request groups as a tree that can be filtered through a JIDE
 * QuickTreeFilterField placed at the top of the panel. The constructor builds the widgets around a
 * placeholder root. initTree, or either initRequestTree overload, then fills that shared root
 * through a RequestList and makes the JTree display the filter field's model. Selection changes
 * and right-clicks are routed to up to two optional listeners. One listener receives the
 * RequestData or RequestGroup wrappers and the other receives their GTP2 interface objects. A
 * separate keyword box with a toggle button is wired only when initFilter is called, and that call
 * must come after initTree.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant;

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
import net.torlatix.gtp.editors.editorrequete.dataType.RequestData;
import net.torlatix.gtp.editors.editorrequete.dataType.RequestGroup;
import net.torlatix.gtp.editors.editorrequete.dataType.RequestList;
import net.torlatix.gtp.editors.editorrequete.event.EventLoadRequestTree;
import net.torlatix.gtp.editors.editorrequete.event.EventLoadRequestTreeGtp2;
import net.torlatix.gtp.editors.editorrequete.serverDataConvert.DataConvert;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup;
import net.torlatix.shared.ImgResources;

@SuppressWarnings("deprecation")
public class JLoadRequestTree extends JPanel {

	private static final long serialVersionUID = -7193860659668209621L;
	
	
	/**
	 * Before initTree this shows the empty model rooted at top. After initTree it shows the filter
	 * field's display model.
	 */
	protected JTree requestTree;
	
	protected JButton loupeButton;
	protected JLabel filterLabel;
	protected JTextField filter;
	/**
	 * Its display model becomes the tree's model in initTree, so every selection and search in
	 * this class goes through that model.
	 */
	protected QuickTreeFilterField field;
	
	/**
	 * Stays null until initTree runs, and the key and button handlers installed by initFilter
	 * dereference it.
	 */
	protected RequestList listOfRequest;
	/**
	 * Shared root that RequestList.createTree fills on every rebuild. The models built in initTree
	 * wrap this same node.
	 */
	protected DefaultMutableTreeNode top;
	
	// Pour lancer un event lorsque l'on clique sur la liste de requêtes
	protected EventLoadRequestTree eventLoadRequestTree = null;
	/**
	 * Receives GTP2 interface objects instead of wrappers. Both listeners may be set at once, and
	 * each callback calls the first listener and then this one.
	 */
	protected EventLoadRequestTreeGtp2 eventLoadRequestTreeGtp2 = null;
	//image
	JImageIconList iconList;
	
	protected JPanel filterPanel;
	
	
	public JLoadRequestTree(JImageIconList iconList) {
		super();
		this.iconList = iconList;
	
		// Requêtes : création des composants.		
		top = new DefaultMutableTreeNode("Racine");
		DefaultTreeModel treeModel = new DefaultTreeModel(top);
		
		loupeButton = new JButton(iconList.getImageIcon(ImgResources.F_FIND));
		loupeButton.setToolTipText("tapez le nom de la requête recherchée");
		filter = new JTextField();
		filterLabel = new JLabel();
		filterLabel.setText("Mots clés");
		
		filterLabel.setPreferredSize(new Dimension(60, 22));
		
		loupeButton.setPreferredSize(new Dimension(22, 22));
		filter.setPreferredSize(new Dimension(50, 22));
		filter.setBackground(new Color(255, 255, 255));
		filter.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		
		// Built over the same model as the tree, so until initTree runs both see only the empty
		// root.
		field = new QuickTreeFilterField(treeModel);			
		requestTree = new JTree(treeModel);

		// Has to run after requestTree is created, because it configures that tree and registers
		// listeners on it.
		prepareRequestTree();
		
		Border subComponantBorder = new EmptyBorder(0, 0, 0, 0);
		
		setLayout(new BorderLayout());
		
		// Ajout de l'arbre dans un scrolPane.
		JScrollPane scrolPane = new JScrollPane(requestTree);
		scrolPane.setBorder(subComponantBorder);
		
		loupeButton.setBorder(subComponantBorder);
		filterLabel.setBorder(subComponantBorder);
		
		// Ajout des composants
		add(scrolPane, BorderLayout.CENTER);
		
		// Keyword row: the label goes west, the text field fills the centre and the search or
		// reset button sits east. Its visibility backs isWithFilter and setWithFilter.
		filterPanel = new JPanel();
		filterPanel.setLayout(new BorderLayout());
		filterPanel.add(loupeButton, BorderLayout.EAST);
		filterPanel.add(filter, BorderLayout.CENTER);
		filterPanel.add(filterLabel, BorderLayout.WEST);
		
		// The JIDE filter field sits above the scrolled tree.
		add(field, BorderLayout.NORTH);
	}
	
	/**
	 * The constructor does not call this, and it needs listOfRequest to be set, so call it only
	 * after initTree.
	 */
	protected void initFilter() {
		filter.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {}
			public void keyReleased(KeyEvent e) {
				String currentText = filter.getText();
				
				// Every key release rebuilds the whole tree. Empty text restores the full list and
				// the search icon, and any other text rebuilds the tree filtered by that text and
				// shows the reset icon.
				if(currentText.length() == 0) {
					loupeButton.setIcon(iconList.getImageIcon(ImgResources.F_FIND));
					loupeButton.setToolTipText("tapez le nom de la requête recherchée");
					listOfRequest.createTree(requestTree, top, true);		
				}
				else {
					loupeButton.setIcon(iconList.getImageIcon(ImgResources.F_FIND_RESET));
					loupeButton.setToolTipText("réinitialise la recherche");
					listOfRequest.createTree(requestTree, top, currentText, true);
				}
			}
			public void keyPressed(KeyEvent e) {}
		});
		
		loupeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The button acts as a reset only when there is text: it clears the text, rebuilds
				// the full tree and expands every node. With an empty field it shows a message
				// asking for a name instead.
				if(filter.getText().length() != 0) {
					loupeButton.setIcon(iconList.getImageIcon(ImgResources.F_FIND));
					loupeButton.setToolTipText("tapez le nom de la requête recherchée");
					filter.setText("");
					listOfRequest.createTree(requestTree, top, true);
					
					expandAll(requestTree, true);
				}
				else {
					A3DOptionPane.showMessageDialog(
							DeskTopFrame.getInstance(),
							"Veuillez entrer le nom de l’objet à rechercher."
						);
				}
			}
		});
	}
	

	/**
	 *  Initialise l'arbre avec un listOfRequest.
	 */
	public void initTree(RequestList listOfRequest) {
		// Clears any earlier search text so an old filter does not carry over to the new list. The
		// delay is set to 0 once the text is cleared.
		field.setSearchingDelay(-1);
		field.setSearchingText("");
		field.setSearchingDelay(0);
        
		this.listOfRequest = listOfRequest;
		listOfRequest.createTree(requestTree, top, true);
		
		// A fresh model over the refilled root is handed to the field. The tree then shows the
		// field's display model so that typing in the field filters it.
		DefaultTreeModel treeModel = new DefaultTreeModel(top);
		
		field.setTreeModel(treeModel);
	    // A matching node keeps all its children, and group nodes can match as well as leaves.
	    field.setKeepAllChildren(true);
	    field.setMatchesLeafNodeOnly(false);
	    requestTree.setModel(field.getDisplayTreeModel());
		
	}
		
	/**
	 * Returns the user object of the single selected node, or null when nothing is selected. It
	 * assumes the displayed nodes are DefaultMutableTreeNode.
	 */
	public Object getSelectedElement() {
		TreePath currentPath = requestTree.getSelectionPath();
		
		if(currentPath == null)
			return null;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)currentPath.getLastPathComponent();
		
		return node.getUserObject();
	}
	
	//#################################################################################
	// Selection d'element dans l'arbre de requêtes.
	//#################################################################################
	public IGTPRequest getSelectedIGTPRequest() {		
		// Returns null for a group, the root or no selection, so callers must check for null.
		if(getSelectedElement() instanceof RequestData)
			return ((RequestData)getSelectedElement()).getIGtpRequest();
		return null;
	}
	
	/**
	 * Same as the request variant but for groups; it returns null for requests, the root or no
	 * selection.
	 */
	public IGTPRequestGroup getSelectedIGTPRequestGroup() {		
		if(getSelectedElement() instanceof RequestGroup)
			return ((RequestGroup)getSelectedElement()).getIGTPRequestGroup();
		return null;
	}
	
	/**
	 * Depth-first pre-order search that returns the path of the first RequestData whose id
	 * matches. currentNode must be the path that ends at node. Example: root > group A > request 7
	 * with findId 7: root does not match, [root,A] does not match, [root,A,7] matches, and that
	 * path is passed back up unchanged.
	 */
	protected TreePath recurseFindElement(TreePath currentNode, TreeNode node, int findId) {
		Object userObj = ((DefaultMutableTreeNode)node).getUserObject();
		
		if(userObj instanceof RequestData
				&& ((RequestData)userObj).getId() == findId)
			return currentNode;
		
		if (node.getChildCount() >= 0) {
			for(Enumeration<?> e = node.children(); e.hasMoreElements();) {
				TreeNode n = (TreeNode)e.nextElement();
				TreePath path = currentNode.pathByAddingChild(n);					
				TreePath result = recurseFindElement(path, n, findId); 
				if (result != null)
					return result;
			}
		}
		
		return null;
	}
	
	public boolean selectRequest(int idReq) {
		// The search starts at the root of the model currently shown by the tree.
		TreeNode root = (TreeNode)requestTree.getModel().getRoot();
		TreePath findPath = recurseFindElement(new TreePath(root), root, idReq);
		
		if(findPath != null) {
			// Setting the selection fires the selection listener, so the onSelectRequest callbacks
			// run as well.
			requestTree.setSelectionPath(findPath);
			return true;
		}
		else {
			// La requête n'a pas été trouvée : l'utilisateur n'a pas les droits sur la
			// requête utilisée par l'attribut.
			A3DOptionPane.showMessageDialog(
					DeskTopFrame.getInstance(),
					"Attention : vous n'avez pas accès à la requête utilisée acutellement par cet attribut. Si vous sélectionnez une autre requête, vous ne pourrez plus revenir à la sélection précédente."
				);
			// When the id is not found, the warning is shown, the selection is left as it was and
			// false is returned.
			return false;
		}
	}

	
	//#################################################################################
	// Prepare de l'arbre de requête.
	//#################################################################################
	/**
	 * Contien l'ensemble des event pour l'arbre de requêtes.
	 */
	public void prepareRequestTree() {
		// Mise en place de l'arbre.
		requestTree.setEditable(false);
		// The root is hidden, so its label never appears and its children show as top-level
		// entries.
		requestTree.setRootVisible(false);
		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
		
		// Leaves get the request icon, and non-leaf nodes get the folder icon whether they are
		// open or closed.
		renderer.setLeafIcon(iconList.getImageIcon(ImgResources.I_REQUEST));
		renderer.setClosedIcon(iconList.getImageIcon(ImgResources.I_DIRECTORY_16x16));
		renderer.setOpenIcon(iconList.getImageIcon(ImgResources.I_DIRECTORY_16x16));
		requestTree.setCellRenderer(renderer);
		// Single selection guarantees that getSelectionPath names the only selected node.
		requestTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		
		// Event lorsque l'on sélectionne un élément de l'arbre.
		requestTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				// Every selection change, including a cleared selection, is dispatched through
				// setSelectionElement.
				setSelectionElement();
			}
		});
		
		// Event upon right-clicking on a Request in the tree of request.
		requestTree.addMouseListener(new MouseListener() {
			
			public void mouseReleased(MouseEvent arg0) { }
			public void mousePressed(MouseEvent arg0) {	}
			public void mouseExited(MouseEvent arg0) { }
			public void mouseEntered(MouseEvent arg0) {	}
			
			public void mouseClicked(MouseEvent arg0) {
				// Only the right button is handled. The row under the pointer is selected first,
				// so the selection callbacks fire before the right-click callbacks, and
				// getSelected* already reflects the clicked node.
				if(arg0.getButton() == MouseEvent.BUTTON3) {
					int selRow = requestTree.getRowForLocation(arg0.getX(), arg0.getY());
					// -1 means the click landed outside any row, and nothing happens.
					if(selRow != -1) {
						TreePath treepath = requestTree.getPathForRow(selRow);
						requestTree.setSelectionPath(treepath);	
						
						if(treepath != null) {
							DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode)treepath.getLastPathComponent();
							
							if(currentNode.getUserObject() instanceof RequestData) {
								if(eventLoadRequestTree != null)
									eventLoadRequestTree.rightClickOnRequest(arg0, currentNode, (RequestData)currentNode.getUserObject());
								if(eventLoadRequestTreeGtp2 != null)
									eventLoadRequestTreeGtp2.rightClickOnRequest(arg0, currentNode, ((RequestData)currentNode.getUserObject()).getIGtpRequest());
							}
							
							if(currentNode.getUserObject() instanceof RequestGroup) {
								if(eventLoadRequestTree != null)
									eventLoadRequestTree.rightClickOnGroup(arg0, currentNode, (RequestGroup)currentNode.getUserObject());
								if(eventLoadRequestTreeGtp2 != null)
									eventLoadRequestTreeGtp2.rightClickOnGroup(arg0, currentNode, ((RequestGroup)currentNode.getUserObject()).getIGTPRequestGroup());
							}
						}
					}
				}
			}
		});
	}
	
	/**
	 * A RequestData node triggers onSelectRequest and a RequestGroup node triggers onSelectGroup.
	 * Any other node, or no selection, triggers onUnselect. Each listener is skipped when it is
	 * null.
	 */
	protected void setSelectionElement() {
		TreePath currentPath = requestTree.getSelectionPath();
		
		if(currentPath != null) {
			// Noeud de l'élément sélectionné.
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)currentPath.getLastPathComponent();
			// Test si c'est bien une requête.
			if(currentPath != null && (node.getUserObject() instanceof RequestData)) {
				if(eventLoadRequestTree != null)
					eventLoadRequestTree.onSelectRequest((RequestData)node.getUserObject());
				if(eventLoadRequestTreeGtp2 != null)
					eventLoadRequestTreeGtp2.onSelectRequest(((RequestData)node.getUserObject()).getIGtpRequest());
			}
			else if(currentPath != null && (node.getUserObject() instanceof RequestGroup)) {
				if(eventLoadRequestTree != null)
					eventLoadRequestTree.onSelectGroup((RequestGroup)node.getUserObject());
				if(eventLoadRequestTreeGtp2 != null)
					eventLoadRequestTreeGtp2.onSelectGroup(((RequestGroup)node.getUserObject()).getIGTPRequestGroup());
			}
			// Ni une requête, ni un groupe.
			else {
				if(eventLoadRequestTree != null)
					eventLoadRequestTree.onUnselect();
				if(eventLoadRequestTreeGtp2 != null)
					eventLoadRequestTreeGtp2.onUnselect();
			}
		}
		else {
			if(eventLoadRequestTree != null)
				eventLoadRequestTree.onUnselect();
			if(eventLoadRequestTreeGtp2 != null)
				eventLoadRequestTreeGtp2.onUnselect();
		}
	}

	/**
	 * Propagates the enabled state to the tree, both filter inputs, the label, the button and the
	 * keyword panel.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		field.setEnabled(enabled);
		filter.setEnabled(enabled);
		filterLabel.setEnabled(enabled);
		filterPanel.setEnabled(enabled);
		loupeButton.setEnabled(enabled);
		requestTree.setEnabled(enabled);
	}

	protected void expandAll(JTree tree, boolean expand) {
	    TreeNode root = (TreeNode)tree.getModel().getRoot();
	    expandAll(tree, new TreePath(root), expand);
	}
	/**
	 * Post-order walk: descendants are expanded or collapsed before their parent path, down to the
	 * leaves.
	 */
	protected void expandAll(JTree tree, TreePath parent, boolean expand) {
	    TreeNode node = (TreeNode)parent.getLastPathComponent();
	    if (node.getChildCount() >= 0) {
	        for(Enumeration<?> e = node.children(); e.hasMoreElements();) {
	        	TreeNode n = (TreeNode)e.nextElement();
	            TreePath path = parent.pathByAddingChild(n);
	            expandAll(tree, path, expand);
	        }
	    }
	    if (expand) {
	        tree.expandPath(parent);
	    } else {
	        tree.collapsePath(parent);
	    }
	}

	/**
	 * @return eventLoadRequestTree
	 */
	public EventLoadRequestTree getEventLoadRequestTree() {
		return eventLoadRequestTree;
	}

	/**
	 * @param eventLoadRequestTree
	 */
	public void setEventLoadRequestTree(EventLoadRequestTree eventLoadRequestTree) {
		this.eventLoadRequestTree = eventLoadRequestTree;
	}

	public boolean isWithFilter() {
		// A new JPanel is visible, so this reports true until setWithFilter(false) is called.
		return filterPanel.isVisible();
	}

	/**
	 * @param withFilter the withFilter to set
	 */
	public void setWithFilter(boolean withFilter) {
		filterPanel.setVisible(withFilter);
	}

	/**
	 * @return eventLoadRequestTreeGtp2
	 */
	public EventLoadRequestTreeGtp2 getEventLoadRequestTreeGtp2() {
		return eventLoadRequestTreeGtp2;
	}

	/**
	 * @param eventLoadRequestTreeGtp2 the eventLoadRequestTreeGtp2 to set
	 */
	public void setEventLoadRequestTreeGtp2(EventLoadRequestTreeGtp2 eventLoadRequestTreeGtp2) {
		this.eventLoadRequestTreeGtp2 = eventLoadRequestTreeGtp2;
	}
	
	/**
	 * Essentielement le même que initTree.
	 * Mais réimplémenté avec les classes GTP2.
	 * Prend en paramètre un IGTPWorkspace et va chercher toutes les requêtes.
	 */
	public void initRequestTree(IGTPWorkspace workspace) {
		// Converts every request of the workspace through DataConvert into a new RequestList, then
		// rebuilds the tree through initTree, replacing its previous contents.
		RequestList list = new RequestList();
		DataConvert convert = new DataConvert();
		
		list.init(convert.getRequestList(workspace));
		
		initTree(list);
	}

	/**
	 * Essentielement le même que initRequestTree.
	 * Mais réimplémenté avec les classes GTP2.
	 * Prend en paramètre un IGTPRequestGroup et va chercher toutes les requêtes contenu dans ce group. 
	 */
	public void initRequestTree(IGTPRequestGroup group) {
		// Same as the workspace variant, but only the requests of the given group are loaded.
		RequestList list = new RequestList();
		DataConvert convert = new DataConvert();
		
		list.init(convert.getRequestListForGroup(group));
		
		initTree(list);
	}

	/**
	 * @return requestTree
	 */
	public JTree getRequestTree() {
		// Exposes the JTree directly. initTree replaces its model, so callers should not keep a
		// reference to the old model.
		return requestTree;
	}
}
