// Stand-in for the phone's SMS service (Wireless Messaging API): only what the program calls.
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * A connection opened by Connector.open("sms://number") that makes and sends messages to that
 * number; close() comes from Connection.
 */
public interface MessageConnection extends Connection {

    /** Type passed to newMessage for a TextMessage. */
    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message message) throws IOException;
}
