package net.torlatix.client.admin.share.treeprojet;

import java.util.ArrayList;
import java.util.Enumeration;

import nanoxml.XMLElement;

import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.utils.Node;

/**
 * 
 * Cette Classe permet de cr&eacute;er des tableaux de document en fonction d'un
 * fichier XML. Celui-ci sera interpr&egrave;t&eacute; et donnera un arbre de
 * projet.
 * 
 */

public class TreeGenerator
{
	/**
	 * (Fonction R&eacute;cursive) Recherche un node en particulier dans l'arbre
	 * et retourne une valeur de type A3DDefaultTreeNode s'il ne trouve pas il
	 * renvoie null.
	 * 
	 * @param node
	 *            Noeud &agrave; partir duquel on cherche.
	 * @param id
	 *            Id. du node que l'on souhaite retrouver.
	 * @return A3DDefaultTreeNode Node trouv&eacute;.
	 */
	private static A3DDefaultTreeNode chercheNoeud(A3DDefaultTreeNode node, int id)
	{
		// Depth-first search of the descendants of node only; node itself is never compared.
		Enumeration<?> enumeration = node.children();
		A3DDefaultTreeNode tmp = null;
		Node n = null;
		while (enumeration.hasMoreElements())
		{
			tmp = (A3DDefaultTreeNode) enumeration.nextElement();
			if (tmp.getUserObject() instanceof Node)
			{
				n = (Node) tmp.getUserObject();
				if (n.id == id)
				{
					n = null;
					enumeration = null;
					return tmp;
				}
				else
				{
					tmp = chercheNoeud(tmp, id);
					if (tmp != null)
					{
						return tmp;
					}
				}
			}
			else
			{
				// Children without a Node user object are still searched through.
				tmp = chercheNoeud(tmp, id);
				if (tmp != null)
				{
					return tmp;
				}
			}
		}
		n = null;
		enumeration = null;
		// tmp here is the last child checked, or null from its failed recursion, or null if there
		// were no children; so null means not found.
		return tmp;
	}

	/**
	 * Contructeur de la classe TreeGenerator. Le param&egrave;tre typeTree
	 * permet de connaitre le type d'arbre que l'on souhaite. S'il vaut 1, les
	 * droits W et RW sont pris en compte.
	 * 
	 * @param xml
	 *            Node XML &agrave; charger
	 * @param root
	 *            Node racine de l'arbre
	 * @param idOpe
	 *            Variable de id. de projet.
	 * @param typeTree
	 *            Type de l'arbre.
	 */
	@SuppressWarnings(
	{ "unchecked", "static-access" })
	public TreeGenerator(XMLElement xml, A3DDefaultTreeNode root, String idOpe, int typeTree)
	{
		A3DDefaultTreeNode tmpNode = null;
		A3DDefaultTreeNode fatherNode = null;
		// One list per level, in the order the levels appear in the XML; index 0 is the top level.
		ArrayList<ArrayList<Node>> docList = createDocumentList(xml, typeTree);
		ArrayList<Node> tmpList = null;
		Node node = null;

		tmpList = docList.get(0);
		// idOpe must be a decimal integer, otherwise parseInt throws before the tree is cleared.
		root.setUserObject(new Node(Integer.parseInt(idOpe), -1, "racine", 0));
		root.removeAllChildren();
		for (int j = 0; j < tmpList.size(); j++)
		{
			node = tmpList.get(j);
			// Id 1 marks the root folder of the data, whatever its rights or type.
			if (node.getId() == 1)
			{
				tmpNode = new A3DDefaultTreeNode(node, "ROOT");
			}
			else if (node.getDroit() == 0)
			{
				if (node.getType() == 0)
				{
					tmpNode = new A3DDefaultTreeNode(node, "REP");
				}
				else
				{
					tmpNode = new A3DDefaultTreeNode(node, "DOC");
				}
			}
			else
			{
				// A top-level droit outside 0..2 leaves tmpNode as the previous node, which is
				// then added again.
				if (node.getDroit() == 1)
				{
					if (node.getType() == 0)
					{
						tmpNode = new A3DDefaultTreeNode(node, "REPC");
					}
					else
					{
						tmpNode = new A3DDefaultTreeNode(node, "DOCC");
					}
				}
				if (node.getDroit() == 2)
				{
					if (node.getType() == 0)
					{
						tmpNode = new A3DDefaultTreeNode(node, "REPC2");
					}
					else
					{
						tmpNode = new A3DDefaultTreeNode(node, "DOCC2");
					}
				}
			}
			// Top-level nodes are attached directly under root, with no parent lookup.
			root.add(tmpNode);
		}
		// Parents must be in an earlier level; a node whose parent is not yet in the tree is
		// dropped silently.
		for (int i = 1; i < docList.size(); i++)
		{
			tmpList = docList.get(i);
			for (int j = 0; j < tmpList.size(); j++)
			{
				node = tmpList.get(j);
				if (node.getDroit() == 0)
				{
					if (node.getType() == 0)
					{
						tmpNode = new A3DDefaultTreeNode(node, "REP");
					}
					else
					{
						tmpNode = new A3DDefaultTreeNode(node, "DOC");
					}
				}
				else if (node.getDroit() == 1)
				{
					if (node.getType() == 0)
					{
						tmpNode = new A3DDefaultTreeNode(node, "REPC");
					}
					else
					{
						tmpNode = new A3DDefaultTreeNode(node, "DOCC");
					}
				}
				else
				{
					if (node.getType() == 0)
					{
						tmpNode = new A3DDefaultTreeNode(node, "REPC2");
					}
					else
					{
						tmpNode = new A3DDefaultTreeNode(node, "DOCC2");
					}
				}

				// Full search from root for each node, so building costs grows with nodes times
				// tree size.
				fatherNode = chercheNoeud(root, node.pere);
				if (fatherNode != null)
				{
					fatherNode.add(tmpNode);
				}
			}
		}
	}

