/*
 * Holds a user card's text fields and writes them out as a JSON object string through toJson.
 */
package com.selvidor.bean.user;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCardBean implements Serializable{
     public String userId;
     public String nickName;
     public String affection;
     public String avatar;
     public String birthday;
     public String recommendDesc;
     public String bgImage;
     public String horoscope;


     /**
      * Each field goes under its own name; org.json's put removes the key for a null value, so
      * unset fields are absent from the output.
      */
     public String toJson(){
          JSONObject jsonBody = new JSONObject();
          try {
               jsonBody.put("userId",userId);
               jsonBody.put("nickName",nickName);
               jsonBody.put("affection",affection);
               jsonBody.put("avatar",avatar);
               jsonBody.put("birthday",birthday);
               jsonBody.put("recommendDesc",recommendDesc);
               jsonBody.put("bgImage",bgImage);
               jsonBody.put("horoscope",horoscope);
          } catch (JSONException e) {
          e.printStackTrace();
          }
          return jsonBody.toString();
     }
}
