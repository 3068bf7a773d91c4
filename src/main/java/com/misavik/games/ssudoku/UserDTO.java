/*
 * Data holder for one player, as HttpUtil.toUser reads it from the server's JSON and as
 * submitScore sends it. The score screen shows its name, score, position and level counts.
 */
package com.misavik.games.ssudoku;

/**
 * Holds a player as the game's server knows it.
 */
public class UserDTO {
	
	public String userId;
	public String userName;
	public String country;
	public int score;
	public int completedLevels;
	public int surrenderedLevel;
	/**
	 * Rank taken from the server's answer. submitScore never sends it, so setting it locally has
	 * no effect on the server.
	 */
	public int position;
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getCompletedLevels() {
		return completedLevels;
	}
	public void setCompletedLevels(int completedLevels) {
		this.completedLevels = completedLevels;
	}
	public int getSurrenderedLevel() {
		return surrenderedLevel;
	}
	public void setSurrenderedLevel(int surrenderedLevel) {
		this.surrenderedLevel = surrenderedLevel;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
}
