/**
 * Thrown by XmlReader when a server reply does not have the element or event the parser asks for.
 */
public class XmlParseException extends Exception {
    /**
     * XmlReader wraps parser errors in this, keeping only their message.
     */
    public XmlParseException(String message) {
        super(message);
    }
}
