/*
 * Reads one asset file through the AssetManager and stores its contents in a field of the target
 * object, converting by the field's declared type. A Bitmap field gets the decoded image, a byte[]
 * field the raw bytes, and a String field the bytes read as UTF-8 text. Build it with target,
 * field, asset path and manager, then call bind.
 */
package com.valbevan.lib.toolsystem.viewcontrollerinject;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valbevan.lib.reflect.ClassHelper;
import com.valbevan.lib.toolsystem.viewcontrollerinject.annotation.InjectAssets;
import com.valbevan.lib.toolsystem.viewcontrollerinject.exception.InjectBindException;
import com.valbevan.lib.util.Util;
import com.valbevan.lib.util.stream.StreamUtil;

import java.io.InputStream;
import java.lang.reflect.Field;

public class BindAssets {
    private Object target;
    private Field field;
    private String url;
    private AssetManager am;

    public BindAssets(Object target,Field field,String url,AssetManager am){
        this.target = target;
        this.field = field;
        this.url = url;
        this.am = am;
    }
    public void bind() throws InjectBindException{
        InputStream io = null;
        try{
            // Opened before the type checks, so a missing asset fails even for a field whose type
            // none of the branches below handle; such a field is left unchanged.
            field.setAccessible(true);
            io = am.open(url);
            if(field.getType().equals(Bitmap.class)){
                Bitmap b = BitmapFactory.decodeStream(io);
                ClassHelper.setValueForField(target,field.getName(),b);
            }else if(field.getType().equals(byte[].class)){
                byte[] b = StreamUtil.getContentsFromInputStream(io);
                ClassHelper.setValueForField(target,field.getName(),b);
            }else if(field.getType().equals(String.class)){
                String b = new String(StreamUtil.getContentsFromInputStream(io),"UTF-8");
                ClassHelper.setValueForField(target,field.getName(),b);
            }
        }catch (Exception e){
            // Every failure, whether open, decode, read or reflective set, becomes one
            // InjectBindException naming the field and the InjectAssets annotation; the underlying
            // cause is not passed on.
            throw new InjectBindException(field.getName(),InjectAssets.class.getSimpleName());
        }finally {
            // Runs on success and on failure; io is still null here when am.open threw.
            Util.close(io);
        }
    }
}
