/*
 * Field annotation carrying one int, -1 when omitted, kept at runtime so reflection can read it.
 */
package com.valbevan.lib.toolsystem.viewcontrollerinject.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = { ElementType.FIELD })
@Retention(value = RetentionPolicy.RUNTIME)
public @interface InjectAnnotation {
	int value() default -1;
}
