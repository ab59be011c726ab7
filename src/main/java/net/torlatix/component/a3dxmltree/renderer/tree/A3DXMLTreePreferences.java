package net.torlatix.component.a3dxmltree.renderer.tree;

import java.awt.Color;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.JTree;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.HtmlToolTipGenerator;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.renderer.cache.A3DXMLTreeMergeIconCache;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.objects.gtpnode.gtpviewnode.GTPViewNode;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.system.A3DColorConstants;

import org.w3c.dom.Element;

/**
 * Holds a renderer's filters, icon map, tooltip tags and text decoration rules. Every collection
 * is created lazily, so getters never return null, even after clean().
 */
public class A3DXMLTreePreferences
{
	public static final String A3D_RENDERER_DFLT = "A3DXMLTreeRendererDefaultIcon";

	public static final String HTML_START = "<html><body>";
	public static final String HTML_END = "</body></html>";

	public static final String HTML_BALISE_END = "\">";
	public static final String HTML_TD_START = "<td>";
	public static final String HTML_TD_END = "</td>";
	public static final String HTML_IT_STRIKE_START = "<i><strike>";
	public static final String HTML_IT_STRIKE_END = "</strike></i>";
	public static final String HTML_FONT_CUSTOM = "<font color=\"";
	public static final String HTML_FONT_BLACK = "<font color=\"black\">";
	public static final String HTML_FONT_GRAY = "<font color=\"gray\">";
	public static final String HTML_FONT_END = "</font>";


	private Map<String, Collection<String>> rendObjIds;
	private Set<String> nodeType;
	private Map<String, Collection<String>> blockedObjIds;
	private List<String> blockedSpecificNodeObjectId;
	private Map<String, Icon> mapIcons;
	protected Set<String> patternRen;

	private List<String> balisesToToolTip;
	private boolean overrideFilters = false;

	@Override
	protected void finalize() throws Throwable
	{
		clean();
		super.finalize();
	}
	/**
	 * Empties and drops every collection so the next getter starts with a fresh empty one.
	 * overrideFilters is not reset. mapIcons is dropped without being cleared, because it may be a
	 * map passed in by setMapIcons.
	 */
	public void clean()
	{
		mapIcons = null;
		if (balisesToToolTip != null)
			balisesToToolTip.clear();
		balisesToToolTip = null;

		if (patternRen != null)
			patternRen.clear();
		patternRen = null;

		if (nodeType != null)
			nodeType.clear();
		nodeType = null;

		if (patternRen != null)
			patternRen.clear();
		patternRen = null;

		if (rendObjIds != null)
			rendObjIds.clear();
		rendObjIds = null;

		if (blockedObjIds != null)
			blockedObjIds.clear();

		blockedObjIds = null;

		if (blockedSpecificNodeObjectId != null)
			blockedSpecificNodeObjectId.clear();
		blockedSpecificNodeObjectId = null;

	}
	/**
	 * Fonction qui sert à cacher les pattern parassites récurrents Ex : "Supprimer" pour simplifier l'IHM
	 * 
	 * @param stg
	 * @return
	 */
	protected String patternRenaming(String stg)
	{

		if (!getPatternRen().isEmpty())
		{
			for (String cPattern : getPatternRen())
			{
				// Each pattern is a regular expression for String.replaceAll, so characters such
				// as '.' or '(' are taken as regex syntax. Patterns come from a HashSet, so
				// overlapping patterns apply in no set order.
				stg = stg.replaceAll(cPattern, "");
			}
		}
		return stg;
	}
	/**
	 * Afficher le composant Visuel appartenant à l'élément si l'élément est à afficher au vu des paramètres actuellement en place
	 * (filtres)<br>
	 * Par défaut, si aucun filtre, rend visible tout composant appartenant à un élément.
	 */
	public boolean renderAdditionnalComponent(A3DXMLTreeNode valueNode)
	{
		// This returns whether the additional component is shown. haveToCheck is true when no node
		// types are registered, or when this element's name is one of them.
		boolean res = false;
		boolean haveToCheck = getNodeType().isEmpty() || (!getNodeType().isEmpty() && getNodeType().contains(valueNode.getElement().getNodeName()));
		// Noeud bloqué par la valeur d'un de ses attributs
		if (!getBlockedObjIds().isEmpty() && haveToCheck)
		{
			for (Map.Entry<String, Collection<String>> mapBlockedIds : getBlockedObjIds().entrySet())
			{

				String valueAttNodestg = valueNode.getElement().getAttribute(mapBlockedIds.getKey());
				if (A3DStringUtils.stringNotNullOrEmpty(valueAttNodestg) && mapBlockedIds.getValue().contains(valueAttNodestg))
				{
					res = true;
					break;
				}
			}
		}
		if (!res)
		{
			if (valueNode.getUserData() != null)
			{
				Object obj = valueNode.getUserData().getMatchedObject();
				// A node is also blocked when its matched view node wraps an object whose id is in
				// the specific blocked list.
				if (obj instanceof GTPViewNode && ((IGTPViewNode) obj).getContenu() instanceof IGTPObject)
				{
					String objId = ((IGTPObject) ((IGTPViewNode) obj).getContenu()).getId();
					if (getBlockedSpecificNodeObjectId().contains(objId))
					{
						res = true;
					}
				}
			}
		}
		if (!res)
		{

			// Noeud signalant une absence de données
			if (valueNode.getXMLNode().getNodeName().equals("NO_DATA"))
			{
				res = true;
			}
			else
			{
				// With allow filters present, only a node of a checked type with a matching
				// attribute value shows its component. Override is not consulted on this branch.
				if (!getRendObjIds().isEmpty())
				{
					if (haveToCheck)
					{
						for (Map.Entry<String, Collection<String>> mapAllowIds : getRendObjIds().entrySet())
						{
							String valueAttNodestg = valueNode.getElement().getAttribute(mapAllowIds.getKey());
							if (A3DStringUtils.stringNotNullOrEmpty(valueAttNodestg) && mapAllowIds.getValue().contains(valueAttNodestg))
							{
								res = true;
								break;
							}
						}
					}
				}
				else
				{
					// With no allow filters, the node type list decides, and override makes any
					// remaining node visible. With an empty type list and no override, the result
					// is false.
					if (!getNodeType().isEmpty() && getNodeType().contains(valueNode.getElement().getNodeName()))
					{
						res = true;
					}
					else
					{
						if (isOverrideFilters())
						{
							res = true;
						}
						else
						{
							res = false;
						}
					}

				}
			}
		}
		else
		{
			res = false;
		}
		return res;
	}

