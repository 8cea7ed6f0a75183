/*
 * Keeps one parsed JSON document in a static singleton and extracts its progressive video file
 * list. prepare must run first: it needs a root with a "request" object, and on failure it clears
 * the instance and rethrows, so getInstance throws rather than return stale data.
 * getProgressiveFiles copies each request.files.progressive entry's url, width and height into a
 * string map.
 */
package com.sytatia.vidmtubedownloader.utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoJsonParser {

	private static VideoJsonParser instance;
	
	private JSONObject root;
	private JSONObject request;
	
	private VideoJsonParser(JSONObject root) throws JSONException {
		super();
		this.root = root;
		this.request = root.getJSONObject("request");
	}

	public static VideoJsonParser getInstance(){
		if (instance == null) {
			throw new IllegalAccessError("JsonPaser has null data. Must call prepare() first");
		}
		return instance;
	}
	
	public static void prepare(JSONObject data) throws JSONException {
			try {
				instance = new VideoJsonParser(data);
			} catch (JSONException e) {
				instance = null;
				throw e;
			}
	}
	public ArrayList<HashMap<String, String>> getProgressiveFiles(){
		JSONObject files = null;
		ArrayList<HashMap<String, String>> progressiveList = new ArrayList<HashMap<String, String>>();
		try {
			files = this.request.getJSONObject("files");
			JSONArray progressive = files.getJSONArray("progressive");
			
			for ( int i = 0; i < progressive.length(); i++ ){
				HashMap<String, String> item = new HashMap<String, String>();
			    JSONObject obj = progressive.getJSONObject(i);
			    String url = obj.getString("url");
			    // getString turns a numeric value into text, so a width of 1280 is stored as
			    // "1280".
			    String width = obj.getString("width");
			    String height = obj.getString("height");
			    
			    item.put("url", url);
			    item.put("width", width);
			    item.put("height", height);
			    
				progressiveList.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Any missing key or wrong type discards the entries already collected, so callers get
			// null rather than a partial list and must check for it.
			progressiveList = null;
		}
		
		return progressiveList;
	}
	


}
