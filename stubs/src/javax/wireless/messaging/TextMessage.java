// Stand-in for the phone's SMS service (Wireless Messaging API): only what the program calls.
package javax.wireless.messaging;

/**
 * A message whose payload is text.
 */
public interface TextMessage extends Message {

    void setPayloadText(String text);
}
