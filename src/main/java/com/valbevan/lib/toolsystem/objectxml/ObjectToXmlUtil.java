/*
 * Empty class in the object-to-XML package; it declares no members.
 */
package com.valbevan.lib.toolsystem.objectxml;

public class ObjectToXmlUtil {

}
