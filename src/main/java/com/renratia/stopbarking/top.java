/*
 * Sets up a shared screen header. The title shows the given text, or the activity's own title when
 * that text is empty, and the back button finishes the activity.
 */
package com.renratia.stopbarking;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class top {
	public Activity act = null;
	public String title = null;

	public top() {

	}

	public top(Activity tmpact) {
		act = tmpact;
		title = "";
	}

	public top(Activity tmpact, String title) {
		act = tmpact;
		this.title = title;
	}

	/**
	 * Needs act set and its content view already holding topTitle and top_back; isrefresh is not
	 * read.
	 */
	public void init(boolean isrefresh) {
		TextView titleView = (TextView) act.findViewById(R.id.topTitle);

		// 타이틀명을 입력하지 않으면 해당 액티비티의 타이틀명을 참조한다
		if (!title.equals("")) {
			titleView.setText(title);
		} else {

			titleView.setText(act.getTitle());

		}

		ImageButton top_back = (ImageButton) act.findViewById(R.id.top_back);

		top_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				act.finish();
			}
		});

	}

}
