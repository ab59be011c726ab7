/*
 * Keeps one lazily created list of blocking levels, built from the enumerated values of the
 * block-level attribute type in the current workspace. The first getInstance call builds the
 * instance, and its constructor fills the list. Callers then check a label or an id, read the
 * list, or find an object's position in it.
 */
package net.torlatix.client.gestionintervention.metier;

import java.util.ArrayList;
import java.util.Iterator;

import net.torlatix.client.gestionintervention.objets.NiveauBlocage;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.shared.constants.A3DFixedConstants;

public class NiveauBlocageManager
{
	private static NiveauBlocageManager thisInstance=null;

	private ArrayList<NiveauBlocage> blocages=new ArrayList<NiveauBlocage>();


	private NiveauBlocageManager()
	{
		retrieves();
	}

	public static NiveauBlocageManager getInstance()
	{
		if (thisInstance==null)
		{
			thisInstance=new NiveauBlocageManager();
		}
		return thisInstance;
	}

	/**
	 * Linear scan that stops at the first entry whose label equals pLibelle; String.equals makes
	 * the match case-sensitive.
	 */
	public boolean exists(String pLibelle)
	{
		boolean vTrouve=false;

		Iterator<NiveauBlocage> i=blocages.iterator();
		while ((!vTrouve) && (i.hasNext()))
		{
			NiveauBlocage vBlocage=i.next();
			if (vBlocage.getLibelle().equals(pLibelle))
			{
				vTrouve=true;
			}
		}

		return vTrouve;
	}

	public boolean exists(int pId)
	{
		boolean vTrouve=false;

		Iterator<NiveauBlocage> i=blocages.iterator();
		while ((!vTrouve) && (i.hasNext()))
		{
			NiveauBlocage vBlocage=i.next();
			if (vBlocage.getIdNiveauBlocage()==pId)
			{
				vTrouve=true;
			}
		}

		return vTrouve;
	}

	/**
	 * Only the constructor calls this, so the levels are those of the workspace that was current
	 * at the first getInstance call. Each enum value becomes one NiveauBlocage, kept in the
	 * constraint's order.
	 */
	private void retrieves()
	{
		IGTPAttributeType att = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(DeskTopFrame.getCurrentWorkspace().getId() , A3DFixedConstants.A3D_ATT_DI_BLOCK_LEVEL);

		for (IGTPEnumValue val : att.getConstraint().getLstEnumValue()){
			NiveauBlocage vBlocage = new NiveauBlocage();
			vBlocage.setIdNiveauBlocage(Integer.valueOf(val.getId()));
			vBlocage.setLibelle(val.getValue());
			blocages.add(vBlocage);
		}
	}

	public ArrayList<NiveauBlocage> getNiveauxBlocageList(){
		return blocages;
	}

	/**
	 * Matches by reference, not equals, and returns the list size when pNiv is absent: with [A, B,
	 * C], B gives 1 and an unlisted level gives 3.
	 */
	public int getNiveauBlocageIndex(NiveauBlocage pNiv){
		int vI=0;
		for (NiveauBlocage lNiv : blocages){
			if (pNiv==lNiv){
				return vI;
			}
			vI++;
		}
		return vI;
	}
}
