/*
 * Plain holder for one level's number, puzzle string and solution string, filled by
 * GameUtil.retrieveGameDetails from the level XML asset.
 */
package com.misavik.games.ssudoku;

/**
 * Holds level data read from XML
 *
 */
public class GameDTO {
    
    public String levelNumber;
    public String puzzleStr;
    public String solutionStr;
    
	public String getLevelNumber() {
		return levelNumber;
	}
	public void setLevelNumber(String levelNumber) {
		this.levelNumber = levelNumber;
	}
	public String getPuzzleStr() {
		return puzzleStr;
	}
	public void setPuzzleStr(String puzzleStr) {
		this.puzzleStr = puzzleStr;
	}
	public String getSolutionStr() {
		return solutionStr;
	}
	public void setSolutionStr(String solutionStr) {
		this.solutionStr = solutionStr;
	}
}
