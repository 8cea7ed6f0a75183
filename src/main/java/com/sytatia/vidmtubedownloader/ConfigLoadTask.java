/*
 * Fetches a video's player config over HTTP on a background thread and turns its progressive file
 * entries into resolution choices. It then hands those choices to the activity's download menu on
 * the UI thread. The task reads videoId from the activity and writes configUrl, configResponse,
 * configJson, videoParser, resolutionItems and the static progressiveFiles back into it, so the
 * activity and the task share that state. doInBackground hands off to fetchConfig, and
 * onPostExecute to onConfigLoaded; a null result means nothing was captured.
 */
package com.sytatia.vidmtubedownloader;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.library.common.log.LogTags;
import com.sytatia.vidmtubedownloader.adapter.ResolutionItem;
import com.sytatia.vidmtubedownloader.utils.HttpHelper;
import com.sytatia.vidmtubedownloader.utils.VideoJsonParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigLoadTask extends AsyncTask<Void, Integer, ArrayList<ResolutionItem>> {
    final MainActivity activity;

    ConfigLoadTask(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * AsyncTask runs this off the UI thread, so the network call in fetchConfig doesn't block the
     * activity.
     */
    protected ArrayList<ResolutionItem> doInBackground(Void... params) {
        return fetchConfig(params);
    }

    protected ArrayList<ResolutionItem> fetchConfig(Void... params) {
        activity.configUrl = "https://player.vimeo.com/video/" + activity.videoId + "/config";
        Log.e(LogTags.TAG, "urlConfig >>> " + activity.configUrl);
        HttpHelper httpHelper = new HttpHelper();
        // A failed request or a bad reply leaves no download choices.
        activity.configResponse = httpHelper.send(activity.configUrl, HttpHelper.GET);
        // Cleared before the request so that an earlier video's choices don't survive a failed
        // send or parse.
        activity.resolutionItems = null;
        if (activity.configResponse != null) {
            try {
                activity.configJson = new JSONObject(activity.configResponse);
                VideoJsonParser.prepare(activity.configJson);
                activity.videoParser = VideoJsonParser.getInstance();
                MainActivity.progressiveFiles = activity.videoParser.getProgressiveFiles();
                // A config without progressive files captures nothing.
                if (MainActivity.progressiveFiles == null) return null;
                activity.resolutionItems = new ArrayList<ResolutionItem>();
                for (int i = 0; i < MainActivity.progressiveFiles.size(); i++) {
                    // Each file map becomes one item labelled height, then "x", then width; height
                    // 720 and width 1280 give "720x1280". The item also carries the file's url and
                    // the current videoId.
                    activity.resolutionItems.add(new ResolutionItem(MainActivity.progressiveFiles.get(i).get("height") + "x" + MainActivity.progressiveFiles.get(i).get("width"), MainActivity.progressiveFiles.get(i).get("url"), activity.videoId));
                }
            } catch (JSONException e) {
                // A bad reply is only logged, and resolutionItems stays null.
                e.printStackTrace();
            }
        }
        // Returns the same list object the activity now holds, or null when the request failed,
        // the reply didn't parse, or it had no progressive files.
        return activity.resolutionItems;
    }

    /**
     * AsyncTask calls this on the UI thread with fetchConfig's return value.
     */
    protected void onPostExecute(ArrayList<ResolutionItem> result) {
        onConfigLoaded(result);
    }

    protected void onConfigLoaded(ArrayList<ResolutionItem> result) {
        // Runs on the UI thread and reads the activity's list, which is the same list fetchConfig
        // returned. Nothing captured shows no toast.
        activity.setDownloadMenu(activity.resolutionItems);
        if (result != null) Toast.makeText(activity.getApplicationContext(), "Link captured please press download button to download file.", Toast.LENGTH_LONG).show();
        super.onPostExecute(result);
    }
}
