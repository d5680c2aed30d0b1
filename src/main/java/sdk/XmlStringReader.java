package sdk;

/**
 * Reads a string value of a reply element; a missing value reads as "".
 */
public class XmlStringReader {

    private XmlStringReader() {
    }

    public static String read(XmlElement element, String name) {
        String value = XmlUtil.getValue(element, name);
        return value != null ? value : "";
    }
}
