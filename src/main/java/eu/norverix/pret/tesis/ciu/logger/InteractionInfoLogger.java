package eu.norverix.pret.tesis.ciu.logger;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import eu.norverix.pret.tesis.ciu.logger.controller.AmbientalInfoController;
import eu.norverix.pret.tesis.ciu.logger.controller.DeviceInfoController;
import eu.norverix.pret.tesis.ciu.logger.model.InteractionContextModel;
import eu.norverix.pret.tesis.ciu.logger.model.InteractionEventModel;
import eu.norverix.pret.tesis.ciu.logger.storage.AppEngineCommunication;
import eu.norverix.pret.tesis.ciu.logger.storage.DBHelper;
import eu.norverix.pret.tesis.ciu.logger.storage.DevicesSettings;
import eu.norverix.pret.tesis.ciu.logger.storage.InteractionContextModelDAO;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * Class with the information to log to remote (Cloud) repository
 */
public class InteractionInfoLogger {
  private static void log(String message) {
    // Fixed log level: only the warning branch is taken
    short level = Log.WARN;
    switch (level) {
      case Log.DEBUG:
        Log.d(InteractionInfoLogger.class.getName(), message);
        break;
      case Log.INFO:
        Log.i(InteractionInfoLogger.class.getName(), message);
        break;
      case Log.WARN:
        Log.w(InteractionInfoLogger.class.getName(), message);
        break;
      case Log.ERROR:
        Log.e(InteractionInfoLogger.class.getName(), message);
        break;
      default:
        break;
    }
  }

  
  /**
   * Used both as the flush threshold in log() and as the upload batch size in
   * SendStoredInteractionsTask.
   */
  public static int BUFFERED_INTERACTIONS = 10; //Handle 10 logged interactions before send them to the server

	/**
	 * Stays Long.MIN_VALUE until the first start event. All later events share the last value,
	 * because it is static.
	 */
	private static long taskId=Long.MIN_VALUE;
	private List<InteractionContextModel> loggedInteractions;
	private List<InteractionContextModel> interactions2send;
	
	private static Context myContext=null;
	private static DBHelper db=null;
	private static AppEngineCommunication appEngineComm=null;
	private static boolean capturing=false;
	private static AmbientalInfoController ambientalInfoController=null;
	private static DeviceInfoController deviceInfoController=null;
	
	
	private static InteractionInfoLogger instance = null;
	/**
	 * Stays -1 until setLabeledContext is called. The current value is stored with every
	 * interaction.
	 */
	private int labeledContext=-1;
	  
	private InteractionInfoLogger () {};
	
	/**
	 * Created on the first call. The lists and appEngineComm are set up only then.
	 */
	public static InteractionInfoLogger getInstance () {
		if (instance == null) { 
			instance = new InteractionInfoLogger();
			instance.loggedInteractions = new ArrayList<InteractionContextModel>();
			instance.interactions2send = new ArrayList<InteractionContextModel>();
			appEngineComm=AppEngineCommunication.getInstance();
		
		}
		return instance;
	}

	/**
	 * Must be called before log(), which uses db and both controllers. appEngineComm is set by
	 * getInstance().
	 */
	public void configure(Context ctx, String userName, String userPassword, String deviceID) {
		myContext=ctx;
		db=new DBHelper(ctx);
		
		
		appEngineComm.configure(userName, userPassword, deviceID);
		
		ambientalInfoController=new AmbientalInfoController(ctx,new DevicesSettings(ctx).getNoiseLevelCalibrationValue() );
		deviceInfoController=new DeviceInfoController(ctx);
	}
	
	private void startContextSources() throws Exception {
		log(">>> startContextSources()");
		// The capturing flag makes repeated start events start the controllers only once.
		if (!capturing) {
			ambientalInfoController.start();
			deviceInfoController.start();
			ambientalInfoController.updateInfo();
			deviceInfoController.updateInfo();
			capturing=true;
		}
		log("<<< startContextSources()");
	}
	
	private void stopContextSources() throws Exception {
		log(">>> stopContextSources()");
		if (capturing) {
			ambientalInfoController.stop();
			deviceInfoController.stop();
			capturing=false;
		}
		log("<<< stopContextSources()");
	}
	
	
	
