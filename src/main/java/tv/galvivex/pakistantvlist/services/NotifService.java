/*
 * Background worker that turns each incoming intent into a toast and a system notification. The
 * title, description and bigdescription extras supply the text, and tapping the notification opens
 * the splash screen. The intents are queued, so it handles them one at a time on a worker thread.
 */
package tv.galvivex.pakistantvlist.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.widget.Toast;

import tv.galvivex.pakistantvlist.R;
import tv.galvivex.pakistantvlist.SplashActivity;

public class NotifService extends IntentService {

    public NotifService() {
        super("Notification Service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Toast.makeText(getApplicationContext(), intent.getStringExtra("title"), Toast.LENGTH_SHORT).show();

        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        Notification.Builder nob = new Notification.Builder(this);
        // Sets the Large Icon parameter of the notification
        nob.setLargeIcon(icon);
        // Sets the Small Icon parameter
        nob.setSmallIcon(R.drawable.ic_onair_gt);
        nob.setContentTitle(intent.getStringExtra("title")).setContentText(intent.getStringExtra("description"));
        nob.setAutoCancel(true);
        nob.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        nob.setStyle(new Notification.BigTextStyle().bigText(intent.getStringExtra("bigdescription")));

        Intent resultIntent = new Intent(this, SplashActivity.class);
        // Keeps the low 28 bits of the clock so the value stays non-negative as an int. For
        // example, millis ending in 0x1234_5678_9ABC become 0x6789ABC.
        int requestCode = (int) (System.currentTimeMillis() & 0xfffffff);
        // FLAG_UPDATE_CURRENT replaces the extras of any existing PendingIntent that has the same
        // request code.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        nob.setContentIntent(pendingIntent);

        NotificationManager notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The ID is fixed, so each new notification replaces the one already shown instead of
        // stacking.
        notifManager.notify(999, nob.build());

    }
}
