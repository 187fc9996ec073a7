/*
 * Builds file paths in public external storage and in the app's internal files directory, then
 * reads, writes, deletes and encodes those files. The path helpers create the parent directory
 * when needed and return a File that is not yet on disk. The type-based helpers go through
 * createMediaFile, which picks a name and extension from the MEDIA_TYPE codes and stamps the name
 * with the current time. Other helpers turn Uris into paths, hand files to the media scanner, save
 * a Bitmap and return a file's bytes as Base64 text. Many failures are swallowed and surface as
 * null, false or an empty string.
 */
package com.qualetec.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {
	
	/**
	 * Dot-prefixed working folder under the public Pictures directory, used by createTempFolder,
	 * getTemptFolder and deleteTempFolder. The final folder sits under Downloads.
	 */
	public static final String FOLDER_TYPE_TEMP = ".Beldatro";
	public static final String FOLDER_TYPE_FINAL = "Beldatro";
	
	/**
	 * Type codes read only by createMediaFile to pick the file-name prefix and extension. Any
	 * other value makes it return null.
	 */
	public static final int MEDIA_TYPE_IMAGE_JPG = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    public static final int MEDIA_TYPE_IMAGE_PNG = 3;
    public static final int MEDIA_TYPE_MP3 = 4;
    public static final int MEDIA_TYPE_AAC = 5;
    
    /** Create a File for saving an image or video */
    public static File getOutputMediaFile(String folderName, String album, int type) {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), folderName);
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.

        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            // A failed mkdirs leaves no usable directory, so null is returned instead of a path
            // that cannot be written.
            if (! mediaStorageDir.mkdirs()){
                return null;
            }
        }

        return createMediaFile(mediaStorageDir, album, type);
    }

    public static File getExternalDirectory() {

        // Gives the Downloads/Beldatro path. The directory is not created here.
        return new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS + File.separator + FOLDER_TYPE_FINAL).getAbsolutePath());
    }

    public static File getExternalDownloadFile(String name) {

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());

        if (!mediaStorageDir.exists()) {
            // The mkdirs result is ignored, so the path is returned even when the directory could
            // not be made.
            mediaStorageDir.mkdirs();
        }

        return new File(mediaStorageDir.getAbsolutePath() + File.separator + name);
    }
    
    /**
     * Returns true when the folder already exists or mkdirs succeeds, and false only when creation
     * fails.
     */
    public static boolean createTempFolder() {
    	 File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                 Environment.DIRECTORY_PICTURES), FOLDER_TYPE_TEMP);

         if (!mediaStorageDir.exists()) {
         	return mediaStorageDir.mkdirs();
         } else {
         	return true;
         }
    }
    
    public static File getInternalOutputMediaFile(Context context, int type) {
        File tmpFile = new File(context.getFilesDir().toString());

        // Create the storage directory if it does not exist
        if (!tmpFile.exists()) {
            if (!tmpFile.mkdirs()) {
                return null;
            }
        }

        // An empty title makes audio and video names start with the separator, for example
        // _<timestamp>.mp3.
        return createMediaFile(tmpFile, "", type);
    }

	/**
	 * title must not be null, because trim runs on it. It is trimmed, its spaces become
	 * underscores, and it is joined with a yyyyMMdd_HHmmss timestamp: MEDIA_TYPE_MP3 with title "
	 * live show " gives live_show_<timestamp>.mp3. JPG, PNG and AAC names ignore title. Two calls
	 * in the same second with the same title and type give the same path.
	 */
	private static File createMediaFile(File tmpFile, String title, int type) {
		File mediaFile = null;
		title = title.trim();
        title = title.replace(" ", "_");
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        
		if (type == MEDIA_TYPE_IMAGE_JPG){
        	mediaFile = new File(tmpFile.getPath() + File.separator +
        	"IMG_"+ timeStamp + ".jpg");
        } else if(type == MEDIA_TYPE_IMAGE_PNG) {
        	mediaFile = new File(tmpFile.getPath() + File.separator +
        	"VID_"+ timeStamp + ".png");
        } else if(type == MEDIA_TYPE_MP3) {
        	mediaFile = new File(tmpFile.getPath() + File.separator +
        	title +  "_" + timeStamp + ".mp3");
        } else if(type == MEDIA_TYPE_VIDEO) {
        	mediaFile = new File(tmpFile.getPath() + File.separator +
        	title +  "_" + timeStamp + ".mp4");
        } else if (type == MEDIA_TYPE_AAC) {
        	mediaFile = new File(tmpFile.getPath() + File.separator +
                	"AUDIO_"+ timeStamp + ".aac");
        } else {
            return null;
        }

        return mediaFile;
	}
	
	public static File getTemptFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), FOLDER_TYPE_TEMP);
    }
	
	public static File getInternalFolder(Context context) {
        return new File(context.getFilesDir().toString());
    }
	
	public static boolean exists(String path) {
		File file = new File(path);
		return file.exists();
	}

	public static void deleteTempFolder() {
        
        // Any exception from the rename or delete is swallowed, so callers get no signal that
        // cleanup failed.
        try {
        	
	        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
	                Environment.DIRECTORY_PICTURES), FOLDER_TYPE_TEMP);
	
	        if (mediaStorageDir.exists()) {
	        	renameAndDelete(mediaStorageDir);
	        }
        } catch (Exception e) {
        
        }
    }
	
	/**
	 * Renames the file with a "_" prefix, then deletes it.
	 */
	public static final void renameAndDelete(File dir) {
        // The rename frees the original path before the recursive delete runs. If the rename
        // fails, renamed does not exist and nothing is deleted.
        File renamed = new File(dir.getParent()+File.separator+"_"+dir.getName());
        
        dir.renameTo(renamed);
        delete(renamed);
    }

    /**
     * Moves dir into Downloads/Beldatro under newName. A missing dir is skipped, and the renameTo
     * result is ignored, so callers cannot tell whether the move happened.
     */
    public static final void rename(File dir, String newName) {
        if(dir.exists()) {
            File target = new File(getExternalDirectory().getAbsolutePath()+File.separator+newName);
            
            dir.renameTo(target);
        }
    }

    /**
     * Deletes depth-first, because File.delete only removes empty directories, so children must go
     * first. If listFiles returns null, the loop throws, the catch swallows it and this entry is
     * left in place.
     */
    public static final void delete(File file) {
        try {
            if (file.isDirectory())
                for (File child : file.listFiles())
                    delete(child);

            file.delete();
        }
        catch (Exception e) {
        }
    }
    
    /**
     * Asks the media scanner to index the file so gallery apps can list it. The null MIME type
     * lets the scanner infer the type from the extension, and the callback only logs the scanned
     * path and Uri.
     */
    public static void updateAndroidGallery(Context context, File file) {
        MediaScannerConnection.scanFile(context,
                new String[] { file.toString() }, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri)
                    {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }
    
	
	/**
	 * Reads the _data column of the first row through an Activity-managed cursor, which the
	 * Activity closes with its lifecycle, so it is not closed here. getColumnIndexOrThrow throws
	 * if the column is missing.
	 */
	public static String getPathFromUri(Activity activity, Uri uri) {
		String[] projection = { "_data" };
		Cursor cursor = activity.managedQuery(uri, projection, null, null,
				null);
		activity.startManagingCursor(cursor);
		int column_index = cursor
				.getColumnIndexOrThrow("_data");
		cursor.moveToFirst();
		
		return cursor.getString(column_index);
	}
	
	/**
	 * Maps the URL's extension to a MIME type, for example song.mp3 to audio/mpeg. Returns null
	 * when the extension has no known mapping.
	 */
	public static String getMimeType(String url)
	{
	    String type = null;
	    String extension = MimeTypeMap.getFileExtensionFromUrl(url);
	    if (extension != null) {
	        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
	    }
	    return type;
	}
	
	/**
	 * type only decides the file name and extension through getInternalOutputMediaFile; the bytes
	 * are always JPEG at quality 80. Returns null only when no path could be made. Write errors
	 * are printed and the file Uri is still returned.
	 */
	public static Uri saveBitmapToFile(Context context, Bitmap resultBitmap, int type) {
		OutputStream fOut = null;
	    File file = getInternalOutputMediaFile(context, type);
	    if(file == null) {
	    	return null;
	    }
	    try {
	        fOut = new FileOutputStream(file);

	        resultBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
	        fOut.flush();
	        fOut.close();
	    } catch (FileNotFoundException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    } finally {
	        try {
	            if (fOut != null) fOut.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }

	    return Uri.fromFile(file);
	}
	
	/** Create a File for saving an image or video */
    public static File getOutputMediaFile(Context context, String album) {
        File mediaStorageDir = new File(context.getFilesDir().toString());

        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                return null;
            }
        }

        return createMediaFile(mediaStorageDir, album);
    }

	private static File createMediaFile(File tmpFile, String title) {
		return new File(tmpFile.getPath() + File.separator + title);
	}

	public static File getInternalMediaFilePath(Context context, String audioFileName) {

		File mediaStorageDir = new File(context.getFilesDir().toString());

		// Returns null when the internal files directory is missing, and otherwise returns the
		// path whether or not the named file exists.
		if (mediaStorageDir.exists()) {
			return new File(mediaStorageDir.getPath() + File.separator + audioFileName);
		} else {
			return null;
		}
	}

	/**
	 * content Uris are resolved through the _data column and file Uris through their path. Any
	 * other scheme, a missing row or a query error gives null. The finally block closes the cursor
	 * on every path, including the early return.
	 */
	public static String getPath(Context context, Uri uri) throws URISyntaxException {
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			String[] projection = { "_data" };
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri, projection, null, null, null);
				int column_index = cursor.getColumnIndexOrThrow("_data");
				if (cursor.moveToFirst()) {
					return cursor.getString(column_index);
				}

			} catch (Exception e) {
			} finally {
				if (cursor != null) cursor.close();
			}
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	/**
	 * Returns the text after the last slash, so /music/song.mp3 gives song.mp3. A path with no
	 * slash comes back whole, because lastIndexOf gives -1. A null path throws inside the try and
	 * yields Radio.mp3.
	 */
	public static String getFileNameFromPath(String path) {
		try {
			return path.substring(path.lastIndexOf("/")+1);
		} catch(Exception e) {
			return "Radio.mp3";
		}
	}

	/**
	 * Streams the file in 10 KiB chunks through a Base64 encoder with DEFAULT flags, which inserts
	 * line breaks into the output. Returns an empty string for a null path or any read failure.
	 */
	public static String getFileBase64(String currentFile) {
		String base64FileString = "";
		if(currentFile == null) {
			return base64FileString;
		}
		try (InputStream input = new FileInputStream(currentFile)) { // for base64 string
			byte[] buffer = new byte[10240];
			int bytesRead;
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			Base64OutputStream output64 = new Base64OutputStream(output, Base64.DEFAULT);

			while ((bytesRead = input.read(buffer)) != -1) {
				output64.write(buffer, 0, bytesRead);
			}
			// Closing the encoder flushes its last partial group and padding, so the text must be
			// read only after this.
			output64.close();
			base64FileString = output.toString();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return base64FileString;
	}

	/**
	 * Same encoding for content opened through the ContentResolver. A null Uri or a failed open
	 * gives an empty string.
	 */
	public static String getFileBase64(Context context, Uri currentImageUri) {
		String base64FileString = "";
		if(currentImageUri == null) {
			return base64FileString;
		}
		try (InputStream input = context.getContentResolver().openInputStream(currentImageUri)) { // for base64 string
			byte[] buffer = new byte[10240];
			int bytesRead;
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			Base64OutputStream output64 = new Base64OutputStream(output, Base64.DEFAULT);

			while ((bytesRead = input.read(buffer)) != -1) {
				output64.write(buffer, 0, bytesRead);
			}
			output64.close();
			base64FileString = output.toString();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return base64FileString;
	}
}