	public void log(InteractionEventModel interactionEventModel) throws Exception {		
		log(">>> log(interactionEventModel["+ interactionEventModel+ "])");
		
		//If we are in an START or END event we should start/stop updating the context information
		switch (interactionEventModel.getEventType()) {
			// A start event falls through to the resume case, so it both starts a new taskId and
			// starts the context sources. Pause and end events stop them.
			case InteractionEventModel.EVENT_TYPE_START_TASK:
				taskId=System.currentTimeMillis();
			case InteractionEventModel.EVENT_TYPE_RESUME_TASK:
				startContextSources();
			break;

			case InteractionEventModel.EVENT_TYPE_PAUSE_TASK:
			case InteractionEventModel.EVENT_TYPE_END_TASK:
				stopContextSources();
			break;
		}
		
		interactionEventModel.setTaskId(taskId);
		
		// Refreshed after start/stop, so the stored snapshot reflects the current device and
		// ambient state.
		ambientalInfoController.updateInfo();
		deviceInfoController.updateInfo();
		
 		
		//Store the interaction information
		loggedInteractions.add(new InteractionContextModel(labeledContext,interactionEventModel, 
				deviceInfoController.getDeviceInfoModel(), 
				ambientalInfoController.getAmbientalInfoModel()));
		
		//Check if there are at least BUFFERED_INTERACTIONS interactions logged to try to send them to the server
		if (loggedInteractions.size() >= BUFFERED_INTERACTIONS) {
			flushLoggedInfo();
		}
		
		//If it is an END event we should try to store/send any logged interaction + the current one
		
		if ( (interactionEventModel.getEventType() == InteractionEventModel.EVENT_TYPE_END_TASK)
			|| (interactionEventModel.getEventType() == InteractionEventModel.EVENT_TYPE_PAUSE_TASK) ) {
			// If the threshold flush above already ran, this flushes an empty list.
			flushLoggedInfo();
		}
		
		log("<<< log(interactionEventModel["+ interactionEventModel+ "])");
 	}

	
	public void flushLoggedInfo() {
		log(">>> flushLoggedInfo()");
		// A fresh copy is handed to the background task, which keeps it, so clearing and refilling
		// loggedInteractions on the caller's thread, or a later flush, does not change what gets
		// stored.
		interactions2send = new ArrayList<InteractionContextModel>(loggedInteractions);
		
		loggedInteractions.clear();
		
		// The string argument is ignored by doInBackground.
		new StoreInteractionsTask().execute("");
		log("<<< flushLoggedInfo()");
	}

	/**
	 * The handler may be null, in which case no status messages are sent.
	 */
	public void sendLocalLoggedInfo(Handler handler) {
		log(">>> sendLocalLoggedInfo()");

		//Retrieve db information
		try {
			SendStoredInteractionsTask task=new SendStoredInteractionsTask();
			task.setHandler(handler);
			task.execute("");
		} catch (Exception e) {
		}
		log("<<< sendLocalLoggedInfo()");
	}

	public int getLabeledContext() {
		return labeledContext;
	}

	public void setLabeledContext(int labeledContext) {
		this.labeledContext = labeledContext;
	}
	
	/**
	 * AsyncTask prepared to store table Interactions
	 *
	 */
	private class StoreInteractionsTask extends AsyncTask<String, Void, String[]> {
		// The list of the flush that created this task.
		private List<InteractionContextModel> interactions = interactions2send;

		/**
		 * Runs on the UI thread before doInBackground
		 */
		@Override
		protected void onPreExecute() {
			log(">>>StoreInteractionsTask>>> onPreExecute()");
			super.onPreExecute();
			
			log("<<<StoreInteractionsTask<<< onPreExecute()");
		}
		
		/**
		 * Insert the InteractionContextModel's into the local DB
		 * @param interactions interactions to store
		 */
		private void storeInteractionsIntoDB(List<InteractionContextModel> interactions) {
			log(">>> storeInteractionsIntoDB(interactions["+interactions+"])");			
			for (InteractionContextModel icmd:interactions) {
				InteractionContextModelDAO icmDAO = new InteractionContextModelDAO(icmd);
				icmDAO.save(db);
			}
			log("<<< storeInteractionsIntoDB(interactions["+interactions+"])");			
		}
		
