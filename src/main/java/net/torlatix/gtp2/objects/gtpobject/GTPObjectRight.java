package net.torlatix.gtp2.objects.gtpobject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.shared.A3DUtils;

/**
 * An <code>IGTPObject</code> implementation
 * 
 */
public class GTPObjectRight extends GTPObject {  
  private static final long serialVersionUID = 2133894475699029336L;
    
  /**
   * Default constructor.
   */
  public GTPObjectRight() {
    super();
  }
  
  /**
   * Creates an instance of <code>IGTPObject</code> implementation from an <code>ObjAction</code>
   * 
   */
  public GTPObjectRight(ObjAction objBase) {
    super(objBase);
  }
  
  /**
   * Creates an instance of <code>IGTPObject</code> implementation with the given name
   * 
   */
  public GTPObjectRight(String objectName) {
    super(objectName);
  }
  
  /**
   * Creates a map containing the GTPAttribute of this object, keeping per category only the attributes
   * whose type belongs to the object type composition of that category.
   * 
   */
  @Override
  public Map<String, Map<String, IGTPAttribute>> getComposition() {
    // The result is a fresh map, so callers may modify it without touching the inherited
    // composition.
    Map<String, Map<String, IGTPAttribute>> res = new HashMap<String, Map<String, IGTPAttribute>>();
    Map<String, Map<String, IGTPAttribute>> mapCompo = super.getComposition();
    Map<String, List<IGTPAttributeType>> mapCompoOT = this.getTheObjectType().getComposition();
    // If either map is null or empty the result is empty, never null.
    if (A3DUtils.mapNotNullOrEmpty(mapCompoOT) && A3DUtils.mapNotNullOrEmpty(mapCompo)) {
      for (Map.Entry<String, Map<String, IGTPAttribute>> currentCat : mapCompo.entrySet()) {
        // Categories unknown to the object type are dropped entirely, even if they hold
        // attributes.
        if (mapCompoOT.containsKey(currentCat.getKey())) {
          for (IGTPAttribute att : currentCat.getValue().values()) {
            if (mapCompoOT.get(currentCat.getKey()).contains(att.getAttributeType())) {
              // A category is created only when one of its attributes passes, so no empty inner
              // maps appear.
              if (!res.containsKey(currentCat.getKey())) res.put(currentCat.getKey(), new HashMap<String, IGTPAttribute>());
              // Attributes are keyed by GUID; two attributes with the same GUID keep only the last
              // one.
              res.get(currentCat.getKey()).put(att.getGuid(), att);
            }
          }
        }
      }
    }
    return res;
  }
  
}
