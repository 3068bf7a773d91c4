/*
 * Supplies leaderboard rows to a list view from a List of UserDTO entries. The list widget asks
 * getCount for the size, then calls getView for each visible position. Each call builds a new
 * UserRowView that stacks five bold white labels in a vertical column: name, country, score,
 * success count and surrender count. The list is held by reference, so later changes to it appear
 * only when the list view queries the adapter again.
 */
package com.misavik.games.ssudoku;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class LeaderBoardAdapter extends BaseAdapter {

	/**
	 * The context builds every row and its labels; activity is only used by each row to query the
	 * display metrics.
	 */
	private Context context;
	private List<UserDTO> userList;
	private Activity activity;

	public LeaderBoardAdapter(Context context, List<UserDTO> userList,Activity activity) {
		this.context = context;
		this.userList = userList;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return userList.size();
	}

	@Override
	public Object getItem(int position) {
		return userList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids stay tied to an entry only while the list order
		// does not change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Position must lie in 0..getCount()-1 or List.get throws; a fresh row is built on every
		// call and convertView is not reused.
		UserDTO dto = userList.get(position);
		return new UserRowView(context, dto);
	}

	// View for each row in the list
	private final class UserRowView extends LinearLayout {
		private TextView userView;
		private TextView levelsView;
		private TextView scoreView;
		private TextView countryView;
		private TextView surrenderView;

		public UserRowView(Context context, final UserDTO dto) {
			super(context);
			this.setOrientation(HORIZONTAL);
			// Wrap-content sizing with pixel margins (left 5, top 3, right 5, bottom 0), shared by
			// all five labels.
			LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			linearLayoutParam.setMargins(5, 3, 5, 0);

			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

			LinearLayout.LayoutParams verticalLayoutParam = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

			LinearLayout verticalLayout = new LinearLayout(context);
			verticalLayout.setOrientation(LinearLayout.VERTICAL);
			verticalLayout.setLayoutParams(verticalLayoutParam);

			this.addView(verticalLayout);

			Typeface boldTypeFace = Typeface.defaultFromStyle(Typeface.BOLD);

			// setTextSize takes scaled pixels; the name uses 20 and the other labels 16, so the
			// name stands out as the row heading.
			userView = new TextView(context);
			userView.setText("Name :  "+dto.getUserName());
			userView.setTypeface(boldTypeFace);
			userView.setTextSize(20);
			userView.setTextColor(Color.WHITE);
			verticalLayout.addView(userView,linearLayoutParam);

			countryView = new TextView(context);
			countryView.setText("Country :  "+dto.getCountry());
			countryView.setTypeface(boldTypeFace);
			countryView.setTextSize(16);
			countryView.setTextColor(Color.WHITE);
			verticalLayout.addView(countryView,linearLayoutParam);

			scoreView = new TextView(context);
			scoreView.setText("Score :  "+dto.getScore());
			scoreView.setTypeface(boldTypeFace);
			scoreView.setTextSize(16);
			scoreView.setTextColor(Color.WHITE);
			verticalLayout.addView(scoreView,linearLayoutParam);

			levelsView = new TextView(context);
			levelsView.setText("Success :  "+dto.getCompletedLevels());
			levelsView.setTypeface(boldTypeFace);
			levelsView.setTextColor(Color.WHITE);
			levelsView.setTextSize(16);
			verticalLayout.addView(levelsView,linearLayoutParam);

			surrenderView = new TextView(context);
			surrenderView.setText("Surrender :  "+dto.getSurrenderedLevel());
			surrenderView.setTypeface(boldTypeFace);
			surrenderView.setTextColor(Color.WHITE);
			surrenderView.setTextSize(16);
			verticalLayout.addView(surrenderView,linearLayoutParam);
		}
	}
}
