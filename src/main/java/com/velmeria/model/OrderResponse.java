/*
 * Wraps a server reply to an order as the JSON object it extends. It holds status fields
 * (response_code, message, http_code), the order id, per-item prices, id arrays for postcards and
 * photos, a back-side name and a postages string. The string constructor parses the reply and
 * routes each known key through its setter, so the setters' filters also apply to parsed data and
 * unknown keys are dropped. The getters return a default when a key is missing or unreadable: an
 * empty string for text, 0 for prices and -1 for the order id.
 */
package com.velmeria.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderResponse extends JSONObject{
    public OrderResponse(){
        super();
    }

    /**
     * Any key that is present but holds a value of the wrong kind, such as a non-numeric http_code
     * read with getInt, throws JSONException from here and no object is returned. The getters, by
     * contrast, swallow such errors.
     */
    public OrderResponse(String json) throws JSONException{
        super();

        JSONObject jsonObj = new JSONObject(json);

        if (jsonObj.has("response_code")){
            this.setResponseCode(jsonObj.getString("response_code"));
        }
        if (jsonObj.has("message")){
            this.setMessage(jsonObj.getString("message"));
        }
        if (jsonObj.has("http_code")){
            this.setHttpCode(jsonObj.getInt("http_code"));
        }
        // An empty array here is not stored, so the key is absent afterwards and has() on this
        // object returns false for it.
        if (jsonObj.has("postcards_id")) {
            this.setPostcardsId(jsonObj.getJSONArray("postcards_id"));
        }
        if (jsonObj.has("photos_id")) {
            this.setPhotosId(jsonObj.getJSONArray("photos_id"));
        }
        if (jsonObj.has("photo_price")){
            this.setPhotoPrice(jsonObj.getDouble("photo_price"));
        }
        if (jsonObj.has("postcard_price")){
            this.setPostcardPrice(jsonObj.getDouble("postcard_price"));
        }
        if (jsonObj.has("order_id")){
            this.setOrderId(jsonObj.getInt("order_id"));
        }
        if (jsonObj.has("back_side_name")){
            this.setBackSideName(jsonObj.getString("back_side_name"));
        }
        if (jsonObj.has("postages")){
            this.setPostages(jsonObj.getString("postages"));
        }
    }

    public String getResponseCode(){
        String responseCode = "";
        try {
            if (this.has("response_code")) {
                responseCode = this.getString("response_code");
            }
        } catch (JSONException e) {}

        return responseCode;
    }

    /**
     *
     * @param photoPrice as a double price of the photo item.
     */
    public void setPhotoPrice(double photoPrice){
        // Negative prices are skipped. NaN passes this check, but put then throws, and the
        // exception is caught and printed, so neither kind of value reaches the object.
        if(photoPrice < 0){
            // Do Nothing we don't want negative price.
        }else{
            try {
                this.put("photo_price", photoPrice);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the text and price setters, this one stores any int without a guard, including zero
     * or negative codes.
     */
    public void setHttpCode(int httpCode){
        try {
            this.put("http_code", httpCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setResponseCode(String responseCode){
        if (responseCode != null){
            try {
                this.put("response_code", responseCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null and zero-length arrays are both ignored, so a reply with "postcards_id": [] ends up the
     * same as one without the key.
     */
    public void setPostcardsId(JSONArray postcardsId){
        if (postcardsId != null && postcardsId.length() != 0){
            try {
                this.put("postcards_id", postcardsId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts from -1 rather than 0, so a caller can tell a missing or unreadable order_id from a
     * real id of 0.
     */
    public int getOrderId(){
        int orderId = -1;
        try {
            if (this.has("order_id")) {
                orderId = this.getInt("order_id");
            }
        } catch (JSONException e) {}

        return orderId;
    }

    /**
     *
     * @param postcardPrice as a double price of the postcard item.
     */
    public void setPostcardPrice(double postcardPrice){
        if(postcardPrice < 0){
            // Do Nothing we don't want negative price.
        }else{
            try {
                this.put("postcard_price", postcardPrice);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * There is no range check: an order id of -1 stored here reads back through getOrderId the
     * same as a missing one.
     */
    public void setOrderId(int orderId){
        try {
            this.put("order_id", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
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
     * Follows the same null-or-empty rule as setPostcardsId.
     */
    public void setPhotosId(JSONArray photosId){
        if (photosId != null && photosId.length() != 0){
            try {
                this.put("photos_id", photosId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getMessage(){
        String message = "";
        try {
            if (this.has("message")) {
                message = this.getString("message");
            }
        } catch (JSONException e) {}

        return message;
    }

    public void setBackSideName(String backSideName){
        if (backSideName != null){
            try {
                this.put("back_side_name", backSideName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getBackSideName(){
        String backSideName = "";
        try {
            if (this.has("back_side_name")) {
                backSideName = this.getString("back_side_name");
            }
        } catch (JSONException e) {}

        return backSideName;
    }

    /**
     * Postages are kept as a single string under the plural key and are read and written as text,
     * not as a JSON array or number.
     */
    public void setPostages(String postage){
        if (postage != null){
            try {
                this.put("postages", postage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 0 when photo_price is absent, which includes a negative value that setPhotoPrice
     * rejected during parsing.
     */
    public double getPhotoPrice(){
        double photoPrice = 0;
        try {
            if (this.has("photo_price")) {
                photoPrice = this.getDouble("photo_price");
            }
        } catch (JSONException e) {}

        return photoPrice;
    }

    public double getPostcardPrice(){
        double postcardPrice = 0;
        try {
            if (this.has("postcard_price")) {
                postcardPrice = this.getDouble("postcard_price");
            }
        } catch (JSONException e) {}

        return postcardPrice;
    }

    public String getPostages(){
        String postage = "";
        try {
            if (this.has("postages")) {
                postage = this.getString("postages");
            }
        } catch (JSONException e) {}

        return postage;
    }

}
