/*
 * Checks on Android 6.0 (API 23) and later whether both read-external-storage and camera
 * permissions are granted, and asks for both together if either is missing. When Android says a
 * rationale should be shown, the caller picks the path with firstTime: request at once, or first
 * show a yes/no dialog whose "no" closes the activity. Every request uses one request code, so the
 * activity's permission-result callback can match the answer. The boolean result tells the caller
 * whether it can go on now or must wait for that answer.
 */
package com.jalvevia.typography;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class Permission_Utility {

	/**
	 * Request code sent with each request below; the activity's permission-result callback gets it
	 * back to tell this request's answer apart.
	 */
	public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE=123;
	
	/**
	 * Returns true when nothing is pending, either because the platform is below API 23 or because
	 * both permissions are held; returns false whenever a request or the explanation dialog was
	 * started.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static boolean checkPermission(final Context context,final Activity currentActivity,boolean firstTime)
	{
		boolean flag=true;
		String message = currentActivity.getResources().getString(
				R.string.permission_message);
		// Below API 23 permissions are granted at install time, so the method skips all checks and
		// returns true.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if(ContextCompat.checkSelfPermission(context,
					Manifest.permission.READ_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED
					|| 
					ContextCompat.checkSelfPermission(context,
					Manifest.permission.CAMERA)
					!= PackageManager.PERMISSION_GRANTED
					)
			{

				// Android reports true here after the user has already denied one of the
				// permissions once.
				if (ActivityCompat.shouldShowRequestPermissionRationale(currentActivity,
						Manifest.permission.READ_EXTERNAL_STORAGE) 
						||
						ActivityCompat.shouldShowRequestPermissionRationale(currentActivity,
								Manifest.permission.CAMERA)
						)
				{
					// With firstTime set the request goes out directly with no explanation;
					// otherwise the dialog explains first.
					if(firstTime)
					{
						ActivityCompat
						.requestPermissions(
								currentActivity,
								new String[] {
										Manifest.permission.READ_EXTERNAL_STORAGE,
										Manifest.permission.CAMERA
										},
								MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
					}
					else
					{
						final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
								currentActivity);
						alertBuilder.setCancelable(true);
						// The second call overrides the first, so the dialog cannot be dismissed
						// by back or an outside tap; only the two buttons close it.
						alertBuilder.setCancelable(false);
						alertBuilder.setMessage(message + "?");

						alertBuilder.setNegativeButton(
								R.string.no,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										// Refusing ends the activity, so the caller never runs
										// without the permissions.
										currentActivity
										.finish();
									}
								});
						alertBuilder.setPositiveButton(
								R.string.yes,
								new DialogInterface.OnClickListener() {
									@TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										ActivityCompat
										.requestPermissions(
												currentActivity,
												new String[] {
												Manifest.permission.READ_EXTERNAL_STORAGE
												,Manifest.permission.CAMERA
												},
												MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
									}
								});
						AlertDialog alert = alertBuilder
								.create();
						alert.show();
					}
					// The answer comes later through the callback, so the caller is told not to go
					// on yet.
					flag=false;
				} else {
					// No explanation needed, we can request the permission.

					ActivityCompat
					.requestPermissions(
							currentActivity,
							new String[] {
									Manifest.permission.READ_EXTERNAL_STORAGE,
									Manifest.permission.CAMERA
									},
							MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
					flag=false;
				}

			} 
		}
		return flag;
	}
}
