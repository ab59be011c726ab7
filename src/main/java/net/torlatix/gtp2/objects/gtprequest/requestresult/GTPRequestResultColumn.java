package net.torlatix.gtp2.objects.gtprequest.requestresult;

import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResultColumn;
import net.torlatix.shared.A3DGTPUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

/**
 * Implémentation par défaut d'une colonne de résultat d'une requête GTP
 *
 */
public class GTPRequestResultColumn
	implements IGTPRequestResultColumn
{

	// ATT XML
	public static final String CST_ID = "ID";
	public static final String CST_NAME = "NAME";
	public static final String CST_TYPE = "TYPE";

	// Identifiant de la colonne
	protected String id = null;
	// Nom de la colonne
	protected String name = null;
	// Type de la colonne
	protected String type = null;

	/**
	 * Instanciation d'une colonne vide
	 */
	public GTPRequestResultColumn()
	{
		super();
	}

	/* (non-Javadoc)
	 * @see net.torlatix.shared.interfaces.A3DCleanableObject#clean()
	 */
	@Override
	public void clean()
	{
		clean(true);
	}

    /* (non-Javadoc)
     * @see net.torlatix.shared.interfaces.A3DCleanableObject#clean()
     */
    @Override
    public void clean(boolean reinitData)
    {
	    // The flag is ignored; all three fields are always reset.
	    id = null;
		name = null;
		type = null;
    }
    
	/**
	 * Accesseur de l'id de la colonne
	 */
	protected String getId()
	{
		return id;
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResultColumn#getName()
	 */
	@Override
	public String getName()
	{
		return name;
	}

	/**
	 * Accesseur du type de la colonne
	 */
	public String getType()
	{
		return type;
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResultColumn#getTypeAsInt()
	 */
	@Override
	public int getTypeAsInt()
	{
		return A3DGTPUtils.getTypeAsInt(type);
	}

	@Override
	public boolean isFileResultColumn()
	{
		// The non-empty check keeps a missing type from being converted to a number.
		return (A3DStringUtils.stringNotNullOrEmpty(type) && getTypeAsInt() == 15);
	}

	@Override
	public boolean isURLResultColumn()
	{
		return (A3DStringUtils.stringNotNullOrEmpty(type) && getTypeAsInt() == 12);
	}

	@Override
	public boolean isDateResultColumn()
	{
		return (A3DStringUtils.stringNotNullOrEmpty(type) && getTypeAsInt() == 2);
	}

	/*
	 * Utilisation de la méthode équivalente
	 */
	protected void setId(String id)
	{
		// Null or empty values are skipped, so a missing XML attribute keeps the previous value.
		if (A3DStringUtils.stringNotNullOrEmpty(id)) {
			this.id = id;
		}
	}

	/*
	 * Utilisation de la méthode équivalente
	 */
	protected void setName(String name)
	{
		if (A3DStringUtils.stringNotNullOrEmpty(name)) {
			this.name = name;
		}
	}

	/*
	 * Utilisation de la méthode équivalente
	 */
	protected void setType(String type)
	{
		if (A3DStringUtils.stringNotNullOrEmpty(type)) {
			this.type = type;
		}
	}

	public void initiateNodeParser(Node node)
	{
		// The id is the key used in the column map and matched against each cell's ID attribute.
		setId(A3DXMLUtils.tryToGetAttributeValue(node, CST_ID));
		setName(A3DXMLUtils.tryToGetAttributeValue(node, CST_NAME));
		setType(A3DXMLUtils.tryToGetAttributeValue(node, CST_TYPE));
	}
}
