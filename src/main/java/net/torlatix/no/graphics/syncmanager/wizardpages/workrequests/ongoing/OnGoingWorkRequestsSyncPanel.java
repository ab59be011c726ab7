/*
 * Table of ongoing work requests with a leading checkbox column, whose checked ids are kept in
 * step with another panel through INomadeDTEvent. Table edits and check-all or uncheck-all update
 * checkedRows and lstIds, then report ids to dtObserver. Ids arriving through fireDTChecked and
 * fireDTUnchecked update lstIds and the row checkboxes without reporting back, so an exchange
 * stops after one hop. The rest adapts the inherited panel: a narrow column, a Boolean editor, a
 * toolbar and a detail panel without its information panel.
 */
package net.torlatix.no.graphics.syncmanager.wizardpages.workrequests.ongoing;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.JideCellEditorAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.CellEditor;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;

import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.no.graphics.syncmanager.wizardpages.workrequests.interfaces.INomadeDTEvent;
import net.torlatix.no.graphics.syncmanager.wizardpages.workrequests.ongoing.tablemodel.OnGoingWorkRequestsSyncTableModel;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.table.renderers.gtp2.BooleanCellRenderer;
import net.torlatix.tp.graphics.workrequests.currentworkrequests.CurrentWorkRequestsMainPanel;
import net.torlatix.tp.graphics.workrequests.currentworkrequests.detail.WorkRequestDetailedPanel;
import net.torlatix.tp.graphics.workrequests.currentworkrequests.table.model.WorkRequestsWrapper;

public class OnGoingWorkRequestsSyncPanel extends CurrentWorkRequestsMainPanel implements INomadeDTEvent {

	private static final long	serialVersionUID	= 153224561047158741L;

	/**
	 * Filled only by this table's own edits and check-all; fireDTChecked and fireDTUnchecked
	 * change lstIds but not this set.
	 */
	private Set<ObjectWrapper> checkedRows;
	/**
	 * Returned as-is by getFilteredPlaces, and null until setDesiredPlaces is called.
	 */
	private List<IGTPObject> desiredPlaces;
	
	private Collection<String> lstIds;
	private INomadeDTEvent dtObserver;
	
	protected void initUI() {
		super.initUI();
		
		// Column 0 holds the checkboxes; turning off resizing and capping it at 35 pixels keeps it
		// narrow.
		getTable().getColumnModel().getColumn(0).setResizable(false);
			getTable().getColumnModel().getColumn(0).setWidth(35);
			getTable().getColumnModel().getColumn(0).setMaxWidth(35);
	    
	}//--------------------------------------------------------- initUI ------
	
	protected void initRenderers() {
		super.initRenderers();
		CellEditorManager.initDefaultEditor();
		
		getTable().getColumnModel().getColumn(0).setCellRenderer(new BooleanCellRenderer());

		CellEditorFactory editorFactory = new CellEditorFactory() {			
			
				public CellEditor create() {
				  return new BooleanCheckBoxCellEditor() {
						private static final long serialVersionUID = 6923738662435894026L;

						protected void configureCheckBox() {
				        super.configureCheckBox();
				    }
				  };
				}
			};
			// The editor is registered for the Boolean class in CellEditorManager rather than on
			// this table, so the registration is not limited to this panel.
			CellEditorManager.registerEditor(Boolean.class, editorFactory);
		
	}//--------------------------------------------- initRenderers ------
	
	@Override
	protected void initEvents(){
		super.initEvents();
		
		// Every finished cell edit resyncs checked state through manageEditingCheckbox.
		getTable().addCellEditorListener(new JideCellEditorAdapter() {
		    public void editingStopped(ChangeEvent e) {
		    	manageEditingCheckbox();
		      }
		});

	}//--------------------------------------------- initEvents ------

	@Override
	protected OnGoingWorkRequestsSyncTableModel createModel(){
		return new OnGoingWorkRequestsSyncTableModel(getConfigParser());
	}//------------------------------------------------------------------------

	@Override
	protected AbstractDetailedPanel createDetailedPanel(IObjectWrapper w, boolean objInCreation) {
		
		return new WorkRequestDetailedPanel((WorkRequestsWrapper) w, objInCreation, true, true) {
		
			private static final long	serialVersionUID	= -3787308484011372559L;

			@Override
			protected A3DToolTipPanel createInformationPanel() {
				return null;
			}//----------------------------------------------------------
			
		};
		
	}//------------------------------------------------------------------------
	
	@Override
	protected JToolBar createToolbar() {

		// Every toolbar action reports to the same generic action adapter.
		List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
		lstObservers.add(getGenericActionAdapter());

		GenericTableToolbar tb = new GenericTableToolbar();

		this.openButton = tb.setAction(
				GenericActionFactory.createOpenAction(lstObservers
						, "Ouvre la Demande de Travaux"
						, "Ouverture DT"), false, false);
		
		this.closeButton = tb.setAction(
				GenericActionFactory.createCloseAction(lstObservers
						, "Ferme la Demande de Travaux"
						, "Fermeture DT"), false, false);

		tb.addSeparator();

		this.hideShowArchivesButton = tb.setAction(
				GenericActionFactory.createHideShowArchivesAction(lstObservers
						, GenericActionFactory.CST_TB_HIDE_SHOW_ARCHIVATED
						, GenericActionFactory.CST_TB_HIDE_SHOW_ARCHIVATED_TITLE)
				, true, false);
		
		this.refreshButton = tb.setAction(GenericActionFactory.createRefreshAction(lstObservers
				, "Rafraîchir"
				, "Rafraîchir")
		, false);

		tb.addSeparator();

		this.checkAllButton = tb.setAction(
				GenericActionFactory.createCheckAllAction(lstObservers
						, "Coche toutes les demandes de travaux affichées"
						, "Tout cocher"), false);
		
		this.uncheckAllButton = tb.setAction(
				GenericActionFactory.createUncheckAllAction(lstObservers
						, "Décoche toutes les demandes de travaux affichées"
						, "Tout décocher")
						, false);

		return tb;
	}//------------------------------------------------------------------------
	
