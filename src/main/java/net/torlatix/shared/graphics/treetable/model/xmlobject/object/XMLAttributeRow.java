/*
 * Wraps one attribute node of the XML object tree as a leaf row: column 0 shows the attribute
 * type's name plus its unit, and column 1 shows the value. The row reads its key from
 * ATT_TEMPLATE_NUM_ID and its value from ATT_VALUE, and it is given no root or child tag. A domain
 * code is resolved once, from the node or else from the attribute type. That code decides how
 * getValue formats the raw text, which converter and editor contexts the table gets, and how two
 * rows compare. The unit, domain, attribute type, update date and tooltip are looked up on first
 * use and then kept in fields.
 */
package net.torlatix.shared.graphics.treetable.model.xmlobject.object;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.EditorContext;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.rappelperimeter.dialog.coverchoice.rappel.table.transformer.A3DStringDureeTransformer;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.shared.GTPUtils;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DGTPUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.graphics.conflict.table.renderer.AttributeArrayCellRenderer;
import net.torlatix.shared.graphics.conflict.table.renderer.DefaultXMLAttributeRowCellRenderer;
import net.torlatix.shared.graphics.conflict.table.renderer.DefaultXMLAttributeTypeRowCellRenderer;
import net.torlatix.shared.graphics.conflict.table.renderer.RequestCellRenderer;
import net.torlatix.shared.graphics.conflict.table.renderer.StateCellRenderer;
import net.torlatix.shared.graphics.table.converters.A3DTimeConverter;
import net.torlatix.shared.graphics.treetable.model.xmlobject.array.XMLArrayContextSensitiveTableModel;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLAttributeRow extends XMLRow {

   private IGTPUnit unit;
   private Integer domain;
   public IGTPAttributeType attributeType;
   private Date updateDate;
   private boolean updateDateLoaded;
   private String tooltip;
   /**
    * The base class caches column values, so this flag only matters if it is set before the first
    * getValueAt(1) call on this row.
    */
   private boolean isConvertedValue = false;

   public XMLAttributeRow(Node node) {
      super(node, "ATT_TEMPLATE_NUM_ID", "ATT_VALUE");
   }

   @Override
   protected String convertName(String key) {
      String res;
      /* Chargement de l'attribut */
      IGTPAttributeType attType = null;
      // When the key is empty or names no known attribute type, the raw key text is shown instead.
      res = A3DStringUtils.stringNotNullOrEmpty(key) && (attType = GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeType(key)) != null ? attType
         .getName()
        : super.convertName(key);
      /* Unit : */
      if(getUnit() != null) {
         // The unit may come from the node's own unit id or from the attribute type, e.g. "Length
         // (mm)".
         res = res + " (" + getUnit().getName() + ")";
      }
      return res;
   }

   @Override
   protected Object convertValue(String value) {
      if(isConvertedValue()) {
         return getValue();
      }
      // When not converted, column 1 holds the row itself, so the domain-specific editor context
      // can read the whole row rather than a bare value.
      return this;
   }

   @Override
   public boolean isAttributeRow() {
      return true;
   }

   @Override
   public ConverterContext getConverterContextAt(int columnIndex) {
      if(columnIndex == 1) {
         // An unresolved domain is -1, which falls through to the base context. Domain 3 matches
         // the duration text produced by getValue.
         switch (getDomain()) {
            case 3 : {
               return A3DTimeConverter.CONTEXT;
            }
         }
      }
      return super.getConverterContextAt(columnIndex);
   }

   @Override
   public EditorContext getEditorContextAt(int columnIndex) {

      if (columnIndex == 1) {
         /* Valeur de l'attribut */
         switch(getDomain()) {
         case 13:
            return AttributeArrayCellRenderer.CONTEXT;
         case 14:
            return RequestCellRenderer.CONTEXT;
         case 16:
            return StateCellRenderer.CONTEXT;
         default:
            return DefaultXMLAttributeRowCellRenderer.CONTEXT;
         }
      } else if (columnIndex == 0) {
         return DefaultXMLAttributeTypeRowCellRenderer.CONTEXT;
      }
      return super.getEditorContextAt(columnIndex);
   }

   public boolean isConvertedValue() {
      return isConvertedValue;
   }

   public Object getValue() {
      Object res;
      /* Valeur brute */
      String value = A3DXMLUtils.tryToGetValue(getNode(), valueTag);
      // A null or empty raw value is returned unchanged, without domain formatting.
      if (A3DStringUtils.stringNotNullOrEmpty(value)) {
         /* Mise en forme de la valeur */
         switch (getDomain()) {
            case 1:
               // Only the exact text "OUI" gives true; any other non-empty text gives false.
               res = new Boolean(value.equals("OUI"));
               break;
            case 2 :
               try {
               // The stored text is reformatted to the display pattern and then parsed. A parse
               // failure is printed and yields null.
               res = A3DDateUtils.getDateFormat().parse(A3DDateUtils.formatDateFromBDD(value));
               } catch (ParseException e) {
                  e.printStackTrace();
                  res=null;
               }
               break;
            case 3 : {
               A3DStringDureeTransformer trans = new A3DStringDureeTransformer();
               res=trans.format(value);
               break;
            }
            case 6:
            case 7:
            case 17:
               StringBuilder sb = new StringBuilder();
               // The value holds enum ids separated by '$', e.g. "12$15" becomes "name12 ;
               // name15". Ids that do not resolve are skipped, so if none resolve the result is
               // "".
               List<String> idEnuLst = Arrays.asList(value.split("\\$"));
               IGTPEnumValue curEnu = null;
               for (String idEnu : idEnuLst) {
                  if ((curEnu = GTPDataFactory.getGTPDataFactory().getDataManager().getEnumValue(idEnu)) != null) {
                     if(sb.length()>0) {
                        sb.append(" ; ");
                     }
                     sb.append(curEnu.getName());
                  }
               }
               res = sb.toString();
               break;
            case 5:
               // Non-numeric text throws NumberFormatException here, and this method does not
               // catch it.
               res = new Integer(value);
               break;
            case 10:
               res = new Double(value);
               break;
            case 15:
               // Looks below this node for the file information of rows with this attribute type
               // id and uses the first match's DOCUMENT_NAME. With no match the result is "".
               String xp = "//ATTRIBUTES_ROW[@ATT_TEMPLATE_NUM_ID=" + getAttributetype().getId() + "]//" + "FILE_INFORMATIONS_ROW";
               NodeList nl = A3DXMLUtils.convertNodeToNodeList(getNode(), null, xp);
               String fileName = "";
               if (nl != null && nl.getLength()>0) {
                  fileName = A3DXMLUtils.tryToGetValue(nl.item(0), "DOCUMENT_NAME");
               }
               res=fileName;
               break;
            default:
               res = value;   
         }
      } else {
         return value;
      }
      return res;
   }

   public Date getUpdateDate() {
      if (!updateDateLoaded) {
         // The flag is set before reading, so a missing or empty ATT_DMAJ is not looked up again,
         // and null is kept.
         updateDateLoaded = true;
         String val = A3DXMLUtils.tryToGetValue(getNode(), "ATT_DMAJ");
         if (A3DStringUtils.stringNotNullOrEmpty(val)) {
            updateDate = A3DDateUtils.createCreDmajDateFromBDDDate(val);
         }
      }
      return updateDate;
   }

   public IGTPAttributeType getAttributetype() {
      if (attributeType == null) {
         // The id is taken from the XML attribute first, then from a child element. While the
         // result is null, each call repeats the lookup.
         String val = A3DXMLUtils.tryToGetAttributeValue(getNode(), "ATT_TEMPLATE_NUM_ID");
         if (!A3DStringUtils.stringNotNullOrEmpty(val)) {
            val = A3DXMLUtils.tryToGetValue(getNode(), "ATT_TEMPLATE_NUM_ID");
         }
         if (A3DStringUtils.stringNotNullOrEmpty(val)) {
            attributeType = GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeType(val);
         }
      }
      return attributeType;
   }

   public String getToolTip() {
      if (tooltip == null) {
         String dcre = A3DXMLUtils.tryToGetValue(getNode(), "ATT_DCRE");
         String dmaj = A3DXMLUtils.tryToGetValue(getNode(), "ATT_DMAJ");
         String creator = A3DXMLUtils.tryToGetValue(getNode(), "ATT_CREATOR");
         String modifier = A3DXMLUtils.tryToGetValue(getNode(), "ATT_MODIFIER");
         // Built once from the creation and update dates and users. Later node changes do not
         // alter it.
         tooltip = GTPUtils.buildHTMLAttributeToolTip(getAttributetype().getName(), dcre, dmaj, creator, modifier, null);
      }
      return tooltip;
   }

   public IGTPUnit getUnit() {
      if (unit == null) {
         // A unit id on the node overrides the type's default unit. A null result is looked up
         // again on the next call.
         String val = A3DXMLUtils.tryToGetAttributeValue(getNode(), "ATT_UNIT_NUM_ID");
         if (!A3DStringUtils.stringNotNullOrEmpty(val)) {
            unit = getAttributetype() != null ? getAttributetype().getUnit() : null;
         } else {
            unit = GTPDataFactory.getGTPDataFactory().getDataManager().getUnit(val);
         }
      }
      return unit;
   }

   public int getDomain() {
      if (domain == null) {
         // The domain is cached as an Integer. When the node carries no domain code and the type
         // is unknown, it is -1.
         String val = A3DXMLUtils.tryToGetAttributeValue(getNode(), "ATT_TEMPLATE_DOMAIN_CODE");
         if (!A3DStringUtils.stringNotNullOrEmpty(val)) {
            domain = getAttributetype() != null ? getAttributetype().getTypeAsInt() : -1;
         } else {
            domain = new Integer(A3DGTPUtils.getTypeAsInt(val));
         }
      }

      return domain;
   }

   @Override
   public String getComparativeValue() {
      return super.getComparativeValue();
   }

   public void setIsConvertedValue(boolean isConvertedValue) {
      this.isConvertedValue = isConvertedValue;
   }

   @Override
   public int compareTo(XMLRow o) {
      // For domain 13 both rows are wrapped in array table models and compared through them. This
      // casts o, so o must also be an XMLAttributeRow.
      if (getDomain() == 13) {
         XMLArrayContextSensitiveTableModel thisModel = new XMLArrayContextSensitiveTableModel(getAttributetype(), this);
         XMLArrayContextSensitiveTableModel oModel = new XMLArrayContextSensitiveTableModel(((XMLAttributeRow)o).getAttributetype(), (XMLAttributeRow) o);
         return thisModel.compareTo(oModel);
      } else {
         return super.compareTo(o);
      }
   }



}
