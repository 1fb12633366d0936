/*
 * Keeps a coupon's code, price and maximum quantity as keys of the JSON object it extends, filled
 * either by parsing a string or through the setters. The setters reject a null code, a negative
 * price and a quantity below one. The getters supply zero or an empty string when a key is absent.
 */
package com.velmeria.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Coupon extends JSONObject{
    public Coupon(){
        super();
    }

    public Coupon(String json) throws JSONException{
        super();
        // An empty string yields an empty coupon instead of reaching the JSONObject parser, which
        // would throw on text that doesn't start with a brace.
        if(json.length() > 0){
            JSONObject jsonObj = new JSONObject(json);
            if (jsonObj.has("max_quantity")){
                this.setMaxQuantity(jsonObj.getInt("max_quantity"));
            }
            if (jsonObj.has("code")){
                this.setCode(jsonObj.getString("code"));
            }
            if (jsonObj.has("price")){
                this.setPrice(jsonObj.getDouble("price"));
            }
        }
    }

    /**
     * Zero is also the value for a missing key, and setMaxQuantity never stores zero, so a parsed
     * max_quantity of 0 leaves the key absent and still reads back as 0.
     */
    public int getMaxQuantity(){
        int maxQuant = 0;
        try {
            if (this.has("max_quantity")) {
                maxQuant = this.getInt("max_quantity");
            }
        } catch (JSONException e) {}

        return maxQuant;
    }

    /**
     * Set the price of the coupon
     * @param price as a double.
     */
    public void setPrice(double price){
        // A negative value leaves any earlier price in place: setPrice(5.0) followed by
        // setPrice(-1.0) still reads back 5.0.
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

    public void setMaxQuantity(int quant){
        if(quant > 0){
            try {
                this.put("max_quantity", quant);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setCode(String code){
        if (code != null){
            try {
                this.put("code", code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getCode(){
        String code = "";
        try {
            if (this.has("code")) {
                code = this.getString("code");
            }
        } catch (JSONException e) {
            code = "";
        }

        return code;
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
