/*
 * Assigns an already looked-up object (in this package, the result of findViewById) to a named
 * field of the target and reports a failed assignment as an InjectBindException tied to
 * InjectAnnotation.
 */
package com.valbevan.lib.toolsystem.viewcontrollerinject;

import com.valbevan.lib.reflect.ClassHelper;
import com.valbevan.lib.toolsystem.viewcontrollerinject.annotation.InjectAnnotation;
import com.valbevan.lib.toolsystem.viewcontrollerinject.exception.InjectBindException;

import java.lang.reflect.Field;

public class BindField {
    private Object target;
    private Field field;
    private Object source;

    public BindField(Object target,Field field,Object source){
        this.target = target;
        this.field = field;
        this.source = source;
    }
    public void bind() throws InjectBindException{
        // The field is set by name through ClassHelper, and a false result from it is what signals
        // failure.
        if(!ClassHelper.setValueForField(target, field.getName(), source))
            throw new InjectBindException(field.getName(),InjectAnnotation.class.getSimpleName());
    }
}
