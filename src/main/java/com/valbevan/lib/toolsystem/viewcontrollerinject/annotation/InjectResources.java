/*
 * Field annotation with an int resource id, -1 when omitted, and an isCached flag defaulting to
 * true, both readable by reflection at runtime.
 */
package com.valbevan.lib.toolsystem.viewcontrollerinject.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = { ElementType.FIELD })
@Retention(value = RetentionPolicy.RUNTIME)
public @interface InjectResources {
	// R.id.xxx or R.string.xxx or R.drawable.xxx
	int value() default -1;
	
	boolean isCached() default true;
}
