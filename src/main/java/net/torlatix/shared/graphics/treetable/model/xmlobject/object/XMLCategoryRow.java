/*
 * Wraps one category node as a row whose children are the attribute rows listed under it. Its key
 * is CATEGORY_NUM_ID and it has no value tag. The display name comes from the category lookup, and
 * the child search is narrowed to this category's own id.
 */
package net.torlatix.shared.graphics.treetable.model.xmlobject.object;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

public class XMLCategoryRow extends XMLRow {

   private IGTPAttributeTypeCategory attributeTypeCategory;

   public XMLCategoryRow(Node node) {
      super(node, "CATEGORIES_ROW", "ATTRIBUTES_ROW", "CATEGORY_NUM_ID", null);
   }
   
   @Override
   protected String buildRootTag() {
      StringBuilder sb = new StringBuilder();
      // Restricts the child search to the category's own id, e.g.
      // CATEGORIES_ROW[@CATEGORY_NUM_ID=12]. Falls back to the raw id attribute when the
      // category does not resolve.
      IGTPAttributeTypeCategory cat = getAttributetypeCategory();
      String id = cat != null ? String.valueOf(cat.getId()) : A3DXMLUtils.tryToGetAttributeValue(getNode(), "CATEGORY_NUM_ID");
      sb.append(rootTag).append("[@").append("CATEGORY_NUM_ID").append("=").append(id).append("]");
      return sb.toString();
   }

   @Override
   protected XMLRow createChildren(Node node) {
      return new XMLAttributeRow(node);
   }

   @Override
   protected String convertName(String key) {
      String res;
      /* Chargement de la catégorie */
      IGTPAttributeTypeCategory cat = null;
      // When the key is empty or unknown, the raw id is displayed.
      res = A3DStringUtils.stringNotNullOrEmpty(key) && (cat = GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeTypeCategory(key)) != null ? cat
         .getName() : super.convertName(key);
      return res;
   }

   @Override
   public boolean isCategoryRow() {
      return true;
   }

   public IGTPAttributeTypeCategory getAttributetypeCategory() {
      // A resolved category is kept. A null result is looked up again on each call, and
      // buildRootTag then falls back to the raw id.
      if (attributeTypeCategory == null) {
         String val = A3DXMLUtils.tryToGetAttributeValue(getNode(), "CATEGORY_NUM_ID");
         if (A3DStringUtils.stringNotNullOrEmpty(val)) {
            attributeTypeCategory = GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeTypeCategory(val);
         }
      }
      return attributeTypeCategory;
   }

}
