/*
 * Stores interaction context records as rows of a SQLite table named "comments". Each row holds
 * one record serialized by toSendableString in a "sendabletxt" column, keyed by "_id". The class
 * extends the model, so an instance is a full record plus the row id as a string. The copy
 * constructor turns any InteractionContextModel, such as one rebuilt by fromSendableString, into
 * this type. Instance methods insert or delete the current row. Static helpers read one row by id,
 * read every row as text or as objects, or delete every row. Each database method gets a writable
 * database from the DBHelper and closes the helper before returning, so no connection is kept
 * between calls.
 */
package eu.norverix.pret.tesis.ciu.logger.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import eu.norverix.pret.tesis.ciu.logger.model.AmbientalInfoModel;
import eu.norverix.pret.tesis.ciu.logger.model.DeviceInfoModel;
import eu.norverix.pret.tesis.ciu.logger.model.InteractionContextModel;
import eu.norverix.pret.tesis.ciu.logger.model.InteractionEventModel;

import java.util.ArrayList;
import java.util.List;

public class InteractionContextModelDAO extends InteractionContextModel {
	// /////////////////////////////////////////////////////
	// -----------------------------------------
	// LOGGER CONFIG
	// -----------------------------------------
	// --------------
	// General
	// --------------
	private final static String TAG = InteractionContextModelDAO.class.getName();
	
	/**
	 * At WARN, log() sends every message through Log.w.
	 */
	private final static short LOGGERLEVEL = Log.WARN;
	
	private static void log (String pLog){
		switch(LOGGERLEVEL){
			case Log.INFO : Log.i(TAG, pLog); break;
			case Log.WARN : Log.w(TAG, pLog); break;
			case Log.ERROR : Log.e(TAG, pLog); break;
			case Log.DEBUG : Log.d(TAG, pLog); break;
				
			default: break;
		}
	}
	

	// /////////////////////////////////////////////////////
	// -----------------------------------------
	// ATRIBUTES
	// -----------------------------------------
	// --------------
	// General
	// --------------
	private String id = null;

	// /////////////////////////////////////////////////////
	// -----------------------------------------
	// CONSTRUCTORS
	// -----------------------------------------
	public InteractionContextModelDAO(int labeledcontext,
			InteractionEventModel interactionEventModel,
			DeviceInfoModel deviceInfoModel,
			AmbientalInfoModel ambientalInfoModel) {
		// Builds a new record from its four parts; id stays null until the object is read back
		// from the table.
		super(labeledcontext, interactionEventModel, deviceInfoModel,
				ambientalInfoModel);
	}

