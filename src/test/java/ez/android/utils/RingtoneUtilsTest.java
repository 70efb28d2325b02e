/*
 * Checks RingtoneUtils.setVoice against an in-memory media store. The bundled raw sound must be
 * copied to a file under the root path and registered as a single media row. That row is flagged
 * for the chosen types and never as music, and becomes the system default for each of them, with a
 * success toast. When the store refuses the insert, the previous default is kept and no toast
 * appears.
 */
package ez.android.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import com.android.providers.media.MediaProvider;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ez.android.app.gun.guns.R;

@RunWith(RobolectricTestRunner.class)
public class RingtoneUtilsTest {
	/**
	 * Each test runs in a fresh Robolectric application, so settings, files and providers do not
	 * carry over between tests.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	// A media store that lacks the right to add a row
	public static class Refusing extends MediaProvider {
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			throw new SecurityException("no permission");
		}
	}

	@Before
	public void media() {
		// The stub is registered under the media authority so that MediaStore URIs resolve to it.
		// A test may replace it with Refusing under the same authority.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
	}

	// The row of the path, after checking that it stands alone and has the flags given
	private Uri row(String path, boolean ringtone, boolean notification, boolean alarm) {
		// The audio table URI depends on where the path lives; the same URI is used to read back
		// all rows and the path's own row.
		Uri media = MediaStore.Audio.Media.getContentUriForPath(path);
		try (Cursor all = context.getContentResolver().query(media, null, null, null, null);
				Cursor row = context.getContentResolver().query(media, null,
						MediaStore.MediaColumns.DATA + "=?", new String[] { path }, null)) {
			// Checking the count of all rows proves that setting a second type on the same path
			// updated its row instead of inserting a new one.
			assertEquals(1, all.getCount());
			row.moveToFirst();
			String[] columns = { MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_NOTIFICATION,
					MediaStore.Audio.Media.IS_ALARM, MediaStore.Audio.Media.IS_MUSIC };
			boolean[] expected = { ringtone, notification, alarm, false };
			for (int i = 0; i < columns.length; i++) {
				// The flags must read back as the strings true and false, so a flag stored as 1 or
				// 0 would fail here.
				assertEquals(columns[i], String.valueOf(expected[i]), row.getString(row.getColumnIndexOrThrow(columns[i])));
			}
			// Column 0 is _ID, because the store lists _ID first when no projection is given.
			return ContentUris.withAppendedId(media, row.getLong(0));
		}
	}

	private Uri byDefault(int type) {
		return RingtoneManager.getActualDefaultRingtoneUri(context, type);
	}

	@Test
	public void bundledSoundBecomesTheRingtone() throws Exception {
		// Resources that open slowly off the main thread: the sound must still be copied before it is registered
		Context slow = new ContextWrapper(context) {
			@Override
			public Resources getResources() {
				try {
					// Looper.myLooper() is null on a plain thread, so any resource access off the
					// main thread waits 2 seconds. The file is then checked as soon as setVoice
					// returns.
					Thread.sleep(Looper.myLooper() == Looper.getMainLooper() ? 0 : 2000);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
				return super.getResources();
			}
		};
		String path = RingtoneUtils.getRootPath() + "ak47.wav";
		RingtoneUtils.setVoice(R.raw.ak47_fire, path, AppConstant.RINGTONE, slow);
		// The expected bytes are read through the normal context, with no delay.
		byte[] sound = context.getResources().openRawResource(R.raw.ak47_fire).readAllBytes();
		assertArrayEquals(sound, Files.readAllBytes(new File(path).toPath()));
		assertEquals(row(path, true, false, false), byDefault(RingtoneManager.TYPE_RINGTONE));
		assertEquals("Setting ringtone success!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachTypeSetsItsOwnFlagsAndDefaultsOnOneRowAPath() {
		String path = RingtoneUtils.getRootPath() + "m4a1.wav";
		RingtoneUtils.setVoice(R.raw.m4a1_fire, path, AppConstant.NOTIFICATION, context);
		Uri uri = row(path, false, true, false);
		assertEquals(uri, byDefault(RingtoneManager.TYPE_NOTIFICATION));
		// After NOTIFICATION, only the notification default is set and the other two stay null.
		assertNull(byDefault(RingtoneManager.TYPE_RINGTONE));
		assertNull(byDefault(RingtoneManager.TYPE_ALARM));

		RingtoneUtils.setVoice(R.raw.m4a1_fire, path, AppConstant.ALARM, context);
		// The same URI comes back with only the alarm flag set, so a second type replaces the
		// first type's flags on the existing row instead of adding to them.
		assertEquals(uri, row(path, false, false, true));
		assertEquals(uri, byDefault(RingtoneManager.TYPE_ALARM));
		assertNull(byDefault(RingtoneManager.TYPE_RINGTONE));
	}

	@Test
	public void refusedInsertKeepsTheDefaultAndShowsNoSuccess() {
		Robolectric.setupContentProvider(Refusing.class, "media");
		// A prior default is stored first, so the check below shows that the failed insert never
		// touched the setting.
		String before = "content://media/external/audio/media/5";
		Settings.System.putString(context.getContentResolver(), Settings.System.RINGTONE, before);
		RingtoneUtils.setVoice(R.raw.ak47_fire, RingtoneUtils.getRootPath() + "ak47.wav", AppConstant.RINGTONE, context);
		assertEquals(before, Settings.System.getString(context.getContentResolver(), Settings.System.RINGTONE));
		// No toast is shown at all, not merely a toast with different text.
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void allSetsEveryFlagAndDefault() {
		String path = RingtoneUtils.getRootPath() + "m4a1.wav";
		RingtoneUtils.setVoice(R.raw.m4a1_fire, path, AppConstant.ALL, context);
		// ALL flags one row for every use and makes that row the default for all three types.
		Uri uri = row(path, true, true, true);
		assertEquals(uri, byDefault(RingtoneManager.TYPE_RINGTONE));
		assertEquals(uri, byDefault(RingtoneManager.TYPE_NOTIFICATION));
		assertEquals(uri, byDefault(RingtoneManager.TYPE_ALARM));
	}
}
