// Plain stand-in of Android's media provider, which Robolectric lacks: rows are kept in memory,
// inserted, found and updated by a "column=?" selection, and typed by their mime_type.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MediaProvider extends ContentProvider {
	private final Map<Long, ContentValues> rows = new LinkedHashMap<>();
	private long lastId;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues row = new ContentValues(values);
		row.put(MediaStore.MediaColumns._ID, ++lastId);
		rows.put(lastId, row);
		return ContentUris.withAppendedId(uri, lastId);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<ContentValues> found = matching(selection, selectionArgs);
		Set<String> columns = new LinkedHashSet<>();
		columns.add(MediaStore.MediaColumns._ID);
		for (ContentValues row : found) {
			columns.addAll(row.keySet());
		}
		String[] names = projection != null ? projection : columns.toArray(new String[0]);
		MatrixCursor cursor = new MatrixCursor(names);
		for (ContentValues row : found) {
			Object[] values = new Object[names.length];
			for (int i = 0; i < names.length; i++) {
				values[i] = row.get(names[i]);
			}
			cursor.addRow(values);
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		List<ContentValues> found = matching(selection, selectionArgs);
		for (ContentValues row : found) {
			row.putAll(values);
		}
		return found.size();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// This stub always throws on delete, unlike Android's media provider, which removes the
		// matching rows.
		throw new UnsupportedOperationException("delete");
	}

	@Override
	public String getType(Uri uri) {
		ContentValues row = rows.get(ContentUris.parseId(uri));
		return row == null ? null : row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
	}

	// A null selection finds every row; else it is "column=?", compared with the first argument.
	private List<ContentValues> matching(String selection, String[] selectionArgs) {
		List<ContentValues> found = new ArrayList<>();
		for (ContentValues row : rows.values()) {
			if (selection == null || selectionArgs[0].equals(row.getAsString(selection.replace("=?", "").trim()))) {
				found.add(row);
			}
		}
		return found;
	}
}
