/*
 * Method annotation with required view ids; its ListenerClass names
 * RadioGroup.OnCheckedChangeListener, and runtime retention exposes both to reflection.
 */
package com.valbevan.lib.toolsystem.viewcontrollerinject.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@ListenerClass(value = "android.widget.RadioGroup.OnCheckedChangeListener")
@Target(value = { ElementType.METHOD })
@Retention(value = RetentionPolicy.RUNTIME)
public @interface OnGroupCheckedChanged {
	int[] value();
}
