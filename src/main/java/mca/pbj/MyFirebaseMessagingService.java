/*
 * Turns incoming Firebase Cloud Messaging data messages into system notifications that open
 * ActivitySplash. onMessageReceived reads six optional string fields from the data map and chooses
 * one of three builders based on which fields are present: news with text and id, match statistics
 * with idpartido, or cup statistics with iscarg. All three post under notification id 0 with
 * request code 0, so each new notification replaces the one shown before.
 */
package mca.pbj;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";
    /**
     * Raw values from the data map of the latest message, overwritten on every call.
     */
    Object textValue,estadisticasValue,titleValue,idValue, iscargValue, idPartidoValue = null;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        String text = "";
        // getData returns a map of strings; a missing key yields null, which leaves the local
        // string empty.
        textValue = remoteMessage.getData().get("text");
        if (textValue != null) {
            try {
                text = textValue.toString();
            } catch (Exception e) {
                text = "";
                e.printStackTrace();
            }
        }

        String id = "";
        idValue = remoteMessage.getData().get("id");
        if (idValue != null) {
            try {
                id = idValue.toString();
            } catch (Exception e) {
                id = "";
                e.printStackTrace();
            }
        }

        String title = "";
        titleValue = remoteMessage.getData().get("title");
        if (titleValue != null) {
            try {
                title = titleValue.toString();
            } catch (Exception e) {
                title = "";
                e.printStackTrace();
            }
        }

        String estadisticas = "";
        estadisticasValue = remoteMessage.getData().get("estadisticas");
        if (estadisticasValue != null) {
            try {
                estadisticas = estadisticasValue.toString();
            } catch (Exception e) {
                estadisticas = "";
                e.printStackTrace();
            }
        }

        String idpartido = "";
        idPartidoValue = remoteMessage.getData().get("idpartido");
        if (idPartidoValue != null) {
            try {
                idpartido = idPartidoValue.toString();
            } catch (Exception e) {
                idpartido = "";
                e.printStackTrace();
            }
        }

        String iscarg = "";
        iscargValue = remoteMessage.getData().get("iscarg");
        if (iscargValue != null) {
            try {
                iscarg = iscargValue.toString();
            } catch (Exception e) {
                iscarg = "";
                e.printStackTrace();
            }
        }

        // The branches are checked in order, so text and id win even when statistics fields are
        // also present. estadisticas, title and idpartido "7" with no iscarg take the second
        // branch. A message carrying both idpartido and iscarg matches no branch, and no
        // notification is shown.
        if (!text.isEmpty() && !id.isEmpty()) {

            showNotification(text, id);
            Log.i("Firebase",text+" / "+id);
        } else if (!estadisticas.isEmpty() && !title.isEmpty() && !idpartido.isEmpty() && iscarg.isEmpty()) {

            showNotificationEstadicticas(estadisticas, title, idpartido);
            Log.i("Firebase",estadisticas+" / "+title+" / "+idpartido);
        } else if (!estadisticas.isEmpty() && !title.isEmpty() && !iscarg.isEmpty() && idpartido.isEmpty()) {

            showNotificationEstadicticasCA(estadisticas, title, iscarg);
            Log.i("Firebase",estadisticas+" / "+title+" / "+iscarg);

        }
    }


    private void showNotification(String texto, String id) {

        // The method returns without notifying if either value is empty.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(texto)) return;

        // CLEAR_TOP means that if ActivitySplash is already in the task, the activities above it
        // are closed and it receives this intent with the news id.
        Intent notificationIntent = new Intent(this, ActivitySplash.class);
        notificationIntent.putExtra("id", id);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_CANCEL_CURRENT discards an earlier pending intent that matches this one, so the
        // tap carries this news id and not an older one.
        PendingIntent contentIntent = PendingIntent.getActivity
                (this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);

        int icono = R.drawable.ic_launcher;
        int color = getResources().getColor(R.color.azul_claro);
        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);

        NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(icono)
                .setLargeIcon(icon)
                .setColor(color)
                .setContentTitle("Nueva noticia")
                .setContentText(texto)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setContentIntent(contentIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses id 0, the same as the statistics notifications, so it replaces whichever of them is
        // currently shown.
        notificationManager.notify(0, notiBuilder.build());



    }

    private void showNotificationEstadicticas(String estadisticas, String title, String idpartido) {

        if (TextUtils.isEmpty(estadisticas)) return;

        Intent notificationIntent = new Intent(this, ActivitySplash.class);
        // The extra named "estadisticas" carries the match id, while the statistics text itself
        // goes into the notification body.
        notificationIntent.putExtra("estadisticas", idpartido);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Unlike the news notification, this pending intent is not one-shot and stays usable after
        // the first tap.
        PendingIntent contentIntent = PendingIntent.getActivity
                (this, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        int icono = R.drawable.ic_launcher;
        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
        int color = getResources().getColor(R.color.azul_claro);

        NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(icono)
                .setLargeIcon(icon)
                .setColor(color)
                .setContentTitle(title)
                .setContentText(estadisticas)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setContentIntent(contentIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, notiBuilder.build());
    }

    private void showNotificationEstadicticasCA(String estadisticas, String title, String copa) {

        if (TextUtils.isEmpty(estadisticas)) return;

        Intent notificationIntent = new Intent(this, ActivitySplash.class);
        // The extra named "copa" carries the iscarg value from the message.
        notificationIntent.putExtra("copa", copa);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent contentIntent = PendingIntent.getActivity
                (this, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        int icono = R.drawable.ic_launcher;
        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
        int color = getResources().getColor(R.color.azul_claro);

        NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(icono)
                .setLargeIcon(icon)
                .setColor(color)
                .setContentTitle(title)
                .setContentText(estadisticas)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setContentIntent(contentIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 again, so this cup notification replaces any news or match notification already
        // shown.
        notificationManager.notify(0, notiBuilder.build());
    }


}
