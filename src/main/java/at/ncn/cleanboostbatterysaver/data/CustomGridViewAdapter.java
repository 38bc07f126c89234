/*
 * Fills a grid cell with an Item's icon and title, reusing the recycled cell when the grid
 * supplies one. The closing flag is fixed at construction, so switching a grid to the fade-out
 * means building a new adapter with closing set to true.
 */
package at.ncn.cleanboostbatterysaver.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import at.ncn.cleanboostbatterysaver.R;

import java.util.ArrayList;

/**
 * Shows each running app with its icon and name. When closing is true the apps are about to be
 * closed, and each cell fades out.
 */
public class CustomGridViewAdapter extends ArrayAdapter<Item> {

	private int layoutResourceId;
	private boolean closing;

	public CustomGridViewAdapter(Context context, int layoutResourceId,
			ArrayList<Item> data, boolean closing) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.closing = closing;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// Inflating with attachToRoot false leaves it to the grid to add the cell.
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(layoutResourceId,
					parent, false);
		}
		Item item = getItem(position);
		((ImageView) row.findViewById(R.id.item_image)).setImageDrawable(item
				.getImage());
		((TextView) row.findViewById(R.id.item_text)).setText(item.getTitle());
		// The fade starts whenever a cell is bound while closing, including cells rebound after
		// scrolling.
		if (closing) {
			row.startAnimation(AnimationUtils.loadAnimation(getContext(),
					R.anim.fade_out));
		}
		return row;
	}
}
