/*
 * Fetches current weather for a coordinate pair from public web services and keeps the parsed
 * values in fields that the getters read. Each update makes two GET requests. The first is a
 * reverse-geocode lookup whose woeid element yields a location id. The second fetches the weather
 * feed for that id with u=c, and parseYahooInfo cuts its yweather elements apart by plain string
 * search. The constructors run one update right away, and startWeatherCapturing repeats it on a
 * background thread every SLEEP_TIME milliseconds until stopWeatherCapturing clears the shared
 * capturing flag.
 */
package eu.norverix.pret.tesis.ciu.logger.sources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Class to retrieve weather info from Yahoo Weather Service
 */
public class YahooWeatherMonitor
{
	
	
	/**
	 * NaN until a constructor or setter assigns a coordinate; both constructors always assign one.
	 */
	private float longitude = Float.NaN;
	private float latitude = Float.NaN;
	private String city;
	private String country;
	private String conditionDesc;
	private short conditionCode;
	private float temperature;
	private float visibility;
	private float atmosphericPressure;
	private float atmosphericHumidity;
	private short atmosphericRising;
	private float windSpeed;
	private float windTemperature;
	private float windOrientation;
	
	//status
	private volatile boolean capturing = false;
	/**
	 * Pause in milliseconds between updates in the capture loop, so 3000 gives one refresh every
	 * three seconds plus the time the two requests take.
	 */
	private long SLEEP_TIME = 3000;

	/**
	 * Takes longitude first and latitude second, narrows both to float, and blocks on the two
	 * network requests of updateInformation before returning.
	 */
	public YahooWeatherMonitor(double longitude, double latitude )
	{
		super();
		this.latitude = (float) latitude;
		this.longitude = (float) longitude;
		updateInformation();
	}

	public YahooWeatherMonitor(float longitude, float latitude )
	{
		super();
		this.latitude = latitude;
		this.longitude = longitude;
		updateInformation();
	}

	
	/**
	 * An IOException or URISyntaxException leaves the fields as they were, and any other exception
	 * sets city to UNKNOWN. A non-OK status makes doGet return null, so the next substring throws
	 * NullPointerException and lands in that last handler. A parse error lands there too, and
	 * fields assigned before the error keep their new values.
	 */
	private void updateInformation()
	{
		try
		{
			// The geocode query puts latitude before longitude, joined by a plus and an encoded
			// space.
			String response = doGet("http://where.yahooapis.com/geocode?location="+latitude+"+%20"+longitude+"&gflags=R");
			// The +7 skips the seven characters of the opening woeid tag, leaving only the id text
			// between the tags.
			response = response.substring(response.indexOf("<woeid>")+7, response.indexOf("</woeid>"));
			response = doGet("http://weather.yahooapis.com/forecastrss?w="+response+"&u=c");
			parseYahooInfo(response);
		}
		catch(IOException e)
		{
			
		}catch (URISyntaxException e) {
		}
		catch(Exception ex)
		{
			city = "UNKNOWN";
		}
	}

	/**
	 * 
	 * @property   city
	 * @property   country
	 * @property   conditionDesc
	 * @property   conditionCode
	 * @property   temperature
	 * @property   visibility
	 * @property   atmosphericPressure
	 * @property   atmosphericHumidity
	 * @property   atmosphericRising
	 * @property   windSpeed
	 * @property   windTemperature
	 * @property   windOrientation
	 */
	private void parseYahooInfo(String info) {
		// Each block runs from its element's opening tag up to the first following />, so the
		// attribute searches below stay inside that one element.
		String location = info.substring(info.indexOf("<yweather:location "));
		location = location.substring(0, location.indexOf("/>"));
		String condition = info.substring(info.indexOf("<yweather:condition "));
		condition = condition.substring(0, condition.indexOf("/>"));
		String atmosphere = info.substring(info.indexOf("<yweather:atmosphere "));
		atmosphere= atmosphere.substring(0,  atmosphere.indexOf("/>"));
		String wind = info.substring(info.indexOf("<yweather:wind "));
		wind = wind.substring(0, wind.indexOf("/>"));
		
		
		// Every attribute is read the same way: skip past name=" (the added offset is that
		// prefix's length, e.g. 6 for city=") and take the text up to the next quote, so
		// city="Madrid" yields Madrid.
		String sTmp;
		
		//location info
		sTmp=location.substring(location.indexOf("city=\"")+6);
		city=sTmp.substring(0, sTmp.indexOf('"'));
		
		sTmp = location.substring(location.indexOf("country=\"")+9);
		country = sTmp.substring(0, sTmp.indexOf('"'));
		
		//condition info
		conditionDesc = condition.substring(condition.indexOf("text=\"")+6);
		conditionDesc = conditionDesc.substring(0, conditionDesc.indexOf('"'));
		
		sTmp = condition.substring(condition.indexOf("code=\"")+6);
		// The condition code must be integer text within short range or Short.parseShort throws.
		conditionCode= Short.parseShort(sTmp.substring(0, sTmp.indexOf('"')));
		
		sTmp = condition.substring(condition.indexOf("temp=\"")+6);
		// temp goes through Short.parseShort and is widened to float, so only whole-number text is
		// accepted here.
		temperature = Short.parseShort(sTmp.substring(0, sTmp.indexOf('"')));
		
		//atmosphere info
		sTmp = atmosphere.substring(atmosphere.indexOf("visibility=\"")+12);
		visibility = Float.parseFloat(sTmp.substring(0, sTmp.indexOf('"')));

		sTmp = atmosphere.substring(atmosphere.indexOf("pressure=\"")+10);
		atmosphericPressure = Float.parseFloat(sTmp.substring(0, sTmp.indexOf('"')));

		sTmp= atmosphere.substring(atmosphere.indexOf("humidity=\"")+10);
		atmosphericHumidity = Float.parseFloat(sTmp.substring(0, sTmp.indexOf('"')));

		sTmp = atmosphere.substring(atmosphere.indexOf("rising=\"")+8);
		// rising must be integer text, while visibility, pressure and humidity accept decimals.
		atmosphericRising= Short.parseShort(sTmp.substring(0, sTmp.indexOf('"')));

		//wind info
		sTmp = wind.substring(wind.indexOf("speed=\"")+7);
		windSpeed = Float.parseFloat(sTmp.substring(0, sTmp.indexOf('"')));

		sTmp = wind.substring(wind.indexOf("direction=\"")+11);
		windOrientation = Float.parseFloat(sTmp.substring(0, sTmp.indexOf('"')));

		sTmp = wind.substring(wind.indexOf("chill=\"")+7);
		// The chill attribute is the value getWindTemperature returns.
		windTemperature= Float.parseFloat(sTmp.substring(0, sTmp.indexOf('"')));
		
	}




