/*
 * Waits 200 ms after creation, then starts Fastcamera with a fade and finishes itself, so it does
 * not stay on the back stack.
 */
package co.kr.quatatra.quickburstshutter_free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class runActivity extends Activity
{
	protected void onCreate(Bundle savedInstanceState) 
	{        
		super.onCreate(savedInstanceState);
		
		
		
		Handler waithandler=new Handler(); 
    	waithandler.postDelayed(new Runnable() 
        { 
        	public void run() 
        	{
        		Intent intent = new Intent(runActivity.this, Fastcamera.class);
     	  	    startActivity(intent);
     	  	    // The fade must be set right after startActivity to apply to this transition.
     	  	    overridePendingTransition (android.R.anim.fade_in, android.R.anim.fade_out);
     	  	    finish();
        	} 
        	
        }, 200);  
		
	}
}
