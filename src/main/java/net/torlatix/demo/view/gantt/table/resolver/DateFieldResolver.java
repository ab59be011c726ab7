/*
 * Table field resolver that stores Date values as formatted strings; the five constructors only
 * forward their arguments to FieldResolver, and setValue converts the value before delegating.
 */
package net.torlatix.demo.view.gantt.table.resolver;

import java.util.Date;

import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.table.fields.handler.FieldAccessHandler;

public class DateFieldResolver extends FieldResolver {

    public DateFieldResolver(Class<?> clazz, String fieldPath, String string) {
        super(clazz, fieldPath, string);
    }

    public DateFieldResolver(Class<?> clazz, String fieldPath) {
        super(clazz, fieldPath);
    }

    public DateFieldResolver(Class<?> clazz, String fieldPath,
            FieldAccessHandler accessHandler) {
        super(clazz, fieldPath, accessHandler);
    }

    public DateFieldResolver(Class<?> clazz, String fieldPath, String string,
            int columnSize) {
        super(clazz, fieldPath, string, columnSize);
    }

    public DateFieldResolver(Class<?> clazz, String fieldPath, String string,
            FieldAccessHandler accessHandler) {
        super(clazz, fieldPath, string, accessHandler);
    }

    @Override
    public void setValue(Object t, Object value) {
        String date = "";
        if (value != null) {
            date = A3DDateUtils.formatDateToBDD((Date) value);
        }
        super.setValue(t, date);
    }

}
