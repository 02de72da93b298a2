/*
 * A six-step sign-up wizard: an agreement, a device summary, personal data picked from spinners,
 * language levels, then a nickname and password that are sent to a server. navigationButtons moves
 * the static step counter and the ViewFlipper together, and updateView then sets the title and
 * enables Next only when the current page is complete. Nickname checks, the sign-up and connection
 * probes each run in their own AsyncTask, so the network work stays off the UI thread. The static
 * lastStartedTaskTime tags the newest nickname check, and a check that finds its tag has changed
 * leaves the UI alone. A successful sign-up subscribes the device and saves the credentials in
 * DevicesSettings.
 */
package eu.norverix.pret.tesis.ciu;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import eu.norverix.pret.tesis.ciu.logger.model.UserInfoModel;
import eu.norverix.pret.tesis.ciu.logger.sources.MobileDisplayMonitor;
import eu.norverix.pret.tesis.ciu.logger.sources.MobileStaticProperties;
import eu.norverix.pret.tesis.ciu.logger.storage.AppEngineCommunication;
import eu.norverix.pret.tesis.ciu.logger.storage.DevicesSettings;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegisterActivity extends Activity {

	// ///////////////////////// CONSTANTS /////////////////////////
	private final static String TAG = RegisterActivity.class.getName();

	// //////////////////// INTERFACE'S ELEMENTS ///////////////////
	
	LinearLayout connectionErrorLayout;
	/**
	 * The retry button is hidden while a CheckConnectionTask runs and shown again when it
	 * finishes.
	 */
	private View connectionerrorbtn;
	private TextView connectionerrortv;
	private View connectionerrorpg;

	private ProgressBar loadingProgressBar; 

	// -------------------- CONTROLS --------------------
	private TextView viewTitle;
	private ViewFlipper wizardFlipper;
	
	/**
	 * Current wizard page, from 1 to totalsteps. It is static, so it belongs to the class rather
	 * than to one activity instance; onCreate resets it to 1.
	 */
	private static short step = -1;
	/**
	 * Must match the number of ViewFlipper pages and the cases handled in updateView.
	 */
	private static short totalsteps = 6;
	
	private Button nextButton;
	private Button prevButton;
	
	private ProgressBar progress;
	private TextView progressStatus;
	
	// AGREEMENT
	private RadioButton agreementYes;
	

		// -------------------- SUBMIT ---------------------
	private Button submitButton;
	private TextView thankstv; 
	private TextView submitMsg;
	// -------------------- NICKNAME ---------------------
	private ImageView nickavailable;
	private ImageView nickunavailable;
	private ProgressBar nicknamepg;
	private TextView errorNickMsg;
	private TextView errorPassMsg;

	private EditText nickname;
	private EditText pass1;
	private EditText pass2;

	// ------------------- DEVICE INFO --------------------
	private TextView deviceOSVersion;
	private TextView deviceLanguaje; 
	private TextView deviceDisplay; 
	private TextView deviceModel; 
	
	// ---------------------- ABOUT YOU ---------------------
	private RadioButton usermale;  
	private RadioButton userrighthand;  
	private RadioButton userlefthand;
	
	private Spinner userDOB;  
	private Spinner userMOB;  
	private Spinner userYOB;  
	 
	private Spinner userheight;  
	private Spinner userweigh;

	// MORE ABOUT YOU
	private Spinner userenglish;  
	private Spinner userspanish;  
	private Spinner usergerman;  
	private Spinner userportuguese;  
	private Spinner userfrench;
	
	
	/**
	 * First real value offered by the weight spinner. Spinner position p (p >= 1) maps to
	 * START_WEIGH + p - 1, so position 1 is 40 kg and position 31 is 70 kg.
	 */
	private static final short START_WEIGH = 40;
	/**
	 * First real value offered by the height spinner, mapped the same way: position 1 is 130 cm
	 * and position 41 is 170 cm.
	 */
	private static final short START_HEIHT = 130;
	
	
	// ----------------------- RESULT --------------------------
	private CharSequence validatedNickname = "";
	/**
	 * Written by CheckNickAvailabilityTask on the UI thread and read by RegisterTask in the
	 * background.
	 */
	private boolean isNickAvailable = false;
	/**
	 * Set by validatePass. RegisterTask refuses to sign up while this is false.
	 */
	private boolean isPassAvailable = false;
	/**
	 * Becomes true only after a successful registration; from then on step 6 hides the Back
	 * button.
	 */
	private boolean isNickSubmited = false;
	/**
	 * Filled on step 3 by retrieveMobileInfo and rebuilt by RegisterTask after sign-up.
	 * RegisterTask logs it before rebuilding it, so it relies on step 3 having run in this
	 * instance.
	 */
	private MobileStaticProperties msp;
	
	/**
	 * Start time of the newest nickname check, used as that check's id. Any older task sees a
	 * different value and skips its work.
	 */
	private static long lastStartedTaskTime = 0;


	// ///////////////////////// ANDROID STUFF /////////////////////////
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Restart the wizard at the first page whenever the activity is created, because the
		// static counter may still hold a page from an earlier instance.
		step = 1;
		setContentView(R.layout.register);
		
		connectionErrorLayout = (LinearLayout) findViewById(R.id.connectionerrorlayout);
		connectionerrorbtn = findViewById(R.id.connectionerrorbtn);
		connectionerrortv = (TextView) findViewById(R.id.connectionerrortv);
		connectionerrorpg = findViewById(R.id.connectionerrorpg) ;
		
		progressStatus = (TextView) findViewById(R.id.wizardprogressstatus);
		progressStatus.setText("Status: "+step+" of "+totalsteps);
		progress = (ProgressBar) findViewById(R.id.wizardprogressbar);
		// The bar's maximum is the page count, so its progress is simply the page number.
		progress.setMax(totalsteps);
		progress.setProgress(step);
		
		viewTitle = (TextView) findViewById(R.id.viewtitle);
		
		
		wizardFlipper = (ViewFlipper) findViewById(R.id.wizardFlipper);
		
		nextButton = (Button) findViewById(R.id.nextbutton);
		prevButton = (Button) findViewById(R.id.prevbutton);
		
		agreementYes = (RadioButton) findViewById(R.id.agreementyesrb);
		
		deviceOSVersion = (TextView) findViewById(R.id.deviceosversion);
		deviceModel = (TextView) findViewById(R.id.devicemodel);
		deviceDisplay = (TextView) findViewById(R.id.devicedisplay);
		deviceLanguaje = (TextView) findViewById(R.id.devicelanguaje);  
		
		nickavailable = (ImageView) findViewById(R.id.nickokimg);
		nickunavailable = (ImageView) findViewById(R.id.nickbusyimg);
		nicknamepg = (ProgressBar) findViewById(R.id.nicknamepg);
		errorNickMsg = (TextView) findViewById(R.id.errornicktv);
		errorPassMsg = (TextView) findViewById(R.id.errorpassmsg);
		
		nickname = (EditText) findViewById(R.id.nickname);  
		pass1 = (EditText) findViewById(R.id.pass1);  
		pass2 = (EditText) findViewById(R.id.pass2);  
		
		usermale = (RadioButton) findViewById(R.id.usermale);
		userrighthand = (RadioButton) findViewById(R.id.userright);  
		userlefthand = (RadioButton) findViewById(R.id.userleft);
		
		userDOB = (Spinner) findViewById(R.id.userdob); 
		userMOB = (Spinner) findViewById(R.id.usermob);  
		userYOB = (Spinner) findViewById(R.id.useryob);  
		 
		userheight = (Spinner) findViewById(R.id.userheight);  
		userweigh  = (Spinner) findViewById(R.id.userweigh);  

		userenglish = (Spinner) findViewById(R.id.userenglishsp);  
		userspanish = (Spinner) findViewById(R.id.userspanishsp);
		usergerman = (Spinner) findViewById(R.id.usergermansp);
		userportuguese = (Spinner) findViewById(R.id.userportuguesesp);
		userfrench = (Spinner) findViewById(R.id.userfrenchsp);
		
		submitButton = (Button) findViewById(R.id.submitbtn);
		thankstv = (TextView) findViewById(R.id.thankstv);
		submitMsg = (TextView) findViewById(R.id.submitmsg);
		loadingProgressBar = (ProgressBar) findViewById(R.id.loadingpb);
		
		// Listeners and spinner contents must exist before updateView reads spinner positions on
		// later pages; updateView(null) then sets the buttons for page 1.
		initView();
		updateView(null);
	}
	
	private void initView(){
		// Re-checks the passwords on every edit. It is attached only after a password field loses
		// focus with pass2 filled, so no mismatch error appears while pass2 is first being typed.
		final TextWatcher passTextWatcher = new TextWatcher() { 
		     public void onTextChanged(CharSequence s, int start, int before, int count) {  }
		     public void beforeTextChanged(CharSequence s, int start, int count, int after) {  }
		     public void afterTextChanged(Editable s) {
		    	 validatePass();		    	 
		     }
		 };
		
		// The nickname is first checked when the field loses focus; checks on each keystroke start
		// only after that first check finishes.
		nickname.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					validateNick();
				}
			}
		});
		
		View.OnFocusChangeListener passFocusListener = new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {				
				// An empty pass2 means the user has not finished entering the confirmation yet, so
				// nothing is validated.
				if(!hasFocus && !pass2.getText().toString().equals("")){
					validatePass();
					pass1.addTextChangedListener(passTextWatcher);
					pass2.addTextChangedListener(passTextWatcher);
					// Refreshes the current page, because the password result can change what the
					// page shows.
					updateView(null);
				}
			}
		};
		
		pass1.setOnFocusChangeListener(passFocusListener);
		pass2.setOnFocusChangeListener(passFocusListener);
		
		/** Refreshes the view whenever a spinner selection changes */
		AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				updateView(null);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {		
			}
		};
		
		// DAY OF THE BIRTH 
		List<String> list = new ArrayList<String>();
		// Position 0 holds the "..." placeholder, which checkUserInfo treats as unanswered.
		// Positions 1 to 31 therefore equal the day number, which storeNewNickName relies on.
		list.add("...");
		for(int i=1;i<=31;i++){
			list.add(""+i); 
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);	        
		userDOB.setAdapter(dataAdapter);	    	

		userDOB.setOnItemSelectedListener(itemSelectedListener);
				
		// Month OF THE BIRTH 
		list = new ArrayList<String>();
		// Same layout as the day list: position n stands for month n, and position 0 is the
		// placeholder.
		list.add("...");
		for(int i=1;i<=12;i++){
			list.add(""+i);
		}
		dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);	        
		userMOB.setAdapter(dataAdapter);	
				
		userMOB.setOnItemSelectedListener(itemSelectedListener);
		
		// Year OF THE BIRTH 
		list = new ArrayList<String>();
		list.add("...");
		// Date.getYear counts from 1900, so this gives the current year minus 18. The loop lists
		// 90 years in descending order: for current year Y the entries run from Y-18 down to
		// Y-107.
		int year = new Date(System.currentTimeMillis()).getYear()+1900-18;
		for(int i=0;i<90;i++){
			list.add(""+year); year--;
		}
		dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);	        
		userYOB.setAdapter(dataAdapter);	
				
		userYOB.setOnItemSelectedListener(itemSelectedListener);
						
		// HEIGHT AND WEIGH
		list = new ArrayList<String>();
		list.add("...");
		// Entries 130 cm to 250 cm, which is 121 values after the placeholder. The item text is
		// never parsed back; the height comes from the item's position.
		for(int i=START_HEIHT;i<=250;i++){
			list.add(""+i+"cm");
		}
		dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);	        
		userheight.setAdapter(dataAdapter);			
		userheight.setOnItemSelectedListener(itemSelectedListener);
		
		list = new ArrayList<String>();
		list.add("...");
		// Entries 40 kg to 150 kg, which is 111 values after the placeholder.
		for(int i=START_WEIGH;i<=150;i++){
			list.add(""+i+"kg");
		}
		dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);	        
		userweigh.setAdapter(dataAdapter);			
		userweigh.setOnItemSelectedListener(itemSelectedListener);
		
		// LANGUAGES
		list = new ArrayList<String>();
		// The labels are parsed back with parseLanguajeLevelString on submit, so each label must
		// round-trip to its level. The placeholder at position 0 is never submitted, because
		// checkUserLanguagesInfo blocks step 5 until all five languages are chosen.
		list.add("...");
		list.add(UserInfoModel.parseLanguajeLevelShort(UserInfoModel.NO_SPEAK));
		list.add(UserInfoModel.parseLanguajeLevelShort(UserInfoModel.A1));
		list.add(UserInfoModel.parseLanguajeLevelShort(UserInfoModel.A2));
		list.add(UserInfoModel.parseLanguajeLevelShort(UserInfoModel.B1));
		list.add(UserInfoModel.parseLanguajeLevelShort(UserInfoModel.B2));
		list.add(UserInfoModel.parseLanguajeLevelShort(UserInfoModel.C1));
		list.add(UserInfoModel.parseLanguajeLevelShort(UserInfoModel.C2));
		list.add(UserInfoModel.parseLanguajeLevelShort(UserInfoModel.NATIVE));
		
		dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);	
		
		// One adapter is shared by all five language spinners; each spinner keeps its own selected
		// position.
		userenglish.setAdapter(dataAdapter);			
		userenglish.setOnItemSelectedListener(itemSelectedListener);
		userspanish.setAdapter(dataAdapter);			
		userspanish.setOnItemSelectedListener(itemSelectedListener);
		usergerman.setAdapter(dataAdapter);			
		usergerman.setOnItemSelectedListener(itemSelectedListener);
		userportuguese.setAdapter(dataAdapter);			
		userportuguese.setOnItemSelectedListener(itemSelectedListener);
		userfrench.setAdapter(dataAdapter);			
		userfrench.setOnItemSelectedListener(itemSelectedListener);
		
	}
	
	/**
	 * Keeps step within 1 to totalsteps and moves the flipper exactly when step moves, so flipper
	 * child step-1 is always on screen. Next on the last page, or Back on the first, changes
	 * nothing but still refreshes the view.
	 */
	public void navigationButtons(View v){		
		if (v.getId() == nextButton.getId()){
			if (step < totalsteps){
				step++;
				wizardFlipper.showNext();
			}
		}
		else if (v.getId() == prevButton.getId()){
			if (step > 1){
				step--;
				wizardFlipper.showPrevious();
			}		
		}
		progress.setProgress(step);
		progressStatus.setText("Status: "+step+" of "+totalsteps);
		updateView(null);		
	}
	
	/**
	 * Sets each page's title and Back/Next buttons. Pages 2, 4 and 5 enable Next only when their
	 * inputs are complete, which is why every input listener calls back here.
	 */
	public void updateView(View v){
		switch (step) {
			case 1:
				viewTitle.setText("Welcome");
				nextButton.setVisibility(Button.VISIBLE);
				prevButton.setVisibility(Button.INVISIBLE);				
				nextButton.setEnabled(true);			
				break;
			case 2:
				viewTitle.setText("Agreement");
				nextButton.setVisibility(Button.VISIBLE);
				prevButton.setVisibility(Button.VISIBLE);
				if (agreementYes.isChecked()){
					nextButton.setEnabled(true);
				}
				else{
					nextButton.setEnabled(false);
				}
				break;
			case 3:
				viewTitle.setText("Your device");
				// Device information is read again each time page 3 is shown, using the nickname
				// text as it stands at that moment.
				retrieveMobileInfo();
				nextButton.setVisibility(Button.VISIBLE);
				prevButton.setVisibility(Button.VISIBLE);
				nextButton.setEnabled(true);
				break;
			case 4:
				viewTitle.setText("About you");
				// Page 4 leaves Next's visibility unchanged; both pages that lead to it, 3 and 5,
				// have already made it visible.
				prevButton.setVisibility(Button.VISIBLE);
				if ( checkUserInfo() ){
					nextButton.setEnabled(true);
				}
				else{
					nextButton.setEnabled(false);
				}			
				break;
			case 5:
				viewTitle.setText("More about you");
				nextButton.setVisibility(Button.VISIBLE);
				prevButton.setVisibility(Button.VISIBLE);
				if ( checkUserLanguagesInfo() ){
					nextButton.setEnabled(true);
				}
				else{
					nextButton.setEnabled(false);
				}
				break;
			case 6:
				viewTitle.setText("And last but not least...");
				nextButton.setVisibility(Button.INVISIBLE);
				// After a successful registration, Back is hidden so the wizard cannot leave the
				// final page.
				if(isNickSubmited){
					prevButton.setVisibility(Button.INVISIBLE);
				}
				else{
					prevButton.setVisibility(Button.VISIBLE);
				}
				break;		
			default:
				break;
		}	
	}
	
	private void retrieveMobileInfo(){
		MobileDisplayMonitor mdm = new MobileDisplayMonitor(this);
		mdm.updateValues();
		// Built with the nickname text as it stands now; RegisterTask builds a fresh one once the
		// nickname is final.
		msp = new MobileStaticProperties(this, nickname.getText().toString()); 
		
		deviceOSVersion.setText("Android "+msp.getDeviceOSVersion());
		deviceModel.setText(msp.getDeviceModel()+"("+msp.getDeviceManufacturer()+")");
		deviceDisplay.setText(msp.getDeviceDisplay()+"  -  "+mdm.getWidthPixels()+" x "+mdm.getHeightPixels()+"  -  "+mdm.getDensityDpi()+"dpi.");
		deviceLanguaje.setText(msp.getDeviceCountry() +" / "+msp.getDeviceLanguaje().toUpperCase()); 
	}
	
	/**
	 * All five spinners must have moved off the placeholder at position 0. Any combination of day,
	 * month and year is accepted.
	 */
	private boolean checkUserInfo(){ 
		boolean valid = true;
		if ( userDOB.getSelectedItemPosition() == 0 )
			valid = false;
		if ( userMOB.getSelectedItemPosition() == 0 )
			valid = false;
		if ( userYOB.getSelectedItemPosition() == 0 )
			valid = false;
		
		if ( userheight.getSelectedItemPosition() == 0)
			valid = false;
		if ( userweigh.getSelectedItemPosition() == 0)
			valid = false;
		return valid;
	}	
	
	/**
	 * Every one of the five languages needs a level, "no speak" included, before step 5 lets the
	 * user continue.
	 */
	private boolean checkUserLanguagesInfo(){  
		boolean valid = true;
		if ( userenglish.getSelectedItemPosition() == 0)
			valid = false;
		if ( userspanish.getSelectedItemPosition() == 0 )
			valid = false;
		if ( usergerman.getSelectedItemPosition() == 0 )
			valid = false;
		if ( userportuguese.getSelectedItemPosition() == 0)
			valid = false;
		if ( userfrench.getSelectedItemPosition() == 0)
			valid = false;
		return valid;
	}	
	
	/**
	 * Starts a new nickname check on every keystroke. Each check stamps a newer id, so only the
	 * last one typed updates the UI.
	 */
	private final TextWatcher nickEditTextWatcher = new TextWatcher() { 
	     public void onTextChanged(CharSequence s, int start, int before, int count) {
	    	 validateNick();
	     }
	     public void beforeTextChanged(CharSequence s, int start, int count, int after) {  }
	     public void afterTextChanged(Editable s) {  }
	};
	
	/**
	 * If the last check answered for exactly the text now in the field, registration proceeds.
	 * Otherwise a new check starts, and the user must press submit again once it returns.
	 */
	public void submitNewUser(View v) { 
		if(validatedNickname.toString().equals(nickname.getText().toString()) ){
			storeNewNickName();
		}
		else{
			validateNick();
		}
		updateView(v);
    }

	private void storeNewNickName(){	
		// Refreshes isPassAvailable, which RegisterTask reads in the background, so the password
		// must be final before the task starts.
		validatePass();
		
		UserInfoModel uim = new UserInfoModel();
		uim.setGender(usermale.isChecked()?UserInfoModel.MALE:UserInfoModel.FEMALE);
		// Date counts years from 1900 and months from 0. A year item of 1990, month position 3 and
		// day position 15 give Date(90, 2, 15), which is the 15th of the third month.
		uim.setBirthday(new Date( Integer.parseInt(userYOB.getSelectedItem().toString()) - 1900,
				userMOB.getSelectedItemPosition()-1,
				userDOB.getSelectedItemPosition()));

		// If neither hand button is checked, the user is recorded as ambidextrous.
		if ( userrighthand.isChecked() ){
			uim.setHand(UserInfoModel.RIGHTHANDED);
		}
		else if ( userlefthand.isChecked() ){
			uim.setHand(UserInfoModel.LEFTHANDED);
		}
		else{
			uim.setHand(UserInfoModel.AMBIDEXTROUS);
		}
		uim.setId(nickname.getText().toString());
		uim.setPass(pass1.getText().toString());
		// Height position p becomes 130 + p - 1: position 41 gives 170. Weight follows the same
		// rule from 40.
		uim.setHeight((short) (START_HEIHT+userheight.getSelectedItemPosition()-1));
		uim.setWeigh((short) (START_WEIGH+userweigh.getSelectedItemPosition()-1));
		// Converts each displayed label back into its level constant.
		uim.setEnglishLevel(UserInfoModel.parseLanguajeLevelString(userenglish.getSelectedItem().toString()));
		uim.setSpanishLevel(UserInfoModel.parseLanguajeLevelString(userspanish.getSelectedItem().toString()));
		uim.setGermanLevel(UserInfoModel.parseLanguajeLevelString(usergerman.getSelectedItem().toString()));
		uim.setPortugueseLevel(UserInfoModel.parseLanguajeLevelString(userportuguese.getSelectedItem().toString()));			
		uim.setFrenchLevel(UserInfoModel.parseLanguajeLevelString(userfrench.getSelectedItem().toString()));
        
		RegisterTask registerTask = new RegisterTask();
		registerTask.setUserToRegister(uim);
		// The task ignores its parameter; the user data travels through setUserToRegister.
		registerTask.execute("");		
	}
	
	
	///////////////////////// VALIDATIONS ////////////////////////// 

	private void validateNick(){ 
			Log.e(TAG, "VALIDATE NICK - "+nickname.getText().toString());
			
			// The task below captures this timestamp as its id. Any task started earlier now sees
			// a different lastStartedTaskTime and drops its result.
			lastStartedTaskTime = System.currentTimeMillis();
			CheckNickAvailabilityTask checkNickAvailabilityTask = new CheckNickAvailabilityTask(lastStartedTaskTime); 
			checkNickAvailabilityTask.execute("");
	}
	
	private void validatePass(){ 
		// Only equality is checked, so two empty fields also count as a match.
		if(pass1.getText().toString().equals(pass2.getText().toString())){ 
			errorPassMsg.setVisibility(View.GONE);
			isPassAvailable = true;
		}
		else{
			errorPassMsg.setVisibility(View.VISIBLE);
			isPassAvailable = false;
		}
	}
	
	
	public void checkConnection(View v) {
    	// Runs the connection probe in the background; onPreExecute shows the connecting state
    	// first.
    	CheckConnectionTask checkConnectionTask = new CheckConnectionTask(); 
		checkConnectionTask.execute(); 
	}


	// /////////////////////// ASYNC TASKS ///////////////////////
	private class CheckConnectionTask extends AsyncTask<String, Void, String[]> {
		/**
		 * Written in doInBackground and read in onPostExecute, which AsyncTask runs on the UI
		 * thread after the background work ends.
		 */
		boolean isConnAvailable = false;
		CharSequence connectionerrortvText = null;
		
		@Override
		protected void onPreExecute() {
			Log.w(TAG + " - ", ">>> onPreExecute()");
			super.onPreExecute();

			// Update the UI	 			
			connectionErrorLayout.setVisibility(View.VISIBLE);
			connectionerrorpg.setVisibility(View.VISIBLE);
			// The original error text is saved here so onPostExecute can restore it once the probe
			// finishes.
			connectionerrortvText = connectionerrortv.getText();
			connectionerrortv.setText("Connecting...");
			connectionerrorbtn.setVisibility(View.GONE);
			Log.w(TAG + " - ", "<<< onPreExecute()");
		}

		@Override
		protected String[] doInBackground(String... params) {
			try {
				isConnAvailable = AppEngineCommunication.getInstance().checkConnection();
			} catch (Exception e) { 
				isConnAvailable = false;
			}	
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			Log.w(TAG + " - ", ">>> onPostExecute(" + result + ")");
			super.onPostExecute(result);

			connectionerrorpg.setVisibility(View.GONE);
			connectionerrortv.setText(connectionerrortvText);
			connectionerrorbtn.setVisibility(View.VISIBLE);
			// On failure the error layout stays visible with its retry button back in place.
			if(isConnAvailable){				 		
				connectionErrorLayout.setVisibility(View.GONE);
			}
			else{								
				connectionErrorLayout.setVisibility(View.VISIBLE);				
			}
			
			Log.w(TAG + " - ", "<<< onPostExecute(" + result + ")");
		}	
	}
	
	private class CheckNickAvailabilityTask extends AsyncTask<String, Void, String[]> {
		private long taskId = -1;
		private boolean isAvailable = false;
		private Exception thrownException = null;
		// Read on the main thread when the check starts; this is the nickname that the check answers for.
		private String nicknameString = nickname.getText().toString();
		
		public CheckNickAvailabilityTask(long taskID){
			this.taskId = taskID;
		}
		
		@Override
		protected void onPreExecute() {
			Log.w(TAG + " - ", ">>> onPreExecute()");
			super.onPreExecute();

			// A check that is already stale leaves the spinner and icons as the newer check set
			// them.
			if(taskId == lastStartedTaskTime){
				// Update the UI
				isAvailable = false;
				nicknamepg.setVisibility(View.VISIBLE);
				nickavailable.setVisibility(View.GONE);
				nickunavailable.setVisibility(View.GONE);
			}
			Log.w(TAG + " - ", "<<< onPreExecute()");
		}

		@Override
		protected String[] doInBackground(String... params) {
			Log.w(TAG + " - ", ">>> doInBackground(" + params + ")");
			// The server is not called if a newer check has started before this one runs.
			if(taskId == lastStartedTaskTime){			 
				// An empty nickname is reported as unavailable without contacting the server.
				if(!nicknameString.equals("")) {
					try {
						isAvailable = AppEngineCommunication.getInstance().checkUserNickName(nicknameString); 
					} catch (Exception e) {
						// The exception is kept so onPostExecute can start a connection check.
						thrownException = e;
						isAvailable = false;					
					}				 
				} else {
					isAvailable = false;
				}
				Log.w(TAG + " - ", "<<< doInBackground(" + params + ")");
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			Log.w(TAG + " - ", ">>> onPostExecute(" + result + ")");
			super.onPostExecute(result);
			// Only the newest check may change the icons, the flags and validatedNickname.
			if(taskId == lastStartedTaskTime){
				nicknamepg.setVisibility(View.GONE);
				if(isAvailable){					
					nickavailable.setVisibility(View.VISIBLE);
					nickunavailable.setVisibility(View.GONE);
					errorNickMsg.setVisibility(View.GONE);
					isNickAvailable = true;
					// Next is enabled even on the final page, where updateView keeps it invisible.
					nextButton.setEnabled(true);
				}
				else{
					if(thrownException != null)
						checkConnection(null);
					nickavailable.setVisibility(View.GONE);
					nickunavailable.setVisibility(View.VISIBLE);
					errorNickMsg.setVisibility(View.VISIBLE);
					isNickAvailable = false;
				}
				// Keeps the flag equal to this check's answer on both branches.
				isNickAvailable = isAvailable;
				// Records which text was checked even when it is unavailable; RegisterTask then
				// refuses because isNickAvailable is false.
				validatedNickname = nicknameString;
				// Removing before adding keeps at most one copy of the watcher on the field,
				// however many checks finish.
				nickname.removeTextChangedListener(nickEditTextWatcher);
				nickname.addTextChangedListener(nickEditTextWatcher);
				updateView(null);
			}
			Log.w(TAG + " - ", "<<< onPostExecute(" + result + ")");
		}	
	}
	
	private class RegisterTask extends AsyncTask<String, Void, String[]> {
		/**
		 * Set through setUserToRegister before execute; read in the background and again in
		 * onPostExecute.
		 */
		private UserInfoModel userToRegister = null;
		private boolean isSubmitted = false;
		private Exception thrownException = null;
		
		public void setUserToRegister(UserInfoModel u){
			this.userToRegister = u;
		}
		 
		@Override
		protected void onPreExecute() {
			Log.w(TAG + " - ", ">>> onPreExecute()");
			super.onPreExecute();
			
			// Update the UI element
			loadingProgressBar.setVisibility(View.VISIBLE); 
			// Hiding the submit button prevents a second registration while this one runs.
			submitButton.setVisibility(View.GONE);
			submitMsg.setVisibility(View.VISIBLE);
			thankstv.setVisibility(View.GONE);
			loadingProgressBar.setVisibility(View.VISIBLE);
			Log.w(TAG + " - ", "<<< onPreExecute()");
			submitMsg.setText("Registering user & Subscribing device...");			
		} 

		@Override
		protected String[] doInBackground(String... params) {
			Log.w(TAG + " - ", ">>> doInBackground(" + params + ")");
			try { 
				// Without both a confirmed-free nickname and matching passwords, nothing is sent
				// and the attempt counts as failed.
				if(isNickAvailable && isPassAvailable) {					
					isSubmitted = AppEngineCommunication.getInstance().signUpNewUser(userToRegister);
				}
				else{
					isSubmitted = false;
				}
				// msp comes from step 3. If it is null, the exception is caught below and the
				// attempt counts as failed.
				Log.i(TAG, msp.toString());
				
				// The device is subscribed only after the account exists, and that call's result
				// decides the final outcome.
				if(isSubmitted){
					// Get the device information
					MobileDisplayMonitor mdm = new MobileDisplayMonitor(RegisterActivity.this);
					mdm.updateValues();
					 // Rebuilt here so the device record carries the registered nickname.
					 msp = new MobileStaticProperties(RegisterActivity.this, nickname.getText().toString());		
					isSubmitted = AppEngineCommunication.getInstance().suscribeNewDevice( userToRegister.getId(), userToRegister.getPass(), msp);
				}

			} catch (Exception e) { 
				// Any exception, from sign-up, subscription or logging, counts as a failed
				// registration.
				isSubmitted = false;
				e.printStackTrace();
				thrownException = e;
			}
			Log.w(TAG + " - ", "<<< doInBackground(" + params + ")");
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			Log.w(TAG + " - ", ">>> onPostExecute(" + result + ")");
			super.onPostExecute(result);
			
			loadingProgressBar.setVisibility(View.GONE);
			submitMsg.setVisibility(View.GONE);
			// On success the credentials and device id are saved locally, and the nickname box is
			// hidden so the user cannot submit again.
			if(isSubmitted){
				submitButton.setVisibility(View.GONE);
				thankstv.setVisibility(View.VISIBLE);
				isNickSubmited = true;
				// Store in the local Main Settings
				DevicesSettings deviceSettings = new DevicesSettings(RegisterActivity.this);
				deviceSettings.setUsername(userToRegister.getId());
				deviceSettings.setPass(userToRegister.getPass());
				deviceSettings.setDeviceID(msp.getDeviceId());
				// The username, password and device id set above are saved only by this call.
				deviceSettings.saveSettings();
				findViewById(R.id.nicknamebox).setVisibility(Button.GONE);
			}
			else{
				// On failure the submit button comes back for another try; a caught exception also
				// starts a connection check.
				submitButton.setVisibility(View.VISIBLE);
				if(thrownException != null)
					checkConnection(null);
			}
			Log.w(TAG + " - ", "<<< onPostExecute(" + result + ")");
		}
	} 
}
