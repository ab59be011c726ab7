/*
 * Wraps one OBJECT node as a row whose children are category rows. Its key is OBJ_TEMPLATE_NUM_ID
 * and its value is OBJ_NUM_ID. The name shows the object type. The value column shows either the
 * single visible attribute or the object's name, with the raw id as a last resort.
 */
package net.torlatix.shared.graphics.treetable.model.xmlobject.object;

import java.util.Arrays;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Ligne d'arbre représentant un objet XML entier, dont les enfants sont ses catégories.
 */
public class XMLObjectRow extends XMLRow {

   public XMLObjectRow(Node node) {
      super(node, "OBJECT", "CATEGORIES_ROW", "OBJ_TEMPLATE_NUM_ID", "OBJ_NUM_ID");
   }

   @Override
   protected XMLRow createChildren(Node node) {
      return new XMLCategoryRow(node);
   }

   @Override
   protected String convertName(String key) {
      /* Chargement de l'objet */
      String res;
      IGTPObjectType objType = null;
      res = A3DStringUtils.stringNotNullOrEmpty(key) && (objType = GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(key)) != null ? objType
         .getName()
        : super.convertName(key);
      return res;
   }

   @Override
   protected Object convertValue(String value) {
      Object res;
      /* Chargement de l'objet */

      String xp = "ATTRIBUTES_ROW[@GTP_ATT_TEMPLATE_VISIBLE=1]";
      // Exactly one visible attribute row is needed. A new XMLAttributeRow starts unconverted, so
      // this value is that attribute row itself. With zero or several matches, the object name is
      // used instead.
      NodeList nl = A3DXMLUtils.convertNodeToNodeList(getNode(), null, Arrays.asList(xp), false);
      if(nl != null && nl.getLength()==1) {
         org.w3c.dom.Node visibleAttributeNode = nl.item(0);
         XMLAttributeRow visibleAttRow = new XMLAttributeRow(visibleAttributeNode);
         res = visibleAttRow.getValueAt(1);
      } else {
         IGTPObject obj = null;
         res = A3DStringUtils.stringNotNullOrEmpty(value) && (obj = GTPDataFactory.getGTPDataFactory().getDataManager().getObject(value)) != null ? obj.getName()
            : super.convertValue(value);
      }
      return res;
   }

   @Override
   public boolean isObjectRow() {
      return true;
   }

   public String getObjectId() {
      // Unlike column 1, this returns the raw OBJ_NUM_ID text without any lookup.
      return A3DXMLUtils.tryToGetValue(getNode(), valueTag);
   }
}
