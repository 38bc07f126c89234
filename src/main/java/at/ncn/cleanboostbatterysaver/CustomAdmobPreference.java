/*
 * Preference whose inflated view hosts an AdView: onCreateView lets the superclass build the view,
 * then loads an ad request that registers two test devices. The three constructors only pass their
 * arguments through.
 */
package at.ncn.cleanboostbatterysaver;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class CustomAdmobPreference extends Preference {

	public CustomAdmobPreference(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomAdmobPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomAdmobPreference(Context context) {
		super(context);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		View view = super.onCreateView(parent);

		// The preference's layout must contain a view with id adView; otherwise findViewById
		// returns null and loadAd fails.
		AdView adView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB") //test device1
                .addTestDevice("F3F6BB708AD5A0588B066916301CEFEC") // test device 2
                .build();

        adView.loadAd(adRequest);

		return view;
	}

}
