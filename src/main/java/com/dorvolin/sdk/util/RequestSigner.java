/*
 * Builds the parameter string a request is signed with: the JSON body plus a token field, sorted
 * by key and joined as key=value pairs separated by &. getJsonString reads one key and falls back
 * to an empty string.
 */
package com.dorvolin.sdk.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestSigner {
     
    
    public static String sign(String body) {
    	Map<String,String> map = new HashMap<String,String>();//保存原始数据
    	// The token is read from the BaseRequest field at call time, and a null token becomes the
    	// text "null" through String.valueOf.
    	String token = com.dorvolin.sdk.request.BaseRequest.TOKEN;

    	String paramsString = "";
		try {
			// A body that is not a JSON object throws here and the method returns ""; a "token"
			// key in the body is replaced by the stored token.
			JSONObject jsonObject = new JSONObject(body);
			// 加入token
			jsonObject.put("token", String.valueOf(token));
			Iterator<?> iterator = jsonObject.keys();
			while (iterator.hasNext()) {
				String key = "" + iterator.next();
				String value = jsonObject.getString(key);
				map.put(key, value);
			}
			 
	    	List<Map.Entry<String,String>> entryList = new ArrayList<Map.Entry<String,String>>(map.entrySet());
	    	// String.compareTo orders by UTF-16 code unit, so uppercase keys sort before lowercase
	    	// ones.
	    	Collections.sort(entryList, new Comparator<Object>() {
	    		@Override
	    		public int compare(Object o1, Object o2) {
	    			return compareEntries((Map.Entry<String, String>) o1, (Map.Entry<String, String>) o2);
	    		}

	    		public int compareEntries(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
	    			return o1.getKey().compareTo(o2.getKey());
	    		}
	    	});
	        
	    	 Iterator<Map.Entry<String,String>> iter = entryList.iterator();
	    	 while(iter.hasNext()){
	    	  Map.Entry<String,String> entry = iter.next();
	    	  paramsString+=entry.getKey()+"="+entry.getValue()+"&";
	    	 }
	    	 // Values are not escaped, and the token key keeps the string non-empty before the
	    	 // last & is cut; {"b":"2","a":"1"} with token t gives a=1&b=2&token=t.
	    	 paramsString=paramsString.substring(0,paramsString.length()-1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paramsString;
    }

	/**
	 * 获取KEY对应的字符串内容
	 */
	public static String getJsonString(JSONObject jb, String key) {
		String value = "";
		try {
			value = jb.getString(key);
		} catch (JSONException e) {
			// A missing key logs the exception and leaves the result as "".
			e.printStackTrace();
		}
		return value;
	}
}
