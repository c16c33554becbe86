// Stand-in for the phone's SMS service (Wireless Messaging API): only what the program calls.
package javax.wireless.messaging;

/**
 * A message made by a MessageConnection.
 */
public interface Message {
}
