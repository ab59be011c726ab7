package net.torlatix.viewer3d.engine.selection;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import net.torlatix.viewer3d.engine.appearance.AppearanceManager;
import net.torlatix.viewer3d.engine.scene.ObjectNode;
import net.torlatix.viewer3d.engine.tool.IManager;

/**
 * Gestion des sélections au sein de la scène virtuelle 3D
 */
public class SelectionManager implements IManager {

    /**
     * Message logger
     */
    private static Logger logger = Logger.getLogger(SelectionManager.class.getName());
    /**
     * Gestionnaire d'apparence auquel on souhaite appliquer les modifications d'affichage liées à la sélection
     */
    private AppearanceManager appearanceManager;
    /**
     * Contient l'ensemble des sélection possible
     */
    private Map<SelectionType, List<ObjectNode>> selectedObjectsMap;

    /**
     * Gestionnaire de sélection au sein l'application
     * @param appearanceManager gestionnaire d'apparence utilisé pour l'affichage des objets sélectionnés
     */
    public SelectionManager(AppearanceManager appearanceManager) {
        // The map starts empty; every list operation fails or returns null until addSelectionType
        // has registered the type.
        this.appearanceManager = appearanceManager;
        selectedObjectsMap = new HashMap<SelectionType, List<ObjectNode>>();
    }

    /**
     * Retourne la liste des objets actuellement sélectionnées
     *
     * @param selectionType type indiquant la liste de sélection à utiliser
     * @return iterateur sur les noeuds inclus dans la liste, sinon null
     */
    public Iterator<ObjectNode> getSelectedObjects(SelectionType selectionType) {
        List<ObjectNode> list = selectedObjectsMap.get(selectionType);
        if (list != null) {
            return list.iterator();
        }
        return null;
    }

    /**
     * Retourne le nombre d'objets sélectionnées
     * @param selectionType type indiquant la liste de sélection à utiliser
     * @return le nombre d'objets sélectionnées
     */
    public int getNumberOfSelectedObjects(SelectionType selectionType) {
        List<ObjectNode> list = selectedObjectsMap.get(selectionType);
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    /**
     * Permet de vérifier si le noeud de type ObjectNode est inclus dans la liste de sélection
     *
     * @param objectNode noeud à comparer contre le noeud de la liste
     * @param selectionType type indiquant la liste de sélection à utiliser
     * @return vrai si le noeud objet est contenu dans la liste de sélection, sinon faux
     */
    public boolean containSelectedObjects(ObjectNode objectNode, SelectionType selectionType) {
        List<ObjectNode> list = selectedObjectsMap.get(selectionType);
        if (list != null) {
            return (list.contains(objectNode));
        }
        return false;
    }

    /**
     * Permet de vérifier si l'objet, repéré par son identifiant, est mémorisé dans la liste des objets
     *
     * @param identifier identifiant absolu de l'objet de la scène virtuelle à rechercher
     * @param selectionType type indiquant la liste de sélection à utiliser
     * @return le noeud objet recherché dans la liste, sinon null s'il n'était pas contenu
     */
    public ObjectNode containSelectedObjects(String identifier, SelectionType selectionType) {
        List<ObjectNode> list = selectedObjectsMap.get(selectionType);
        ObjectNode objectNode;
        if (list != null) {
            objectNode = null;
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                objectNode = (ObjectNode) iterator.next();
                // The comparison is exact and case-sensitive; a node with a null name would throw.
                if (objectNode.getName().compareTo(identifier) == 0) {
                    return (objectNode);
                }
            }
        }
        return null;
    }

    /**
     * Permet d'ajouter un noeud objet dans la liste
     *
     * @param objectNode noeud à ajouter dans la liste
     * @param selectionType type indiquant la liste de sélection à utiliser
     * @return vrai si l'objet a été ajouté dans la liste, sinon faux
     */
    public boolean addSelectedObject(ObjectNode objectNode, SelectionType selectionType) {
        List<ObjectNode> list = selectedObjectsMap.get(selectionType);
        if (list == null) {
            return false;
        }
        // Duplicates are not checked, so the same node can be added twice; callers test
        // containSelectedObjects first.
        list.add(objectNode);

        // Ajout de l'information nécessaire à l'affichage spécifique de l'objet
        AppearanceManager.Appearance appearance = appearanceManager.getApperance(selectionType.name());
        appearanceManager.addSpecialInformationToObject(objectNode, appearance.material);
        return true;
    }

    /**
     * Permet de supprimer un noeud objet dans la liste
     *
     * @param objectNode noeud à supprimer dans la liste
     * @param selectionType type indiquant la liste de sélection à utiliser
     * @return vrai si l'objet a été supprimé dans la liste, sinon faux
     */
    public boolean removeSelectedObject(ObjectNode objectNode, SelectionType selectionType) {
        List<ObjectNode> list = selectedObjectsMap.get(selectionType);
        if (list == null) {
            return false;
        }
        // Only the first occurrence is removed, but the highlight is cleared regardless of whether
        // the node was present.
        list.remove(objectNode);

        // Suppression de l'information propre a l'affichage spécifique
        appearanceManager.removeSpecialInformationToObject(objectNode);
        return true;
    }

