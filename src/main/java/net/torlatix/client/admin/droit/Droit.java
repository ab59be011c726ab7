/*
 * Builds a three-tab panel for managing a project's folder tree and who may read or write each
 * folder. It talks to the server through GedDataManager and parses the XML replies. Choosing a
 * project in the shared PanelComboProjet reloads the folder tree, and one root node feeds the
 * editing tree, the verification tree and the Modif tab's tree, so structural edits show in all
 * three. Selecting a folder fills the rights list with its co-authors (flag 1) and readers (flag
 * 0); the buttons then add, remove or regroup rights and reload that list. The Vérification tab
 * shows one participant's own tree and grants or withdraws rights node by node, while the acting
 * user, numUser, is kept out of the selection and out of that tab's changes.
 */
package net.torlatix.client.admin.droit;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import nanoxml.XMLElement;

import net.torlatix.client.admin.share.PanelComboProjet;
import net.torlatix.client.data.Contact;
import net.torlatix.client.data.Projet;
import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.component.jwizard.WizardPanel;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.client.admin.share.treeprojet.A3DTreeCellRenderer;
import net.torlatix.utils.Node;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;

/**
 * Wizard page that is also the single ActionListener for its buttons, combo and check boxes, and
 * the selection listener for the editing tree. All server work goes through static GedDataManager
 * calls keyed by the project id held in pCP.idOpe.
 */
public class Droit extends WizardPanel implements ActionListener , TreeSelectionListener {

	private static final long serialVersionUID = -7282946274692401984L;
	/**
	 * List entry wrapping one Contact with a check state kept apart from the JList's own
	 * selection; the remove, change and view actions read this check state.
	 */
	class CheckableItem {
		  private Contact contact;
		  private boolean isSelected;
		  private Icon icon;

		  /**
		   * Items always start unchecked, so rebuilding modelInterv drops earlier checks; that is
		   * why callers reapply checkAll after a reload.
		   */
		  public CheckableItem(Contact contact) {
		    this.contact = contact;
		    
		    isSelected = false;
		  }
		  public Contact getContact() {
			  return contact;
		  }
		  public Icon getIcon(){
			  return icon;
		  }
		  public int getIdContact() {
			  return contact.getIdContact();
		  }
		  /**
		   * Returns the contact's rights flag: loadRight sets 1 for co-authors and 0 for readers,
		   * and loadIntervenant sets 1 for everyone.
		   */
		  public int getRwSelected() {
			  return contact.getRwSelected();
		  }
		  public boolean isSelected() {
		    return isSelected;
		  }
		  public void setIcon(Icon icon){
			  this.icon = icon;
		  }
		  public void setSelected(boolean b) {
		    isSelected = b;
		  }

		  public String toString() {
		    return contact.toString();
		  }
		} 
		  
		
		/**
		 * Draws each CheckableItem as a check box plus a label. One instance is reused for every
		 * row, so each call must reset every property the other branch may have changed.
		 */
		class CheckListRenderer extends CheckRenderer implements ListCellRenderer {
			
			private static final long serialVersionUID = -2263583711029997868L;
			Icon commonIcon;
		  /**
		   * Takes the check box and label colours and a leaf icon from the current look and feel.
		   */
		  public CheckListRenderer() {
		    
		    check.setBackground(UIManager.getColor("List.textBackground"));
		    label.setForeground(UIManager.getColor("List.textForeground"));
		    commonIcon = UIManager.getIcon("Tree.leafIcon");
		  }

		  @Override
		public Component getListCellRendererComponent(JList list,
		                                                Object value,
		                                                int index,
		                                                boolean isSelected,
		                                                boolean hasFocus) {
			  // The acting user's row is shown disabled, in blue italics, with no check. numUser
			  // must parse as an int, otherwise Integer.parseInt throws on every repaint.
			  if (((CheckableItem) value).getIdContact() == Integer.parseInt(numUser))
			  {
				  Font f = new Font("Times new roman",Font.ITALIC,12);
				  label.setFont(f);
				  // The check box is disabled for this row, and the mouse handler in
				  // createPanelInter also refuses to toggle it, so the acting user cannot be
				  // checked.
				  this.setEnabled(false);
				  label.setSelected(false);
				  check.setSelected(false);
				  check.setEnabled(false);
				  label.setIcon(new ImageIcon(getClass().getResource("/images/DossierBleu.gif")));
				  label.setForeground(Color.BLUE);
			  }
			  else
			  {
				  // Any other row is bold, shows its own check state and enables the check box
				  // again, which undoes the acting-user branch on this reused component.
				  Font f = new Font("Times new roman",Font.BOLD,12);
				  label.setFont(f);
				  check.setSelected(((CheckableItem) value).isSelected());
				  label.setSelected(isSelected);
				  check.setEnabled(true);
				  // Flag 1 gets the read-write folder icon in blue and any other value gets the
				  // read-only icon in red, matching the legend built in createPanel.
				  if (((CheckableItem) value).getRwSelected() == 1)
					  {
					  	label.setIcon(ImgResources.getImageIcon(ImgResources.I_RIGHT_FOLDER));
					  	label.setForeground(Color.BLUE);
					  }
				  else
				  {
				  	label.setIcon(ImgResources.getImageIcon(ImgResources.I_READING_RIGHT));
				  	label.setForeground(Color.RED);
				  }
			  }
		    label.setText(value.toString());
		   
		    // Passes focus to the label so the focused row is marked; the method returns the
		    // shared renderer itself rather than a new component.
		    label.setFocus(hasFocus);
		    
		    return this;
		  }
		  		
		}
		
		
		/**
		 * Combo renderer that lets a plain SEPARATOR string in the participant combo draw as a
		 * horizontal line between the two groups of people.
		 */
		class ComboBoxRenderer extends JLabel implements ListCellRenderer {
			
			private static final long serialVersionUID = -8972762096830387284L;
			JSeparator separator;

			  public ComboBoxRenderer() {
			    setOpaque(true);
			    setBorder(new EmptyBorder(1, 1, 1, 1));
			    separator = new JSeparator(JSeparator.HORIZONTAL);
			  }

			  @Override
			public Component getListCellRendererComponent(JList list, Object value,
			      int index, boolean isSelected, boolean cellHasFocus) {
			    // A null value, such as an empty combo's selection, renders as empty text instead
			    // of failing.
			    String text = value == null ? "" : value.toString();
			    // Only the exact text SEPARATOR is swapped for the line, so any contact whose
			    // toString gave that text would also be drawn as a line.
			    if (SEPARATOR.equals(text))
			      return separator;

			    // Other values copy the list's selection colours or normal colours, so
			    // highlighting follows the look and feel.
			    if (isSelected) {
			      setBackground(list.getSelectionBackground());
			      setForeground(list.getSelectionForeground());
			    } else {
			      setBackground(list.getBackground());
			      setForeground(list.getForeground());
			    }

			    setFont(list.getFont());
			    setText(text);
			    return this;
			  }
			}

	private static final Logger logger = Logger.getLogger(Droit.class);
	/**
	 * Static, so every Droit shares the one selector created by the latest createPanel call. Every
	 * server call in this class reads its idOpe as the current project id.
	 */
	public static PanelComboProjet pCP;
	private JButton addWButton; // bouton pour ajouter en lecture le dossier

	private JButton addRButton; //bouton pour ajouter en lecture et ecriture le dossier

/**
 * Third tab. loadTreeOperation and supNode point its tree at treePhase's root, so it shows the
 * same nodes.
 */
ModifTreeProject modifTree = new ModifTreeProject();
	/**
	 * Marker string placed in the participant combo. Handlers test the selected item with
	 * instanceof CheckableItem to tell it apart from a person.
	 */
	final String SEPARATOR = "SEPARATOR"; 
	// variables d'interface
	private JTabbedPane tabPane;
	private JPanel panelChoixOp;
	private JPanel panelAjout;
	private JPanel panelOper;
		private A3DTree treePhase;
		private JScrollPane scrollTreePhase;
		private JPanel panelButtonPhase;
			private JButton addButtonPhase;
			private JButton removeButtonPhase;
			private JButton renameButtonPhase;
			private JButton moveupButtonPhase;
			private JButton movedownButtonPhase;
			private JButton movedocButtonPhase;

