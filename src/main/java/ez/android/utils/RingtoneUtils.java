/*
 * Installs a raw audio resource as a system sound. setVoice first copies the resource to a file
 * through exportMp3 if that file is absent. It then finds or creates the file's MediaStore row,
 * with flags matching the chosen AppConstant type. Finally it sets that row's URI as the default
 * ringtone, notification or alarm sound, or all three. getRootPath gives the external storage
 * folder that setVoice creates before copying.
 */
package ez.android.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RingtoneUtils {
		/**
		 * Copies the raw resource to fileName in 1024-byte chunks. For example, a 2500-byte
		 * resource is read as 1024, 1024 and 452 bytes before read returns -1. Failures are only
		 * logged, so the caller cannot tell a partial or missing file from success. Both streams
		 * are closed in finally, whichever step failed.
		 */
		public static void exportMp3(int resource, String fileName ,Context context) {
		InputStream myInput = null;
		FileOutputStream myOutput = null;
		try {
			myInput = context.getResources().openRawResource(resource);
			myOutput = new FileOutputStream(new File(fileName));
			byte[] buffer = new byte[1024];
			int length = 0;
			while ((length = myInput.read(buffer)) != -1) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e("import", "exception occured!" + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("import", "exception occured!" + e.getMessage());
		} finally {
			if (myOutput != null) {
				try {
					myOutput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (myInput != null) {
				try {
					myInput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
		public static String getRootPath() {
			// The result ends with a separator, so a file name can be appended directly to form a
			// path.
			return Environment.getExternalStorageDirectory().toString()+ File.separator + "GunsRing" + File.separator;
		}

		/*
		 * 设置音频
		 */
		public static void setVoice(final int res, final String path, int ringtoneType,
				Context context) {
			 // run is called directly on an anonymous Runnable, so the copy happens synchronously
			 // on the caller's thread and is finished before the MediaStore lookup below. Only the
			 // root folder is created, so path must lie in it or in another folder that already
			 // exists.
			 new Runnable(){
				public void run() {
					// 设置音乐存放目录,如果不存在该文件夹就创建
					File root = new File(RingtoneUtils.getRootPath());
					if (!root.exists()) {
						root.mkdirs();
					}
					// 如果该文件不存在，就从mp3中导出
					File f = new File(path);
					// An existing file at path is reused as it is, whatever it holds, and res is
					// not copied again.
					if (!f.exists()) {
						RingtoneUtils.exportMp3(res,path,context);
					}
				}
			}.run();
			// 设置数据库
			ContentValues values = new ContentValues();
			// Each type writes all four flags, so an existing row's old flags are overwritten. ALL
			// marks the file as ringtone, notification and alarm, but not as music.
			switch (ringtoneType) {
			case AppConstant.RINGTONE:
				values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
				values.put(MediaStore.Audio.Media.IS_ALARM, false);
				values.put(MediaStore.Audio.Media.IS_MUSIC, false);
				break;
			case AppConstant.NOTIFICATION:
				values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
				values.put(MediaStore.Audio.Media.IS_ALARM, false);
				values.put(MediaStore.Audio.Media.IS_MUSIC, false);
				break;
			case AppConstant.ALARM:
				values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
				values.put(MediaStore.Audio.Media.IS_ALARM, true);
				values.put(MediaStore.Audio.Media.IS_MUSIC, false);
				break;
			case AppConstant.ALL:
				values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
				values.put(MediaStore.Audio.Media.IS_ALARM, true);
				values.put(MediaStore.Audio.Media.IS_MUSIC, false);
				break;
			}
			Uri uri = null;
			Uri uriForPath = MediaStore.Audio.Media.getContentUriForPath(path);
			Cursor cursor = context.getContentResolver().query(uriForPath,
					null, MediaStore.MediaColumns.DATA + "=?",
					new String[] { path }, null);
			// A row whose DATA equals path means the file is already indexed. Its flags are
			// updated, and its URI is built by parsing the first column's value as a row id and
			// appending it to uriForPath.
			if (cursor != null && cursor.moveToFirst()
					&& cursor.getCount() > 0) {
				String ringUriString = cursor.getString(0);
				context.getContentResolver().update(uriForPath, values,
						MediaStore.MediaColumns.DATA + "=?",
						new String[] { path });
				uri = ContentUris.withAppendedId(uriForPath,Long.valueOf(ringUriString));
				Log.e("test", "exist music file!");
			} else {
				Log.e("test", "not exist music file!");
				File f = new File(path);
				// A new row is given the absolute path, the file name as its title and a MIME type
				// before it is inserted.
				values.put(MediaStore.Audio.Media.DATA, f.getAbsolutePath());
				values.put(MediaStore.Audio.Media.TITLE, f.getName());
				values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/*");
				try {
					uri = context.getContentResolver().insert(uriForPath, values);
				} catch (Exception e) {
					Log.e("test", "insert music file failed!" + e.getMessage());
					// A failed insert leaves no URI, so the method closes the cursor and returns
					// before touching any default sound or showing the toast.
					if (cursor != null) {
						cursor.close();
					}
					return;
				}
				Log.e("test", "insert music file success!");
			}
			if (cursor != null) {
				cursor.close();
			}
			// The URI from either branch becomes the system default for the chosen type, and ALL
			// sets that same URI for all three.
			switch (ringtoneType) {
			case AppConstant.RINGTONE:
				RingtoneManager.setActualDefaultRingtoneUri(context,
						RingtoneManager.TYPE_RINGTONE, uri);
				break;
			case AppConstant.NOTIFICATION:
				RingtoneManager.setActualDefaultRingtoneUri(context,
						RingtoneManager.TYPE_NOTIFICATION, uri);
				break;
			case AppConstant.ALARM:
				RingtoneManager.setActualDefaultRingtoneUri(context,
						RingtoneManager.TYPE_ALARM, uri);
				break;
			case AppConstant.ALL:
				RingtoneManager.setActualDefaultRingtoneUri(context,
						RingtoneManager.TYPE_RINGTONE, uri);
				RingtoneManager.setActualDefaultRingtoneUri(context,
						RingtoneManager.TYPE_NOTIFICATION, uri);
				RingtoneManager.setActualDefaultRingtoneUri(context,
						RingtoneManager.TYPE_ALARM, uri);
				break;
			}
			// Toast.makeText needs a thread with a Looper, so setVoice must run on the main thread
			// or another looper thread.
			Toast.makeText(context, "Setting ringtone success!", Toast.LENGTH_SHORT)
			.show();
		}
}
