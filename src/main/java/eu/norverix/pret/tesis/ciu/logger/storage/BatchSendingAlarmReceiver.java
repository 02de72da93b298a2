package eu.norverix.pret.tesis.ciu.logger.storage;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import eu.norverix.pret.tesis.ciu.logger.InteractionInfoLogger;

import java.util.Calendar;

public class BatchSendingAlarmReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context myContext, Intent intent)
	{
		try
		{
			//LoadSettings
			DevicesSettings ds = new DevicesSettings(myContext);
			ds.loadSettings();
			Log.e(BatchSendingAlarmReceiver.class.getName(), ds.getUsername()+"____"+"***"+"____"+ds.getDeviceID());
			//CONFIGURE Logger
			InteractionInfoLogger.getInstance().configure(myContext, ds.getUsername(), ds.getPass(), ds.getDeviceID());
			//CALLING TO LOGGER
			InteractionInfoLogger.getInstance().sendLocalLoggedInfo(null);
		}
		catch(Exception e)
		{
			
		}
	}

	/** 
	 * Starts Alarm Background caller.
	 * After calling this method, the alarm fires in DELAYED_SECONDS seconds and the locally logged info is sent.
	 * @param myContext
	 */
	public static void startBackgroundCaller(Context  myContext)
	{
		Toast.makeText(myContext, "ALARMA PARA SUBIR: DELAY: "+DELAYED_SECONDS, Toast.LENGTH_LONG).show();
		Calendar cal = Calendar.getInstance();
		//DELAY TIME
		cal.add(Calendar.SECOND, DELAYED_SECONDS);
				
		Intent intent = new Intent(myContext, BatchSendingAlarmReceiver.class);
		intent.putExtra("alarm_message", "Would you like to play?");
		PendingIntent sender = PendingIntent.getBroadcast(myContext, REQ_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Get the AlarmManager service
		AlarmManager am = (AlarmManager) myContext.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
	}
	
	//Define Delayed Seconds
	private static final int DELAYED_SECONDS=10;
	private static final int REQ_CODE=192837;

}
