package pkg.com.kulapp.services;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pkg.com.kulapp.database.AppDatabaseHelper;
import pkg.com.kulapp.app.AppController;
import pkg.com.kulapp.models.ContactMaster;
import pkg.com.kulapp.prefs.AuthPrefs;

/**
 * Reads the device contacts and normalises their numbers. It posts them in batches to the
 * INTER_LINK url and stores the numbers the server reports as registered in the local contact
 * master.
 */
public class ContactService extends Service {

	// LogCat tag
	private static final String TAG = ContactService.class.getSimpleName();
	String contactId, phoneNumber, contactName, syncFlag, lastSyncFlag,currentContactNumber;

	ArrayList<String> phoneList = new ArrayList<String>();
	String isTeacher;
	/**
	 * Loop indices per flush; see the worked numbers in the batching loop.
	 */
	private int batchSize = 10;
	HashMap<String, String> contactMap = new HashMap<String, String>();

	private SharedPreferences prefs;

	public ContactService() {
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onCreate() {
	}

	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String LOGPath = ContactService.this.getClass().getCanonicalName();
		Log.d(LOGPath, "Contact service started");

		if (intent != null) {
			Bundle contact_data = intent.getExtras();
			isTeacher = contact_data.getString("isTeacher");
		}
		
		syncContacts();
		return START_NOT_STICKY;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Toast.makeText(this, "Service Destroyed", Toast.LENGTH_LONG).show();
	}
	
	

	
	/**
	 * @Desc - asyntask upload contacts
	 * */
	private void syncContacts()
	{
		/**
		 * class upload contacts
		 */
		new AsyncTask<Void, Void, Void>() {

			ArrayList<String> contactNames = new ArrayList<String>(); 
			ArrayList<String> phones = new ArrayList<String>(); 
			
			// Runs off the main thread because the contact queries can be slow. The posts are only
			// queued from here, and their responses arrive on the main thread.
			@Override
			protected Void doInBackground(Void... params) {
				
				lastSyncFlag = "0";
				syncFlag= "0";
				ContentResolver cr =  getApplicationContext().getContentResolver();
				Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
				
				// Cleared so a second start does not resend numbers collected by an earlier run.
				if(phones!=null) {
					phones.clear();
				}

				if(phoneList!=null)
				{
					phoneList.clear();
				}
				if (cur.getCount() > 0) {
					while (cur.moveToNext()) {
						String id = cur.getString(cur
								.getColumnIndex(ContactsContract.Contacts._ID));
						contactId = id;
						// HAS_PHONE_NUMBER is "0" or "1". Phone rows are queried only for contacts
						// that have at least one number.
						if (Integer
								.parseInt(cur.getString(cur
										.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
							Cursor pCur = cr
									.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
											null,
											ContactsContract.CommonDataKinds.Phone.CONTACT_ID
													+ " = ?", new String[] { id }, null);
							while (pCur.moveToNext()) {
								phoneNumber = pCur
										.getString(pCur
												.getColumnIndex("data1"));

								contactName = pCur
										.getString(pCur
												.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
								phoneNumber = phoneNumber.toString().trim();
								contactName = contactName.toString().trim();
								try {
									byte[] phoneTemp = phoneNumber.getBytes("UTF8");
									phoneNumber = new String(phoneTemp, "UTF8");
									byte[] contactTemp = contactName.getBytes("UTF8");
									contactName= new String(contactTemp, "UTF8");
									// Strips dial symbols; spaces go at the next step.
									if (phoneNumber.contains("+")|| phoneNumber.contains("*")|| phoneNumber.contains("#")) {
										phoneNumber = phoneNumber.replace( "+", "");
										phoneNumber = phoneNumber.replace( "#", "");
										phoneNumber = phoneNumber.replace( "*", "");
										phoneNumber.trim();
									}
									
									phoneNumber=phoneNumber.replaceAll( "\\s+", "");
									// Numbers shorter than 10 characters are dropped. Example:
									// "+91 98765 43210" becomes "919876543210" and is kept as
									// "9876543210".
									if(phoneNumber.length()>=10)
									{
										// keep only the last 10 digits
										phoneNumber = phoneNumber.substring( phoneNumber.length() - 10, phoneNumber.length());
										// The same normalised number is kept once, with the first
										// name seen, so phones and contactNames stay
										// index-aligned.
										if(!phones.contains(phoneNumber))
										{
											phones.add(phoneNumber);
											contactNames.add(contactName);
										}
									
									}
								} catch (UnsupportedEncodingException e) {
								}
							}
							pCur.close();
						}
					}
				}

				JSONObject jsonObject = new JSONObject();
				JSONArray jsonArray = new JSONArray();
				for(int i=0; i<phones.size(); i++)
				{
					
					try {
						jsonObject.put(phones.get(i),contactNames.get(i));
					} catch (JSONException e) {
						e.printStackTrace();
					}		
					jsonArray.put(phones.get(i));
					// With batchSize 10, every tenth entry and the last one post the batch so far
					// and start a new one.
					if((i + 1) %batchSize==0 || i == phones.size() - 1)
					{
						prefs = getSharedPreferences("AOP_PREFS", Context.MODE_PRIVATE);

						// Expects the key for the string you want to persist
						// and the string to persist.
						SharedPreferences.Editor editor = prefs.edit();
						// Holds only the numbers of the batch being posted; each flush overwrites
						// the previous value.
						editor.putString("AOP_PREFS_String", jsonArray.toString());
						editor.apply();

						// Posted with the role from the intent, so matches are stored in that
						// role's contact master.
						checkRegisteredContacts(jsonObject.toString(),"YOUR_KULHU_KEY",isTeacher);
						jsonArray = new JSONArray();
						jsonObject = new JSONObject();
						try {
							// Short pause between flushes. The post is asynchronous, so this does
							// not wait for its response.
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						new AuthPrefs(ContactService.this).setContactUploaded(true);
					}

					
				}
				return null;
			}
		}.execute();

	}

	/**
	 * @DESC - send contact list to master table
	 * @param listContactName
	 * @param listContactNo
	 * @param isTeacher
	 */
	private void sendContactMaster(ArrayList<String> listContactName, ArrayList<String> listContactNo, String isTeacher)
	{
		ContactMaster mstr = new ContactMaster();
		mstr.setContact_name_list(listContactName);
		mstr.setPhone_no_list(listContactNo);
		// Passes the "0" sync flags set at the start of the sync.
		AppDatabaseHelper.insertContacts(mstr, lastSyncFlag, syncFlag, isTeacher, ContactService.this);
	}



	/**
	 * @Desc - inter link {Method holds the call to check registered contacts}
	 */
	private void checkRegisteredContacts(final String contacts,
										 final String KulHU, final String is_Teacher)
	{
		// Per-request lists; they are cleared after every insert, so each matched number is stored
		// on its own.
		final ArrayList<String> listContactNo = new ArrayList<String>();
		final ArrayList<String> listContactName = new ArrayList<String>();
		
		String urlHere =  AppDatabaseHelper.getUrl("INTER_LINK", ContactService.this);
		StringRequest strReq = new StringRequest(Method.POST, urlHere, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				JSONObject jObj ;
				try {
					Log.d(getClass().getCanonicalName(), "Contact service responce---"+ response);

					jObj = new JSONObject(response);

					boolean isError = jObj.getBoolean("error");
					String status = jObj.getString("status");

					try {
						if (!isError) {
							JSONObject jsonAvailable = jObj
									.getJSONObject("Available");

							// "Available" maps each registered number to its profile object.
							Iterator<String> iter = jsonAvailable.keys();
							while (iter.hasNext()) {
								String key = iter.next();
								currentContactNumber = key;
								Log.d(getClass().getCanonicalName(), "Conatct no--"+currentContactNumber);

								JSONObject otableItems = jsonAvailable
										.getJSONObject(currentContactNumber);
								boolean isContact = AppDatabaseHelper.isContactAbsent(currentContactNumber,
										is_Teacher, ContactService.this);
								// Only numbers missing locally for this role are inserted, and a
								// number is taken once per response.
								if ( isContact == true && (!listContactNo.contains(currentContactNumber) ) ) {
									listContactNo.add(currentContactNumber);


									String mname = otableItems.getString("middleName");
									String lname = otableItems.getString("lastName");
									String fname = otableItems.getString("firstName");

									if(fname==null)
									{
										fname = "";
									}

									// The stored name is the server "Name" field. If it is
									// missing, the inner catch ends the loop and the remaining
									// numbers are skipped.
									String name =""+otableItems.getString("Name");
									Log.d(getClass().getCanonicalName(),"Name---" + name);
									listContactName.add(name);


									Log.d(getClass().getCanonicalName(),"Contact list---"+ listContactNo);
									if (is_Teacher.equalsIgnoreCase("true")) {
										// to send a contact master in teacher
										// database
										if (listContactNo.size() > 0) {
											sendContactMaster(listContactName, listContactNo, "true");
										}
									} else {
										// to send a contact master in student
										// database
										if (listContactNo.size() > 0) {
											sendContactMaster(listContactName, listContactNo,"false");
										}
									}
									listContactNo.clear();
									listContactName.clear();
								}

							}

						}
					} catch (JSONException e) {
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(getClass().getCanonicalName(), "InterLink Error: " + error.getMessage());

			}
		}) {

			@Override
			protected Map<String, String> getParams() {
				// Posting parameters to inter link url
				Map<String, String> params = new HashMap<String, String>();
				params.put("contacts", contacts);
				// The server expects "1" or "0" here, not "true" or "false".
				params.put("isteacher", is_Teacher.equalsIgnoreCase("true") ? "1" : "0");
				params.put("kulHU", KulHU);
				return params;
			}

		};

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq, "req_register");

	}
	
	
}
