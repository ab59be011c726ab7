package net.torlatix.gtp2.graphics.cic.shared;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.mi.objects.cic.CIC;
import net.torlatix.mi.objects.cic.CICClassification;
import net.torlatix.mi.objects.cic.CICSpecialisation;
import net.torlatix.objects.GMAOObject;

/**
 * Méthode static proposant un ensemble de convertion des données des CIC
 */
public class CICUtils {

	/**
	 * Retourne le premier A3DXMLTreeNode parent dont le nom d'élément correspond à type.
	 * <br/><i>Null si la valeur ne peut être trouvée :</i>
	 * <li>Le A3DXMLTreeNode passé en paramètre est null</li>
	 * <li>Aucun parent du type demandé n'a pu être trouvé</li>
	 * @param specNode		{@link A3DXMLTreeNode} correspond au A3DXMLTreeNode du noeud fils
	 * @param type			{@link String} nom de l'élément recherché
	 * @return 				{@link A3DXMLTreeNode}
	 */
	public static A3DXMLTreeNode getClassificationNodeFromSpec(A3DXMLTreeNode specNode, String type){
		A3DXMLTreeNode current = null;

		if (specNode != null){

			// The search starts at the parent, so specNode itself is never returned even if its
			// element name equals type.
			current = (A3DXMLTreeNode)specNode.getParent();
			// Walks up to the root; returns null if no ancestor's element name matches.
			while (current != null && !current.getElement().getNodeName().equals(type))
				current = (A3DXMLTreeNode)current.getParent();
		}

		return current;
	}

	/**
	 * Retourne le {@link CICClassification} correspondant a un noeuds de spécialisation.
	 * @param specNode		{@link A3DXMLTreeNode} correspond au noeuds permettant de rechercher le noeud associé CIC_CLASSIFICATION
	 * @return				{@link CICClassification}
	 */
	public static CICClassification getClassificationFromSpec(A3DXMLTreeNode specNode){
		CICClassification res = null;
		
		//Recherche de la classif
		A3DXMLTreeNode node = getClassificationNodeFromSpec(specNode, "CIC_CLASSIFICATION");
		
		if (node != null)
			res = (CICClassification) (getGMAOObjectFromNode(node).isCICClassification() ? getGMAOObjectFromNode(node) : null);
		
		return res;
	}

	/**
	 * Retourne le GMAOObject associé a un noeud de classification ou spécialisation 
	 * @param node		{@link A3DXMLTreeNode} correspond au noeud du type de recherche
	 * @return			{@link GMAOObject}
	 */
	public static GMAOObject getGMAOObjectFromNode(A3DXMLTreeNode node){
		GMAOObject res = null;

		if (node != null){

			//Récupération du ObjGenericItemObsCont
			ObjGenericItemObsCont objCont = node.getUserData();

			// Only user data matched to CIC, CICSpecialisation or CICClassification yields an
			// object; any other class or missing user data gives null.
			if ((objCont != null) && ((objCont.getMatchedClass().equals(CIC.class)) || objCont.getMatchedClass().equals(CICSpecialisation.class) || objCont.getMatchedClass().equals(CICClassification.class))){
				res = (GMAOObject) objCont.getMatchedObject();				
			}
		}

		return res;		
	}
}
