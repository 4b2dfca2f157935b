package com.valbevan.lib.util.res;

import android.content.res.Resources;

/**
 * Each public check asks Resources for the type name of an id and compares it exactly with one
 * fixed name. Related types therefore stay apart: a mipmap id fails checkDrawableResId, and an
 * animator id fails checkAnimResId.
 */
public class ResourceUtil {

    /**
     * 检查资源ID是否是指定类型
     * 
     * @param resources 资源实例
     * @param id 资源ID
     * @param type 类型名
     * @return true-是, false-否或异常
     */
    private static final boolean checkResIdIsType(Resources resources, int id, String type) {
        // Any exception, such as Resources.NotFoundException for an unknown id or a null resources
        // argument, is printed and turned into false.
        boolean result = false;
        try {
            // type is the receiver, so the comparison never dereferences the value returned by
            // Resources. Every caller passes a non-null literal.
            result = type.equals(resources.getResourceTypeName(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 检查资源ID是否是动画
     * 
     * @param resources 资源实例
     * @param id 资源ID
     * @return true-动画, false-不是动画或异常
     */
    public static final boolean checkAnimResId(Resources resources, int id) {
        return checkResIdIsType(resources, id, "anim");
    }

    /**
     * 检查资源ID是否是文本
     * 
     * @param resources 资源实例
     * @param id 资源ID
     * @return true-文本, false-不是文本或异常
     */
    public static final boolean checkStringResId(Resources resources, int id) {
        return checkResIdIsType(resources, id, "string");
    }

    /**
     * 检查资源ID是否是图
     * 
     * @param resources 资源实例
     * @param id 资源ID
     * @return true-图, false-不是图或异常
     */
    public static final boolean checkDrawableResId(Resources resources, int id) {
        return checkResIdIsType(resources, id, "drawable");
    }

    /**
     * 检查资源ID是否是布局
     * 
     * @param resources 资源实例
     * @param id 资源ID
     * @return true-布局, false-不是布局或异常
     */
    public static final boolean checkLayoutResId(Resources resources, int id) {
        return checkResIdIsType(resources, id, "layout");
    }

    /**
     * 检查资源ID是否是菜单
     * 
     * @param resources 资源实例
     * @param id 资源ID
     * @return true-菜单, false-不是菜单或异常
     */
    public static final boolean checkMenuResId(Resources resources, int id) {
        return checkResIdIsType(resources, id, "menu");
    }

    /**
     * 检查资源ID是否是标识
     * 
     * @param resources 资源实例
     * @param id 资源ID
     * @return true-标识, false-不是标识或异常
     */
    public static final boolean checkIdResId(Resources resources, int id) {
        // Matches only ids of type "id", as declared with @+id, not any resource id.
        return checkResIdIsType(resources, id, "id");
    }

    /**
     * 检查资源ID是否是数组
     * 
     * @param resources 资源实例
     * @param id 资源ID
     * @return true-数组, false-不是数组或异常
     */
    public static final boolean checkArrayResId(Resources resources, int id) {
        return checkResIdIsType(resources, id, "array");
    }

    /**
     * 检查资源ID是否是文件
     * 
     * @param resources 资源实例
     * @param id 资源ID
     * @return true-文件, false-不是文件或异常
     */
    public static final boolean checkRawResId(Resources resources, int id) {
        // Matches "raw" only. A resource of type xml fails here and passes checkXmlResId instead.
        return checkResIdIsType(resources, id, "raw");
    }

    /**
     * 检查资源ID是否是XML
     * 
     * @param resources 资源实例
     * @param id 资源ID
     * @return true-XML, false-不是XML或异常
     */
    public static final boolean checkXmlResId(Resources resources, int id) {
        return checkResIdIsType(resources, id, "xml");
    }

    /**
     * 检查资源ID是否是颜色
     * 
     * @param resources 资源实例
     * @param id 资源ID
     * @return true-颜色, false-不是颜色或异常
     */
    public static final boolean checkColorResId(Resources resources, int id) {
        return checkResIdIsType(resources, id, "color");
    }

    /**
     * 检查资源ID是否是数字
     * 
     * @param resources 资源实例
     * @param id 资源ID
     * @return true-数字, false-不是数字或异常
     */
    public static final boolean checkIntegerResId(Resources resources, int id) {
        return checkResIdIsType(resources, id, "integer");
    }

    /**
     * 检查资源ID是否是动画实例
     * 
     * @param resources 资源实例
     * @param id 资源ID
     * @return true-动画实例, false-不是动画实例或异常
     */
    public static final boolean checkAnimatorResId(Resources resources, int id) {
        return checkResIdIsType(resources, id, "animator");
    }

    /**
     * 检查资源ID是否是属性
     * 
     * @param resources 资源实例
     * @param id 资源ID
     * @return true-属性, false-不是属性或异常
     */
    public static final boolean checkAttrResId(Resources resources, int id) {
        // Attribute ids are a type of their own, so the attr and style checks never both pass for
        // one id.
        return checkResIdIsType(resources, id, "attr");
    }

    /**
     * 检查资源ID是否是布尔值
     * 
     * @param resources 资源实例
     * @param id 资源ID
     * @return true-布尔值, false-不是布尔值或异常
     */
    public static final boolean checkBoolResId(Resources resources, int id) {
        return checkResIdIsType(resources, id, "bool");
    }

    /**
     * 检查资源ID是否是尺寸类型
     * 
     * @param resources 资源实例
     * @param id 资源ID
     * @return true-尺寸类型值, false-不是尺寸类型值或异常
     */
    public static final boolean checkDimenResId(Resources resources, int id) {
        return checkResIdIsType(resources, id, "dimen");
    }

    /**
     * 检查资源ID是否是分数类型
     * 
     * @param resources 资源实例
     * @param id 资源ID
     * @return true-分数类型值, false-不是分数类型值或异常
     */
    public static final boolean checkFractionResId(Resources resources, int id) {
        return checkResIdIsType(resources, id, "fraction");
    }

    /**
     * 检查资源ID是否是插值器类型
     * 
     * @param resources 资源实例
     * @param id 资源ID
     * @return true-插值器类型值, false-不是插值器类型值或异常
     */
    public static final boolean checkInterpolatorResId(Resources resources, int id) {
        return checkResIdIsType(resources, id, "interpolator");
    }

    /**
     * 检查资源ID是否是mipmap类型
     * 
     * @param resources 资源实例
     * @param id 资源ID
     * @return true-mipmap类型值, false-不是mipmap类型值或异常
     */
    public static final boolean checkMipmapResId(Resources resources, int id) {
        return checkResIdIsType(resources, id, "mipmap");
    }

    /**
     * 检查资源ID是否是复数字符串类型
     * 
     * @param resources 资源实例
     * @param id 资源ID
     * @return true-复数字符串类型值, false-不是复数字符串类型值或异常
     */
    public static final boolean checkPlurglsResId(Resources resources, int id) {
        // Checks the "plurals" type.
        return checkResIdIsType(resources, id, "plurals");
    }

    /**
     * 检查资源ID是否是样式类型
     * 
     * @param resources 资源实例
     * @param id 资源ID
     * @return true-样式类型值, false-不是样式类型值或异常
     */
    public static final boolean checkStyleResId(Resources resources, int id) {
        return checkResIdIsType(resources, id, "style");
    }
}
