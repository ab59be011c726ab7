/*
 * Builds the tree in one pass over the server result, under a root that stays hidden. The query is
 * limited to one node of the project when idNode is not -1. The current profile and company nodes
 * carry over from row to row. A new PROFIL or SOCIETE node is opened only when the id or company
 * differs from the one just read.
 */
package net.torlatix.client.gtp.utils.Interv_Group_Metier.TreeProfilMetier;

import java.util.Enumeration;

import nanoxml.XMLElement;

import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.client.gtp.utils.Interv_Group_Metier.SaisiePersonnes;
import net.torlatix.client.gtp.utils.objectsUtils.GroupeProfil;
import net.torlatix.client.gtp.utils.objectsUtils.Intervenant;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;

/**
 * Arbre à cocher des profils métiers du projet (du noeud quand idNode ne vaut pas -1) : chaque
 * profil (PROFIL) porte ses personnes (PERSONNE) rangées par société (SOCIETE). Les profils et les
 * personnes déjà choisis dans la saisie sont cochés.
 * Chaque ligne donne l'id puis le libellé du profil, puis la société et la personne comme les
 * intervenants du projet ; les lignes d'un même profil et d'une même société se suivent.
 */
public class TreeProfilMetier extends A3DTree
{
    private static final long serialVersionUID = -4718337290514387763L;

    public TreeProfilMetier(SaisiePersonnes saisie, int idNode)
    {
        A3DDefaultTreeNode racine = new A3DDefaultTreeNode("Profils Métiers", "ROOT");
        XMLElement resXMLElem = idNode == -1 ? GedDataManager.recupfamilyprofilprojet(saisie.idProjet)
                : GedDataManager.recupfamilyprofilprojet2(saisie.idProjet, idNode);
        // Kept across rows so that consecutive rows add to the same nodes.
        A3DDefaultTreeNode profil = null;
        A3DDefaultTreeNode societe = null;
        Enumeration<?> rows = resXMLElem.enumerateChildren();
        while (rows.hasMoreElements())
        {
            Enumeration<?> children = ((XMLElement) rows.nextElement()).enumerateChildren();
            // Empty rows are skipped.
            if (!children.hasMoreElements())
            {
                continue;
            }
            int idProfil = Integer.parseInt(((XMLElement) children.nextElement()).getContent());
            // A row with only an id gives a profile with an empty label.
            String intProfil = children.hasMoreElements() ? ((XMLElement) children.nextElement()).getContent() : "";
            // Example: rows (P1, A), (P1, A), (P1, B), (P2, A) give P1 with companies A (two
            // persons) and B, then P2 with its own A. If P1 came back after P2, it would get a
            // second node.
            if (profil == null || ((GroupeProfil) profil.getUserObject()).getIdGroup() != idProfil)
            {
                profil = new A3DDefaultTreeNode(new GroupeProfil(idProfil, intProfil), "PROFIL");
                profil.setSelected(saisie.appartientListGroupProfil(new Integer(idProfil)));
                racine.add(profil);
                // A new profile starts without a company, so its persons go directly under the
                // profile until a NAMECOMP is read.
                societe = null;
            }
            Intervenant intervenant = null;
            while (children.hasMoreElements())
            {
                XMLElement elem = (XMLElement) children.nextElement();
                // A NAMECOMP equal to the current company keeps adding persons to that company.
                if (elem.getName().equalsIgnoreCase("NAMECOMP")
                        && (societe == null || !elem.getContent().equals(societe.getUserObject())))
                {
                    societe = new A3DDefaultTreeNode(elem.getContent(), "SOCIETE");
                    profil.add(societe);
                }
                else if (elem.getName().equalsIgnoreCase("IDUSER"))
                {
                    intervenant = new Intervenant(Integer.parseInt(elem.getContent()));
                }
                else if (intervenant != null && elem.getName().equalsIgnoreCase("CIVUSER"))
                {
                    intervenant.setTitreInt(elem.getContent());
                }
                else if (intervenant != null && elem.getName().equalsIgnoreCase("NAMEUSER"))
                {
                    intervenant.setNomInt(elem.getContent());
                }
                else if (intervenant != null && elem.getName().equalsIgnoreCase("FNAMEUSER"))
                {
                    intervenant.setPrenomInt(elem.getContent());
                }
            }
            if (intervenant != null)
            {
                A3DDefaultTreeNode interv = new A3DDefaultTreeNode(intervenant, "PERSONNE");
                interv.setSelected(saisie.appartientListInterv(new Integer(intervenant.getIdInt())));
                (societe != null ? societe : profil).add(interv);
            }
        }
        setRootNode(racine);
        setSelectionMode(3);
        // With the root hidden, the profiles show as top-level nodes.
        setRootVisible(false);
    }
}
