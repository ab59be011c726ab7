/*
 * Fills a group node of the groups tree with its members the first time it opens. A group starts
 * with a single placeholder child of type DEP. On expansion, that placeholder is swapped for one
 * PERSONNE node per member of the group on the project, read from the server, and members that the
 * SaisiePersonnes input already lists are ticked. Removing the placeholder makes later expansions
 * return early, so each group is queried once.
 */
package net.torlatix.client.gtp.utils.Interv_Group_Metier;

import java.util.Enumeration;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

import nanoxml.XMLElement;

import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.client.gtp.utils.objectsUtils.GroupeProfil;
import net.torlatix.client.gtp.utils.objectsUtils.Intervenant;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;

/**
 * Remplace, à la première ouverture d'un groupe de l'arbre des groupes, le noeud fils provisoire
 * "DEP" par les personnes du groupe sur le projet ; celles déjà choisies sont cochées.
 */
public class TreeGroupsWillExpandListener implements TreeWillExpandListener
{
    private A3DTree treeGroupe;

    private int idProjet;

    /**
     * Source of the persons already chosen, used to tick the new nodes.
     */
    private SaisiePersonnes saisie;

    public TreeGroupsWillExpandListener(A3DTree treeGroupe, int idProjet, SaisiePersonnes saisie)
    {
        this.treeGroupe = treeGroupe;
        this.idProjet = idProjet;
        this.saisie = saisie;
    }

    public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException
    {
        A3DDefaultTreeNode groupe = (A3DDefaultTreeNode) event.getPath().getLastPathComponent();
        // Any other node, or a group already filled, is left as it is.
        if (!"GROUPE".equals(groupe.getType()) || groupe.getChildCount() != 1
                || !"DEP".equals(((A3DDefaultTreeNode) groupe.getFirstChild()).getType()))
        {
            return;
        }
        treeGroupe.removeAllChildren(groupe);
        int idGroup = ((GroupeProfil) groupe.getUserObject()).getIdGroup();
        // Ids go to the server as strings. Each row holds one member's fields as child elements.
        Enumeration<?> rows = GedDataManager.recupintervgroup("" + idProjet, "" + idGroup).enumerateChildren();
        while (rows.hasMoreElements())
        {
            Enumeration<?> children = ((XMLElement) rows.nextElement()).enumerateChildren();
            Intervenant intervenant = null;
            while (children.hasMoreElements())
            {
                XMLElement elem = (XMLElement) children.nextElement();
                if (elem.getName().equalsIgnoreCase("IDU"))
                {
                    // An IDU starts a new person; a non-numeric id throws NumberFormatException
                    // out of the expansion. Fields read before any IDU are ignored.
                    intervenant = new Intervenant(Integer.parseInt(elem.getContent()));
                }
                else if (intervenant != null && elem.getName().equalsIgnoreCase("CIVU"))
                {
                    intervenant.setTitreInt(elem.getContent());
                }
                else if (intervenant != null && elem.getName().equalsIgnoreCase("NU"))
                {
                    intervenant.setNomInt(elem.getContent());
                }
                else if (intervenant != null && elem.getName().equalsIgnoreCase("FNU"))
                {
                    intervenant.setPrenomInt(elem.getContent());
                }
            }
            // A row without IDU adds no node.
            if (intervenant != null)
            {
                A3DDefaultTreeNode interv = new A3DDefaultTreeNode(intervenant, "PERSONNE");
                interv.setSelected(saisie.appartientListInterv(new Integer(intervenant.getIdInt())));
                treeGroupe.addNode(groupe, interv);
            }
        }
    }

    /**
     * Collapsing is never vetoed, and it keeps the members already loaded.
     */
    public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException
    {
    }
}
