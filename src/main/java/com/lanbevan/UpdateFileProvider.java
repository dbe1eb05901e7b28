/*
 * Serves downloaded update files from the app's cache directory to other apps through content
 * URIs. uriFor builds the URI and openFile resolves it back to a file. Every URI is reported as an
 * APK and opened read-only. Queries and changes are answered with null or 0.
 */
package com.lanbevan;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/** Lets the installer read an update that was downloaded into the app's cache directory. */
public class UpdateFileProvider extends ContentProvider
{
  static final String APK_TYPE = "application/vnd.android.package-archive";

  static Uri uriFor(Context context, File file)
  {
    // Only the file's name goes into the URI, under the authority package name plus ".update". A
    // file saved anywhere but directly in the cache directory will therefore not be found by
    // openFile.
    return new Uri.Builder().scheme("content").authority(context.getPackageName() + ".update").appendPath(file.getName()).build();
  }

  @Override
  public boolean onCreate() { return true; }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
  {
    // Keeps only the final name component of the last path segment and resolves it against the
    // cache directory.
    File file = new File(getContext().getCacheDir(), new File(uri.getLastPathSegment()).getName());
    // The requested mode is ignored and the file is always opened read-only. A missing file makes
    // open throw FileNotFoundException.
    return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
  }

  @Override
  public String getType(Uri uri) { return APK_TYPE; }

  /**
   * Query, insert, delete and update change nothing: they return null or 0.
   */
  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) { return null; }

  @Override
  public Uri insert(Uri uri, ContentValues values) { return null; }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
}
