/*
 * Sends logger data to a remote service and reads its plain-text replies, through one lazily built
 * instance. Every request names a command code in the C query parameter. Signup, device
 * registration and interaction logging POST a body of fields, each followed by DIVIDER_STRING,
 * with interaction records framed by LOG_DIVIDER_STRING. A method returns true only when the
 * reply, after doGet or doPost trims it, equals OK. configure stores the credentials and device id
 * that both interaction senders embed in every record, so it must run before them; until then
 * those fields appear as the text null.
 */
package eu.norverix.pret.tesis.ciu.logger.storage;

import android.util.Log;

import eu.norverix.pret.tesis.ciu.logger.model.InteractionContextModel;
import eu.norverix.pret.tesis.ciu.logger.model.UserInfoModel;
import eu.norverix.pret.tesis.ciu.logger.sources.MobileStaticProperties;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class AppEngineCommunication
{
	
	
	
	/**
	 * SEPARATION CHARACTER TO DELIMTATE THE ELEMENT ATTRIBUTES IN A FIELDS
	 */
	public static final String DIVIDER_STRING="#";
	/**
	 * Opens each interaction record and closes the last one; # still separates the fields inside a
	 * record.
	 */
	public static final String LOG_DIVIDER_STRING="$";
	
	
	//CONTANTS FOR THE RESOURCE
	private static final String RESOURCE_URL="https://logging.example/service";
	/**
	 * Query parameter that carries the command code, e.g. C=4 for logging interactions.
	 */
	private static final String CMD_PARAMETER="C";
	private static final String NICK_PARAMETER="N";
	
	//COMMAND CODES
	private static final short CMD_CHECK_CONNECTION=0;
	private static final short CMD_CHECKNICK=1;
	private static final short CMD_SIGNUP=2;
	private static final short CMD_ADD_NEWMOBILE=3;
	private static final short CMD_LOG_INTERACTIONS=4;
	
	
	//CONSTANTS FOR RETS
	private static final  String ERROR_OK="OK";
	/**
	 * A reply exactly equal to FAIL is turned into null by doGet and doPost.
	 */
	private static final  String ERROR_FAIL="FAIL";
	
	

	
	//INSTANCE PROPERTIES
	private String user=null;
	private String pass=null;
	private String deviceID=null;
	
	
	//SINGLETON
	private static AppEngineCommunication instance=null;
	private AppEngineCommunication()
	{
		super();
	}
	
	/**
	 * Creates the instance on the first call and returns that same one afterwards, so configured
	 * credentials are shared by every caller.
	 */
	public static AppEngineCommunication getInstance()
	{
		if(instance==null)
			instance = new AppEngineCommunication();
		return instance;
	}
	
	/**
	 * Logs the password masked; the values are only stored here and used later by
	 * sendStringInteractions and sendInteractions.
	 */
	public void configure(String user,String pass,String deviceID)
	{
		log(">>> configure(user["+user+"], pass[***], deviceID["+deviceID+"])");
		this.user=user;
		this.pass = pass;
		this.deviceID = deviceID;
	}
	

	public boolean checkConnection()
	{
		log(">>> checkConnection()");
		boolean bRet = false;
		try
		{
			// Any exception, including a network failure, leaves bRet false, and a null reply also
			// compares unequal to OK.
			bRet = ERROR_OK.equals(doGet(RESOURCE_URL+"?"+CMD_PARAMETER+"="+CMD_CHECK_CONNECTION));
		}
		catch(Exception e)
		{
		}
		log("<<< checkConnection() <-RET["+bRet+"]");
		return bRet;
	}
	
	public boolean checkUserNickName(String nickname)throws IOException,URISyntaxException
	{
		log(">>> checkUserNickName(nickname["+nickname+"])");
		// URL-encoding the nickname keeps spaces, & or # from breaking the query or making the URI
		// constructor throw.
		return ERROR_OK.equals(doGet(RESOURCE_URL+"?"+CMD_PARAMETER+"="+CMD_CHECKNICK+"&"+NICK_PARAMETER+"="+URLEncoder.encode(nickname, "UTF-8")));
	}
	
	
	public boolean signUpNewUser(UserInfoModel newUser) throws IOException,URISyntaxException
	{
		log(">>> signUpNewUser(newUser["+newUser+"])");
		// The body starts with a divider and ends each field with one, e.g.
		// #nick#pass#5#3#1990#..., so a field value containing # would shift every later field.
		String string2send="";
		//NICK
		string2send+=DIVIDER_STRING;
		string2send+=newUser.getId()+DIVIDER_STRING;
		//PASS
		string2send+=newUser.getPass()+DIVIDER_STRING;
		//BIRTH
		string2send+= newUser.getBirthday().getDate()+DIVIDER_STRING;
		// The month gets +1 and the year +1900, so stored values 2 and 90 are sent as 3 and 1990.
		string2send+=(newUser.getBirthday().getMonth()+1)+DIVIDER_STRING;
		string2send+=(newUser.getBirthday().getYear()+1900)+DIVIDER_STRING;
		//GENDER
		string2send+=newUser.getGender()+DIVIDER_STRING;
		//HAND
		string2send+=newUser.getHand()+DIVIDER_STRING;
		//HEIGH
		string2send+=newUser.getHeight()+DIVIDER_STRING;
		//WEIGH
		string2send+=newUser.getWeigh()+DIVIDER_STRING;
		//ENGLISH
		string2send+=newUser.getEnglishLevel()+DIVIDER_STRING;
		//SPANISH
		string2send+=newUser.getSpanishLevel()+DIVIDER_STRING;
		//GERMAN
		string2send+=newUser.getGermanLevel()+DIVIDER_STRING;
		//PORTUGUESE
		string2send+=newUser.getPortugueseLevel()+DIVIDER_STRING;
		//FRENCH
		string2send+=newUser.getFrenchLevel()+DIVIDER_STRING;
		
		return ERROR_OK.equals(doPost(RESOURCE_URL+"?"+CMD_PARAMETER+"="+CMD_SIGNUP,string2send));
	}
	
	
	/**
	 * Uses the same framing as signup, but the nick and pass are passed in rather than taken from
	 * configure.
	 */
	public boolean suscribeNewDevice(String nick,String pass,MobileStaticProperties mobileproperties)  throws IOException,URISyntaxException
	{
		log(">>> suscribeNewDevice(nick["+nick+"], pass[***] , mobileproperties["+mobileproperties+"])");
		String string2send="";
		//NICK
		string2send+=DIVIDER_STRING;
		string2send+=nick+DIVIDER_STRING;
		//PASS
		string2send+=pass+DIVIDER_STRING;
		//DEVICE_ID
		string2send+=mobileproperties.getDeviceId()+DIVIDER_STRING;
		//VERSION
		string2send+=mobileproperties.getDeviceOSVersion()+DIVIDER_STRING;
		//MANUFACTURER
		string2send+=mobileproperties.getDeviceManufacturer()+DIVIDER_STRING;
		//MODEL
		string2send+=mobileproperties.getDeviceModel()+DIVIDER_STRING;
		//PRODUCT
		string2send+=mobileproperties.getDeviceProduct()+DIVIDER_STRING;
		//DISPLAY
		string2send+=mobileproperties.getDeviceDisplay()+DIVIDER_STRING;
		//CONTRY
		string2send+=mobileproperties.getDeviceCountry()+DIVIDER_STRING;
		//LANGUAJE
		string2send+=mobileproperties.getDeviceLanguaje()+DIVIDER_STRING;
		
		return ERROR_OK.equals(doPost(RESOURCE_URL+"?"+CMD_PARAMETER+"="+CMD_ADD_NEWMOBILE,string2send));
	}
	
	public boolean sendStringInteractions(List<String> interactions2send)throws IOException,URISyntaxException
	{
		log(">>> sendInteractions( interactions2send"+interactions2send+")");
		String string2send="";
		
		// Each record is $#user#pass# and then deviceID followed directly by the string, with no
		// divider between them, so any separator must come from the string. With device d, strings
		// A and B give $#u#p#dA$#u#p#dB$, and an empty list sends just $.
		for(String interactionContextModel: interactions2send)
		{
			//LOG_DIVIDER
			string2send+=LOG_DIVIDER_STRING+DIVIDER_STRING;
			
			//NICK
			string2send+=user+DIVIDER_STRING;
			//PASS
			string2send+=pass+DIVIDER_STRING;
			//DEVICE_ID
			string2send+=deviceID+interactionContextModel;
		}
		
		//LOG_DIVIDER
		string2send+=LOG_DIVIDER_STRING;
		
		return ERROR_OK.equals(doPost(RESOURCE_URL+"?"+CMD_PARAMETER+"="+CMD_LOG_INTERACTIONS,string2send));
	}
	
	
	
	
	short BODY_INTERACTIONS_BUFFER=10;
	/**
	 * The list must be non-empty: the task id comes from element 0 alone, and an empty list throws
	 * IndexOutOfBoundsException.
	 */
	public boolean sendInteractions(List<InteractionContextModelDAO> interactions2send)throws IOException,URISyntaxException
	{
		log(">>> sendInteractions( interactions2send"+interactions2send+")");
		String string2send="";
		
			//NICK PASS DEVICE TASKID
			string2send+=DIVIDER_STRING;
			string2send+=user+DIVIDER_STRING;
			string2send+=pass+DIVIDER_STRING;
			string2send+=deviceID+DIVIDER_STRING;
			string2send+=interactions2send.get(0).getTaskId()+DIVIDER_STRING;
			// The | ends the header #user#pass#deviceID#taskId#, which comes before the $-framed
			// records.
			string2send+="|";
			// Each record repeats the credentials after the header, and its body comes from
			// InteractionContextModel.toSendableString, appended directly after deviceID.
			for(InteractionContextModelDAO interactionContextModel: interactions2send)
			{
				//LOG_DIVIDER
				string2send+=LOG_DIVIDER_STRING+DIVIDER_STRING;
				
				//NICK
				string2send+=user+DIVIDER_STRING;
				//PASS
				string2send+=pass+DIVIDER_STRING;
				//DEVICE_ID
				string2send+=deviceID+InteractionContextModel.toSendableString(interactionContextModel);
			}
			
			//LOG_DIVIDER
			string2send+=LOG_DIVIDER_STRING;
			
		
					
		return ERROR_OK.equals(doPost(RESOURCE_URL+"?"+CMD_PARAMETER+"="+CMD_LOG_INTERACTIONS,string2send));
	}
	
	
	
	
	/**
	 * A null body sends the POST without an entity. Only HTTP 200 yields a value; any other status
	 * closes the response stream and returns null.
	 */
	public String doPost(String resource, String body) throws IOException,URISyntaxException
	{
		// the body carries user credentials, so only its length is logged
		String bodyInfo = body == null ? "null" : body.length() + " chars";
		log(">>>>>>doPost(String resource["+resource+"], String body["+bodyInfo+"]");
		String sRet=null;
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(resource);
		if(body!=null)
		{
			StringEntity se= new StringEntity(body,"UTF-8");
			httppost.setEntity(se);
		}
		HttpResponse response = httpclient.execute(httppost);
		StatusLine statusLine = response.getStatusLine();
		if(statusLine.getStatusCode() == HttpStatus.SC_OK)
		{
			//si es una ok esperamos a volkar
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			response.getEntity().writeTo(out);
			out.close();
			// Decoded with the platform default charset.
			sRet = out.toString();
			// The FAIL check runs before trimming, so FAIL followed by a newline comes back as
			// FAIL rather than null; the boolean callers return false either way.
			if(!sRet.equals(ERROR_FAIL))
				sRet = sRet.trim();
			else
				sRet = null;
		}
		else
		{
			//no devolvemos nada
			response.getEntity().getContent().close();
		}
		log("<<<<<<doPost(String resource["+resource+"], String body["+bodyInfo+"] RET["+sRet+"]");
		return sRet;
	}

	/**
	 * Spaces are not replaced here, so the caller must pass a URI-legal string or
	 * URISyntaxException is thrown.
	 */
	public String  doGet(String resource) throws IOException,URISyntaxException
	{
		log(">>>>>>doGet(String resource["+resource+"]");
		String sRet=null;
		HttpClient httpclient = new DefaultHttpClient();
	
		URI uri = new URI(resource);
		
			HttpGet httpget = new HttpGet(uri); 
			HttpResponse response = httpclient.execute(httpget);
	
			// Handles the reply like doPost: 200 gives the trimmed body, or null for FAIL, and any
			// other status closes the stream and gives null.
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				//si es una ok esperamos a volkar
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				response.getEntity().writeTo(out);
				out.close();
				sRet = out.toString();
				if(!sRet.equals(ERROR_FAIL))
					sRet = sRet.trim();
				else
					sRet = null;
			}
			else
			{
				//no devolvemos nada
				response.getEntity().getContent().close();
			}
		log("<<<<<<doGet(String resource["+resource+"] RET["+sRet+"]");
		return sRet;
	}
	
	
	

	/**
	 * logType is fixed at Log.ERROR, so every message goes through Log.e; changing that constant
	 * picks another level.
	 */
	private static void log(String msg)
	{
		int logType = Log.ERROR;
		switch(logType)
		{
			case Log.DEBUG:
				Log.d(TAG, msg);
				break;
			case Log.INFO:
				Log.i(TAG, msg);
				break;
			case Log.WARN:
				Log.w(TAG, msg);
				break;
			case Log.ERROR:
				Log.e(TAG, msg);
				break;
			default:
				break;
		}
	}

	/**
	 * Assigned during class initialization, which finishes before any method can call log, so it
	 * is set even though it is declared last.
	 */
	private static final String TAG=AppEngineCommunication.class.getName();
}
