/*
 * Contract for a field that edits one attribute in a row of cells. It covers the attribute and its
 * type, an edit-allowed flag, a validity check, the field's initial row and a content-deletion
 * event.
 */
package net.torlatix.component.a3dfield.interfaces;

import net.torlatix.gtp2.graphics.objects.interfaces.IA3DFieldContentDeletionEvent;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;

public interface ICellField {
  
  public void setAttribute(IGTPAttribute attribute);
  
  public IGTPAttribute getAttribute();

  /**
   * A3DDateTextField builds this attribute from the current attribute type, so setAttributeType
   * should come first.
   */
  public void setNewAttribute();

  public IGTPAttributeType getAttributeType();
  
  public void setAttributeType(IGTPAttributeType attributeType);
  
  public boolean isAttributeEditionAllowed() ;

  public void setAttributeEditionAllowed(boolean attributeEditionAllowed) ;

  public boolean checkFieldValidity() ;
  
  public void setInitialRowNum(int initialRow) ;

  public int getInitialRow() ;
  
  public void setRowFieldDeletionEvent(IA3DFieldContentDeletionEvent event);
  
  public IA3DFieldContentDeletionEvent getRowFieldDeletionEvent();
	
}
