package net.torlatix.gtp2.graphics.attributestype.constraintspanel.filterenum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.a3dxmltree.A3DXMLTreePanel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPEnumValueNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPObjGTPCoreNode;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint.GTPEnumValue;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpenumvalue.GTPChildEnumValueNode;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpenumvalue.GTPFatherEnumValueNode;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpenumvalue.GTPGrandFatherEnumValueNode;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.apache.xerces.jaxp.DocumentBuilderFactoryImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class EnumerationParentTreePanel extends A3DXMLTreePanel
{

	private static final long serialVersionUID = -5059094861793484712L;

	public EnumerationParentTreePanel()
	{
		// Définition du mode de sélection (sélection simple)
		this.setSelectionMode(1);

		HashMap<String, Icon> mapIcons = new HashMap<String, Icon>();
		mapIcons.put("ROOT", ImgResources.getImageIcon(ImgResources.I_ROOT_USER_COMPANY));
		mapIcons.put("GTP_ATT_TEMPLATE_CHILD_ENUM_VALUE", ImgResources.getImageIcon(ImgResources.I_DOCUMENT));
		mapIcons.put("GTP_ATT_TEMPLATE_FATHER_ENUM_VALUE", ImgResources.getImageIcon(ImgResources.I_CATEGORY));
		mapIcons.put("GTP_ATT_TEMPLATE_GFATHER_ENUM_VALUE", ImgResources.getImageIcon(ImgResources.F_MY_DOCS));

		this.setRendererMap(mapIcons);

		// Création de la racine
		createRootNode();
	}

	/**
	 * Création de la racine de l'arbre
	 */
	protected void createRootNode()
	{
		// Récupération du document courant
		Document doc = getDocument();

		// Création si inexistant
		if (doc == null)
		{
			// If document creation fails, the exception is only printed and the panel keeps a null
			// document. addEnumValue then returns false.
			try
			{
				// Création
				doc = DocumentBuilderFactoryImpl.newInstance().newDocumentBuilder().newDocument();

				Node root = doc.createElement("ROOT");
				((Element) root).setAttribute("name", Resources.getString("net.torlatix.gtp2.graphics.attributs.A3DXMLTreeAttributType"));
				doc.appendChild(root);

				// Définition du document
				setDocument(doc);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Chargement des valeurs enumérées dans l'arbre XML (A3DXMLTreePanel)
	 * 
	 * @param nodes
	 *            noeuds à placer à la racine de l'arbre.
	 */
	protected void loadEnumValueNodes(List<IGTPEnumValueNode> nodes)
	{
		// Remplissage document
		if (nodes != null)
		{
			// A null list leaves the tree unchanged; an empty one empties it.
			Document doc = getDocument();

			// Nettoyage du document (noeuds personalisés)
			this.cleanDocument();

			// Ajout des noeuds dans la racine
			for (IGTPEnumValueNode node : nodes)
			{
				// Each node's own XML is cleared before being re-attached under the ROOT element
				// (the first child of the document).
				node.cleanDocument(doc);
				node.getRootNode(doc, doc.getFirstChild());
			}

			// Mise à jour des données de l'arbre (des noeuds)
			reloadFromNode(null);

			// Expansion du document
			getA3DXMLTree().expandAllTree();
		}
	}

	/**
	 * Chargement de l'arbre des valeur énumérées et de ses parents depuis un attribut type
	 * 
	 * @param attType
	 *            Attribut type
	 */
	public void loadTreeFromAttTemplate(IGTPAttributeType attType)
	{
		// Récupération des grands-pères (le père direct est traité à part)
		List<IGTPAttributeType> lstAttTypeParent = new ArrayList<IGTPAttributeType>();
		// attType must have a parent attribute type, otherwise this line throws
		// NullPointerException. The loop below starts from the parent's parent, so the direct
		// parent is not collected here and is handled separately.
		IGTPAttributeType currentAttType = attType.getConstraint().getParentAttributeType();
		while ((currentAttType = currentAttType.getConstraint().getParentAttributeType()) != null)
		{
			lstAttTypeParent.add(currentAttType);
		}

		// Récupération des valeurs énumérées
		Map<String, IGTPEnumValueNode> nodeList = new LinkedHashMap<String, IGTPEnumValueNode>();
		List<GTPFatherEnumValueNode> fatherList = new ArrayList<GTPFatherEnumValueNode>();

		// Recupération des grands parents
		for (IGTPAttributeType igtpAttributeType : lstAttTypeParent)
		{
			// Ajout des valeurs énumérées du père
			for (IGTPEnumValue valeur : igtpAttributeType.getConstraint().getLstEnumValue())
			{
				// Création du noeud
				nodeList.put(valeur.getId(), new GTPGrandFatherEnumValueNode(valeur));
			}
		}

		// Récupération des pères
		for (IGTPEnumValue igtpEnumValue : attType.getConstraint().getParentAttributeType().getConstraint().getLstEnumValue())
		{
			// Création du noeud
			nodeList.put(igtpEnumValue.getId(), new GTPFatherEnumValueNode(igtpEnumValue));
		}

		// Ajout des enfant
		for (IGTPEnumValue igtpEnumValue : attType.getConstraint().getLstEnumValue())
		{
			// Values not yet saved may have no id, so their GUID is used as the key instead.
			String key = igtpEnumValue.getId() != null ? igtpEnumValue.getId() : igtpEnumValue.getGuid();
			nodeList.put(key, new GTPChildEnumValueNode(igtpEnumValue));
		}

		// Création de l'arbre
		List<IGTPEnumValueNode> rootNodeList = new ArrayList<IGTPEnumValueNode>();
		String parentId = null;
		for (IGTPEnumValueNode igtpEnumValueNode : nodeList.values())
		{
			// The parent id must be a key in nodeList, otherwise get returns null and addSon
			// throws NullPointerException. Nodes without a parent id become roots.
			if ((parentId = ((GTPEnumValue) igtpEnumValueNode.getContenu()).getParentId()) != null)
			{
				// Ajout du noeud dans le père
				nodeList.get(parentId).addSon(igtpEnumValueNode);
			}
			else
			{
				rootNodeList.add(igtpEnumValueNode);
			}
		}

		// Chargement de l'arbre de valeurs
		this.loadEnumValueNodes(rootNodeList);
	}
	
	/**
	 * Chargement de l'arbre des valeur énumérées et de ses enfant depuis un attribut type
	 * 
	 * @param attType
	 *            Attribut type
	 */
	public void loadTreeSonFromAttTemplate(IGTPAttributeType attType)
	{
		// Récupération des valeurs énumérées
		Map<String, IGTPEnumValueNode> nodeList = new LinkedHashMap<String, IGTPEnumValueNode>();

		// Ajout des enfant
		for (IGTPEnumValue igtpEnumValue : attType.getConstraint().getLstEnumValue())
		{
			// Keyed by name, so two values with the same name collapse, and the last one wins. A
			// null name makes the sort throw NullPointerException.
			String key = igtpEnumValue.getName();
			nodeList.put(key, new GTPChildEnumValueNode(igtpEnumValue));
		}

		// Création de l'arbre
		List<IGTPEnumValueNode> rootNodeList = new ArrayList<IGTPEnumValueNode>();
		
		// Sorting the names gives the roots alphabetical order. For example, "B", "A" and "C"
		// display as A, B, C.
		ArrayList<String> nodeListSorted = new ArrayList<String>(nodeList.keySet());
		Collections.sort(nodeListSorted);
		
		for (String sonNode : nodeListSorted) {
			rootNodeList.add(nodeList.get(sonNode));
		}

		// Chargement de l'arbre de valeurs
		this.loadEnumValueNodes(rootNodeList);
	}

	/**
	 * Ajout d'une valeur énumérée
	 * 
	 * @param cat
	 *            noeud où insérer la valeur énumérée
	 * @param enumValue
	 *            valeur énumérée à insérer
	 * @param gpNode
	 *            noeud XML d'insertion
	 * @return true si l'insertion est lancée, false sinon
	 */
	public boolean addEnumValue(IGTPEnumValueNode cat, IGTPEnumValue enumValue, Node gpNode)
	{
		// Validations
		if (this.getDocument() == null || cat == null || enumValue == null)
		{
			return false;
		}

		// Vérification de la duplication de nom
		List<IGTPObjGTPCoreNode> childNodes = cat.getLstObjSon();
		if (A3DUtils.listNotNullOrEmpty(childNodes))
		{
			for (IGTPObjGTPCoreNode igtpObjGTPCoreNode : childNodes)
			{
				IGTPEnumValue currentEnumValue = (IGTPEnumValue) igtpObjGTPCoreNode.getContenu();

				// Duplicates are detected on getValue, not on the name. Every child content is
				// assumed to be an IGTPEnumValue, and a null value throws NullPointerException.
				if (currentEnumValue.getValue().equals(enumValue.getValue())) {
					return false;
				}
			}
		}
		// Insertion de la valeur enumérée
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				addSonRunnable(getDocument(), cat, gpNode, enumValue);
			}
		});

		return true;
	}

	/**
	 * Runnable d'insertion du noeud de valeur énumérée
	 * 
	 * @param doc
	 *            document contenant les données de l'arbre
	 * @param cat
	 *            noeud ou insérer la valeur énumérée
	 * @param gpNode
	 *            noeud précédant d'insertion
	 * @param enumValue
	 *            valeur énumérée à insérer
	 */
	protected void addSonRunnable(Document doc, IGTPEnumValueNode cat, Node gpNode, IGTPEnumValue enumValue)
	{
		// The cast requires enumValue to be an ObjGTPCore instance, otherwise ClassCastException
		// is thrown.
		cat.addSon((ObjGTPCore) enumValue);

		// With no insertion node given, the node is attached under the document's first child,
		// which is the root.
		if (gpNode == null)
		{
			cat.getRootNode(this.getDocument(), this.getDocument().getFirstChild());
		}
		else
		{
			cat.getRootNode(this.getDocument(), gpNode);
		}

		// Mise à jour des données de l'arbre (des noeuds)
		reloadFromNode(null);

		// Expansion du document
		getJXMLTree().expandAllTree();
	}

	/**
	 * Change de position un noeud de type IGTPEnumValueNode
	 * 
	 * @param up
	 *            true si le noeud va être placé au dessus sinon false
	 * @return True si le déplacement à eu lieu
	 */
	public boolean changeNodePosition(boolean up)
	{
		boolean res = false;

		if (this.getJXMLTree().getLastSelectedPathComponent() != null)
		{
			// Récupération du noeud
			A3DXMLTreeNode selectedNode = this.getSelectedNode();
			Node xmlNode = selectedNode.getXMLNode();

			boolean canChange = false;

			// The first child cannot move up and the last child cannot move down. Such a request
			// returns false without changing anything.
			if (up)
			{
				canChange = xmlNode == xmlNode.getParentNode().getFirstChild() ? false : true;
			}
			else
			{
				canChange = xmlNode == xmlNode.getParentNode().getLastChild() ? false : true;
			}

			// Déplacement si le noeud n'est pas le premier ou le dernier
			if (canChange)
			{
				// Récupération du noeud père
				A3DXMLTreeNode categoryMere = (A3DXMLTreeNode) selectedNode.getParent();

				if (up)
				{
					// Changement vers le haut
					categoryMere.getXMLNode().insertBefore(xmlNode, xmlNode.getPreviousSibling());
				}
				else
				{
					// Changement vers le bas
					categoryMere.getXMLNode().insertBefore(xmlNode.getNextSibling(), xmlNode);
				}
				// Nettoyage des noeuds enfants
				clearTreeFromNode(categoryMere);

				// Mise à jour des données de l'arbre (des noeuds)
				reloadFromNode(null);
				res = true;
			}
		}
		else
		{
			A3DOptionPane.showMessageDialog(null, "Veuillez sélectionner un attribut type ou une catégorie.");
		}

		return res;
	}
}
