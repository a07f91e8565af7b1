/*
 * Opens MainActivity with user id 3 and an empty HashMap under extra "1004" before each test, then
 * drives its tabs. One test checks that tab changes swap fragments and that a tab click reaches
 * the service's activity log. The other counts the Learn Algebra rows and opens an article's PDF.
 */
package com.renbevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TabHost;

import com.artifex.mupdf.MuPDFActivity;
import com.renbevik.activities.tabhost.MainActivity;
import com.renbevik.fragments.learnalgebra.LearnAlgebraFragment;
import com.renbevik.fragments.mathsolver.MathSolverFragment;
import com.renbevik.preferences.AppPreferences;

import java.io.File;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J2 main screen and J3 learn algebra. */
public class MainActivityTest extends AppTestBase {

	private MainActivity main;
	private TabHost tabs;

	@Before
	public void openMainScreen() {
		AppPreferences.setUserId(RuntimeEnvironment.getApplication(), "3");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("1004", new HashMap<String, String>());
		main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// Lets start-up tasks on the main looper run before the tab host is read.
		idleFor(1000);
		tabs = main.findViewById(android.R.id.tabhost);
	}

	private Object shown() {
		return main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
	}

	@Test
	public void tabsSwitchBetweenTheFragments() throws Exception {
		// Math Solver is shown with no tab click at all.
		assertTrue(shown() instanceof MathSolverFragment);
		tabs.setCurrentTabByTag("learnAlgebra");
		idleFor(100);
		assertTrue(shown() instanceof LearnAlgebraFragment);
		tabs.setCurrentTabByTag("mathSolver");
		idleFor(100);
		assertTrue(shown() instanceof MathSolverFragment);
		tabs.setCurrentTabByTag("learnAlgebra");
		// The longer idle and the waitFor below give the log request time to reach the service.
		idleFor(1500);
		assertTrue(shown() instanceof LearnAlgebraFragment);
		waitFor(() -> service.activity.toString().contains("ClickedTabLearnAlgebra"));
	}

	@Test
	public void articleOpensItsPdf() throws Exception {
		tabs.setCurrentTabByTag("learnAlgebra");
		idleFor(100);
		ExpandableListView list = main.findViewById(R.id.expListView);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		int articles = 0;
		for (int group = 0; group < adapter.getGroupCount(); group++) {
			articles += adapter.getChildrenCount(group);
		}
		// Expects 7 groups holding 31 articles in total across all of them.
		assertEquals(7, adapter.getGroupCount());
		assertEquals(31, articles);

		// A child has a flat position only once its group is expanded. Child 0 of group 6 is
		// packed and then mapped to its flat position.
		list.expandGroup(6);
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(6, 0)), 0);
		idleFor(100);
		Intent viewer = shadowOf(main).getNextStartedActivity();
		assertEquals(MuPDFActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals("What is a Quadratic Equation", viewer.getStringExtra("name"));
		// The viewer's data is a local path that must name an existing file.
		assertTrue(new File(viewer.getData().toString()).isFile());
		waitFor(() -> service.activity.toString().contains("ArticleQuad"));
	}
}
