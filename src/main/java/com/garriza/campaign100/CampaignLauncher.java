/*
 * Opens a coloring book described by a JSON object, and may first show a help video. runCampaign
 * resets the shared DataHolder, parses the book, and either starts FullscreenPlaybackHelp100 or
 * goes straight to ColorActivity. A file named played_help_video.txt in the help folder holds a
 * JSON "record" array of file names with play counts. readPlayedHelpVideoFileRecord loads that
 * file, and saveRecordOfPlayingHelpVideo rewrites it with the count raised before each video
 * launch, so a video is skipped once its count reaches 3.
 */
package com.garriza.campaign100;

import android.content.Context;
import android.content.Intent;

import com.example.commonResources.CommonAndroidUtilities;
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
	 * The help URI, content URI, video model and campaign data are cleared before any check, so no
	 * values from an earlier launch remain. If jsonObject is null or fullBookPath is null or
	 * empty, only the path, name and publisher ids are stored and no activity starts.
	 */
	public void runCampaign(String fullBookPath, JSONObject jsonObject,
			Context context, String bookName, String helpVideo100Path, String appContentUri, int bookPublisherId, int publisherId) {

		//saving data in DataHolder temporarily
		//helping in other part of the project

		DataHolder.getInstance().setBaseUri(fullBookPath);
		DataHolder.getInstance().setMybookName(bookName);
		DataHolder.getInstance().setHelpBaseUri(null); //help base uri
		DataHolder.getInstance().setAppContentURI(null);
		DataHolder.getInstance().setVideoHelp100Model(null);
		DataHolder.getInstance().setCampData(null);
		DataHolder.getInstance().setBookPublisherId(bookPublisherId);
		DataHolder.getInstance().setPublisher_id(publisherId);

		if (jsonObject != null && fullBookPath!=null && !fullBookPath.equals("")) {
			DataHolder.getInstance().setHelpBaseUri(helpVideo100Path); //help base uri for coloring 100 video
			DataHolder.getInstance().setAppContentURI(appContentUri);



			Parser parser = new Parser();
			ColoringBook camaBook = parser.parseBook(fullBookPath, jsonObject);
			if(camaBook.getHelp_video_uri()!=null && !camaBook.getHelp_video_uri().equals("")) {
				// The help folder and the video name are joined directly, so helpVideo100Path must
				// end with a separator: for example, "/help/" + "intro.mp4".
				String moviePath = helpVideo100Path + camaBook.getHelp_video_uri();

				VideoHelp100Model videoHelp100Model = new VideoHelp100Model();
				videoHelp100Model.setMoviePath(moviePath);

				File videoFile = new File(moviePath);
				// When the video is missing, a file stored under another name is looked for. For
				// ".mp4" names this is the CommonAndroidUtilities.md5 result plus ".pdf". Renaming
				// that file into place lets the second videoFile.exists() check below succeed.
				if(!videoFile.exists()) {
					String temp_file_name = camaBook.getHelp_video_uri();
					if(camaBook.getHelp_video_uri().contains(".mp4")) {
						temp_file_name = CommonAndroidUtilities.md5(temp_file_name);
						temp_file_name = temp_file_name + ".pdf";
					}

					File temp_file = new File(helpVideo100Path + temp_file_name);
					if(temp_file.exists()) {
						temp_file.renameTo(new File(helpVideo100Path + camaBook.getHelp_video_uri()));
					}
				}


				JSONObject fileRecordJsonObject = readPlayedHelpVideoFileRecord(helpVideo100Path);
				boolean playHelpVideo = true;
				// A null record means there is no record file or it is unreadable, so the video
				// plays. With an entry {"file_name":"intro.mp4","count":3}, the loop stops and the
				// book opens directly.
				if(fileRecordJsonObject!=null){
					//play help video only if help video play count is less than 3
					try {
						JSONArray fileRecordjsonArray = fileRecordJsonObject.getJSONArray("record");
						for(int i=0;i<fileRecordjsonArray.length();i++) {
							JSONObject jsonObject1 = fileRecordjsonArray.getJSONObject(i);
							if(jsonObject1.getString("file_name").equals(camaBook.getHelp_video_uri())){
								int play_count = jsonObject1.getInt("count");
								if(play_count>=3) {
									playHelpVideo = false;
									break;
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// The campaign data and video model are stored only when the video exists.
				// Otherwise the book opens without them.
				if(videoFile.exists()){
					DataHolder.getInstance().setCampData(camaBook);
					DataHolder.getInstance().setVideoHelp100Model(videoHelp100Model);
					if(playHelpVideo) {
						// The play is recorded before the activity starts, so each launch counts
						// toward the limit of 3.
						saveRecordOfPlayingHelpVideo(fileRecordJsonObject, camaBook.getHelp_video_uri(),helpVideo100Path);
						Intent intent = new Intent(context, FullscreenPlaybackHelp100.class);
						intent.putExtra("videoHelp100Model", videoHelp100Model);
						context.startActivity(intent);
					} else {
						if(camaBook!=null) {
							ColorActivity.startActivity(context, camaBook);
						}
					}
				} else {
					if(camaBook!=null) {
						ColorActivity.startActivity(context, camaBook);
					}
				}
			} else {
				if(camaBook!=null) {
					ColorActivity.startActivity(context, camaBook);
				}
			}
		}
	}

	/**
	 * Builds a new record array from the old one, adds 1 to the matching entry or appends a new
	 * entry with count 1, and replaces the whole file. For example, [{a,2},{b,1}] with "a" gives
	 * [{a,3},{b,1}], and with "c" gives [{a,2},{b,1},{c,1}]. A null jsonObject produces a file
	 * with a single entry.
	 */
	public void saveRecordOfPlayingHelpVideo(JSONObject jsonObject,String fileName,String filePath) {
		JsonArray jarr = new JsonArray();
		JsonObject obj = new JsonObject();
		JsonObject jo1 = new JsonObject();
		boolean entryExist = false;
		try {
			if(jsonObject!=null){
				JSONArray jsonArray = jsonObject.getJSONArray("record");
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					JsonObject jo2 = new JsonObject();
					if(fileName.equals(jsonObject2.getString("file_name"))) {
						entryExist = true;
						jo2.addProperty("file_name",jsonObject2.getString("file_name"));
						jo2.addProperty("count",jsonObject2.getInt("count")+1);
					} else {
						jo2.addProperty("file_name",jsonObject2.getString("file_name"));
						jo2.addProperty("count",jsonObject2.getInt("count"));
					}

					jarr.add(jo2);
				}
			}

			if(!entryExist){
				obj.addProperty("file_name", fileName);
				obj.addProperty("count", 1);
				jarr.add(obj);
			}

			jo1.add("record", jarr);
			JSONObject jsonObject1 = new JSONObject(jo1.toString());

			// The old file is deleted and a new one is created, so the file holds only the latest
			// record. It is not appended to.
			File myFile = new File(filePath,"played_help_video.txt");
			if (myFile.exists()) {
				myFile.delete();
			}
 			myFile.createNewFile();

			FileWriter fileWriter = new FileWriter(myFile);
			try {
				fileWriter.append(jsonObject1.toString());
				fileWriter.flush();
			} finally {
				fileWriter.close();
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
	 * Joins all lines without newlines and parses the result as one JSON object. Returns null when
	 * the file is missing, cannot be read or is not valid JSON.
	 */
	public static JSONObject readPlayedHelpVideoFileRecord(String filePath){
		JSONObject jsonObject = null;
		File myFile = new File(filePath,"played_help_video.txt");

		StringBuilder fileContent = new StringBuilder();
		BufferedReader bufferedReader = null;

		try {
			bufferedReader = new BufferedReader(new FileReader(myFile));
			String line;

			while ((line = bufferedReader.readLine()) != null) {
				fileContent.append(line);
			}

			jsonObject = new JSONObject(fileContent.toString());

		} catch (IOException | JSONException e) {
			e.printStackTrace();
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return jsonObject;

	}

}
