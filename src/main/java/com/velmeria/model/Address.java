/*
 * Holds a postal address as the JSON object it extends, so the five fields live as the keys
 * "name", "address", "city", "country" and "postal" and come out through the inherited toString.
 * The string constructor parses its input and copies across only those five keys through the
 * setters. The getters read the keys back and fall back to an empty string, so a missing field
 * reads as "".
 */
package com.velmeria.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Address extends JSONObject{
    public Address(){
        super();
    }

    /**
     * Parses into a separate object first and copies field by field, so keys other than the five
     * known ones are dropped. A malformed string, or a known key whose value can't be read as a
     * string, throws JSONException out of the constructor instead of leaving a partly filled
     * object.
     */
    public Address(String json) throws JSONException{
        super();

        JSONObject jsonObj = new JSONObject(json);

        if (jsonObj.has("name")){
            this.setName(jsonObj.getString("name"));
        }
        if (jsonObj.has("address")){
            this.setAddress(jsonObj.getString("address"));
        }
        if (jsonObj.has("city")){
            this.setCity(jsonObj.getString("city"));
        }
        if (jsonObj.has("country")){
            this.setCountry(jsonObj.getString("country"));
        }
        if (jsonObj.has("postal")){
            this.setPostal(jsonObj.getString("postal"));
        }
    }

    /**
     * Returns an empty string both when the key is missing and when reading it throws, so an empty
     * result can't be told apart from a stored empty name.
     */
    public String getName(){
        String name = "";
        try {
            if (this.has("name")) {
                name = this.getString("name");
            }
        } catch (JSONException e) {}

        return name;
    }

    /**
     * A null argument is ignored, so an earlier value survives instead of the key being removed,
     * as JSONObject.put with a null value would do. The other four setters follow the same rule.
     */
    public void setName(String name){
        if (name != null){
            try {
                this.put("name", name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getAddress(){
        String address = "";
        try {
            if (this.has("address")) {
                address = this.getString("address");
            }
        } catch (JSONException e) {}

        return address;
    }

    public void setAddress(String address){
        if (address != null){
            try {
                this.put("address", address);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getCity(){
        String city = "";
        try {
            if (this.has("city")) {
                city = this.getString("city");
            }
        } catch (JSONException e) {}

        return city;
    }

    public void setCity(String city){
        if (city != null){
            try {
                this.put("city", city);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getCountry(){
        String country = "";
        try {
            if (this.has("country")) {
                country = this.getString("country");
            }
        } catch (JSONException e) {}

        return country;
    }

    public void setCountry(String country){
        if (country != null){
            try {
                this.put("country", country);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getPostal(){
        String postal = "";
        try {
            if (this.has("postal")) {
                postal = this.getString("postal");
            }
        } catch (JSONException e) {}

        return postal;
    }

    public void setPostal(String postal){
        if (postal != null){
            try {
                this.put("postal", postal);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
