// Stand-in for the phone's SMS service. It sends nothing anywhere and credits nothing: each message
// is appended as one line, "address<TAB>text", to the file named by the system property sms.log
// (default: sms.log in the working directory).
package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * The emulator's sms:// scheme: Connector.open("sms://number") gets a connection that records
 * each sent message with its address in the sms.log file.
 */
public class Connection implements ClosedConnection, MessageConnection {

    private String address;

    public javax.microedition.io.Connection open(String name) {
        Connection connection = new Connection();
        connection.address = name;
        return connection;
    }

    /**
     * The type is ignored; the Wireless Messaging API throws IllegalArgumentException for an
     * unknown type.
     */
    public Message newMessage(String type) {
        return new Text();
    }

    public void send(Message message) throws IOException {
        Writer out = new OutputStreamWriter(
                new FileOutputStream(System.getProperty("sms.log", "sms.log"), true), "UTF-8");
        try {
            out.write(address + "\t" + ((Text) message).text + "\n");
        } finally {
            out.close();
        }
    }

    public void close() {
    }

    /**
     * A text message kept until it is sent.
     */
    static class Text implements TextMessage {

        String text;

        public void setPayloadText(String text) {
            this.text = text;
        }
    }
}