	private JPanel panelInterv;
	private JScrollPane scrollInterv;
	private JList listInterv;
	private JPanel panelButton;
		private JButton addButton;
		private JButton removeButton;
		private JButton viewButton;
		private JButton changeButton;
		private JPanel helpPanelPrincipal;
		private JPanel helpPanel;
			private JLabel helptitre;
			private JLabel help1;
			private JLabel help2;
			private JLabel help3;
		private JPanel helpPanel2;
			private JLabel helptitre2;
			private JLabel helptitre2b;
			private JLabel help12;
			private JLabel help22;
			private JLabel help32;
			private JLabel help22b;
			private JLabel help32b;
	private JCheckBox checkAll;
	JPanel panelVerif;
		private A3DTree treeVerifInter;
		private A3DTree treeVerifOp;
		private JScrollPane scrollTreeVerif;
		private JScrollPane scrollVerifTreePhase;
		private JPanel panelVerifOp;
		private JPanel panelVerifInter;

			private JComboBox comboIntervenant;
			private JButton createButtonPhase; // bouton pour creer a partir du dur
			private JPanel addPanel;
				private JButton rmButton; // bouton pour retirer le dossier a l'utilisateur

	/**
	 * Rights on the folder selected in treePhase, with co-authors first and readers after.
	 * loadRight rebuilds it, and the remove, change, view and select-all actions read it.
	 */
	private DefaultListModel modelInterv=new DefaultListModel();
	private JCheckBox checkOp;
	
	/**
	 * Acting user's id as text. Rows are matched by comparing it with a contact id turned into a
	 * string, so both must use the same decimal form.
	 */
	String numUser;

	/**
	 * True between the first and second click of the move-document button, while docabouger holds
	 * the node id picked on the first click.
	 */
	private boolean bcoller = false; // booleen pour dire si le document est prit ou colle
	private int docabouger = 0; // le num du document qui doit etre bouge

	/**
	 * Builds the panel for the user the desktop manager reports as logged in, without calling
	 * loadOperation.
	 */
	public Droit ()
	{
		super("GESTION DES DOSSIERS","");
		// String concatenation turns the id into the text form that is compared with contact ids
		// everywhere else.
		this.numUser= ""+ DeskTopFrame.deskTopManager.getA3DUserId();
		canMoveForward = true;
		initComponents();
	}

	/**
	 * Builds the panel for the given user id, then runs loadOperation against the server for that
	 * user.
	 */
	public Droit(String _numUser)
	{
		super("GESTION DES DROITS","");
		numUser = _numUser;

		canMoveForward = true;
		initComponents();
		loadOperation();
		DefaultComboBoxModel mo = new DefaultComboBoxModel();
		mo.addElement(SEPARATOR);
		
	}

