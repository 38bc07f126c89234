/*
 * ProgressBar that forces a redraw after every progress change.
 */
package at.ncn.cleanboostbatterysaver;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class DawlProgressBar extends ProgressBar{

    public DawlProgressBar(Context context) {
        super(context);
    }

    public DawlProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DawlProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Requests a redraw of this view after the superclass stores the new value.
        invalidate();
    }

    /**
     * Progress as a fraction of max, e.g. 25 of 100 gives 0.25; returns 0 when max is 0 or less.
     */
    private float getScale (int progress){
        return getMax() > 0 ? (float) progress / (float) getMax() : 0;
    }
}
