package com.camera.software.rsix.entity;

import com.camera.software.rsix.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * A tutorial video of the catalogue in assets/videos.json.
 */
public class VideoModel {

    public String title;
    /**
     * Address handed to the player: the entry's clip in res/raw, as an android.resource URI.
     */
    public String url;
    /**
     * Thumbnail drawable.
     */
    public int img;

    /**
     * A new list of the whole catalogue, in file order.
     */
    public static List<VideoModel> getVideos() {
        App app = App.getInstance();
        List<VideoModel> videos = new ArrayList<>();
        try (InputStream in = app.getAssets().open("videos.json")) {
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                VideoModel video = new VideoModel();
                video.title = item.getString("title");
                video.url = "android.resource://" + app.getPackageName() + "/"
                        + app.getResources().getIdentifier(item.getString("clip"), "raw", app.getPackageName());
                video.img = app.getResources().getIdentifier(item.getString("img"), "mipmap", app.getPackageName());
                videos.add(video);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("assets/videos.json", e);
        }
        return videos;
    }
}
