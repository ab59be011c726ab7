/*
 * Helpers for granting document-management rights shown in trees of A3DDefaultTreeNode. They check
 * whether a contact or a node already holds a read or write right, and they build and send a
 * notification mail listing the elements, their kind, the project and the right. Throughout, a
 * boolean right flag means read when true and write when false. Before anything is sent,
 * loadContactMail ensures the contact has a mail address, fetching it through AuthDataManager if
 * needed; without an address nothing is sent.
 */
package net.torlatix.client.admin;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.TreeNode;

import nanoxml.XMLElement;

import net.torlatix.client.data.Contact;
import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DUtils;
import net.torlatix.utils.Node;

public class GEDRightUtils {

    protected static String getRightType(boolean r) {
        if (r) {
            return "lecture";
        }
        // This value is an HTML entity, unlike the unicode escapes used in getElementType.
        return "&eacute;criture";
    }

    protected static String getProjectName(A3DDefaultTreeNode a3dNode) {
        TreeNode[] path = a3dNode.getPath();
        // path[0] is the tree root and path[1] the project, so a path shorter than 2 means the
        // node is the root itself.
        if (path.length < 2) {
            return "[Inconnu]";
        }

        // For Root/ProjetA/Docs/a.pdf this returns "ProjetA".
        return a3dNode.getPath()[1].toString();
    }

    /**
     * Each node becomes one line holding its path below the project, joined with "/":
     * Root/ProjetA/Docs/a.pdf gives "Docs/a.pdf\n". A node at project level gives an empty line.
     */
    protected static String getElementPath(List<A3DDefaultTreeNode> a3dNode) {

        String res = "";

        for (A3DDefaultTreeNode n : a3dNode) {
            int i = 0;
            for (TreeNode node : n.getPath()) {
                // i counts from 1, so i < 3 skips the root and the project, and i > 3 adds a
                // separator before every element after the first kept one.
                i++;
                if (i < 3) {
                    continue;
                }
                if (i > 3) {
                    res += "/";
                }
                res += node.toString();
            }
            res += "\n";
        }

        return res;
    }

    protected static String getElementType(List<A3DDefaultTreeNode> a3dNode) {
        // Type 0 counts as a folder. Any other type, including -1 for an unrecognised user object,
        // counts as a document. An empty list leaves both flags false and falls through to the
        // generic phrase.
        boolean dossier = false;
        boolean document = false;

        boolean onlyOne = (a3dNode.size() == 1);

        for (A3DDefaultTreeNode node : a3dNode) {
            if (getType(node.getUserObject()) == 0) {
                dossier = true;
            } else {
                document = true;
            }
            // Once both kinds have been seen, the mixed result is certain, so the scan stops.
            if (document && dossier) {
                break;
            }
        }
        if (dossier && !document) {
            if (onlyOne) {
                return "le dossier suivant";
            }
            return "les dossiers suivants";
        } else if (document && !dossier) {
            if (onlyOne) {
                return "le document suivant";
            }
            return "les documents suivants";
        }

        return "les \u00e9l\u00e9ments suivants";
    }

    /**
     * Two unrelated Node classes both expose getType, so each is tested separately; any other
     * object yields -1.
     */
    private static int getType(Object userObject) {
        if (userObject instanceof net.torlatix.utils.Node) {
            return ((net.torlatix.utils.Node) userObject).getType();
        } else if (userObject instanceof net.torlatix.client.ged.VisualProjet.Node) {
            return ((net.torlatix.client.ged.VisualProjet.Node) userObject).getType();
        }
        return -1;
    }

