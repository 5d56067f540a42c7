package pkg.com.kulapp.models;

import android.util.Log;

import com.google.gson.Gson;

//This class parses json message strings to POJO
public class MessageOperation {
    //Parse json format string data to POJO
    public Applicaton_message parseStringToJson(String string_message) {

        String newString;
        // Every pair of consecutive backslashes is removed before parsing. A null argument throws
        // here, before anything is logged.
        newString = string_message.replace("\\\\", "");
        Log.d(getClass().getCanonicalName(), "message data before parse --" + newString);
        //parse json string obj to POJO
        Gson gson = new Gson();
        Applicaton_message message = gson.fromJson(newString, Applicaton_message.class);
        Log.d(getClass().getCanonicalName(), "Parse Json data--" + message);
        return message;

    }
}