	/**
	 * Copies all atributes and information from the given parameter to this
	 * Object
	 * 
	 * @param interactionContextModel
	 */
	public InteractionContextModelDAO(
			InteractionContextModel interactionContextModel) {
		// Starts from the no-argument super constructor and copies each field through its getter
		// and setter. A model field not listed here keeps its default, and the source's id is not
		// copied, because a plain model has none.
		super();
		this.setLabeledContext(interactionContextModel.getLabeledContext());
		this.setTimestamp(interactionContextModel.getTimestamp());
		this.setTaskId(interactionContextModel.getTaskId());
		this.setEventType(interactionContextModel.getEventType());
		this.setInterfaceLayout(interactionContextModel.getInterfaceLayout());
		this.setObjectId(interactionContextModel.getObjectId());

		this.setNoiseLevel(interactionContextModel.getNoiseLevel());
		this.setLightLevel(interactionContextModel.getLightLevel());
		this.setLatitude(interactionContextModel.getLatitude());
		this.setLongitude(interactionContextModel.getLongitude());
		this.setAltitude(interactionContextModel.getAltitude());
		this.setSpeed(interactionContextModel.getSpeed());
		this.setAccuracy(interactionContextModel.getAccuracy());
		this.setCity(interactionContextModel.getCity());
		this.setCountry(interactionContextModel.getCountry());
		this.setConditionCode(interactionContextModel.getConditionCode());
		this.setConditionDesc(interactionContextModel.getConditionDesc());
		this.setTemperature(interactionContextModel.getTemperature());
		this.setVisibility(interactionContextModel.getVisibility());
		this.setAtmosphericPressure(interactionContextModel
				.getAtmosphericPressure());
		this.setAtmosphericHumidity(interactionContextModel
				.getAtmosphericHumidity());
		this.setAtmosphericRising(interactionContextModel.getAtmosphericRising());
		this.setWindSpeed(interactionContextModel.getWindSpeed());
		this.setWindTemperature(interactionContextModel.getWindTemperature());
		this.setWindOrientation(interactionContextModel.getWindOrientation());

		this.setScreenDPI(interactionContextModel.getScreenDPI());
		this.setScreenWidth(interactionContextModel.getScreenWidth());
		this.setScreenHeigh(interactionContextModel.getScreenHeigh());
		this.setScreenBrightness(interactionContextModel.getScreenBrightness());
		this.setConnected(interactionContextModel.isConnected());
		this.setMobileConnection(interactionContextModel.isMobileConnection());
		this.setWifiState(interactionContextModel.getWifiState());
		this.setWifiMBPS(interactionContextModel.getWifiMBPS());

		this.setConnectionActivity(interactionContextModel
				.getConnectionActivity());
		this.setNetOperator(interactionContextModel.getNetOperator());
		this.setSimOperator(interactionContextModel.getSimOperator());
		this.setSimState(interactionContextModel.getSimState());
		this.setConnectionNetworkType(interactionContextModel
				.getConnectionNetworkType());
		this.setRingerMode(interactionContextModel.getRingerMode());
		this.setAlarmVol(interactionContextModel.getAlarmVol());
		this.setMusicVol(interactionContextModel.getMusicVol());
		this.setSysVol(interactionContextModel.getSysVol());
		this.setVoiceCallVol(interactionContextModel.getVoiceCallVol());
		this.setSpeakersOn(interactionContextModel.isSpeakersOn());
		this.setHeadphonesOn(interactionContextModel.isHeadphonesOn());
		this.setMicrophoneOn(interactionContextModel.isMicrophoneOn());
		this.setMusicOn(interactionContextModel.isMusicOn());
		this.setBluetoothA2dpOn(interactionContextModel.isBluetoothA2dpOn());

		this.setBluetoothScoOn(interactionContextModel.isBluetoothScoOn());
		this.setBattLevel(interactionContextModel.getBattLevel());
		this.setBattVoltage(interactionContextModel.getBattVoltage());
		this.setBattTemperature(interactionContextModel.getBattTemperature());
		this.setBattStatus(interactionContextModel.getBattStatus());
		this.setBattHealth(interactionContextModel.getBattHealth());
		this.setBattTechnology(interactionContextModel.getBattTechnology());

	}

