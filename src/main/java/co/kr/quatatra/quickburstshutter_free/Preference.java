/*
 * A settings screen loaded from the preference layout. Clicking the "ratesize" entry opens
 * buffersize, and Back returns to Fastcamera.
 */
package co.kr.quatatra.quickburstshutter_free;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import co.kr.quatatra.fastcamera_free.R;

public class Preference extends PreferenceActivity implements android.preference.Preference.OnPreferenceClickListener
{
	private android.preference.Preference ratesizepref;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.preference);
        
        ratesizepref = findPreference("ratesize");
        ratesizepref.setOnPreferenceClickListener(this);
    }
	@Override 
	public void onBackPressed()
    {
		super.onBackPressed();
		Intent intent = new Intent(this, Fastcamera.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // REORDER_TO_FRONT brings a running Fastcamera to the front instead of stacking a new one;
        // NO_ANIMATION skips the transition.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }
	@Override
	public boolean onPreferenceClick(android.preference.Preference preference) 
	{			
		if(preference.getKey().equals("ratesize"))
		{
			Intent intent = new Intent(this, buffersize.class);
			this.startActivity(intent);
		}		
		// Returning false leaves the click to the default preference handling as well.
		return false;
	}
}
