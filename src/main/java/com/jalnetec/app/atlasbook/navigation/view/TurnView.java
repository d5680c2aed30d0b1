package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.jalnetec.nb.navigation.LaneGuidanceItem;
import com.jalnetec.nb.navigation.LaneInformation;

/**
 * Shows a turn, or the lanes of the coming maneuver, as the characters of the turn icon font. The
 * mode sets the size: 1 lanes, 2 the next turn, 3 the turn stacked after it.
 */
public class TurnView extends TextView {

	public TurnView(Context context) {
		super(context);
	}

	public TurnView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMode(int mode) {
		float size;
		switch (mode) {
		case 1:
			size = 28;
			break;
		case 3:
			size = 24;
			break;
		default:
			size = 40;
			break;
		}
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
	}

	/**
	 * The turn's icon characters; null or empty shows no turn.
	 */
	public void setNextTurn(String turn) {
		setText(turn == null ? "" : turn);
	}

	/**
	 * One character run per lane, left to right: the lane's highlighted arrows where it has them,
	 * else its other arrows.
	 */
	public void setNextLaneInformation(LaneInformation lanes) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; lanes != null && i < lanes.getLaneCount(); i++) {
			LaneGuidanceItem lane = lanes.getElementAt(i);
			byte[] arrows = lane.getHighlighted() != null && lane.getHighlighted().length > 0 ? lane.getHighlighted()
					: lane.getNonHighlighted();
			for (int j = 0; arrows != null && j < arrows.length; j++) {
				text.append((char) (arrows[j] & 0xFF));
			}
		}
		setText(text.toString());
	}
}
