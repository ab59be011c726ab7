/*
 * Shows one row per selected place, with its visitor and its old-visit count, and forwards
 * row-selection changes to registered IBatimentHierachicalTableObserver instances.
 * updateBatimentVisitList rebuilds the rows from three maps, and updatePlaceSelectionAfterLoading
 * then restores the indices saved in rowSelected. The selection listener added in initEvents
 * routes each settled change to manageListSelectionEvents. The flag isDataClean is raised around
 * rebuilds and restores, so programmatic selection changes do not overwrite rowSelected. The flag
 * init chooses between the branch that forces some row to stay selected and the branch that
 * reports an empty selection as null.
 */
package net.torlatix.ad.graphics.campain.table;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import net.torlatix.ad.graphics.campain.detail.Observers.IBatimentHierachicalTableObserver;
import net.torlatix.ad.graphics.campain.table.model.BatimentVisitorOldVisitWrapper;
import net.torlatix.ad.graphics.campain.table.model.BatimentVisitorTableModel;
import net.torlatix.ad.objects.campain.AuditDiagnosticCampainPerimeter;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.wrapper.GTPObjectWrapper;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.table.panel.CommonHierarchicalTable;

import org.w3c.dom.NodeList;

public class BatimentHierarchicalTable extends CommonHierarchicalTable {
	private static final long serialVersionUID = -2052425903069056506L;

	/**Liste des observers notifies des changements de selection de la table*/
	private List<IBatimentHierachicalTableObserver> listObserver;
	private int currentRow = -1;
	/**
	 * Column-0 place wrapper of the row whose place name matched the previously selected place in
	 * the last single-selection rebuild; set to null when that rebuild leaves the table empty.
	 */
	private GTPObjectWrapper currentWrapper;
	/**
	 * Multi-selection counterpart of currentWrapper; set to null when a single-selection rebuild
	 * starts with a selection.
	 */
	private List<GTPObjectWrapper> lstCurrentWrapper;
	
	/**
	 * True while rows are rebuilt or a saved selection is restored; while it is true,
	 * manageListSelectionEvents leaves rowSelected untouched.
	 */
	private boolean isDataClean = false;

	@Override
	public String getTitre() {
		return null;
	}

	@Override
	protected GMAOObject createNewObject(String wkId, String usrId) {
		return null;
	}

	@Override
	protected ObjectWrapper createWrapper(GMAOObject obj) {
		return null;
	}

	@Override
	protected AbstractDetailedPanel createDetailedPanel(IObjectWrapper w, boolean objInCreation) {
		return null;
	}

	@Override
	protected String getOTA3dId() {
		return null;
	}

	@Override
	protected BatimentVisitorTableModel createModel() {
		return new BatimentVisitorTableModel();
	}

	@Override
	protected MultipleCustomFilterEditorPanel getCustomFilterEditorPanel() {
		return null;
	}

	@Override
	public void initData() {
	}