	/**
	 * Dispatches on event.getSource(). Each block handles one component; most folder blocks also
	 * require a selection in treePhase and do nothing without one.
	 */
	public void actionPerformed(ActionEvent event)
	{
		int i;
		// Select-all for the project tree: marks or clears every node under the root to match the
		// box, then redraws. The grant buttons below toggle this box to reset it.
		if (event.getSource().equals(checkOp)) {
		    A3DTree.setSelectedDeep(treeVerifOp.getRootNode(), checkOp.isSelected());
		    treeVerifOp.refresh();
		    return;
		  }

		// Asks for a directory on disk and only logs the chosen path; cancelling returns null and
		// nothing is logged.
		if (event.getSource().equals(createButtonPhase))
		{
			String myDir;

			myDir =	ddeDestination();
			if (myDir!=null)
			{
				logger.debug("Répertoire : "+myDir);
			}
			return;
		}
		if (event.getSource().equals(rmButton))
		{
			// The combo also holds the SEPARATOR string, so a person must be chosen before a right
			// can be withdrawn.
			if (!(comboIntervenant.getSelectedItem() instanceof CheckableItem))
			{
				JOptionPane.showMessageDialog(null, "Sélectionner un Intervenant", "Information", JOptionPane.INFORMATION_MESSAGE, ImgResources.getImageIcon(ImgResources.I_A3D));
				return;
			}
			// The acting user's own rights are never changed from this tab, so the click is
			// ignored silently.
			if (numUser.equals(((CheckableItem) comboIntervenant.getSelectedItem()).getIdContact()+""))
				return;
			// Withdraws the chosen person's right on the node selected in their own tree, then
			// reloads that tree so it shows the result.
			if (treeVerifInter.getSelectedNode() != null)
			{
					GedDataManager.removeUserRightToNode(""+ pCP.idOpe  , ((Node)((A3DDefaultTreeNode)treeVerifInter.getSelectedNode()).getUserObject()).getId()+""  ,((CheckableItem)comboIntervenant.getSelectedItem()).getIdContact()+"" );
					loadTreeOperationUser(""+ pCP.idOpe , ((CheckableItem)comboIntervenant.getSelectedItem()).getIdContact()+"");
			}
		}
		if (event.getSource().equals(addRButton)) {
			if (!(comboIntervenant.getSelectedItem() instanceof CheckableItem))
			{
				JOptionPane.showMessageDialog(null, "Sélectionner un Intervenant", "Information", JOptionPane.INFORMATION_MESSAGE, new ImageIcon(getClass().getResource(ImgResources.I_A3D)));
				return;
			}
			if (numUser.equals(((CheckableItem) comboIntervenant.getSelectedItem()).getIdContact()+""))
				return;
			// Grants the chosen person the letter W on each node marked in the project tree. The
			// last argument 0 is the same flag that addButton sets to 1 only when a change should
			// cover the whole subtree.
			ArrayList list = treeVerifOp.getSelectedNodes();
			Iterator iter = list.iterator();
			while (iter.hasNext())
			{
				Node element = (Node) ((A3DDefaultTreeNode)iter.next()).getUserObject();
				if (comboIntervenant.getSelectedItem() instanceof CheckableItem)
					GedDataManager.setRight(""+ pCP.idOpe  , ""+element.getId() , ""+((CheckableItem)comboIntervenant.getSelectedItem()).getIdContact() , "W","0");
			}
			// Reloads the person's tree once, after every node has been sent.
			this.loadTreeOperationUser(""+ pCP.idOpe , ((CheckableItem)comboIntervenant.getSelectedItem()).getIdContact()+"");
			list.clear();
			list = null;
			// doClick fires actionPerformed, which runs the checkOp block. If the box is ticked,
			// one click clears every node. If not, one click marks all and a second clears all.
			// Either way the box ends unticked and no node stays marked.
			if (checkOp.isSelected())
				checkOp.doClick();
			else
			{
				checkOp.doClick();
				checkOp.doClick();
			}
		}

		// Same as addRButton above, but sends the letter R.
		if (event.getSource().equals(addWButton)) {
			if (!(comboIntervenant.getSelectedItem() instanceof CheckableItem))
			{
				JOptionPane.showMessageDialog(null, "Sélectionner un Intervenant", "Information", JOptionPane.INFORMATION_MESSAGE, new ImageIcon(getClass().getResource(ImgResources.I_A3D)));
				return;
			}
			if (numUser.equals(((CheckableItem) comboIntervenant.getSelectedItem()).getIdContact()+""))
				return;
			ArrayList list = treeVerifOp.getSelectedNodes();
			Iterator iter = list.iterator();
			while (iter.hasNext())
			{
				Node element = (Node) ((A3DDefaultTreeNode)iter.next()).getUserObject();
				if (comboIntervenant.getSelectedItem() instanceof CheckableItem)
					GedDataManager.setRight(""+ pCP.idOpe  , ""+element.getId() , ""+((CheckableItem)comboIntervenant.getSelectedItem()).getIdContact() , "R","0");
			}
			this.loadTreeOperationUser(""+ pCP.idOpe , ((CheckableItem)comboIntervenant.getSelectedItem()).getIdContact()+"");
			list.clear();
			list = null;
			if (checkOp.isSelected())
				checkOp.doClick();
			else
			{
				checkOp.doClick();
				checkOp.doClick();
			}
		}
		// le separateur n'est pas un intervenant
		if (event.getSource().equals(comboIntervenant) && comboIntervenant.getSelectedItem() instanceof CheckableItem) {

			// Picking the acting user disables grant and withdraw, and picking any other person
			// enables them; either way that person's own tree is reloaded.
			if (numUser.equals(((CheckableItem) comboIntervenant.getSelectedItem()).getIdContact()+""))
			{
				addRButton.setEnabled(false);
				addWButton.setEnabled(false);
				rmButton.setEnabled(false);
			}
			else
			{
				addRButton.setEnabled(true);
				addWButton.setEnabled(true);
				rmButton.setEnabled(true);
			}
			this.loadTreeOperationUser(""+ pCP.idOpe , ((CheckableItem)comboIntervenant.getSelectedItem()).getIdContact()+"");
		}
		// The folder-tree buttons act only when treePhase has a selection. Up, down and move-doc
		// then work on the focused node rather than the selected one.
		if ((event.getSource().equals(renameButtonPhase))&&(treePhase.getSelectedNode()!=null))
		{
			renameNode();
		}
		if ((event.getSource().equals(moveupButtonPhase))&&(treePhase.getSelectedNode()!=null))
		{
			upNode();
		}
		if ((event.getSource().equals(movedownButtonPhase))&&(treePhase.getSelectedNode()!=null))
		{
			downNode();
		}
		if ((event.getSource().equals(addButtonPhase))&&(treePhase.getSelectedNode()!=null))
		{
			addNode();
		}
		if ((event.getSource().equals(removeButtonPhase))&&(treePhase.getSelectedNode()!=null))
		{
			supNode();
		}
		if ((event.getSource().equals(movedocButtonPhase))&&(treePhase.getSelectedNode()!=null))
		{
			moveDoc();
		}
		// Opens the Vérification tab (index 1, the order in which createPanel adds tabs). It fills
		// the combo with the checked rights rows, then the SEPARATOR, then every participant of
		// the project. Example: with A checked and participants A and B, the combo holds A,
		// SEPARATOR, A, B.
		if (event.getSource().equals(viewButton))
		{
			tabPane.setSelectedIndex(1);
			DefaultComboBoxModel mo = new DefaultComboBoxModel();
			for (i=0;i<modelInterv.size();i++)
			{
				if (((CheckableItem) modelInterv.get(i)).isSelected)
					mo.addElement(modelInterv.get(i));
			}
			mo.addElement(SEPARATOR);
			Vector <CheckableItem>v = this.loadIntervenant(""+ pCP.idOpe);
			for (i=0;i<v.size();i++)
			{
					mo.addElement(v.get(i));
			}
			// DefaultComboBoxModel selects the first element added, so the first checked person is
			// loaded right away. With nothing checked, the SEPARATOR is selected and the
			// participant tree is left as it was.
			comboIntervenant.setModel(mo);
			if (comboIntervenant.getSelectedItem() instanceof CheckableItem)
				this.loadTreeOperationUser(""+ pCP.idOpe , ((CheckableItem)comboIntervenant.getSelectedItem()).getIdContact()+"");
			// All three buttons are enabled here; the combo block above is what turns them off
			// when the acting user is picked.
			addRButton.setEnabled(true);
			addWButton.setEnabled(true);
			rmButton.setEnabled(true);

		}
		// Ticks or clears every rights row except the acting user's row.
		if (event.getSource().equals(checkAll))
		{
			this.selectAllContact(checkAll.isSelected());
		}


		// Opens the participant picker for the selected folder. The results are read right after
		// setVisible, so this relies on that call returning only once the dialog has closed.
		if ((event.getSource().equals(addButton))&&(treePhase.getSelectedNode()!=null))
		{
				Intervenant intervenant = new Intervenant((JFrame)this.getTopLevelAncestor(),""+ pCP.idOpe ,numUser, new Vector());
				intervenant.setVisible(true);
				if (intervenant.isCancel())
					return;

				// child stays 0 for a leaf. For a folder with children the user is asked whether
				// to apply the change to the whole subtree, and only YES sets it to 1; NO or
				// cancel keep 0.
				int child =0;
				if (!treePhase.getSelectedNode().isLeaf())
				{
					int result = JOptionPane.showConfirmDialog(null, "Appliquer ces changements à toute l'arborescence ?");

					if (result==JOptionPane.YES_OPTION)
						child=1;

				}
				ArrayList listTmp = intervenant.getSelectedList();
				// Joins the picked ids with a comma after each one, so ids 4 and 9 give "4,9,". An
				// empty pick gives an empty string, which is still sent.
				StringBuffer st = new StringBuffer(100);
				for (i=0;i<listTmp.size();i++)
				{
					st.append(((Contact)listTmp.get(i)).getIdContact());
					st.append(",");
				}
				// The dialog's choice picks the letter R or W for every picked person at once.
				if (intervenant.isRSelected())
					GedDataManager.setRight(""+ pCP.idOpe , ""+((Node)treePhase.getSelectedNode().getUserObject()).getId() , st.toString(), "R",""+child);
				else
					GedDataManager.setRight(""+ pCP.idOpe , ""+((Node)treePhase.getSelectedNode().getUserObject()).getId() , st.toString(), "W",""+child);

				listTmp.clear();
				listTmp = null;

				// Reloads the folder's rights and reapplies checkAll, since the rebuilt rows start
				// unchecked.
				this.loadRight(""+ ((Node)treePhase.getSelectedNode().getUserObject()).getId(),""+ pCP.idOpe );
				this.selectAllContact(checkAll.isSelected());
			}


		// Withdraws the selected folder's right from each checked row, with one server call per
		// person, then reloads the list.
		if ((event.getSource().equals(removeButton)))
		{
			if (treePhase.getSelectedNode() == null)
				return;
			for (i=0;i<this.modelInterv.size();i++)
			{
				if (((CheckableItem)modelInterv.get(i)).isSelected() )
					GedDataManager.removeUserRightToNode(""+ pCP.idOpe  , ((Node)treePhase.getSelectedNode().getUserObject()).getId()+""  ,((CheckableItem)modelInterv.get(i)).getIdContact()+"" );
			}
			this.loadRight(""+ ((Node)treePhase.getSelectedNode().getUserObject()).getId(),""+ pCP.idOpe );
			this.selectAllContact(checkAll.isSelected());
		}
		// Groups the checked rows by flag: rows with flag 1 are sent with R and rows with flag 0
		// with W, one setRight call per group. Example: with co-author 3 and reader 8 checked, the
		// calls are setRight("3,", R) and setRight("8,", W).
		if ((event.getSource().equals(changeButton)))
		{
			if (treePhase.getSelectedNode() == null)
				return;
			// Each buffer stays null until a row of its group is checked, so a group with no
			// checked rows causes no call.
			StringBuffer st = null;
			StringBuffer stW = null;

			for (i=0;i<modelInterv.size();i++)
			{
				if (((CheckableItem)modelInterv.get(i)).isSelected())
				{
					if (((CheckableItem)modelInterv.get(i)).getRwSelected() == 1)
					{
						if (stW == null)
							stW = new StringBuffer (100);
						stW.append(((CheckableItem)modelInterv.get(i)).getIdContact());
						stW.append(",");
					}
					else
					{
						if (st == null)
							st = new StringBuffer (100);
						st.append(((CheckableItem)modelInterv.get(i)).getIdContact());
						st.append(",");
						}
				}
			}
			if (stW != null)
				GedDataManager.setRight(""+ pCP.idOpe , ""+((Node)treePhase.getSelectedNode().getUserObject()).getId() , stW.toString(), "R","0");
			if (st != null)
				GedDataManager.setRight(""+ pCP.idOpe , ""+((Node)treePhase.getSelectedNode().getUserObject()).getId() , st.toString(), "W","0");
			if (treePhase.getSelectedNode() != null)
			{
			this.loadRight(""+ ((Node)treePhase.getSelectedNode().getUserObject()).getId(),""+ pCP.idOpe );
			this.selectAllContact(checkAll.isSelected());
			}
			st = null;
			stW = null;
		}
	}

