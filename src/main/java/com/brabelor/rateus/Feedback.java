/*
 * Collects three star ratings, a priority and free-text comments, then hands them to an email app
 * as a plain-text ACTION_SEND. Rating listeners and radio-button clicks update the fields as the
 * user acts, and the submit handler only reads those fields, so whatever was last chosen is what
 * gets sent. The title and app name come from the launching intent's "FeedbackString" and
 * "Appname" extras, which RateDialog supplies.
 */
package com.brabelor.rateus;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

public class Feedback extends AppCompatActivity implements View.OnClickListener {

	TextView txtvwDesign, txtvwContent, txtvwTechnical,txtvwSubtitleDesign,txtvwSubtitleTechnical,txtvwSubtitleContent,txtvwTitle;
	RatingBar ratingBarDesign, ratingBarContent, ratingBarTechnical;
	RadioButton radiobtnHigh, radiobtnMedium, radiobtnLow;
	/**
	 * These are what the mail reports if the user never touches a control: "0" for each rating and
	 * "Low" for priority.
	 */
	String strRatedValueDesign = "0",strRatedValueContent = "0",strRatedValueTechnical = "0", strPriority="Low";
	EditText edtxtComments;
	Button btnSubmit;
	String strEmailId="feedback@developer.example";
	String strAppName = "";
	String strTitle = "";
	public static Typeface typeface;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			strAppName = extras.getString("Appname");
			strTitle = extras.getString("FeedbackString");
		}
		// Both run after setContentView because they look up the toolbar and views in that layout;
		// earlier, findViewById would return null.
		setupActionBar();
		setUpViews();
	}

	private void setUpViews() {
		
		ratingBarDesign = (RatingBar) findViewById(R.id.xratingBarDesign);
		ratingBarContent = (RatingBar) findViewById(R.id.xratingBarContent);
		ratingBarTechnical = (RatingBar) findViewById(R.id.xratingBarTechnical);
		
		txtvwSubtitleDesign = (TextView) findViewById(R.id.xtxtvwSubtitleDesign);
		txtvwSubtitleContent = (TextView) findViewById(R.id.xtxtvwSubtitleContent);
		txtvwSubtitleTechnical = (TextView) findViewById(R.id.xtxtvwSubtitleTechnical);
		
		txtvwDesign = (TextView) findViewById(R.id.xtxtvwDesign);
		txtvwContent = (TextView) findViewById(R.id.xtxtvwContent);
		txtvwTechnical = (TextView) findViewById(R.id.xtxtvwTechnical);
		
		txtvwTitle = (TextView) findViewById(R.id.xtxtvwTitle);
		txtvwTitle.setText(strTitle);
		
		edtxtComments = (EditText) findViewById(R.id.xedtxtComments);
		
		btnSubmit = (Button) findViewById(R.id.xbtnSubmit);
		
		// Must come after the three rating bars are looked up, since it attaches a listener to
		// each.
		getRatingValues();
		

		radiobtnHigh = (RadioButton) findViewById(R.id.xradiobtnHigh);
		radiobtnMedium = (RadioButton) findViewById(R.id.xradiobtnMedium);
		radiobtnLow = (RadioButton) findViewById(R.id.xradiobtnLow);
		
		// All three buttons route through onClick to onRadioButtonClicked, which is where
		// strPriority changes.
		radiobtnHigh.setOnClickListener(this);
		radiobtnMedium.setOnClickListener(this);
		radiobtnLow.setOnClickListener(this);
		
		
		btnSubmit.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{		
				AnalyticsHelper.getInstance(Feedback.this).TrackEvent("Feedback","Submit button clicked",  "Feedback",null);
				
				// With ratings 4.0, 3.5 and 5.0, priority High and comment "ok", the body lists
				// "1. Design : 4.0 Stars", "2. Content : 3.5 Stars", "3. Technical : 5.0 Stars",
				// then "Priority : High" and "Comments : ok".
				String strMailBody = "Share your experience \n 1. Design : "+strRatedValueDesign+" Stars \n 2. Content : " +strRatedValueContent+" Stars \n 3. Technical : " +strRatedValueTechnical+" Stars\n \nPriority : "+strPriority+"\n \nComments : "+edtxtComments.getText().toString();
				
				try {
		            Intent emailIntent = new Intent(Intent.ACTION_SEND);
		            String[] aEmailList = { strEmailId };
		 
		            emailIntent.putExtra(Intent.EXTRA_EMAIL, aEmailList);
		            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Android : 40 Top Sabri Brothers & Ringtones Feedback");
		            emailIntent.setType("text/plain");
		            emailIntent.putExtra(Intent.EXTRA_TEXT, strMailBody);
		            // If no app handles the send intent, startActivity throws and the exception is
		            // only printed, leaving this screen open.
		            startActivity(emailIntent);
		        } catch(Exception e) {
		            e.printStackTrace();
		        }
				
			}
		});
	}
	
	void setupActionBar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.xtoolbar);
		setSupportActionBar(toolbar);

		// Get a support ActionBar corresponding to this toolbar
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			// Enable the Up button
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {
		// Up in the toolbar just closes this screen instead of navigating to a declared parent.
		case android.R.id.home:
			// Respond to the action bar's Up/Home button
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Keeps exactly one priority checked by clearing the other two by hand: tapping Medium
	 * unchecks High and Low and sets strPriority to "Medium". A click that leaves the tapped
	 * button unchecked changes nothing.
	 */
	public void onRadioButtonClicked(View view) {
	    // Is the button now checked?
	    boolean checked = ((RadioButton) view).isChecked();
	    
	    // Check which radio button was clicked
	    if(view.getId() == R.id.xradiobtnHigh)
	    {
	        if (checked)
	        {
	            radiobtnLow.setChecked(false);
	            radiobtnMedium.setChecked(false);
	            strPriority ="High";
	        }
	    }
	    else if(view.getId() == R.id.xradiobtnMedium)
	    {
	        if (checked)
	        {
	        	radiobtnLow.setChecked(false);
	        	radiobtnHigh.setChecked(false);
	        	strPriority ="Medium";
	        }
	    }
	    else if(view.getId() == R.id.xradiobtnLow)
	    {
	        if (checked)
	        {
	        	radiobtnHigh.setChecked(false);
	        	radiobtnMedium.setChecked(false);
	        	strPriority ="Low";
	        }
	    }
	    
	}
	
	private void getRatingValues ()
    {
        ratingBarDesign.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener()
        {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) 
            {
            	// String.valueOf turns the float rating into text such as "3.5" or "4.0", which
            	// goes straight into the mail body.
            	strRatedValueDesign = String.valueOf(ratingBar.getRating());
            }
        });
        
        ratingBarContent.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener()
        {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) 
            {
            	strRatedValueContent = String.valueOf(ratingBar.getRating());
            }
        });
        
        ratingBarTechnical.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener()
        {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) 
            {
            	strRatedValueTechnical = String.valueOf(ratingBar.getRating());
            }
        });
    }

	/**
	 * Shared listener for the three radio buttons only; the submit button has its own anonymous
	 * listener.
	 */
	@Override
	public void onClick(View v) 
	{
		onRadioButtonClicked(v);
	}
}
