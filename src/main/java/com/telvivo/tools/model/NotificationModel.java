/*
 * Holds the four string fields of a notification read from a JSON object; optString fills each
 * missing key with an empty string, and a null object leaves every field null.
 */
package com.telvivo.tools.model;

import org.json.JSONObject;

public class NotificationModel {

    public String destinationAndroidClass;//目的Activity
    public String image;
    public String title;
    public String url;//目的url

    public NotificationModel(JSONObject jsonObject){
        if (jsonObject!=null){
            destinationAndroidClass=jsonObject.optString("destinationAndroidClass");
            image=jsonObject.optString("image");
            title=jsonObject.optString("title");
            url=jsonObject.optString("url");
        }
    }

}
