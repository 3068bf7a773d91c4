/*
 * Lists the player's finished puzzles through RecordsAdapter, with the data loaded once from the
 * database in onCreate. When the list is empty, the layout's android.R.id.empty view is shown
 * instead.
 */
package com.misavik.games.ssudoku;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class RecordsActivity extends ListActivity implements GameConstants{
	
	DatabaseUtil databaseUtil;
	TextView messageView;
	ListView listView;
	private TextView empty;
	private RecordsAdapter myRecordsAdapter;
	private ArrayList<RecordsDTO> recordList;
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.records);
		empty = (TextView)findViewById(android.R.id.empty);

		listView = getListView();
		recordList = getDatabaseUtil().getCompletedPuzzleList();
		myRecordsAdapter = new RecordsAdapter(getApplicationContext(), recordList,this);
		setListAdapter(myRecordsAdapter);
		
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setEmptyView(empty);
		
	}
	
	/**
	 * Returns the set instance if there is one; otherwise it builds a new DatabaseUtil on each
	 * call without storing it.
	 */
	public DatabaseUtil getDatabaseUtil(){
		return (databaseUtil==null) ? (new DatabaseUtil(getApplicationContext())) : databaseUtil;
	}
	
	public void setDatabaseUtil(DatabaseUtil databaseUtil){
		this.databaseUtil = databaseUtil;
	}
	
}