	/**
	 * Asks for a name and adds a child folder under the selected node, first in the tree and then
	 * on the server; a cancelled or empty answer adds nothing.
	 */
	private void addNode()
	{
		String result = JOptionPane.showInputDialog(null, "Nom de la nouvelle phase :");
		A3DDefaultTreeNode node;
		A3DDefaultTreeNode tmpNode;
		Node n = null;
		node = (A3DDefaultTreeNode) treePhase.getSelectedNode();
			if ((result!=null)&&(!result.equals("")))
			{
				// The parent id comes from the selected node's Node, or is 0 when the node holds
				// something else. Id and rank start at -1 until they are known.
				if (node.getUserObject() instanceof Node)
					n = new Node (-1 ,((Node)node.getUserObject()).getId() ,result , -1 );
				else
					n = new Node (-1 ,0 ,result , -1 );
				tmpNode = new A3DDefaultTreeNode(n,"REP");
				treePhase.addNode (node,tmpNode);
				// treeVerifOp shares treePhase's root (see loadTreeOperation), so expanding it
				// shows the new folder there too.
				treeVerifOp.expandAll();
				// Rank is the new child's index: a parent with two children before the add has
				// three after it, giving rank 2.
				n.setRang(node.getChildCount()-1);
				XMLElement xml = GedDataManager.addNode(""+ pCP.idOpe  , ""+n.getPere()  , n.getValue() , ""+n.getRang() , ""+numUser );
				// The new id is read from the text of the first child of the first child of the
				// reply. A reply without those elements, or with non-numeric text, throws and
				// leaves the node in the tree with id -1.
				n.setId(Integer.parseInt(((XMLElement)((XMLElement)xml.enumerateChildren().nextElement()).enumerateChildren().nextElement()).getContent()));
				xml =  null;
			}
	}

