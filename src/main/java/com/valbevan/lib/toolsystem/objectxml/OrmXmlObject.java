/*
 * Maps XML to and from objects of this class's subclasses by reflection. objectWithXmlStr parses a
 * string into a DOM and passes its document element to objectWithXml. objectWithXml creates an
 * instance through ClassHelper.newEmptyParamsInstance and fills each field from a same-named
 * attribute or descendant element, leaving type conversion to XmlToObjectUtil. A field whose type
 * is itself a subclass comes back into objectWithXml through that helper, one element level
 * deeper. In the other direction, xmlWithObject builds a DOM with one child element per field
 * value and xmlStrWithObject serializes it; these three string and document methods log caught
 * failures and return null.
 */
package com.valbevan.lib.toolsystem.objectxml;

import com.valbevan.lib.reflect.ClassHelper;
import com.valbevan.lib.toolsystem.log.MfLog;
import com.valbevan.lib.toolsystem.objectjson.OrmJsonObject;

import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * 描述:数据实体基类,用来实现Orm功能的对象,将可以解析生成xml和json文件的能力提供
 */
public class OrmXmlObject extends OrmJsonObject {


    /**
     * 通过xml字符串得到相应的OrmXmlObject的对象
     *
     * @param xmlStr
     * @param clazz
     * @return
     */
    public static final OrmXmlObject objectWithXmlStr(final String xmlStr, final Class<?> clazz) {

        // Stays null when parsing or mapping fails or when objectWithXml rejects the class, so
        // callers must check for null.
        OrmXmlObject value = null;
        try {

            //将字符串转换成文档对象
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
                    .newInstance();
            //不加载外部实体
            try {
                // Disabling external general and parameter entities stops the parser from
                // resolving entity references to outside resources. If a factory rejects the first
                // feature, the second is never attempted and parsing goes on with the factory
                // defaults.
                docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                //部分解析器不支持以上特性
            }
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            InputSource is = new InputSource(new StringReader(xmlStr));
            //注意,返回的也是utf-8的编码
            is.setEncoding("utf-8");
            //此时得到的就是要导入数据的xml文档,通过文档来实现的数据导入
            Document doc = docBuilder.parse(is);
            // Only the document element is mapped, and its tag name is never compared with the
            // class, so any root name is accepted.
            Element root = doc.getDocumentElement();

            value = objectWithXml(root, clazz);

        } catch (Exception e) {

            MfLog.w("",e);
        }

        return value;
    }


