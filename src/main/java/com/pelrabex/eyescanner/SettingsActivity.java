package com.pelrabex.eyescanner;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.Toast;

import com.appnext.appnextsdk.Appnext;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.pelrabex.eyescanner.utils.PortraitActivityNoTitle;
import com.pelrabex.eyescanner.utils.SPM;
import com.pelrabex.eyescanner.utils.SequenceDialog;
import com.pelrabex.eyescanner.utils.SocialMediaManager;
import com.soundcloud.android.crop.Crop;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SettingsActivity extends PortraitActivityNoTitle {

	
	private File file;//File used for images
	private String IMAGE_PATH;//Image Path to load image from
	private static final String FILE_NAME = "Eye Scanner Photo.jpg";//Name of the cropped image file
	private Drawable userImage = null;//Image of user
	private SequenceDialog sequenceDialog;
	private SequenceDialog sequenceConfirmDialog;
	
	
	/**
	 * Request code for the pre-KitKat gallery-and-crop intent.
	 */
	private final int REQUEST_IMAGE_FROM_GALLERY_AND_CROP = 0;
	/**
	 * Request code for the KitKat and later gallery pick. Its result starts the Crop step, which
	 * reports back under Crop.REQUEST_CROP.
	 */
	private final int REQUEST_IMAGE_FROM_GALLERY = 1;
	
	private EditText settingsName;//Edittext for user's name
	private ImageView settingsImage;//Main image
	private TableRow settingsMakeLocker;//Button to toggle make locker
	private TableRow settingsSound;//Button to toggle playSounds
	private TableRow settingsVibration;//Button to toggle Vibrate
	private TableRow settingsLike;//Button to like the Facebook page
	private TableRow settingsRate;//Button to rate the app on Google Play
	private TableRow settingsShare;//Button to share app
	
	private CheckBox settingsMakeLockerCheck;//Checkbox to toggle make locker
	private CheckBox settingsSoundCheck;//Checkbox to toggle playSounds
	private CheckBox settingsVibrationCheck;//Checkbox to toggle Vibrate
	
	private TableRow settingsHowItWorks;//TableRow with How It Works information
	private TableRow settingsPreview;//TableRow with Preview info and button
	private Button settingsSetSequence;

	private SPM _SPM;//SPM instance object for sharedpreferencesmanager data
	private StartAppAd startAppAd;
	Appnext appnext;

	//String for storing the first sequence entered
	private String firstSequence = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		// The ad SDKs are set up before setContentView, and the appnext calls come after it.
		super.onCreate(savedInstanceState);
		//ads code
		StartAppSDK.init(this, "YOUR_STARTAPP_DEV_ID", "YOUR_STARTAPP_APP_ID", false);
		startAppAd = new StartAppAd(this);
		StartAppAd.showSplash(this, savedInstanceState);
		appnext = new Appnext(this);
		appnext.setAppID("YOUR_APPNEXT_APP_ID");
		MobileCore.init(this, "YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.INTERSTITIAL, MobileCore.AD_UNITS.NATIVE_ADS, MobileCore.AD_UNITS.STICKEEZ);

        setContentView(R.layout.activity_settings);
		appnext.addMoreAppsRight("YOUR_APPNEXT_APP_ID");
		appnext.showContextMenu();
        appnext.showMoreGames();
        appnext.showBubble();
        startAppAd.showAd();
        startAppAd.loadAd();
        StartAppAd.showSlider(this);
        MobileCore.showStickee(this);
        MobileCore.setStickeezPosition(MobileCore.EStickeezPosition.BOTTOM_RIGHT);
		//Initialize SPM
		_SPM = new SPM(this);
		
		// The lock screen service starts only when the saved setting is on. A failure to start it
		// is logged and the settings screen still opens.
		if(_SPM.getMakeLockScreen())
		{
			try
			{
				//Start lockscreen service if user wants to
				Intent goToLock = new Intent(this, ServiceLockScreen.class);
				startService(goToLock);
			}
			catch(Exception e)
			{
				Log.e("SERVICE START","Failed to start LockScreen service.");
			}
		}
		
		// findViews reads _SPM to disable the locker and preview rows, so _SPM must be created
		// before this call.
		findViews();
		
		setListeners();
		
		// This runs after setListeners. setChecked here fires the check listeners whenever the
		// state changes from the layout default, so saved values are written back to SPM. For the
		// locker box, it also shows and loads a StartApp ad.
		getSettings();
    }
    /**
     * Gets current user settings and sets the appropriate widgets
     */
    private void getSettings()
    {
    	// IMAGE_PATH is set here and then used by onResume, onPause and the crop flow. An empty
    	// stored path means none has been saved yet.
    	IMAGE_PATH = _SPM.getImagePath();
		//If no image path is saved, use the default path in the cache directory
		if(IMAGE_PATH.equals(""))
		{
	        try
	        {
	            // getExternalCacheDir can return null when external storage is unavailable. The
	            // resulting exception falls back to the internal cache directory.
	            IMAGE_PATH = getExternalCacheDir().getAbsolutePath() + File.separator + FILE_NAME;
	        }
	        catch(Exception excep)
	        {
	            IMAGE_PATH = getCacheDir().getAbsolutePath() + File.separator + FILE_NAME;
	        }
		}
		
		//Get and set name of user if one is saved
		String name = _SPM.getName();
		// A null or empty stored name leaves the EditText showing its layout default.
		if(name != null && !name.equals(""))
			settingsName.setText(name);
		
		//Set check status for checkboxes
		settingsMakeLockerCheck.setChecked(_SPM.getMakeLockScreen());
		settingsSoundCheck.setChecked(_SPM.getPlaySounds());
		settingsVibrationCheck.setChecked(_SPM.getVibrate());
    }
    /**
     * Sets listeners to all widgets
     */
    private void setListeners()
    {
    	//Listener to open gallery and crop image
    	View.OnClickListener listenerGetImage = new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				try
				{
					cropImageFromGallery();
				}
				catch(Exception e)
				{
					Log.e("CROP IMAGE","Error cropping image from gallery.");
				}
			}
		};
		settingsImage.setOnClickListener(listenerGetImage);
		
		//Show Information about how the app works
		settingsHowItWorks.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v)
			{
				Intent goToHowItWorks = new Intent(SettingsActivity.this, HowItWorksActivity.class);
				startActivity(goToHowItWorks);
				MobileCore.showInterstitial(SettingsActivity.this,null);
			appnext.showContextMenu();

			}
		});
		
		//Go To Lock screen
		settingsPreview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileCore.showInterstitial(SettingsActivity.this,null);
			appnext.showContextMenu();
				Intent goToScanner = new Intent(SettingsActivity.this, ScannerActivity.class);
				startActivity(goToScanner);
			}
		});
		
		//Switches on/off the make locker- service
		settingsMakeLocker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicking the row toggles the checkbox through performClick. The checkbox's
				// change listener then does the saving.
				settingsMakeLockerCheck.performClick();
				MobileCore.showInterstitial(SettingsActivity.this,null);
			appnext.showContextMenu();
				startAppAd.showAd();
				startAppAd.loadAd();
			}
		});
		//Save the make locker setting
		CompoundButton.OnCheckedChangeListener makeLockerCheckListener = new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				

				//Save setting to SharedPreferences
				_SPM.setMakeLockScreen(isChecked);
				startAppAd.showAd();
				startAppAd.loadAd();
			}
		};
		settingsMakeLockerCheck.setOnCheckedChangeListener(makeLockerCheckListener);
		
		//Turn on or off Sound
		settingsSound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settingsSoundCheck.performClick();

			}
		});
		CompoundButton.OnCheckedChangeListener soundCheckListener = new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				//Save setting to SharedPreferences
				_SPM.setPlaySounds(isChecked);
			}
		};
		settingsSoundCheck.setOnCheckedChangeListener(soundCheckListener);
		
		//Turn on or off Vibrate
		settingsVibration.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settingsVibrationCheck.performClick();

			}
		});
		CompoundButton.OnCheckedChangeListener vibrateCheckListener = new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) 
			{
				
				
				//Save setting to SharedPreferences
				_SPM.setVibrate(isChecked);
			}
		};
		settingsVibrationCheck.setOnCheckedChangeListener(vibrateCheckListener);
		
		//Set Unlock Sequence
		settingsSetSequence.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSequenceDialog();
			}
		});
		
		//Like on Facebook
		settingsLike.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SocialMediaManager.goToFacebookPage(SettingsActivity.this);	
			}
		});
		//Share EyeScanner App
		settingsShare.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				
				SocialMediaManager.shareAppInfo(SettingsActivity.this);
				startAppAd.showAd();
				startAppAd.loadAd();
			}
		});
		//Rate us on Google Play
		settingsRate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				SocialMediaManager.goToRate(SettingsActivity.this);
		
				
			}
		});
    }
    
    /**
     * Helper method to get the image from the path - used by other activities
     * @param path path of the image file
     * @return the image, or a default drawable if the file doesn't exist
     */
    protected static Drawable getImageFromPath(String path, Context classContext, boolean fromSettingsActivity)
    {
		// The fromSettingsActivity flag chooses which bundled drawable to show when no saved image
		// file exists.
		Drawable userDrawable = null;
		File image = new File(path);
		
		
		//Check if the image file exists, otherwise use a default drawable
		if(image.exists())
		{
			Log.i("GET IMAGE", "Image Exists");
			userDrawable = Drawable.createFromPath(path);
		}
		else
		{
			Log.i("GET IMAGE","Image Doesn't Exist at " + path);
			if(fromSettingsActivity)
				userDrawable = classContext.getResources().getDrawable(R.drawable.settings_eye);
			else
				userDrawable = classContext.getResources().getDrawable(R.drawable.scanner_unlock);
		}
		return userDrawable;
	}
    
	/**
     * Select an image from the gallery - Crops image
     */
	protected void cropImageFromGallery() 
	{
		Log.i("FILE SAVE","File Path " + IMAGE_PATH);
		//Ensure that directory for image exists
		file = new File(IMAGE_PATH);
		// IMAGE_PATH is always absolute here, so getParentFile is non-null. mkdirs creates the
		// folder that the cropper writes into.
		file.getParentFile().mkdirs();
		
		Log.i("FILE SAVE","Is Directory: " + file.getParentFile().isDirectory());
		
		
		// Below API 19, the picker is asked to crop to a square and write straight to the file, by
		// way of the "output" extra. onActivityResult ignores these results, and onResume reloads
		// the image from IMAGE_PATH.
		if(Build.VERSION.SDK_INT<19)
		{
			Log.e("BUILD","API<19");
			Intent getImageIntent = new Intent(Intent.ACTION_GET_CONTENT);
			getImageIntent.setType("image/*");
			getImageIntent.putExtra("crop", "true");
			getImageIntent.putExtra("aspectX",1);
			getImageIntent.putExtra("aspectY", 1);
			getImageIntent.putExtra("scale", true);
			getImageIntent.putExtra("outputX",2000);
			getImageIntent.putExtra("outputY",2000);
			// The cropped image is written to the same file that IMAGE_PATH points to.
			getImageIntent.putExtra("output",Uri.fromFile(file));
			try
			{
				startActivityForResult(Intent.createChooser(getImageIntent, "Complete action using"), REQUEST_IMAGE_FROM_GALLERY_AND_CROP);
			}
			catch(Exception e1)
			{
				Log.e("FILE SAVE", "Error Saving Cropped File");
			}
		}
		else//In Kitkat we are using ContentResolver through the Crop- library to save the file to app dir
		{
			Log.e("BUILD","API>=19");
			Intent getImageIntent_Kitkat = new Intent();
			getImageIntent_Kitkat.setType("image/*");
			getImageIntent_Kitkat.setAction(Intent.ACTION_GET_CONTENT);
			// On API 19 and later, the pick only returns a URI. Cropping happens afterwards in
			// onActivityResult.
			startActivityForResult(Intent.createChooser(getImageIntent_Kitkat, "Complete action using"),REQUEST_IMAGE_FROM_GALLERY);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that is not OK, or that arrives on an API below 19, falls through to the log
        // in the else branch.
        Log.e("ONACTIVITYRESULT","Request Code: " + requestCode + " & API: " + Build.VERSION.SDK_INT);
        //Build version>=19 only:
        if (resultCode == RESULT_OK && Build.VERSION.SDK_INT>=19)
        {
	        	Log.e("ONACTIVITYRESULT","If Entered");
	        	switch(requestCode)
	        	{
	        		case REQUEST_IMAGE_FROM_GALLERY:
	        		{
						// The file is made again from IMAGE_PATH, as the field set in
						// cropImageFromGallery is lost when the app is recreated while the picker is
						// open. The crop output goes to that file, so IMAGE_PATH stays valid.
						file = new File(IMAGE_PATH);
	        			Log.d("ONACTIVITYRESULT","Uri: " + Uri.fromFile(file));
						new Crop(data.getData()).output(Uri.fromFile(file)).asSquare().start(this);
	        			break;
	        		}
	        		case Crop.REQUEST_CROP:
	        		{
	        			try
	        			{
	        				// The image is reloaded from IMAGE_PATH because the crop wrote to that
	        				// same file.
	        				Drawable drawable = Drawable.createFromPath(IMAGE_PATH);
	        				settingsImage.setImageDrawable(drawable);
	        			}
	        			catch(Exception e)
	        			{
	        				Log.d("ONACTIVITYRESULT", "Error getting Drawable from path.");
	        			}
	        			break;
	        		}
	        	}
        }
        else
        {
        	Log.e("ONACTIVITYRESULT","RESULT_NOT_OKAY " + resultCode);
        }
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// This also runs after returning from the picker, so an image cropped below API 19 shows
		// up here too.
		userImage = getImageFromPath(IMAGE_PATH, getApplicationContext(),true);
		if(userImage != null)
			settingsImage.setImageDrawable(userImage);
	}

	@Override
	protected void onPause() 
	{
		//Save the name
		_SPM.setName(settingsName.getText().toString());
		
		//Save image path
		_SPM.setImagePath(IMAGE_PATH);
		
		super.onPause();
	}

	public String getImagePath(Uri inputUri)
	{
	    Cursor cursor = getContentResolver().query(inputUri, null, null, null, null);
	    cursor.moveToFirst();
	    // The first column is expected to hold a document id in the form "type:id". The part after
	    // the last colon is kept, so "image:42" becomes "42". With no colon, lastIndexOf gives -1
	    // and the whole string is kept.
	    String document_id = cursor.getString(0);
	    document_id = document_id.substring(document_id.lastIndexOf(":")+1);
	    cursor.close();
	    // The extracted id is looked up in the external MediaStore images table, and the file path
	    // is read from its DATA column.
	    cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
	    cursor.moveToFirst();
	    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
	    cursor.close();
	    return path;
	}
	
	/**
	 * The streams are neither flushed nor closed here, so the caller keeps ownership of both.
	 */
	public static void copyStream(InputStream input, OutputStream output)
		    throws IOException
	{
		    byte[] buffer = new byte[1024]; // Adjust if you want
		    int bytesRead;
		    // read returns -1 only at end of stream. Only bytesRead bytes are written, so a short
		    // final read does not add stale buffer bytes.
		    while ((bytesRead = input.read(buffer)) != -1)
		    {
		        output.write(buffer, 0, bytesRead);
		    }
	}
	private void showSequenceDialog()
	{
		// A new dialog is built on each call, replacing the field's earlier instance.
		sequenceDialog = new SequenceDialog(this);
		//Set the title
		sequenceDialog.setDialogTitle(R.string.dialog_sequence_title);
		//Set Listener for dialog's buttons
		sequenceDialog.setOnDialogButtonClickedListener(new SequenceDialog.OnDialogButtonClickedListener()
		{
			//Positive 
			@Override
			public void onPositiveButtonClicked(String sequence) 
			{
				//Save the sequence - to show the confirmation
				if(sequence.equals(""))
				{
					//If the sequence is blank
					Toast.makeText(SettingsActivity.this, R.string.toast_sequence_empty, Toast.LENGTH_SHORT).show();
				}
				else
				{
					// The first entry is held until the confirm dialog compares against it. Empty
					// input is rejected above, so firstSequence is never empty when confirmation
					// starts.
					firstSequence = sequence;

					//Dismiss dialog
					sequenceDialog.dismiss();

					//Show the new dialog to confirm the sequence
					showSequenceConfirmDialog();
				}
			}
			
			//Negative - Do not set the sequence
			@Override
			public void onNegativeButtonClicked() 
			{
				//Reset the temporary sequence variable
				firstSequence = "";
				//Show toast for Canceled by user & dismiss dialog
				Toast.makeText(SettingsActivity.this, R.string.toast_sequence_not_set, Toast.LENGTH_SHORT).show();
				// Cancelling clears firstSequence, so a later confirmation cannot match a stale
				// value.
				sequenceDialog.dismiss();
			}
		});
		//Show the sequence dialog
		sequenceDialog.show();
	}
	private void showSequenceConfirmDialog()
	{
		// This confirm dialog only opens from a non-empty first entry, so an empty confirmation
		// never matches.
		sequenceConfirmDialog = new SequenceDialog(this);
		//Sets the title
		sequenceConfirmDialog.setDialogTitle(R.string.dialog_sequence_confirm_title);
		//Set Listener for dialog's buttons
		sequenceConfirmDialog.setOnDialogButtonClickedListener(new SequenceDialog.OnDialogButtonClickedListener()
		{
			//Positive 
			@Override
			public void onPositiveButtonClicked(String sequence) 
			{
				//Save the sequence
				if(firstSequence.equals(sequence))
				{
					//The two sequences are identical
					_SPM.setUnlockSequence(sequence);
					//Enable all other settings
					settingsPreview.setEnabled(true);
					// These rows were disabled in findViews while no sequence was stored. They are
					// re-enabled now that one has been saved.
					settingsMakeLockerCheck.setEnabled(true);
					settingsMakeLocker.setEnabled(true);
					Toast.makeText(SettingsActivity.this, R.string.toast_sequence_set, Toast.LENGTH_SHORT).show();
				}
				else
				{
					// On a mismatch nothing is saved, and the user has to start again from the Set
					// Sequence button.
					Toast.makeText(SettingsActivity.this, R.string.toast_sequence_mismatch, Toast.LENGTH_SHORT).show();
				}
				//Dismiss dialog
				sequenceConfirmDialog.dismiss();
			}
			
			//Negative - Do not set the sequence
			@Override
			public void onNegativeButtonClicked() 
			{
				//Reset the temporary sequence variable
				firstSequence = "";
				//Show toast for Canceled by user & dismiss dialog
				Toast.makeText(SettingsActivity.this, R.string.toast_sequence_not_set, Toast.LENGTH_SHORT).show();
				sequenceConfirmDialog.dismiss();
			}
		});
		//Show the sequence dialog
		sequenceConfirmDialog.show();
	}
	/**
	 * Finds views by id
	 */
	private void findViews()
	{
		settingsImage = (ImageView)findViewById(R.id.settingsImage);//Main image
        settingsName = (EditText)findViewById(R.id.settingsName);//Edittext for user's name 
        settingsMakeLocker = (TableRow)findViewById(R.id.settingsMakeLocker);//Button to toggle make locker
        settingsSound = (TableRow)findViewById(R.id.settingsSound);//Button to to toggle playSounds
        settingsVibration = (TableRow)findViewById(R.id.settingsVibration);//Button to to toggle Vibrate
        settingsLike = (TableRow)findViewById(R.id.settingsLike);//Button to like the Facebook page
        settingsShare = (TableRow)findViewById(R.id.settingsShare);//Buttion to share app
        settingsRate = (TableRow)findViewById(R.id.settingsRate);//Button to rate the app on Google Play
        settingsMakeLockerCheck = (CheckBox)findViewById(R.id.settingsMakeLockerCheck);//Checkbox to toggle make locker
        // The locker toggle stays disabled until an unlock sequence is stored, so the lock screen
        // cannot be turned on without one.
        if(_SPM.getUnlockSequence().length()<1)
        {
        	settingsMakeLockerCheck.setEnabled(false);
        	settingsMakeLocker.setEnabled(false);
        }
        settingsSoundCheck = (CheckBox)findViewById(R.id.settingsSoundCheck);//Checkbox to toggle playSounds
        settingsVibrationCheck = (CheckBox)findViewById(R.id.settingsVibrationCheck);//Checkbox to toggle Vibrate
        settingsHowItWorks = (TableRow)findViewById(R.id.settingsHowItWorks);//TableRow with How It Works information
        settingsPreview = (TableRow)findViewById(R.id.settingsPreview);//TableRow with Preview info and button
        // Preview is disabled under the same rule, until a sequence exists.
        if(_SPM.getUnlockSequence().length()<1)
        {
        	settingsPreview.setEnabled(false);
        }
        settingsSetSequence = (Button)findViewById(R.id.settingsSetSequence);//Button to set the unlock sequence
	}

	@Override
	public void onBackPressed() 
	{
		// The activity finishes only when the interstitial callback fires. super.onBackPressed is
		// not called.
		MobileCore.showInterstitial(this,new CallbackResponse()
		{
			@Override
			public void onConfirmation(CallbackResponse.TYPE type)
			{
				SettingsActivity.this.finish();
			}
		});
	}
}
