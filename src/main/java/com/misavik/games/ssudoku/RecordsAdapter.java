/*
 * Turns completed-puzzle records into list rows for RecordsActivity. Each getView call builds a
 * new RecordRowView: a vertical column of level, score and status labels, then a horizontal
 * sub-row holding a time label half the screen wide. Surrendered records are shown differently:
 * the score gets a leading minus sign and the time reads 00:00. Other records show their stored
 * best time.
 */
package com.misavik.games.ssudoku;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class RecordsAdapter extends BaseAdapter implements GameConstants {

	private Context context;
	private List<RecordsDTO> recordList;
	private Activity activity;

	/**
	 * The activity is needed for its window manager, whose display metrics set the width of the
	 * time label.
	 */
	public RecordsAdapter(Context context, List<RecordsDTO> recordList,Activity activity) {
		this.context = context;
		this.recordList = recordList;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return recordList.size();
	}

	@Override
	public Object getItem(int position) {
		return recordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Position must lie in 0..getCount()-1, and no view is reused from convertView.
		RecordsDTO dto = recordList.get(position);
		return new RecordRowView(context, dto);
	}

	// View for each row in the list
	private final class RecordRowView extends LinearLayout {
		private TextView levelView;
		private TextView moveView;
		private TextView timeView;
		private TextView statusView;
		private TextView scoreView;

		public RecordRowView(Context context, final RecordsDTO dto) {
			super(context);
			this.setOrientation(HORIZONTAL);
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

			levelView = new TextView(context);
			levelView.setText("Level :  "+dto.getLevelNumber());
			levelView.setTypeface(boldTypeFace);
			levelView.setTextSize(20);
			levelView.setTextColor(Color.WHITE);
			verticalLayout.addView(levelView,linearLayoutParam);

			scoreView = new TextView(context);
			// The check uses equals, so the status must match STATUS_SURRENDER exactly, including
			// case; a surrendered score of 40 reads "Score :  - 40".
			if(dto.getStatus().equals(STATUS_SURRENDER)){
				scoreView.setText("Score :  - "+dto.getScore());
			}else{
				scoreView.setText("Score :  "+dto.getScore());
			}
			scoreView.setTypeface(boldTypeFace);
			scoreView.setTextSize(16);
			scoreView.setTextColor(Color.WHITE);
			verticalLayout.addView(scoreView,linearLayoutParam);

			statusView = new TextView(context);
			statusView.setText("Status :  "+dto.getStatus());
			statusView.setTypeface(boldTypeFace);
			statusView.setTextSize(16);
			statusView.setTextColor(Color.WHITE);
			verticalLayout.addView(statusView,linearLayoutParam);

			// The sub-row reuses the column's fill-parent width and wrap-content height params, so
			// it spans the row width.
			LinearLayout subLayout = new LinearLayout(context);
			subLayout.setOrientation(LinearLayout.HORIZONTAL);
			subLayout.setLayoutParams(verticalLayoutParam);

			timeView = new TextView(context);
			if(dto.getStatus().equals(STATUS_SURRENDER)){
				timeView.setText("Time :  00:00");				
			}else{
				timeView.setText("Time :  "+dto.getBestTime());
			}
			timeView.setTypeface(boldTypeFace);
			timeView.setTextColor(Color.WHITE);
			timeView.setTextSize(16);
			timeView.setGravity(Gravity.LEFT);
			// Half the screen width in pixels, e.g. 720 gives 360; integer division drops the odd
			// pixel on odd widths.
			timeView.setWidth(metrics.widthPixels/2);
			timeView.setPadding(0, 0, 0, 0);
			subLayout.addView(timeView,linearLayoutParam);

			verticalLayout.addView(subLayout);
		}
	}
}
