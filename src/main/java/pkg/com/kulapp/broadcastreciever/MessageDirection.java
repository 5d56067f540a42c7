/*
 * Sender side of a message; the adapters use the ordinal as the row view type.
 */
package pkg.com.kulapp.broadcastreciever;

public enum MessageDirection {
    OTHER, SELF
}
