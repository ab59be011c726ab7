package net.torlatix.gtp2.objects.gtprequest.requestresult;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResultCell;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResultColumn;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPClassicAttributeValue;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

/**
 * Gestion d'une case du result d'une requete
 *
 */
public abstract class GTPRequestResultCell
	implements IGTPRequestResultCell
{
	// Colonne du résultat associée à la cellule
	protected IGTPRequestResultColumn column;

	/**
	 * Instanciation de la cellule associée à la colonne passée en paramètre
	 *
	 * @param col Colonne
	 */
	public GTPRequestResultCell(IGTPRequestResultColumn col)
	{
		super();

		column = col;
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
        // The column is only dropped, not cleaned: it is shared by every cell of that column and
        // by the result, which cleans it.
        column = null;
    }

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResultCell#getColumn()
	 */
	@Override
	public IGTPRequestResultColumn getColumn()
	{
		return column;
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResultCell#getValue()
	 */
	@Override
	public String getValue()
	{
		return null;
	}
	
	/* (non-Javadoc)
     * @see net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResultCell#getVisibleValue()
     */
    @Override
    public String getVisibleValue() {
        return getValue();
    }
    
	/*
	 * Utilisation de la méthode équivalente
	 */
	protected void setColumn(IGTPRequestResultColumn column)
	{
		// A null column is ignored, so this setter never clears the field.
		if (column != null) {
			this.column = column;
		}
	}

	/**
	 * Lecture du noeud pour création des objets composants l'objet
	 *
	 * @param node
	 */
	protected abstract void initiateNodeParser(Node node);

	public static IGTPRequestResultCell createRequestResultCell(Node node, Map<String,IGTPRequestResultColumn> columnMap)
	{
		GTPRequestResultCell res = null;
		
		// The cell's ID attribute must match a column id, or null is returned with nothing parsed.
		IGTPRequestResultColumn col = columnMap.get(A3DXMLUtils.tryToGetAttributeValue(node, "ID"));
		if (col != null) {
			//Selon le type de colonne, on instancie un grand type de colonne pour gerer les specificites.
			switch (col.getTypeAsInt())
			{
				case 2: //Date
					res = new GTPDateRequestResultCell(col);
					break;
				case 3: //Duree
					res = new GTPDureeRequestResultCell(col);
					break;
				case 5: //Integer
					res = new GTPIntegerRequestResultCell(col);
					break;
				// Types 6, 7 and 17 all give enum cells.
				case 6:
				case 7:
				case 17: //Enum
					res = new GTPEnumRequestResult(col);
					break;
				case 10: //Double
					res = new GTPDoubleRequestResultCell(col);
					break;
				case 15: //Fichier
					res = new GTPFileRequestResultCell(col);
					break;
				// Any type not listed, including unknown ones, is handled as plain text.
				default: //On suppose que c'est de type string
					res = new GTPClassicRequestResultCell(col);
					break;
			}
			// Parsing comes after the type is chosen so each subclass reads the node its own way.
			res.initiateNodeParser(node);
		}
		return res;
	}

	@Override
	public IGTPAttributeValue getAttributeValue(IGTPAttributeType attType)
	{
		// With no attribute type given, a classic attribute value is the fallback.
		return ((attType != null) ? attType.getNewAttributeValue() : new GTPClassicAttributeValue());
	}

}
