/*
 * Static entry points that run the binder classes over an object's annotated members against a
 * root view. inject assigns each InjectAnnotation field the view found by its id, then binds each
 * method carrying any of eight event annotations to every view id listed in that annotation.
 * injectResources fills InjectResources and InjectAssets fields from the root view's Resources.
 * Failures of single bindings are collected into the returned list instead of stopping the run,
 * and the Activity, Fragment and View overloads differ only in which object and root view they
 * pass on.
 */
package com.valbevan.lib.toolsystem.viewcontrollerinject;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.view.View;

import com.valbevan.lib.reflect.ClassHelper;
import com.valbevan.lib.toolsystem.viewcontrollerinject.annotation.InjectAnnotation;
import com.valbevan.lib.toolsystem.viewcontrollerinject.annotation.InjectAssets;
import com.valbevan.lib.toolsystem.viewcontrollerinject.annotation.InjectResources;
import com.valbevan.lib.toolsystem.viewcontrollerinject.annotation.OnCheckedChanged;
import com.valbevan.lib.toolsystem.viewcontrollerinject.annotation.OnClick;
import com.valbevan.lib.toolsystem.viewcontrollerinject.annotation.OnEditorAction;
import com.valbevan.lib.toolsystem.viewcontrollerinject.annotation.OnFocusChanged;
import com.valbevan.lib.toolsystem.viewcontrollerinject.annotation.OnGroupCheckedChanged;
import com.valbevan.lib.toolsystem.viewcontrollerinject.annotation.OnItemClick;
import com.valbevan.lib.toolsystem.viewcontrollerinject.annotation.OnItemLongClick;
import com.valbevan.lib.toolsystem.viewcontrollerinject.annotation.OnLongClick;
import com.valbevan.lib.toolsystem.viewcontrollerinject.exception.InjectBindException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class InjectViewController {
    public static final List<InjectBindException> inject(Activity context){
        // The decor view spans the whole window, so ids from the content view are found once
        // setContentView has run.
        View v = context.getWindow().getDecorView();
        return inject(context,v);
    }
    @TargetApi(11)
    public static final List<InjectBindException> inject(Fragment context){
        // getView is null until onCreateView has returned, so this must run from onViewCreated or
        // later.
        View v = context.getView();
        return inject(context,v);
    }
    public static final List<InjectBindException> inject(android.support.v4.app.Fragment context){
        View v = context.getView();
        return inject(context,v);
    }
    public static final List<InjectBindException> inject(View v){
        // The view serves as both the annotated object and the search root, so its fields and
        // methods bind to its own child views.
        return inject(v,v);
    }
    public static final List<InjectBindException> inject(Object obj,View v){
        List<Field> fields = ClassHelper.findFields(obj.getClass());
        List<Method> methods = ClassHelper.findMethods(obj.getClass());
        // Sized for the worst case of one failure per field and per method; it only affects
        // initial capacity.
        List<InjectBindException> exps = new ArrayList<InjectBindException>((fields==null ? 0 : fields.size()) + (methods == null ? 0 : methods.size()));
        InjectAnnotation annotation = null;
        for(Field f : fields){
            annotation = f.getAnnotation(InjectAnnotation.class);
            if(annotation != null){
                // The lookup result, null when the tree holds no view with that id, is handed to
                // BindField as is.
                BindField bv = new BindField(obj,f,v.findViewById(annotation.value()));
                try {
                    bv.bind();
                } catch (InjectBindException e) {
                    exps.add(e);
                }
            }
        }

        // Reassigned for each method; a method carrying several of these annotations is bound once
        // per annotation and per id.
        OnGroupCheckedChanged groubCheckChange = null;
        OnCheckedChanged checked = null;
        OnClick click = null;
        OnEditorAction eidt = null;
        OnFocusChanged focus = null;
        OnItemClick itemclick = null;
        OnItemLongClick longItemClick = null;
        OnLongClick longClick = null;

        for(Method m : methods){
            groubCheckChange = m.getAnnotation(OnGroupCheckedChanged.class);
            if(groubCheckChange != null) for(int id : groubCheckChange.value()){
                // Every id in value() is bound to the method. An empty array binds nothing.
                BindMethod<OnGroupCheckedChanged> bm = new BindMethod<OnGroupCheckedChanged>(obj,m,v.findViewById(id),OnGroupCheckedChanged.class);
                try {
                    bm.bind();
                } catch (InjectBindException e) {
                    exps.add(e);
                }
            }
            checked = m.getAnnotation(OnCheckedChanged.class);
            if(checked != null) for(int id : checked.value()){
                // Each id gets its own BindMethod and its own listener, all calling the same
                // method.
                BindMethod<OnCheckedChanged> bm = new BindMethod<OnCheckedChanged>(obj,m,v.findViewById(id),OnCheckedChanged.class);
                try {
                    bm.bind();
                } catch (InjectBindException e) {
                    exps.add(e);
                }
            }
            click = m.getAnnotation(OnClick.class);
            // For value() {a, b}, views a and b each get a separate click listener that calls m.
            if(click != null) for(int id : click.value()){
                BindMethod<OnClick> bm = new BindMethod<OnClick>(obj,m,v.findViewById(id),OnClick.class);
                try {
                    bm.bind();
                } catch (InjectBindException e) {
                    exps.add(e);
                }
            }
            eidt = m.getAnnotation(OnEditorAction.class);
            if(eidt != null) for(int id : eidt.value()){
                BindMethod<OnEditorAction> bm = new BindMethod<OnEditorAction>(obj,m,v.findViewById(id),OnEditorAction.class);
                try {
                    bm.bind();
                } catch (InjectBindException e) {
                    exps.add(e);
                }
            }
            focus = m.getAnnotation(OnFocusChanged.class);
            if(focus != null) for(int id : focus.value()){
                BindMethod<OnFocusChanged> bm = new BindMethod<OnFocusChanged>(obj,m,v.findViewById(id),OnFocusChanged.class);
                try {
                    bm.bind();
                } catch (InjectBindException e) {
                    exps.add(e);
                }
            }
            itemclick = m.getAnnotation(OnItemClick.class);
            if(itemclick != null) for(int id : itemclick.value()){
                BindMethod<OnItemClick> bm = new BindMethod<OnItemClick>(obj,m,v.findViewById(id),OnItemClick.class);
                try {
                    bm.bind();
                } catch (InjectBindException e) {
                    exps.add(e);
                }
            }
            longItemClick = m.getAnnotation(OnItemLongClick.class);
            if(longItemClick != null) for(int id : longItemClick.value()){
                BindMethod<OnItemLongClick> bm = new BindMethod<OnItemLongClick>(obj,m,v.findViewById(id),OnItemLongClick.class);
                try {
                    bm.bind();
                } catch (InjectBindException e) {
                    exps.add(e);
                }
            }
            longClick = m.getAnnotation(OnLongClick.class);
            if(longClick != null) for(int id : longClick.value()){
                BindMethod<OnLongClick> bm = new BindMethod<OnLongClick>(obj,m,v.findViewById(id),OnLongClick.class);
                try {
                    bm.bind();
                } catch (InjectBindException e) {
                    exps.add(e);
                }
            }
        }
        // An empty list means every binding succeeded or nothing was annotated.
        return exps;
    }
    public static final List<InjectBindException> injectResources(Activity context){
        // Same root choice as inject; only the view's Resources are used, not its children.
        View v = context.getWindow().getDecorView();
        return injectResources(context,v);
    }
    @TargetApi(11)
    public static final List<InjectBindException> injectResources(Fragment context){
        // Needs a created fragment view for the same reason as inject, since Resources are taken
        // from it.
        View v = context.getView();
        return injectResources(context,v);
    }
    public static final List<InjectBindException> injectResources(android.support.v4.app.Fragment context){
        View v = context.getView();
        return injectResources(context,v);
    }
    public static final List<InjectBindException> injectResources(View v){
        return injectResources(v,v);
    }
    public static final List<InjectBindException> injectResources(Object obj,View v){
        // getDeclaredFields covers only fields declared in obj's own class, unlike inject, which
        // lists members through ClassHelper.
        Field[] fields = obj.getClass().getDeclaredFields();
        // Methods are not bound here; their count only adds to the list's initial capacity.
        Method[] methods = obj.getClass().getDeclaredMethods();
        List<InjectBindException> exps = new ArrayList<InjectBindException>((fields==null ? 0 : fields.length) + (methods == null ? 0 : methods.length));
        InjectResources annotation = null;
        InjectAssets assets = null;
        for(Field f : fields){
            annotation = f.getAnnotation(InjectResources.class);
            if(annotation != null){
                // Resources come from the view's context, so they follow that context's
                // configuration.
                BindResources bv = new BindResources(obj,f,annotation.value(),annotation.isCached(),v.getResources());
                try {
                    bv.bind();
                } catch (InjectBindException e) {
                    exps.add(e);
                }
            }
            // A field can carry both annotations; resources bind first and assets second, so when
            // both succeed the asset value is what remains.
            assets = f.getAnnotation(InjectAssets.class);
            if(assets != null){
                BindAssets bm = new BindAssets(obj,f,assets.url(),v.getResources().getAssets());
                try {
                    bm.bind();
                } catch (InjectBindException e) {
                    exps.add(e);
                }
            }
        }
        // Holds one exception per failed field binding, in field order.
        return exps;
    }
}