	/**
	 * id holds the row's "_id" column as text. It is null for a new object and is filled only by
	 * the read helpers below, through setId.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	// /////////////////////////////////////////////////////
	// -----------------------------------------
	// DAO Functionality
	// -----------------------------------------
	public void save(DBHelper db) {
		// Entry and exit lines print the helper's toString so that nested calls can be matched in
		// the log.
		log(">>> save(DBHelper["+db+"]");
		
		SQLiteDatabase database = db.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Only the serialized text is inserted and no "_id" value is given. insert returns the new
		// row id, but it is discarded, so this object's id is not updated by saving.
		values.put("sendabletxt",
				InteractionContextModelDAO.toSendableString(this));
		database.insert("comments", null, values);
		// Closing the helper after the insert means a later call to any method here must open the
		// database again.
		db.close();
		
		log("<<< save(DBHelper["+db+"]");
	}

	public void remove(DBHelper db) {
		log(">>> remove(DBHelper["+db+"]");
		
		SQLiteDatabase database = db.getWritableDatabase();
		// The delete matches on this object's id, so only an object obtained from a read helper,
		// or given an id by setId, targets a stored row.
		String[] whereArgs = { id };
		database.delete("comments", "_id=?", whereArgs);
		db.close();
		
		log("<<< remove(DBHelper["+db+"]");
	}

	// /////////////////////////////////////////////////////
	// -----------------------------------------
	// Utility methods
	// -----------------------------------------
	/**
	 * 
	 * @param db
	 *            db helper to connect with the database
	 * @param id
	 *            identification in the database
	 * @return the InteractionContextModelDAO identified by the given id, or
	 *         null if there is none
	 */
	public static InteractionContextModelDAO getInteractionContextModelDAObyID(
			DBHelper db, String id) {
		
		// Reads with a bound "_id=?" argument and rebuilds each matching row into a full object.
		log(">>> getInteractionContextModelDAObyID(DB["+db+"] ID["+id+"]");
		
		InteractionContextModelDAO oRet = null;

		SQLiteDatabase database = db.getWritableDatabase();
		String[] allColumns = { "_id", "sendabletxt" };
		String[] whereArgs = { id };
		Cursor cursor = database.query("comments", allColumns, "_id=?",
				whereArgs, null, null, null);

		// On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and null is returned.
		cursor.moveToFirst();
		// Each matching row replaces oRet, so if several rows shared the id, the last one read
		// would be returned.
		while (!cursor.isAfterLast()) {
			// Column 1 is "sendabletxt" and column 0 is "_id", in the order given in allColumns.
			// The text is parsed back into a model, and the copy constructor wraps it in a DAO.
			oRet = new InteractionContextModelDAO(
					InteractionContextModelDAO.fromSendableString(cursor
							.getString(1)));
			oRet.setId(cursor.getString(0));

			cursor.moveToNext();
		}

		// The cursor is closed before the helper so that no open cursor is left on a closed
		// database.
		cursor.close();
		db.close();

		log("<<< getInteractionContextModelDAObyID(DB["+db+"] ID["+id+"]");
		
		return oRet;

	}

	public static void removeAllInteractionContextModel(DBHelper db) {
		log(">>> removeAllInteractionContextModel(DBHelper["+db+"]");
		
		SQLiteDatabase database = db.getWritableDatabase();
		// A null where clause deletes every row in the table.
		database.delete("comments", null, null);
		db.close();
		
		log("<<< removeAllInteractionContextModel(DBHelper["+db+"]");
	}

	/**
	 * Returns the stored serialized strings as they are, without parsing them. The query has no
	 * ORDER BY, so the order is whatever SQLite returns, and an empty table gives an empty list.
	 */
	public static List<String> getAllInteractionContextModelSendableString(
			DBHelper db) {
		List<String> lRet = new ArrayList<String>();

		SQLiteDatabase database = db.getWritableDatabase();

		String[] allColumns = { "_id", "sendabletxt" };

		Cursor cursor = database.query("comments", allColumns, null, null,
				null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// Index 1 is "sendabletxt"; the "_id" column is fetched but not used in this method.
			lRet.add(cursor.getString(1));
			cursor.moveToNext();
		}
		cursor.close();
		db.close();

		return lRet;
	}

	/**
	 * Works like the string version, but each row is parsed and wrapped, so every element carries
	 * its row id and can later be passed to remove.
	 */
	public static List<InteractionContextModelDAO> getAllInteractionContextModelDAOs(
			DBHelper db) {
		List<InteractionContextModelDAO> lRet = new ArrayList<InteractionContextModelDAO>();

		SQLiteDatabase database = db.getWritableDatabase();

		String[] allColumns = { "_id", "sendabletxt" };

		Cursor cursor = database.query("comments", allColumns, null, null,
				null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			InteractionContextModelDAO currentInteractionContextModelDAO = new InteractionContextModelDAO(
					InteractionContextModelDAO.fromSendableString(cursor
							.getString(1)));
			// Setting the id from column 0 is what lets remove() delete this exact row later.
			currentInteractionContextModelDAO.setId(cursor.getString(0));
			lRet.add(currentInteractionContextModelDAO);
			cursor.moveToNext();
		}
		cursor.close();
		// The helper is closed after the cursor, as in the other read helpers, so the returned
		// objects hold no database resources.
		db.close();

		return lRet;
	}

}
