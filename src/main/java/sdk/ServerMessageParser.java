package sdk;

import com.jalnetec.ab.servermessage.ServerMessage;

/**
 * Turns the message elements of an authentication reply into message objects. The values are
 * the element's attributes, as the message server writes them: id, type, ts, title and text.
 */
public class ServerMessageParser {

    private ServerMessageParser() {
    }

    public static AuthMessage parseMessage(XmlElement element) {
        return new AuthMessage(XmlStringReader.read(element, "id"), (int) XmlIntReader.read(element, "type"),
                XmlIntReader.read(element, "ts"), XmlStringReader.read(element, "title"),
                XmlStringReader.read(element, "text"));
    }

    public static ServerMessage parseServerMessage(XmlElement element) {
        return ServerMessage.fromXml(element);
    }
}
