/*
 * Drives the app under Robolectric the way a user would: it opens the launcher activity, taps a
 * home button, and then works the practice screen through its menu, its pager and its answer
 * views. The practice activity is always built from the intent that home actually started, so the
 * extras home sets reach it. Tests share the Data singleton, which holds the poem file, and the
 * position that QuestionService stores under the application context. The expected titles and
 * counts depend on that file's order: seven poems, with 静夜思 by 李白 first and 登鹳雀楼 at index 2.
 */
package com.draratra.chinesepoemrecite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.draratra.chinesepoemrecite.acitivities.HomeActivity;
import com.draratra.chinesepoemrecite.acitivities.RandomQuestionActivity;
import com.draratra.chinesepoemrecite.datas.Data;
import com.draratra.chinesepoemrecite.domains.Poem;
import com.draratra.chinesepoemrecite.services.QuestionService;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The app's jobs, from the manifest's launcher activity on. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * The context under which QuestionService reads and writes the saved page, so tests can set or
	 * check it directly.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	private HomeActivity home() throws Exception {
		// The class is resolved from the manifest's launch intent, not named directly, so the cast
		// fails if the launcher is not HomeActivity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		return (HomeActivity) Robolectric.buildActivity(launcher, launch).setup().get();
	}

	/**
	 * The button decides the mode: home puts it into the started intent, and that intent is
	 * replayed here into a fully set-up RandomQuestionActivity.
	 */
	private ActivityController<RandomQuestionActivity> practice(int button) throws Exception {
		HomeActivity home = home();
		home.findViewById(button).performClick();
		return Robolectric.buildActivity(RandomQuestionActivity.class,
				shadowOf(home).getNextStartedActivity()).setup();
	}

	private static void menu(Activity activity, int item) {
		// Dispatches the options item through the window, as a tap on that item would, so it
		// reaches the activity's menu handling.
		activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, item, 0);
	}

	/** Lets the pager's smooth scroll end, then returns the page in its centre. */
	private static View page(Activity activity) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// Two rounds of idling and computeScroll give the scroller time to reach its target page.
		for (int i = 0; i < 2; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			pager.computeScroll();
		}
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The centred child is the one whose left edge equals the pager's scroll offset.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page in the centre");
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private static String answer(View page, String typed) {
		// Every EditText among the page's line views gets the same text, so the hidden line is
		// filled without knowing its index.
		ViewGroup lines = (ViewGroup) page.findViewById(R.id.container_poem_content);
		for (int i = 0; i < lines.getChildCount(); i++) {
			if (lines.getChildAt(i) instanceof EditText) {
				((EditText) lines.getChildAt(i)).setText(typed);
			}
		}
		page.findViewById(R.id.btn_poem_right_answer).performClick();
		return text(page, R.id.text_poem_right_answer);
	}

	@Test
	public void appStartsOnHomeWithThePoemsLoaded() throws Exception {
		HomeActivity home = home();
		assertTrue(home.getActionBar().isShowing());
		int[] buttons = { R.id.btn_order_question, R.id.btn_random_question, R.id.btn_feedback };
		String[] words = { "顺序", "随机", "反馈" };
		for (int i = 0; i < buttons.length; i++) {
			String label = ((Button) home.findViewById(buttons[i])).getText().toString();
			System.out.println("Home shows: " + label);
			assertTrue(label.contains(words[i]));
		}
		// Seven is the number of lines in the bundled poem file, and the first poem has four
		// lines.
		assertEquals(7, Data.getInstance().size());
		assertEquals("静夜思", Data.getInstance().get(0).getTitle());
		assertEquals("李白", Data.getInstance().get(0).getAuthor());
		assertEquals(4, Data.getInstance().get(0).getPoemLineSize());
	}

	@Test
	public void orderButtonOpensTheSavedPageInFileOrderWithTitleAndAuthor() throws Exception {
		// Saving index 2 beforehand shows that ordered mode opens at the stored page.
		QuestionService.storeQuestionPosition(app, 2);
		View page = page(practice(R.id.btn_order_question).get());
		assertEquals("登鹳雀楼", text(page, R.id.text_poem_title));
		assertEquals("王之涣", text(page, R.id.text_poem_author));
	}

	@Test
	public void orderedModeSavesThePageTheUserIsOn() throws Exception {
		RandomQuestionActivity activity = practice(R.id.btn_order_question).get();
		// After opening at page 0 the stored position is 0, and each step forward stores the new
		// page.
		assertEquals(0, QuestionService.getQuestionPosition(app));
		menu(activity, R.id.action_next_question);
		assertEquals(1, QuestionService.getQuestionPosition(app));
		// A new practice screen in ordered mode resumes at the stored page 1.
		assertEquals(1, ((ViewPager) practice(R.id.btn_order_question).get().findViewById(R.id.pager))
				.getCurrentItem());
	}

	@Test
	public void randomButtonShowsEveryPoemOnceFromPageZeroAndSavesNoPosition() throws Exception {
		// The value 3 is stored first so that the final check can show random mode never
		// overwrites it.
		QuestionService.storeQuestionPosition(app, 3);
		RandomQuestionActivity activity = practice(R.id.btn_random_question).get();
		assertTrue(activity.getIntent().getBooleanExtra("questionrandomorder", false));
		Set<String> titles = new HashSet<>();
		// One title is read per poem, moving forward after each; a set as large as the poem count
		// means no poem repeated and none was skipped in one pass.
		for (int i = 0; i < Data.getInstance().size(); i++) {
			titles.add(text(page(activity), R.id.text_poem_title));
			menu(activity, R.id.action_next_question);
		}
		assertEquals(Data.getInstance().size(), titles.size());
		assertEquals(3, QuestionService.getQuestionPosition(app));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void shuffleMovesTheLastPoemToo() throws Exception {
		// Reaches the private order generator directly so the shuffle can be checked many times
		// without paging.
		Method order = RandomQuestionActivity.class.getDeclaredMethod("generateRandomOrder", boolean.class);
		order.setAccessible(true);
		RandomQuestionActivity activity = practice(R.id.btn_random_question).get();
		int last = Data.getInstance().size() - 1;
		boolean moved = false;
		// Up to 50 shuffles are tried; a shuffle that always kept the last index in place would
		// fail all of them.
		for (int i = 0; i < 50 && !moved; i++) {
			moved = ((List<Integer>) order.invoke(activity, true)).get(last) != last;
		}
		assertTrue(moved);
	}

	@Test
	public void answerButtonChecksTheTypedLine() throws Exception {
		View page = page(practice(R.id.btn_order_question).get());
		String right = Data.getInstance().get(0).getAnswerLine().getLine();
		// Typing the hidden line exactly gives 回答正确 and makes the result view visible.
		assertEquals("回答正确", answer(page, right));
		assertEquals(View.VISIBLE, page.findViewById(R.id.text_poem_right_answer).getVisibility());
		String wrong = answer(page, right + "错");
		// A wrong entry shows 正确答案 followed by the correct line, and the line ends the message.
		assertTrue(wrong.startsWith("正确答案") && wrong.endsWith(right));
		// Empty input is treated as a wrong answer, not ignored.
		assertTrue(answer(page, "").endsWith(right));
	}

	@Test
	public void menuAndBackMoveBetweenPagesThroughTheTransformer() throws Exception {
		RandomQuestionActivity activity = practice(R.id.btn_order_question).get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// Previous on page 0 leaves the pager where it is.
		menu(activity, R.id.action_pre_question);
		assertEquals(0, pager.getCurrentItem());
		menu(activity, R.id.action_next_question);
		menu(activity, R.id.action_next_question);
		assertEquals(2, pager.getCurrentItem());
		menu(activity, R.id.action_pre_question);
		assertEquals(1, pager.getCurrentItem());
		// The transformer keeps the centred page at full scale while a neighbouring page is
		// shrunk.
		assertEquals(1f, page(activity).getScaleX(), 0.001f);
		float smallest = 1;
		for (int i = 0; i < pager.getChildCount(); i++) {
			smallest = Math.min(smallest, pager.getChildAt(i).getScaleX());
		}
		assertTrue(smallest < 1);
		// Back first moves one page toward the start and does not finish while a previous page
		// exists.
		activity.onBackPressed();
		assertEquals(0, pager.getCurrentItem());
		assertFalse(activity.isFinishing());
		// On page 0, back finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void nextOnTheLastPageAsksToStartAgain() throws Exception {
		RandomQuestionActivity activity = practice(R.id.btn_order_question).get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// Next is sent from the last page so the start-again dialog appears.
		pager.setCurrentItem(Data.getInstance().size() - 1);
		menu(activity, R.id.action_next_question);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("做完啦", shadowOf(dialog).getTitle());
		// The negative button closes the dialog and stays on the last page.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(Data.getInstance().size() - 1, pager.getCurrentItem());
		menu(activity, R.id.action_next_question);
		// The positive button goes back to page 0 and also saves 0 as the position.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, pager.getCurrentItem());
		assertEquals(0, QuestionService.getQuestionPosition(app));
	}

	@Test
	public void upReturnsHomeFromPracticeOnly() throws Exception {
		HomeActivity home = home();
		// Up on the home screen starts nothing.
		shadowOf(home).clickMenuItem(android.R.id.home);
		assertNull(shadowOf(home).getNextStartedActivity());
		RandomQuestionActivity activity = practice(R.id.btn_order_question).get();
		shadowOf(activity).clickMenuItem(android.R.id.home);
		// Up from practice starts HomeActivity with CLEAR_TOP, so the existing home is reused
		// instead of a new one being stacked.
		Intent up = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), up.getComponent().getClassName());
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void feedbackButtonStartsAMailChooser() throws Exception {
		HomeActivity home = home();
		home.findViewById(R.id.btn_feedback).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The mail intent travels inside the chooser's EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] { "feedback@mail.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void restartKeepsTheLinesAndWhatWasTyped() throws Exception {
		ActivityController<RandomQuestionActivity> controller = practice(R.id.btn_order_question);
		View page = page(controller.get());
		Poem poem = Data.getInstance().get(0);
		// The container holds one child per poem line in the same order, so the answer line's
		// index in the poem is also the index of its input view.
		EditText input = (EditText) ((ViewGroup) page.findViewById(R.id.container_poem_content))
				.getChildAt(poem.getPoemLines().indexOf(poem.getAnswerLine()));
		input.setText(poem.getAnswerLine().getLine());
		// The same page reference is checked after the restart cycle, so the views must keep their
		// line count and typed text and must not be rebuilt.
		controller.pause().stop().restart().resume();
		assertEquals(poem.getPoemLineSize(),
				((ViewGroup) page.findViewById(R.id.container_poem_content)).getChildCount());
		page.findViewById(R.id.btn_poem_right_answer).performClick();
		assertEquals("回答正确", text(page, R.id.text_poem_right_answer));
	}

	@Test
	public void rotationAndRestoreKeepThePracticeScreen() throws Exception {
		ActivityController<RandomQuestionActivity> controller = practice(R.id.btn_order_question);
		RandomQuestionActivity activity = controller.get();
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The activity handles the orientation change itself, so the controller keeps the same
		// instance and does not recreate it.
		controller.configurationChange(landscape);
		assertSame(activity, controller.get());
		assertEquals("静夜思", text(page(activity), R.id.text_poem_title));
		// A full recreate still opens on the first poem in ordered mode.
		controller.recreate();
		assertEquals("静夜思", text(page(controller.get()), R.id.text_poem_title));
	}
}