    /**
     * Returns null when clazz is null, is not a subclass, or yields no instance. Exceptions raised
     * while filling fields are not caught here.
     */
    public static final OrmXmlObject objectWithXml(final Element root, final Class<?> clazz) {

        OrmXmlObject value = null;

        if (clazz != null) {

            //首先判断这个类是不是子类
            if (ClassHelper.isClassIsSubClassForClazz(clazz, OrmXmlObject.class)) {

                //此时得到一个实例对象.目前还是一个空对象
                Object object = ClassHelper.newEmptyParamsInstance(clazz);

                if (object != null && object instanceof OrmXmlObject) {

                    value = (OrmXmlObject) object;


                    //取出所有的字段数
                    List<Field> entityFields = ClassHelper.findFields(clazz);

                    for (Field field : entityFields) {

                        if (field != null) {


                            // Transient and static fields are skipped, so they keep the values the
                            // instance was created with.
                            if (!Modifier.isTransient(field.getModifiers()) && !(Modifier.isStatic(field.getModifiers()))) {
                                //如果当前的字段不是临时的,并且不是静态的
                                //通过反射投影的技术拿到这个对象中的信息和属性
                                String fieldName = field.getName();
                                //属性不存在时为null
                                String attrValue = root.hasAttribute(fieldName) ? root.getAttribute(fieldName) : null;

                                // When this returns true, field userName is tried as userName,
                                // then username, then USERNAME, and the first attribute present
                                // wins.
                                if(isCanLowerCaseOrUpperCase()){
                                    if(attrValue==null && root.hasAttribute(fieldName.toLowerCase())){
                                        attrValue = root.getAttribute(fieldName.toLowerCase());
                                    }
                                    if(attrValue==null && root.hasAttribute(fieldName.toUpperCase())){
                                        attrValue = root.getAttribute(fieldName.toUpperCase());
                                    }
                                }

                                if (attrValue == null) {
                                    // getElementsByTagName matches descendants at any depth in
                                    // document order, not only direct children, so a same-named
                                    // element inside a nested object also counts.
                                    NodeList fieldNodes = root.getElementsByTagName(fieldName);

                                    if ((fieldNodes == null || fieldNodes.getLength() == 0) && isCanLowerCaseOrUpperCase()) {


                                        if (fieldNodes == null || fieldNodes.getLength() == 0) {
                                            fieldNodes = root.getElementsByTagName(fieldName.toLowerCase());
                                        }
                                        if (fieldNodes == null || fieldNodes.getLength() == 0) {
                                            fieldNodes = root.getElementsByTagName(fieldName.toUpperCase());
                                        }

                                    }

                                    // The whole list is handed over: scalar types use its first
                                    // element, while arrays and collections use every element.
                                    if (fieldNodes != null && fieldNodes.getLength() != 0) {
                                        //首先将获取的字段信息转化成想对应的Java对象
                                        Object fieldObject = XmlToObjectUtil
                                                .transformXmlNodeListToField(fieldNodes, field.getGenericType());

                                        ClassHelper.setValueForField(value,fieldName, fieldObject);

                                    }else{

                                        // A field with neither an attribute nor an element is
                                        // explicitly set to null rather than left at its initial
                                        // value.
                                        ClassHelper.setValueForField(value,fieldName, null);
                                    }
                                } else {

                                    // Attribute text only converts for scalar, String, char[] and
                                    // byte[] types. For example, an attribute matching a List
                                    // field gives null, because the raw List class has no text
                                    // branch.
                                    Object fieldObject  = XmlToObjectUtil.transformXmlStrByClassName(attrValue,field.getGenericType());
                                    ClassHelper.setValueForField(value,fieldName, fieldObject);
                                }
                            }

                        }
                    }

                }
            }


        }


        return value;
    }

    /**
     * Returns null when xmlWithObject returns null or the transform throws. The default
     * Transformer is an identity copy, so the output mirrors the DOM as built.
     */
    public static final String xmlStrWithObject(final OrmXmlObject xmlObject) {

        Document doc = xmlWithObject(xmlObject);

        if (doc != null) {
            try {


                DOMSource domSource = new DOMSource(doc);
                StringWriter writer = new StringWriter();
                StreamResult result = new StreamResult(writer);
                TransformerFactory tf = TransformerFactory.newInstance();
                Transformer transformer = tf.newTransformer();
                transformer.transform(domSource, result);
                return writer.toString();
            } catch (TransformerException ex) {

                MfLog.e("",ex);


            }
        }

        return null;


    }


    /**
     * 根据对象创建xml文档
     *
     * @param xmlObject
     * @return
     */
    public static final Document xmlWithObject(final OrmXmlObject xmlObject) {
        // Set to null on any exception, including a null xmlObject, whose getClass() call throws
        // inside the try.
        Document document;
        try {


            final DocumentBuilderFactory dbf = DocumentBuilderFactory
                    .newInstance();
            final DocumentBuilder documentBuilder = dbf.newDocumentBuilder();
            document = documentBuilder.newDocument();

            //创建最外层节点标签，每个字段一个同名子节点
            Element root = document.createElement(xmlObject.getClass().getSimpleName());
            document.appendChild(root);
            // Only transient fields and null values are skipped. Every other value becomes element
            // text through String.valueOf, so a nested object or collection is written as its
            // toString output, not as child elements.
            for (Field field : ClassHelper.findFields(xmlObject.getClass())) {
                Object fieldValue = field.get(xmlObject);
                if (!Modifier.isTransient(field.getModifiers()) && fieldValue != null) {
                    Element fieldElement = document.createElement(field.getName());
                    fieldElement.setTextContent(String.valueOf(fieldValue));
                    root.appendChild(fieldElement);
                }
            }


        } catch (Exception e) {

            document = null;
            MfLog.w("",e);

        }
        return document;
    }

}