    /**
     * Searches the subtree depth first for a child whose user object is a Contact with the same
     * id, descending only into non-contact children. The first matching contact decides the
     * result. Type "R" is a read right and "RW" a write right, and b must match that right; any
     * other type returns false at once, without searching further.
     */
    public static boolean isRightAlreadyGiven(Contact c, boolean b, A3DDefaultTreeNode a3dTreeNode) {
        for (int i = 0; i < a3dTreeNode.getChildCount(); i++) {
            A3DDefaultTreeNode childNode = (A3DDefaultTreeNode) a3dTreeNode.getChildAt(i);
            if (childNode.getUserObject() instanceof Contact) {
                if (((Contact) childNode.getUserObject()).getIdContact() == c.getIdContact()) {
                    boolean r;
                    if (childNode.getType().equals("R")) {
                        r = true;
                    } else if (childNode.getType().equals("RW")) {
                        r = false;
                    } else {
                        return false;
                    }
                    return (r == b);
                }
            } else {
                if (isRightAlreadyGiven(c, b, childNode)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Finds the node in rootNode's tree by matching path labels, so a3dNode may come from a
     * different tree. Droit 1 means read and 2 means write; any other value, a missing node or a
     * non-Node user object gives false.
     */
    public static boolean isRightAlreadyGiven(A3DDefaultTreeNode a3dNode, boolean b, A3DDefaultTreeNode rootNode) {
        TreeNode[] path = a3dNode.getPath();

        A3DDefaultTreeNode node = getNodeFromPath(path, 0, rootNode);

        if (node == null) {
            return false;
        }

        if (node.getUserObject() instanceof Node) {
            Node userObject = ((Node) node.getUserObject());
            boolean r;
            if (userObject.getDroit() == 1) {
                r = true;
            } else if (userObject.getDroit() == 2) {
                r = false;
            } else {
                return false;
            }

            return b == r;
        } else {
            return false;
        }
    }

    /**
     * index is the position in path that a3dTreeNode corresponds to; path[0] is assumed to be the
     * root and is never compared. Children are matched by toString, the first match wins, and an
     * unmatched label returns null.
     */
    protected static A3DDefaultTreeNode getNodeFromPath(TreeNode[] path, int index, A3DDefaultTreeNode a3dTreeNode) {
        if (path.length == index + 1) {
            return a3dTreeNode;
        }

        for (int i = 0; i < a3dTreeNode.getChildCount(); i++) {
            if (a3dTreeNode.getChildAt(i).toString().equals(path[index + 1].toString())) {
                return getNodeFromPath(path, index + 1, (A3DDefaultTreeNode) a3dTreeNode.getChildAt(i));
            }
        }
        return null;
    }

    public static void sendRightMail(Contact contact, A3DDefaultTreeNode a3dNode, boolean r) {

        List<A3DDefaultTreeNode> nodeList = new ArrayList<A3DDefaultTreeNode>();
        nodeList.add(a3dNode);

        sendRightMail(contact, nodeList, r);

    }

    public static void sendRightMail(Contact contact, List<A3DDefaultTreeNode> a3dNode, boolean r) {

        // A null or empty list sends nothing. The project name is taken only from the first node,
        // so all nodes are assumed to be in one project.
        if (!A3DUtils.listNotNullOrEmpty(a3dNode)) {
            return;
        }

        if (!loadContactMail(contact)) {
            return;
        }

        Factory.getFacadeFactory().getGedFacade().sendRightMail(contact.getNomContact(), contact.getPrenom(),
                contact.getMail(), getElementPath(a3dNode), getElementType(a3dNode),
                getProjectName(a3dNode.get(0)), getRightType(r));
    }

    public static void sendRightMail(Contact contact, String document, String projectName, boolean r) {

        if (!loadContactMail(contact)) {
            return;
        }

        // The element kind is always reported as a single document.
        Factory.getFacadeFactory().getGedFacade().sendRightMail(contact.getNomContact(), contact.getPrenom(),
                contact.getMail(), document, "le document suivant", projectName, getRightType(r));
    }

    protected static boolean loadContactMail(Contact contact) {
        // The server response is searched two levels deep for USER_MAIL elements; if several
        // exist, the last one wins. Because setMail updates the contact itself, later calls with
        // the same contact skip the lookup.
        if (contact.getMail() == null) {
            // recuperer l'adresse mail
            XMLElement resXMLElem = AuthDataManager.loadContactComplet(contact.getIdContact() + "");

            Enumeration<?> enumeration = resXMLElem.enumerateChildren();

            while (enumeration.hasMoreElements()) {
                XMLElement xml = (XMLElement) enumeration.nextElement();

                Enumeration<?> child = xml.enumerateChildren();

                while (child.hasMoreElements()) {

                    XMLElement xmlChild = (XMLElement) child.nextElement();

                    if (xmlChild.getName().equalsIgnoreCase("USER_MAIL")) {
                        contact.setMail(xmlChild.getContent());
                    }
                }
            }
        }

        if (contact.getMail() == null) {
            return false;
        }

        return true;
    }
}
