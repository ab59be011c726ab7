/*
 * Table model for IGTPViewNodeMappingDataWrappper rows with two columns: the object and the number
 * of mapping files. It uses the same wrapper as A3DIGTPListMappingModel, plus the object column.
 */
package net.torlatix.mn.graphics.configuration.hierarchicaltable.model;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.wrappers.IGTPViewNodeMappingDataWrappper;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.lang.Resources;

public class A3DIGTPViewNodeMappingModel extends AbstractObjectGenericTableModel<IGTPViewNodeMappingDataWrappper> {

   private static final long                serialVersionUID = -429428968479558184L;
   /**
    * Created once at class loading and shared by all instances; headers are read from Resources
    * then, under the object-name and source-number keys.
    */
   protected static List<AbstractFieldResolver> fields;
   static {
      fields = new ArrayList<>();
      fields.add(new DynamicFieldResolver(new FieldResolver(IGTPViewNodeMappingDataWrappper.class, "IGTPObject", Resources.getString("net.torlatix.mn.graphics.configuration.hierarchicaltable.model.objName"), 1)));
      fields.add(new DynamicFieldResolver(new FieldResolver(IGTPViewNodeMappingDataWrappper.class, "MappingFilesSize", Resources.getString("net.torlatix.mn.graphics.configuration.hierarchicaltable.model.sourceNumber"), 1)));
   }

   public A3DIGTPViewNodeMappingModel() {
      // Supplies the shared list to the superclass, so the object column comes before the size
      // column in every instance.
      super(fields);
   }

}
