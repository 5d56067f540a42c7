/*
 * Reads the country codes JSON asset as text and finds the entry matching the phone network's
 * country. getCurrentCountry compares the network ISO code with each entry's code field, ignoring
 * case. It returns the first match with its array index added as country_position, which lines up
 * with CountryAdapter positions because both read the same asset. It returns null, with a toast,
 * when there is no telephony service or no network country.
 */
package pkg.com.kulapp.adapter;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryCodeLoader {

    private Context context;

    public CountryCodeLoader(Context context) {
        this.context = context;
    }



    /**
     *
     * @return the country of the current network from the country codes list, or null
     */
    public JSONObject getCurrentCountry() {
        JSONObject currentCountryObj = null;
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        if(telephonyManager != null) {

            // getNetworkCountryIso gives an empty string when no network country is known, which
            // leads to the toast branch.
            if (telephonyManager.getNetworkCountryIso().length() > 0) {
                String currentCountryIsoCode = telephonyManager.getNetworkCountryIso().toUpperCase();

                try {
                    JSONArray countryCodesArray = new JSONArray(readCountryCodesJson());
                    for(int i=0; i<countryCodesArray.length(); i++) {
                            JSONObject countryObj  =(JSONObject)countryCodesArray.get(i);
                        // Both sides are upper-cased, so a network code us matches an entry code
                        // US. An entry without a code field throws JSONException, which ends the
                        // search with null.
                        if(countryObj.getString("code").toUpperCase().equals(currentCountryIsoCode)) {
                            // return this countryObj
                            currentCountryObj = countryObj;
                            // Add country position in the country array
                            currentCountryObj.put("country_position", i);
                            break;
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(context, "No network found", Toast.LENGTH_LONG).show();
            }


        } else {
            Toast.makeText(context, "Your device doesnt support phone calls", Toast.LENGTH_LONG).show();
        }

        return currentCountryObj;

    }


    /**
     * read country_codes json from assets to string
     */
    public String readCountryCodesJson() {

        String countryCodeString = "";
        try {

            InputStream inputStream = context.getAssets().open("country_codes.json");

            // The buffer is sized from available() and filled with one read, then decoded as
            // UTF-8.
            int size = inputStream.available();

            byte[] buffer = new byte[size];

            inputStream.read(buffer);

            inputStream.close();

            countryCodeString = new String(buffer, "UTF-8");

        } catch (IOException e) {
            // On an IO failure the method returns an empty string instead of throwing.
            e.printStackTrace();
        }

        return countryCodeString;
    }
}
