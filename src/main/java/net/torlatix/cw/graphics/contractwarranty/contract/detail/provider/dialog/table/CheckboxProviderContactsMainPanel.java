/*
 * Shows one provider's contacts in a table whose first column is a checkbox, so the user can tick
 * any number of contacts. Every time a cell edit stops, the full set of ticked contacts is sent to
 * each registered observer. Construction lets the parent build the table, then installs the
 * checkbox renderer and editor. It can also pre-tick contacts whose ids are keys of a given map.
 * The ticked state lives on the ContactWrapper rows of a lazily created CheckboxContactTableModel.
 * Both getCheckedContactMap and the observer notifications read that model.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.provider.dialog.table;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.JideCellEditorAdapter;

import java.awt.BorderLayout;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.CellEditor;
import javax.swing.event.ChangeEvent;

import net.torlatix.cw.graphics.configuration.provider.detail.contact.ProviderContactsMainPanel;
import net.torlatix.cw.graphics.configuration.provider.detail.table.model.ContactTableModel;
import net.torlatix.cw.graphics.configuration.provider.detail.table.model.ContactWrapper;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.provider.dialog.table.interfaces.ICheckboxProviderContactsMainPanelObserver;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.provider.dialog.table.model.CheckboxContactTableModel;
import net.torlatix.cw.objects.provider.Provider;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.table.renderers.gtp2.BooleanCellRenderer;

public class CheckboxProviderContactsMainPanel extends ProviderContactsMainPanel {

	private static final long serialVersionUID = -1714029950435651925L;

	/**
	 * Stays null until the first addObserver call. Being a HashSet, it holds each observer once
	 * and is iterated in no fixed order.
	 */
	private Set<ICheckboxProviderContactsMainPanelObserver> lstObserver;

	public CheckboxProviderContactsMainPanel(Provider providerWrapper) {
		super(providerWrapper);
		initRenderer();
	}
	
	/**
	 * initRenderer runs before the preselection, so the table is fully set up when rows are
	 * ticked. Keys are contact object ids, and ids with no matching row are skipped.
	 */
	public CheckboxProviderContactsMainPanel(Provider providerWrapper, Map<String,GMAOObject> selectedContact) {
		super(providerWrapper);
		initRenderer();
		setCheckedContactMap(selectedContact);
	}

	protected void initRenderer(){
		// Makes sure the manager's default editors exist before the Boolean editor is replaced at
		// the end of this method.
		CellEditorManager.initDefaultEditor();

		getContactTable().getColumnModel().getColumn(0).setCellRenderer(new BooleanCellRenderer());

		// CellEditorManager registers editors by value type rather than per table, so this factory
		// serves Boolean cells generally. Each request gets a new checkbox editor that only
		// delegates configureCheckBox to JIDE's own.
		CellEditorFactory editorFactory = new CellEditorFactory() {
			public CellEditor create() {

				return new BooleanCheckBoxCellEditor() {

					private static final long serialVersionUID = 6923738662435894026L;

					@Override
					protected void configureCheckBox() {
						super.configureCheckBox();
					}
				};
			}
		};

		CellEditorManager.registerEditor(Boolean.class, editorFactory);
	}

	@Override
	protected void initEvents() {
		getContactTable().addCellEditorListener(new JideCellEditorAdapter () {

			@Override
			public void editingStopped(ChangeEvent e) {
				manageEditingCheckbox();
			}
		});
	}

	@Override
	protected void initGUI(){
		setLayout(new BorderLayout());
		add(getQuickTableFilterField(), BorderLayout.NORTH);

		add(getContactTableScrollPane(), BorderLayout.CENTER);
		getContactTable().getColumnModel().getColumn(0).setResizable(false);
		getContactTable().getColumnModel().getColumn(0).setWidth(20);
		getContactTable().getColumnModel().getColumn(0).setMaxWidth(20);
	}

	@Override
	protected ContactTableModel getContactTableModel() {
		if(contactTableModel==null){
			contactTableModel = new CheckboxContactTableModel();

			initTableModel();
		}
		return contactTableModel;
	}
	
	/**
	 * getCheckedContact is called once per observer, so each observer receives its own freshly
	 * built set.
	 */
	protected void manageEditingCheckbox(){
		if(lstObserver!=null){
			for(ICheckboxProviderContactsMainPanelObserver obs:lstObserver)
				obs.onContactSelection(((CheckboxContactTableModel)getContactTableModel()).getCheckedContact());
		}
	}
	
	/**
	 * Does nothing for a null or empty map. For each key it ticks the matching row and leaves rows
	 * that are already ticked as they are.
	 */
	public void setCheckedContactMap(Map<String,GMAOObject> contactMap){
		if(A3DUtils.mapNotNullOrEmpty(contactMap)){
			for(String curId:contactMap.keySet()){
				ContactWrapper pw = getContactTableModel().getObjectFromIdObj(curId);
				if(pw!=null)
					pw.setChecked(true);
			}
		}
	}
	
	/**
	 * Returns the ticked rows as id to object entries, the same form setCheckedContactMap accepts.
	 */
	public Map<String,GMAOObject> getCheckedContactMap(){
		return ((CheckboxContactTableModel)getContactTableModel()).getCheckedContactMap();
	}
	
	public void clearCache(){
		getContactTableModel().invalidateAllCache();
	}
	
	/**
	 * A null observer is ignored.
	 */
	public void addObserver(ICheckboxProviderContactsMainPanelObserver obs){
		if(obs!=null){
			if(lstObserver==null)lstObserver = new HashSet<ICheckboxProviderContactsMainPanelObserver>();
			if(!lstObserver.contains(obs))lstObserver.add(obs);
		}
	}
	
	public void removeObserver(ICheckboxProviderContactsMainPanelObserver obs){
		// Removing a null observer, or one that was never added, has no effect.
		if(lstObserver!=null && lstObserver.contains(obs))lstObserver.remove(obs);
	}

}
