/*
 * Lists video and article links as underlined text rows and handles a tap on each. A non-PDF link
 * opens its URL through ACTION_VIEW after logging the click. A PDF link's URL text is matched
 * against analytics names in a tree built by prepareResource at construction; the same position in
 * the parallel display tree gives the title, which LoadPDF maps to an asset, copies into private
 * storage and opens in MuPDFActivity. The display and analytics trees are built exactly as in
 * LearnAlgebraFragment.
 */
package com.renbevik.fragments.mathsolver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.artifex.mupdf.MuPDFActivity;
import com.renbevik.R;
import com.renbevik.bean.VideoLinkBean;
import com.renbevik.constants.AppConstants;
import com.renbevik.entities.GroupEntity;
import com.renbevik.preferences.AppPreferences;
import com.renbevik.utils.ActivityLog;
import com.renbevik.utils.GoogleAnalyticsHelper;
import com.renbevik.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoLinkAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private Activity activity;
	/**
	 * Backing rows; position indexes it directly and getCount reports its size.
	 */
	private ArrayList<VideoLinkBean> videoLinkBean;
	/**
	 * Shared between the click handler and its posted Runnable: the handler writes the matched
	 * title here and the Runnable reads it when it later runs.
	 */
	String fileName = "";
	
	 private List<GroupEntity> mGroupCollection;
	 private List<GroupEntity> mClickedGroupCollection;
	 /**
	  * Loop counters kept as fields; the nested search in onClick uses them.
	  */
	 private int i,j;

	/**
	 * Builds both trees once, here, so they exist before any row is clicked; the bean list
	 * reference is stored as passed.
	 */
	public VideoLinkAdapter(Activity activity, ArrayList<VideoLinkBean> videoLinkBean) {
		this.videoLinkBean = videoLinkBean;
		this.activity = activity;
		mGroupCollection = new ArrayList<GroupEntity>();
		mClickedGroupCollection = new ArrayList<GroupEntity>();
		
		prepareResource();
	}

	@Override
	public int getCount() {

		return videoLinkBean.size();

	}

	@Override
	public Object getItem(int position) {

		return videoLinkBean.get(position);

	}

	@Override
	public long getItemId(int position) {

		// The row position serves as the id.
		return position;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// ViewHolder pattern: a new row is inflated and its TextView cached in the tag; a recycled
		// row reuses the cached TextView.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.textview, null);
			viewHolder.textVideoLink = (TextView) convertView.findViewById(R.id.videoLinkText);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();

		Log.e("tony", "video size " + videoLinkBean.size());

		// The link's display name, trimmed, is wrapped in u markup so Html.fromHtml renders it
		// underlined.
		viewHolder.textVideoLink.setText(Html.fromHtml("<u>"
				+ videoLinkBean.get(position).getUrlName().trim()
				+ "<u>"));

		// A new listener is set on every bind, so a recycled row always acts on its current
		// position.
		viewHolder.textVideoLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Non-PDF rows log the clicked-event text to the activity log and analytics, then
				// hand the trimmed URL to an app that handles ACTION_VIEW.
				if (!videoLinkBean.get(position).isPDF()) {

					Log.e("venkatesh_listLink", "Clicked"
							+ videoLinkBean.get(position).getClickedEvents());
					new ActivityLog().executeActivityLog(AppPreferences.getUserId(activity),
							"Clicked" + videoLinkBean.get(position).getClickedEvents());
					GoogleAnalyticsHelper.startTrackingEvents(activity, "Clicked "
							+ videoLinkBean.get(position).getClickedEvents());
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoLinkBean.get(position)
							.getUrlLink().trim()));
					activity.startActivity(intent);

				} else {
					// Find the PDF whose analytics name matches the link and open it
					
					fileName = "";
					
					// Linear search over every analytics name, compared case-insensitively with
					// the row's URL text; when group i child j matches, the display title at group
					// i child j becomes the file name. With no match fileName stays empty and
					// nothing is logged or opened. Every match, not only the first, logs, tracks
					// and posts a load.
					for(i = 0;i<mGroupCollection.size();i++){
						for(j = 0;j<mClickedGroupCollection.get(i).GroupItemCollection.size();j++){
							Log.e("tony","Sir Client Url "+videoLinkBean.get(position).getUrlLink()+"Your code "+ mClickedGroupCollection.get(i).GroupItemCollection.get(j).Name);
							if(videoLinkBean.get(position).getUrlLink().equalsIgnoreCase(mClickedGroupCollection.get(i).GroupItemCollection.get(j).Name)){
								fileName =  mGroupCollection.get(i).GroupItemCollection.get(j).Name;
								Log.e("tony","Sir Match found fileName "+fileName);
								
								new ActivityLog().executeActivityLog(
										AppPreferences.getUserId(activity),
										videoLinkBean.get(position).getClickedEvents());
								GoogleAnalyticsHelper.startTrackingEvents(activity,
										videoLinkBean.get(position).getClickedEvents());
								// The Runnable reads the fileName field when the main-thread
								// Handler runs it, after this loop and click handler finish, so it
								// sees the last value written.
								new android.os.Handler().post(new Runnable() {
									@Override
									public void run() {
										Log.e("tony","Sir Match found Call fileName "+fileName);
										 
										LoadPDF(fileName);
									}
								});
								
							}
						}
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * The group index selects the title and analytics arrays; indices without a branch get empty
	 * groups, and each analytics array must cover every index of its title array. Both groups are
	 * appended together so positions line up across the two trees.
	 */
	private void prepareResource() {

		for (int i = 0; i < AppConstants.groupName.length; i++) {

			GroupEntity ge = new GroupEntity();
			GroupEntity clicked_ge = new GroupEntity();
			ge.Name = AppConstants.groupName[i];
			clicked_ge.Name = AppConstants.groupName[i];

			if (i == 0) {
				for (int j = 0; j < AppConstants.childNamePoly.length; j++) {

					GroupEntity.GroupItemEntity gi = ge.new GroupItemEntity();
					GroupEntity.GroupItemEntity clicked_gi = clicked_ge.new GroupItemEntity();
					gi.Name = AppConstants.childNamePoly[j];
					clicked_gi.Name = AppConstants.polynomialAnalytics[j];
					Log.e("name", "" + gi.Name);
					ge.GroupItemCollection.add(gi);
					clicked_ge.GroupItemCollection.add(clicked_gi);
				}
			}

			if (i == 1) {
				for (int j = 0; j < AppConstants.childNameIOA.length; j++) {
					GroupEntity.GroupItemEntity gi = ge.new GroupItemEntity();
					GroupEntity.GroupItemEntity clicked_gi = clicked_ge.new GroupItemEntity();
					gi.Name = AppConstants.childNameIOA[j];
					clicked_gi.Name = AppConstants.introAnalytics[j];
					ge.GroupItemCollection.add(gi);
					clicked_ge.GroupItemCollection.add(clicked_gi);
				}
			}

			if (i == 2) {
				for (int j = 0; j < AppConstants.childNameExponent.length; j++) {
					GroupEntity.GroupItemEntity gi = ge.new GroupItemEntity();
					GroupEntity.GroupItemEntity clicked_gi = clicked_ge.new GroupItemEntity();
					gi.Name = AppConstants.childNameExponent[j];
					clicked_gi.Name = AppConstants.expoAnalytics[j];
					ge.GroupItemCollection.add(gi);
					clicked_ge.GroupItemCollection.add(clicked_gi);
				}
			}

			if (i == 3) {
				for (int j = 0; j < AppConstants.childNameLogarithms.length; j++) {
					GroupEntity.GroupItemEntity gi = ge.new GroupItemEntity();
					GroupEntity.GroupItemEntity clicked_gi = clicked_ge.new GroupItemEntity();
					gi.Name = AppConstants.childNameLogarithms[j];
					clicked_gi.Name = AppConstants.logAnalytics[j];
					ge.GroupItemCollection.add(gi);
					clicked_ge.GroupItemCollection.add(clicked_gi);
				}
			}

			if (i == 4) {
				for (int j = 0; j < AppConstants.childNameSimplify.length; j++) {
					GroupEntity.GroupItemEntity gi = ge.new GroupItemEntity();
					GroupEntity.GroupItemEntity clicked_gi = clicked_ge.new GroupItemEntity();
					gi.Name = AppConstants.childNameSimplify[j];
					clicked_gi.Name = AppConstants.simplifyAnalytics[j];
					ge.GroupItemCollection.add(gi);
					clicked_ge.GroupItemCollection.add(clicked_gi);
				}
			}

			if (i == 5) {
				for (int j = 0; j < AppConstants.childNameLE.length; j++) {
					GroupEntity.GroupItemEntity gi = ge.new GroupItemEntity();
					GroupEntity.GroupItemEntity clicked_gi = clicked_ge.new GroupItemEntity();
					clicked_gi.Name = AppConstants.linearAnalytics[j];
					gi.Name = AppConstants.childNameLE[j];
					ge.GroupItemCollection.add(gi);
					clicked_ge.GroupItemCollection.add(clicked_gi);
				}
			}

			if (i == 6) {
				for (int j = 0; j < AppConstants.childNameQE.length; j++) {
					GroupEntity.GroupItemEntity gi = ge.new GroupItemEntity();
					GroupEntity.GroupItemEntity clicked_gi = clicked_ge.new GroupItemEntity();
					clicked_gi.Name = AppConstants.quadraticAnalytics[j];
					gi.Name = AppConstants.childNameQE[j];
					ge.GroupItemCollection.add(gi);
					clicked_ge.GroupItemCollection.add(clicked_gi);
				}
			}
			mGroupCollection.add(ge);
			mClickedGroupCollection.add(clicked_ge);
		}
}
	
	/**
	 * Caches the row's TextView in the view tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		public TextView textVideoLink;
	}
	

	/**
	 * Re-reads the asset root listing on every call and matches the whole name exactly, so case
	 * and the .pdf suffix must agree.
	 */
	public boolean checkIfInAssets(String fileName) {
	    List<String> mapList = null;
	    if (mapList == null) {
	        AssetManager assets = this.activity.getAssets();
	        try {
	            mapList = Arrays.asList(assets.list(""));
	        }
	        catch (IOException e) {
	        }
	    }
	    return mapList.contains(fileName);
	}
	
	
	
	private void LoadPDF(String fileName) {
		 
		// These two titles end in "?" but their asset files do not, as in LearnAlgebraFragment.
		if(fileName.equalsIgnoreCase("What is a Polynomial?"))
		{fileName = "What is a Polynomial";}
		else if(fileName.equalsIgnoreCase("What is a Quadratic Equation?"))
		{fileName = "What is a Quadratic Equation";}
		
		
		
		// Missing asset: only the coming-soon dialog appears.
		if(!checkIfInAssets(fileName+".pdf")){
			Utils.showDialog(activity, "Note", "Article coming soon...", "OK");
		}else{
			AssetManager assetManager = activity.getAssets();
	
	        // Destination in the activity's files directory; openFileOutput below writes to this
	        // same name there.
	        File pdfFile = new File(activity.getFilesDir(), fileName+".pdf");
	
	      
	        
	        Log.e("filePath", ""+pdfFile.getAbsolutePath());
	
	        try {
	
	            InputStream in = assetManager.open(fileName+".pdf");
	            // MODE_PRIVATE truncates any earlier copy, so each open copies the full asset
	            // again.
	            OutputStream out = activity.openFileOutput(pdfFile.getName(), Context.MODE_PRIVATE);
	
	            copyFile(in, out);
	
	            in.close();
	            out.flush();
	            out.close();
	
	        } catch (Exception e) {
	
	        	// Failures are logged only; the viewer is still launched afterwards.
	        	Log.e("tag", e.getMessage());
	
	        }    
        
        // Built from the plain path with no scheme, e.g. <filesDir>/What is a Quadratic
        // Equation.pdf for that title.
        android.net.Uri uri = Uri.parse(  activity.getFilesDir() + "/" + fileName+".pdf" );
        Log.e("uriPath", ""+uri.getEncodedPath());
        Intent intent = new Intent(activity, MuPDFActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.putExtra("name",fileName);
        
        // Started through the held activity, since the adapter has no context of its own.
        activity.startActivity(intent);
		}
    }
	 /**
	  * Streams 1024 bytes at a time, writing only the count read, until read returns -1; closing
	  * stays with the caller.
	  */
	 private void copyFile(InputStream in, OutputStream out) throws IOException {
	        byte[] buffer = new byte[1024];
	        int read;
	        while((read = in.read(buffer)) != -1){
	          out.write(buffer, 0, read);
	        }
	    }
}
