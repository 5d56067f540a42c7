/*
 * Checks that CountryCodeLoader picks the current country from the network ISO code set on
 * Robolectric's TelephonyManager shadow. It must match that code against its bundled list: the
 * lower-case "in" has to find the entry whose code is "IN", with its name and dial code.
 */
package pkg.com.kulapp.adapter;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CountryCodeLoaderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void setNetworkCountry(String iso) {
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso(iso);
    }

    @Test
    public void findsTheNetworkCountryInTheBundledList() throws Exception {
        setNetworkCountry("in");
        JSONObject country = new CountryCodeLoader(context).getCurrentCountry();
        assertEquals("IN", country.getString("code"));
        assertEquals("India", country.getString("name"));
        assertEquals("+91", country.getString("dial_code"));
    }

    @Test
    public void unknownCountryGivesNull() {
        // An ISO code absent from the list must yield null, not an exception or a default country.
        setNetworkCountry("zz");
        assertNull(new CountryCodeLoader(context).getCurrentCountry());
    }
}
