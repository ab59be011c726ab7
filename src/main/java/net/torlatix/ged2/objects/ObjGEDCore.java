package net.torlatix.ged2.objects;

import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.ged2.interfaces.objects.IObjGEDCore;
import net.torlatix.shared.A3DStringUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Classe de base des objets composant le répertoire documentaire
 */
public abstract class ObjGEDCore extends ObjAction implements IObjGEDCore
{
	private static final long serialVersionUID = 7458039858481153907L;
    /**
     * Globally Unique IDentifier
     */
    public final static String CST_GUID= "GUID";
	protected String guid;

	/**
	 * Initialise les attributs de l'objet de base
	 */
	public ObjGEDCore()
	{
		super();
		// The guid is fixed once at construction from the generic serial UID and never changes
		// after.
		this.guid=this.getGenericItemSerialUID().toString();
	}

	public String getGuid()
    {
		return guid;
	}

	/**
	 * L'implémentation standard ne fournit aucune icône.
	 * Pour spécifier une image propre à chaque usage, overrider cette méthode
	 * @return l'URL de l'icône à utiliser, ou null
	 */
	public String getUrlIcon()
	{
		return null;
	}

	/**
	 * Fournit le tag de l'élément XML représentant l'objet
	 * @return le tag XML associé à l'instance d'objet
	 */
	protected abstract String getTag();

	public String getIcon()
	{
		return null;
	}

	/**
	 * Créer le node XML attaché
	 * @param pDocument le document servant de source à la création des éléments xml
	 * @return l'élément XML représentant l'objet
	 */
	protected Element createRootNodeElement(final Document pDocument)
	{
		// Attributes genId and icon_url are written only when present, while uuid, name and id are
		// always set.
		Element res=pDocument.createElement(this.getTag());
		if(A3DStringUtils.stringNotNullOrEmpty(this.getGenericItemId()))
			res.setAttribute("genId", this.getGenericItemId());
		res.setAttribute("uuid", this.getGuid());
		res.setAttribute("name", this.getName());
		res.setAttribute("id", this.getId());
		if(this.getUrlIcon()!=null)
			res.setAttribute("icon_url", this.getUrlIcon());
		return res;
	}

	/**
	 * Création standard du node XML attaché
	 * @param pDocument le document servant de source à la création des éléments xml
	 * @param pNode le node parent
	 * @return le document
	 */
	@Override
	public Document getRootNode(final Document pDocument, final Node pNode)
	{
		// Node import is made shallow before the root node is attached.
		this.setDeepNodeImport(false);
		this.getMapNodes().get(pDocument);
		this.setRootNode(pDocument, pNode);
		// After attachment, the name attribute is overwritten with getName(), so setRootNode must
		// have registered an element for pDocument or the next call throws NullPointerException.
		this.changeRootNodeAttributeName(pDocument, this.getName());
		return pDocument;
	}


	/**
	 * Récupération du node racine dans la hiérarchie DOM
	 * @param pDocument le document servant de source à la création des éléments xml
	 * @return le node XML à utiliser, ou null s'il n'existe pas
	 */
	@Override
	public Element getRootNode(final Document pDocument)
	{
		Element wNode =this.getMapNodes().get(pDocument);
		if (wNode != null)
		{
			// When getName() is null, the generic item name is used so the attribute is never set
			// to null.
			wNode.setAttribute("name", this.getName() != null ? this.getName() : this.getGenericItemName());
			if(this.getUrlIcon()!=null)
				wNode.setAttribute("icon_url", this.getUrlIcon());
		}
		return wNode;
	}

	protected void changeRootNodeAttributeName(final Document pDocument, final String pName)
	{
		Element wNode;
		// No null check: callers must only use this once an element exists for pDocument in the
		// node map.
		wNode = this.getMapNodes().get(pDocument);
		wNode.setAttribute("name", pName);
	}
}
