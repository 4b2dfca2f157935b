/*
 * Meta-annotation allowed only on annotation types; it records the fully qualified name of a
 * listener interface as a string that can be read at runtime.
 */
package com.valbevan.lib.toolsystem.viewcontrollerinject.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(value = ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ListenerClass {
	String value();
}
