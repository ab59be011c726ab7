/*
 * Represents the logged-in user as a singleton Utilisateur. Its id, civility, name and first name
 * come from the desktop manager's user id and the matching user account. getInstance compares that
 * id on every call. When the desktop user has changed, it reloads the details and calls
 * setOutDated on the default-values, places and referents managers.
 */
package net.torlatix.client.gestionintervention.metier;

import net.torlatix.client.gestionintervention.objets.Utilisateur;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.objects.user.UserAccount;

public class UtilisateurCourant extends Utilisateur
{
    private static UtilisateurCourant thisInstance;

    /**
     * Protected, so subclasses can be built; each construction loads the current desktop user's
     * details.
     */
    protected UtilisateurCourant()
    {
        super();
        retrievesUserInfo();
    }

    public static UtilisateurCourant getInstance()
    {
        if (thisInstance==null)
        {
            thisInstance=new UtilisateurCourant();
        }
        else if (thisInstance.getIdUtilisateur()!=DeskTopFrame.deskTopManager.getA3DUserId())
        {
            thisInstance.retrievesUserInfo();
            // The user info is reloaded before this, so a later ReferentsManager reload reads the
            // new id and does not re-enter this branch.
            DefaultValuesDemande.getInstance().setOutDated();
            LieuxManager.getInstance().setOutDated();
            ReferentsManager.getInstance().setOutDated();

        }

        return thisInstance;
    }

    public void retrievesUserInfo()
    {
        this.setIdUtilisateur(DeskTopFrame.deskTopManager.getA3DUserId());

        UserAccount vUser = GMAODataManager.getDataManager().getUserAccount(""+DeskTopFrame.getDeskTopManager().getA3DWorkSpaceId(),""+DeskTopFrame.getDeskTopManager().getA3DUserId());
        IGTPAttributeType attType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(""+DeskTopFrame.getDeskTopManager().getA3DWorkSpaceId(),"19");
        // The account gives its civility as the label of its enum value, resolved through
        // attribute type "19".
        this.setCivilite( attType.getConstraint().getEnumValueFromName(vUser.getCivilite()).getValue());

        this.setNom(vUser.getName());
        this.setPrenom(vUser.getFirstName());
    }
    //TODO manque la récupération des telephones
}
