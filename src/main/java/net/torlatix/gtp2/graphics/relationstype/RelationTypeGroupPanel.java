/*
 * Shows a workspace's relation type groups as XML nodes in a filterable single-selection list,
 * under a toolbar for creating, renaming and deleting groups. The constructor builds a private DOM
 * document with a ROOT element, then the widgets, then loads the groups, then wires listeners;
 * each step relies on state set by the one before it. Toolbar clicks reach the manage methods
 * through an anonymous adapter. Each action, and every list selection change, is passed on to
 * observers registered by GUID. Rows are added and removed in the model unwrapped from the filter
 * field, while the selection methods work on the filtered rows shown on screen.
 */
package net.torlatix.gtp2.graphics.relationstype;

import com.jidesoft.list.ListModelWrapperUtils;
import com.jidesoft.list.QuickListFilterField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dactionbuttonpanel.A3DActionsButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.component.a3dxmllist.A3DXMLAttribListModel;
import net.torlatix.component.a3dxmllist.renderer.A3DXMLAttribListRenderer;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.relationstype.dialog.RelationTypeGroupCreationDialog;
import net.torlatix.gtp2.graphics.relationstype.interfaces.IRelationTypeGroupPanelObserver;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RelationTypeGroupPanel extends JPanel {

	private static final long serialVersionUID = 1554810424553126737L;
	/**
	 * These constants are resource keys resolved through Resources.getString, except TEXT_FILTRE,
	 * which is used as the literal hint text of the filter field.
	 */
	private static String ADD = "net.torlatix.gtp2.graphics.relationtype.RelationTypePanel.Ajouter";
	private static String REMOVE = "net.torlatix.gtp2.graphics.relationtype.RelationTypePanel.Supprimer";
	private static String RENAME = "net.torlatix.gtp2.graphics.relationtype.RelationTypePanel.Renommer";

	private static String YES = "net.torlatix.gtp2.graphics.relationtype.RelationTypePanel.Oui";
	private static String NO = "net.torlatix.gtp2.graphics.relationtype.RelationTypePanel.Non";
	private static String TXTREMOVE = "net.torlatix.gtp2.graphics.relationtype.RelationTypePanel.TxtSuppression";
	private static String DELETEOK = "net.torlatix.gtp2.graphics.relationtype.RelationTypePanel.DeleteOk";
	private static String DELETENOK = "net.torlatix.gtp2.graphics.relationtype.RelationTypePanel.DeleteNok";
	private static String RENAMEOK = "net.torlatix.gtp2.graphics.relationtype.RelationTypePanel.RenameOk";
	private static String TITLE = "net.torlatix.gtp2.graphics.relationtype.RelationTypePanel.Titre";
	private static String TEXT_FILTRE = "Filtrez les éléments chargés";

	private A3DActionsButtonsPanel toolbar;
	private JScrollPane scrollPane;
	private JList listRelations;
	private A3DActionButtonsAdapterEvent adapter;
	private AbstractButton deleteButton;
	private AbstractButton renameButton;
	private AbstractButton addButton;
	private QuickListFilterField field;
	private IGTPWorkspace workspace;
	/**
	 * Owner document for every node placed in the list; created once in init and reused by
	 * initData and the create and delete actions.
	 */
	private Document document;
	/**
	 * Holds the last group made by the create action, or whatever setRelationTypeGroup stored; it
	 * does not follow the list selection.
	 */
	private IGTPRelationTypeGroup relationTypeGroup;

	/**
	 * Keyed by observer GUID, so registering a second observer with the same GUID replaces the
	 * first; HashMap iteration means observers are not notified in registration order.
	 */
	Map<String, IRelationTypeGroupPanelObserver> listObserver;

	// CONSTRUCTEUR
	/**
	 * Constructor of the RelationTypeGroupPanel
	 *
	 ** @param workspace
	 * 
	 **/
	public RelationTypeGroupPanel(IGTPWorkspace workspace) {
		super();
		// init must run first because initGUI and initData use the document and the observer map;
		// initGUI must precede initData because the list model only exists once the list is built.
		this.init();
		this.initGUI();
		this.initData(workspace);
		this.iniEvents();
	}

	// METHODES
	private void iniEvents() {
		this.listRelations.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				manageOnClickElement(e);
			}
		});
		// adapter is reset to null in init, so on construction this always builds the adapter
		// before handing it to the toolbar.
		if (this.adapter == null) {
			this.initToolbarAdapterEvent();
		}
		this.toolbar.addMyA3DActionButtonsEvent(this.adapter);
	}

	public void initData(IGTPWorkspace workspace) {
		this.workspace = workspace;
		// The JList shows the filter field's display model; this unwraps it to the model given to
		// QuickListFilterField, and the cast requires that model to be a DefaultListModel. Changes
		// made here then flow through the filter to the view.
		DefaultListModel currModel = (DefaultListModel) ListModelWrapperUtils
				.getActualListModel(this.listRelations.getModel());
		// Clearing first lets initData be called again to reload; with a null workspace or an
		// empty group list the list simply stays empty.
		currModel.removeAllElements();

		List<IGTPRelationTypeGroup> lstRelationTypeGroup = null;
		if (this.workspace != null) {
			lstRelationTypeGroup = this.workspace.getLstRelationTypeGroup();
		}
		if (A3DUtils.listNotNullOrEmpty(lstRelationTypeGroup)) {
			// update list
			for (IGTPRelationTypeGroup relationTypeGroup : lstRelationTypeGroup) {
				// The two-argument call passes the ROOT element, then the one-argument call's
				// result is the value actually stored as the row.
				relationTypeGroup.getRootNode(this.document, this.document.getFirstChild());
				currModel.addElement(relationTypeGroup.getRootNode(this.document));
			}
		}
	}

	private void init() {
		this.toolbar = null;
		this.adapter = null;
		this.initDocument();
		this.listObserver = new HashMap<String, IRelationTypeGroupPanelObserver>();
	}

	private void initGUI() {
		this.setLayout(new BorderLayout());
		// Preferred width 300 and height 1280; BorderLayout gives the toolbar its own height and
		// the remaining space to the list.
		this.setPreferredSize(new Dimension(300, 1280));

		this.scrollPane = new JScrollPane();

		this.initToolbar();

		this.initListRelations();
		this.scrollPane.setViewportView(this.listRelations);
		this.scrollPane.setBorder(
				BorderFactory.createTitledBorder(net.torlatix.shared.lang.Resources.getString(RelationTypeGroupPanel.TITLE)));
		JPanel listFilterPanel = new JPanel(new BorderLayout());
		listFilterPanel.add(this.field, BorderLayout.NORTH);
		listFilterPanel.add(this.scrollPane, BorderLayout.CENTER);

		this.add(this.toolbar, BorderLayout.NORTH);
		this.add(listFilterPanel, BorderLayout.CENTER);
	}

	private void initListRelations() {
		// The filter field owns the underlying model and exposes a filtered display model, which
		// becomes the JList model on the next line.
		this.field = new QuickListFilterField(new A3DXMLAttribListModel());
		this.field.setHintText(TEXT_FILTRE);
		this.listRelations = new JList(this.field.getDisplayListModel());
		this.field.setList(this.listRelations);
		this.listRelations.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.listRelations.setCellRenderer(new A3DXMLAttribListRenderer());
	}

	private void initToolbar() {
		this.toolbar = new A3DActionsButtonsPanel();

		// The last argument of each button matches the name of the adapter method overridden in
		// initToolbarAdapterEvent.
		this.addButton = this.toolbar.addNewJideActionButton(null, ImgResources.F_ADD, ImgResources.F_ADD,
				net.torlatix.shared.lang.Resources.getString(RelationTypeGroupPanel.ADD), "onActionButtonNewEvent");
		this.deleteButton = this.toolbar.addNewJideActionButton(null, ImgResources.F_DELETE, ImgResources.F_DELETE,
				net.torlatix.shared.lang.Resources.getString(RelationTypeGroupPanel.REMOVE), "onActionButtonDelEvent");
		this.renameButton = this.toolbar.addNewJideActionButton(null, ImgResources.F_RENAME, ImgResources.F_RENAME,
				net.torlatix.shared.lang.Resources.getString(RelationTypeGroupPanel.RENAME),
				"onActionButtonEditionEvent");

		this.addButton.setEnabled(true);
		// Delete and rename start disabled; in this class only the public setters enable them
		// again, since setActive(true) re-enables only the add button.
		this.deleteButton.setEnabled(false);
		this.renameButton.setEnabled(false);
	}

	private void initToolbarAdapterEvent() {
		this.adapter = new A3DActionButtonsAdapterEvent() {

			@Override
			public void onActionButtonNewEvent() {
				manageNewRelationTypeGroup();
			}

			@Override
			public void onActionButtonDelEvent() {
				manageDelRelationTypeGroup();
			}

			@Override
			public void onActionButtonEditionEvent() {
				manageRenameRelationTypeGroup();
			}
		};
	}

	private void initDocument() {
		try {
			this.document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			document.appendChild(document.createElement("ROOT"));

		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public void setDeleteButtonEnabled(boolean enable) {
		this.deleteButton.setEnabled(enable);
	}

	public void setAddButtonEnabled(boolean enable) {
		this.addButton.setEnabled(enable);
	}

	public void setRenameButtonEnabled(boolean enable) {
		this.renameButton.setEnabled(enable);
	}

	// les manages
	private void manageRenameRelationTypeGroup() {
		IGTPRelationTypeGroup relationTypeGroup = null;
		// The row value is an A3DXMLTreeNode whose user data wraps the group; a missing selection
		// or missing user data leaves relationTypeGroup null and skips the dialog.
		A3DXMLTreeNode node = (A3DXMLTreeNode) this.listRelations.getSelectedValue();
		if (node != null) {
			ObjGenericItemObsCont tmpObject = node.getUserData();
			if (tmpObject != null) {
				relationTypeGroup = (IGTPRelationTypeGroup) tmpObject.getMatchedObject();
			}
		}

		if (relationTypeGroup != null) {
			// Kept so the in-memory name can be put back when saving fails.
			String savName = relationTypeGroup.getName();
			RelationTypeGroupCreationDialog dialog = new RelationTypeGroupCreationDialog(OCUtils.getJFrame(this),
					net.torlatix.shared.lang.Resources.getString(RelationTypeGroupPanel.RENAME), true, relationTypeGroup);
			dialog.setLocationRelativeTo(DeskTopFrame.getInstance());

			// The result is read right after setVisible, so this relies on setVisible returning
			// only once the dialog is closed.
			dialog.setVisible(true);
			String name = dialog.getText();

			if (dialog.isOk() && A3DStringUtils.stringNotNullOrEmpty(name)) {
				relationTypeGroup.setName(name);
				// save returns an error message; an empty or null message means success, anything
				// else rolls the name back and shows the message.
				String message = relationTypeGroup.save(DeskTopFrame.getDeskTopManager().getUserId());

				DeskTopFrame desktop = DeskTopFrame.getInstance();
				if (A3DStringUtils.stringNotNullOrEmpty(message)) {
					relationTypeGroup.setName(savName);
					A3DOptionPane.showMessageDialog(desktop, message);
				} else {
					// repaint la liste
					this.repaint();
					A3DOptionPane.showMessageDialog(desktop,
							Resources.getString(RelationTypeGroupPanel.RENAMEOK));
				}

			}
		}
		// Observers are told about a rename even when nothing was selected, the dialog was
		// cancelled or the save failed.
		this.manageRenameRelationTypeGroupObserver();

	}

	private void manageRenameRelationTypeGroupObserver() {
		for (IRelationTypeGroupPanelObserver obs : this.listObserver.values()) {
			obs.onRenameRelationType();
		}
	}

	private void manageDelRelationTypeGroup() {
		Object[] options = { net.torlatix.shared.lang.Resources.getString(RelationTypeGroupPanel.YES),
				net.torlatix.shared.lang.Resources.getString(RelationTypeGroupPanel.NO) };
		// Same selection to group lookup as the rename action; with no usable selection the method
		// does nothing.
		A3DXMLTreeNode node = (A3DXMLTreeNode) this.listRelations.getSelectedValue();
		IGTPRelationTypeGroup relationTypeGroup = null;

		DeskTopFrame desktop = DeskTopFrame.getInstance();
		if (node != null) {

			ObjGenericItemObsCont tmpObject = node.getUserData();
			if (tmpObject != null) {
				relationTypeGroup = (IGTPRelationTypeGroup) tmpObject.getMatchedObject();

				if (relationTypeGroup != null) {
					// A non-empty map holds the reasons the group cannot be deleted; it is shown
					// to the user and nothing is deleted.
					Map<String, Collection<String>> mapMessage = relationTypeGroup.isDeletable();

					if (A3DUtils.mapNotNullOrEmpty(mapMessage)) {
						GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(
								OCUtils.getJFrame(this), mapMessage,
								net.torlatix.shared.lang.Resources.getString(RelationTypeGroupPanel.DELETENOK),
								"La relation type \"" + relationTypeGroup + "\" n'est pas supprimable "
										+ "pour les raisons suivantes :  ");
					} else {

						int confirmDialogResult = JOptionPane.showOptionDialog(null,
								net.torlatix.shared.lang.Resources.getString(RelationTypeGroupPanel.TXTREMOVE),
								net.torlatix.shared.lang.Resources.getString(RelationTypeGroupPanel.REMOVE),
								JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
								ImgResources.getImageIcon(ImgResources.I_WARNING), options, options[0]);
						// showOptionDialog returns the index of the chosen option, so Yes at index
						// 0 equals YES_OPTION; No or closing the dialog (CLOSED_OPTION, -1)
						// cancels.
						if (confirmDialogResult == JOptionPane.YES_OPTION) {

							// The element is captured before delete so the matching row can still
							// be found in the model afterwards.
							Element rtSaved = relationTypeGroup.getRootNode(this.document);
							mapMessage = relationTypeGroup.delete();
							if (A3DUtils.mapNotNullOrEmpty(mapMessage)) {

								GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(
										OCUtils.getJFrame(this), mapMessage,
										net.torlatix.shared.lang.Resources.getString(RelationTypeGroupPanel.DELETENOK),
										"Une erreur c'est produite lors de la suppression de la "
												+ "relation type \"" + relationTypeGroup + "\" :  ");
							} else {

								// clearSelection fires the selection listener, so observers
								// receive a selection change before the delete notification.
								this.listRelations.clearSelection();
								this.deleteButton.setEnabled(false);
								this.renameButton.setEnabled(false);

								// Observers hear about the deletion before the row leaves the list
								// model.
								this.manageDelRelationTypeGroupObserver();

								// modifier la liste
								DefaultListModel currModel = (DefaultListModel) ListModelWrapperUtils
										.getActualListModel(this.listRelations.getModel());

								boolean trouve = false;
								A3DXMLTreeNode tNode = null;
								@SuppressWarnings("rawtypes")
								Enumeration elements = currModel.elements();
								// Linear search over the underlying model, comparing each node's
								// element with the saved one by equals; the first match stops the
								// loop and the loop ends with tNode null when nothing matches.
								while (!trouve && elements.hasMoreElements()) {
									tNode = (A3DXMLTreeNode) elements.nextElement();
									if (tNode.getElement().equals(rtSaved)) {
										trouve = true;
									} else {
										tNode = null;
									}
								}

								if (trouve && tNode != null) {
									currModel.removeElement(tNode);
								}

								A3DOptionPane.showMessageDialog(desktop,
										net.torlatix.shared.lang.Resources.getString(RelationTypeGroupPanel.DELETEOK));

							}
						}
					}
				}
			}
		}
	}

	private void manageDelRelationTypeGroupObserver() {
		for (IRelationTypeGroupPanelObserver obs : this.listObserver.values()) {
			obs.onDeleteRelationType();
		}
	}

	private void manageNewRelationTypeGroup() {
		// Passing null instead of a group, unlike the rename action, with the add label as title.
		RelationTypeGroupCreationDialog dialog = new RelationTypeGroupCreationDialog(OCUtils.getJFrame(this),
				net.torlatix.shared.lang.Resources.getString(RelationTypeGroupPanel.ADD), true, null);
		dialog.setLocationRelativeTo(DeskTopFrame.getInstance());

		dialog.setVisible(true);
		String name = dialog.getText();

		if (dialog.isOk() && A3DStringUtils.stringNotNullOrEmpty(name)) {
			// creation d'un type de relation fictive
			this.relationTypeGroup = GTPDataFactory.getGTPDataFactory().createUnregisteredRelationTypeGroup();
			this.relationTypeGroup.setName(name);
			// Observers are notified of the creation before the row exists in the list.
			this.manageNewRelationTypeGroupObserver();

			// def model
			DefaultListModel currModel = (DefaultListModel) ListModelWrapperUtils
					.getActualListModel(this.listRelations.getModel());

			// ajout
			this.relationTypeGroup.getRootNode(this.document, this.document.getFirstChild());
			currModel.addElement(this.relationTypeGroup.getRootNode(this.document));
			// Clears the filter so the new row is shown, then selects the row appended (the model
			// wraps the node), which notifies observers through the selection listener.
			this.field.setSearchingText("");
			this.listRelations.setSelectedValue(currModel.lastElement(), true);
			// Disables the panel, list and every button; nothing in this class turns them back on,
			// so the caller must call setActive(true) when done with the new group.
			this.setActive(false);
		}
	}

	private void manageNewRelationTypeGroupObserver() {
		for (IRelationTypeGroupPanelObserver obs : this.listObserver.values()) {
			obs.onCreateRelationType();
		}
	}

	// gestion des events
	/**
	 * Manage the event of the list RelationTypeGroup
	 *
	 ** @param event
	 * 
	 **/
	protected void manageOnClickElement(ListSelectionEvent event) {
		// Every event is forwarded, including intermediate ones with valueIsAdjusting set and
		// those caused by clearSelection.
		for (IRelationTypeGroupPanelObserver obs : this.listObserver.values()) {
			obs.onSelectRelationTypeChange(event);
		}
	}

	// gestion des observers
	/**
	 * Add an Observer on the RelationTypeGroupPanel
	 *
	 ** @param observ
	 ** the IRelationTypeGroupPanelObserver
	 * 
	 **/
	public void addObserver(IRelationTypeGroupPanelObserver observ) {
		// A null observer fails here on getGUID, unlike removeObserver, which ignores null.
		this.listObserver.put(observ.getGUID(), observ);
	}
	
	/**
	 * Remove an Observer on the RelationTypeGroupPanel
	 *
	 ** @param observ
	 ** the IRelationTypeGroupPanelObserver
	 * 
	 **/
	public void removeObserver(IRelationTypeGroupPanelObserver observ) {
		if (observ != null) {
			this.listObserver.remove(observ.getGUID());
		}
	}
	
	/**
	 * Removes the last element of the Object list
	 *
	 ** @param object
	 * 
	 **/
	public void removeListObject(IGTPRelationTypeGroup object) {
		// Same unwrapping as initData, so the removal reaches the filtered view as well.
		DefaultListModel currModel = (DefaultListModel) ListModelWrapperUtils
				.getActualListModel(this.listRelations.getModel());

		// The row is chosen by position only: the last row of the underlying model goes. On an
		// empty model the index is -1 and DefaultListModel throws ArrayIndexOutOfBoundsException.
		currModel.removeElementAt(currModel.getSize() - 1);

	}

	/**
	 * Gives the currently selected index in the object list
	 *
	 ** @return the index
	 * 
	 **/
	public int getListSelectedIndex() {
		// The index refers to the rows shown after filtering, not to the underlying model; -1 when
		// nothing is selected.
		return this.listRelations.getSelectedIndex();
	}

	/**
	 * Clears the list selection
	 * 
	 **/
	public void clearListSelection() {
		this.listRelations.clearSelection();
	}

	/**
	 * Gives a reference on the selected GTPRelationTypeGroup
	 *
	 ** @return an IGTPRelationTypeGroup
	 * 
	 **/
	public IGTPRelationTypeGroup getSelectedListObject() {

		// Returns null when nothing is selected or the node carries no user data.
		A3DXMLTreeNode node = (A3DXMLTreeNode) this.listRelations.getSelectedValue();
		if (node != null) {
			ObjGenericItemObsCont tmpObject = node.getUserData();
			if (tmpObject != null) {
				return (IGTPRelationTypeGroup) tmpObject.getMatchedObject();
			}
		}

		return null;
	}

	/**
	 * Enables or disables the panel, its list and its buttons
	 *
	 ** @param enabled
	 * 
	 **/
	public void setActive(boolean enabled) {
		this.setEnabled(enabled);
		this.listRelations.setEnabled(enabled);
		this.addButton.setEnabled(enabled);

		// Enabling restores only the add button; delete and rename are switched off on disable but
		// keep their state on enable.
		if (!enabled) {
			deleteButton.setEnabled(enabled);
			renameButton.setEnabled(enabled);
		}
	}

	/**
	 * Gets the IGTPRelationTypeGroup object.
	 *
	 * 
	 **/
	public IGTPRelationTypeGroup getRelationTypeGroup() {
		return relationTypeGroup;
	}

	/**
	 * Sets the IGTPRelationTypeGroup object.
	 *
	 ** @param relationTypeGroup
	 * 
	 **/
	public void setRelationTypeGroup(IGTPRelationTypeGroup relationTypeGroup) {
		this.relationTypeGroup = relationTypeGroup;
	}

	/**
	 * Set the selected index in the RelationTypeGroupPanel List
	 *
	 ** @param index
	 *            the index
	 * 
	 **/
	public void setListSelectedIndex(int index) {
		// The index refers to the filtered rows shown; JList ignores an index at or beyond their
		// count.
		this.listRelations.setSelectedIndex(index);
	}
}
