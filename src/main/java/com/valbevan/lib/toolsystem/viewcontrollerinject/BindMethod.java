/*
 * Connects an annotated method of the target to an event listener on a view. bind selects the
 * listener kind by comparing annotationType by identity with each of eight annotation classes,
 * builds an anonymous listener, checks the view's class where the listener needs a View subclass,
 * and registers it. When the event fires, the listener calls the target method by name through
 * ClassHelper, passing the event arguments if the method declares any parameters and none
 * otherwise. An annotationType matching no branch registers nothing and throws nothing.
 */
package com.valbevan.lib.toolsystem.viewcontrollerinject;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valbevan.lib.reflect.ClassHelper;
import com.valbevan.lib.toolsystem.viewcontrollerinject.annotation.OnCheckedChanged;
import com.valbevan.lib.toolsystem.viewcontrollerinject.annotation.OnClick;
import com.valbevan.lib.toolsystem.viewcontrollerinject.annotation.OnEditorAction;
import com.valbevan.lib.toolsystem.viewcontrollerinject.annotation.OnFocusChanged;
import com.valbevan.lib.toolsystem.viewcontrollerinject.annotation.OnGroupCheckedChanged;
import com.valbevan.lib.toolsystem.viewcontrollerinject.annotation.OnItemClick;
import com.valbevan.lib.toolsystem.viewcontrollerinject.annotation.OnItemLongClick;
import com.valbevan.lib.toolsystem.viewcontrollerinject.annotation.OnLongClick;
import com.valbevan.lib.toolsystem.viewcontrollerinject.exception.InjectBindException;
import com.valbevan.lib.toolsystem.viewcontrollerinject.exception.InjectBindMethodClassCastException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public class BindMethod<A extends Annotation> {
    private Object target;
    private Method method;
    /**
     * The view that receives the listener; it is the raw findViewById result, so it can be null.
     */
    private View source;
    /**
     * Chooses the branch in bind; compared with ==, so only these exact annotation classes match.
     */
    private Class<A> annotationType;

    public BindMethod(Object target,Method method,View source,Class<A> annotationType){
        this.target = target;
        this.method = method;
        this.source = source;
        this.annotationType = annotationType;
    }

    /**
     * One listener is registered per call; calling it again on the same view replaces that view's
     * listener of the same kind.
     */
    public void bind() throws InjectBindException{
        if(OnGroupCheckedChanged.class == this.annotationType ){
            RadioGroup.OnCheckedChangeListener check = new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Parameter types are read on every event. The choice is all or nothing: any
                    // non-empty parameter list gets every event argument, here group and
                    // checkedId, and the method is found by name on the target's runtime class
                    // rather than invoked through the Method object.
                    Class<?>[] paramtypes = method.getParameterTypes();
                    if(paramtypes != null && paramtypes.length != 0){
                        ClassHelper.invokeMethodParam(method.getName(),target,target.getClass(),group,checkedId);
                    }else{
                        ClassHelper.invokeMethodNoParam(method.getName(),target,target.getClass());
                    }
                }
            };
            // Checked after the listener is built; a null source also fails instanceof and so ends
            // in this exception rather than a cast error.
            if(!(source instanceof RadioGroup)){
                throw new InjectBindMethodClassCastException(RadioGroup.class.getSimpleName(),OnGroupCheckedChanged.class.getSimpleName());
            }
            ((RadioGroup)source).setOnCheckedChangeListener(check);
        }else if(OnCheckedChanged.class == this.annotationType){
            CompoundButton.OnCheckedChangeListener check = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // For a method such as onToggle(CompoundButton b, boolean on) the listener
                    // passes buttonView and isChecked boxed to Boolean.
                    Class<?>[] paramtypes = method.getParameterTypes();
                    if(paramtypes != null && paramtypes.length != 0){
                        ClassHelper.invokeMethodParam(method.getName(),target,target.getClass(),buttonView,isChecked);
                    }else{
                        ClassHelper.invokeMethodNoParam(method.getName(),target,target.getClass());
                    }
                }
            };
            if(!(source instanceof CompoundButton)){
                throw new InjectBindMethodClassCastException(CompoundButton.class.getSimpleName(),OnCheckedChanged.class.getSimpleName());
            }
            ((CompoundButton)source).setOnCheckedChangeListener(check);
        }else if(OnClick.class == this.annotationType){
            // No class check is needed because every View accepts a click listener.
            View.OnClickListener ob = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Class<?>[] paramtypes = method.getParameterTypes();
                    if(paramtypes != null && paramtypes.length != 0){
                        ClassHelper.invokeMethodParam(method.getName(),target,target.getClass(),v);
                    }else{
                        ClassHelper.invokeMethodNoParam(method.getName(),target,target.getClass());
                    }
                }
            };
            source.setOnClickListener(ob);
        }else if(OnEditorAction.class == this.annotationType){
            // Editor actions need a TextView, which the check below enforces.
            TextView.OnEditorActionListener ob = new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId,
                                              KeyEvent event) {
                    Class<?>[] paramtypes = method.getParameterTypes();
                    // Holds the method's return value so the listener can report to Android
                    // whether the action was consumed.
                    Object ret = null;
                    if(paramtypes != null && paramtypes.length != 0){
                        ret = ClassHelper.invokeMethodParam(method.getName(),target,target.getClass(),v,actionId,event);
                    }else{
                        ret = ClassHelper.invokeMethodNoParam(method.getName(),target,target.getClass());
                    }
                    // A null or non-Boolean result, such as from a void method or one returning a
                    // String, becomes false, meaning the action is treated as not consumed; only a
                    // Boolean true consumes it.
                    return ret == null ? false : ((ret instanceof Boolean) ? (Boolean)ret : false);
                }
            };
            if(!(source instanceof TextView)){
                throw new InjectBindMethodClassCastException(TextView.class.getSimpleName(),OnEditorAction.class.getSimpleName());
            }
            ((TextView)source).setOnEditorActionListener(ob);
        }else if(OnFocusChanged.class == this.annotationType){
            // Any View can take a focus listener, so no class check precedes registration.
            View.OnFocusChangeListener ob = new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    Class<?>[] paramtypes = method.getParameterTypes();
                    if(paramtypes != null && paramtypes.length != 0){
                        ClassHelper.invokeMethodParam(method.getName(),target,target.getClass(),v,hasFocus);
                    }else{
                        ClassHelper.invokeMethodNoParam(method.getName(),target,target.getClass());
                    }
                }
            };
            source.setOnFocusChangeListener(ob);
        }else if(OnItemClick.class == this.annotationType){
            AdapterView.OnItemClickListener ob = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Class<?>[] paramtypes = method.getParameterTypes();
                    if(paramtypes != null && paramtypes.length != 0){
                        // Four arguments are passed in listener order: parent, view, position as a
                        // boxed Integer and id as a boxed Long.
                        ClassHelper.invokeMethodParam(method.getName(),target,target.getClass(),parent,view,position,id);
                    }else{
                        ClassHelper.invokeMethodNoParam(method.getName(),target,target.getClass());
                    }
                }
            };
            // AdapterView covers list-style views; any other view, or a null lookup, ends in the
            // cast exception.
            if(!(source instanceof AdapterView)){
                throw new InjectBindMethodClassCastException(AdapterView.class.getSimpleName(),OnItemClick.class.getSimpleName());
            }
            ((AdapterView)source).setOnItemClickListener(ob);
        }else if(OnItemLongClick.class == this.annotationType){
            AdapterView.OnItemLongClickListener ob = new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent,
                                               View view, int position, long id) {
                    Class<?>[] paramtypes = method.getParameterTypes();
                    Object ret = null;
                    if(paramtypes != null && paramtypes.length != 0){
                        ret = ClassHelper.invokeMethodParam(method.getName(),target,target.getClass(),parent,view,position,id);
                    }else{
                        ret = ClassHelper.invokeMethodNoParam(method.getName(),target,target.getClass());
                    }
                    // Same conversion as the editor action: the long click counts as handled only
                    // when the method returns Boolean true.
                    return ret == null ? false : ((ret instanceof Boolean) ? (Boolean)ret : false);
                }
            };
            if(!(source instanceof AdapterView)){
                throw new InjectBindMethodClassCastException(AdapterView.class.getSimpleName(),OnItemLongClick.class.getSimpleName());
            }
            ((AdapterView)source).setOnItemLongClickListener(ob);
        }else if(OnLongClick.class == this.annotationType){
            View.OnLongClickListener ob = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Class<?>[] paramtypes = method.getParameterTypes();
                    Object ret = null;
                    if(paramtypes != null && paramtypes.length != 0){
                        ret = ClassHelper.invokeMethodParam(method.getName(),target,target.getClass(),v);
                    }else{
                        ret = ClassHelper.invokeMethodNoParam(method.getName(),target,target.getClass());
                    }
                    // Returning false lets the view go on treating the long press as unhandled.
                    return ret == null ? false : ((ret instanceof Boolean) ? (Boolean)ret : false);
                }
            };
            source.setOnLongClickListener(ob);
        }
    }
}