	/**
	 * Construit le texte affiché du noeud. Si le noeud est désactivé, le texte est barré et en italique ; s'il est interdit, il est
	 * grisé. Dans ces deux cas, le texte est encapsulé dans un &lt;html&gt;
	 * 
	 * @param treeNodeValue
	 * @return
	 */
	public String buildRenderedText(A3DXMLTreeNode treeNode, String treeNodeValue)
	{
		String res = treeNodeValue;
		if (isDeactivated(treeNode))
			res = HTML_START + HTML_IT_STRIKE_START + A3DUtils.whiteSpacesToHtml(treeNodeValue) + HTML_IT_STRIKE_END
			+ HTML_END;
		else if (isForbidden(treeNode))
			res = HTML_START + HTML_FONT_GRAY + A3DUtils.whiteSpacesToHtml(treeNodeValue) + HTML_FONT_END + HTML_END;
		return res;

	}

	/**
	 * Construit la fusion de l'icone d'un noeud ave son objet est l'objet associé
	 * 
	 * @param treeNode
	 * @return
	 */
	public Icon buildRenderedIcon(A3DXMLTreeNode treeNode)
	{
		// The cached merged icon for the matched object wins. Otherwise lookup falls back to the
		// node's own type icon.
		Icon mergeIcon = null;
		ObjGenericItemObsCont ctn = treeNode.getUserData();
		if (ctn != null && ctn.getMatchedObject() != null)
		{
			mergeIcon = A3DXMLTreeMergeIconCache.getInstance().getCreatedIcon(ctn.getMatchedObject());
		}

		return mergeIcon != null ? mergeIcon : getIconForType(treeNode);
	}

	/**
	 * Construit la couleur de l'Objet associé au noeud récupérer dans son element XML
	 * 
	 * @param tree
	 * @param treeNode
	 * @return
	 */
	@SuppressWarnings("unused")
    protected Color buildRendereredForegroundColor(JTree tree, A3DXMLTreeNode treeNode)
	{
		Color res = null;
		if (tree.isEnabled() && isBlocked(treeNode))
			res = A3DColorConstants.A3D_OBJ_COLOR_FIXED_RGB;
		return res;

	}

	/**
	 * Construit la couleur de l'Objet associé au noeud récupérer dans son element XML
	 * 
	 * @param tree
	 * @param treeNode
	 * @return
	 */
	@SuppressWarnings("unused")
    public Color buildRendereredForegroundColor(JTable tree, A3DXMLTreeNode treeNode)
	{
		Color res = Color.BLACK;
		if (tree.isEnabled() && isBlocked(treeNode))
			res = A3DColorConstants.A3D_OBJ_COLOR_FIXED_RGB;
		return res;
	}

