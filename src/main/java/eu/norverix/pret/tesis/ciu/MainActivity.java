/*
 * Acts as the entry screen: it loads the device settings, starts the background batch sender,
 * configures the shared logger, and sends the user to registration if the settings cannot be
 * loaded. The play button shows a context question, and picking a context records it with the
 * logger and opens CardGameActivity. On every resume checkinteractions shows the upload panel if
 * stored interactions are waiting. test4 runs SendInteractionsTask, whose worker thread passes
 * puente to the logger, and the status messages sent to puente move the progress bar forward.
 */
package eu.norverix.pret.tesis.ciu;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import eu.norverix.pret.tesis.ciu.logger.InteractionInfoLogger;
import eu.norverix.pret.tesis.ciu.logger.storage.BatchSendingAlarmReceiver;
import eu.norverix.pret.tesis.ciu.logger.storage.DBHelper;
import eu.norverix.pret.tesis.ciu.logger.storage.DevicesSettings;
import eu.norverix.pret.tesis.ciu.logger.storage.InteractionContextModelDAO;

import java.util.List;

public class MainActivity extends Activity {
	private View playBTN;
	private View uploadLYT;
	private View uploadinfoBTN;
	private View uploadinfoMSG;
	private ProgressBar sendingPB;
	private TextView percentage;
	private InteractionInfoLogger il;

	/**
	 * LOG_LEVEL is fixed to WARN, so messages go to Log.w with the class name as the tag. Changing
	 * the constant selects a different Log method.
	 */
	private static void log(final String msg) {
		final int LOG_LEVEL = android.util.Log.WARN;
		switch (LOG_LEVEL) {
		case android.util.Log.DEBUG:
			android.util.Log.d(MainActivity.class.getName(), msg);
			break;
		case android.util.Log.INFO:
			android.util.Log.i(MainActivity.class.getName(), msg);
			break;
		case android.util.Log.WARN:
			android.util.Log.w(MainActivity.class.getName(), msg);
			break;
		case android.util.Log.ERROR:
			android.util.Log.e(MainActivity.class.getName(), msg);
			break;
		default:
			break;
		}
	}

	private DevicesSettings deviceSettings = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		deviceSettings = new DevicesSettings(this);
		try {
			deviceSettings.loadSettings();
			// The background sender is started only when the settings load without an exception.
			BatchSendingAlarmReceiver.startBackgroundCaller(this);
		} catch (Exception e) {
			// finish() does not return from onCreate, so the logger setup and the layout below
			// still run after a failed load.
			startActivity(new Intent(this, RegisterActivity.class));
			finish();
		}

		il = InteractionInfoLogger.getInstance();
		il.configure(this, deviceSettings.getUsername(),
				deviceSettings.getPass(), deviceSettings.getDeviceID());

		setContentView(R.layout.main);

