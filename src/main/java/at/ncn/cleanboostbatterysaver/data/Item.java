package at.ncn.cleanboostbatterysaver.data;

import android.graphics.drawable.Drawable;

/**
 * A running app in the optimize grid: its icon and package name.
 */
public class Item {

	private Drawable image;
	private String title;

	public Item(Drawable image, String title) {
		this.image = image;
		this.title = title;
	}

	public Drawable getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}
}
