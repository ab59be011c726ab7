/*
 * Base row for a tree table built over a DOM node. Each subclass passes the tags that locate its
 * key, its value and its children. It then shapes the display through the convertName,
 * convertValue, createChildren and buildRootTag hooks. Column 0 holds the row itself, and toString
 * supplies its visible name. Column values and the child list are both computed lazily, once, and
 * then kept for the row's lifetime.
 */
package net.torlatix.shared.graphics.treetable.model.xmlobject.object;

import com.jidesoft.grid.ContextSensitiveCellRenderer;
import com.jidesoft.grid.DefaultExpandableRow;
import com.jidesoft.grid.EditorContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Classe générique permettant d'encapsuler une {@link DefaultExpandableRow}. <br>
 * Contient une ligne du modèle associé à un arbre, construite à partir d'un node XML.
 */
public abstract class XMLRow extends DefaultExpandableRow implements Comparable<XMLRow> {

   /** Node XML de la ligne */
   private final Node node;
   /* Contenu de la ligne */
   private List<XMLRow> _children;
   /**
    * rootTag and childTag are null for rows built with the three-argument constructor, and a null
    * childTag gives no children.
    */
   protected final String rootTag, childTag, keyTag, valueTag;
   /* cache */
   private Map<Integer, Object> cacheMap;

   public XMLRow(Node node, String rootTag, String childTag, String keyTag, String valueTag) {
      this.node = node;
      this.rootTag = rootTag;
      this.childTag = childTag;
      this.keyTag = keyTag;
      this.valueTag = valueTag;
   }
   
   public XMLRow(Node node, String keyTag, String valueTag) {
      this.node = node;
      this.rootTag = null;
      this.childTag = null;
      this.keyTag = keyTag;
      this.valueTag = valueTag;
   }
   
   @Override
   public Object getValueAt(int columnIndex) {
      Object res=null;
      // Caching is always on and stores nulls too, so the first computed value of a column is
      // returned from then on, even if the node or a conversion flag changes.
      if(isCacheEnabled() && getCacheMap().containsKey(columnIndex)) {
         return getCacheMap().get(columnIndex);
      }
      if(columnIndex == 0) {
         res = this;
      } else {
         res = convertValue(A3DXMLUtils.tryToGetValue(getNode(), valueTag));
      }
      if(isCacheEnabled()) {
         getCacheMap().put(columnIndex, res);
      }
      return res;
   }

   public EditorContext getEditorContextAt(int columnIndex) {
      return ContextSensitiveCellRenderer.CONTEXT_SENSITIVE_CONTEXT;
   }

   @Override
   public Class<?> getCellClassAt(int columnIndex) {
      // The second getValueAt call is served from the cache.
      return getValueAt(columnIndex) != null ? getValueAt(columnIndex).getClass() : super.getCellClassAt(columnIndex);
   }

   private boolean isCacheEnabled() {
      return true;
   }

   @Override
   public List<?> getChildren() {
      // The child list is built only once.
      if (_children == null && A3DStringUtils.stringNotNullOrEmpty(childTag)) {
         _children = new ArrayList<XMLRow>();
         String rootTag = buildRootTag();
         NodeList nl = A3DXMLUtils.convertNodeToNodeList(getNode(), rootTag, Arrays.asList(childTag), false);
         if(nl != null && nl.getLength()>0) {
            XMLRow child = null;
            // Walks siblings starting from the first match, so every following sibling node is
            // offered to createChildren, whatever its name. Null results are skipped.
            for (org.w3c.dom.Node currentNode = nl.item(0); currentNode != null; currentNode = currentNode.getNextSibling()) {
               child = createChildren(currentNode);
               if(child != null) {
                  _children.add(child);
                  child.setParent(this);
               }
            }
         }
      }
      return _children;
   }

   @Override
   public String toString() {
      String value = A3DXMLUtils.tryToGetValue(getNode(), keyTag);
      // An empty or missing key displays as "".
      return A3DStringUtils.stringNotNullOrEmpty(value) ? convertName(value) : "";
   }

   public String getComparativeValue() {
      return A3DXMLUtils.tryToGetValue(getNode(), valueTag);
   }
   
   public Node getNode() {
      return node;
   }

   protected String buildRootTag() {
      return rootTag;
   }
   
   private Map<Integer, Object> getCacheMap() {
      if(cacheMap==null) {
         cacheMap = new HashMap<Integer, Object>();
      }
      return cacheMap;
   }
   
   protected XMLRow createChildren(Node node) {
      // By default a row creates no children.
      return null;
   }

   protected String convertName(String key) {
      return key;
   }

   protected Object convertValue(String value) {
      return value;
   }

   public boolean isObjectRow() {
      return false;
   }
   
   public boolean isCategoryRow() {
      return false;
   }
   
   public boolean isAttributeRow() {
      return false;
   }
   
   @Override
   public int compareTo(XMLRow o) {
      // Compares raw value text as strings, so "10" sorts before "9". Passing null returns 0.
      if(o instanceof XMLRow) {
         return getComparativeValue().compareTo(o.getComparativeValue());
      }
      return 0;
   }
}
