/*
 * Method annotation with required view ids; its ListenerClass names View.OnFocusChangeListener,
 * and runtime retention exposes both to reflection.
 */
package com.valbevan.lib.toolsystem.viewcontrollerinject.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@ListenerClass(value = "android.view.View.OnFocusChangeListener")
@Target(value = { ElementType.METHOD })
@Retention(value = RetentionPolicy.RUNTIME)
public @interface OnFocusChanged {
	int[] value();
}