    /**
     * Permet de supprimer tous les noeuds objet dans la liste
     * @param selectionType type indiquant la liste de sélection à utiliser
     * @return vrai si les objets ont été supprimé dans la liste, sinon faux
     */
    public boolean removeAllSelectedObjects(SelectionType selectionType) {
        List<ObjectNode> list = selectedObjectsMap.get(selectionType);
        if (list == null) {
            return false;
        }

        // Suppression de l'information propre a l'affichage spécifique de tous les objets
        Iterator iterator = list.iterator();
        ObjectNode objectNode;
        while (iterator.hasNext()) {
            objectNode = (ObjectNode) iterator.next();
            appearanceManager.removeSpecialInformationToObject(objectNode);

        }
        // Highlights are removed before the list is cleared, so every node loses its special
        // display.
        list.clear();
        return true;
    }

    /**
     * Permet d'ajouter un type de liste de sélection
     * @param selectionType type indiquant la liste de sélection à utiliser
     */
    public void addSelectionType(SelectionType selectionType) {
        List<ObjectNode> list = selectedObjectsMap.get(selectionType);
        if (list == null) {
            // Registering the same type again is harmless and keeps the existing list.
            selectedObjectsMap.put(selectionType, new LinkedList<ObjectNode>());
        }

    }

    /**
     * Retourne les types de sélection possible présent dans le manager
     * @return les types de sélection possible présent dans le manager
     */
    public Iterator<SelectionType> getSelectionType() {
        return selectedObjectsMap.keySet().iterator();
    }

    /**
     * Permet de calculer le centre sur lequel a lieu la rotation de la cmaera lors d'une manipulation
     * @param selectionType type indiquant la liste de sélection à utiliser
     * @return point, au sein de l'univers de la scène virtuelle 3D, correspondant au centre de rotation
     */
    public Point3d getRotationCenter(SelectionType selectionType) {
        Point3d result = null;
        int selectionSize = getNumberOfSelectedObjects(selectionType);
        if (selectionSize != 0) {
            result = new Point3d();
            Iterator<ObjectNode> iterator = getSelectedObjects(selectionType);
            ObjectNode objectNode;
            while (iterator.hasNext()) {
                objectNode = iterator.next();
                // The result is the mean of the bounding-box centres, not the centre of the
                // combined box. For example, centres (0,0,0) and (4,0,0) give (2,0,0).
                result.add(objectNode.getBounds().getCenter());
            }
            // The division is safe because selectionSize is not zero here.
            result.scale(1.0 / selectionSize);
        }
        return result;
    }

    /**
     * Calcule la taille de la boîte englobant l'ensemble des objets sélectionnés
     * @param selectionType type indiquant la liste de sélection à utiliser
     * @return dimensions de la boîte englobante, sinon null si aucun objet n'est sélectionné
     */
    public Vector3d getSelectionSize(SelectionType selectionType) {
        Vector3d result = null;
        int selectionSize = getNumberOfSelectedObjects(selectionType);
        if (selectionSize != 0) {
            // The extremes start inverted so that the first box always replaces them.
            Point3d upperPoint = new Point3d(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
            Point3d lowerPoint = new Point3d(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
            result = new Vector3d();
            Iterator<ObjectNode> iterator = getSelectedObjects(selectionType);
            ObjectNode objectNode;
            while (iterator.hasNext()) {
                objectNode = iterator.next();
                Point3d src1Point = objectNode.getBounds().getUpperPoint();
                Point3d src2Point = objectNode.getBounds().getLowerPoint();
                if (src1Point.x > upperPoint.x) {
                    upperPoint.x = src1Point.x;
                }
                if (src1Point.y > upperPoint.y) {
                    upperPoint.y = src1Point.y;
                }
                if (src1Point.z > upperPoint.z) {
                    upperPoint.z = src1Point.z;
                }

                if (src2Point.x < lowerPoint.x) {
                    lowerPoint.x = src2Point.x;
                }
                if (src2Point.y < lowerPoint.y) {
                    lowerPoint.y = src2Point.y;
                }
                if (src2Point.z < lowerPoint.z) {
                    lowerPoint.z = src2Point.z;
                }
            }
            // The result is the size of the union box. For example, boxes [0,1] and [3,5] on x
            // give a width of 5.
            result.x = upperPoint.x - lowerPoint.x;
            result.y = upperPoint.y - lowerPoint.y;
            result.z = upperPoint.z - lowerPoint.z;
        }
        return result;
    }

    @Override
    public void cleanManager() {
        // Lists are emptied but types stay registered; unlike removeAllSelectedObjects, the
        // highlights are left on the nodes.
        Iterator<Map.Entry<SelectionType, List<ObjectNode>>> iteratorEntries = selectedObjectsMap.entrySet().iterator();
        while (iteratorEntries.hasNext()) {
            Map.Entry<SelectionType, List<ObjectNode>> entrySet = iteratorEntries.next();
            List<ObjectNode> list = entrySet.getValue();
            list.clear();
        }
    }

    @Override
    public void updateProcess(long elapsedTime) {
        //Méthode non implémenté
    }
}
