package sdk;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An element of a server exchange: a name, attributes, child elements in order and text. Requests
 * are built as RequestElement trees and replies come back as XmlElement trees.
 */
public class XmlElement {

    private final String name;

    private final Hashtable attributes = new Hashtable();

    private final Vector children = new Vector();

    private String text = "";

    public XmlElement(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the attribute's value, or null when the element has no such attribute.
     */
    public String getAttribute(String attributeName) {
        return (String) attributes.get(attributeName);
    }

    /**
     * A null value removes the attribute.
     */
    public void setAttribute(String attributeName, String value) {
        if (value == null) {
            attributes.remove(attributeName);
        } else {
            attributes.put(attributeName, value);
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public void addChild(XmlElement child) {
        children.addElement(child);
    }

    /**
     * All child elements, in document order.
     */
    public Enumeration getChildren() {
        return children.elements();
    }

    /**
     * The child elements with the given name, in document order.
     */
    public Enumeration getChildren(String childName) {
        Vector named = new Vector();
        for (int i = 0; i < children.size(); i++) {
            XmlElement child = (XmlElement) children.elementAt(i);
            if (child.name.equals(childName)) {
                named.addElement(child);
            }
        }
        return named.elements();
    }
}
