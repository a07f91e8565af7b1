/*
 * Shows a two-tab screen whose tabs hold only empty placeholder views; the real page is a fragment
 * swapped into R.id.realtabcontent. onCreate reads the key map from the intent and creates one
 * instance of each fragment. It then adds both tabs, selects Math Solver, shows that fragment
 * directly, and only after that registers itself as tab listener. Each later tab change runs
 * onTabChanged, which swaps the fragment and then posts an activity-log event and an analytics
 * event.
 */
package com.renbevik.activities.tabhost;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TabHost;

import com.renbevik.R;
import com.renbevik.base.activities.BaseActivity;
import com.renbevik.base.alertDialog.AlertDialogs;
import com.renbevik.constants.AppConstants;
import com.renbevik.fragments.learnalgebra.LearnAlgebraFragment;
import com.renbevik.fragments.mathsolver.MathSolverFragment;
import com.renbevik.preferences.AppPreferences;
import com.renbevik.utils.ActivityLog;
import com.renbevik.utils.GoogleAnalyticsHelper;

import java.util.HashMap;

/**
 * Main screen: the Learn Algebra and Math Solver tabs, opening on Math Solver. The map of keys the
 * server disabled comes from the splash under extra SPLASH_CONTENT.
 */
public class MainActivity extends BaseActivity implements TabHost.OnTabChangeListener {

	private static final String TAB_LEARN_ALGEBRA = "learnAlgebra";
	private static final String TAB_MATH_SOLVER = "mathSolver";

	private TabHost tabHost;
	private HashMap<String, String> mapKeys;
	private Fragment learnAlgebraFragment, mathSolverFragment, shownFragment;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabs);

		// A missing extra gives null, which is replaced by an empty map, so after onCreate
		// getHashMapKeys never returns null.
		mapKeys = (HashMap<String, String>) getIntent().getSerializableExtra(AppConstants.SPLASH_CONTENT);
		if (mapKeys == null) {
			mapKeys = new HashMap<String, String>();
		}
		learnAlgebraFragment = new LearnAlgebraFragment();
		mathSolverFragment = new MathSolverFragment();

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		addTab(TAB_LEARN_ALGEBRA, R.string.learn_algebra);
		addTab(TAB_MATH_SOLVER, R.string.math_solver);
		// The listener is registered only after this call, so the starting tab logs no click and
		// its fragment has to be shown by hand.
		tabHost.setCurrentTabByTag(TAB_MATH_SOLVER);
		showFragment(TAB_MATH_SOLVER);
		tabHost.setOnTabChangedListener(this);
	}

	private void addTab(String tag, int label) {
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(getString(label))
				.setContent(new TabHost.TabContentFactory() {

					@Override
					public View createTabContent(String tag) {
						// A blank view, because the visible content is the fragment in
						// realtabcontent.
						return new View(MainActivity.this);
					}
				}));
	}

	private void showFragment(String tag) {
		// Any tag other than TAB_LEARN_ALGEBRA selects the Math Solver fragment.
		Fragment next = tag.equals(TAB_LEARN_ALGEBRA) ? learnAlgebraFragment : mathSolverFragment;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (shownFragment != null) {
			transaction.detach(shownFragment);
		}
		// A fragment's tag is null until it is first added under its tab tag. Later showings
		// reattach the same detached instance rather than adding a second one.
		if (next.getTag() == null) {
			transaction.add(R.id.realtabcontent, next, tag);
		} else {
			transaction.attach(next);
		}
		transaction.commit();
		// Set at once, though the commit runs later, so the next call detaches the fragment chosen
		// here.
		shownFragment = next;
	}

	@Override
	public void onTabChanged(String tabId) {
		showFragment(tabId);
		String event = tabId.equals(TAB_LEARN_ALGEBRA) ? AppConstants.CLICKED_TAB_LEARN_ALGEBRA
				: AppConstants.CLICKED_TAB_MATH_SOLVER;
		new ActivityLog().executeActivityLog(AppPreferences.getUserId(this), event);
		GoogleAnalyticsHelper.startTrackingEvents(this, event);
	}

	public AlertDialogs getAlertDialogs() {
		return alertDialogs;
	}

	public HashMap<String, String> getHashMapKeys() {
		return mapKeys;
	}
}
