/*
 * Shows the algebra topics as an expandable list and opens the PDF article for a tapped topic.
 * prepareResource builds two groups lists of the same shape from AppConstants: one holds display
 * titles that double as asset file names, the other holds analytics names at matching positions.
 * initPage binds the display list to the list view and registers a child-click listener that
 * reports the analytics name, then posts LoadPDF with the display title. LoadPDF checks the asset
 * root for the PDF, copies it into private storage and starts MuPDFActivity on the copy, or shows
 * a notice when the asset is absent.
 */
package com.renbevik.fragments.learnalgebra;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.artifex.mupdf.MuPDFActivity;
import com.renbevik.R;
import com.renbevik.base.widgets.CustomisedListView;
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

public class LearnAlgebraFragment extends Fragment {

	/**
	 * Display tree: group titles and child titles, where each child title is also the base name of
	 * its PDF asset.
	 */
	private List<GroupEntity> mGroupCollection;
	/**
	 * Analytics tree, parallel to mGroupCollection: the item at the same group and child position
	 * holds the name sent to analytics and the activity log.
	 */
	private List<GroupEntity> mClickedGroupCollection;
	public CustomisedListView mExpandableListView;

	/**
	 * Inflates without a parent and builds the data before the view, so the adapter is given
	 * filled groups.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View lView = inflater.inflate(R.layout.fragment_learnalgebra, null);
		init(lView);
		setupDefaults();
		setupEvents();

		return lView;
	}

	private void init(View lView) {
		// Order matters: initPage hands mGroupCollection to the adapter, so prepareResource must
		// fill it first.
		prepareResource();
		initPage(lView);
	}

	private void setupDefaults() {
	}

	private void setupEvents() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps this fragment instance across activity re-creation, such as a rotation, instead of
		// building a new one.
		setRetainInstance(true);
	}

	/**
	 * Builds the displayed groups and the parallel analytics-name groups.
	 */
	private void prepareResource() {

		// Fresh lists on each call, so a second call replaces both trees rather than appending to
		// them.
		mGroupCollection = new ArrayList<GroupEntity>();
		mClickedGroupCollection = new ArrayList<GroupEntity>();

		for (int i = 0; i < AppConstants.groupName.length; i++) {

			GroupEntity ge = new GroupEntity();
			GroupEntity clicked_ge = new GroupEntity();
			ge.Name = AppConstants.groupName[i];
			clicked_ge.Name = AppConstants.groupName[i];

			// The group index picks the child arrays, from index 0 reading childNamePoly with
			// polynomialAnalytics to index 6 reading childNameQE with quadraticAnalytics; an index
			// with no branch gets an empty item list. Each analytics array is read at the same j
			// as its title array, so it must be at least as long or the loop throws
			// ArrayIndexOutOfBoundsException.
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
			// Both groups are appended together, keeping the two trees aligned by position.
			mGroupCollection.add(ge);
			mClickedGroupCollection.add(clicked_ge);
		}

	}

