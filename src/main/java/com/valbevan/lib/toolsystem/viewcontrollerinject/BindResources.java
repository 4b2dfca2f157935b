/*
 * Loads a resource by id into a field of the target, choosing the getter by the resource's type
 * name and, for arrays and colors, by the field's declared type. Resource types other than string,
 * drawable, array and color leave the field untouched without error.
 */
package com.valbevan.lib.toolsystem.viewcontrollerinject;

import android.content.res.Resources;

import com.valbevan.lib.toolsystem.viewcontrollerinject.annotation.InjectResources;
import com.valbevan.lib.toolsystem.viewcontrollerinject.exception.InjectBindException;

import java.lang.reflect.Field;

public class BindResources {
    private Object target;
    private Field field;
    private int id;
    private Resources resources;

    public BindResources(Object target,Field field,int id,boolean cache,Resources resources){
        this.target = target;
        this.field = field;
        this.id = id;
        this.resources = resources;
    }
    public void bind() throws InjectBindException{
        try{
            field.setAccessible(true);
            // Throws for an id that is not a resource; the catch below turns that into
            // InjectBindException.
            String type = resources.getResourceTypeName(id);
            if(type.equalsIgnoreCase("string")){
                field.set(target, resources.getString(id));
            }else if(type.equalsIgnoreCase("drawable")){
                field.set(target, resources.getDrawable(id));
            }else if(type.equalsIgnoreCase("array")){
                // An int[] field gets integers; every other field type, String[] included, gets
                // getStringArray.
                if(field.getType().equals(int[].class)){
                    field.set(target, resources.getIntArray(id));
                }else if(field.getType().equals(String[].class)){
                    field.set(target, resources.getStringArray(id));
                }else{
                    field.set(target, resources.getStringArray(id));
                }
            }else if(type.equalsIgnoreCase("color")){
                // A primitive int field gets the packed color value; any other field type gets a
                // ColorStateList, e.g. an Integer field receives the list and the set fails.
                if(field.getType().equals(int.class)){
                    field.set(target, resources.getColor(id));
                }else{
                    field.set(target, resources.getColorStateList(id));
                }
            }
        }catch (Exception e){
            // A set that fails because the value does not fit the field type is reported the same
            // way as a missing resource.
            throw new InjectBindException(field.getName(),InjectResources.class.getSimpleName());
        }
    }
}