	/**
	 * Builds the whole page: the project selector and legend on top, with tabs Ajouter (0),
	 * Vérification (1) and Modif (2) below. viewButton and the tab listener rely on that index
	 * order.
	 */
	private JPanel createPanel()
	{
		GridBagConstraints gc;
		JPanel panel = new JPanel(new BorderLayout());
		tabPane = new JTabbedPane();

		panelAjout = new JPanel(new GridBagLayout());
		JPanel tmpPanel = new JPanel(new GridBagLayout());
		this.panelChoixOp = new JPanel(new BorderLayout());
		// Replaces the static selector shared by every Droit instance.
		pCP = new PanelComboProjet();
		gc = new GridBagConstraints();
		gc.gridx = 1;
		gc.gridy =0;
		gc.insets = new Insets(10 , 10, 10 , 10);
		tmpPanel.add(pCP,gc);
		// Fires on the selector's "test" property. It returns to the first tab, empties the rights
		// list, loads a fresh folder tree, and rebuilds the combo with the SEPARATOR first
		// followed by the project's participants.
		pCP.addPropertyChangeListener("test", //transfert de proprieté 
				    new PropertyChangeListener() {
				      public void propertyChange(final PropertyChangeEvent evt) {
				        tabPane.setSelectedIndex(0);
				        modelInterv.clear();
				        loadTreeOperation(""+((PanelComboProjet)evt.getSource()).idOpe);
				        DefaultComboBoxModel mo = new DefaultComboBoxModel();
						mo.addElement(SEPARATOR);
						Vector <CheckableItem>v = loadIntervenant(""+((PanelComboProjet)evt.getSource()).idOpe);
						for (int i=0;i<v.size();i++)
							mo.addElement(v.get(i));
						comboIntervenant.setModel(mo);
						// The SEPARATOR, added first, becomes the model's selection, so the else
						// branch runs and the participant tree is cleared to an empty root until
						// someone is picked.
						if (comboIntervenant.getSelectedItem() instanceof CheckableItem)
							loadTreeOperationUser(""+((PanelComboProjet)evt.getSource()).idOpe , ((CheckableItem)comboIntervenant.getSelectedItem()).getIdContact()+"");
				  	  else
				  	  {
							treeVerifInter.setModel(new DefaultTreeModel (new A3DDefaultTreeNode ()));
				  	  }
				      }
				    }
				  );
		panelChoixOp.add(tmpPanel,BorderLayout.WEST);
		tabPane.addTab("Ajouter",panelAjout);
		//-------------------------------------------------------------
		this.createPanelOp();
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 1;
		gc.gridwidth = 2;
		gc.fill = gc.BOTH;
		gc.weightx = 1;
		gc.weighty=  1;
		panelAjout.add(panelOper,gc);
		//-------------------------------------------------------------
		this.createPanelInter();
		gc = new GridBagConstraints();
		gc.gridx = 2;
		gc.gridy =1;
		gc.fill = gc.BOTH;
		gc.weightx =    1;
		gc.weighty =  1;
		panelAjout.add(panelInterv,gc);

		JPanel tmp = new JPanel(new BorderLayout());
		// Legend for the Ajouter tab: a title and one row per rights icon.
		helpPanel = new JPanel(new GridLayout(4,0));

		Font f = new Font("Times new roman",Font.BOLD,12);
		helpPanel.add(helptitre = new JLabel ("<html><body><u>Droits :</u></body></html>",JLabel.LEFT));
		helptitre.setForeground(Color.BLACK);
		helptitre.setFont(f);
		f = new Font("Times new roman",Font.ITALIC,12);
		helpPanel.add(help1 = new JLabel ("Administrateur",ImgResources.getImageIcon(ImgResources.I_ALL_RIGHT), JLabel.LEFT));
		help1.setForeground(Color.BLUE);
		help1.setFont(f);
		f = new Font("Times new roman",Font.BOLD,12);
		helpPanel.add(help2 = new JLabel ("Lecture Ecriture",ImgResources.getImageIcon(ImgResources.I_RIGHT_FOLDER), JLabel.LEFT));
		help2.setForeground(Color.BLUE);
		help2.setFont(f);
		helpPanel.add(help3 = new JLabel ("Lecture seule",ImgResources.getImageIcon(ImgResources.I_READING_RIGHT), JLabel.LEFT));
		help3.setForeground(Color.RED);
		help3.setFont(f);

		// Legend for the other tabs: a two-column grid of folder and document entries, filled left
		// to right.
		helpPanel2 = new JPanel(new GridLayout(4,2));
		f = new Font("Times new roman",Font.BOLD,12);
		helpPanel2.add(helptitre2 = new JLabel ("<html><body><u>Répertoires :</u></body></html>",JLabel.LEFT));
		helptitre2.setForeground(Color.BLACK);
		helptitre2.setFont(f);

		f = new Font("Times new roman",f.BOLD,12);
		helpPanel2.add(helptitre2b = new JLabel ("<html><body><u>Documents :</u></body></html>",JLabel.LEFT));
		helptitre2b.setForeground(Color.BLACK);
		helptitre2b.setFont(f);



		f = new Font("Times new roman",Font.PLAIN,12);
		helpPanel2.add(help12 = new JLabel ("Projet",ImgResources.getImageIcon(ImgResources.I_PROJECT), JLabel.LEFT));
		help12.setForeground(Color.BLACK);
		help12.setFont(f);

		f = new Font("Times new roman",Font.PLAIN,12);
		helpPanel2.add(help22b = new JLabel ("Lecture Ecriture", JLabel.LEFT));
		help22b.setForeground(Color.BLACK);
		help22b.setFont(f);

		f = new Font("Times new roman",Font.PLAIN,12);
		helpPanel2.add(help22 = new JLabel ("Lecture Ecriture  ",ImgResources.getImageIcon(ImgResources.I_RIGHT_FOLDER), JLabel.LEFT));
		help22.setForeground(Color.BLACK);
		help22.setFont(f);

		f = new Font("Times new roman",Font.PLAIN,12);
		helpPanel2.add(help32b = new JLabel ("Lecture seule", JLabel.LEFT));
		help32b.setForeground(Color.RED);
		help32b.setFont(f);

		f = new Font("Times new roman",Font.PLAIN,12);
		helpPanel2.add(help32 = new JLabel ("Lecture seule",ImgResources.getImageIcon(ImgResources.I_READING_RIGHT), JLabel.LEFT));
		help32.setForeground(Color.BLACK);
		help32.setFont(f);

		tmp.add(panelChoixOp,BorderLayout.WEST);

		helpPanelPrincipal = new JPanel ();
		// The two legends share this slot, and the tab listener below picks the card by name.
		helpPanelPrincipal.setLayout(new CardLayout());
		tmp.add(helpPanelPrincipal,BorderLayout.EAST);
		helpPanelPrincipal.add(helpPanel,"cardDroit");
		helpPanelPrincipal.add(helpPanel2,"cardVerif");
		panel.add(tabPane, BorderLayout.CENTER);
		panel.add(tmp,BorderLayout.NORTH);
		//-------------------------------------------------------------
		panelVerif = new JPanel(new GridBagLayout());
		panelVerifOp = new JPanel(new GridBagLayout());
		panelVerifOp.setBorder(new TitledBorder("Projet"));
		treeVerifOp = new A3DTree();
		treeVerifOp.setRootVisible(false);
		treeVerifOp.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// One renderer serves both verification trees, so the DOCC colour set below applies to
		// both.
		A3DTreeCellRenderer renderer = new A3DTreeCellRenderer();
		treeVerifOp.setCellRenderer(renderer);
		scrollVerifTreePhase = new JScrollPane();
		scrollVerifTreePhase.setViewportView(treeVerifOp);
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy =  1;
		gc.fill = gc.BOTH;
		gc.weightx = 1;
		gc.weighty =1;
		gc.insets = new Insets(10 , 10 , 10 , 10);
		panelVerifOp.add(scrollVerifTreePhase,gc);
			checkOp = new JCheckBox("Tout sélectionner");
			checkOp.addActionListener(this);
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.insets = new Insets(10, 10, 0 , 10);
			gc.anchor = GridBagConstraints.WEST;
			panelVerifOp.add(checkOp,gc);
		panelVerifInter = new JPanel(new GridBagLayout());
		panelVerifInter.setBorder(new TitledBorder("Choix intervenant"));
		scrollTreeVerif = new JScrollPane();
		treeVerifInter = new A3DTree();
		treeVerifInter.setRootVisible(false);
		scrollTreeVerif.setViewportView(treeVerifInter);
		treeVerifInter.setCellRenderer(renderer);
		renderer.setColorForType("DOCC", Color.red.darker());
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 1;
		gc.weightx =    1;
		gc.weighty =  1;
		gc.fill = gc.BOTH;
		gc.insets = new Insets(10 , 10, 10 , 10);
		panelVerifInter.add(scrollTreeVerif,gc);
			// Combo changes reach actionPerformed, which reloads the chosen person's tree.
			comboIntervenant = new JComboBox();
			comboIntervenant.addActionListener(this);
			comboIntervenant.setRenderer(new ComboBoxRenderer());
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.insets = new Insets(10 , 10, 10 , 10);
			panelVerifInter.add(comboIntervenant,gc);
		//-------------------------------------------------------------
		addPanel = new JPanel (new GridBagLayout());

			// The grant and withdraw buttons sit in a column between the two verification trees.
			addRButton = new JButton();
			addRButton.addActionListener(this);
			addRButton.setFocusPainted(false);
			addRButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.I_RIGHT_FOLDER_16x16)));
			addRButton.setToolTipText("Ajouter les dossiers en Lecture et Ecriture à l'utilisateur");
			addRButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
			addRButton.setPreferredSize(new Dimension(35,35));
			addRButton.setMaximumSize(new Dimension(35,35));
			addRButton.setMinimumSize(new Dimension(35,35));
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 1;
			gc.insets = new Insets(10 , 10, 10 , 10);
			addPanel.add(addRButton,gc);

			addWButton = new JButton();
			addWButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
			addWButton.addActionListener(this);
			addWButton.setFocusPainted(false);
			addWButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.I_RIGHT_FOLDER_16x16)));
			addWButton.setToolTipText("Ajouter les dossiers en Lecture à l'utilisateur");
			addWButton.setPreferredSize(new Dimension(35,35));
			addWButton.setMaximumSize(new Dimension(35,35));
			addWButton.setMinimumSize(new Dimension(35,35));
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 2;
			gc.insets = new Insets(10 , 10, 10 , 10);
			addPanel.add(addWButton,gc);

			rmButton = new JButton();
			rmButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
			rmButton.addActionListener(this);
			rmButton.setFocusPainted(false);
			rmButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.I_RIGHT_FOLDER_16x16)));
			rmButton.setToolTipText("Retirer ce dossier à l'utilisateur");
			rmButton.setPreferredSize(new Dimension(35,35));
			rmButton.setMaximumSize(new Dimension(35,35));
			rmButton.setMinimumSize(new Dimension(35,35));
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 3;
			gc.insets = new Insets(10 , 10, 10 , 10);
			addPanel.add(rmButton,gc);
		//	-------------------------------------------------------------
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1;
		gc.weighty =  1;
		gc.fill = GridBagConstraints.BOTH;
		panelVerif.add(panelVerifOp,gc);
		gc = new GridBagConstraints();
		gc.gridx = 1;
		gc.gridy = 0;
		panelVerif.add(addPanel, gc);
		gc = new GridBagConstraints();
		gc.gridx = 2;
		gc.gridy = 0;
		gc.weightx = 1;
		gc.weighty =  1;
		gc.fill = GridBagConstraints.BOTH;
		panelVerif.add(panelVerifInter,gc);

		tabPane.addTab("Vérification",panelVerif);

		// Tab 0 shows the rights legend, and any other tab shows the folder legend.
		tabPane.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent e) {
				if (tabPane.getSelectedIndex() == 0)
				{
					((CardLayout)helpPanelPrincipal.getLayout()).show (helpPanelPrincipal, "cardDroit");
				}
				else
				{
					((CardLayout)helpPanelPrincipal.getLayout()).show (helpPanelPrincipal, "cardVerif");
				}
			}
		});
		// Added after the listener, so selecting this tab also shows the folder legend.
		tabPane.addTab("Modif",modifTree);
		return panel;
	}

	/**
	 * Builds the Droits box: the select-all box, the checkable rights list and a column of add,
	 * remove, change and view buttons.
	 */
	public void createPanelInter()
	{
		GridBagConstraints gc;

		panelInterv = new JPanel(new GridBagLayout());
		panelInterv.setBorder(new TitledBorder("Droits"));
		listInterv = new JList ();

		listInterv.setCellRenderer(new CheckListRenderer());
		// Any click except a right click toggles the row under the pointer, unless it is the
		// acting user's row; only that row's cell is repainted.
		listInterv.addMouseListener(new MouseAdapter() {
			  @Override
			public void mouseClicked(MouseEvent e) {
				  if(!SwingUtilities.isRightMouseButton(e)){
				    int index = listInterv.locationToIndex(e.getPoint());
				    // locationToIndex gives -1 when the list is empty, so there is nothing to
				    // toggle.
				    if (index < 0)
				    	return;
				    CheckableItem item =
				          (CheckableItem) listInterv.getModel().getElementAt(index);
				    		if (!numUser.equals(""+item.getIdContact()))
				    		{
				    			item.setSelected(!item.isSelected());
				    			Rectangle rect = listInterv.getCellBounds(index, index);
				    			listInterv.repaint(rect);
				    		}
				  }
				  }
		});
		checkAll = new JCheckBox ("Tout sélectionner");
		checkAll.addActionListener(this);
		gc = new GridBagConstraints();
 		gc.gridx = 0;
 		gc.gridy = 0;
 		gc.anchor = GridBagConstraints.WEST;
 		panelInterv.add(checkAll,gc);

		scrollInterv = new JScrollPane();
		scrollInterv.setViewportView(listInterv);
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 1;
		gc.fill = gc.BOTH;
		gc.weightx = 1;
		gc.weighty =  1;
		gc.insets = new Insets(10 , 10, 10 , 10);
		panelInterv.add(scrollInterv,gc);

		panelButton = new JPanel(new GridBagLayout());
			addButton = new JButton();
			addButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
			addButton.setToolTipText("Ajouter des personnes ayant des droits sur ce noeud");
			addButton.addActionListener(this);
			addButton.setPreferredSize(new Dimension(35,35));
			addButton.setMaximumSize(new Dimension(35,35));
			addButton.setMinimumSize(new Dimension(35,35));
			addButton.setFocusPainted(false);
			addButton.setIcon(new ImageIcon(getClass().getResource("/images/add.png")));
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			panelButton.add(addButton,gc);



			removeButton = new JButton();
			removeButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
			removeButton.setToolTipText("Supprimer des personnes ayant des droits sur ce noeud");
			removeButton.setPreferredSize(new Dimension(35,35));
			removeButton.setMaximumSize(new Dimension(35,35));
			removeButton.setMinimumSize(new Dimension(35,35));
			removeButton.addActionListener(this);
			removeButton.setFocusPainted(false);
			removeButton.setIcon(ImgResources.getImageIcon(ImgResources.F_DELETE));
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 1;
			gc.insets = new Insets(10 , 0 ,0, 0);
			panelButton.add(removeButton,gc);

			changeButton = new JButton();
			changeButton.setToolTipText("Inverser les droits des personnes");
			changeButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
			changeButton.setPreferredSize(new Dimension(35,35));
			changeButton.setMaximumSize(new Dimension(35,35));
			changeButton.setMinimumSize(new Dimension(35,35));
			changeButton.addActionListener(this);
			changeButton.setFocusPainted(false);
			changeButton.setIcon(new ImageIcon(getClass().getResource("/images/FRONTPG 202.png")));
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 2;
			gc.insets = new Insets(10 , 0 ,0, 0);
			panelButton.add(changeButton,gc);
			viewButton = new JButton();
			viewButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
			viewButton.setPreferredSize(new Dimension(35,35));
			viewButton.setMinimumSize(new Dimension(35,35));
			viewButton.setMaximumSize(new Dimension(35,35));
			viewButton.addActionListener(this);
			viewButton.setFocusPainted(false);
			viewButton.setToolTipText("Vérifier les droits d'un utilisateur");
			viewButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.I_VIEW_16x16)));
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 3;
			gc.insets = new Insets(10 , 0 ,0, 0);
			panelButton.add(viewButton,gc);



		gc = new GridBagConstraints();
		gc.gridx = 1;
		gc.gridy = 1;
		gc.anchor = gc.NORTH;
		gc.insets = new Insets(10 , 0 ,0,10);
		panelInterv.add(panelButton,gc);

	}

	/**
	 * Builds the Dossier box: the editable folder tree, its click and popup handling, and a column
	 * of folder buttons.
	 */
	public void createPanelOp()
	{
		treePhase = new A3DTree();
		treePhase.setRootVisible(false);
		treePhase.addTreeSelectionListener(this);
		// Every click first updates the buttons for the clicked node; a right click also selects
		// the node and shows a popup.
		treePhase.addMouseListener(new MouseAdapter() {
			  @Override
			public void mouseClicked(MouseEvent e) {
				  JPopupMenu popup;
				  JMenuItem item1,item2,item3,item4;
				  TreePath path;
				  A3DDefaultTreeNode node = null;
				  path = treePhase.getPathForLocation(e.getX(),e.getY());
				  if (path != null)
				  {
					  node = (A3DDefaultTreeNode)path.getLastPathComponent();
						    // Top-level folders, whose parent Node has the value racine, cannot be
						    // removed. This reads the parent's Node, so the parent must carry one.
						    if (((Node)((A3DDefaultTreeNode)node.getParent()).getUserObject()).getValue().equals("racine"))
						    {
						    	removeButtonPhase.setEnabled(false);
						    }
						    else
						    	removeButtonPhase.setEnabled(true);
						    // Add, rename, up and down are enabled only for nodes of type REP or
						    // REPC.
						    if ((!node.getType().equals("REP"))&&(!node.getType().equals("REPC")))
						    {
								addButtonPhase.setEnabled(false);
								renameButtonPhase.setEnabled(false);
						        moveupButtonPhase.setEnabled(false);
						        movedownButtonPhase.setEnabled(false);
							}
						    else
						    {
								addButtonPhase.setEnabled(true);
								renameButtonPhase.setEnabled(true);
						        moveupButtonPhase.setEnabled(true);
						        movedownButtonPhase.setEnabled(true);
					    	}
					  if(SwingUtilities.isRightMouseButton(e))
						  {
									  treePhase.setSelectionPath(path);
									  popup = new JPopupMenu(node.toString());
									  // The popup offers Ajouter only for REP or REPC nodes, and
									  // Supprimer only below the top level.
									  if ((node.getType().equals("REP"))||(node.getType().equals("REPC")))
									  {
												  item2 = new JMenuItem("Ajouter");
												  item2.addActionListener(new ActionListener() {
													  	public void actionPerformed(ActionEvent e) {
													  		addNode();
													  	}
												  });
									  }
									  else
										  item2 = null;
									  if (!((Node)((A3DDefaultTreeNode)node.getParent()).getUserObject()).getValue().equals("racine"))
									  {
												  item1 = new JMenuItem("Supprimer");
												  item1.addActionListener(new ActionListener() {
													  	public void actionPerformed(ActionEvent e) {
													  		supNode();
													  	}
												  });
									  }
									  else
										  item1 = null;
									  item3 = new JMenuItem("Renommer");
									  item3.addActionListener(new ActionListener() {
										  	public void actionPerformed(ActionEvent e) {
										  		renameNode();
										  	}
									  });
									  item4 = new JMenuItem("Monter");
									  item4.addActionListener(new ActionListener() {
										  	public void actionPerformed(ActionEvent e) {
										  		upNode();
										  	}
									  });
									  JMenuItem item5 = new JMenuItem("Descendre");
									  item5.addActionListener(new ActionListener() {
										  	public void actionPerformed(ActionEvent e) {
										  		downNode();
										  	}
									  });
									  if (item2 !=null)
										  	popup.add(item2);
									  	if (item1 !=null)
									  		popup.add(item1);
									  	popup.show(treePhase,e.getX(),e.getY());
							  }
				  }
				  path = null;
				  node = null;
				  }
		});
		final A3DTreeCellRenderer renderer = new A3DTreeCellRenderer();
		treePhase.setCellRenderer(renderer);
		scrollTreePhase = new JScrollPane();
		scrollTreePhase.setViewportView(treePhase);

		panelOper = new JPanel(new GridBagLayout());
		panelOper.setBorder(new TitledBorder("Dossier"));

		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy=  1;
		gc.fill = gc.BOTH;
		gc.weightx = 1;
		gc.weighty=  1;
		gc.insets = new Insets(10 , 10, 10 , 10);
		panelOper.add(scrollTreePhase,gc);

		// Folder buttons stacked in one column of GridBag rows; each starts enabled until a click
		// in the tree updates it.
		panelButtonPhase = new JPanel (new GridBagLayout());
		addButtonPhase = new JButton();
		addButtonPhase.addActionListener(this);
		addButtonPhase.setToolTipText("Ajouter un dossier");
		addButtonPhase.setCursor(new Cursor(Cursor.HAND_CURSOR));
		addButtonPhase.setPreferredSize(new Dimension(35,35));
		addButtonPhase.setMinimumSize(new Dimension(35,35));
		addButtonPhase.setMaximumSize(new Dimension(35,35));
		addButtonPhase.setSize(new Dimension(35,35));
		addButtonPhase.setFocusPainted(false);
		addButtonPhase.setIcon(ImgResources.getImageIcon(ImgResources.F_ADD_FOLDER));

		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new Insets (0 , 0, 0 , 0);
		panelButtonPhase.add(addButtonPhase,gc);


		removeButtonPhase = new JButton();
		removeButtonPhase.setCursor(new Cursor(Cursor.HAND_CURSOR));
		removeButtonPhase.setToolTipText("Supprimer un dossier");
		removeButtonPhase.setPreferredSize(new Dimension(35,35));
		removeButtonPhase.setMinimumSize(new Dimension(35,35));
		removeButtonPhase.setMaximumSize(new Dimension(35,35));
		removeButtonPhase.setSize(new Dimension(35,35));
		removeButtonPhase.addActionListener(this);
		removeButtonPhase.setFocusPainted(false);
		removeButtonPhase.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_DOWN_16x16)));
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 1;
		gc.insets = new Insets(10 , 0, 0 , 0);
		panelButtonPhase.add(removeButtonPhase,gc);

		renameButtonPhase = new JButton();
		renameButtonPhase.setCursor(new Cursor(Cursor.HAND_CURSOR));
		renameButtonPhase.setToolTipText("Renommer un dossier");
		renameButtonPhase.setPreferredSize(new Dimension(35,35));
		renameButtonPhase.setMaximumSize(new Dimension(35,35));
		renameButtonPhase.setMinimumSize(new Dimension(35,35));
		renameButtonPhase.addActionListener(this);
		renameButtonPhase.setFocusPainted(false);
		renameButtonPhase.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_EDIT)));
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 2;
		gc.insets = new Insets(10 , 0, 0 , 0);
		panelButtonPhase.add(renameButtonPhase,gc);

		moveupButtonPhase = new JButton();
		moveupButtonPhase.setCursor(new Cursor(Cursor.HAND_CURSOR));
		moveupButtonPhase.setToolTipText("monter un dossier");
		moveupButtonPhase.setPreferredSize(new Dimension(35,35));
		moveupButtonPhase.setMaximumSize(new Dimension(35,35));
		moveupButtonPhase.setMinimumSize(new Dimension(35,35));
		moveupButtonPhase.addActionListener(this);
		moveupButtonPhase.setFocusPainted(false);
		moveupButtonPhase.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_UP_16x16)));
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 3;
		gc.insets = new Insets(10 , 0, 0 , 0);

		movedownButtonPhase = new JButton();
		movedownButtonPhase.setCursor(new Cursor(Cursor.HAND_CURSOR));
		movedownButtonPhase.setToolTipText("Descendre un dossier");
		movedownButtonPhase.setPreferredSize(new Dimension(35,35));
		movedownButtonPhase.setMaximumSize(new Dimension(35,35));
		movedownButtonPhase.setMinimumSize(new Dimension(35,35));
		movedownButtonPhase.addActionListener(this);
		movedownButtonPhase.setFocusPainted(false);
		movedownButtonPhase.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_DOWN_16x16)));
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 4;
		gc.insets = new Insets(10 , 0, 0 , 0);

		movedocButtonPhase = new JButton();
		movedocButtonPhase.setCursor(new Cursor(Cursor.HAND_CURSOR));
		movedocButtonPhase.setToolTipText("Deplacer un document");
		movedocButtonPhase.setPreferredSize(new Dimension(35,35));
		movedocButtonPhase.setMaximumSize(new Dimension(35,35));
		movedocButtonPhase.setMinimumSize(new Dimension(35,35));
		movedocButtonPhase.addActionListener(this);
		movedocButtonPhase.setFocusPainted(false);
		movedocButtonPhase.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_DELETE)));
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 3;
		gc.insets = new Insets(10 , 0, 0 , 0);
		panelButtonPhase.add(movedocButtonPhase,gc);

		createButtonPhase = new JButton();
		createButtonPhase.setCursor(new Cursor(Cursor.HAND_CURSOR));
		createButtonPhase.setToolTipText("Création de l'arborescence à partir d'un rep du dur");
		createButtonPhase.setPreferredSize(new Dimension(35,35));
		createButtonPhase.setMaximumSize(new Dimension(35,35));
		createButtonPhase.setMinimumSize(new Dimension(35,35));
		createButtonPhase.addActionListener(this);
		createButtonPhase.setFocusPainted(false);
		createButtonPhase.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_DOWN_16x16)));
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 4;
		gc.insets = new Insets(10 , 0, 0 , 0);
		panelButtonPhase.add(createButtonPhase,gc);

		gc = new GridBagConstraints();
		gc.gridx = 1;
		gc.gridy = 1;
		gc.anchor = gc.NORTH;
		gc.insets = new Insets(10 , 0 ,0,10);
		panelOper.add(panelButtonPhase,gc);
	}

	/**
	 * Shows a directories-only chooser and returns the picked directory's path, or null if the
	 * user did not approve.
	 */
	public String ddeDestination()
	{
		String StrMyDir=null;

		JFileChooser jfc = new JFileChooser();
		jfc.setDialogTitle(Resources.getString("ActuGed.jfc.setDialogTitle"));
		jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		jfc.setAcceptAllFileFilterUsed(false);
		int returnVal = jfc.showSaveDialog(this);

		if(returnVal == JFileChooser.APPROVE_OPTION)
		{
			StrMyDir=jfc.getSelectedFile().toString();
			jfc = null;
			return StrMyDir;
		}
		return null;

	}

	/**
	 * Moves the focused node one place down locally, tells the server with direction "0" (upNode
	 * sends "1"), then restores focus to the moved node.
	 */
	private void downNode() {
		logger.debug("FLO=>DOWN");
		// Uses the focused node, which may differ from the selected node that the button handler
		// checks.
		A3DDefaultTreeNode tn = (A3DDefaultTreeNode) treePhase.getFocusedNode();
		if (tn == null)
			return;
		treePhase.moveNode(tn, treePhase.getIndex(tn) + 1);
		logger.debug("FLO=>MAJ DOWN BDD: OPE=" + pCP.idOpe  +" NODE=" +((Node) tn.getUserObject()).getId()+" POSITION="+treePhase.getIndex(tn));
		GedDataManager.upDownNode(""+ pCP.idOpe , ""+((Node) tn.getUserObject()).getId(),"0");
		treePhase.setFocusedNode(tn);
	}

	/**
	 * Wraps the panel from createPanel and adds it under the Center constraint of this wizard
	 * page.
	 */
	private void initComponents()
	{
		JPanel center;
		center = new JPanel();
		center.setLayout(new BorderLayout());
		center.add(createPanel());
		add("Center",center);
	}

	/**
	 * Reads all participants of the project from the server's XML. Each child element is one
	 * person whose IDINT, CIVINT, NOMINT and PRENOMINT children fill a Contact; other tags are
	 * ignored.
	 */
	private Vector<CheckableItem> loadIntervenant (String numOpe)
	{
		Vector <CheckableItem>v = new Vector <CheckableItem>();
		XMLElement resXMLElem = GedDataManager.recupAllInterv(numOpe);
		Enumeration enu = resXMLElem.enumerateChildren();
		while (enu.hasMoreElements())
		{
			XMLElement xml = (XMLElement)enu.nextElement();
			Enumeration child = xml.enumerateChildren();
			Contact user = new Contact();
			while (child.hasMoreElements()){
				XMLElement xmlChild = (XMLElement)child.nextElement();
				if (xmlChild.getName().equalsIgnoreCase("IDINT"))	{

					// A non-numeric IDINT throws NumberFormatException and aborts the whole load.
					user.setIdContact(Integer.parseInt(xmlChild.getContent()));
				} else if (xmlChild.getName().equalsIgnoreCase("CIVINT"))	{

					user.setCivilite(xmlChild.getContent());
				} else if (xmlChild.getName().equalsIgnoreCase("NOMINT"))	{

					user.setNomContact(xmlChild.getContent());
				} else if (xmlChild.getName().equalsIgnoreCase("PRENOMINT"))	{

					user.setPrenom(xmlChild.getContent());
				}
			}
				// Every participant is given flag 1, whatever their actual rights.
				user.setRwSelected(1);
				v.addElement(new CheckableItem(user));
		}
		return v;
	}

	/**
	 * Charge la liste des projets administres par l'utilisateur.
	 */
	private void loadOperation()
	{
		Projet projet;
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		XMLElement resXMLElem = GedDataManager.getProjectAdmin(numUser);
		Enumeration enu = resXMLElem.enumerateChildren();
		while (enu.hasMoreElements())
		{
			XMLElement xml = (XMLElement)enu.nextElement();
			Enumeration child = xml.enumerateChildren();
			// Each child element of the reply is one project; a project missing a tag keeps the
			// default id -1 or an empty label.
			projet = new Projet(-1, "","");
			while (child.hasMoreElements()){
				XMLElement xmlChild = (XMLElement)child.nextElement();
				if (xmlChild.getName().equalsIgnoreCase("IDPROJ"))
				{
					String id = xmlChild.getContent();
					projet.setIdProj( Integer.parseInt(id));
				} else if (xmlChild.getName().equalsIgnoreCase("INTITULEPROJ"))
				{
					String name = xmlChild.getContent();
					projet.setIntitulle(name);
				} else if (xmlChild.getName().equalsIgnoreCase("LIBCOURTPROJ"))
				{
					String name = xmlChild.getContent();
					projet.setLibCourt(name);
				} else if (xmlChild.getName().equalsIgnoreCase("BOOLCR"))
				{
					String name = xmlChild.getContent();
				}
			}
			model.addElement(projet);
		}
	}

	/**
	 * Charge les droits des personnes sur le noeud
	 */
	private void loadRight (String node , String numOpe)
	{
		// Clears the list before refilling it, so rows from the previous folder never mix in.
		modelInterv.clear();
		// Co-authors come first with flag 1; a person listed by both calls appears twice, once per
		// flag.
		XMLElement resXMLElem = GedDataManager.getCoAuteurs(numOpe,node);
		Enumeration enu = resXMLElem.enumerateChildren();
		while (enu.hasMoreElements())
		{
			XMLElement xml = (XMLElement)enu.nextElement();
			Enumeration child = xml.enumerateChildren();
			Contact user = new Contact();
			while (child.hasMoreElements()){
				XMLElement xmlChild = (XMLElement)child.nextElement();
				if (xmlChild.getName().equalsIgnoreCase("IDINT"))	{

					user.setIdContact(Integer.parseInt(xmlChild.getContent()));
				} else if (xmlChild.getName().equalsIgnoreCase("CIVINT"))	{

					user.setCivilite(xmlChild.getContent());
				} else if (xmlChild.getName().equalsIgnoreCase("NOMINT"))	{

					user.setNomContact(xmlChild.getContent());
				} else if (xmlChild.getName().equalsIgnoreCase("PRENOMINT"))	{

					user.setPrenom(xmlChild.getContent());
				}
			}
				user.setRwSelected(1);
				CheckableItem item = new CheckableItem(user);
				modelInterv.addElement(item);
		}
		// Readers follow with flag 0 and are parsed the same way.
		resXMLElem = GedDataManager.getLecteurs(numOpe,node);
		enu =  resXMLElem.enumerateChildren();
		while (enu.hasMoreElements())
		{
			XMLElement xml = (XMLElement)enu.nextElement();
			Enumeration child = xml.enumerateChildren();
			Contact user = new Contact();
			while (child.hasMoreElements()){
				XMLElement xmlChild = (XMLElement)child.nextElement();
				if (xmlChild.getName().equalsIgnoreCase("IDINT"))	{

					user.setIdContact(Integer.parseInt(xmlChild.getContent()));
				} else if (xmlChild.getName().equalsIgnoreCase("CIVINT"))	{

					user.setCivilite(xmlChild.getContent());
				} else if (xmlChild.getName().equalsIgnoreCase("NOMINT"))	{

					user.setNomContact(xmlChild.getContent());
				} else if (xmlChild.getName().equalsIgnoreCase("PRENOMINT"))	{

					user.setPrenom(xmlChild.getContent());
				}
			}
				user.setRwSelected(0);
				CheckableItem item = new CheckableItem(user);
				modelInterv.addElement(item);
		}
		// Sets the shared model on the list; the items are new CheckableItem objects, so every
		// check starts cleared.
		listInterv.setModel(modelInterv);

	}

	/**
	 * Interroge l'arborescence d'une operation et reinitialise les arbres affiches.
	 */
	private void loadTreeOperation (String numOpe)
	{
		// One root feeds treePhase, treeVerifOp and the Modif tab's tree, so nodes added or
		// removed in treePhase appear in all three.
		A3DDefaultTreeNode root = new A3DDefaultTreeNode();
		// The generator is constructed only for what it does to root; the instance itself is not
		// kept.
		new TreeGenerator(GedDataManager.getTree(numOpe), root);
		treePhase.setRootNode(root);
		treePhase.expandAll();
		treeVerifOp.setRootNode(root);
		treeVerifOp.expandAll();
		modifTree.panelProjet.getJTree1().setRootNode(treePhase.getRootNode());
		modifTree.panelProjet.getJTree1().expandAll();
	}

	/**
	 * Rebuilds the participant tree from the server's tree of the project for that participant.
	 */
	private void loadTreeOperationUser (String numOpe , String idUser)
	{
		// A fresh root is built each time, so the previous person's nodes never linger.
		A3DDefaultTreeNode root = new A3DDefaultTreeNode();
		new TreeGenerator(GedDataManager.loadTreeOperationUser(numOpe, idUser), root);
		treeVerifInter.setRootNode(root);
		treeVerifInter.expandAll();
	}

	/**
	 * Two-click move. The first click remembers the focused node's id and swaps the button icon;
	 * the next click moves that node under the newly focused one on the server and resets the
	 * state.
	 */
	private void moveDoc()
	{
		logger.debug("FLO=>MOVE DOC Num=" +docabouger+"bool coller="+bcoller);
		A3DDefaultTreeNode tn = (A3DDefaultTreeNode) treePhase.getFocusedNode();
		if (tn == null)
			return;
		if (bcoller== true) //deja decolle
		{
			// An id of 0 counts as nothing picked, so a picked node with id 0 leaves the button
			// waiting in its second state.
			if (docabouger != 0)
			{
				logger.debug("FLO=>MAJ DOWN BDD: OPE=" + pCP.idOpe  +" NODE=" +((Node) tn.getUserObject()).getId()+" POSITION="+treePhase.getIndex(tn));
				// Only the server is told; treePhase is not rebuilt here, so the local tree keeps
				// its old layout until it is reloaded.
				GedDataManager.moveNode(""+ pCP.idOpe ,  ""  +docabouger+"" , ((Node) tn.getUserObject()).getId()+"","0",null);
				treePhase.setFocusedNode(tn);
				docabouger = 0;
				bcoller = false;
				this.movedocButtonPhase.setIcon(ImgResources.getImageIcon(ImgResources.F_DELETE));
			}
		}
		else //decoller
		{
			docabouger = ((Node)tn.getUserObject()).getId();
			bcoller = true;
			this.movedocButtonPhase.setIcon(new ImageIcon(getClass().getResource(ImgResources.I_RIGHT_FOLDER_16x16)));
		}
	}

	/**
	 * Asks for a new label pre-filled with the current one. Cancel keeps the old label, while any
	 * other answer, even an empty one, is stored locally and sent to the server.
	 */
	private void renameNode()
	{
		A3DDefaultTreeNode node;
		node = (A3DDefaultTreeNode) treePhase.getSelectedNode();
		if (node.getUserObject() instanceof Node)
		{
			String result = JOptionPane.showInputDialog(null, "Nom de la nouvelle phase :", ((Node) node.getUserObject()).getValue());
			if (result != null){
				((Node) node.getUserObject()).setValue(result);
				logger.debug(("FLO=>MAJ DANS BDD : OPE=" + pCP.idOpe   +" NODE=" +((Node) node.getUserObject()).getId()+" LIB="+result));
				GedDataManager.renameNode(""+ pCP.idOpe , ""+((Node) node.getUserObject()).getId(),result);
			}
			// Refreshes whether or not the label changed.
			treePhase.refresh();
		}
	}
	/**
	 * Sets every row's check to b except the acting user's row, then repaints the whole list.
	 */
	private void selectAllContact(boolean b)
	{
		CheckableItem item;
		for (int i=0;i<modelInterv.size();i++)
		{
			item = (CheckableItem)modelInterv.get(i);
			if (!numUser.equals(""+item.getIdContact()))
			item.setSelected(b);
		}
		listInterv.repaint();
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}

	/**
	 * After a yes, clears the node's children, removes it from treePhase, re-points the other two
	 * trees at treePhase's root, and finally asks the server to delete it. The node keeps its
	 * Node, so its id is still readable after removal.
	 */
	private void supNode()
	{
		int result;
		A3DDefaultTreeNode node;
		node = (A3DDefaultTreeNode) treePhase.getSelectedNode();
		// Only nodes carrying a Node can be deleted; the confirmation covers the subfolders too.
		if (((A3DDefaultTreeNode) treePhase.getSelectedNode()).getUserObject() instanceof Node)
		{
			result=JOptionPane.showConfirmDialog(null, "Supprimer ce dossier et ses sous dossiers ?");
			if (result==JOptionPane.YES_OPTION){
				node.removeAllChildren();
					treePhase.removeNode(node);
					treeVerifOp.setRootNode(treePhase.getRootNode());
					modifTree.panelProjet.getJTree1().setRootNode(treePhase.getRootNode());
					modifTree.panelProjet.getJTree1().expandAll();
					treeVerifOp.expandAll();
				GedDataManager.delNode(""+ pCP.idOpe , ""+((Node) node.getUserObject()).getId());
			}
		}
	}

	/**
	 * Mirror of downNode: moves the focused node one place up and sends direction "1".
	 */
	private void upNode() {
		A3DDefaultTreeNode tn = (A3DDefaultTreeNode) treePhase.getFocusedNode();

		if (tn == null)
		{
			return;
		}
		treePhase.moveNode(tn, treePhase.getIndex(tn) - 1);
		logger.debug("MAJ UP BDD: OPE=" + pCP.idOpe  +" NODE=" +((Node) tn.getUserObject()).getId()+" POSITION="+treePhase.getIndex(tn));
		GedDataManager.upDownNode(""+ pCP.idOpe , ""+((Node) tn.getUserObject()).getId(),"1");
		treePhase.setFocusedNode(tn);
	}

	/**
	 * Selecting a folder that carries a Node reloads its rights and reapplies checkAll;
	 * deselecting leaves the list as it was.
	 */
	public void valueChanged(TreeSelectionEvent e) {
		if ((treePhase.getSelectedNode()!=null)&&(treePhase.getSelectedNode().getUserObject() instanceof Node))
		{
			this.loadRight(""+ ((Node)treePhase.getSelectedNode().getUserObject()).getId(),""+ pCP.idOpe );
			this.selectAllContact(checkAll.isSelected());
		}
	}


}
