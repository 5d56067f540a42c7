/*
 * Mutable holder for one chat message: body text, which side sent it, its receipt status and a
 * time stamp string. The adapters pick the row by direction and the icon by status, and reformat
 * the time.
 */
package pkg.com.kulapp.broadcastreciever;

public class Message {

    private String body;
    private MessageDirection direction;
    private ReceiptStatus status;
    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setDirection(MessageDirection direction) {
        this.direction = direction;
    }

    public void setStatus(ReceiptStatus status) {
        this.status = status;
    }

    public String getBody() {
        return body;
    }

    public MessageDirection getDirection() {
        return direction;
    }

    public ReceiptStatus getStatus() {
        return status;
    }
}
