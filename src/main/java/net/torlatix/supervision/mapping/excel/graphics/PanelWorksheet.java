/*
 * Holds the mapping of one worksheet: a PanelWorksheetOptions form at the top and a PanelTable at
 * the center. The entry is either for an object type or for an attribute type. Each constructor
 * sets exactly one of the two final fields and leaves the other null, and isObjectType
 * distinguishes the two cases throughout. Observers and the column observer are passed through to
 * the child panels, not kept for this panel's own use.
 */
package net.torlatix.supervision.mapping.excel.graphics;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.supervision.mapping.excel.components.MappingAttributeType;
import net.torlatix.supervision.mapping.excel.components.MappingAttributeTypeList;
import net.torlatix.supervision.mapping.excel.interfaces.IMappingColumnObserver;
import net.torlatix.supervision.mapping.excel.interfaces.IMappingWorksheetObserver;

public class PanelWorksheet extends JPanel {

	private static final long serialVersionUID = 5132061671389028794L;

	private final IGTPObjectType objectType;
	/**
	 * Null when the panel was built for an object type. The attribute getters below then return
	 * null.
	 */
	private final MappingAttributeType attributeType;
	
	private PanelWorksheetOptions panelOptions;
	private PanelTable panelTable;
	
	private IMappingColumnObserver columnObserver;
	
	/**
	 * Create the panel.
	 */
	public PanelWorksheet(IGTPObjectType obj) {
		super();
		objectType = obj;
		attributeType = null;
		initUI();
	}
	
	public PanelWorksheet(MappingAttributeType attType) {
		super();
		objectType = null;
		attributeType = attType;
		initUI();
	}
	
	/**
	 * Both getters run here, so panelOptions and panelTable are non-null for the life of the
	 * panel.
	 */
	private void initUI() {
		setBorder(BorderFactory.createLineBorder(Color.GRAY));
		setLayout(new BorderLayout());
		
		add(getPanelOptions(),BorderLayout.NORTH);
		add(getPanelTable(),BorderLayout.CENTER);
	}
	
	/**
	 * Set the list of attribute types already used
	 * @param usedList
	 */
	public void setUsedAttributeList(MappingAttributeTypeList usedList) {
		getPanelTable().setUsedAttributeList(usedList);
	}
	
	/**
	 * The observer is registered on both children, so it hears table events and worksheet name
	 * changes. Reading the panelOptions field directly works because initUI has already created
	 * it.
	 */
	public void addObserver(IMappingWorksheetObserver obs) {
		getPanelTable().addObserver(obs);
		panelOptions.addObserver(obs);
	}

	public PanelTable getPanelTable() {
		if(panelTable==null)
		{
			// An attribute-type worksheet builds its table from the wrapped IGTPAttributeType, not
			// from the mapping wrapper itself.
			if(isObjectType())
			{
				panelTable = new PanelTable(objectType);
			}
			else
			{
				panelTable = new PanelTable(attributeType.getAttributeType());
			}
		}
		return panelTable;
	}

	public PanelWorksheetOptions getPanelOptions() {
		if(panelOptions==null)
		{
			// The flag only chooses the label text of the options' identifier row.
			panelOptions = new PanelWorksheetOptions(isObjectType());
		}
		return panelOptions;
	}
	
	public boolean isObjectType() {
		return (objectType!=null);
	}
	
	public IGTPAttributeType getAttributeType() {
		if(attributeType!=null)
		{
			return attributeType.getAttributeType();
		}
		return null;
	}
	
	public IGTPAttributeTypeCategory getAttributeTypeCategory() {
		if(attributeType!=null)
		{
			return attributeType.getCategory();
		}
		return null;
	}
	
	public MappingAttributeType getMappingAttributeType() {
		return attributeType;
	}
	
	/**
	 * The observer is also kept in a field, but only the PanelTable makes use of it here.
	 */
	public void setColumnObserver(IMappingColumnObserver columnObserver) {
		this.columnObserver = columnObserver;
		getPanelTable().setColumnObserver(this.columnObserver);
	}
}
