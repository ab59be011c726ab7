/*
 * Builds request statuses in a lazily created singleton from the enumerated values of the status
 * attribute type in the current workspace, and gives each one a display colour.
 * getStatutDemandeList exposes the live list, and getStatutIndex finds an object's position in it.
 */
package net.torlatix.client.gestionintervention.metier;

import java.util.ArrayList;

import net.torlatix.client.gestionintervention.objets.StatutDemande;
import net.torlatix.client.gestionintervention.utils.ColorTools;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.shared.constants.A3DFixedConstants;

public class StatutsDemandeManager
{
    private static StatutsDemandeManager thisInstance = null;

    private ArrayList<StatutDemande> statutList = new ArrayList<StatutDemande>();


    private StatutsDemandeManager()
    {
        retrieves();
    }

    public static StatutsDemandeManager getInstance()
    {
        if (thisInstance == null)
        {
            thisInstance = new StatutsDemandeManager();
        }
        return thisInstance;
    }

    public void retrieves()
    {
        IGTPAttributeType att = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(DeskTopFrame.getCurrentWorkspace().getId() , A3DFixedConstants.A3D_ATT_DI_STATUS);

        for (IGTPEnumValue val : att.getConstraint().getLstEnumValue())
        {
            StatutDemande vStatut = new StatutDemande();
            vStatut.setIdStatutDemande(Integer.valueOf(val.getId()));
            vStatut.setLibelle(val.getValue());
            String vColor=null;
            // The colour is first picked from the value's A3D id: 405, 406 and 407 have their own
            // hex strings, and any other id gets FFFFFF.
            switch(Integer.valueOf(val.getA3DId()))
			{
				case 405:
					vColor="00FF00";
					break;
				case 406:
					vColor="FF0000";
					break;
				case 407:
					vColor="FF0000";
					break;
                default:
					vColor="FFFFFF";
			}
			// These label checks run after the switch, so for these two exact, case-sensitive
			// labels they override the colour it chose.
			if (val.getValue().equals("En attente")){
			    vColor="00CC99";
			}if (val.getValue().equals("Prise en charge")){
			    vColor="9933FF";
			}
			vStatut.setCouleur(ColorTools.ConvertHexStringToColor(vColor));

			statutList.add(vStatut);
        }
    }

    public ArrayList<StatutDemande> getStatutDemandeList()
    {
        return statutList;
    }

    /**
     * Compares by reference and returns the list size when pNiv is not held, e.g. 4 for a
     * four-status list.
     */
    public int getStatutIndex(StatutDemande pNiv){
        int vI=0;
        for (StatutDemande lStat : statutList){
            if (pNiv==lStat){
                return vI;
            }
            vI++;
        }
        return vI;
    }

}
