/*
 * Keeps an ordered list of chart wrappers for table-style access and notifies registered observers
 * when it changes. Appending one wrapper fires onChartAdded with that wrapper, while replacing the
 * list through setData or clean fires onDataChanged instead. Observers live in a set that is
 * created on first registration. They are called synchronously, in no defined order, on the thread
 * that changed the model.
 */
package net.torlatix.ef.graphics.dashboard.chartmanager.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.torlatix.ef.graphics.dashboard.chartmanager.interfaces.observer.IChartDataModelObserver;
import net.torlatix.ef.graphics.dashboard.chartmanager.model.wrapper.IChartObjectWrapper;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.models.CommonDataModel;

/**
 * DataModel für Charts
 */
public class ChartDataModel implements CommonDataModel<IChartObjectWrapper>{

	private List<IChartObjectWrapper>	data;
	
	private Set<IChartDataModelObserver>	lstObserver;
	
	public ChartDataModel() {
		this.data = new ArrayList<IChartObjectWrapper>();
	}

	/**
	 * @see net.torlatix.shared.graphics.table.models.CommonDataModel#getValue(int)
	 */
	public IChartObjectWrapper getValue(int indice) {
		// Out-of-range indices, including negatives and any index on an empty list, yield null
		// instead of throwing.
		if(indice>=0 && indice<size())
			return data.get(indice);
		else
			return null;
	}

	/**
	 * @see net.torlatix.shared.graphics.table.models.CommonDataModel#size()
	 */
	public int size() {
		// setData may store null, so size then reports 0.
		if(data!=null)
			return data.size();
		
		return 0;
	}

	public void add(IChartObjectWrapper obj) {
		data.add(obj);
		fireChartAdded(obj);
	}

	/* 
	 * @see net.torlatix.shared.graphics.table.models.CommonDataModel#setData(java.util.List)
	 */
	public void setData(List<IChartObjectWrapper> data) {
		// The caller's list is stored as given, so later edits to that list show up here without
		// any notification.
		this.data = data;
		fireDataChanged();
	}
	
	/* (non-Javadoc)
	 * @see net.torlatix.shared.graphics.table.models.CommonDataModel#clean()
	 */
	@Override
	public void clean() {
		data = new ArrayList<IChartObjectWrapper>();
		fireDataChanged();
	}

	@Override
	public List<AbstractFieldResolver> getFields() {
		return null;
	}
	
	public void fireChartAdded(IChartObjectWrapper obj){
		if(lstObserver!=null){
			for(IChartDataModelObserver obs : lstObserver)
				obs.onChartAdded(obj);
		}
	}
	
	public void fireDataChanged(){
		if(lstObserver!=null){
			for(IChartDataModelObserver obs : lstObserver)
				obs.onDataChanged();
		}
	}

	public void addObserver(IChartDataModelObserver obs){
		if(obs!=null){
			if(lstObserver==null)
				lstObserver = new HashSet<IChartDataModelObserver>();
			// The set already rejects duplicates, so registering an observer twice still gives one
			// notification per event; a null observer is ignored.
			if(!lstObserver.contains(obs))
				lstObserver.add(obs);
		}
	}
	
	public void removeObserver(IChartDataModelObserver obs){
		if(lstObserver!=null && lstObserver.contains(obs))
			lstObserver.remove(obs);
	}
	
}
