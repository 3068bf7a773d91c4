/*
 * Holds one saved game as three strings: level number, time played and save string. The fields are
 * public, and the getters and setters do no checks.
 */
package com.misavik.games.ssudoku;

public class SaveGameDTO {
	
	public String timePlayed;
	public String levelNumber;
	public String saveStr;
	
	public String getLevelNumber() {
		return levelNumber;
	}
	public void setLevelNumber(String levelNumber) {
		this.levelNumber = levelNumber;
	}
	public String getSaveStr() {
		return saveStr;
	}
	public void setSaveStr(String saveStr) {
		this.saveStr = saveStr;
	}
	public String getTimePlayed() {
		return timePlayed;
	}
	public void setTimePlayed(String timePlayed) {
		this.timePlayed = timePlayed;
	}
	
}
