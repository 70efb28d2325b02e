/*
 * Starts the app's launcher activity under Robolectric with the user id given on the command line.
 * It then prints the screen's view tree depth first, one line per view, indenting two spaces per
 * level. Each line shows the view's id name, a TextView's text, and a WebView's last loaded URL
 * with whether it is shown.
 */
package ez.android.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The start: mvn -q test -Dtest=Launcher -Duser=u42 opens the app's launcher screen and prints it.
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() throws Exception {
		// Without -Duser the property is null, so the screen starts with a null user id.
		ChatActivity.userID = System.getProperty("user");
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The first activity the manifest declares for the launcher is used; with none declared,
		// get(0) throws.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
		Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		// setup() takes the activity through create, start, post-create, resume and visible, so
		// the layout is inflated and the pages have been asked to load.
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		// android.R.id.content is the frame that holds the layout set by the activity, so the
		// window decor around it is left out.
		print(activity.findViewById(android.R.id.content), "");
	}

	private static void print(View view, String indent) {
		String line = indent + view.getClass().getSimpleName();
		if (view.getId() != View.NO_ID) {
			// The entry name is the bare id, such as webview1, without package or type.
			line += " " + view.getResources().getResourceEntryName(view.getId());
		}
		if (view instanceof TextView) {
			line += " \"" + ((TextView) view).getText() + "\"";
		}
		if (view instanceof WebView) {
			line += " " + shadowOf((WebView) view).getLastLoadedUrl() + (view.isShown() ? " (shown)" : " (hidden)");
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
