/*
 * Gets the media scanner to index one file as a JPEG. The constructor stores the path and
 * connects, the connected callback starts the scan, and the completion callback disconnects.
 */
package jp.elvoro.SJACTRESS;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public class MediaFileAdder implements MediaScannerConnection.MediaScannerConnectionClient{

	MediaScannerConnection connection;
	String fileToBeAdded = "";

	public MediaFileAdder(Context context, String file) {
		connection = new MediaScannerConnection(context, this);
		fileToBeAdded = file;
		// The path is stored before connect, so it is already set when onMediaScannerConnected
		// reads it.
		connection.connect();
	}

	@Override
	public void onMediaScannerConnected() {
		Log.v("cocos2d-x", "onMediaScannerConnected");
		connection.scanFile(fileToBeAdded, "image/jpeg");
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		Log.v("cocos2d-x", "path is added " + path);
		// Disconnecting here ends the connection after its single scan.
		connection.disconnect();
	}

}