	/**
	 * Checked selected rows join checkedRows and lstIds, while unchecked ones leave both and are
	 * collected. The observer then receives the whole current id set as checked, plus only this
	 * edit's unchecked ids. For example, with lstIds {a}, b checked and c unchecked, it sends {a,
	 * b} and [c].
	 */
	protected void manageEditingCheckbox() {
		
		List<String> lstUnSelIds = new ArrayList<String>();
		
		Set<ObjectWrapper> lstSel = getSelectedWrapper();
		for(ObjectWrapper cRow : lstSel) {
			if(cRow.getChecked()) {
				getCheckedRows().add(cRow);
				getLstIds().add(cRow.getObjectId());
			}
			else {
				getCheckedRows().remove(cRow);
				getLstIds().remove(cRow.getObjectId());
				lstUnSelIds.add(cRow.getObjectId());
			}
		}
		
		if(dtObserver != null) {
			// The live lstIds set is passed, not a copy.
			dtObserver.fireDTChecked(getLstIds());
			dtObserver.fireDTUnchecked(lstUnSelIds);
		}
		
	}//------------------------------------------------------------------------
	
	/**
	 * The base class flips the rows first. lstIds is then rebuilt from every row the data model
	 * returns, and unchecking sends all of those ids to the observer.
	 */
	public void checkUncheckAll(boolean checked) {
		super.checkUncheckAll(checked);
		getLstIds().clear();
		
		if(checked) {
			
			Iterator<ObjectWrapper> iter = getDataModel().getData().iterator();
			ObjectWrapper obj = null;
			while(iter.hasNext()) {
				obj = iter.next();
				getCheckedRows().add(obj);
				getLstIds().add(obj.getObjectId());
			}
			
			if(dtObserver != null) {
				dtObserver.fireDTChecked(getLstIds());
			}
			
		} else {
			
			if(dtObserver != null) {
				
				getCheckedRows().clear();
				List<String> lstUnSelIds = new ArrayList<String>();
				Iterator<ObjectWrapper> iter = getDataModel().getData().iterator();
				ObjectWrapper obj = null;
				while(iter.hasNext()) {
					obj = iter.next();
					lstUnSelIds.add(obj.getObjectId());
				}
					
				
				dtObserver.fireDTUnchecked(lstUnSelIds);
			}
			
		}
		
	}// -------------------------------------------------------------------------

	// delegation
	public void fireDTChecked(Collection<String> lstIds) {
		// Null or empty input is ignored; the ids are merged and their rows checked, with no call
		// to dtObserver.
		if(A3DUtils.collectionNotNullOrEmpty(lstIds)) {
			
			getLstIds().addAll(lstIds);
			setChecked(lstIds, true);
		}
	}// -------------------------------------------------------------------------
	
	public void fireDTUnchecked(Collection<String> lstIds) {
		if(A3DUtils.collectionNotNullOrEmpty(lstIds)) {
			
			getLstIds().removeAll(lstIds);
			setChecked(lstIds, false);
		}
	}// -------------------------------------------------------------------------

	/**
	 * A HashSet, so a row added twice is kept once.
	 */
	public Set<ObjectWrapper> getCheckedRows() {
		if(checkedRows == null) {
			checkedRows = new HashSet<ObjectWrapper>();
		}
		return checkedRows;
	}// -------------------------------------------------------------------------

	/**
	 * In this synchronized set, a repeated id is stored once and each single call is locked.
	 * Iterating it, as a receiving observer might, still needs a lock on the set.
	 */
	public Collection<String> getLstIds() {
		if(lstIds == null) {
			lstIds = Collections.synchronizedSet(new HashSet<String>());

		}
		return lstIds;
	}// -------------------------------------------------------------------------

	@Override
	protected List<IGTPObject> getFilteredPlaces() {
		return desiredPlaces;
	}// -------------------------------------------------------------------------
	
	@Override
	protected boolean isFillPathEvenIfNoPlaces() {
		return true;
	}// -------------------------------------------------------------------------
	
	public void setDesiredPlaces(List<IGTPObject> desiredPlaces) {
		this.desiredPlaces = desiredPlaces;
	}// -------------------------------------------------------------------------

	/**
	 * A3DWorkRequestsPage sets it to its received panel; while null, checks stay local and are not
	 * reported.
	 */
	public void setDtObserver(INomadeDTEvent dtObserver) {
		this.dtObserver = dtObserver;
	}// -------------------------------------------------------------------------

}//==================================================== FIN DE LA CLASSE ====
