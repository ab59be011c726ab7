/*
 * Table model for IGTPObjectTypeMappingDataWrapper rows showing only the object type, titled with
 * the localized object-type-name resource string.
 */
package net.torlatix.mn.graphics.configuration.hierarchicaltable.model;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.wrappers.IGTPObjectTypeMappingDataWrapper;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.lang.Resources;

public class A3DIGTPObjectTypeMappingModel extends AbstractObjectGenericTableModel<IGTPObjectTypeMappingDataWrapper> {

   private static final long                serialVersionUID = -6929484492799060276L;
   /**
    * Filled once in the static block below and shared by every instance, so any change to this
    * list affects all models of this class.
    */
   protected static List<AbstractFieldResolver> fields;
   static {
      fields = new ArrayList<>();
      fields.add(new DynamicFieldResolver(new FieldResolver(IGTPObjectTypeMappingDataWrapper.class, "ObjectType", Resources.getString("net.torlatix.mn.graphics.configuration.hierarchicaltable.model.objTypeName"), 1)));
   }

   public A3DIGTPObjectTypeMappingModel() {
      // Hands the shared single-resolver list to the superclass, giving each instance the same one
      // column.
      super(fields);
   }

}
