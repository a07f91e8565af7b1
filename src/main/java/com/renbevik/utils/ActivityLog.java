/*
 * Posts a form with user id, event, app id and action activityLog to RESOURCE_URL through a new
 * AsyncHttpClient, and returns before any answer arrives. The XML answer is parsed by
 * ActivityLogXmlHandler only to log its status and message. Nothing is reported back to the
 * caller, and a failure is only logged.
 */
package com.renbevik.utils;

import android.util.Log;

import com.renbevik.constants.AppConstants;
import com.renbevik.xmlhandlers.ActivityLogXmlHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.apache.http.Header;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Posts one tracked event of the user to the web service.
 */
public class ActivityLog {

	public void executeActivityLog(String userId, String event) {

		RequestParams requestParams = new RequestParams();
		requestParams.put("userid", userId);
		requestParams.put("event", event);
		requestParams.put("appid", AppConstants.encodedID);
		requestParams.put("action", "activityLog");

		new AsyncHttpClient().post(AppConstants.RESOURCE_URL, requestParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
							ActivityLogXmlHandler activityLogXmlHandler = new ActivityLogXmlHandler();
							xr.setContentHandler(activityLogXmlHandler);
							// The body is decoded as UTF-8 before SAX reads it.
							xr.parse(new InputSource(new StringReader(new String(responseBody, "UTF-8"))));
							LogHandler.syso("activityLog " + activityLogXmlHandler.status + " "
									+ activityLogXmlHandler.message);
						} catch (Exception e) {
							// A bad or unparsable answer is logged here rather than thrown from
							// the callback.
							Log.e("activityLog", "" + e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						LogHandler.syso("activityLog failed " + statusCode);
					}
				});
	}
}
