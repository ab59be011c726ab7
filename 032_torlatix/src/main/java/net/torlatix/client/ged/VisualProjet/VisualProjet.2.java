package net.torlatix.client.ged.VisualProjet;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.Vector;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.tree.ExpandVetoException;
import net.torlatix.client.admin.GEDRightUtils;
import net.torlatix.client.admin.droit.Intervenant;
import net.torlatix.client.data.Contact;
import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.client.ged.RecupDoc.utilsTables.TableToolTipRecup;
import net.torlatix.client.ged.utils.objectsUtils.Projet;
import net.torlatix.client.ged.utils.treeProjectRep.TreeProjectRep;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.component.tree.A3DTreeNode;
import net.torlatix.component.tree.A3DTreeSelectionListener;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.ImgResources;

@SuppressWarnings("serial")
public class VisualProjet extends JPanel implements Observer, TreeSelectionListener {
	
	
	public int selectedOnglet =0;
	public int idPersConnect;
	private int idOpe;
	NewJDialog dialog;
	private JScrollPane jspTreeRep;
	private TreeProjectRep treeProjectRep;
	/* Contacts visibles */
	private Vector<Contact> listeContact;

	private DefaultListModel modelInterv = new DefaultListModel<>();
	private boolean isExpandingAll=false;
	TableColumn tc ;

	/**
	 * List entry pairing a Contact with the checkbox state shown by CheckListRenderer. A new item
	 * always starts unticked.
	 */
	class CheckableItem
	{
		private Icon icon ; 

		public String toString() {
			return str.toString();
		}
		
		public int getIdContact() {
			return str.getIdContact();
		}

		private final Contact str ;

		private boolean isSelected;

		public void setIcon(Icon icon) {
			this.icon = icon;
		}

		public CheckableItem(Contact str) {
			this.str=str;
			isSelected = false;
		}

		public boolean isSelected() {
			return isSelected;
		}

		public void setSelected(boolean b) {
			isSelected = b;
		}

		/**
		 * @return Returns the codeDocSelected.
		 */
		public String getCodeDocSelected() {
			return str.getCdoc();
		}

		/**
		 * @return Returns the rwSelected.
		 */
		public int getRwSelected() {
			return str.getRwSelected();
		}


		public Contact getContact(){
			return str ;
		}
		/**
		 * @return Returns the icon.
		 */
		public Icon getIcon() {
			return icon;
		}
	}