	/**
	 * Init the page
	 * 
	 * @param lView
	 * 
	 */
	private void initPage(View lView) {
		Log.e("jarvis", "initPage");

		mExpandableListView = (CustomisedListView) lView.findViewById(R.id.expListView);
		// The adapter receives only the display tree; the analytics tree is read only in the click
		// listener below.
		AlgebraExpandableListAdapter lExpListAdapter = new AlgebraExpandableListAdapter(getActivity(), mExpandableListView, mGroupCollection);
		mExpandableListView.setAdapter(lExpListAdapter);
		mExpandableListView.setExpanded(true);
		mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					final int groupPosition, final int childPosition, long id) {

				// The same group and child positions index the analytics tree, which works because
				// prepareResource gave both trees identical shape.
				String analyticsName = mClickedGroupCollection.get(groupPosition)
						.GroupItemCollection.get(childPosition).Name;
				GoogleAnalyticsHelper.startTrackingEvents(getActivity(), analyticsName);

				new ActivityLog().executeActivityLog(AppPreferences.getUserId(getActivity()), analyticsName);
				// The Handler is created inside the click callback on the main thread, so LoadPDF
				// is queued to run on the main thread after this listener returns.
				new android.os.Handler().post(new Runnable() {

					@Override
					public void run() {
						LoadPDF(mGroupCollection.get(groupPosition)
								.GroupItemCollection.get(childPosition).Name);

						Log.e("tony", "Sir Match found fileName "
								+ mGroupCollection.get(groupPosition)
										.GroupItemCollection.get(childPosition).Name);
					}
				});
				// Returning false tells ExpandableListView the click was not consumed, so its
				// default child-click handling still runs.
				return false;
			}
		});
	}

	/**
	 * Lists the file names in the asset root on every call and checks for an exact, case-sensitive
	 * match; files inside asset subfolders are not found.
	 */
	public boolean checkIfInAssets(String fileName) {
	    List<String> mapList = null;
	    if (mapList == null) {
	        AssetManager assets = this.getActivity().getAssets();
	        try {
	            mapList = Arrays.asList(assets.list(""));
	        }
	        catch (IOException e) {
	        }
	    }
	    return mapList.contains(fileName);
	}
	
	
	
	private void LoadPDF(String fileName) {
		 
		// Strips the trailing question mark from these two titles, so "What is a Polynomial?"
		// looks up "What is a Polynomial.pdf"; every other title is used as given.
		if(fileName.equalsIgnoreCase("What is a Polynomial?"))
		{fileName = "What is a Polynomial";}
		else if(fileName.equalsIgnoreCase("What is a Quadratic Equation?"))
		{fileName = "What is a Quadratic Equation";}
		
		
		
		
		// A title without a matching asset only shows the coming-soon dialog; nothing is copied or
		// opened.
		if(!checkIfInAssets(fileName+".pdf")){
			Utils.showDialog(getActivity(), "Note", "Article coming soon...", "OK");
		}else{
			AssetManager assetManager = getActivity().getAssets();
	
	        // Only the name of this file is passed to openFileOutput, which writes into the same
	        // files directory.
	        File pdfFile = new File(getActivity().getFilesDir(), fileName+".pdf");
	
	      
	        
	        Log.e("filePath", ""+pdfFile.getAbsolutePath());
	
	        try {
	
	            InputStream in = assetManager.open(fileName+".pdf");
	            // MODE_PRIVATE replaces any earlier copy, so the asset is copied again on every
	            // open.
	            OutputStream out = getActivity().openFileOutput(pdfFile.getName(), Context.MODE_PRIVATE);
	
	            copyFile(in, out);
	
	            in.close();
	            out.flush();
	            out.close();
	
	        } catch (Exception e) {
	
	        	// Copy or close failures are only logged, and the viewer is still started below.
	        	Log.e("tag", e.getMessage());
	
	        }    
        
        // Parsed from the plain path with no scheme, so the Uri carries only the absolute path,
        // e.g. <filesDir>/What is a Polynomial.pdf.
        android.net.Uri uri = Uri.parse(  getActivity().getFilesDir() + "/" + fileName+".pdf" );
        Log.e("uriPath", ""+uri.getEncodedPath());
        Intent i = new Intent(getActivity(), MuPDFActivity.class);
        i.setAction(Intent.ACTION_VIEW);
        i.setData(uri);
        // The viewer receives the base name without the .pdf suffix under the extra key name.
        i.putExtra("name",fileName);
        
        startActivity(i);
		}
    }
	 /**
	  * Copies in 1024-byte chunks until read returns -1, writing only the bytes read each time;
	  * both streams are left open for the caller to close.
	  */
	 private void copyFile(InputStream in, OutputStream out) throws IOException {
	        byte[] buffer = new byte[1024];
	        int read;
	        while((read = in.read(buffer)) != -1){
	          out.write(buffer, 0, read);
	        }
	    }
}
