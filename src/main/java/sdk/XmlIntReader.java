package sdk;

/**
 * Reads a whole number value of a reply element; a missing or malformed value reads as 0.
 */
public class XmlIntReader {

    private XmlIntReader() {
    }

    public static long read(XmlElement element, String name) {
        String value = XmlUtil.getValue(element, name);
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
