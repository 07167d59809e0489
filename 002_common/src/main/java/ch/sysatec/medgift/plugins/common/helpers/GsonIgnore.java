package ch.sysatec.medgift.plugins.common.helpers;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation interface to be used in conjunction with Gson serialization. Simply put this annotation on your field definitions
 * to exclude them from serialization.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface GsonIgnore { }
