/*
 * Runtime-retained annotation for constructors and methods carrying one required file extension
 * string, readable by reflection through extension().
 */
package net.torlatix.utils.fileutils;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotations for the files extension managed by GTP.
 */

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({
    ElementType.CONSTRUCTOR,
    ElementType.METHOD})
public @interface IGTPAnnotationExtensionFile {

    public abstract String extension();
}
