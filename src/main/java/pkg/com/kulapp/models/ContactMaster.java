/*
 * Keeps contact names and phone numbers in two separate lists, both starting empty; nothing here
 * ties entry i of one to entry i of the other or keeps their sizes equal.
 */
package pkg.com.kulapp.models;

import java.util.ArrayList;

public class ContactMaster {
         ArrayList<String> contact_name_list=new ArrayList<>();
         ArrayList<String> phone_no_list=new ArrayList<>();

        /**
         * Returns the live list, so adding to it changes this object.
         */
        public ArrayList<String> getContact_name_list() {
                return contact_name_list;
        }

        public void setContact_name_list(ArrayList<String> contact_name_list) {
                this.contact_name_list = contact_name_list;
        }

        public ArrayList<String> getPhone_no_list() {
                return phone_no_list;
        }

        public void setPhone_no_list(ArrayList<String> phone_no_list) {
                this.phone_no_list = phone_no_list;
        }
}
