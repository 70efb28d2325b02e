/*
 * Runs MyQuestionActivity under Robolectric with user id u7. Three WebViews load the user's
 * questions, answers and favorites, each switched by its own tab button. Only the selected page is
 * visible, and only its button carries the anniu4 background while the others carry bg1. The other
 * tests check the back button, JavaScript alerts shown as dialogs, the page bridge that opens
 * market links, and how followed links are routed. They also check that load progress reaches the
 * window and that the ad slot holds one banner.
 */
package ez.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import ez.android.app.gun.guns.R;

@RunWith(RobolectricTestRunner.class)
public class MyQuestionActivityTest {
	private MyQuestionActivity activity;

	@Before
	public void open() {
		// The id must be set before the screen is created, because the loaded URLs already carry
		// it as id=u7.
		ChatActivity.userID = "u7";
		activity = Robolectric.setupActivity(MyQuestionActivity.class);
	}

	private WebView web(int id) {
		return (WebView) activity.findViewById(id);
	}

	private int background(int id) {
		// getCreatedFromResId gives the drawable resource the background was inflated from, so
		// tabs are compared by resource rather than by pixels.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void opensTheUsersThreePagesWithQuestionsShown() {
		String base = "https://a.questions.example/wo/index.php?id=u7";
		assertEquals(base, shadowOf(web(R.id.webview1)).getLastLoadedUrl());
		assertEquals(base + "&type=answer", shadowOf(web(R.id.webview2)).getLastLoadedUrl());
		assertEquals(base + "&type=shoucang", shadowOf(web(R.id.webview3)).getLastLoadedUrl());
		assertEquals(View.VISIBLE, web(R.id.webview1).getVisibility());
		assertEquals(View.INVISIBLE, web(R.id.webview2).getVisibility());
		assertEquals(View.INVISIBLE, web(R.id.webview3).getVisibility());
		assertEquals(R.drawable.anniu4, background(R.id.bt_question));
		assertEquals(R.drawable.bg1, background(R.id.bt_answer));
		assertEquals(R.drawable.bg1, background(R.id.bt_favorite));
	}

	@Test
	public void eachTabShowsItsPageAndHighlightsItsButton() {
		// Buttons and pages are paired by index. The question tab comes last so that the first
		// page is checked again after it was left.
		int[] buttons = { R.id.bt_answer, R.id.bt_favorite, R.id.bt_question };
		int[] pages = { R.id.webview2, R.id.webview3, R.id.webview1 };
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			for (int j = 0; j < buttons.length; j++) {
				assertEquals(i == j ? View.VISIBLE : View.INVISIBLE, web(pages[j]).getVisibility());
				assertEquals(i == j ? R.drawable.anniu4 : R.drawable.bg1, background(buttons[j]));
			}
		}
	}

	@Test
	public void backClosesTheScreen() {
		activity.findViewById(R.id.dback).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pageAlertShowsTipsDialogWhoseOkConfirms() {
		boolean[] completed = { false };
		// The receiver sets the flag when the result is completed either way; getResult() below
		// tells a confirm from a cancel.
		JsResult result = new JsResult(r -> completed[0] = true);
		WebView view = web(R.id.webview2);
		// True means the page's client shows the alert itself instead of the WebView's default
		// handling.
		assertTrue(shadowOf(view).getWebChromeClient().onJsAlert(view, "http://x/", "Saved", result));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Tips", shadowOf(dialog).getTitle().toString());
		assertEquals("Saved", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog button's click is delivered as a message on the main looper, so the looper is
		// idled before the result is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(completed[0]);
		assertTrue(result.getResult());
	}

	@Test
	public void marketLinkOpensInAnotherApp() {
		// The bridge object is registered on the third page under the name apkshare.
		Object bridge = shadowOf(web(R.id.webview3)).getJavascriptInterface("apkshare");
		((MyQuestionActivity.DemoJavaScriptInterface) bridge).adver_market("market://details?id=a.b");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("market://details?id=a.b", started.getDataString());
		// with no app for the link, the page's call does nothing and the app runs on
		shadowOf(activity.getApplication()).checkActivities(true);
		((MyQuestionActivity.DemoJavaScriptInterface) bridge).adver_market("market://details?id=a.b");
	}

	@Test
	public void followedLinkLoadsInTheSameViewOnlyOnTheSite() {
		WebView view = web(R.id.webview1);
		ShadowWebView shadow = shadowOf(view);
		// Both links return true because the client handles them itself. An on-site link loads in
		// the same view. A host that only begins with the site's name, such as
		// a.questions.example.other, leaves the view's last URL as it was and is sent to another
		// app as an intent.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, "https://a.questions.example/q/9"));
		assertEquals("https://a.questions.example/q/9", shadow.getLastLoadedUrl());
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, "http://a.questions.example.other/x"));
		assertEquals("https://a.questions.example/q/9", shadow.getLastLoadedUrl());
		assertEquals("http://a.questions.example.other/x", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void loadProgressGoesToTheWindow() {
		WebView view = web(R.id.webview1);
		// Window progress runs from 0 to 10000, so 40 percent is expected as 4000.
		shadowOf(view).getWebChromeClient().onProgressChanged(view, 40);
		// The window's progress bar has a framework id that is not public, so it is looked up by
		// name in the decor view.
		int id = activity.getResources().getIdentifier("progress_horizontal", "id", "android");
		ProgressBar bar = (ProgressBar) activity.getWindow().getDecorView().findViewById(id);
		assertEquals(4000, bar.getProgress());
	}

	@Test
	public void adBannerSitsInItsPlace() {
		LinearLayout place = (LinearLayout) activity.findViewById(R.id.adview5);
		// The slot must hold exactly one child, the banner, and nothing else.
		assertEquals(1, place.getChildCount());
		assertTrue(place.getChildAt(0) instanceof AdView);
	}
}
