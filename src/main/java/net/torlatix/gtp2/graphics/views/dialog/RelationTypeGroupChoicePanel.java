/*
 * Shows relation type groups as a filterable, single-selection list and forwards selection changes
 * to registered observers. The constructor builds an XML document with a ROOT element, then the
 * list and its filter field, then fills the list from the relation map, and only then attaches the
 * selection listener. initData turns each relation type's group into a node of that document
 * tagged with a REL_DIR attribute. The panel reads the selection back as the group held in the
 * selected node's user data.
 */
package net.torlatix.gtp2.graphics.views.dialog;

import com.jidesoft.list.ListModelWrapperUtils;
import com.jidesoft.list.QuickListFilterField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import net.torlatix.component.a3dxmllist.A3DXMLAttribListModel;
import net.torlatix.component.a3dxmllist.renderer.A3DXMLRelationListRenderer;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.graphics.views.dialog.interfaces.IRelationTypeGroupChoicePanelObserver;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Document;

public class RelationTypeGroupChoicePanel extends JPanel
{
	private static final long	serialVersionUID	= -3347834486751541698L;

	// Localisation
	private static String TITLE = "net.torlatix.gtp2.graphics.relationtype.RelationTypePanel.Titre"; //$NON-NLS-1$
	/**
	 * Hint text shown in the empty filter field above the list.
	 */
	private static String TEXT_FILTRE = "Filtrez les éléments chargés";

	// UI
	private JScrollPane		scrollPane;
	private JList			listRelations;

	// Data
	private IGTPWorkspace		workspace;
	private Document document;
	private IGTPRelationTypeGroup relationTypeGroup;


	/**
	 * Keyed by each observer's GUID, so registering a second observer with the same GUID replaces
	 * the first.
	 */
	Map<String, IRelationTypeGroupChoicePanelObserver>	listObserver;
	private QuickListFilterField field;
	
	/**
	 * Relation types from the constructor; initData only looks at whether each key ends with "ASC"
	 * and at each value's group id.
	 */
	private Map<String, IGTPRelationType> relDestPossibleLst;


	// CONSTRUCTOR
	public RelationTypeGroupChoicePanel(IGTPWorkspace workspace, Map<String, IGTPRelationType> relLst)
	{
		this.relDestPossibleLst = relLst;
		// init must run first because it creates the document and observer map that the later
		// steps use.
		init();
		initGUI();
		initData(workspace);
		// The listener is attached after the list has been filled.
		iniEvents();
	}

