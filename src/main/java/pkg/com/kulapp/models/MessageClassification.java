/*
 * Bundles a message body, a heading, a sub-message type and a group payload kept as JSON text,
 * each read and written through plain accessors with no checks.
 */
package pkg.com.kulapp.models;

public class MessageClassification 
{
    private String message, messageHead, grpMsgJson;
    /**
     * Starts at 0, and the strings start null until set.
     */
    private int subMessageType;



    public int getSubMessageType() {
        return subMessageType;
    }

    public void setSubMessageType(int subMessageType) {
        this.subMessageType = subMessageType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageHead() {
        return messageHead;
    }

    public void setMessageHead(String messageHead) {
        this.messageHead = messageHead;
    }

    public String getGrpMsgJson() {
        return grpMsgJson;
    }

    public void setGrpMsgJson(String grpMsgJson) {
        this.grpMsgJson = grpMsgJson;
    }

 
}