		/**
		 * Runs on the background thread (to store them into the local DB)
		 */
		@Override
		protected String[] doInBackground(String... params) {
			log(">>>StoreInteractionsTask>>> doInBackground()");
			 storeInteractionsIntoDB(interactions);
			log("<<<StoreInteractionsTask<<< doInBackground()");
			return null;
		}

		
		/**
		 * Runs on the UI thread after doInBackground
		 */
		@Override
		protected void onPostExecute(String[] result) {
			log(">>>StoreInteractionsTask>>> onPostExecute("+ result+ ")");
			super.onPostExecute(result);
			log("<<<StoreInteractionsTask<<< onPostExecute("+ result + ")");
		}
	}
	
	
	
	/**
	 * AsyncTask prepared to send the interactions to the cloud
	 *
	 */
	private class SendStoredInteractionsTask extends AsyncTask<String, Void, String[]> {
		
		private Exception thrownExc=null;
		private Handler handler=null;
		List<InteractionContextModelDAO> storedInteractionsToSend = null;
		List<InteractionContextModelDAO> bufferredInteractions = null;
		
		private void sendMessage(int numberOfTasks) {
			if (handler!=null) {
				Message msg = new Message();
				Bundle b = new Bundle();
				// Handlers read the "status" key: a positive batch count, or -1 at the end.
				b.putInt("status", numberOfTasks);
				msg.setData(b);
				handler.sendMessage(msg);
			}
		}
		
		private void sendBufferedInteractions() throws IOException, URISyntaxException {
			// Rows are removed from the DB only when the send returns true. On false the batch
			// stays in the buffer, so the next send carries it again along with the newer rows.
			if (appEngineComm.sendInteractions(bufferredInteractions)) {
				//Remove from DB
				for (InteractionContextModelDAO currentbuffInteraction:bufferredInteractions) {
					currentbuffInteraction.remove(db);
				}
				
				// Reports how many rows this batch removed, before the buffer is cleared.
				sendMessage(bufferredInteractions.size());
				
				bufferredInteractions.clear();
			} else {
				
				thrownExc = new Exception();
				
			}
		}

		public void setHandler(Handler handler) {
			this.handler = handler;
		}

		/**
		 * Runs on the UI thread before doInBackground
		 */
		@Override
		protected void onPreExecute() {
			log(">>>SendInteractionsTask>>> onPreExecute()");
			super.onPreExecute();
			log("<<<SendInteractionsTask<<< onPreExecute()");
		}
		/**
		 * Runs on the background thread (to send them to the server)
		 */
		@Override
		protected String[] doInBackground(String... params) {
			log(">>>SendInteractionsTask>>> doInBackground()");
			
			try {
				storedInteractionsToSend = InteractionContextModelDAO.getAllInteractionContextModelDAOs(db);
				bufferredInteractions = new ArrayList<InteractionContextModelDAO>();
				for(InteractionContextModelDAO currentInteraction:storedInteractionsToSend) {
					bufferredInteractions.add(currentInteraction);
					// Uploads in batches of BUFFERED_INTERACTIONS. For example, 25 stored rows
					// with the value 10 are sent as 10, 10, then 5.
					if (bufferredInteractions.size() >= BUFFERED_INTERACTIONS) {
						//Send the interactions in the list bufferedInteractions and clear the buffer
						sendBufferedInteractions();
					}
				}
				//Send the interactions that remain in the bufferedLIST
				if (bufferredInteractions.size()>0) sendBufferedInteractions();

			} catch (Exception e) {
				// Any exception stops the remaining batches. Batches already sent stay removed
				// from the DB.
				thrownExc = e;
				e.printStackTrace();
			} 
			
			log("<<<SendInteractionsTask<<< doInBackground()");
			return null;
		}

		/**
		 * Runs on the UI thread after doInBackground
		 */
		@Override
		protected void onPostExecute(String[] result) {
			log(">>>SendInteractionsTask>>> onPostExecute("+ result+ ")");
			super.onPostExecute(result);
			if (thrownExc!=null) {
				log(">>>SendInteractionsTask>>> onPostExecute()-> EXCEPCION["+thrownExc.getMessage()+"]");
				// Uses the Context given to configure().
				Toast.makeText(myContext, "Please check your Internet connection: " + thrownExc.getMessage(), Toast.LENGTH_LONG).show();
				// -1 tells the handler the task has finished, whether or not it failed.
				sendMessage(-1);
			} else {
				Toast.makeText(myContext, "Info. sent!", Toast.LENGTH_SHORT).show();
				sendMessage(-1);
			}
						
			log("<<<SendInteractionsTask<<< onPostExecute("+ result + ")");
		}
	}
	
	

}