	/**
	 * Permet de cr&eacute;er une liste de document en lisant le document XML,
	 * elle le range par levels croissant.
	 * 
	 * @param xmlDoc
	 *            Document XML.
	 * @param typeTree
	 *            Type de l'arbre.
	 * @return ArrayList Liste de documents.
	 */
	@SuppressWarnings("unchecked")
	private ArrayList<ArrayList<Node>> createDocumentList(XMLElement xmlDoc, int typeTree)
	{
		// on prepare la lecture du fichier xml
		ArrayList<ArrayList<Node>> levelList = new ArrayList<ArrayList<Node>>();
		// 0 means no level read yet; a real level of 0 would make every row restart the first
		// group.
		int levelCourant = 0;
		Enumeration<XMLElement> enumeration = null;
		if (xmlDoc != null)
		{
			enumeration = xmlDoc.enumerateChildren();
		}
		Enumeration<XMLElement> enumChild = null;
		XMLElement xml;
		XMLElement child;
		// variables contenant les informations du node
		String intitule = "";
		int id = 0;
		int idPere = 0;
		// These values carry over between rows, so a row missing a tag keeps the previous row's
		// value; only droit is reset.
		int level = 1;
		int type = 0;
		int droit = 0;
		String ext = null;
		int pos = 0;

		Node node = null;
		ArrayList<Node> nodeList = new ArrayList<Node>();
		if (enumeration != null)
		{
			while (enumeration.hasMoreElements())
			{
				xml = enumeration.nextElement();
				enumChild = xml.enumerateChildren();
				droit = 0;
				while (enumChild.hasMoreElements())
				{
					child = enumChild.nextElement();
					if (child.getName().equals("INTITULENOEUD"))
					{
						intitule = child.getContent();
					}
					else if (child.getName().equals("IDPERENOEUD"))
					{
						idPere = Integer.parseInt(child.getContent());
					}
					else if (child.getName().equals("LEV"))
					{
						level = Integer.parseInt(child.getContent());
					}
					else if (child.getName().equals("IDNOEUD"))
					{
						id = Integer.parseInt(child.getContent());
					}
					else if (child.getName().equals("TYPENOEUD"))
					{
						if (child.getContent().equals("REP"))
						{
							type = 0;
						}
						else
						{
							type = 1;
						}
					}
					else if (child.getName().equals("DROITNOEUD"))
					{
						if (child.getContent().equals("R"))
						{
							droit = 1;
						}
						else
						{
							// Rights W or RW become droit 2 only when typeTree is 1; otherwise
							// they count as no special right.
							if (typeTree == 1)
							{
								if (child.getContent().equals("W") || child.getContent().equals("RW"))
								{
									droit = 2;
								}
								else
								{
									droit = 0;
								}
							}
							else
							{
								droit = 0;
							}
						}
					}
					else if (child.getName().equals("EXT"))
					{
						ext = child.getContent();
					}
					else if (child.getName().equals("POSNOEUD"))
					{
						pos = Integer.parseInt(child.getContent());
					}
				}
				node = new Node(id, idPere, intitule, type);
				node.setDroit(droit);
				if (ext != null)
				{
					node.setTypeDoc(ext);
				}
				node.setRang(pos);
				if (levelCourant == 0)
				{
					levelCourant = level;
				}
				else if (levelCourant != level)
				{
					levelCourant = level;
					levelList.add(nodeList);
					nodeList = new ArrayList<Node>();
				}
				nodeList.add(node);
			}
		}
		// Always adds the last list, so the result holds at least one, possibly empty, list even
		// for a null document.
		levelList.add(nodeList);
		return levelList;
	}
}
