/*
 * Turns the provider list panel into a single-choice provider picker. Column 0 becomes a checkbox,
 * rows no longer expand, and the toolbar is empty. The CheckBoxProviderTableModel keeps at most
 * one provider ticked and reports each tick or untick to an internal callback. That callback
 * forwards the event to every observer added through addObserver. setCheckedProvider pre-ticks a
 * provider by its object id.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.provider.dialog.table;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.HierarchicalTableComponentFactory;

import java.util.HashSet;
import java.util.Set;

import javax.swing.CellEditor;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;

import net.torlatix.cw.graphics.configuration.provider.ProviderMainPanel;
import net.torlatix.cw.graphics.configuration.provider.table.model.ProviderWrapper;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.provider.dialog.table.interfaces.ICheckboxProviderMainPanelObserver;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.provider.dialog.table.model.CheckBoxProviderTableModel;
import net.torlatix.cw.objects.provider.Provider;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.graphics.table.renderers.gtp2.BooleanCellRenderer;

public class CheckboxProviderMainPanel extends ProviderMainPanel {
	
	private static final long serialVersionUID = -2863661709109069872L;
	
	/**
	 * Created on the first addObserver call, and stays null until then.
	 */
	private Set<ICheckboxProviderMainPanelObserver> lstObserver;
	
	@Override
	protected void initUI(){
		super.initUI();
		// In a JIDE HierarchicalTable, -1 means no hierarchical column, so rows cannot be
		// expanded. This matches the null component factory further down.
		getTable().setHierarchicalColumn(-1);
		// Limits row selection to one row; keeping only one checkbox ticked is handled separately
		// by the model.
		getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		getTable().getColumnModel().getColumn(0).setResizable(false);
		getTable().getColumnModel().getColumn(0).setWidth(20);
		getTable().getColumnModel().getColumn(0).setMaxWidth(20);
	}
	
	@Override
	protected void initRenderers(){
		CellEditorManager.initDefaultEditor();

		getTable().getColumnModel().getColumn(0).setCellRenderer(new BooleanCellRenderer());
		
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
	protected void initEvents(){
	}
	
	@Override
	protected AbstractObjectGenericTableModel<ProviderWrapper> getDataModel() {
		if(tableModel==null){
			tableModel = new CheckBoxProviderTableModel(getConfigParser(), new ICheckboxProviderMainPanelObserver() {
				
				@Override
				public void onProviderSelection(Provider provider) {
					manageProviderSelection(provider);
				}
				
				@Override
				public void onProviderDeselection() {
					manageProviderDeselection();
				}
			});
		}
		return tableModel;
	}
	
	private void manageProviderSelection(Provider prov){
		if(lstObserver!=null){
			for(ICheckboxProviderMainPanelObserver obs:lstObserver)
				obs.onProviderSelection(prov);
		}
	}
	
	private void manageProviderDeselection(){
		if(lstObserver!=null){
			for(ICheckboxProviderMainPanelObserver obs:lstObserver)
				obs.onProviderDeselection();
		}
	}
	
	@Override
	protected JToolBar createToolbar() {
		return new JToolBar();
	}
	
	@Override
	protected HierarchicalTableComponentFactory getHierarchicalTableComponentFactory(){
		return null;
	}
	
	@Override
	protected void refreshToolbar(){
		
	}
	
	/**
	 * Unlike a user click, this ticks the row without unticking other rows and without notifying
	 * observers. It then clears the model cache and repaints so the tick shows. A null provider or
	 * an unknown id changes nothing.
	 */
	public void setCheckedProvider(Provider providerWrapper){
		if(providerWrapper!=null){
			ProviderWrapper pw = getDataModel().getObjectFromIdObj(providerWrapper.getObjectId());
			if(pw!=null){
				pw.setChecked(true);
				getDataModel().invalidateAllCache();
				getTable().repaint();
			}
		}
	}
	
	public void clearCache(){
		getDataModel().invalidateAllCache();
	}
	
	public void addObserver(ICheckboxProviderMainPanelObserver obs){
		if(obs!=null){
			if(lstObserver==null)lstObserver = new HashSet<ICheckboxProviderMainPanelObserver>();
			if(!lstObserver.contains(obs))lstObserver.add(obs);
		}
	}
	
	public void removeObserver(ICheckboxProviderMainPanelObserver obs){
		if(lstObserver!=null && lstObserver.contains(obs))lstObserver.remove(obs);
	}

}
