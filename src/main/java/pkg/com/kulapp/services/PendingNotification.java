package pkg.com.kulapp.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;

import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.util.FirebaseApi;
import pkg.com.kulapp.models.Applicaton_message;

/**
 * On each start, replays the notifications stored while offline, chosen by service type.
 */
public class PendingNotification extends Service {
	ArrayList<Applicaton_message> messages = new ArrayList<Applicaton_message>();
	public PendingNotification() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		
		messages = AppDatabaseHelper.getOfflineNotifications(PendingNotification.this);
		dispatchAll(messages);
		return START_NOT_STICKY;
	}
	
	
	private void dispatchAll(ArrayList<Applicaton_message> messages){
		// A null or empty list does nothing.
		if(messages!=null&&messages.size()>0){
			for(Applicaton_message msg:messages)
				dispatch(msg);
		}
		
	}
	
	private void dispatch(Applicaton_message msg){
	        // 1 subscribes to a topic, 2 sends a direct message, 3 sends a group message; any
	        // other type is ignored.
	        switch (msg.getServiceType()){
	            case 1:
	                handleStudentRequest(msg);
	                break;
	            case 2:
	                handleMessageNotification(msg);
	                break;
	            case 3:
	            	handleGeneralNotification(msg);
	                break;
	            }

	    }

	    private void handleStudentRequest(Applicaton_message msg) {
	    	// Boolean.parseBoolean gives true only for "true", ignoring case; null or any other
	    	// text gives false.
	    	FirebaseApi.subscribeTopic(msg.getStudentId(),msg.getGroupId(),msg.getTeacher_id(),Boolean.parseBoolean(msg.getIsStudent()),this);
	    }

	    private void handleMessageNotification(Applicaton_message msg) {
	        FirebaseApi.sendDirectMessage(msg.getSenderId(),msg.getMessage(), Boolean.parseBoolean(msg.getIsStudent()),this);
	    }

	    private void handleGeneralNotification(Applicaton_message msg) {
	        FirebaseApi.sendGroupMessage(msg,msg.getMessage(),Boolean.parseBoolean(msg.getIsStudent()),this);
	    }
	
	
	
}
