import java.io.IOException;
import java.io.Reader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Pull reader over a server reply, backed by kXML 2. Events: 1 end of document, 2 start tag,
 * 3 end tag, 4 text. require() checks the current event and moves past it.
 */
public class XmlReader {
    private final KXmlParser parser = new KXmlParser();
    private int type;
    private String name;

    // starts reading a new reply; the root start tag becomes the current event
    public void setInput(Reader reader) throws IOException, XmlParseException {
        try {
            this.parser.setInput(reader);
        } catch (XmlPullParserException e) {
            throw new XmlParseException(e.getMessage());
        }
        // Moves onto the first event so the caller can require() the root start tag at once.
        this.next();
    }

    public int getEventType() {
        return this.type;
    }

    // the name of the last start tag passed by require()
    public String getName() {
        return this.name;
    }

    // checks the current event (a null name matches any) and moves past a start or end tag
    public void require(int type, String namespace, String name) throws IOException, XmlParseException {
        if (this.type != type || (name != null && !name.equals(this.parser.getName()))) {
            throw new XmlParseException("expected " + type + " " + name + ", found " + this.type + " " + this.parser.getName());
        }
        // Only start tags set name, so after an end tag getName() still gives the last element
        // entered, which nextText's message uses.
        if (type == 2) {
            this.name = this.parser.getName();
        }
        // End of document is never moved past, so a repeated require(1, ...) still succeeds.
        if (type != 1) {
            this.next();
        }
    }

    // returns the text of the element just entered ("" when empty) and leaves its end tag current
    public String nextText() throws IOException, XmlParseException {
        String text = "";
        // An empty element gives its end tag right away, and "" is returned.
        if (this.type == 4) {
            text = this.parser.getText();
            this.next();
        }
        // A child element in place of text is rejected.
        if (this.type != 3) {
            throw new XmlParseException("no text in " + this.name);
        }
        return text;
    }

    // skips what follows the root element (the socket reply ends in a 0 byte)
    public void endDocument() {
        // The parser is not read further, so bytes after the root end tag never reach it.
        this.type = 1;
    }

    private void next() throws IOException, XmlParseException {
        try {
            // Parser errors surface as XmlParseException, like those from setInput.
            this.type = this.parser.next();
        } catch (XmlPullParserException e) {
            throw new XmlParseException(e.getMessage());
        }
    }
}
