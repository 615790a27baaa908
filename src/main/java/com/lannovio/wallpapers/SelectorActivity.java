/*
 * Shows a grid of wallpaper thumbnails and, when one is tapped, opens SingleActivity with the
 * tapped position and closes itself. onCreate builds a reusable exit dialog, starts a Flurry
 * session, sizes grid cells from the screen width, and reads a tap counter kept in a private file
 * through write and read. A ChartBoost interstitial appears only when that counter equals 2, and
 * each thumbnail tap raises it by one. Back presses start an Airpush smart wall in onKeyDown and
 * then reach onBackPressed, which configures and shows the exit dialog according to the "pomocni"
 * file.
 */
package com.lannovio.wallpapers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chartboost.sdk.ChartBoost;
import com.flurry.android.FlurryAgent;
import com.zuZuvu.jWDLJr116896.Airpush;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SelectorActivity extends Activity  {
  
	
	int visinaSL;
	int sirinaSL;
	Integer pomocna = 0;
	float scale;
	Button more,exit,rate;
	/**
	 * Built once in onCreate and reused on every back press; rate, more and exit are looked up
	 * from its layout, so they stay null until onCreate has run.
	 */
	private Dialog exitDialog;
	String packageId;
	String searchTerm;
	
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		String imeAplikacije=getResources().getString(R.string.app_name);
		share(imeAplikacije + " android app","http://apps.opera.com/en_us/free_catalog.php?vendor_id=52793");
		return true;
	}
	
    /**
     * Sends plain text with the given subject and body through a chooser titled "Share", so the
     * user picks the receiving app.
     */
    public void share(String imeAplikacije,String linkZaSpark) { 

        
    	Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
    	shareIntent.setType("text/plain");
    	
    	// Add data to the intent, the receiving app will decide what to do with it.

    	shareIntent.putExtra(Intent.EXTRA_SUBJECT, imeAplikacije);
    	shareIntent.putExtra(Intent.EXTRA_TEXT, linkZaSpark);

    	startActivity(Intent.createChooser(shareIntent, "Share"));
    	
    	}
    
    @Override
	public void onBackPressed() {
    	// The content of "pomocni" picks the dialog variant: "1" hides more, while "2" shows more,
    	// hides rate and changes the prompt. Any other content, including the empty string read
    	// when the file is missing, keeps the current visibility, which persists on the reused
    	// dialog.
    	if(read("pomocni").equals("1"))
    	{
    		more.setVisibility(View.GONE);

    	}
    	if(read("pomocni").equals("2"))
    	{
    		more.setVisibility(View.VISIBLE);
    		rate.setVisibility(View.GONE);
    		TextView tv = (TextView) exitDialog.findViewById(R.id.textView1);
    		tv.setText("Want more  FREE apps?");

    	}

		// Listeners are set again on each back press, replacing the ones from earlier presses.
		rate.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Starting the market URI throws when no app can handle it, and the catch then
				// opens a web page instead; the dialog is dismissed in both cases.
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri
							.parse("market://details?id=" + packageId));
					startActivity(intent);
				} catch (Exception e) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri
							.parse("http://apps.opera.com/en_us/free_catalog.php?vendor_id=52793"));
					startActivity(intent);
				}
				exitDialog.dismiss();
			}
		});
		more.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
										.parse("http://apps.opera.com/en_us/free_catalog.php?vendor_id=52793"));
								
				startActivity(browserIntent);

				exitDialog.dismiss();
			}
		});

		exit.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				exitDialog.dismiss();
				// Dismisses the dialog, starts the Airpush app wall, then finishes the activity.
				Airpush airpush = new Airpush(getApplicationContext());
				 airpush.startAppWall();
				SelectorActivity.this.finish();
			}
		});
		exitDialog.show();
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The dialog must exist before the button lookups below, because they search its content
		// view.
		exitDialog = new Dialog(SelectorActivity.this,
				 R.style.Theme_CustomDialog);
		 exitDialog.setContentView(R.layout.exit_dialog);
			exitDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			exitDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		 exitDialog.setCancelable(true);
		exitDialog.setCanceledOnTouchOutside(true);
	     packageId = getResources().getString(R.string.app_id);
		 searchTerm = getResources().getString(R.string.search_term);
		 rate = (Button) exitDialog.findViewById(R.id.rate);
		 more = (Button) exitDialog.findViewById(R.id.more);
		 exit = (Button) exitDialog.findViewById(R.id.exit);
		
		 String flurryAnalyticsID = getResources().getString(R.string.flurryAnalyticsID);
		Log.i("POMOCNA", Integer.toString(pomocna));
		Log.i("POMOCNA", "tralala");
		
		
		FlurryAgent.onStartSession(this, flurryAnalyticsID);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		// The later portrait request replaces the no-sensor one, so the activity ends up fixed in
		// portrait.
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// requestWindowFeature must run before setContentView, which is called afterwards.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
			       WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		
		setContentView(R.layout.grid);
		scale = getResources().getDisplayMetrics().density;
		sirinaSL=getResources().getDisplayMetrics().widthPixels;
		// Each cell takes a third of the screen width, and its height is the width divided by
		// 1.123; for example, 1080 px gives 360 by 320 px.
		sirinaSL=sirinaSL/3;
		visinaSL = (int) (sirinaSL/1.123);
		GridView gridview = (GridView) findViewById(R.id.gridview);
	gridview.setAdapter(new ImageAdapter(this));
	
	String cbValue = read("cbFile");
	// On a first start nothing is stored yet, so the counter starts at "0".
	if (cbValue.equals(""))
	{
	cbValue = "0";
	write(cbValue, "cbFile");
	}
	// The comparison uses exactly 2, so the interstitial appears only on the start that follows
	// the second thumbnail tap; later taps push the counter past 2.
	Integer cbValueI = Integer.valueOf(cbValue);
	if (cbValueI == 2)
	{
	String cbAppId = getResources().getString(R.string.chartBootAppID); // CB APP ID PLACE
	String cbAppSign = getResources().getString(R.string.chartBootAppSignature); // CB SIGN PLACE
	ChartBoost _cb = ChartBoost.getSharedChartBoost(this);
	_cb.setAppId(cbAppId);
	_cb.setAppSignature(cbAppSign);
	_cb.install();
	_cb.showInterstitial();
	}


		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Bundle send = new Bundle();
				// The grid position is also the index into the adapter's list, so SingleActivity
				// receives the image number minus one.
				send.putInt("position", position);
			
				Intent i = new Intent(SelectorActivity.this, SingleActivity.class);
				i.putExtras(send);
				pomocna=1;
				// The counter is read, incremented and stored before leaving, for example "1"
				// becomes "2".
				String cbValue = read("cbFile");
				int cbValueI = Integer.valueOf(cbValue);
				cbValueI = cbValueI + 1;
				cbValue = Integer.toString(cbValueI);
				write (cbValue,"cbFile");
				
	
	       startActivity(i);
	       // Finishing removes the grid from the back stack, so coming back runs onCreate again
	       // and rechecks the counter.
	       SelectorActivity.this.finish();
			}
		});

		
		
	     
	  
	}

	// The Flurry session opened in onCreate is closed when the activity is destroyed.
	@Override
	protected void onDestroy() {
			super.onDestroy();
			FlurryAgent.onEndSession(this);
	}
		
	/**
	 * MODE_PRIVATE replaces the file's previous content. Errors are only printed, so after a
	 * failed write the old value stays.
	 */
	public void write(String cont, String fileName) {
		FileOutputStream fos;
		try {
			fos = openFileOutput(fileName, Context.MODE_PRIVATE);
			fos.write(cont.getBytes());
			
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Returns the whole file as a string, or "" when the file is missing or reading fails; the
	 * buffer is sized from available().
	 */
	public String read(String fileName) {

		String content = "";

		FileInputStream fis;
		try {
			fis = openFileInput(fileName);
			byte[] input = new byte[fis.available()];
			while (fis.read(input) != -1) {

			}
			content += new String(input);
			fis.close();
			
		
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return content;
	}

	/**
	 * Builds the grid's cells from drawable resources whose names come from string resources, and
	 * recycles ImageViews sized from the activity's cell dimensions.
	 */
	public class ImageAdapter extends BaseAdapter {

		private Context mContext;
		private ArrayList<Integer> mThumbIds = new ArrayList<Integer>();
		private ArrayList<Integer> mThumbIds_velike = new ArrayList<Integer>();
	
		

		public ImageAdapter(Context c) {
			mContext = c;
		  
		  // making the array of the wallpapers
			String brSlika = getResources().getString(R.string.brojSlika);
			// If brojSlika is 3, the names looked up are each prefix followed by 1, 2 and 3;
			// getIdentifier returns 0 for a name that is not found.
			for(int i=1;i<=Integer.valueOf(brSlika);i++)
			{
			int resID_velike = getResources().getIdentifier(getResources().getString(R.string.prefix2)+String.valueOf(i) , "drawable", getPackageName()); 
			mThumbIds_velike.add( resID_velike);	
			int resID = getResources().getIdentifier(getResources().getString(R.string.prefix)+String.valueOf(i) , "drawable", getPackageName()); 
			mThumbIds.add( resID);	
			}
			
					
		
		}

		public int getCount() {
			// Gives one cell per number up to brojSlika.
			return mThumbIds.size();
		}

		/**
		 * The click listener uses only the position, so neither item nor id is needed.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			// Size, scale type and padding are set only on new views; a recycled view keeps them
			// and just gets a new image.
			if (convertView == null) { 
				imageView = new ImageView(mContext);	
					
				imageView.setLayoutParams(new GridView.LayoutParams(sirinaSL, visinaSL));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Converts 2 dp to pixels, rounded; at density 1.5 this gives 2*1.5+0.5 = 3.5,
				// truncated to 3 px.
				imageView.setPadding((int) ((2 * scale + 0.5f)), (int) ((2 * scale + 0.5f)), (int) ((2 * scale + 0.5f)),
						(int) ((2 * scale + 0.5f)));
				
			} else {
				imageView = (ImageView) convertView;
			
				
			}
			
			imageView.setImageResource(mThumbIds.get(position));

		return imageView;
		}
		

	}

    @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
   // Only the first back press counts, not auto-repeats; super still handles back, which leads to
   // onBackPressed on release, so the smart wall starts before the dialog shows.
   if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
   	 Airpush airpush = new Airpush(getApplicationContext());
	 airpush.startSmartWallAd();
   	
   	}
   return super.onKeyDown(keyCode, event);
   }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    	// Fetches the shared ChartBoost instance again with this activity as its context whenever
    	// the activity resumes.
    	ChartBoost.getSharedChartBoost(this);
    	
    	
    }

}
