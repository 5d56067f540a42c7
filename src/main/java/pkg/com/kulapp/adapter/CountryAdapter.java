/*
 * Backs a list of country names with the JSON array read by CountryCodeLoader. The constructor
 * loads the array once. getCount and getItem index into it. getView shows each entry's name field
 * and tags the row view with that JSON object. If the text does not parse as a JSON array, the
 * list is empty instead of failing.
 */
package pkg.com.kulapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pkg.com.kulapp.R;

public class CountryAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private JSONArray countries;
    private CountryCodeLoader loader;

    public CountryAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.loader = new CountryCodeLoader(context);
        loadCountries();
    }

    private void loadCountries() {

        try {

            countries = new JSONArray(loader.readCountryCodesJson());

        } catch (JSONException e) {
            e.printStackTrace();
            // An empty array keeps getCount at zero, so the list simply shows nothing.
            countries = new JSONArray();
        }
    }

    @Override
    public int getCount() {
        return countries.length();
    }

    @Override
    public Object getItem(int i) {

        JSONObject country = null;
        try {
            country =  countries.getJSONObject(i);
        } catch (JSONException e) {
            e.printStackTrace();
            // An index outside the array or a non-object entry gives an empty object instead of an
            // exception.
            country = new JSONObject();
        }
        return country;
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they shift if the array content changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View currentView = view;

        // Reuses the recycled row when one is given and inflates only otherwise.
        if(currentView == null) {
            currentView = inflater.inflate(R.layout.item_country_name, viewGroup, false);
        }

        TextView countryName = (TextView)currentView.findViewById(R.id.tv_CountryName);

        try {
            JSONObject countryObj = (JSONObject) countries.get(i);
            countryName.setText(countryObj.getString("name"));
            // The tag lets a selection handler read the chosen country object straight from the
            // view.
            currentView.setTag(countryObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return currentView;
    }

}
