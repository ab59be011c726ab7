/*
 * Holds a lazily created singleton list of emergency levels, built from the enumerated values of
 * the emergency attribute type in the current workspace. Callers check a label or an id with
 * exists, read or replace the list, and find an object's position with getUrgenceIndex.
 */
package net.torlatix.client.gestionintervention.metier;

import java.util.ArrayList;
import java.util.Iterator;

import net.torlatix.client.gestionintervention.objets.Urgence;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.shared.constants.A3DFixedConstants;

public class UrgenceManager
{
	private static UrgenceManager thisInstance=null;

	private ArrayList<Urgence> urgences=new ArrayList<Urgence>();

	private UrgenceManager()
	{
		retrieves();
	}

	public static UrgenceManager getInstance()
	{
		if (thisInstance==null)
		{
			thisInstance=new UrgenceManager();
		}
		return thisInstance;
	}

	public boolean exists(String pLibelle)
	{
		boolean vTrouve=false;

		Iterator<Urgence> i=urgences.iterator();
		// Stops at the first match; String.equals compares labels case-sensitively.
		while ((!vTrouve) && (i.hasNext()))
		{
			Urgence vUrgence=i.next();
			if (vUrgence.getLibelle().equals(pLibelle))
			{
				vTrouve=true;
			}
		}

		return vTrouve;
	}

	public boolean exists(int pId)
	{
		boolean vTrouve=false;

		Iterator<Urgence> i=urgences.iterator();
		while ((!vTrouve) && (i.hasNext()))
		{
			Urgence vUrgence=i.next();
			if (vUrgence.getIdUrgence()==pId)
			{
				vTrouve=true;
			}
		}

		return vTrouve;
	}

	/**
	 * Only the constructor calls this, so the list reflects the workspace that was current at the
	 * first getInstance call; setUrgences replaces the list afterwards.
	 */
	private void retrieves()
	{
		IGTPAttributeType att = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(DeskTopFrame.getCurrentWorkspace().getId() , A3DFixedConstants.A3D_ATT_DI_EMERGENCY);

		for (IGTPEnumValue val : att.getConstraint().getLstEnumValue()){
			Urgence vUrgence = new Urgence();
			vUrgence.setIdUrgence(Integer.valueOf(val.getId()));
			vUrgence.setLibelle(val.getValue());
			urgences.add(vUrgence);
		}
	}

	public void setUrgences(ArrayList<Urgence> urgences) {
		this.urgences = urgences;
	}

	public ArrayList<Urgence> getUrgencesList(){
		return urgences;
	}

	/**
	 * Matches by reference: with [X, Y], Y gives 1 and any other object gives 2, the list size.
	 */
	public int getUrgenceIndex(Urgence pNiv){
		int vI=0;
		for (Urgence lUrg : urgences){
			if (pNiv==lUrg){
				return vI;
			}
			vI++;
		}
		return vI;
	}
}
