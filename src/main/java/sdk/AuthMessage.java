package sdk;

/**
 * A message that came with an authentication reply: its id, type, time stamp, title and text.
 */
public class AuthMessage {

    private final String id;

    private final int type;

    private final long ts;

    private final String title;

    private final String text;

    public AuthMessage(String id, int type, long ts, String title, String text) {
        this.id = id;
        this.type = type;
        this.ts = ts;
        this.title = title;
        this.text = text;
    }

    public String getID() {
        return id;
    }

    public int getType() {
        return type;
    }

    public long getTs() {
        return ts;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