		playBTN = findViewById(R.id.playBTN);
		uploadLYT = findViewById(R.id.uploadinteractionsLYT);
		sendingPB = (ProgressBar) findViewById(R.id.sendingPB);
		percentage = (TextView) findViewById(R.id.sendingpercentage);
		uploadinfoMSG = findViewById(R.id.interactionsmsg);
		uploadinfoBTN = findViewById(R.id.uploadinfobtn);

	}

	/**
	 * Removes every stored interaction record one at a time and ignores any failure.
	 */
	public void test3(View v) {
		log(">>> test3(View [" + v.getClass().getCanonicalName() + "])");
		try {
			DBHelper db = new DBHelper(this);
			List<InteractionContextModelDAO> list = InteractionContextModelDAO
					.getAllInteractionContextModelDAOs(db);
			for (InteractionContextModelDAO interactionContextModelDAO : list) {
				interactionContextModelDAO.remove(db);
			}
		} catch (Exception ex) {

		}
		log("<<< test3(View [" + v.getClass().getCanonicalName() + "])");
	}

	public void test4(View v) {
		log(">>> test4(View [" + v.getClass().getCanonicalName() + "])");

		prepareToSend();
		new SendInteractionsTask().execute("");

		log("<<< test4(View [" + v.getClass().getCanonicalName() + "])");
	}

	public void playGame(View v) {
		// This method handles the play button and all four context buttons. The first click swaps
		// the play button for the context question.
		if (v.getId() == playBTN.getId()) {
			findViewById(R.id.playBTN).setVisibility(View.GONE);
			findViewById(R.id.ctxquestTV).setVisibility(View.VISIBLE);
			findViewById(R.id.ctxtquestLY).setVisibility(View.VISIBLE);
		} else {
			// Stays -1 if the clicked id matches none of the four context buttons.
			int ctxt = -1;

			// Contexto indicado por el usuario
			switch (v.getId()) {
			case R.id.homeBTN:
				ctxt = 0;
				break;
			case R.id.walkBTN:
				ctxt = 1;
				break;
			case R.id.transBTN:
				ctxt = 2;
				break;
			case R.id.workBTN:
				ctxt = 3;
				break;
			}

			InteractionInfoLogger.getInstance().setLabeledContext(ctxt);

			findViewById(R.id.playBTN).setVisibility(View.VISIBLE);
			findViewById(R.id.ctxquestTV).setVisibility(View.GONE);
			findViewById(R.id.ctxtquestLY).setVisibility(View.GONE);
			startActivity(new Intent(MainActivity.this, CardGameActivity.class));
		}
	}

	/**
	 * Shows the upload panel only when at least one sendable interaction string is stored;
	 * otherwise the whole panel is hidden.
	 */
	public void checkinteractions() {
		if (InteractionContextModelDAO
				.getAllInteractionContextModelSendableString(new DBHelper(this)).size() > 0) {
			percentage.setVisibility(View.GONE);
			sendingPB.setVisibility(View.GONE);
			uploadinfoMSG.setVisibility(View.VISIBLE);
			uploadinfoBTN.setVisibility(View.VISIBLE);
			uploadLYT.setVisibility(View.VISIBLE);
		} else {
			uploadLYT.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkinteractions();
	}

	private void prepareToSend() {
		// The bar's maximum is the number of sendable entries, so each unit of status reported to
		// puente counts one entry.
		sendingPB.setMax(InteractionContextModelDAO
				.getAllInteractionContextModelSendableString(new DBHelper(this)).size());
		sendingPB.setProgress(0);
		sendingPB.setVisibility(View.VISIBLE);
		uploadLYT.setVisibility(View.VISIBLE);
		uploadinfoMSG.setVisibility(View.VISIBLE);
		percentage.setText("0%");
		percentage.setVisibility(View.VISIBLE);
		uploadinfoMSG.setVisibility(View.GONE);
		uploadinfoBTN.setVisibility(View.GONE);

		playBTN.setVisibility(View.GONE);
	}

	private void endSend() {
		percentage.setVisibility(View.GONE);
		uploadinfoMSG.setVisibility(View.GONE);
		uploadinfoBTN.setVisibility(View.GONE);
		uploadLYT.setVisibility(View.GONE);

		playBTN.setVisibility(View.VISIBLE);
	}

	/**
	 * Acceso al hilo principal para los intercambios de información entre
	 * threads secundarios a los que se lanzan y el hilo principal de la
	 * actividad.
	 */
	private Handler puente = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// Reads the status value from the message data. A negative value closes the panel
				// but is still added to the progress. The percentage uses integer division, so
				// progress 2 of max 8 shows 25%, and a max of 0 throws ArithmeticException, which
				// is caught and calls endSend.
				int status = msg.getData().getInt("status");
				if (status < 0) {
					endSend();
				}
				sendingPB.setProgress(sendingPB.getProgress() + status);
				percentage.setText(""
						+ (sendingPB.getProgress() * 100 / sendingPB.getMax())
						+ "%");
			} catch (Exception ex)
			{
				endSend();
			}
		}
	};

	/**
	 * onPreExecute sets up the progress view on the UI thread, doInBackground sends the stored
	 * data on a worker thread with puente receiving progress, and onPostExecute restores the play
	 * button and hides the panel. The result is always null.
	 */
	private class SendInteractionsTask extends AsyncTask<String, Void, String[]> {

		@Override
		protected void onPreExecute() {
			log(">>> onPreExecute()");
			super.onPreExecute();
			sendingPB.setMax(InteractionContextModelDAO
					.getAllInteractionContextModelSendableString(new DBHelper(MainActivity.this)).size());
			sendingPB.setProgress(0);
			sendingPB.setVisibility(View.VISIBLE);
			uploadLYT.setVisibility(View.VISIBLE);
			uploadinfoMSG.setVisibility(View.VISIBLE);
			percentage.setText("0%");
			percentage.setVisibility(View.VISIBLE);
			uploadinfoMSG.setVisibility(View.GONE);
			uploadinfoBTN.setVisibility(View.GONE);

			playBTN.setVisibility(View.GONE);
			log("<<< onPreExecute()");
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected String[] doInBackground(String... params) {
			log(">>> doInBackground()");
			il.sendLocalLoggedInfo(puente);
			log("<<< doInBackground()");
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			log(">>> onPostExecute(" + result + ")");
			super.onPostExecute(result);
			percentage.setVisibility(View.GONE);
			uploadinfoMSG.setVisibility(View.GONE);
			uploadinfoBTN.setVisibility(View.GONE);
			uploadLYT.setVisibility(View.GONE);

			playBTN.setVisibility(View.VISIBLE);
			log("<<< onPostExecute(" + result + ")");
		}
	};
}
