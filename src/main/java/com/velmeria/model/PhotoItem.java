/*
 * Describes one photo in an order as keys of the JSON object it extends: an id, image and preview
 * URIs, local and server file names, a version, a quantity and a price. The string constructor
 * parses a JSON text and copies each known key through the matching setter. As a result,
 * null-skipping and the negative-price filter apply to parsed input too, and unrecognized keys are
 * discarded. The getters catch read errors and return an empty string, or 0 for the price, when a
 * key is missing or can't be read.
 */
package com.velmeria.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoItem extends JSONObject {
    public PhotoItem() {
        super();
    }

    /**
     * Key names mix conventions, with photo_id beside camelCase keys such as imageUri and
     * serverFileName. They must match exactly, or the value is silently skipped. A key that is
     * present but holds a value of the wrong kind makes this constructor throw JSONException.
     */
    public PhotoItem(String json) throws JSONException{
        super();

        JSONObject jsonObj = new JSONObject(json);

        if (jsonObj.has("photo_id")){
            this.setPhotoId(jsonObj.getString("photo_id"));
        }
        if (jsonObj.has("imageUri")){
            this.setImageUri(jsonObj.getString("imageUri"));
        }
        if (jsonObj.has("fileName")){
            this.setFileName(jsonObj.getString("fileName"));
        }
        if (jsonObj.has("previewUri")){
            this.setPreviewUri(jsonObj.getString("previewUri"));
        }

        // Quantity is read and kept as text, not as an int, so getQuantity returns a string such
        // as "2" that callers must convert themselves.
        if (jsonObj.has("quantity")){
            this.setQuantity(jsonObj.getString("quantity"));
        }

        // Price is the only numeric field. setPrice drops a negative value, so "price": -1 in the
        // input leaves the key absent and getPrice returns 0.
        if (jsonObj.has("price")){
            this.setPrice(jsonObj.getDouble("price"));
        }

        if (jsonObj.has("serverFileName")){
            this.setServerFileName(jsonObj.getString("serverFileName"));
        }

        if (jsonObj.has("version")){
            this.setVersion(jsonObj.getString("version"));
        }
    }

    public String getPhotoId(){
        String photoId = "";
        try {
            if (this.has("photo_id")) {
                photoId = this.getString("photo_id");
            }
        } catch (JSONException e) {}

        return photoId;
    }

    /**
     * Set the price of the photo
     * @param price as a double.
     */
    public void setPrice(double price){
        // NaN and infinite values pass this test, but put then throws, and the exception is caught
        // and printed, so only finite non-negative prices are stored.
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

    public void setPhotoId(String photoId){
        if (photoId != null){
            try {
                this.put("photo_id", photoId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The catch resets to an empty string explicitly. The result matches the getters that simply
     * leave their initial empty value in place.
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
     * Null leaves any earlier preview URI untouched instead of clearing it.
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

    public String getQuantity(){
        String quantity = "";
        try {
            if (this.has("quantity")) {
                quantity = this.getString("quantity");
            }
        } catch (JSONException e) {
            quantity = "";
        }
        return quantity;
    }

    /**
     * Any non-null text is accepted, including text that isn't a number.
     */
    public void setQuantity(String quantity){
        if (quantity != null){
            try {
                this.put("quantity", quantity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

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
