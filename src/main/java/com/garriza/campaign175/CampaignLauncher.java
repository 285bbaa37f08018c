/*
 * Starts a campaign from a JSON object. It stores the URIs and publisher ids in the DataHolder
 * singleton, parses the JSON into CampData, and then opens either a fullscreen help-video player
 * or MainActivity with the data as an intent extra. The help video auto-plays only while its
 * recorded play count is below 3. Counts are kept per file name in played_help_video.txt under the
 * help base path. readPlayedHelpVideoFileRecord reads that file, and saveRecordOfPlayingHelpVideo
 * rewrites it before each auto-play. MainActivity later reads the DataHolder fields set here to
 * decide whether to show its help-video button.
 */
package com.garriza.campaign175;

import android.content.Context;
import android.content.Intent;

import com.example.commonResources.CommonAndroidUtilities;
import com.garriza.campaign175.Model.CampData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignLauncher {

	/**
	 * Intent extra key for the parsed CampData; MainActivity reads it back with the same key.
	 */
	public static final String CAMPDATA = "camp_data";
	public void runCampaign(String baseUri, JSONObject jsonObject, Context context, int bookPublisherId, String helpBaseUri, String appContentUri, int publisher_id) {
		// These help-related fields are cleared first, so an early return leaves no help model or
		// CampData from an earlier run in DataHolder.
		DataHolder.getInstance().setHelpBaseUri(null);
		DataHolder.getInstance().setAppContentURI(null);
		DataHolder.getInstance().setVideoHelp175Model(null);
		DataHolder.getInstance().setCampData(null);
		// A null JSON object or an empty base URI returns without opening any activity.
		if(jsonObject == null){
			return;
		}
		if((baseUri == null) || (baseUri.equals(""))){
			return;
		}

		DataHolder.getInstance().setBaseUri(baseUri);
		DataHolder.getInstance().setHelpBaseUri(helpBaseUri);
		DataHolder.getInstance().setAppContentURI(appContentUri);
		DataHolder.getInstance().setBookPublisherId(bookPublisherId);
		DataHolder.getInstance().setPublisher_id(publisher_id);
		CampData data = JSONParser.parseToArrayList(jsonObject);
		// Without parsed data nothing is launched; with data but no help video name, MainActivity
		// opens directly.
		if((data == null) || (data.getHelp_video_uri() == null) || (data.getHelp_video_uri().equals(""))){
			if(data != null){
				Intent intent = new Intent(context, MainActivity.class);
				intent.putExtra(CAMPDATA, data);
				context.startActivity(intent);
			}
			return;
		}
		// The path is built by string concatenation, unlike the record file, which uses
		// File(parent, child), so helpBaseUri needs its own trailing separator for the video to
		// sit inside that directory.
		String path = helpBaseUri + data.getHelp_video_uri();
		VideoHelp175Model videoHelp175Model = new VideoHelp175Model();
		videoHelp175Model.setMoviePath(path);
		File file = new File(path);
		if(!file.exists()){

			// a downloaded video may still be stored under its md5-hashed ".pdf" name
			String tempFileName = data.getHelp_video_uri();
			if(tempFileName.contains(".mp4")){
				tempFileName = CommonAndroidUtilities.md5(tempFileName) + ".pdf";
			}

			File file2 = new File(helpBaseUri + tempFileName);
			if(file2.exists()){
				// Renaming the fallback to the real name lets the exists() check further down
				// succeed, because File.exists() queries the disk each time it is called.
				file2.renameTo(new File(helpBaseUri + data.getHelp_video_uri()));
			}
		}

		// Auto-play stays on unless this file's record shows 3 or more plays. For example, a
		// stored count of 2 still plays and is saved as 3, and the next launch sees 3 and opens
		// MainActivity instead. A missing or unparsable record file gives null and so plays.
		boolean playStatus = true;
		JSONObject jsonObject1;
		jsonObject1 = readPlayedHelpVideoFileRecord(helpBaseUri);
		if(jsonObject1 != null){
			try {
				JSONArray jsonArray = jsonObject1.getJSONArray("record");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					if(jsonObject2.getString("file_name").equals(data.getHelp_video_uri())){
						int count = jsonObject2.getInt("count");
						if(count >= 3){
							playStatus = false;
							break;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}




		if(file.exists()){
			// CampData and the help model reach DataHolder only when the video file exists, and
			// MainActivity checks that model to show its help button.
			DataHolder.getInstance().setCampData(data);
			DataHolder.getInstance().setVideoHelp175Model(videoHelp175Model);
			if(playStatus){
				// The count is written before the player starts, so each auto-play is counted as
				// soon as it is launched.
				saveRecordOfPlayingHelpVideo(jsonObject1, data.getHelp_video_uri(), helpBaseUri);
				Intent intent = new Intent(context, FullscreenPlaybackHelp175.class);
				intent.putExtra("videoHelp175Model", videoHelp175Model);
				context.startActivity(intent);
			}
			else{
				if(data != null){
					Intent intent = new Intent(context, MainActivity.class);
					intent.putExtra(CAMPDATA, data);
					context.startActivity(intent);
				}
			}

		}
		else{
			if(data != null){
				Intent intent = new Intent(context, MainActivity.class);
				intent.putExtra(CAMPDATA, data);
				context.startActivity(intent);
			}
		}
	}


	/**
	 * Rebuilds the whole record list from the parsed JSON, copying each entry and adding one to
	 * the count of the entry whose file_name matches, or appending a new entry with count 1 when
	 * none matches. For example, [{a.mp4,2}] with a.mp4 becomes [{a.mp4,3}], and with b.mp4
	 * becomes [{a.mp4,2},{b.mp4,1}]. A null input starts a fresh list.
	 */
	public void saveRecordOfPlayingHelpVideo(JSONObject jsonObject, String fileName, String basePath){
		boolean foundRecord = false;
		JsonArray jsonArray = new JsonArray();
		JsonObject jsonObject1 = new JsonObject();
		JsonObject jsonObject2 = new JsonObject();
		try {
			if(jsonObject != null){
				JSONArray jsonArray1 = jsonObject.getJSONArray("record");
				for (int i = 0; i < jsonArray1.length(); i++) {
					jsonObject1 = new JsonObject();
					JSONObject jsonObject3 = jsonArray1.getJSONObject(i);
					if(fileName.equals(jsonObject3.getString("file_name"))){
						foundRecord = true;
						jsonObject1.addProperty("file_name", jsonObject3.getString("file_name"));
						jsonObject1.addProperty("count", jsonObject3.getInt("count") + 1);
					}
					else{
						jsonObject1.addProperty("file_name", jsonObject3.getString("file_name"));
						jsonObject1.addProperty("count", jsonObject3.getInt("count"));
					}
					jsonArray.add(jsonObject1);
				}
			}

			if(!foundRecord){
				jsonObject1 = new JsonObject();
				jsonObject1.addProperty("file_name", fileName);
				jsonObject1.addProperty("count", 1);
				jsonArray.add(jsonObject1);
			}



			jsonObject2.add("record", jsonArray);
			// The Gson tree is converted to org.json through its string form before writing.
			JSONObject jsonObject4 = new JSONObject(jsonObject2.toString());
			File gpxfile = new File(basePath, "played_help_video.txt");
			// The file is deleted and recreated so that only the new JSON remains in it.
			if(gpxfile.exists()){
				gpxfile.delete();
			}
			gpxfile.createNewFile();
			FileWriter writer = new FileWriter(gpxfile);
			try {
				writer.append(jsonObject4.toString());
				writer.flush();
			} finally {
				writer.close();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads played_help_video.txt from basePath, joining lines without separators, and parses the
	 * text. A missing file (FileNotFoundException is an IOException) or invalid JSON yields null,
	 * which runCampaign treats as no plays yet.
	 */
	public static JSONObject readPlayedHelpVideoFileRecord(String basePath){
		JSONObject jsonObject = null;
		File file2 = new File( basePath, "played_help_video.txt");
		StringBuilder text = new StringBuilder();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(file2));
			String line;
			while ((line = br.readLine()) != null) {
				text.append(line);
			}
			jsonObject = new JSONObject(text.toString());
		} catch (IOException | JSONException e) {
			e.printStackTrace();
		}
		finally {
			if(br != null){
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return jsonObject;
	}
}
