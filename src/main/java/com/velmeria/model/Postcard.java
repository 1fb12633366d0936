/*
 * Describes one postcard as keys of the JSON object it extends. It holds ids, a recipient address
 * split into name, address, city, country and postal, a message, local and server file names,
 * image and preview URIs, a version and a price. There is only a no-argument constructor, so a
 * postcard is built up through the setters, which skip null text and negative prices. The getters
 * read the keys back with defaults of an empty string, or 0 for the price, and swallow read
 * errors. The inherited toString gives the JSON text with exactly the keys that were set.
 */
package com.velmeria.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Postcard extends JSONObject{
    /**
     * Starts with no keys, so every getter returns its default until the matching setter runs.
     */
    public Postcard(){
        super();

    }

    /**
     * postcard_id and server_id are separate keys. Nothing here links one to the other or derives
     * one from the other, so each must be set on its own.
     */
    public String getPostcardId(){
        String postcardId = "";
        try {
            if (this.has("postcard_id")) {
                postcardId = this.getString("postcard_id");
            }
        } catch (JSONException e) {}

        return postcardId;
    }

    /**
     * Set the price of the postcard
     * @param price as a double.
     */
    public void setPrice(double price){
        // Infinite or NaN prices get past this test, but put then throws, and the exception is
        // caught and printed, leaving any earlier price unchanged. For example, setPrice(2.5)
        // followed by setPrice(Double.NaN) still reads back 2.5.
        if(price < 0){
            // Do Nothing we don't want negative price.
        }else{
            try {
                this.put("price", price);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setPostcardId(String postcardId){
        if (postcardId != null){
            try {
                this.put("postcard_id", postcardId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getServerId(){
        String serverId = "";
        try {
            if (this.has("server_id")) {
                serverId = this.getString("server_id");
            }
        } catch (JSONException e) {}

        return serverId;
    }

    public void setServerId(String serverId){
        if (serverId != null){
            try {
                this.put("server_id", serverId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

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
     * The recipient keys name, address, city, country and postal match the keys Address uses, so
     * the same field names appear in both objects' JSON.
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

    /**
     * The message is stored as given, with no length limit or trimming here, and an empty string
     * is stored like any other value.
     */
    public String getMessage(){
        String message = "";
        try {
            if (this.has("message")) {
                message = this.getString("message");
            }
        } catch (JSONException e) {}

        return message;
    }

    public void setMessage(String message){
        if (message != null){
            try {
                this.put("message", message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * fileName and serverFileName are independent keys, and setting one never changes the other.
     */
    public String getFileName(){
        String fileName = "";
        try {
            if (this.has("fileName")) {
                fileName = this.getString("fileName");
            }
        } catch (JSONException e) {}

        return fileName;
    }

    public void setFileName(String fileName){
        if (fileName != null){
            try {
                this.put("fileName", fileName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The catch sets an empty string explicitly, which matches what the getters above return by
     * leaving their initial value untouched.
     */
    public String getServerFileName(){
        String serverFileName = "";
        try {
            if (this.has("serverFileName")) {
                serverFileName = this.getString("serverFileName");
            }
        } catch (JSONException e) {
            serverFileName = "";
        }
        return serverFileName;
    }

    public void setServerFileName(String serverFileName){
        if (serverFileName != null){
            try {
                this.put("serverFileName", serverFileName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getVersion(){
        String version = "";
        try {
            if (this.has("version")) {
                version = this.getString("version");
            }
        } catch (JSONException e) {
            version = "";
        }
        return version;
    }

    public void setVersion(String version){
        if (version != null){
            try {
                this.put("version", version);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads back whatever text setImageUri stored; nothing checks that it is a well-formed URI.
     */
    public String getImageUri(){
        String imageUri = "";
        try {
            if (this.has("imageUri")) {
                imageUri = this.getString("imageUri");
            }
        } catch (JSONException e) {
            imageUri = "";
        }
        return imageUri;
    }

    public void setImageUri(String imageUri){
        if (imageUri != null){
            try {
                this.put("imageUri", imageUri);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getPreviewUri(){
        String previewUri = "";
        try {
            if (this.has("previewUri")) {
                previewUri = this.getString("previewUri");
            }
        } catch (JSONException e) {
            previewUri = "";
        }

        return previewUri;
    }

    /**
     * Null leaves any earlier preview URI in place instead of removing the key, which
     * JSONObject.put with a null value would do.
     */
    public void setPreviewUri(String previewUri){
        if (previewUri != null){
            try {
                this.put("previewUri", previewUri);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns 0 both for a missing price and for a stored price of 0, so a free postcard and one
     * with no price set look the same through this getter.
     */
    public double getPrice(){
        double price = 0;
        try {
            if (this.has("price")) {
                price = this.getDouble("price");
            }
        } catch (JSONException e) {
            price = 0;
        }
        return price;
    }
}
