/*
 * Callback through which MsgReciever hands over the body of a matching SMS.
 */
package pkg.com.kulapp.broadcastreciever;

  public interface MessageListener {
        public void onMessage(String message);
   }