	private void loadTreeProjectRep(Projet proj){
		treeProjectRep = new TreeProjectRep(proj, 2);
		jspTreeRep.getViewport().add(treeProjectRep);
		treeProjectRep.addTreeSelectionListener(new A3DTreeSelectionListener(treeProjectRep){public void valueChanged(TreeSelectionEvent e) {
			remplissageTableRepDocs((A3DDefaultTreeNode)treeProjectRep.getSelectedNode());
		}});
		treeProjectRep.addTreeWillExpandListener( new TreeWillExpandListener() {

			public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {}

			public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
				// While the whole tree is being expanded, the table is not refilled for every node
				// that opens; only an expansion done by the user refreshes it.
				if(!isExpandingAll){
					remplissageTableRepDocs((A3DDefaultTreeNode)event.getPath().getLastPathComponent());
				}
			}});
	}

	A3DTree treePhase;
	JButton mailButtonPhase;
	JButton mailButtonPhase2;
	TableToolTipRecup tableMesDocument;


	JList listInterv;
	JButton removeButton;
	JButton changeButton;
	JButton addButton;
	JCheckBox checkAll;

	public JPanel createPanelInter(){
		JPanel panelInterv = new JPanel(new GridBagLayout());
		panelInterv.setBorder(new TitledBorder(getResource("panelInterv.setBorder")));

		listInterv = new JList();
		listInterv.setCellRenderer(new CheckListRenderer());
		listInterv.setModel(modelInterv);
		listInterv.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e){
				if (!SwingUtilities.isRightMouseButton(e)){
					int index = listInterv.locationToIndex(e.getPoint());
					if ( index != -1 ) {
						CheckableItem item = (CheckableItem)listInterv.getModel().getElementAt(index);
						// Only contacts of type "USR" can be ticked, and the connected user can
						// never tick themself, so a click on any other row has no effect.
						if(idPersConnect != item.getIdContact() && item.getContact().getType().equals("USR")){ /* can't select myself */
							item.setSelected(!item.isSelected()); // Toggle selected state
							Rectangle rect = listInterv.getCellBounds(index, index);
							listInterv.repaint( rect ); // Repaint cell
							managedButtonEnable() ;
						}
					}
				}
			}
		});

		checkAll = new JCheckBox(getResource("checkAll"));
		checkAll.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				selectAllContact(checkAll.isSelected());
				managedButtonEnable() ;
			}});
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx=0;
		gc.gridy=0;
		gc.anchor=GridBagConstraints.WEST;
		panelInterv.add(checkAll, gc);

		//-- Scrollpane listInterv ---//
		JScrollPane scrollInterv = new JScrollPane();
		scrollInterv.setViewportView(listInterv);

		gc = new GridBagConstraints();
		gc.gridx=0;
		gc.gridy=1;
		gc.fill=GridBagConstraints.BOTH;
		gc.weightx=1;
		gc.weighty=1;
		gc.insets = new Insets(10,10,10,10);
		panelInterv.add(scrollInterv,gc);

		//-- panel button ---//
		JPanel panelButton = new JPanel(new GridBagLayout());

		addButton = new JButton();
		addButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		addButton.setToolTipText(getResource("addButton.setToolTipText"));
		addButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(listeContact==null)
					RecupeContactVisibles();
				if(treePhase.getSelectionMode() == 0){
					Intervenant intervenant = new Intervenant((JFrame)VisualProjet.this.getTopLevelAncestor(),""+idOpe,""+idPersConnect,listeContact);
					intervenant.setVisible(true);
					if(! intervenant.isCancel()){
						int child = 0;
						int objId = -1;
						if(selectedOnglet ==0)
						{
							if(treePhase.getSelectedNode() !=null)
							{
								if(!treePhase.getSelectedNode().isLeaf()){
									int result = JOptionPane.showConfirmDialog(null, getResource("result"));
									if(result == JOptionPane.YES_OPTION)
										child = 1;
								}
								// The id is read even when the user answers no to the child
								// prompt, so rights are still set on this node, but child stays 0
								// and they are not applied below it.
								objId = ((Node)treePhase.getSelectedNode().getUserObject()).getId();
							}
						}
						else 
						{
							objId = getSelectedNodeId();
						}
						if(objId != -1)
						{
							boolean sendMail;
							switch(JOptionPane.showConfirmDialog(
									DeskTopFrame.getThiss(),
									"Voulez-vous envoyer un mail aux nouveaux intervenants pour les prévenir de leurs nouveaux droits ?",
									"Envoi de mail",
									JOptionPane.YES_NO_CANCEL_OPTION)){
							case JOptionPane.YES_OPTION : sendMail = true;break;
							case JOptionPane.NO_OPTION : sendMail = false;break;
							// Cancel or closing the mail prompt aborts the whole action, and no
							// right is written.
							default : return;
							}
							ArrayList<Contact> listTmp = intervenant.getSelectedList();
							boolean r = intervenant.isRSelected();
							/** ajout des droits en bdd */
							StringBuffer st = new StringBuffer(100);
							// The ids are joined with a trailing comma, for example contacts 4 and
							// 9 give "4,9,". An empty selection gives an empty string, which is
							// still passed to setRight.
							for(int i = 0; i < listTmp.size(); i++){
								st.append(listTmp.get(i).getIdContact());
								st.append(",");
							}
							// The Intervenant dialog returns a single right, read or write, which
							// is applied to every contact picked in it.
							if(r){
								GedDataManager.setRight(""+idOpe,objId+"",st.toString(),"R",""+child);
							}else{
								GedDataManager.setRight(""+idOpe,objId+"",st.toString(),"W",""+child);
							}
							if(sendMail){
								switch(selectedOnglet ){
								case 0:
									for(Contact c : listTmp)
										GEDRightUtils.sendRightMail(c,getSelectedNode(), r);
									break;
								case 1:
									for(Contact c : listTmp)
										GEDRightUtils.sendRightMail(c,getSelectedNodeValue(), ((Projet)dialog.jList1.getSelectedValue()).getIntitulle(), r);
									break;
								default:
									break;
								}
							}
							// The rights list is reloaded from the stored state after the write,
							// and the check-all state is then applied again, because the reloaded
							// items start unselected.
							listTmp.clear();listTmp=null;
							loadRight(""+objId,""+idOpe);
							selectAllContact(checkAll.isSelected());
						}
					}
				}else{
					Intervenant intervenant = new Intervenant((JFrame)VisualProjet.this.getTopLevelAncestor(),""+idOpe,""+idPersConnect,listeContact);
					intervenant.setVisible(true);
					if(! intervenant.isCancel()){
						boolean sendMail;
						switch(JOptionPane.showConfirmDialog(
								DeskTopFrame.getThiss(),
								"Voulez-vous envoyer un mail aux nouveaux intervenants pour les prévenir de leurs nouveaux droits ?",
								"Envoi de mail",
								JOptionPane.YES_NO_CANCEL_OPTION)){
						case JOptionPane.YES_OPTION : sendMail = true;break;
						case JOptionPane.NO_OPTION : sendMail = false;break;
						default : return;
						}
						int child = 0;
						boolean r = intervenant.isRSelected();
						List<A3DDefaultTreeNode> a3dNodes = new ArrayList<A3DDefaultTreeNode>();
						ArrayList<Contact> listTmp = intervenant.getSelectedList();
						StringBuffer st= new StringBuffer(100);
						for(int i=0; i< listTmp.size();i++)
						{
							st.append(listTmp.get(i).getIdContact());
							st.append(",");
						}
						ArrayList<A3DTreeNode> nodes = treePhase.getSelectedNodes();
						for(int i = 0; i < nodes.size(); i++){
							Node node =(Node)((A3DDefaultTreeNode)nodes.get(i)).getUserObject();
							// Nodes of type 0 are skipped, so no right is set on them and no mail
							// mentions them. Child is always 0 here, so in multi-select mode
							// rights are never applied below the picked nodes.
							if(node.getType() != 0){
								if(r){
									GedDataManager.setRight(""+idOpe,""+node.getId(),st.toString(),"R",""+child);
								}else{
									GedDataManager.setRight(""+idOpe,""+node.getId(),st.toString(),"W",""+child);
								}
								a3dNodes.add((A3DDefaultTreeNode)nodes.get(i));
							}
						}
						if(sendMail)
							for(Contact c: listTmp)
								GEDRightUtils.sendRightMail(c, a3dNodes, r);
						listTmp.clear(); listTmp=null;
						// After a multi-node change the rights panel shows only the node that the
						// tree reports as selected, if any.
						if(treePhase.getSelectedNode() != null){
							loadRight(""+((Node)treePhase.getSelectedNode().getUserObject()).getId(),""+idOpe);
						}
					}
				}
			}});
		addButton.setPreferredSize(new Dimension(35, 35));
		addButton.setMaximumSize(new Dimension(35, 35));
		addButton.setMinimumSize(new Dimension(35, 35));
		addButton.setFocusPainted(false);
		addButton.setIcon(ImgResources.getImageIcon(ImgResources.F_ADD));
		gc = new GridBagConstraints();
		gc.gridx=0;
		gc.gridy=0;
		panelButton.add(addButton,gc);

		removeButton = new JButton();
		removeButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		removeButton.setToolTipText(getResource("removeButton.setToolTipText"));
		removeButton.setPreferredSize(new Dimension(35, 35));
		removeButton.setMaximumSize(new Dimension(35, 35));
		removeButton.setMinimumSize(new Dimension(35, 35));

		removeButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(!aNodeIsSelected())
					return;
				int objId = getSelectedNodeId();
				if(objId != -1)
				{
					for(int i=0; i<modelInterv.size(); i++){
						if(((CheckableItem)modelInterv.get(i)).isSelected()){
							GedDataManager.removeUserRightToNode("" + idOpe, ""+objId, "" + ((CheckableItem)modelInterv.get(i)).getIdContact());
						}
					}
					loadRight(""+objId,""+idOpe);
					selectAllContact(checkAll.isSelected());
				}
			}});
		removeButton.setFocusPainted(false);
		removeButton.setIcon(ImgResources.getImageIcon(ImgResources.F_DELETE));
		gc = new GridBagConstraints();
		gc.gridx=0;
		gc.gridy=1;
		gc.insets = new Insets(10,0,0,0);
		panelButton.add(removeButton,gc);

		changeButton = new JButton();
		changeButton.setToolTipText(getResource("changeButton.setToolTipText"));
		changeButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		changeButton.setPreferredSize(new Dimension(35, 35));
		changeButton.setMaximumSize(new Dimension(35, 35));
		changeButton.setMinimumSize(new Dimension(35, 35));

		changeButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(!aNodeIsSelected())
					return;
				boolean sendMail;
				switch(JOptionPane.showConfirmDialog(
						DeskTopFrame.getThiss(),
						"Les droits des intervenants sélectionnés vont être inversés.\nVoulez-vous leur envoyer un mail pour les prévenir de leurs nouveaux droits ?",
						"Envoi de mail",
						JOptionPane.YES_NO_CANCEL_OPTION)){
				case JOptionPane.YES_OPTION : sendMail = true;break;
				case JOptionPane.NO_OPTION : sendMail = false;break;
				default : return;
				}
				StringBuffer st = null;
				StringBuffer stW = null;
				for(int i=0; i<modelInterv.size(); i++)
				{
					if(((CheckableItem)modelInterv.get(i)).isSelected()){
						// Change flips each ticked contact's right. A contact currently at
						// rwSelected 1 is sent to "R" and every other contact is sent to "W". Mail
						// for the new right goes out before the database write.
						if(((CheckableItem)modelInterv.get(i)).getRwSelected() == 1){
							if(stW ==null)
								stW = new StringBuffer(100);
							stW.append(((CheckableItem)modelInterv.get(i)).getIdContact());
							stW.append(",");
							if(sendMail)
								sendRightMail(((CheckableItem)modelInterv.get(i)).getContact(), true) ;
						}
						else{
							if(st == null)
								st = new StringBuffer(100);
							st.append(((CheckableItem)modelInterv.get(i)).getIdContact());
							st.append(",");
							if(sendMail)
								sendRightMail(((CheckableItem)modelInterv.get(i)).getContact(), false) ;
						}
					}
				}
				int objId = getSelectedNodeId();
				// loadRight below still runs when objId is -1, so the list is reloaded even though
				// nothing was written.
				if(objId != -1)
				{
					if(stW !=null)
					{
						// Child is "0", so a flip only touches the selected node and not its
						// descendants.
						GedDataManager.setRight(""+idOpe,""+objId,""+stW.toString(),"R","0");
					}
					if(st!=null)
					{
						GedDataManager.setRight(""+idOpe,""+objId,""+st.toString(),"W","0");
					}
				}
				loadRight(""+objId,""+idOpe);
				selectAllContact(checkAll.isSelected());
				st =null;
				stW = null;
			}});
		changeButton.setFocusPainted(false);
		changeButton.setIcon(ImgResources.getImageIcon(ImgResources.F_REVERSE_PERSON_RIGHT));
		gc = new GridBagConstraints();
		gc.gridx=0;
		gc.gridy=2;
		gc.insets = new Insets(10,0,0,0);
		panelButton.add(changeButton,gc);

		gc = new GridBagConstraints();
		gc.gridx=1;
		gc.gridy=1;
		gc.anchor=GridBagConstraints.NORTH;
		gc.insets = new Insets(10,0,0,10);
		panelInterv.add(panelButton,gc);
		listInterv.setVisible(true);
		removeButton.setEnabled(true);
		changeButton.setEnabled(true);

		return panelInterv;
	}

	/**
	 * Sends the mail for the current tab. Tab 0 passes the tree node, and tab 1 passes the
	 * document value from the table together with the project chosen in the dialog list. Any other
	 * tab sends nothing.
	 */
	protected void sendRightMail(Contact contact, boolean r) {
		switch(selectedOnglet ){
		case 0:
			GEDRightUtils.sendRightMail(contact,getSelectedNode(), r);
			break;
		case 1:
			GEDRightUtils.sendRightMail(contact,getSelectedNodeValue(), ((Projet)dialog.jList1.getSelectedValue()).getIntitulle(), r);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true when there is something to apply rights to. In single-select mode this is a
	 * non-type-0 tree node on tab 0, or a selected table row on tab 1. In multi-select mode it is
	 * any row whose column 0 reads "true".
	 */
	public boolean aNodeIsSelected()
	{
		// In multi-select mode the tab is not checked; only the checkbox column of the table
		// counts.
		if(treePhase.getSelectionMode()== 0)
		{
			switch(selectedOnglet)
			{
			case 0:
				if(treePhase.getSelectedNode() !=null)
				{ //L'élément sélectionné n'est pas la racine
					Node node = (Node)treePhase.getSelectedNode().getUserObject();
					if(node.getType() != 0)
					{
						return true;
					}
				}
				break;
			case 1:
				if(tableMesDocument.getSelectedRow()>=0)
				{
					return true;
				}
				break;
			default:
				break;
			}
		}
		else
		{
			TableModel model = tableMesDocument.getModel();
			for(int i =0; i< model.getRowCount();i++)
			{
				if(model.getValueAt(i, 0).toString().equals("true"))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the id of the single selected target, or -1 when there is none. It is always -1 in
	 * multi-select mode and on tabs other than 0 and 1.
	 */
	public int getSelectedNodeId()
	{
		int result = -1;
		if(treePhase.getSelectionMode()== 0)
		{
			switch(selectedOnglet)
			{
			case 0:
				if(treePhase.getSelectedNode() !=null)
				{ //L'élément sélectionné n'est pas la racine
					Node node = (Node)treePhase.getSelectedNode().getUserObject();
					if(node.getType() != 0)
					{
						result = node.getId();
					}
				}
				break;
			case 1:
				if(tableMesDocument.getSelectedRow()>=0)
				{
					// The hidden column tc is attached for the read only, because column 2 of the
					// model holds the node id that the parse below needs. It is removed again
					// right after, so a failed parse still leaves the table as it was.
					tableMesDocument.addColumn(tc) ;
					TableModel model = tableMesDocument.getModel();
					try{
						result = Integer.parseInt(model.getValueAt(tableMesDocument.getSelectedRow(), 2).toString());
					}catch(Exception e){
						e.printStackTrace();
					}
					tableMesDocument.removeColumn(tc) ;
				}
				break;
			default:
				break;
			}
		}
		return result;
	}

	/**
	 * Returns a node only in single-select mode on tab 0, and null otherwise. The sendRightMail
	 * calls for tab 0 can therefore receive null.
	 */
	public A3DDefaultTreeNode getSelectedNode(){
		if(treePhase.getSelectionMode()==0 &&
				selectedOnglet==0 &&
				treePhase.getSelectedNode() !=null){
			return (A3DDefaultTreeNode)treePhase.getSelectedNode();
		}
		return null ;
	}
	/**
	 * Reads the document value from column 1 of the selected row, whatever the tab. It returns
	 * null when no row is selected.
	 */
	public String getSelectedNodeValue(){ 
		if(tableMesDocument.getSelectedRow()>=0){
			return ((TableModel)tableMesDocument.getModel()).getValueAt(tableMesDocument.getSelectedRow(), 1).toString();
		}
		return null ;
	}

	/**
	 * Gestion du dégrisement des boutons de gestion des intervenants
	 */
	public void managedButtonEnable()
	{
		// Buttons may not exist yet if createPanelInter has not run, so the method does nothing
		// until then.
		if(addButton !=null)
		{
			if(treePhase.getSelectionMode()== 0) //si selection simple
			{
				if(aNodeIsSelected())
				{
					// Change and remove need at least one ticked contact, while add and the mail
					// buttons only need a target.
					boolean display = countSelectedInterv()>0 ;
					addButton.setEnabled(true);
					changeButton.setEnabled(display);
					mailButtonPhase.setEnabled(true);
					removeButton.setEnabled(display);
					mailButtonPhase2.setEnabled(true);
				}
				else
				{
					addButton.setEnabled(false);
					changeButton.setEnabled(false);
					mailButtonPhase.setEnabled(false);
					removeButton.setEnabled(false);
					mailButtonPhase2.setEnabled(false);
				}
			}
			else
			{
				// Change and remove act on one node id only, so they stay disabled whenever
				// several nodes can be selected.
				changeButton.setEnabled(false);
				removeButton.setEnabled(false);
				if(aNodeIsSelected())
				{
					addButton.setEnabled(true);
					mailButtonPhase.setEnabled(true);

					mailButtonPhase2.setEnabled(true);
				}
				else
				{
					addButton.setEnabled(false);
					mailButtonPhase.setEnabled(false);

					mailButtonPhase2.setEnabled(false);
				}
			}
		}
	}


	/**
	 * Counts the ticked contacts. Every model element is cast to CheckableItem, so the list must
	 * hold nothing else.
	 */
	public int countSelectedInterv(){
		int res = 0;

		for(int i=0; i < modelInterv.getSize(); i++){
			if(((CheckableItem)modelInterv.get(i)).isSelected()){
				res++ ;
			}
		}
		return res;
	}
}
