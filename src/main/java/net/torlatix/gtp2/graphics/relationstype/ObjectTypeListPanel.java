/*
 * A Swing panel shows a filterable list of object types with add and delete buttons, and relays
 * user actions to registered observers. Each object type is turned into a DOM element inside a
 * private document, tagged with attributes, and added to the model held by a JIDE quick filter
 * field. The JList displays the field's filtered view, so its row indexes refer to visible rows
 * only. Selection changes and button clicks are forwarded to every observer in a GUID-keyed map,
 * and both buttons start disabled until a caller enables them.
 */
package net.torlatix.gtp2.graphics.relationstype;

import com.jidesoft.list.QuickListFilterField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.a3dactionbuttonpanel.A3DActionsButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.component.a3dxmllist.A3DXMLAttribListModel;
import net.torlatix.component.a3dxmllist.renderer.A3DXMLAttribListRenderer;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.graphics.relationstype.interfaces.IObjectTypeListPanelObserver;
import net.torlatix.gtp2.graphics.relationstype.interfaces.IRelationTypeGroupPanelObserver;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.ImgResources;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ObjectTypeListPanel extends JPanel {
	private static final long serialVersionUID = -2659482386029527789L;
	private static String AJOUTER = "Ajouter";
	private static String SUPPRIMER = "Supprimer";
	private static String TEXT_FILTRE = "Filtrez les éléments chargés";
	private String labelPanel;
	private JScrollPane scrollPane;
	private A3DActionsButtonsPanel toolbar;
	private JList listObjectType;
	private QuickListFilterField field;
	private A3DActionButtonsAdapterEvent adapter;
	private AbstractButton deleteButton;
	private AbstractButton addButton;
	private Document document;
	private final IGTPWorkspace workspace;
	/**
	 * Keyed by each observer's GUID, so registering a second observer with the same GUID replaces
	 * the first; notification order follows the HashMap.
	 */
	Map<String,IObjectTypeListPanelObserver> listObserver;

	public ObjectTypeListPanel(IGTPWorkspace workspace, String labelPanel, boolean multiSelect) {

		this.workspace = workspace;
		// init must run before initGUI: it sets labelPanel, which is used in the border title and
		// button tooltips, and nulls toolbar, which initToolbar's guard checks.
		init(labelPanel);
		initGUI(multiSelect);

		// The selection listener is attached last, once listObjectType has been created by
		// initGUI.
		initEvent();
	}

	private void init(String labelPane) {
		toolbar = null;
		adapter = null;
		labelPanel = labelPane;
		listObserver = new HashMap<String, IObjectTypeListPanelObserver>();
		document = initDocument();
	}

	private void initEvent() {
		listObjectType.addListSelectionListener(new ListSelectionListener(){

			@Override
			public void valueChanged(ListSelectionEvent e) {
				manageOnClickElement(e);
				
			}
		});
	}

	private void initGUI(boolean multiSelect) {
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(200, 1280));
		/**
		 * Listes contenant les types d'objets
		 */
		toolbar = initToolbar();
		// The field owns the full model, and the JList shows the field's display model, which
		// contains only rows matching the typed filter text.
		field = new QuickListFilterField(new A3DXMLAttribListModel());
		field.setHintText(TEXT_FILTRE);
		listObjectType = new JList(field.getDisplayListModel());
		field.setList(listObjectType);

		scrollPane = new JScrollPane();
		scrollPane.setViewportView(listObjectType);
		scrollPane.setBorder(BorderFactory.createTitledBorder(labelPanel));

		// false allows one selected row; true allows any set of rows, including non-contiguous
		// ranges.
		if(!multiSelect)
			listObjectType.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		else
			listObjectType.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		listObjectType.setCellRenderer(new A3DXMLAttribListRenderer());
		JPanel listFilterPanel= new JPanel(new BorderLayout());

		listFilterPanel.add(field, BorderLayout.NORTH);
		listFilterPanel.add(scrollPane, BorderLayout.CENTER);

		add(toolbar, BorderLayout.NORTH);
		add(listFilterPanel, BorderLayout.CENTER);


	}

	private A3DActionsButtonsPanel initToolbar() {
		// Guard so the buttons and adapter are built only once; init leaves toolbar null for the
		// first call.
		if (toolbar == null) {
			toolbar = new A3DActionsButtonsPanel();
			// Tooltip is built from the label, for example label "types" gives "Ajouter un ou des
			// types"; the last string is the name of the adapter method that handles the click.
			addButton = toolbar.addNewJideActionButton(null, ImgResources.F_ADD, ImgResources.F_ADD, AJOUTER + " un ou des " + labelPanel,"onActionButtonNewEvent");
			deleteButton = toolbar.addNewJideActionButton(null, ImgResources.F_DELETE, ImgResources.F_DELETE, SUPPRIMER + " un ou des " + labelPanel,"onActionButtonDelEvent");
			// Both buttons stay disabled until setAddButtonEnabled, setDeleteButtonEnabled,
			// setDeleteButtonActive or setActive turns them on.
			addButton.setEnabled(false);
			deleteButton.setEnabled(false);
			toolbar.addMyA3DActionButtonsEvent(initToolbarAdapterEvent());
		}

		return toolbar;
	}


	private A3DActionButtonsAdapterEvent initToolbarAdapterEvent() {
		if (adapter == null) {
			adapter = new A3DActionButtonsAdapterEvent() {

				@Override
				public void onActionButtonNewEvent() {
					manageNewObject();
				}

				@Override
				public void onActionButtonDelEvent() {
					manageDeleteObject();
				}
			};
		}

		return adapter;
	}

	public void setTextOnNewButton(String text){
		addButton.setToolTipText(text);
	}
	public void setTextOnDeleteButton(String text){
		deleteButton.setToolTipText(text);
	}

	/**
	 * Observers are told only that delete was clicked, with no argument; each one is called in map
	 * order.
	 */
	private void manageDeleteObject() {
		for(IObjectTypeListPanelObserver obs : listObserver.values()){
			obs.onDeleteObjectType();
		}
	}

	private void manageNewObject() {
		for(IObjectTypeListPanelObserver obs : listObserver.values()){
			obs.onCreateObjectType();
		}
	}

	public void setDeleteButtonEnabled(boolean enable) {
		deleteButton.setEnabled(enable);
	}

	public void setAddButtonEnabled(boolean enable) {
		addButton.setEnabled(enable);
	}

	public void clearSelection() {
		listObjectType.clearSelection();
	}

	/**
	 * Called for every ListSelectionEvent, including intermediate adjusting events while the user
	 * drags, and the raw event is passed on.
	 */
	public void manageOnClickElement(ListSelectionEvent e){
		for(IObjectTypeListPanelObserver obs : listObserver.values()){
			obs.onSelectedObjectTypeChange(e);
		}
	}

	public void addListElement(IGTPObjectType obj, boolean isFixed) {
		if(obj != null){
			// The two-argument call, given the document's ROOT element, has its result discarded;
			// the element added to the model comes from the one-argument call below.
			obj.getRootNode(document, document.getFirstChild());
			Element element = obj.getRootNode(document);
			// "fixed" is stored as "1" or "0" on the element, so the flag travels with the row.
			element.setAttribute("fixed", isFixed ? "1" : "0");




			((DefaultListModel) field.getListModel()).addElement(element);
		}

	}

	public void addListForbiddenElement(IGTPObjectType obj, boolean isFixed) {
		if(obj != null){
			obj.getRootNode(document, document.getFirstChild());
			Element element = obj.getRootNode(document);
			element.setAttribute("fixed", isFixed ? "1" : "0");
			// Same as addListElement, plus a "forbidden" attribute that is always written as "0".
			element.setAttribute("forbidden", "0");

			((DefaultListModel) field.getListModel()).addElement(element);
		}

	}
	public void removeListElements(){
		((DefaultListModel) field.getListModel()).removeAllElements();

	}
	public void removeListElement(IGTPObjectType objectType) {

		// Linear search over the full, unfiltered model, comparing each node's wrapped element
		// with the object type's element by equals. It stops at the first match, and with no match
		// the model is left unchanged.
		Node cNode = objectType.getRootNode(document);
		boolean trouve = false;
		A3DXMLTreeNode tNode = null;
		Enumeration<?> elements = ((DefaultListModel) field.getListModel()).elements();
		while (!trouve && elements.hasMoreElements()) {
			tNode = (A3DXMLTreeNode) elements.nextElement();
			if (tNode.getElement().equals(cNode)) {
				trouve = true;
			}else
				tNode = null;
		}

		if (trouve && tNode != null) {
			((DefaultListModel)field.getListModel()).removeElement(tNode);
		}
	}


	/**
	 * Reads the user data stored under "id" on each element of the full model. Entries are keyed
	 * by object type id, so two rows with the same id keep only the later one.
	 */
	public Map<String,IGTPObjectType> getListElements() {

		Map<String,IGTPObjectType> listFiltered = new HashMap<String,IGTPObjectType>();
		Enumeration<?> elements = ((DefaultListModel) field.getListModel()).elements();
		while (elements.hasMoreElements()) {
			A3DXMLTreeNode tNode = (A3DXMLTreeNode) elements.nextElement();
			Element element = tNode.getElement();
			ObjGenericItemObsCont tmpObject = (ObjGenericItemObsCont)element.getUserData("id");
			IGTPObjectType objetType = (IGTPObjectType)tmpObject.getMatchedObject();
			listFiltered.put(objetType.getId(), objetType);
		}
		return listFiltered;
	}

	/**
	 * Enabling turns on the list and the add button but leaves the delete button as it was, while
	 * disabling turns all three off. For example, setActive(false) then setActive(true) leaves
	 * delete disabled until setDeleteButtonActive(true).
	 */
	public void setActive(boolean enabled) {
		this.setEnabled(enabled);
		listObjectType.setEnabled(enabled);
		addButton.setEnabled(enabled);
		if(!enabled)
			deleteButton.setEnabled(enabled);


	}

	public void setDeleteButtonActive(boolean enable) {
		deleteButton.setEnabled(enable);


	}

	/**
	 * Returns null, not an empty list, when nothing is selected. Selected rows whose node has no
	 * user data are skipped, so the result can be shorter than the selection.
	 */
	public List<IGTPObjectType> getSelectedElement() {

		List<IGTPObjectType> listElementSelected = new ArrayList<IGTPObjectType>();

		Object[] listElementsSelected =  listObjectType.getSelectedValues();
		if(listElementsSelected.length > 0){

			for(Object object : listElementsSelected){
				ObjGenericItemObsCont tmpObject = ((A3DXMLTreeNode) object).getUserData();
				if(tmpObject != null)
					listElementSelected.add((IGTPObjectType)tmpObject.getMatchedObject());
			}
			return listElementSelected;
		}

		return null;
	}


	/**
	 * obj is dereferenced directly, so it must not be null.
	 */
	public void setSelectedElement(IGTPObjectType obj) {

		obj.getRootNode(document, document.getFirstChild());
		Element element = obj.getRootNode(document);
		// Selects the row of the displayed list whose node wraps the element, so an active filter
		// is respected; a hidden or missing element leaves the selection unchanged.
		for (int i = 0; i < listObjectType.getModel().getSize(); i++) {
			if (((A3DXMLTreeNode) listObjectType.getModel().getElementAt(i)).getElement().equals(element)) {
				listObjectType.setSelectedIndex(i);
				break;
			}
		}

	}

	/**
	 * Index 0 is the first visible row of the filtered view; on an empty list JList ignores the
	 * index and nothing is selected.
	 */
	public void selectFirstListElement() {
		listObjectType.setSelectedIndex(0);

	}

	/**
	 * If the parser cannot be created, the stack trace is printed and null is returned.
	 */
	private Document initDocument() {
		Document document = null;

		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

			// This ROOT element is the document's first child, which the add and select methods
			// pass as the parent argument to getRootNode.
			document.appendChild(document.createElement("ROOT"));
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		return document;
	}

	public void addObserver(IObjectTypeListPanelObserver observ){
		listObserver.put(observ.getGUID(), observ);
	}
	/**
	 * The parameter is a different observer interface from addObserver's. Only one map entry is
	 * dropped, even if the same object was registered under several GUIDs.
	 */
	public void removeObserver(IRelationTypeGroupPanelObserver observ){
		// Removes the entry whose value is the observer object, since the map is keyed by GUID
		// strings.
		listObserver.values().remove(observ);
	}

}
