/*
 * Feeds a Swing table that lists a request node's search conditions, one row per condition,
 * showing the attribute type icon, category, attribute name, operator and searched value. setData
 * caches the condition array and the object type's attribute catalogue. getValueAt resolves each
 * row's attribute the same way as the attribute result table, including the placeholder for
 * negative consumption categories. Until setData is called the row count is 0.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import javax.swing.table.AbstractTableModel;

import net.torlatix.gtp.editors.editorrequete.dataType.Attribute;
import net.torlatix.gtp.editors.editorrequete.dataType.TabAttribute;
import net.torlatix.gtp.editors.editorrequete.dataType.TreeNodeObject;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlRequest.XMLRequestCondition;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp2.objects.gtprequest.ConditionTypeAndIds;
import net.torlatix.shared.ImgResources;

public class ConditionTableModel extends AbstractTableModel
{
	protected TreeNodeObject						currentNodeObject	= null;
	protected String						imgTypeRelativePath	= "/gtp/";
	protected String						imgConditionPath	= "/gtp/";
	/**
	 * Conditions captured by setData; row indexes in getValueAt refer to this array.
	 */
	protected XMLRequestCondition 		condition[]	= null;
	protected TabAttribute objetAttr			= null;
	protected JImageIconList				iconList;
	public ConditionTableModel(JImageIconList iconList)
	{
		this.iconList = iconList;
	}

	protected String []					columnNames			=
																{
																	"Type",
																	"Catégorie",
																	"Nom d'attribut",
																	"Condition",
																	"Valeur recherchée"
																};
	private static final long	serialVersionUID	= -4141324430503696180L;

	public int getColumnCount()
	{
		return columnNames.length;
	}

	public String getColumnName(int column)
	{
		return columnNames[column];
	}

	public int getRowCount()
	{
		// Zero rows while no node is set, which keeps getValueAt from reading the still-null
		// condition array.
		if (currentNodeObject != null)
			return condition.length;
		else
			return 0;
	}

	public Object getValueAt(int row, int column)
	{
		Attribute attrData=null;
		
		// No check on the node here; this relies on the row count being 0 before setData.
		if (condition[row].getIdCategory().intValue() > 0)
		{
			attrData = objetAttr.getAttribute(condition[row].getIdCategory(), condition[row].getIdAttribute());
		} else
		{
			// catégories négatives : attributs de consommation
			String attName = "";
			String fieldType=null;

			// Same mapping as the attribute table: -1 is energy type, -2 consumption, -3 and -4
			// start and end dates. Other values keep an empty name and a null type.
			switch (condition[row].getIdCategory())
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
			attrData = new Attribute(condition[row].getIdCategory(), "Consommations", -1, null, condition[row].getIdAttribute(), attName, null, null, fieldType, null);
		}
		
		switch (column)
		{
			case 0 : //type
				return "<html><center><img src=\""+iconList.getImageIcon(ImgResources.pathImgAttributeType(attrData.getFieldType()))+"\"></center></html>";
			case 1 : //Categorie
				return attrData.getCategoryName();
			case 2 : //Nom d'attribut
				return attrData.getAttName();
			case 3 : //Condition
				// ConditionTypeAndIds turns the stored operator into its display text.
				return ConditionTypeAndIds.getVisibleOperator(condition[row].getOperator());
			// List-typed attributes (ENU, ENM, ENF) show the searched string value and all others
			// show the raw search value. For example, an ENE energy-type row shows getSearchValue,
			// since ENE is not one of the three list types.
			case 4 : //Valeur recherchée
				// types liste (ENU, ENM, ENF)
				if(attrData.getFieldType().compareTo("ENU")==0||attrData.getFieldType().compareTo("ENM")==0||attrData.getFieldType().compareTo("ENF")==0)
				{
					return condition[row].getSearchStringValue();
				}else
					return condition[row].getSearchValue();
			default :
				return null;
		}
	}


	/**
	 * A null node throws at the second line. No table change event is fired, so a refresh is left
	 * to the caller.
	 */
	public void setData(TreeNodeObject nodeObject)
	{
		currentNodeObject=nodeObject;
		objetAttr= nodeObject.getObjectType().getTabAttribute();
		condition = nodeObject.getAttachedRequestObject().getCondition();
	}

}