	/**
	 * Recherche l'icone à afficher depuis l'itemTree. L'icone récupérée gère automatiquement les icones personnels. <br>
	 * <br>
	 * Une demande d'icone spéciale est associée à la clé de la variable icon_url.<br>
	 * <br>
	 * Recherche d'icone en cascade :<br>
	 * - icone personnelle de fichier (variable icon_url)<br>
	 * - icone par type de balise) (variable nodeType)<br>
	 * - icone générique<br>
	 * - Dans le cas d'une absence flagrante de toutes les images
	 */
	public Icon getIconForType(A3DXMLTreeNode cNode)
	{
		Icon mapIcon = null;
		Element valElt = cNode.getElement();

		// Si c'est un composant type propriété
		String possUrl = valElt.getAttribute("icon_url");

		// An icon_url icon is loaded once and cached under its URL. A missing resource caches the
		// unknown-node image under that key.
		if (A3DStringUtils.stringNotNullOrEmpty(possUrl))
		{
			mapIcon = getMapIcons().get(possUrl);
			if (mapIcon == null)
			{
				mapIcon = getGenIcon(possUrl);
				getMapIcons().put(possUrl, mapIcon);
			}
			return mapIcon;
		}

		// Si c'est un composant type Niveau de hiérarchie
		mapIcon = getMapIcons().get(valElt.getNodeName());
		if (mapIcon != null)
			return mapIcon;

		// Si c'est autre chose... non connu
		mapIcon = getMapIcons().get(A3D_RENDERER_DFLT);
		if (mapIcon == null)
		{
			// possUrl is empty here, so the unknown-node image is stored under the empty key, not
			// under A3D_RENDERER_DFLT, and the default lookup misses again on later calls.
			mapIcon = getGenIcon(possUrl);
			getMapIcons().put(possUrl, mapIcon);
		}
		return mapIcon;

	}
	/**
	 * Recherche l'icone générique
	 */
	private Icon getGenIcon(String pathIcon)
	{
		// An empty path or an unresolved resource falls back to the unknown-node image, so this
		// never returns a missing resource.
		URL resource = A3DStringUtils.stringNotNullOrEmpty(pathIcon) ? getClass().getResource(pathIcon) : null;
		return resource != null ? new ImageIcon(resource) : ImgResources.getImageIcon(ImgResources.I_UNKNOW_NODE);
	}
	/**
	 * Recherche les composants personnels d'affichage des infos bull
	 * 
	 * @param treeNode
	 */
	public String getToolTip(A3DXMLTreeNode treeNode)
	{
		String tip = null;
		try
		{

			Element cElt = treeNode.getElement();
			// A tooltip appears only for elements whose tag is registered and whose text is
			// non-empty. Any exception, such as a missing information icon, yields no tooltip.
			if (getBalisesToToolTip().contains(cElt.getNodeName()) && cElt.getTextContent().length() > 0)
			{
				tip = HtmlToolTipGenerator.getHtmlToolTip(cElt.getTextContent(), cElt.getNodeName(),
				getClass().getResource(ImgResources.I_INFORMATION_32x32).toString()).toString();
			}
		}
		catch (Exception e)
		{
			tip = null;
		}
		return tip;
	}

	protected boolean isForbidden(A3DXMLTreeNode treeNode)
	{
		// The attribute is compared to "0". A missing attribute reads as an empty string, so such
		// a node is neither forbidden nor deactivated.
		return treeNode.getElement().getAttribute("forbidden").equals("0");
	}

	protected boolean isDeactivated(A3DXMLTreeNode treeNode)
	{
		return treeNode.getElement().getAttribute("activated").equals("0");
	}

	protected boolean isBlocked(A3DXMLTreeNode treeNode)
	{
		// Only an explicit "1" marks a node as fixed.
		return treeNode.getElement().getAttribute("fixed").equals("1");
	}
	public void addBaliseToToolTip(String balise)
	{
		getBalisesToToolTip().add(balise);
	}
	public Map<String, Icon> getMapIcons()
	{
		if (mapIcons == null)
		{
			mapIcons = new HashMap<String, Icon>();
		}
		return mapIcons;
	}

	protected Set<String> getPatternRen()
	{
		if (patternRen == null)
		{
			patternRen = new HashSet<String>();
		}
		return patternRen;
	}

	public void addPatternRen(String nodeType)
	{
		getPatternRen().add(nodeType);
	}

	public void setMapIcons(Map<String, Icon> mapIcons)
	{
		this.mapIcons = mapIcons;
	}
	
	public List<String> getBalisesToToolTip()
	{
		if (balisesToToolTip == null)
		{
			balisesToToolTip = new ArrayList<String>();
		}
		return balisesToToolTip;
	}

	public void setBalisesToToolTip(List<String> balisesToToolTip)
	{
		this.balisesToToolTip = balisesToToolTip;
	}


	public Set<String> getNodeType()
	{
		if (nodeType == null)
		{
			nodeType = new HashSet<String>();
		}
		return nodeType;
	}

	public void addNodeType(String nodeType)
	{
		getNodeType().add(nodeType);
	}

	public void clearNodeType()
	{
		getNodeType().clear();
	}

	public Map<String, Collection<String>> getRendObjIds()
	{
		if (rendObjIds == null)
		{
			rendObjIds = new HashMap<String, Collection<String>>();
		}

		return rendObjIds;
	}

	public Map<String, Collection<String>> getBlockedObjIds()
	{
		if (blockedObjIds == null)
		{
			blockedObjIds = new HashMap<String, Collection<String>>();
		}
		return blockedObjIds;
	}

	public List<String> getBlockedSpecificNodeObjectId()
	{
		if (blockedSpecificNodeObjectId == null)
		{
			blockedSpecificNodeObjectId = new ArrayList<String>();
		}
		return blockedSpecificNodeObjectId;
	}

	public boolean isOverrideFilters()
	{
		return overrideFilters;
	}

	public void setOverrideFilters(boolean overrideFilters)
	{
		this.overrideFilters = overrideFilters;

	}
}