	// METHODS
	private void iniEvents()
	{
		listRelations.addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				manageOnClickElement(e);
			}
		});
	}

	/**
	 * Can be called again: it empties the list and rebuilds it from the map given to the
	 * constructor, so only the workspace can change.
	 */
	public void initData(IGTPWorkspace workspace)
	{
		this.workspace = workspace;
		// Clean current list
		final DefaultListModel currModel = (DefaultListModel) ListModelWrapperUtils.getActualListModel(listRelations.getModel());
		currModel.removeAllElements();
		
		List<IGTPRelationTypeGroup> lstRelationTypeGroupDesc = new ArrayList<IGTPRelationTypeGroup>() ;
		List<IGTPRelationTypeGroup> lstRelationTypeGroupAsc = new ArrayList<IGTPRelationTypeGroup>() ;
		
		for (Map.Entry<String, IGTPRelationType> entry : relDestPossibleLst.entrySet()) 
		{
			// Keys ending in "ASC" go to the ascending list; every other key, including one
			// without any suffix, counts as descending.
			if (entry.getKey().endsWith("ASC")) 
			{
				
				lstRelationTypeGroupAsc.add(this.workspace.getRelationTypeGroup(entry.getValue().getRelationTypeGroupId()));
			}
			else
			{
				lstRelationTypeGroupDesc.add(this.workspace.getRelationTypeGroup(entry.getValue().getRelationTypeGroupId()));
			}
				
		}
		
		// Add the relation type groups to the list
		if (A3DUtils.listNotNullOrEmpty(lstRelationTypeGroupDesc))
		{
			for (IGTPRelationTypeGroup relationTypeGroup : lstRelationTypeGroupDesc) 
			{
				IGTPRelationTypeGroup currentRTG = relationTypeGroup;	
				// The two-argument call receives the document and its ROOT element before the node
				// is read with the one-argument form.
				currentRTG.getRootNode(document, document.getFirstChild());
				currentRTG.getRootNode(document).setAttribute("REL_DIR", "DESC");
				currModel.addElement(currentRTG.getRootNode(document));
			}
		}
		if (A3DUtils.listNotNullOrEmpty(lstRelationTypeGroupAsc))
		{
			for (IGTPRelationTypeGroup relationTypeGroup : lstRelationTypeGroupAsc) 
			{
				IGTPRelationTypeGroup currentRTG = relationTypeGroup;	
				currentRTG.getRootNode(document, document.getFirstChild());
				// REL_DIR is set only when it is empty. A group reached by both an "…DESC" and an
				// "…ASC" key is therefore marked DESC by the first loop and keeps that mark here.
				if(!A3DStringUtils.stringNotNullOrEmpty(currentRTG.getRootNode(document).getAttribute("REL_DIR")))
				{
					currentRTG.getRootNode(document).setAttribute("REL_DIR", "ASC");
				}
				currModel.addElement(currentRTG.getRootNode(document));
			}
		}
		
		
		
		

	}

	private void init()
	{
		// The ROOT element created here becomes the document's first child, which initData passes
		// to getRootNode.
		initDocument();		

		listObserver = new HashMap<String, IRelationTypeGroupChoicePanelObserver>();
	}

	/** Create GUI */
	private void initGUI()
	{
		// Instantiate !
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(300, 500));

		scrollPane = new JScrollPane();

		initListRelations();
		scrollPane.setViewportView(listRelations);
		
		scrollPane.setBorder(BorderFactory.createTitledBorder(Resources.getString(TITLE)));
		
		JPanel listFilterPanel = new JPanel(new BorderLayout());
		listFilterPanel.add(field, BorderLayout.NORTH);
		listFilterPanel.add(scrollPane, BorderLayout.CENTER);
		
		add(listFilterPanel, BorderLayout.CENTER);

	}



	/** Create/init list for relations */
	private void initListRelations()
	{
		field = new QuickListFilterField(new A3DXMLAttribListModel());
		field.setHintText(TEXT_FILTRE);
		// The list shows the filter field's display model, so typing in the field narrows what the
		// list shows.
		listRelations = new JList<Object>(field.getDisplayListModel());
		field.setList(listRelations);
		
		// Init list
		listRelations.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listRelations.setCellRenderer(new A3DXMLRelationListRenderer());

	}

	/** Create Document XML : Used to generate tree */
	private void initDocument()
	{
		try
		{
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			document.appendChild(document.createElement("ROOT"));
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/** Manage all observers if user clic on list element */
	protected void manageOnClickElement(ListSelectionEvent event)
	{
		// Each raw event is passed on, including those where the selection is still adjusting.
		// Order follows HashMap iteration.
		for (IRelationTypeGroupChoicePanelObserver obs : listObserver.values() )
		{
			obs.onSelectRelationTypeChange(event);
		}
	}

	// OBSERVERS
	/** Adds a new observer for the model */
	public void addObserver(IRelationTypeGroupChoicePanelObserver observ)
	{
		listObserver.put(observ.getGUID(),observ);
	}

	/** Removes an observer for the model */
	public void removeObserver(IRelationTypeGroupChoicePanelObserver observ)
	{
		// A null observer is ignored instead of being looked up by GUID.
		if (observ != null)
		{
			listObserver.remove(observ.getGUID());
		}
	}

	public void removeListObject(IGTPRelationTypeGroup object) 
	{
		final DefaultListModel currModel = (DefaultListModel) ListModelWrapperUtils.getActualListModel(listRelations.getModel());
		currModel.removeElementAt(currModel.getSize()-1) ;
		
	}

	public int getListSelectedIndex() 
	{
		return listRelations.getSelectedIndex();
	}

	public void clearListSelection() 
	{
		listRelations.clearSelection();
	}

	public IGTPRelationTypeGroup getSelectedListObject() 
	{
		// List elements are the nodes added by initData, hence the cast.
		A3DXMLTreeNode node = (A3DXMLTreeNode) listRelations.getSelectedValue();
		if(node != null)
		{
			// Returns null when nothing is selected or when the node carries no user data.
			ObjGenericItemObsCont tmpObject = node.getUserData();
			if(tmpObject != null)
			{
				return (IGTPRelationTypeGroup)tmpObject.getMatchedObject();
			}
		}
		return null;
	}

	public void setActive(boolean enabled) 
	{
		setEnabled(enabled);
		listRelations.setEnabled(enabled);
	}

	public IGTPRelationTypeGroup getRelationTypeGroup() {
		// Only stored through this getter and setter; nothing else in the panel reads it.
		return relationTypeGroup;
	}

	public void setRelationTypeGroup(IGTPRelationTypeGroup relationTypeGroup) {
		this.relationTypeGroup = relationTypeGroup;
	}

	public void setListSelectedIndex(int index) 
	{
		 listRelations.setSelectedIndex(index);
		
	}
}
