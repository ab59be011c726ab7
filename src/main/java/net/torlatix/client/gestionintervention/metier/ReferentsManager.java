/*
 * Caches the current user's referents in a lazily created singleton, read from the XML node list
 * that InterventionsDataManager returns. The upToDate flag links the steps: retrieves sets it once
 * it has read at least one node, setOutDated clears it, and the next getInstance call then reloads
 * the list. UtilisateurCourant calls setOutDated when the logged-in user changes.
 */
package net.torlatix.client.gestionintervention.metier;

import java.util.ArrayList;

import net.torlatix.client.datamanager.InterventionsDataManager;
import net.torlatix.client.gestionintervention.objets.Utilisateur;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReferentsManager
{

    private static ReferentsManager thisInstance = null;

    private ArrayList<Utilisateur> referentsList = new ArrayList<Utilisateur>();

    /**
     * Stays false while the fetched list is empty, so each getInstance call then fetches again.
     */
    private boolean upToDate;

    private ReferentsManager() {
        retrieves();
    }

    public static ReferentsManager getInstance() {
        if (thisInstance == null) {
            thisInstance = new ReferentsManager();
        } else {
            if (!thisInstance.upToDate) {
                thisInstance.retrieves();
            }
        }
        return thisInstance;
    }

    public void retrieves() {
        // Clears whatever list is held before refilling it, including a list installed through
        // setReferentsList.
        referentsList.clear();
        // On récupère la liste des référents de l'utilisateur courant
        NodeList maListe = InterventionsDataManager.getListeReferentUser(UtilisateurCourant.getInstance().getIdUtilisateur());
        if (maListe != null && maListe.getLength() > 0) {
            // On parcourt les référents
            Node current = maListe.item(0);
            while (current != null) {
                Utilisateur ref = new Utilisateur();
                String nomRef = A3DXMLUtils.tryToGetValue(current, "NOM_USER_CONTACT");
                ref.setCivilite(A3DXMLUtils.tryToGetValue(current, "CIVILITE_USER_CONTACT"));
                // Integer.parseInt throws NumberFormatException if the id text is not a number.
                // The list is then left partly filled and upToDate is unchanged.
                ref.setIdUtilisateur(Integer.parseInt(A3DXMLUtils.tryToGetValue(current, "ID_USER_CONTACT")));
                ref.setNom(nomRef);
                ref.setPrenom(A3DXMLUtils.tryToGetValue(current, "PRENOM_USER_CONTACT"));
                ref.setAdresse1(A3DXMLUtils.tryToGetValue(current, "ADRESSE1_USER_CONTACT"));
                ref.setAdresse2(A3DXMLUtils.tryToGetValue(current, "ADRESSE2_USER_CONTACT"));
                ref.setAdresse3(A3DXMLUtils.tryToGetValue(current, "ADRESSE3_USER_CONTACT"));
                ref.setCodePostal(A3DXMLUtils.tryToGetValue(current, "CODE_POSTAL_USER_CONTACT"));
                ref.setVille(A3DXMLUtils.tryToGetValue(current, "VILLE_USER_CONTACT"));
                ref.setTelephone1(A3DXMLUtils.tryToGetValue(current, "TELEPHONE1_USER_CONTACT"));
                ref.setTelephone2(A3DXMLUtils.tryToGetValue(current, "TELEPHONE2_USER_CONTACT"));
                ref.setFax(A3DXMLUtils.tryToGetValue(current, "FAX_USER_CONTACT"));
                ref.setMail(A3DXMLUtils.tryToGetValue(current, "MAIL_USER_CONTACT"));
                // Only the text 1 marks the default referent; 0 gives false.
                ref.setDefaut(Integer.parseInt(A3DXMLUtils.tryToGetValue(current, "IS_DEFAUT")) == 1);
                referentsList.add(ref);
                current = current.getNextSibling();
            }
            upToDate=true;
        }

    }

    public ArrayList<Utilisateur> getReferentsList() {
        return referentsList;
    }

    public void setReferentsList(ArrayList<Utilisateur> pReferentsList) {
        referentsList = pReferentsList;
    }

    public void setOutDated()
    {
        upToDate=false;
    }
}
