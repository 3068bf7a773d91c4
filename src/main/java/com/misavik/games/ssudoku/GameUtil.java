/*
 * Reads level definitions and images from the app's assets and maps a count of empty cells to a
 * completion percentage. retrieveGameDetails streams game.xml with a pull parser, remembering the
 * last opened element so each text event can be assigned to number, puzzleStr or solutionStr. Both
 * asset methods dereference context, so the constructor taking a Context must be used before
 * calling them.
 */
package com.misavik.games.ssudoku;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Utility to read level data and images from assets
 *
 */
public class GameUtil {
	
	Context context;
	
	public GameUtil() {

	}

	public GameUtil(Context context) {

		this.context = context;
	}

	/**
	 * Load game details for the given level
	 * 
	 * @param level
	 *            Number of level
	 * @return GameDTO Level details
	 */
	public GameDTO retrieveGameDetails(String level) {

		// Becomes true once a number element's text equals the requested level and stays true, so
		// only puzzleStr and solutionStr texts that follow that number are taken.
		boolean requiredDetailsFound = false;
		
		GameDTO gameDTO = null;
		InputStream raw = null;
		try {
			
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setValidating(false);
			XmlPullParser myxml = factory.newPullParser();
			raw = context.getAssets().open("game.xml");
			myxml.setInput(raw, null);
			
			int eventType = myxml.getEventType();
			String currentTag = "";
			// The DTO exists before parsing starts, so a level absent from the XML still yields a
			// DTO with its number set and null strings; only a failure before this line returns
			// null.
			gameDTO = new GameDTO();
			gameDTO.setLevelNumber(level);
			
			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_TAG) {

					if (myxml.getName().equalsIgnoreCase("number")) {
						currentTag = "number";
					}

					if (myxml.getName().equalsIgnoreCase("puzzleStr")) {

						currentTag = "puzzleStr";
					}

					if (myxml.getName().equalsIgnoreCase("solutionStr")) {

						currentTag = "solutionStr";
					}
				} else if (eventType == XmlPullParser.TEXT) {

					if (currentTag.equalsIgnoreCase("number")) {

						// Cleared so the whitespace text between later elements is not compared as
						// a level number.
						currentTag = "";
						// The text is trimmed and compared ignoring case, e.g. a number element
						// holding " 5 " matches level "5".
						if (myxml.getText().trim().equalsIgnoreCase(level)) {
							requiredDetailsFound = true;
						}
						
					} else if (currentTag.equalsIgnoreCase("puzzleStr")) {
					
						if(requiredDetailsFound) {
							
							gameDTO.setPuzzleStr(myxml.getText().trim());
						}
						currentTag = "";
					}  else if (currentTag.equalsIgnoreCase("solutionStr")) {
						
						if(requiredDetailsFound) {
							
							gameDTO.setSolutionStr(myxml.getText().trim());
							// The solution is the last field read, so parsing stops here; this
							// relies on each level listing number, then puzzleStr, then
							// solutionStr.
							break;
						}
						currentTag = "";
					}
				}

				eventType = myxml.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (raw != null) raw.close();
			} catch (Exception e) {
			}
		}

		return gameDTO;
	}
	
	/**
	 * Returns null when the asset cannot be opened or decoded, because the exception is swallowed.
	 */
	public Bitmap getBitmapFromAsset(String strName) {
		 InputStream istr = null;
		 Bitmap bitmap = null;
		 try {
		     AssetManager assetManager = context.getAssets();
		     istr = assetManager.open(strName);
		     bitmap = BitmapFactory.decodeStream(istr);
		  } catch (Exception e) {
		  } finally {
			  try {
				  if (istr != null) istr.close();
			  } catch (Exception e) {
			  }
		  }

		  return bitmap;
		}
	
	/**
	 * Each band of five empty cells lowers the percentage by 10: 18 empty cells give 70, 42 give
	 * 20, anything above 45 gives 10, and zero or a negative count gives 0.
	 */
	public int getCompletePercentange(int emptyCell) {
		int completePer = 0;
		
		if (emptyCell > 0 && emptyCell <= 15) {
			
			completePer = 80;
		} else if (emptyCell > 15 && emptyCell <= 20) {
			
			completePer = 70;
		} else if (emptyCell > 20 && emptyCell <= 25) {
			
			completePer = 60;
		} else if (emptyCell > 25 && emptyCell <= 30) {
			
			completePer = 50;
		} else if (emptyCell > 30 && emptyCell <= 35) {
			
			completePer = 40;
		} else if (emptyCell > 35 && emptyCell <= 40) {
			
			completePer = 30;
		} else if (emptyCell > 40 && emptyCell <= 45) {
			
			completePer = 20;
		} else if (emptyCell > 45 ) {
			
			completePer = 10;
		}
		
		return completePer;
	}
}
