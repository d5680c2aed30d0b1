/*
 * Stand-in for the outside SDK: the message server's data, the file nbstub/messages.xml of the
 * stand-ins' data:
 *   <messages>
 *     <message id="..." type="1" ts="1" language="en" title="..." accept-text="..."
 *              decline-text="..." center-text="..." url="..." confirm="true|false"
 *              exit-on-decline="true|false" activation="0" expiration="0">
 *       <text newline="true|false" href="...">one formatted text</text> ...
 *     </message>
 *   </messages>
 * (activation and expiration in milliseconds since 1970, 0 for no limit; only id, type and ts are
 * required). A request gets the messages with a ts above its own, in its language (the part before
 * '-' or '_'; messages of "en" when the data has none in that language), active now, and not yet
 * confirmed through ServerMessage.confirm; type 8 only when notifications are asked for.
 */
package com.jalnetec.ab.servermessage;

import com.jalnetec.ab.internal.RecordMap;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.FormattedText;
import com.jalnetec.nb.data.FormattedTextBlock;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

final class Messages {

    static final int NOTIFICATION = 8;

    private Messages() {
    }

    static List<ServerMessage> select(NBContext context, long ts, String language, boolean notifications) {
        List<ServerMessage> all = read(context);
        String wanted = base(language);
        boolean hasLanguage = false;
        for (ServerMessage message : all) {
            hasLanguage |= base(message.getLanguage()).equals(wanted);
        }
        if (!hasLanguage) {
            wanted = "en";
        }
        RecordMap confirmed = RecordMap.open(context, "messages");
        long now = System.currentTimeMillis();
        List<ServerMessage> selected = new ArrayList<ServerMessage>();
        for (ServerMessage message : all) {
            if (message.getTs() > ts && base(message.getLanguage()).equals(wanted)
                    && message.getMessageInfo().isActive(now)
                    && confirmed.get("confirmed/" + message.getID()) == null
                    && (notifications || message.getType() != NOTIFICATION)) {
                selected.add(message);
            }
        }
        return selected;
    }

    private static String base(String language) {
        if (language == null || language.length() == 0) {
            return "en";
        }
        return language.split("[-_]")[0].toLowerCase(Locale.US);
    }

    private static List<ServerMessage> read(NBContext context) {
        List<ServerMessage> messages = new ArrayList<ServerMessage>();
        try {
            InputStream in = context.openData("messages.xml");
            Element root;
            try {
                root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            } finally {
                in.close();
            }
            NodeList nodes = root.getElementsByTagName("message");
            for (int i = 0; i < nodes.getLength(); i++) {
                messages.add(message(context, (Element) nodes.item(i)));
            }
        } catch (Exception e) {
            throw new NBException(NBHandler.ERROR_INTERNAL, "message data", e);
        }
        return messages;
    }

    private static ServerMessage message(NBContext context, Element e) {
        FormattedTextBlock block = new FormattedTextBlock();
        NodeList texts = e.getElementsByTagName("text");
        for (int i = 0; i < texts.getLength(); i++) {
            Element text = (Element) texts.item(i);
            block.addFormattedText(new FormattedText(text.getTextContent(), 0, 0, 0,
                    attribute(text, "href"), Boolean.parseBoolean(text.getAttribute("newline"))));
        }
        return new ServerMessage(context, e.getAttribute("id"), Integer.parseInt(e.getAttribute("type")),
                Integer.parseInt(e.getAttribute("ts")), e.getAttribute("language"), attribute(e, "title"),
                attribute(e, "accept-text"), attribute(e, "decline-text"), attribute(e, "center-text"),
                attribute(e, "url"), Boolean.parseBoolean(e.getAttribute("confirm")),
                Boolean.parseBoolean(e.getAttribute("exit-on-decline")), block,
                new ServerMessage.MessageInfo(number(e, "activation"), number(e, "expiration")));
    }

    private static String attribute(Element e, String name) {
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }

    private static long number(Element e, String name) {
        return e.hasAttribute(name) ? Long.parseLong(e.getAttribute(name)) : 0L;
    }
}
