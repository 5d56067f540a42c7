/*
 * Delivery state that picks the receipt icon in TeacherMessageAdapter's rows.
 */
package pkg.com.kulapp.broadcastreciever;

public enum ReceiptStatus {
    SENT, DELIVERED
}
