/*
 * Data holder for one records row, written by DatabaseUtil.insertPuzzleData and read back by
 * getCompletedPuzzleList. Its fields are public and can also be reached through the accessors.
 */
package com.misavik.games.ssudoku;

/**
 * Holds one row of the records table: a finished or surrendered level.
 */
public class RecordsDTO {
	
	public String levelNumber;
	public String bestTime;
	public int score;
	/**
	 * addLocalScore compares this with STATUS_SURRENDER, and it counts any other value as a
	 * completed level.
	 */
	public String status;
	
	public String getLevelNumber() {
		return levelNumber;
	}
	public void setLevelNumber(String levelNumber) {
		this.levelNumber = levelNumber;
	}
	public String getBestTime() {
		return bestTime;
	}
	public void setBestTime(String bestTime) {
		this.bestTime = bestTime;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
}
