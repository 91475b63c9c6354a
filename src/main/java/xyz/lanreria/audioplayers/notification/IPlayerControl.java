package xyz.lanreria.audioplayers.notification;

import android.app.Notification;

/**
 * The media notification of the audio player: shown with the album's cover, title and name,
 * updated on play/pause, cancelled when playback ends.
 */
public interface IPlayerControl {
    void initNotification();

    void showNotification(String imageUrl, String albumTitle, String albumName);

    void updateNotification(Notification notification);

    void updateNotification();

    void cancelNotification();
}
