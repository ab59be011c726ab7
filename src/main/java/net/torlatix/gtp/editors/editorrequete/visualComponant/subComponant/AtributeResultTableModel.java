/*
 * Feeds a Swing table that lists the attributes returned by a request node, one row per attribute,
 * with five columns: type icon, grouping icon, category, attribute name and alias. setObject
 * caches the node's attribute array and the attribute catalogue of its object type. getValueAt
 * resolves each row against that catalogue, or builds a placeholder for negative consumption
 * categories, and then formats the requested cell. While no node is set the table is empty.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import javax.swing.table.AbstractTableModel;

import net.torlatix.gtp.editors.editorrequete.dataType.Attribute;
import net.torlatix.gtp.editors.editorrequete.dataType.TabAttribute;
import net.torlatix.gtp.editors.editorrequete.dataType.TreeNodeObject;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlRequest.XMLRequestAtrribute;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.shared.ImgResources;

public class AtributeResultTableModel extends AbstractTableModel
{
	private static final long	serialVersionUID	= 2798606313379143874L;
	/**
	 * Attribute array captured by setObject. getValueAt indexes it by row, while getRowCount reads
	 * the length from the node again on each call.
	 */
	protected XMLRequestAtrribute []		attr				= null;
	/**
	 * Catalogue of the node's object type, used to look up category and attribute names for
	 * positive category ids.
	 */
	protected TabAttribute		objetAttr			= null;
	protected String			[]				columnNames	=
		{
			"Type",
			"Regroupement",
			"Catégorie",
			"Nom d'attribut",
			"Alias"
		};

	protected JImageIconList	iconList;
	
	protected TreeNodeObject	object				= null;
	protected String	imgTypeRelativePath		= "/gtp/";
	protected String	imgRegroupRelativePath	= "/gtp/";

	public AtributeResultTableModel(JImageIconList iconList)
	{
		this.iconList = iconList;
	}
	
	
	public int getColumnCount()
	{
		return columnNames.length;
	}

	public int getRowCount()
	{
		// Returns 0 until setObject has been called, so a table asks for no values before attr and
		// objetAttr are filled.
		if (object != null)
		{
			XMLRequestAtrribute[] tabAttr = object.getAttachedRequestObject().getTabAttribute();
			return tabAttr.length;
		} else
			return 0;
	}

	public Object getValueAt(int row, int column)
	{
		if (object != null)
		{
			Attribute attrData=null;
			
			// Positive ids name a real category of the object type; zero and negative ids take the
			// else branch.
			if (attr[row].getIdCategory().intValue() > 0)
			{
				attrData = objetAttr.getAttribute(attr[row].getIdCategory(), attr[row].getIdAttribute());
			} else
			{
				// catégories négatives : attributs de consommation
				String attName = "";
				String fieldType=null;
	
				// Ids -1 to -4 map to fixed consumption attributes. Any other non-positive id
				// leaves the name empty and the field type null.
				switch (attr[row].getIdCategory())
				{
					case -2:
						attName = "Consommation";
						fieldType = "REA";
						break;
					case -1:
						attName = "Type énergie";
						fieldType = "ENE";
						break;
					case -3:
						attName = "Date début";
						fieldType = "DAT";
						break;
					case -4:
						attName = "Date fin";
						fieldType = "DAT";
						break;
				}
				// Builds a placeholder attribute so the column code below works the same for both
				// branches; every such row shows the category name Consommations.
				attrData = new Attribute(attr[row].getIdCategory(), "Consommations", -1, null, attr[row].getIdAttribute(), attName, null, null, fieldType, null);
			}
	
			switch (column)
			{
				case 0 : //type
					// The cell is an HTML fragment that centres the icon. The icon path comes from
					// the field type, for example REA for a consumption row.
					return "<html><center><img src=\"" + iconList.getImageIcon(ImgResources.pathImgAttributeType(attrData.getFieldType())) + "\"></center></html>";
	
				case 1 : //regroupement
					// NONE means no grouping, which gives an empty cell instead of an icon.
					if (attr[row].getRegroupement().compareTo("NONE") == 0) // aucune image
						return null;
					else
						return "<html><center><img src=\""+iconList.getImageIcon(ImgResources.pathImgComparator(attr[row].getRegroupement()))+"\"></center></html>";
	
				case 2 : //Categorie
					return attrData.getCategoryName();
	
				case 3 : //Nom d'attribut
					return attrData.getAttName();

				case 4 : //Alias
					return attr[row].getAlias();
				default :
					return null;
			}
		} else
			return null;
	}

	public TreeNodeObject getObject()
	{
		return object;
	}

	public String getColumnName(int column)
	{
		return columnNames[column];
	}




	/**
	 * A null node throws at the second line. No table change event is fired here, so any refresh
	 * has to be triggered by the caller.
	 */
	public void setObject(TreeNodeObject object)
	{
		this.object = object;
		attr = object.getAttachedRequestObject().getTabAttribute();
		objetAttr = object.getObjectType().getTabAttribute();
	}

}
