/*
 * A launch activity that starts Crashlytics reporting and then tests the camera by opening and
 * releasing it. If the camera cannot be opened, it shows a toast and schedules finish and a
 * process exit after 3 seconds; the rest of onCreate still runs until then. It then reads the
 * "Notify" flag from textpref.pref. When the flag is true, a dialog asks the user to press OK or
 * "do not show again", and the second button stores false; when it is false, Fastcamera starts at
 * once.
 */
package co.kr.quatatra.quickburstshutter_free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import co.kr.quatatra.fastcamera_free.R;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class firstrun extends Activity
{

	private TextPref mPref;
	Camera testCamera;
	public void onCreate(Bundle savedInstanceState)	
	{
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		
		//check the camera
		
		try
		{
			// Opening the camera only proves it is available. It is released below so that
			// Fastcamera can open it.
			testCamera = Camera.open();
			
			
		}
		catch(Exception e)
		{
			// The 3-second delay gives the short toast time to show before the process ends.
			Handler waithandler=new Handler(); 
	        waithandler.postDelayed(new Runnable() 
	        { 
	        	public void run()
	        	{    
	        		finish();
	        		// System.exit ends the whole process, not only this activity.
	        		System.exit(0);
	        	}
	        }, 3000);
			
	        
			Toast.makeText(this, this.getResources().getString(R.string.cameraproblem), Toast.LENGTH_SHORT).show();
		}
	
		if(testCamera != null)
		{
			testCamera.release();
			testCamera = null;
		}
		
		
		try 
		{
			mPref = new TextPref(getFilesDir().getAbsolutePath()+"/textpref.pref");
		} 
		catch (Exception e) 
		{
			
			e.printStackTrace();
		}
		mPref.Ready();
		
		// The default of true means the notice is shown until the user picks "do not show again".
		if(mPref.ReadBoolean("Notify", true))
		{
				
			new AlertDialog.Builder(this)    .setTitle(this.getResources().getString(R.string.app_name))
		    .setMessage(this.getResources().getString(R.string.notify))
		    .setIcon(R.drawable.icon)
		    .setPositiveButton(this.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() { 
		        public void onClick(DialogInterface dialog, int whichButton)            
		        {
		        	Intent intent = new Intent(firstrun.this, Fastcamera.class);
		            startActivity(intent);
		        	finish();
		        }
		    })    
		    .setNegativeButton(this.getResources().getString(R.string.donotshowagain), new DialogInterface.OnClickListener() { 
		        public void onClick(DialogInterface dialog, int whichButton)            
		        {
		        	// Storing false here skips the dialog on every later launch.
		        	mPref.WriteBoolean("Notify", false);
		        	mPref.CommitWrite();
		        	
		        	Intent intent = new Intent(firstrun.this, Fastcamera.class);
		            startActivity(intent);
		        	finish();
		        }
		    })
		    .show(); 
		}
		else
		{
			Intent intent = new Intent(firstrun.this, Fastcamera.class);
            startActivity(intent);
        	finish();
		}

			
	}
}
