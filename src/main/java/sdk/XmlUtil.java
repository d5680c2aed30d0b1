package sdk;

import java.util.Enumeration;

/**
 * Lookups in a reply tree. A value is read from the element's attribute of that name, or else from
 * the text of its first child element of that name.
 */
public class XmlUtil {

    private XmlUtil() {
    }

    /**
     * The first child element with the given name, or null.
     */
    public static XmlElement getChild(XmlElement element, String name) {
        Enumeration children = element.getChildren(name);
        return children.hasMoreElements() ? (XmlElement) children.nextElement() : null;
    }

    /**
     * The named value, or null when the element has neither such an attribute nor such a child.
     */
    public static String getValue(XmlElement element, String name) {
        String value = element.getAttribute(name);
        if (value != null) {
            return value;
        }
        XmlElement child = getChild(element, name);
        return child != null ? child.getText() : null;
    }
}
