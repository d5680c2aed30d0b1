package sdk;

/**
 * Writes a parameter of a request element as an attribute.
 */
public class RequestParamWriter {

    private RequestParamWriter() {
    }

    public static void writeInt(RequestElement element, String name, int value) {
        element.setAttribute(name, String.valueOf(value));
    }
}
