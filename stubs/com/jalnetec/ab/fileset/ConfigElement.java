/*
 * Stand-in for the outside SDK: one element of a fileset's config data.
 *
 * The stand-in's config data format is plain XML, one file per config section (Fileset.getConfigData
 * reads the file of that name in the fileset's folder):
 *   - the root element is the section, its child elements are its entries, to any depth;
 *   - getName() is the element's tag name, getElementCount()/getElement(int) walk its child
 *     elements in file order, getElement(String) finds the first child of that name;
 *   - values are attributes: getString, getInt (decimal, or hex with 0x), getFloat and
 *     hasAttribute read them;
 *   - text, comments and processing instructions are ignored.
 * A missing attribute or child, or a number that doesn't parse, throws ConfigException.
 */
package com.jalnetec.ab.fileset;

import com.jalnetec.nb.data.IConfigData;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

public class ConfigElement implements IConfigData {

    private final Element element;

    private List<ConfigElement> children;

    ConfigElement(Element element) {
        this.element = element;
    }

    public String getName() {
        return element.getTagName();
    }

    public int getElementCount() {
        return children().size();
    }

    public ConfigElement getElement(int index) {
        if (index < 0 || index >= children().size()) {
            throw new ConfigException(ConfigException.MISSING,
                    getName() + " has no element " + index);
        }
        return children().get(index);
    }

    public ConfigElement getElement(String name) {
        for (ConfigElement child : children()) {
            if (child.getName().equals(name)) {
                return child;
            }
        }
        throw new ConfigException(ConfigException.MISSING, getName() + " has no element " + name);
    }

    public boolean hasAttribute(String name) {
        return element.hasAttribute(name);
    }

    public String getString(String name) {
        if (!element.hasAttribute(name)) {
            throw new ConfigException(ConfigException.MISSING,
                    getName() + " has no attribute " + name);
        }
        return element.getAttribute(name);
    }

    public int getInt(String name) {
        String value = getString(name).trim();
        try {
            if (value.startsWith("0x") || value.startsWith("0X")) {
                return (int) Long.parseLong(value.substring(2), 16);
            }
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new ConfigException(ConfigException.BAD_VALUE,
                    getName() + "@" + name + " is not an int: " + value);
        }
    }

    public float getFloat(String name) {
        String value = getString(name).trim();
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            throw new ConfigException(ConfigException.BAD_VALUE,
                    getName() + "@" + name + " is not a number: " + value);
        }
    }

    private List<ConfigElement> children() {
        if (children == null) {
            children = new ArrayList<ConfigElement>();
            NodeList nodes = element.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    children.add(new ConfigElement((Element) node));
                }
            }
        }
        return children;
    }
}
