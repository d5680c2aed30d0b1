package sdk;

/**
 * An element of a request being built. Made with a parent, it adds itself as that parent's last
 * child.
 */
public class RequestElement extends XmlElement {

    public RequestElement(String name) {
        super(name);
    }

    public RequestElement(String name, RequestElement parent) {
        super(name);
        parent.addChild(this);
    }
}
