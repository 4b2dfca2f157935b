/*
 * Converts XML attribute text and elements into Java values for the reflective field mapping in
 * OrmXmlObject. Each path first reduces a field's Type to a Class, taking the raw class of a
 * parameterized type and keeping its type arguments as collection element types. Scalars, String,
 * char[] and byte[] go through transformXmlStrByClassName: unparsable text falls back to zero for
 * numeric and char types and to false for boolean. Arrays, Queues, Sets and Lists are built from
 * every matching element. A subclass of OrmXmlObject is handed back to OrmXmlObject.objectWithXml,
 * which recurses through this class for its own fields. Types matched by no branch produce null.
 */
package com.valbevan.lib.toolsystem.objectxml;

import com.valbevan.lib.reflect.ClassHelper;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 描述: 将xml的内容转换成java的对象<br/>
 * <p/>
 */
class XmlToObjectUtil {

    /**
     * 通过java的类型,将解析出来的文本的内容,解析成java的类型
     *
     * @param text
     * @param fieldType
     * @return
     */
    static final Object transformXmlStrByClassName(final String text,final Type fieldType){

        // Type overload, used for attribute text. A parameterized type such as List<String>
        // reduces to List.class, which the Class overload has no branch for, so the result is
        // null.
        Object value = null;
        if (fieldType == null) {

            return value;
        } else {


            Class<?> fieldCls = null;
            if (fieldType instanceof ParameterizedType) {

                ParameterizedType ptField = (ParameterizedType) fieldType;

                Type[] fieldTypeArgs = ptField.getActualTypeArguments();
                Type fieldRawType = ptField.getRawType();

                if(fieldTypeArgs!=null && fieldTypeArgs.length>0) {

                    try {

                        // getRawType of a ParameterizedType is normally a Class. If the cast
                        // fails, the exception is printed, fieldCls stays null and the delegate
                        // returns null.
                        fieldCls = (Class) fieldRawType;

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }

            } else {
                try {

                    // A type variable, wildcard or generic array type is not a Class, so this cast
                    // throws, the trace is printed and fieldCls stays null.
                    fieldCls = (Class) fieldType;

                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
            // fieldCls is declared as Class<?>, so this call resolves to the Class overload rather
            // than recursing into this one.
            value = transformXmlStrByClassName(text,fieldCls);


        }

        return value;

    }
    /**
     * Boxed and primitive forms share one branch and the result is always boxed. Null text gives
     * the type's zero value (false for boolean); char[] and byte[] stay null, and any class not
     * listed gives null.
     */
    static final Object transformXmlStrByClassName(final String text,final Class<?> clazzCls) {

        Object value = null;
        if (clazzCls == null) {

            return value;
        } else {
            //假定是一个具体对象的属性值,只是具体的一个对象的属性值
            if(clazzCls== Boolean.class || clazzCls == boolean.class){

                //当前字段的类型是Boolean类型
                if(text!=null) {
                    try {

                        // parseBoolean ignores case and returns false for anything but "true":
                        // "TRUE" gives true, while "yes" or "1" gives false.
                        value = Boolean.parseBoolean(text);

                    } catch (Exception e) {

                        e.printStackTrace();
                        value = false;
                    }
                }else{

                    value = Boolean.FALSE;
                }

            }else if(clazzCls==Short.class || clazzCls==short.class){
                //当前类型是short类型
                if(text!=null) {

                    try {
                        // Values outside -32768..32767 throw and fall back to 0; for example,
                        // "40000" gives 0.
                        value = Short.parseShort(text);
                    } catch (Exception e) {
                        e.printStackTrace();
                        value = (short) 0;
                    }
                }else{
                    value = (short) 0;
                }

            }else if(clazzCls == Integer.class || clazzCls==int.class){
                //当前类型是int类型
                if(text!=null) {

                    try {

                        // parseInt does not trim whitespace. Element text such as " 5 " therefore
                        // fails and gives 0, as does "5.0".
                        value = Integer.parseInt(text);

                    } catch (Exception e) {
                        e.printStackTrace();
                        value = 0;
                    }
                }else{
                    value = Integer.parseInt("0");

                }
            }else if(clazzCls == Long.class || clazzCls == long.class){
                //当前类型是long类型
                if(text!=null) {
                    try {
                        // Text such as "9999999999" fits here although it exceeds the int range. A
                        // suffix as in "5L" is rejected and gives 0.
                        value = Long.parseLong(text);
                    } catch (Exception e) {
                        e.printStackTrace();
                        value = 0L;
                    }
                }else{

                    value = 0L;

                }

            }else if(clazzCls == Float.class || clazzCls == float.class){
                //当前类型是float类型
                if(text!=null) {
                    try {
                        // Unlike the integer parsers, parseFloat trims surrounding whitespace, so
                        // " 1.5 " gives 1.5f.
                        value = Float.parseFloat(text);
                    } catch (Exception e) {
                        e.printStackTrace();
                        value = 0f;
                    }
                }else{

                    value = 0f;

                }
            }else if(clazzCls == Double.class || clazzCls == double.class){
                //当前类型是double类型
                if(text!=null) {
                    try {
                        // "NaN" and "Infinity" parse to those special values instead of falling
                        // back to 0.
                        value = Double.parseDouble(text);
                    } catch (Exception e) {
                        e.printStackTrace();
                        value = 0d;
                    }
                }else{
                    value = 0d;

                }
            }else if(clazzCls == Character.class || clazzCls==char.class){
                //当前类型是char类型
                if(text!=null) {
                    try {

                        // Only the first character is kept, so "abc" gives 'a'. Empty text throws
                        // StringIndexOutOfBoundsException and gives (char) 0.
                        value = text.charAt(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        value = (char) 0;
                    }
                }else{

                    value = (char) 0;

                }
            }else if(clazzCls == String.class){
                //当前类型是String类型
                value = text;
            }else if(clazzCls==char[].class){
                //当前类型是char[]类型
                if(text!=null) {
                    // Unlike the scalar branches, this branch and the byte[] branch leave null for
                    // null text instead of substituting a zero value.
                    value = text.toCharArray();
                }
            }else if(clazzCls==byte[].class){
                //当前类型是byte[]类型
                if(text!=null){
                    try {
                        // The bytes are the UTF-8 encoding of the text, so "é" becomes two bytes.
                        // UTF-8 is a charset every Java platform must support.
                        value = text.getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        return value;

    }

    /**
     * 根据解析的字节点,将生成的字段类型填充进去
     *
     * @param fieldNodeList 此对象为xml解析的字段结点
     * @param fieldType
     * @return
     */
    public static final Object transformXmlNodeListToField(final NodeList fieldNodeList,final Type fieldType) {

        // Null type or empty list gives null. Branches are tested in the written order, so a type
        // passing several of the Queue, Set and List checks takes the first branch it passes.
        Object value = null;
        if (fieldType == null ) {

            return value;
        } else if(fieldNodeList==null || fieldNodeList.getLength()==0) {

            return value;
        }else {

            // Stays null for a non-parameterized type, so raw Queue, Set or List fields fall
            // through to the final null.
            Type[] fieldTypeArgs = null;
            Class<?> fieldCls = null;
            if (fieldType instanceof ParameterizedType) {

                ParameterizedType ptField = (ParameterizedType) fieldType;

                fieldTypeArgs = ptField.getActualTypeArguments();
                Type fieldRawType = ptField.getRawType();

                if(fieldTypeArgs!=null && fieldTypeArgs.length>0) {

                    try {

                        fieldCls = (Class) fieldRawType;

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }

            } else {
                try {

                    fieldCls = (Class) fieldType;

                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
            // Scalar, String, char[] and byte[] types read only the first matching element. For
            // example, <age>3</age><age>4</age> gives 3.
            if (fieldCls == Boolean.class || fieldCls == boolean.class) {
                //当前字段的类型是Boolean类型
                //取第一个节点
                Node fieldNode = fieldNodeList.item(0);
                if (fieldNode instanceof Element) {

                    Element fieldElement = (Element) fieldNode;
                    return transformXmlElementToClass(fieldElement,fieldCls);

                }

            } else if (fieldCls == Short.class || fieldCls == short.class) {

                //当前字段的类型是Short类型
                //取第一个节点
                Node fieldNode = fieldNodeList.item(0);
                if(fieldNode instanceof Element) {

                    Element fieldElement = (Element) fieldNode;
                    return transformXmlElementToClass(fieldElement,fieldCls);

                }

            } else if (fieldCls == Integer.class || fieldCls == int.class) {
                //当前字段类型是int类型

                Node fieldNode = fieldNodeList.item(0);

                if(fieldNode instanceof Element) {

                    Element fieldElement = (Element) fieldNode;

                    return transformXmlElementToClass(fieldElement,fieldCls);
                }
            } else if (fieldCls == Long.class || fieldCls == long.class) {
                //当前字段类型是Long类型
                Node fieldNode = fieldNodeList.item(0);
                if(fieldNode instanceof Element) {

                    Element fieldElement = (Element) fieldNode;

                    return transformXmlElementToClass(fieldElement,fieldCls);
                }

            } else if (fieldCls == Float.class || fieldCls == float.class) {

                //当前字段的类型是Float类型
                Node fieldNode = fieldNodeList.item(0);
                if(fieldNode instanceof Element) {

                    Element fieldElement = (Element) fieldNode;

                    return transformXmlElementToClass(fieldElement,fieldCls);
                }

            } else if (fieldCls == Double.class || fieldCls == double.class) {
                //当前字段的类型是Double类型
                Node fieldNode = fieldNodeList.item(0);
                if(fieldNode instanceof Element) {

                    Element fieldElement = (Element) fieldNode;

                    return transformXmlElementToClass(fieldElement,fieldCls);
                }

            } else if (fieldCls == Character.class || fieldCls == char.class) {
                //当前字段的类型是Character类型
                Node fieldNode = fieldNodeList.item(0);

                if(fieldNode instanceof Element) {

                    Element fieldElement = (Element) fieldNode;

                    return transformXmlElementToClass(fieldElement,fieldCls);
                }

            } else if (fieldCls == String.class) {
                //当前的字段类型是String类型
                Node fieldNode = fieldNodeList.item(0);
                if(fieldNode instanceof Element) {

                    Element fieldElement = (Element) fieldNode;

                    return transformXmlElementToClass(fieldElement,fieldCls);
                }

            } else if (fieldCls == char[].class) {
                //当前类型是char[]的类型
                Node fieldNode = fieldNodeList.item(0);
                if(fieldNode instanceof Element) {

                    Element fieldElement = (Element) fieldNode;

                    return transformXmlElementToClass(fieldElement,fieldCls);
                }

            } else if (fieldCls == byte[].class) {

                //当前类型是byte[]的类型
                Node fieldNode = fieldNodeList.item(0);
                if(fieldNode instanceof Element) {

                    Element fieldElement = (Element) fieldNode;

                    return transformXmlElementToClass(fieldElement,fieldCls);
                }

            }else if(fieldCls.isArray()){
                //数组类型

                //设定当前数组对象的属性元素
                final Class<?> clazzClass = fieldCls.getComponentType();
                // char[] and byte[] were taken by earlier branches, so this branch handles other
                // arrays such as int[] or arrays of subclasses. Each component is converted
                // through the Class overload of transformXmlElementToClass.
                if(clazzClass!=null) {

                    //首先检测此数组列表的大小
                    int fieldNodeSize = fieldNodeList.getLength();
                    //根据此属性的类型和指定的长度,生成一个数组
                    Object arrayObject = Array.newInstance(clazzClass, fieldNodeSize);


                    // Each slot matches one element at the same index. A null conversion leaves
                    // the slot's default, so Long[] from <ids>7</ids><ids>x</ids> gives {7L, 0L},
                    // since bad numbers become 0 rather than null.
                    for (int i = 0; i < fieldNodeSize; i++) {

                        Node fieldNode = fieldNodeList.item(i);
                        if (fieldNode instanceof Element) {
                            //此对象为一个元素结点
                            Element fieldElement = (Element) fieldNode;
                            Object tempObject = transformXmlElementToClass(fieldElement,clazzClass);
                            if (tempObject != null) {

                                Array.set(arrayObject, i, tempObject);

                            }

                        }
                    }
                    // Returned even when no slot was set, so an unmatched component type yields a
                    // full-length array of nulls.
                    return arrayObject;

                }
            }else if( ClassHelper.isClassIsSubClassForClazz(fieldCls,Map.class)){

                //Map映射对象

            }else if(ClassHelper.isClassIsSubClassForClazz(fieldCls,Queue.class) ){

                //Queue的规则,第一个类型是指元素的类型
                if(fieldTypeArgs!=null && fieldTypeArgs.length>=1) {

                    //首先检测此数组列表的大小

                    int fieldNodeSize = fieldNodeList.getLength();
                    //生成一个队列
                    Object arrayObject = new LinkedList<Object>();


                    // A LinkedList is built for every Queue type. Elements are converted with
                    // fieldTypeArgs[0] through the Type overload, and null results are dropped, so
                    // the queue can hold fewer items than there are nodes.
                    for (int i = 0; i < fieldNodeSize; i++) {

                        Node fieldNode = fieldNodeList.item(i);
                        if (fieldNode instanceof Element) {
                            //此对象为一个元素结点
                            Element fieldElement = (Element) fieldNode;
                            Object tempObject = transformXmlElementToClass(fieldElement,fieldTypeArgs[0]);
                            if (tempObject != null) {

                                ((LinkedList) arrayObject).add(tempObject);

                            }

                        }

                    }
                    return arrayObject;

                }
            }else if(ClassHelper.isClassIsSubClassForClazz(fieldCls,Set.class)){

                //第一个类型是指Set的元素类型
                if(fieldTypeArgs!=null && fieldTypeArgs.length>=1) {

                    //首先检测此数组列表的大小
                    int fieldNodeSize = fieldNodeList.getLength();
                    //根据指定的长度,生成一个Set集合
                    Object arrayObject = new HashSet(fieldNodeSize);


                    // HashSet drops equal values, so <tags>a</tags><tags>a</tags><tags>b</tags>
                    // yields two entries, and iteration order does not follow the document.
                    for (int i = 0; i < fieldNodeSize; i++) {

                        Node fieldNode = fieldNodeList.item(i);
                        if (fieldNode instanceof Element) {
                            //此对象为一个元素结点
                            Element fieldElement = (Element) fieldNode;
                            Object tempObject = transformXmlElementToClass(fieldElement,fieldTypeArgs[0]);
                            if (tempObject != null) {

                                ((Set) arrayObject).add(tempObject);

                            }

                        }

                    }
                    return arrayObject;

                }

            }else if(ClassHelper.isClassIsSubClassForClazz(fieldCls,List.class)){

                //第一个类型是指List的元素类型
                if(fieldTypeArgs!=null && fieldTypeArgs.length>=1) {

                    //首先检测此数组列表的大小
                    int fieldNodeSize = fieldNodeList.getLength();
                    //根据指定的长度,生成一个List列表
                    Object arrayObject = new ArrayList<Object>(fieldNodeSize);


                    // The ArrayList keeps document order but leaves out null conversions. A nested
                    // element type such as List<List<String>> reduces to List.class, converts to
                    // null, and gives an empty list.
                    for (int i = 0; i < fieldNodeSize; i++) {

                        Node fieldNode = fieldNodeList.item(i);
                        if (fieldNode instanceof Element) {
                            //此对象为一个元素结点
                            Element fieldElement = (Element) fieldNode;
                            Object tempObject = transformXmlElementToClass(fieldElement,fieldTypeArgs[0]);
                            if (tempObject != null) {

                                ((List) arrayObject).add(tempObject);

                            }

                        }

                    }
                    return arrayObject;

                }
            }else if(ClassHelper.isClassIsSubClassForClazz(fieldCls, OrmXmlObject.class)){

                //自定义的对象类型
                Node fieldNode = fieldNodeList.item(0);
                if(fieldNode instanceof Element) {

                    // The first matching element becomes the root of a recursive objectWithXml
                    // call, whose lookups then search only inside that element.
                    return transformXmlElementToClass((Element) fieldNode,fieldCls);
                }
            }

        }

        // Each branch returns its value above. A map field, or a field without a usable element,
        // reaches this line with null.
        return null;
    }


    /**
     * 将一个来自xml的Element节点类型转换成可以用的java类型
     * @param fieldElement
     * @param fieldCls
     * @return
     */
    private static final Object transformXmlElementToClass(Element fieldElement, Class<?> fieldCls) {

        // getTextContent concatenates the text of all descendants, including whitespace from
        // indentation, and transformXmlStrByClassName parses the result. Only subclasses of
        // OrmXmlObject take the element itself; other classes, including collection types, give
        // null.
        Object tempObject = null;
        if(fieldCls== Boolean.class|| fieldCls==boolean.class ){

            //当前元素的类型是Boolean类型
            //然后检查内容列表中
            String text = fieldElement.getTextContent();
            tempObject = transformXmlStrByClassName(text,fieldCls);

        }else if(fieldCls== Short.class|| fieldCls==short.class){

            //当前元素的类型是Short类型
            String text = fieldElement.getTextContent();
            tempObject =transformXmlStrByClassName(text,fieldCls);


        }else if(fieldCls==Integer.class || fieldCls==int.class){
            //当前元素对象是int类型
            //然后检查内容列表中
            String text = fieldElement.getTextContent();
            tempObject = transformXmlStrByClassName(text,fieldCls);

        }else if(fieldCls==Long.class || fieldCls==long.class){

            //当前字段的类型是Long类型
            //然后检查内容列表中
            String text = fieldElement.getTextContent();
            tempObject = transformXmlStrByClassName(text,fieldCls);



        }else if(fieldCls==Float.class || fieldCls==float.class){


            //当前字段的类型是Float类型
            //然后检查内容列表中
            String text = fieldElement.getTextContent();
            tempObject = transformXmlStrByClassName(text, fieldCls);


        }else if(fieldCls==Double.class || fieldCls==double.class){

            //当前字段的类型是Double类型
            //然后检查内容列表中
            String text = fieldElement.getTextContent();
            tempObject = transformXmlStrByClassName(text,fieldCls);

        }else if(fieldCls==Character.class || fieldCls==char.class){

            //当前字段的类型是Character类型
            //然后检查内容列表中
            String text = fieldElement.getTextContent();
            tempObject = transformXmlStrByClassName(text,fieldCls);


        }else if(fieldCls==String.class){

            //当前的字段类型是String类型
            //然后检查内容列表中
            String text = fieldElement.getTextContent();
            // A String field gets the full text unchanged, so <name> Ann </name> gives " Ann "
            // with its spaces.
            tempObject = transformXmlStrByClassName(text,fieldCls);


        }else if(fieldCls==char[].class){

            //当前类型是char[]的类型
            //然后检查内容列表中
            String text = fieldElement.getTextContent();
            tempObject = transformXmlStrByClassName(text,fieldCls);


        }else if(fieldCls==byte[].class){
            //当前类型是byte[]的类型
            //然后检查内容列表中
            String text = fieldElement.getTextContent();
            tempObject = transformXmlStrByClassName(text,fieldCls);
        }else if( ClassHelper.isClassIsSubClassForClazz(fieldCls,OrmXmlObject.class) ){

            //自定义的对象类型
            tempObject = OrmXmlObject.objectWithXml(fieldElement, fieldCls);

        }



        return tempObject;
    }

    /**
     * Type overload used for collection element types: a parameterized type is reduced to its raw
     * class, discarding its arguments, and a null type gives null.
     */
    private static final Object transformXmlElementToClass(Element fieldElement, Type fieldType) {
        Object tempObject = null;

        if (fieldType == null) {

            return tempObject;
        } else {

            Class<?> fieldCls = null;
            if (fieldType instanceof ParameterizedType) {

                ParameterizedType ptField = (ParameterizedType) fieldType;

                Type[] fieldTypeArgs = ptField.getActualTypeArguments();
                Type fieldRawType = ptField.getRawType();

                if(fieldTypeArgs!=null && fieldTypeArgs.length>0) {

                    try {

                        fieldCls = (Class) fieldRawType;

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }

            } else {
                try {

                    fieldCls = (Class) fieldType;

                } catch (Exception e) {

                    e.printStackTrace();
                }

            }


            // fieldCls is a Class<?>, so this call goes to the Class overload, not back into this
            // method.
            tempObject = transformXmlElementToClass(fieldElement,fieldCls);


        }

        return tempObject;
    }
}
