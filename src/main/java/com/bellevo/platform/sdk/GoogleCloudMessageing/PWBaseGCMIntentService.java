package com.bellevo.platform.sdk.GoogleCloudMessageing;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.bellevo.platform.sdk.PWException;
import com.bellevo.platform.sdk.PWPlatform;
import com.bellevo.platform.sdk.util.FileUtil;
import com.google.android.gcm.GCMBaseIntentService;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;

import org.json.JSONObject;

/**
 * Base handler for push messages: it expects a "data" extra holding a JSON object and turns it
 * into at most one notification. Subclasses inherit it unchanged.
 */
public class PWBaseGCMIntentService extends GCMBaseIntentService
{

  private static final String TAG = "GCMIntentService";
 
  protected void onRegistered(Context context, String registrationId)
  {
    Log.i(TAG, "Device registered: regId = " + registrationId);
    try
    {
      // Passes the registration id to the platform. A PWException is caught and stops nothing
      // else, so the log line above is the only trace of the id.
      PWPlatform.getInstance().pwRegDevice(registrationId);
    }
    catch (PWException e)
    {
    }
  }

  protected void onUnregistered(Context context, String registrationId)
  {
  }

  protected void onMessage(Context context, Intent intent)
  {
    try
    {
      Log.i(TAG, "Received message");  
      // The JSON must be in the "data" extra. A missing extra or unparsable JSON is caught below
      // and only printed, so no notification appears.
      String data = intent.getExtras().getString("data");
      JSONObject jsonObj = new JSONObject(data);
      generateNotification(context, jsonObj);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    
  }

  protected void onDeletedMessages(Context context, int total)
  {
    Log.i(TAG, "Received deleted messages notification");
    
  }

  public void onError(Context context, String errorId)
  {
    Log.i(TAG, "Received error: " + errorId);
  }

  protected boolean onRecoverableError(Context context, String errorId)
  {
    // log message
    Log.i(TAG, "Received recoverable error: " + errorId);
    return false;
  }

  /**
   * Issues a notification to inform the user that server has sent a message.
   */
  private void generateNotification(Context context, JSONObject jsonObj)
  {
    try
    {
      String id = jsonObj.getString("id");
      // getString throws when a key other than open_url is absent, and the catch below then drops
      // the message. An empty id, or one matching a recorded id, also suppresses it.
      if (id == null || id.equalsIgnoreCase("") || !isNeedNotify(context, id))
      {
        return;
      }
      String title = jsonObj.getString("title");
      String message = jsonObj.getString("content");
      String packageName = jsonObj.getString("package_name");
      String url = jsonObj.optString("open_url", null);
      Intent intent;
      // Target order: launch the named package with open_url attached if it is installed;
      // otherwise view open_url; otherwise launch this app.
      if (isAppInstalled(context, packageName))
      {
        intent = context.getPackageManager().getLaunchIntentForPackage(
            packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (url != null)
        {
          intent.putExtra("open_url", url);
        }
      }
      else
      {
        if (url != null)
        {
          intent = new Intent();
          intent.setAction(Intent.ACTION_VIEW);
          Uri content_url = Uri.parse(url);
          intent.setData(content_url);
        }
        else
        {
          ApplicationInfo applicationInfo = context.getApplicationInfo();
          intent = context.getPackageManager().getLaunchIntentForPackage(
              applicationInfo.packageName);
        }
      }
      ApplicationInfo applicationInfo = context.getApplicationInfo();
      int appIcon = applicationInfo.icon;
      // Request code 0 with FLAG_ONE_SHOT means the pending intent can be sent once; an unsent
      // one for the same target takes this message's extras.
      PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
          intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
      Uri defaultSoundUri = RingtoneManager
          .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
      NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
          context).setSmallIcon(appIcon).setContentTitle(title)
          .setContentText(message).setAutoCancel(true)
          .setSound(defaultSoundUri).setContentIntent(pendingIntent);
      // The notification id is always 0, so each new message replaces the one already shown
      // instead of adding another.
      NotificationManager notificationManager = (NotificationManager) context
          .getSystemService(Context.NOTIFICATION_SERVICE);
      // to display the notification in the notification bar
      notificationManager.notify(0, notificationBuilder.build());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Any lookup exception, including an unknown package, yields false.
   */
  private static boolean isAppInstalled(Context context, String packagename)
  {
    PackageInfo packageInfo = null;
    try
    {
      packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return packageInfo != null;
  }

  /**
   * Returns false only when msgReceived.config already holds this id, compared ignoring case.
   * Otherwise the id is added to the file, one a line, and true returned. Any I/O exception also
   * returns true, so the message is still notified.
   */
  private boolean isNeedNotify(Context context, String id)
  {
    try
    {
      String tempdir = FileUtil.getSDPath() + "/com.pw.platform";
      String path = tempdir + "/" + "msgReceived.config";
      // the file holds the ids of messages already notified
      File locationFile = new File(path);
      if (locationFile.exists() == false)
      {
        FileWriter fw = new FileWriter(path);
        BufferedWriter writer = new BufferedWriter(fw);
        writer.write(id);
        writer.close();
        return true;
      }
      else
      {
        FileInputStream is = new FileInputStream(locationFile);
        int size = is.available();
        byte[] buffer = new byte[size];
        is.read(buffer);
        is.close();
        String content = new String(buffer);
        for (String notified : content.split("\n"))
        {
          if (id.equalsIgnoreCase(notified))
          {
            return false;
          }
        }
        BufferedWriter writer = new BufferedWriter(new FileWriter(path, true));
        writer.write("\n" + id);
        writer.close();
      }
    }
    catch (Exception e)
    {
    }
    return true;
  }
}