	/**
	 * Returns the response body only for HTTP 200 and null for any other status. Spaces become %20
	 * first because the URI constructor rejects them with URISyntaxException. The body is decoded
	 * with the platform default charset.
	 */
	private String  doGet(String resource) throws IOException,URISyntaxException
	{
		String sRet=null;
		String s = resource.replace(" ","%20");
		HttpClient httpclient = new DefaultHttpClient();
		URI uri = new URI(s);
		HttpGet httpget = new HttpGet(uri); 
		try
		{
			HttpResponse response = httpclient.execute(httpget);
			StatusLine statusLine = response.getStatusLine();
			if(statusLine.getStatusCode() == HttpStatus.SC_OK)
			{
				//si es una ok esperamos a volkar
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				response.getEntity().writeTo(out);
				out.close();
				sRet = out.toString();
			}
		}
		catch(IOException e)
		{
			// The new IOException carries only the message, so the original cause and its stack
			// trace are not kept.
			throw new IOException(e.getMessage());
		}
		return sRet;
	}

	/**
	 * Each call sets the flag and starts one more thread, which calls updateInformation, sleeps
	 * SLEEP_TIME, then checks capturing again. An interrupt only cuts the current sleep short.
	 */
	public void startWeatherCapturing()
	{
		capturing = true;
		Thread t=new Thread()
		{
			public void run()
			{
				while(capturing)
				{
					updateInformation();
					try 
					{
						Thread.sleep(SLEEP_TIME);
					} catch (InterruptedException e) 
					{
					}
				}
				
			}
		};
		t.start();
	}

	/**
	 * The loop sees the volatile flag only at its next check, so one more update and sleep may
	 * still run after this returns.
	 */
	public void stopWeatherCapturing()
	{
		capturing=false;
	}

	// PROPERTIES
	public float getLongitude()
	{
		return longitude;
	}

	/**
	 * Stores the value only; no request is made until the next updateInformation call, such as the
	 * next pass of the capture loop.
	 */
	public void setLongitude(float longitude)
	{
		this.longitude = longitude;
	}

	public float getLatitude()
	{
		return latitude;
	}

	public void setLatitude(float latitude)
	{
		this.latitude = latitude;
	}

	public String getCity()
	{
		return city;
	}

	public String getCountry()
	{
		return country;
	}

	public String getConditionDesc()
	{
		return conditionDesc;
	}

	public short getConditionCode()
	{
		return conditionCode;
	}

	public float getTemperature()
	{
		return temperature;
	}

	public float getVisibility()
	{
		return visibility;
	}

	public float getAtmosphericPressure()
	{
		return atmosphericPressure;
	}

	public float getAtmosphericHumidity()
	{
		return atmosphericHumidity;
	}

	public short getAtmosphericRising()
	{
		return atmosphericRising;
	}

	public float getWindSpeed()
	{
		return windSpeed;
	}

	public float getWindTemperature()
	{
		return windTemperature;
	}

	public float getWindOrientation()
	{
		return windOrientation;
	}

	public String toString()
	{
		return "Coord:["+longitude+","+latitude+"]"+
		"City["+city+"] "+
		"Country["+country+"] + "+
		"condition[code:"+conditionCode+"  desc:"+conditionDesc+"]"+
		"Temp["+temperature+"] "+
		"Visibility["+visibility+"]"+
		"Pressure["+atmosphericPressure+"] "+
		"Humidity["+atmosphericHumidity+"] "+
		"Rising["+atmosphericRising+"]"+
		"windSpeed["+windSpeed+"]"+
		"windTemp["+windTemperature+"]"+
		"windOrientation["+windOrientation+"]";
	}
	
}
