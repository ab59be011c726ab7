/*
 * A Swing combo box serves as a table cell field for a boolean attribute. It offers two localized
 * labels and converts between the selected label and an attribute object. setAttribute stores the
 * attribute and selects the label that matches its visible value. When editing is allowed,
 * getAttribute returns a copy of the stored attribute, or a new unregistered one typed with
 * attributeType, holding a fresh boolean value built from the selected label; otherwise it returns
 * the stored attribute as it is.
 */
package net.torlatix.component.a3dfield;

import javax.swing.JComboBox;
import javax.swing.UIManager;

import net.torlatix.component.a3dfield.interfaces.ICellField;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.objects.interfaces.IA3DFieldContentDeletionEvent;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPBooleanAttributeValue;
import net.torlatix.shared.lang.Resources;

public class A3DBooleanComboBox extends JComboBox
                                implements ICellField, Comparable<Object> {
  private static final long serialVersionUID = 6948586086618392043L;
  /**
   * Type given to attributes created by setNewAttribute and getAttribute; stays null until
   * setAttributeType is called.
   */
  private IGTPAttributeType attributeType = null;
  
  private IGTPAttribute attribute;
  
  private boolean attributeEditionAllowed = true;
  
  private IA3DFieldContentDeletionEvent fieldContentDeletionEvt;
    
  private int initialRow;
  
  public A3DBooleanComboBox() {
    super();
    this.setFont(UIManager.getFont("Table.font.plain"));
    // The yes label is added first, and JComboBox selects the first item added, so a new box shows
    // yes.
    this.addItem(Resources.getString("net.torlatix.gtp2.graphics.objects.attBoolYes"));
    this.addItem(Resources.getString("net.torlatix.gtp2.graphics.objects.attBoolNo"));
  }
  
  public IGTPAttributeType getAttributeType() {
    return this.attributeType;
  }
  
  public void setAttributeType(IGTPAttributeType attributeType) {
    this.attributeType = attributeType;
  }  
  
  public boolean isAttributeEditionAllowed() {
    return this.attributeEditionAllowed;
  }

  public void setAttributeEditionAllowed(boolean attributeEditionAllowed) {
    this.attributeEditionAllowed = attributeEditionAllowed;
  }

  public void setNewAttribute() {
    this.attribute = 
      GTPDataFactory.getGTPDataFactory().createUnregisteredAttribute();
    this.attribute.setAttributeType(this.attributeType);
    // Starts with an empty boolean value; the selection is only applied later, in getAttribute.
    GTPBooleanAttributeValue newAttributeValue = new GTPBooleanAttributeValue();
    this.attribute.setValue(newAttributeValue);
  }
 
  public IGTPAttribute getAttribute() {
    if (isAttributeEditionAllowed()) {
      IGTPAttributeValue attributeValue = new GTPBooleanAttributeValue();
      IGTPAttribute newAttribute;
      if (this.attribute != null) {
        // The selected value is set on a clone, so the stored attribute keeps its old value.
        newAttribute = this.attribute.clone();
      } else {
        newAttribute = 
          GTPDataFactory.getGTPDataFactory().createUnregisteredAttribute();
        newAttribute.setAttributeType(this.attributeType);
      }
      // The displayed label text is passed as it is, so the value depends on the localized
      // resource strings.
      attributeValue.setValue((String) this.getSelectedItem());
      newAttribute.setValue(attributeValue);
      return newAttribute;
    }
    return this.attribute;
  }
  
  public void setAttribute(IGTPAttribute attribute) {
    this.attribute = attribute;
    // The attribute must be non-null, or this line throws a NullPointerException.
    IGTPAttributeValue attributeValue = this.attribute.getValue();
    if (attributeValue != null) {
      // The box is not editable, so a visible value that matches neither label leaves the current
      // selection unchanged.
      this.setSelectedItem(attributeValue.getVisibleAttributeValue());
    }    
  }
  
  /***
   * Check if the attribute is valid
   * @return true if the attribute is valid, false else
   */
  public boolean checkFieldValidity() {
    return true;
  }

  @Override
  public int compareTo(Object o) {
    // Orders by label text, so the yes/no order depends on the localization; a
    // non-A3DBooleanComboBox argument throws ClassCastException.
    return this.getSelectedItem().toString().compareTo(((A3DBooleanComboBox) o).getSelectedItem().toString());
  }

  @Override
  public void setRowFieldDeletionEvent(IA3DFieldContentDeletionEvent fieldDelEvt) {
    this.fieldContentDeletionEvt = fieldDelEvt;
    
  }

  @Override
  public IA3DFieldContentDeletionEvent getRowFieldDeletionEvent() {
    return fieldContentDeletionEvt;
  }

  @Override
  public void setInitialRowNum(int rownNum) {
    this.initialRow = rownNum;
  }

  @Override
  public int getInitialRow() {
    return this.initialRow;
  }
  
  
}
