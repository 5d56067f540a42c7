/*
 * Fetches the link map with one POST and hands a non-empty reply body to
 * DeepLinkRouter.dispatchLinks. onStartCommand only queues the request on the shared queue and
 * returns. The reply arrives later in the listener, where any exception thrown while dispatching
 * is caught and printed. Network errors are only logged.
 */
package pkg.com.kulapp.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import pkg.com.kulapp.app.ApiUrls;
import pkg.com.kulapp.app.AppController;
import pkg.com.kulapp.util.AppUtils;
import pkg.com.kulapp.util.DeepLinkRouter;

/**
 * Service which fetches the link map from the server and
 * dispatches it to the link router class
 */
public class UpdateLinkMapperService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // A bind attempt throws, so the service works only when started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * onStartCommand runs on the main thread. fetchLinkMap only queues the request and returns at
     * once.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started as service
        fetchLinkMap();
        // Not restarted after the process is killed; another fetch needs another start.
        return START_NOT_STICKY;
    }

    private void fetchLinkMap(){


        String	tag_string_req="req_register";

        String url = ApiUrls.mapperUrl;

        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("TAG", "Register Response: " + response
                        .toString());

                // A null or empty reply dispatches nothing.
                if(response!=null){
                    try {
                        // The broad catch keeps an exception from a malformed map from escaping
                        // the response callback.
                        if (!AppUtils.isEmpty(response))
                            DeepLinkRouter.dispatchLinks(UpdateLinkMapperService.this, response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "Registration Error: " + error.getMessage());

            }
        }) {

            @Override
            protected Map<String, String> getParams() {



                // Posting params to register url
                Map<String, String> params = new HashMap<String, String>();
                // This key is the only posted field; no user or contact data is sent with this
                // request.
                params.put("CHeckHi", "YOUR_LINK_MAPPER_KEY");

                return params;
            }


        };

        //Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }
}
