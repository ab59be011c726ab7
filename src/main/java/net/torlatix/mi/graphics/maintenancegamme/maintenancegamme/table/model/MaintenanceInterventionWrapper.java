/*
 * Adapts a MaintenanceIntervention to the id-keyed column access that the intervention table uses.
 * Column values are read through getColumnFromA3DId. For a new replacement intervention, that
 * method first copies the object's frequency, label, level and cost into the columns, and does so
 * only once. Life gain is formatted straight from the object. The replacement check reads either
 * the object or the level column, depending on whether the object is new.
 */
package net.torlatix.mi.graphics.maintenancegamme.maintenancegamme.table.model;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.mi.objects.cic.MaintenanceIntervention;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.utils.emulate.A3DDurationUtils;

public class MaintenanceInterventionWrapper  extends ObjectWrapper{

	/**
	 * Set once the columns of a new replacement intervention have been filled, so the copy in
	 * getColumnFromA3DId runs at most once per wrapper.
	 */
	private boolean initNewRIM=false;
	public MaintenanceInterventionWrapper(MaintenanceIntervention mi){
		super(mi);
	}
	
	@Override
	public Object getColumnFromA3DId(String catA3dId,String atA3dId){
		// mise à jour des zones pour le RIM à la création
		if (!initNewRIM && getGMAOObject().isNew() && getGMAOObject().isMaintenanceIntervention()){
			MaintenanceIntervention mi =(MaintenanceIntervention) getGMAOObject();
			if (mi.isReplacementIntervention()) {				
			setColumn("9", "55",mi.getFrequency());
			setColumn("9", "4",mi.getLibelle());
			setColumn("9", "9",mi.getLevel());
			setColumn("7", "58",mi.getCost());
			initNewRIM=true;
			}
			
		}
		return super.getColumnFromA3DId(catA3dId, atA3dId);
	}
	
	public MaintenanceIntervention getMi(){
		return (MaintenanceIntervention) gmaoObject;
	}

	/**
	 * Goes through the overriding getColumnFromA3DId, so calling it can trigger the one-time fill
	 * of a new replacement intervention.
	 */
	public String getFrequency() {
		return ( String )getColumnFromA3DId("9", "55");
	}

	public String getLifeGain() {
		return getMi() != null ? A3DDurationUtils.formatDureeFromBDD(getMi().getLifeGain()) : "";
	}
	
	public boolean isReplacementIntervention(){
		// lecture en cas de création
		if (getMi().isNew()){
		return getMi() != null ? getMi().isReplacementIntervention() : false;
		}else{
			// lecture en cas de modification
		final String level=( String )getColumnA3D("9", "9");
		// An existing object counts as a replacement intervention when its level column holds the
		// A3D id of the enum value fetched for the current workspace. A null or empty level gives
		// false.
		final IGTPEnumValue enumVal= GTPDataFactory.getGTPDataFactory().getDataManager().getA3DEnumValue(DeskTopFrame.getCurrentWorkspace().getId(), "30");
		return A3DStringUtils.stringNotNullOrEmpty(level) && level.equals(enumVal.getA3DId()); }
	}
	
	/**
	 * @see net.torlatix.mi.graphics.shared.ObjectWrapper#getAttributeList()
	 */
	@Override
	public List<String> getAttributeList(){
		List<String> list = new ArrayList<String>();
		
		// Each key joins two ids with an underscore, matching the id pairs of the table columns;
		// for example, "9_55" matches the frequency column.
		list.add("9_4");
		list.add("9_9");
		list.add("9_9_A3D_ID");
		list.add("9_66");
		list.add("9_60");
		list.add("9_55");
		list.add("7_58");
		return list;
	}
	
	
}