	/**
	 * The listeners added here stay registered for the table's life. The column lookups by
	 * identifier expect the model to have columns named Lieu, Visiteur and AV.
	 */
	@Override
	public void initEvents() {
		super.initEvents();

		getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Intermediate events of a drag are skipped, so observers get one notification per
                // completed selection.
                if (!e.getValueIsAdjusting()) {
                	manageListSelectionEvents(e);
                }
            }



        });

		getTable().getModel().addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				// Whenever the model changes and leaves no row selected, row 0 is selected; that
				// selection fires the selection listener, which notifies observers.
				if(getTable().getSelectedRow() == -1 && getTable().getRowCount() > 0) {
					getTable().getSelectionModel().setSelectionInterval(0, 0);
				}
			}
		});
		
		getTable().getColumn("Lieu").setPreferredWidth(120);
		// Copies the preferred width into the current width, so the column takes that width at
		// once and not only as a layout hint.
		getTable().getColumn("Lieu").setWidth(getTable().getColumn("Lieu").getPreferredWidth());
		
		getTable().getColumn("Visiteur").setPreferredWidth(120);
		getTable().getColumn("Visiteur").setWidth(getTable().getColumn("Visiteur").getPreferredWidth());
		
		// Swing clamps the preferred width to the column's minimum width, so this narrows AV only
		// as far as that minimum allows.
		getTable().getColumn("AV").setPreferredWidth(1);
		getTable().getColumn("AV").setWidth(getTable().getColumn("AV").getPreferredWidth());
	}

	@Override
	protected Component manageCreateChildComponent(Object value) {
		return null;
	}

	@Override
	protected void manageOpenClose() {
	}
	
	/**
	 * Call this after rows are reloaded. With a saved selection it clears every row and re-adds
	 * each saved index; for example, saved {1, 3} gives rows 1 and 3 selected again. With no saved
	 * selection it selects row 0. isDataClean stays true throughout, so the selection events these
	 * calls fire run manageListSelectionEvents but leave rowSelected as it was.
	 */
	public void updatePlaceSelectionAfterLoading() {
		isDataClean = true;
		if(this.rowSelected != null) { 
			int c = getTable().getModel().getRowCount();
			// Saved indices beyond the new row count are added without a check.
			if (c > 0) {
				getTable().removeRowSelectionInterval(0, c-1);
			}
		
			for (int a : rowSelected) {
				getTable().getSelectionModel().addSelectionInterval(a, a);
			}
		} else if (getTable().getRowCount() > 0) {
			getTable().setRowSelectionInterval(0, 0);
		}
		isDataClean = false;
	}
	
	/**
	 * False until updateSelection finds rows or initializeNoSelection(true) is called; it selects
	 * which branch of manageListSelectionEvents runs.
	 */
	private boolean init = false;
	/**
	 * Indices selected at the last selection event raised outside a rebuild or restore; null until
	 * the first such event.
	 */
	private int[] rowSelected;
	/**
	 * Handles settled selection events and notifies observers of the selected wrappers. Any
	 * exception raised while collecting or casting wrappers, or inside an observer, is logged with
	 * its message only, and the observers not yet called are skipped.
	 */
	private void manageListSelectionEvents(ListSelectionEvent e) {
		if(!isDataClean) {
			this.rowSelected = getTable().getSelectedRows();
		}				
		// getRowCount() is never negative, so this branch runs whenever init is true; the
		// adjusting check repeats the listener's own check.
		if (!e.getValueIsAdjusting() && (getTable().getRowCount() >= 0 && init)) {
			// An empty selection is refilled instead of reported: the event's first index if it is
			// still a row, else its last index, else row 0. With five rows, deselecting the only
			// selected row 2 reselects row 2; if the rows shrank to two and the event spans 3 to
			// 4, row 0 is chosen. The new selection fires a nested event, and that event does the
			// notifying.
			if (getTable().getSelectedRow() == -1) {
				if (e.getFirstIndex() != -1 && e.getFirstIndex() < getTable().getRowCount()) {
					getTable().setRowSelectionInterval(e.getFirstIndex(), e.getFirstIndex());
				} else if (e.getLastIndex() != -1 && e.getLastIndex() < getTable().getRowCount()) {
					getTable().setRowSelectionInterval(e.getLastIndex(), e.getLastIndex());
				} else if (getTable().getRowCount() > 0) {
					getTable().setRowSelectionInterval(0, 0);
				}
			} else {
				if (!getListObserver().isEmpty()) {
					try {
						Set<ObjectWrapper> y = getSelectedWrapper();
						currentRow = getTable().getSelectedRow();
						Object[] object = y.toArray();
						// More than one wrapper goes out as a list, which is rebuilt for each
						// observer; exactly one wrapper goes to onValueChanged.
						if (y.size() > 1) {
							for (IBatimentHierachicalTableObserver obs : getListObserver()) {
								List<BatimentVisitorOldVisitWrapper> lstWrapper = new ArrayList<>();
								for(int i = 0 ;  i < object.length; i++) {
									BatimentVisitorOldVisitWrapper wrapper = (BatimentVisitorOldVisitWrapper)object[i];
									lstWrapper.add(wrapper);
								}
								if (lstWrapper != null) {
									obs.onMultipleValueChanged(lstWrapper);
								}
							}
						} else {
							for (IBatimentHierachicalTableObserver obs : getListObserver()) {
								BatimentVisitorOldVisitWrapper wrapper = (BatimentVisitorOldVisitWrapper)object[0];
								if (wrapper != null) {
									obs.onValueChanged(wrapper);
								}
							}
						}
					} catch (Exception e2) {
						logger.error(e2.getMessage());
					}
				}
			}
		} else {
			// Without init, no row is forced: an empty selection, or an empty model, is reported
			// to every observer as onValueChanged(null).
			if (!getListObserver().isEmpty()) {
				if(getTable().getModel().getRowCount() >  0) {
					try {
						Set<ObjectWrapper> y = getSelectedWrapper();
						currentRow = getTable().getSelectedRow();

						for (IBatimentHierachicalTableObserver obs : getListObserver()) {
							Object[] object = y.toArray();
							if (object.length > 1) {
								List<BatimentVisitorOldVisitWrapper>lstWrapper = new ArrayList<>();
								for(int i = 0 ;  i < object.length; i++) {
									BatimentVisitorOldVisitWrapper wrapper = (BatimentVisitorOldVisitWrapper)object[i];
									lstWrapper.add( wrapper);
								}
								if (lstWrapper != null) {
									obs.onMultipleValueChanged(lstWrapper);
								}
							} else {
								if (object.length > 0) {
									BatimentVisitorOldVisitWrapper wrapper = (BatimentVisitorOldVisitWrapper)object[0];
									if (wrapper != null) {
										obs.onValueChanged(wrapper);
									}
								} else {
									obs.onValueChanged(null);
								}
							}
						}
					} catch (Exception e2) {
							logger.error(e2.getMessage());
					}
				}else {
					for (IBatimentHierachicalTableObserver obs : getListObserver()) {				
						obs.onValueChanged(null);	
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the rows from the place map, then finds the previously selected place again by
	 * name. The selection is read before the model is cleaned, because cleaning empties the rows
	 * the selection refers to. multipleSelection decides whether only the first selected wrapper
	 * is kept or all of them are.
	 */
	public void updateBatimentVisitList(Map<IGTPObject, List<IGTPViewNode>> mapPlaceSelected, Map<IGTPObject, IGTPObject> placeVisitor, Map<Set<IGTPObject>, AuditDiagnosticCampainPerimeter> map3, boolean multipleSelection) {
		ObjectWrapper objWrapper = null;
		Set<ObjectWrapper> setObj = getSelectedWrapper();
		List<ObjectWrapper> lstWrapper = new ArrayList<>();
		if (!multipleSelection) {
			if(setObj.size() > 0) {
				Object[] ob = setObj.toArray();
				objWrapper = (ObjectWrapper) ob[0];
				lstCurrentWrapper = null;
			}		
		} else {
			if(setObj.size() > 0) {
				Object[] ob = setObj.toArray();
				for (Object obj : ob) {
					lstWrapper.add((ObjectWrapper)obj);
				}		
			}
		}
		// Raised before cleaning, so selection events during the rebuild don't replace
		// rowSelected.
		isDataClean = true;
		getDataModel().clean();
		// Adds one row per key of mapPlaceSelected, taking the visitor from placeVisitor (or null)
		// and the old-visit count from map3. map3 is keyed by sets, so a fresh one-element set
		// {place} finds an entry whose key set holds exactly that place, because set equality
		// compares contents. For example, place P with visitor V and an entry whose old-visit map
		// has 3 entries gives (P, V, 3); a place found in neither map gives (Q, null, 0).
		for (Map.Entry<IGTPObject, List<IGTPViewNode>> obj : mapPlaceSelected.entrySet()) {
			if(placeVisitor.containsKey(obj.getKey())) {
				Set<IGTPObject> set = new HashSet<>();
				set.add(obj.getKey());
				if(map3.containsKey(set)){
					try {
						if(A3DUtils.mapNotNullOrEmpty(map3.get(set).getOldVisitMap())) {
							getDataModel().add(new BatimentVisitorOldVisitWrapper(obj.getKey(), placeVisitor.get(obj.getKey()), map3.get(set).getOldVisitMap().size()));
						}else {
							getDataModel().add(new BatimentVisitorOldVisitWrapper(obj.getKey(), placeVisitor.get(obj.getKey()), 0));
						}
					}catch (Exception e) {
						 getDataModel().add(new BatimentVisitorOldVisitWrapper(obj.getKey(), placeVisitor.get(obj.getKey()), 0));
					}
				}else {
					getDataModel().add(new BatimentVisitorOldVisitWrapper(obj.getKey(), placeVisitor.get(obj.getKey()), 0));
				}
			}else {
				Set<IGTPObject> set = new HashSet<>();
				set.add(obj.getKey());
				if(map3.containsKey(set)) {
					try {
						if(A3DUtils.mapNotNullOrEmpty(map3.get(set).getOldVisitMap())) {
							getDataModel().add(new BatimentVisitorOldVisitWrapper(obj.getKey(), null, map3.get(set).getOldVisitMap().size()));
						}else {
							getDataModel().add(new BatimentVisitorOldVisitWrapper(obj.getKey(), null, 0));
						}
					} catch (Exception e) {
						getDataModel().add(new BatimentVisitorOldVisitWrapper(obj.getKey(), null, 0));
					}
				}else {
					getDataModel().add(new BatimentVisitorOldVisitWrapper(obj.getKey(), null, 0));
				}
			}
		}
		// Rows are matched with Objects.equals on the place names taken from column 0, so two null
		// names also match.
		if(setObj.size() > 0) {
			int i = -1;
			if(!multipleSelection) {
				// Single mode keeps the first row whose name matches the saved wrapper's place; if
				// no row matches, currentWrapper keeps its previous value.
				for(int j = 0 ; j < getTable().getModel().getRowCount(); j++) {
					i++;
					GTPObjectWrapper k = (GTPObjectWrapper) getTable().getModel().getValueAt(j, 0);
					GTPObjectWrapper f = ((BatimentVisitorOldVisitWrapper)objWrapper).getPlace();
					if(Objects.equals(k.getGTPObject().getName(), f.getGTPObject().getName())) {
						currentWrapper = (GTPObjectWrapper) getTable().getModel().getValueAt(j, 0);
						break;
					}
				}
				// An empty table after the rebuild leaves nothing to select, so observers are told
				// directly with null.
				if(getTable().getRowCount() <= 0) {
					currentWrapper = null;
					for (IBatimentHierachicalTableObserver obs : getListObserver()) {				
						obs.onValueChanged(null);	
					}
				}
			}else {
				// Multi mode collects every row that matches any saved place; a row that matches
				// two saved wrappers is added twice.
				lstCurrentWrapper = new ArrayList<>();
				for(int j = 0 ; j < getTable().getModel().getRowCount(); j++) {
					i++;
					GTPObjectWrapper k = (GTPObjectWrapper) getTable().getModel().getValueAt(j, 0);
					for (ObjectWrapper wrapper : lstWrapper) {
						GTPObjectWrapper f = ((BatimentVisitorOldVisitWrapper)wrapper).getPlace();
						if(Objects.equals(k.getGTPObject().getName(), f.getGTPObject().getName())) {
							lstCurrentWrapper.add((GTPObjectWrapper) getTable().getModel().getValueAt(j, 0));
						}
					}
				}
				if(getTable().getRowCount() <= 0) {
					lstCurrentWrapper = null;
					for (IBatimentHierachicalTableObserver obs : getListObserver()) {				
						obs.onValueChanged(null);	
					}
				}
			}
			getTable().setExpandIconVisible(false);
		}
		isDataClean = false;
		getTable().setHierarchicalColumn(-1);
	}	
	

	@Override
	protected NodeList getAttributesList(List<String> idList) {
		return null;
	}
	
	/**
	 * Selects row 0 without touching init, unlike updateSelection; does nothing on an empty table.
	 */
	public void setSelection() {
		if(getTable().getRowCount() > 0) {
			getTable().getSelectionModel().setSelectionInterval(0, 0);
		}
	}
	
	/**
	 * Selects row 0 and turns on the forced-reselection branch, but only when rows exist; on an
	 * empty table init keeps its value.
	 */
	public void updateSelection() {
		int nbRow = getTable().getRowCount();
		if(nbRow > 0) {
			getTable().setRowSelectionInterval(0, 0);
			init = true;
		}
	}
	
	/**
	 * Sets init directly; passing false makes an empty selection be reported as null instead of
	 * refilled.
	 */
	public void initializeNoSelection(boolean init) {
		this.init = init;
	}
	
	/**
	 * Created lazily, so callers never receive null.
	 */
	private List<IBatimentHierachicalTableObserver> getListObserver() {
		if(listObserver == null) {
			listObserver = new ArrayList<>();
		}
		return listObserver;
	}
	
	/**
	 * Duplicates are kept, so an observer added twice is notified twice; removeObserver drops one
	 * occurrence per call.
	 */
	public void  addObserver(IBatimentHierachicalTableObserver obs) {
		getListObserver().add(obs);
	}
	
	public void removeObserver(IBatimentHierachicalTableObserver obs) {
		getListObserver().remove(obs);
	}
}
