/*
 * Table model for IGTPObjectTypeMapFileDataWrapper rows with two columns: the object type and the
 * number of mapping files, each titled by a localized resource string.
 */
package net.torlatix.mn.graphics.configuration.hierarchicaltable.model;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.wrappers.IGTPObjectTypeMapFileDataWrapper;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.lang.Resources;

public class A3DIGTPObjectTypeMapFileModel extends AbstractObjectGenericTableModel<IGTPObjectTypeMapFileDataWrapper> {

   private static final long serialVersionUID = -933083887023229625L;

   /**
    * Static and mutable, filled once when the class loads and shared by all instances; both
    * headers are fetched from Resources at that point.
    */
   protected static List<AbstractFieldResolver> fields;
   static {
      fields = new ArrayList<>();
      fields.add(new DynamicFieldResolver(new FieldResolver(IGTPObjectTypeMapFileDataWrapper.class, "ObjectType", Resources.getString("net.torlatix.mn.graphics.configuration.hierarchicaltable.model.objTypeName"), 1)));
      fields.add(new DynamicFieldResolver(new FieldResolver(IGTPObjectTypeMapFileDataWrapper.class, "MappingFilesSize", Resources.getString("net.torlatix.mn.graphics.configuration.hierarchicaltable.model.sourceNumber"), 1)));
   }

   public A3DIGTPObjectTypeMapFileModel() {
      // Every instance receives the same resolver list, so the object-type column always precedes
      // the size column as added above.
      super(fields);
   }

}
