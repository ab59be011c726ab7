/*
 * Listener for the object properties dialog. It is told when an object is created, updated or
 * cancelled, either against a view node or against a view. It is also told when the dialog is
 * disposed and when deleted objects are saved. The creation overload that takes a view node also
 * passes the relation node and the object type.
 */
package net.torlatix.gtp2.graphics.interfaces;

import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;

public interface IGTPObjectPropertiesUpdate {

  public void onIGTPObjectPropertiesCreation(IGTPViewNode viewNode,IGTPRelationTypeNode relationNode,IGTPObjectType type,IGTPObject nObject);
  
  public void onIGTPObjectPropertiesUpdate(IGTPViewNode viewNode,IGTPObject nObject);

  public void onIGTPObjectPropertiesCreation(IGTPView view ,IGTPObject nObject);
  
  public void onIGTPObjectPropertiesUpdate(IGTPView view ,IGTPObject nObject);
  
  public void onIGTPObjectPropertiesCancel(IGTPViewNode viewNode,IGTPObject nObject);
  
  /**
   * Receives a string from the dialog as it is disposed.
   */
  public void onDispose(String methodeDialog);
  
  public void onSaveDeletedObject();

	
}
