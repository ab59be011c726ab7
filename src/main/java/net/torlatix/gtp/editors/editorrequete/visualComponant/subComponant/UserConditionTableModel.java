/*
 * Read-only table model listing the user conditions of one tree node in six columns: field-type
 * icon, category, attribute name, condition identifier, question and operators. setData pulls the
 * condition array and the attribute table from the node; before it is called the model reports
 * zero rows. Each cell first resolves the condition's attribute. A positive category id comes from
 * the node's attribute table. Other ids build a synthetic Attribute for reserved fields.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import javax.swing.table.AbstractTableModel;

import net.torlatix.gtp.editors.editorrequete.dataType.Attribute;
import net.torlatix.gtp.editors.editorrequete.dataType.TabAttribute;
import net.torlatix.gtp.editors.editorrequete.dataType.TreeNodeObject;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlRequest.XMLRequestUserCondition;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp2.objects.gtprequest.ConditionTypeAndIds;
import net.torlatix.shared.ImgResources;

public class UserConditionTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1443613253642725373L;

	/**
	 * référence sur l'objet dont les attributs doivent être affichés dans le
	 * tableau
	 */
	protected TreeNodeObject currentNodeObject = null;
	protected String imgTypeRelativePath = "/gtp/";
	protected String imgConditionPath = "/rep/";
	
	protected XMLRequestUserCondition[] condition = null;
	protected TabAttribute objetAttr = null;
	/** gestionnaire d'icone */
	protected JImageIconList iconList;

	protected String columnNames[] = { "Type", "Catégorie", "Nom d'attribut", "Identifiant de condition",
			"Question", "Opérateurs" };

	/**
	 * Constructeur
	 */
	public UserConditionTableModel(JImageIconList iconList) {
		this.iconList = iconList;
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	/**
	 * Zero rows until setData supplies a condition array.
	 */
	public int getRowCount() {
		if (condition != null) {
			return condition.length;
		} else {
			return 0;
		}
	}

	public Object getValueAt(int row, int column) {

		Attribute attrData = objetAttr.getAttribute(Integer
				.valueOf(condition[row].getAttCategorieId()), Integer
				.valueOf(condition[row].getAttId()));
		// Only a positive category id refers to a real attribute of the node's object type.
		if (condition[row].getAttCategorieId() != null
				&& Integer.parseInt(condition[row].getAttCategorieId()) > 0) {
			attrData = objetAttr.getAttribute(Integer.valueOf(condition[row]
					.getAttCategorieId()), Integer.valueOf(condition[row]
					.getAttId()));
		} else {
			// condition sur les infos réservées
			// on créé ici un attribut de substitution
			String att_name = "";
			String field_type = null;
			// Categories -1 to -4 map to fixed names and field types; for example, -3 gives "Date
			// début" with type DAT. Any other value leaves the name empty and the field type null.
			switch (Integer.parseInt(condition[row].getAttCategorieId())) {
			case -1:
				att_name = "Type énergie";
				field_type = "ENE";
				break;
			case -2:
				att_name = "Consommation";
				field_type = "REA";

				break;
			case -3:
				att_name = "Date début";
				field_type = "DAT";
				break;
			case -4:
				att_name = "Date fin";
				field_type = "DAT";
				break;
			}

			// Every synthetic attribute reports "Consommations" as its category name.
			attrData = new Attribute(Integer.parseInt(condition[row]
					.getAttCategorieId()), "Consommations", -1, null,
					Integer.parseInt(condition[row].getAttId()), att_name, null,
					null, field_type, null);

		}

		switch (column) {
		case 0:
			// Column 0 shows, as HTML, the icon chosen for the attribute's field type.
			return "<html><center><img src=\""
					+ iconList.getImageIcon(ImgResources.pathImgAttributeType(attrData
							.getFieldType()))
					+ "\"></center></html>";
		case 1:
			return attrData.getCategoryName();
		case 2:
			return attrData.getAttName();
		case 3:
			return condition[row].getIdReq();
		case 4:
			return condition[row].getQuestion();
		case 5:

			// Operators are stored comma-separated; for example, "a,b" yields two centred icon
			// tags, while a single "a" shows the text from ConditionTypeAndIds.getVisibleOperator.
			String listOperator = condition[row].getOperator();
			String[] tabOperator = listOperator.split(",");
			StringBuffer sb = new StringBuffer();

			if (tabOperator.length > 1) {
				sb.append("<html><center>");
				for (int i = 0; i != tabOperator.length; i++) {
					sb
							.append("<img src=\""
									+ iconList
											.getImageIcon(ImgResources.pathImgCondition(tabOperator[i]))
									+ "\">");
				}
				sb.append("</center></html>");
			} else {
				sb.append(ConditionTypeAndIds
						.getVisibleOperator(tabOperator[0]));
			}

			return sb.toString();
		}
		// Any column index outside 0 to 5 yields null.
		return null;
	}

	/**
	 * Takes the conditions and the object type's attributes from the same node, so every
	 * getValueAt lookup resolves against that node.
	 */
	public void setData(TreeNodeObject object) {
		this.condition = object.getAttachedRequestObject()
				.getTabUserCondition();
		this.objetAttr = object.getObjectType().getTabAttribute();

	}

}
