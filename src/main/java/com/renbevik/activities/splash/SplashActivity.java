/*
 * Runs the startup sequence: after a two-second delay it fetches app settings, registers a new
 * user when none is stored, and then opens MainActivity with a map of disabled settings. The steps
 * chain through HTTP callbacks: taskGetAllSettings calls checkForInternet, which calls
 * MoveNextActivity for a stored user id or else taskCheckUser, whose success calls saveToServer,
 * whose success starts MainActivity. State shared along this path includes mapKeys, VERSION_NAME,
 * the parsed handlers and isActivityDestroyed, which keeps the delayed runnable, most callbacks
 * and MoveNextActivity from showing dialogs or starting screens after the activity is gone.
 */
package com.renbevik.activities.splash;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.renbevik.R;
import com.renbevik.activities.tabhost.MainActivity;
import com.renbevik.base.activities.BaseActivity;
import com.renbevik.constants.AppConstants;
import com.renbevik.preferences.AppPreferences;
import com.renbevik.utils.ActivityLog;
import com.renbevik.utils.ConnectionDetector;
import com.renbevik.utils.GoogleAnalyticsHelper;
import com.renbevik.xmlhandlers.AllSettingsHandler;
import com.renbevik.xmlhandlers.SetupXmlHandler;
import com.renbevik.xmlhandlers.StartAppXmlHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.UUID;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.Header;
import org.apache.http.conn.util.InetAddressUtils;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class SplashActivity extends BaseActivity {

	/**
	 * Delay in milliseconds before the first request is made.
	 */
	private static final int SPLASH_TIME = 2000;
	/**
	 * Set in onDestroy and checked by the delayed runnable, most callbacks and MoveNextActivity
	 * before they touch the UI.
	 */
	private boolean isActivityDestroyed;
	private AsyncHttpClient asyncHttpClient;
	private String dummyEmail, dummyName, VERSION_NAME;
	private SetupXmlHandler setupXmlHandler;
	/**
	 * Starts empty in init and is replaced only when the settings reply lists disabled variables,
	 * so MainActivity receives an empty map otherwise.
	 */
	private HashMap<String, String> mapKeys;
	public AllSettingsHandler allSettingsHandler;
	public StartAppXmlHandler myXmlHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		// Every request in this class posts to RESOURCE_URL, so it is set here before any task can
		// run.
		AppConstants.RESOURCE_URL=AppConstants.PRODUCTION_URL;
		
		Log.e("android", "url = " + AppConstants.RESOURCE_URL);
		init();
		setupDefaults();
	}

	@Override
	protected void onDestroy() {
		isActivityDestroyed = true;
		if (asyncHttpClient != null) {
			// Cancels pending requests tied to this context; true lets requests already running be
			// interrupted.
			asyncHttpClient.cancelRequests(this, true);
		}
		super.onDestroy();
	}

	private void init() {
		asyncHttpClient = new AsyncHttpClient();
		mapKeys=new HashMap<String, String>();
	}

	private void setupDefaults() {

		try {
			// If the lookup fails, VERSION_NAME stays null and the version parameter sent later
			// becomes the string anull.
			VERSION_NAME = getPackageManager().getPackageInfo(getPackageName(),
					0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The runnable fires after two seconds even if the user has already left; this
				// check stops it from starting requests for a destroyed activity.
				if (isActivityDestroyed) {
					return;
				}

				if (ConnectionDetector.isConnectingToInternet(SplashActivity.this)) {
					taskGetAllSettings();
					
				} else {
					alertDialogs
					.showSingleBtnDialog(
							SplashActivity.this,
							getString(R.string.internet_con_alert),
							AppConstants.ACTIVITY_FINISH,
							AppConstants.TITLE_ERROR);
				}
			}
		}, SPLASH_TIME);

	}

	private void checkForInternet() {
		
		 if (ConnectionDetector.isConnectingToInternet(SplashActivity.this)) {
			 // A blank stored user id means no user exists yet on this install, so one is
			 // requested from the server; otherwise the launch is logged and the app moves on
			 // directly.
			 if(AppPreferences.getUserId(
                       SplashActivity.this).trim()
                       .equalsIgnoreCase("")) {
                 taskCheckUser();
               } else {
            	   new ActivityLog().executeActivityLog(
            				AppPreferences.getUserId(SplashActivity.this),
            				AppConstants.APP_LAUNCH);
            		GoogleAnalyticsHelper.startTrackingEvents(SplashActivity.this, AppConstants.APP_LAUNCH);
                       MoveNextActivity();
               }
         } else {
                alertDialogs
                       .showSingleBtnDialog(
                                SplashActivity.this,
                                getString(R.string.internet_con_alert),
                                AppConstants.ACTIVITY_FINISH,
                                AppConstants.TITLE_ERROR);
        }
	}
	
	//get all settings

	private void taskGetAllSettings() {

		RequestParams params = new RequestParams();
		params.put("action", "settings");
		params.put("appid",AppConstants.encodedID);

		Log.e("splashdev",""+params.toString());
		asyncHttpClient.post(AppConstants.RESOURCE_URL, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						try {
							// Only status 200 continues; any other status reaching onSuccess does
							// nothing further, so the splash stays open.
							if (statusCode == 200) {
								String xmlString = new String(responseBody,
										"UTF-8");

								Log.e("splashdev",""+xmlString);
								
								try {

									SAXParserFactory spf = SAXParserFactory
											.newInstance();
									SAXParser sp = spf.newSAXParser();
									XMLReader xr = sp.getXMLReader();
									allSettingsHandler = new AllSettingsHandler();
									xr.setContentHandler(allSettingsHandler);

									InputSource is = new InputSource(
											new StringReader(xmlString));
									xr.parse(is);
									
									// disabledVariables, displayStoreButtonFlag and
									// displayFacebookIcon are each applied only when non-empty, so
									// a missing value leaves the stored map or preference
									// unchanged.
									if (!allSettingsHandler.disabledVariables
											.equalsIgnoreCase("")) {
									    mapKeys = convertToMap(allSettingsHandler.disabledVariables);
									}
									
									if (!allSettingsHandler.displayStoreButtonFlag
											.equalsIgnoreCase("")) {
										// Only Y, in any case, turns the view on; any other
										// non-empty value turns it off.
										if (allSettingsHandler.displayStoreButtonFlag
												.equalsIgnoreCase("Y")) {

											AppPreferences.setDisplayStoreView(
													SplashActivity.this, true);
				                            
										} else {

											AppPreferences.setDisplayStoreView(
													SplashActivity.this, false);
										}
									}
									if (!allSettingsHandler.displayFacebookIcon
											.equalsIgnoreCase("")) {
										if (allSettingsHandler.displayFacebookIcon
												.equalsIgnoreCase("Y")) {

											AppPreferences.setFacebookView(
													SplashActivity.this, true);
				                            
										} else {

											AppPreferences.setFacebookView(
													SplashActivity.this, false);
										}
									}
                                    // The next step runs only after the settings are applied, so
                                    // MainActivity later sees the updated preferences and map.
                                    checkForInternet();
								} catch (ParserConfigurationException e) {
								} catch (SAXException e) {
									// Malformed XML is routed to onFailure, which shows the
									// server-connection dialog.
									onFailure(statusCode, headers, responseBody, e);
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						if (!isActivityDestroyed) {
							alertDialogs.showSingleBtnDialog(SplashActivity.this,
									getString(R.string.problem_connecting_server), AppConstants.ACTIVITY_FINISH, AppConstants.TITLE_ERROR);
						}
					}
				});
	}
	
	private void taskCheckUser() {

		RequestParams requestParams = new RequestParams();
		// A new random UUID is sent as the request token on every call.
		requestParams.put("requestToken", UUID.randomUUID().toString());
		requestParams.put("ipaddress", "1.1.1.1");
		requestParams.put("appid", AppConstants.encodedID);
		// The version is sent with the prefix a; for example, versionName 2.1 is sent as a2.1.
		requestParams.put("version", "a" + VERSION_NAME);
		requestParams.put("action", "checkUser");

		Log.e("android", requestParams.toString());

		asyncHttpClient.post(AppConstants.RESOURCE_URL, requestParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						// The launch is logged before the reply is parsed, so it is recorded
						// whatever the status, using the user id stored before this reply.
						new ActivityLog().executeActivityLog(
								AppPreferences.getUserId(SplashActivity.this),
								AppConstants.APP_LAUNCH);
						GoogleAnalyticsHelper.startTrackingEvents(SplashActivity.this, AppConstants.APP_LAUNCH);

						try {

							String xmlString = new String(responseBody, "UTF-8");

							try {

								SAXParserFactory spf = SAXParserFactory
										.newInstance();
								SAXParser sp = spf.newSAXParser();
								XMLReader xr = sp.getXMLReader();
								myXmlHandler = new StartAppXmlHandler();
								xr.setContentHandler(myXmlHandler);

								InputSource is = new InputSource(
										new StringReader(xmlString));
								xr.parse(is);
								// Status 0 or success, ignoring case, counts as success; any other
								// status shows the server's message and the sequence goes no
								// further.
								if (!myXmlHandler.status
										.equalsIgnoreCase("0")
										&& !myXmlHandler.status
												.equalsIgnoreCase("success")) {

									if (!isActivityDestroyed) {
										alertDialogs
												.showSingleBtnDialog(
														SplashActivity.this,
														myXmlHandler.message,
														0,
														AppConstants.TITLE_APP_NAME);
									}
								} else {

									// The new user id must be stored before saveToServer, which
									// reads it back for its own request.
									AppPreferences.setUserId(
											SplashActivity.this,
											myXmlHandler.userid);
									
									saveToServer();

								}

							} catch (ParserConfigurationException e) {
							} catch (SAXException e) {
								onFailure(statusCode, headers, responseBody, e);
							} catch (IOException e) {
								e.printStackTrace();
							}

						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						if (!isActivityDestroyed) {
							alertDialogs.showSingleBtnDialog(SplashActivity.this,
									getString(R.string.problem_connecting_server), AppConstants.ACTIVITY_FINISH, AppConstants.TITLE_ERROR);
						}
					}
				});
	}
	
	/**
	 * Both branches do the same thing, so the logged-in status does not change where the user
	 * goes. The map is passed under the extra key SPLASH_CONTENT.
	 */
	private void MoveNextActivity() {
		// Skips navigation if the activity was destroyed while the preceding requests ran.
		if (!isActivityDestroyed) {
			if (!AppPreferences.getLoggedStatus(this)) {

				Intent mIntent = new Intent(SplashActivity.this,
						MainActivity.class);
				mIntent.putExtra(AppConstants.SPLASH_CONTENT, mapKeys);
				System.out.println(mapKeys);
				startActivity(mIntent);
				finish();
				
			}
			else {
				Intent mIntent = new Intent(SplashActivity.this,
						MainActivity.class);
				mIntent.putExtra(AppConstants.SPLASH_CONTENT, mapKeys);
				System.out.println(mapKeys);
				startActivity(mIntent);
				finish();
			}
		}
	}
	
	public String checkAvailableConnection() {
		
		// Returns an empty string in place of a null address.
		String IPaddress = getLocalIpAddress();
		if (IPaddress == null) {
			
			IPaddress = "";	
		} 
		return IPaddress;
	}
	
	
	/**
	 * Walks every network interface and returns the first non-loopback address whose text form is
	 * IPv4, so IPv6 addresses are skipped. Any exception while enumerating, or finding no match,
	 * yields an empty string.
	 */
	public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress.getHostAddress() != null) {
                        if (!inetAddress.isLoopbackAddress()) {
                            String ip = inetAddress.getHostAddress();
                            if (InetAddressUtils.isIPv4Address(ip)) {
                                return ip;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        return "";
    }
	
   private void saveToServer() {

		// Logging and analytics happen as soon as this step starts, before the request is sent.
		new ActivityLog().executeActivityLog(
				AppPreferences.getUserId(SplashActivity.this),
				AppConstants.CLICKED_TO_GO_MATH_SOLVER);
		
		GoogleAnalyticsHelper.startTrackingEvents(SplashActivity.this,
				AppConstants.CLICKED_TO_GO_MATH_SOLVER);

		RequestParams requestParams = new RequestParams();

		dummyEmail = "Dummy.Email@app.example";
		dummyName = "DummyName";

		// The fixed email and name set above are registered together with the user id received
		// from checkUser.
		requestParams.put("email", dummyEmail);
		requestParams.put("userid",
				AppPreferences.getUserId(SplashActivity.this));
		requestParams.put("username", dummyName);
		requestParams.put("appid", AppConstants.encodedID);
		requestParams.put("version", "a" + VERSION_NAME);
		requestParams.put("action", "userEmail");

		Log.e("android", requestParams.toString());

		asyncHttpClient.post(AppConstants.RESOURCE_URL, requestParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						// The loading dialog is shown only when one has been provided.
						if (progressLoading != null) {
							progressLoading.setMsg("Loading...");
							progressLoading.show();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						try {

							SAXParserFactory spf = SAXParserFactory
									.newInstance();
							SAXParser sp = spf.newSAXParser();
							XMLReader xr = sp.getXMLReader();
							setupXmlHandler = new SetupXmlHandler();
							xr.setContentHandler(setupXmlHandler);
							
							InputSource is = new InputSource(
									new StringReader(new String(responseBody,
											"UTF-8")));
							
							xr.parse(is);
						
							
							// On success the same fixed name and email are stored and the logged
							// status is set to true before MainActivity opens with mapKeys.
							if (setupXmlHandler.status.equalsIgnoreCase(AppConstants.SUCCESS_NO)
									|| setupXmlHandler.status.equalsIgnoreCase("Success")) {

								
								AppPreferences.setUserName(
										SplashActivity.this, dummyName);
								AppPreferences.setLoggedStatus(
										SplashActivity.this, true);
								AppPreferences.setLoggedEmail(
										SplashActivity.this, dummyEmail);
								// finish() only marks the activity to close once this callback
								// returns, so the startActivity call below still runs.
								finish();
								Intent mIntent = new Intent(SplashActivity.this,
										MainActivity.class);
								mIntent.putExtra(AppConstants.SPLASH_CONTENT, mapKeys);
								startActivity(mIntent);
								
							} else {

								if (alertDialogs != null) {
									alertDialogs
											.showSingleBtnDialog(
													SplashActivity.this,
													setupXmlHandler.message,
													0,
													AppConstants.TITLE_APP_NAME);
								}
							}

						} catch (ParserConfigurationException e) {
						} catch (SAXException e) {
							onFailure(statusCode, headers, responseBody, e);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						
						// Shows the server-connection message with flag 0, where the earlier steps
						// pass ACTIVITY_FINISH.
						alertDialogs.showSingleBtnDialog(SplashActivity.this,
								getString(R.string.problem_connecting_server),
								0, AppConstants.TITLE_APP_NAME);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						progressLoading.dismiss();
					}
				});
	}
	
	/**
	 * Splits the list on commas into entries and each entry on # into key and value; for example,
	 * a#1,b#2 gives {a=1, b=2}. A repeated key keeps its last value.
	 */
	private HashMap<String, String> convertToMap(String beforeConvertInput) {
		Log.e("jarvis", "" + beforeConvertInput);
		
		HashMap<String, String> mapKeys=new HashMap<String, String>();
		String[] splitWithComma = beforeConvertInput.split(",");

		for (int i = 0; i < splitWithComma.length; i++) {
			String[] splitWithHash = splitWithComma[i].split("#");
			mapKeys.put(splitWithHash[0], splitWithHash[1]);
		}
	 return mapKeys;

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Tracking starts in onStart and stops in onStop, matching the time the activity is
		// visible.
		GoogleAnalyticsHelper.startTrackActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalyticsHelper.stopTrackActivity(this);
	}

}
