/*
 * Shows a seek bar from 0 to 10 for the stored "size" setting, with a label that reads 50% to
 * 150%. Moving the bar changes only Progresssize and the label. button1 writes the value to
 * textpref.pref in the app's files directory and closes the screen. button2 resets the bar to 5
 * without saving.
 */
package co.kr.quatatra.quickburstshutter_free;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import co.kr.quatatra.fastcamera_free.R;

public class buffersize extends Activity implements SeekBar.OnSeekBarChangeListener
{
	private SeekBar sb;
	private int Progresssize;
	
	private TextView Current;
	private TextPref mPref;
	
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buffersize);
		
		Current = findViewById(R.id.current);
		Current.setTextColor(Color.WHITE);
		
		sb = findViewById(R.id.seekbar_size);
		// With a maximum of 10, the label moves in 10% steps from 50% to 150%.
		sb.setMax(10);
		try 
		{
			mPref = new TextPref(getFilesDir().getAbsolutePath()+"/textpref.pref");
		} 
		catch (Exception e) 
		{
			
			e.printStackTrace();
		}
		mPref.Ready();
		
		// With no stored value the default is 5, which shows 100%.
		Progresssize=mPref.ReadInt("size",5);
		sb.setProgress(Progresssize);
		sb.setOnSeekBarChangeListener(this);
		
		// The label is progress × 10 + 50; for example, progress 3 shows 80%.
		Current.setText((Progresssize*10+50)+"%");
	}
	@Override 
	protected void onPause() 
	{   
		super.onPause(); 
		
		
	}
	
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
	{
		Progresssize = progress;	
		// This runs for user drags and for setProgress calls, so the label always follows the bar.
		Current.setText((Progresssize*10+50)+"%");
		
	}
	public void onStartTrackingTouch(SeekBar seekBar) 
	{
		
	}

	public void onStopTrackingTouch(SeekBar seekBar) 
	{

	}
	
	
	public void mOnClick(View v)
	{
		switch(v.getId())
		{
		case R.id.button1:
			try 
			{
				// A new TextPref is opened on the same file before the write, and CommitWrite
				// below makes the value persist.
				mPref = new TextPref(getFilesDir().getAbsolutePath()+"/textpref.pref");
			} 
			catch (Exception e) 
			{
				
				e.printStackTrace();
			}
			mPref.Ready();
			
			
			mPref.WriteInt("size", Progresssize);
			mPref.CommitWrite();			
			
			finish();
			
			break;
		
		case R.id.button2:
			
			// setProgress calls onProgressChanged when the value changes, which updates the label.
			// Nothing is saved until button1 is pressed.
			sb.setProgress(5);
			Progresssize = 5;
			
			
			
			break;
		}
		
	}	
}
