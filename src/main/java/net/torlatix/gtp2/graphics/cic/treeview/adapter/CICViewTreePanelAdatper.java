/*
 * Implements the CIC tree panel observer with callbacks that all do nothing, so a listener can
 * extend it and override only the events it needs instead of implementing the whole interface.
 */
package net.torlatix.gtp2.graphics.cic.treeview.adapter;

import java.util.Set;

import net.torlatix.gtp2.graphics.cic.treeview.interfaces.ICICViewTreePanelObserver;
import net.torlatix.objects.GMAOObject;

public class CICViewTreePanelAdatper implements ICICViewTreePanelObserver {

	@Override
	public void addCIC(GMAOObject parent) {}

	@Override
	public void addClassification(GMAOObject parent) {}

	@Override
	public void addGammeMaintenance(GMAOObject parent) {}

	@Override
	public void addMainClassification() {}

	@Override
	public void addSpecialisation(GMAOObject parent) {}
	
	@Override
	public void deleteCIC(GMAOObject gmaoObject) {}

	@Override
	public void deleteClassification(GMAOObject gmaoObject) {}
	
	@Override
	public void deleteGammeMaintenance(GMAOObject gmaoObject) {}
	
	@Override
	public void deleteMainClassification(GMAOObject gmaoObject) {}
	
	@Override
	public void deleteSpecialisation(GMAOObject gmaoObject) {}
	
	@Override
	public void manageGMAOObjectSelected(GMAOObject gmaoObject) {}
	
	@Override
	public void updateObjectType(GMAOObject gmaoObject) {}

	@Override
	public void unlinkCIC(GMAOObject gmaoObject) {}

	@Override
	public void unlinkSpecialisation(GMAOObject gmaoObject) {}
	
	/**
	 * Unlike every other callback here, this one receives a set of objects rather than a single
	 * object.
	 */
	@Override
	public void onCheckUncheckNode(Set<GMAOObject> lstSelectedObj) {}
	
}
