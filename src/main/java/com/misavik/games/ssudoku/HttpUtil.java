package com.misavik.games.ssudoku;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Client of the game's leaderboard server. Every call throws when the server can't be reached or
 * answers with an error, so the screens can show their error line.
 */
public class HttpUtil {

	/**
	 * Address of the game's server.
	 */
	public static String serverUrl = "http://localhost:8080/";

	/**
	 * @return ArrayList<UserDTO> All players, best score first
	 */
	public ArrayList<UserDTO> getLeaderList() throws Exception {

		// The whole body must be one JSON array of objects that carry every key toUser reads, or
		// this call throws.
		return toUserList(new JSONArray(request("leaders", null)));
	}

	/**
	 * @return ArrayList<UserDTO> Players of the given user's country, best score first
	 */
	public ArrayList<UserDTO> getLeaderListMyCountry(String userId) throws Exception {

		// The id is URL-encoded because Base64 text can hold '+', '/' and '=', which would
		// otherwise change the query.
		return toUserList(new JSONArray(request("leaders?userId=" + URLEncoder.encode(userId, "UTF-8"), null)));
	}

	/**
	 * @return UserDTO The player with this user id, or null when the server doesn't know it
	 */
	public UserDTO getUser(String userId) throws Exception {

		String response = request("user?userId=" + URLEncoder.encode(userId, "UTF-8"), null);
		// Only a 404 becomes null here. Any other answer that isn't 200 has already thrown in
		// request.
		return response == null ? null : toUser(new JSONObject(response));
	}

	/**
	 * Stores the player's name, country, score and level counts on the server.
	 * 
	 * @return UserDTO The player as the server now holds it, with its position
	 */
	public UserDTO submitScore(UserDTO user) throws Exception {

		// Text fields go through URLEncoder and numbers go in as they are. A null id, name or
		// country makes encode throw before anything is sent.
		String form = "userId=" + URLEncoder.encode(user.getUserId(), "UTF-8")
				+ "&userName=" + URLEncoder.encode(user.getUserName(), "UTF-8")
				+ "&country=" + URLEncoder.encode(user.getCountry(), "UTF-8")
				+ "&score=" + user.getScore()
				+ "&completedLevels=" + user.getCompletedLevels()
				+ "&surrenderedLevel=" + user.getSurrenderedLevel();
		// Position is not sent. The server's answer supplies it, so the returned object is not the
		// one passed in.
		return toUser(new JSONObject(request("user", form)));
	}

	/**
	 * GET, or POST of the form when it is given.
	 * 
	 * @return String Body of the answer, or null when the server answers 404
	 */
	private String request(String path, String form) throws IOException {

		HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
		try {
			if (form != null) {
				// setDoOutput makes HttpURLConnection send a POST, and it has to be set before
				// getOutputStream.
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			// getResponseCode sends the request if it hasn't gone yet, and it throws when the
			// server can't be reached.
			int code = connection.getResponseCode();
			if (code == HttpURLConnection.HTTP_NOT_FOUND) {
				return null;
			}
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("Server answered " + code);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads in 4096-byte chunks until end of stream, so a body of any length is kept
			// whole.
			for (int read; (read = in.read(buffer)) != -1;) {
				body.write(buffer, 0, read);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			// Runs on every path, including the 404 return and both throws.
			connection.disconnect();
		}
	}

	private ArrayList<UserDTO> toUserList(JSONArray array) throws Exception {

		ArrayList<UserDTO> userList = new ArrayList<UserDTO>();
		for (int i = 0; i < array.length(); i++) {
			userList.add(toUser(array.getJSONObject(i)));
		}
		return userList;
	}

	/**
	 * All seven keys are required. A missing key or a value that isn't an int makes org.json
	 * throw.
	 */
	private UserDTO toUser(JSONObject json) throws Exception {

		UserDTO user = new UserDTO();
		user.setUserId(json.getString("userId"));
		user.setUserName(json.getString("userName"));
		user.setCountry(json.getString("country"));
		user.setScore(json.getInt("score"));
		user.setCompletedLevels(json.getInt("completedLevels"));
		user.setSurrenderedLevel(json.getInt("surrenderedLevel"));
		user.setPosition(json.getInt("position"));
		return user;
	}
}
