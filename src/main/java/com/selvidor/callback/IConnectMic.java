/*
 * Callback contract for a live-room mic link, covering request, response, rejection, hang-up and
 * cancel, each keyed by room and live ids.
 */
package com.selvidor.callback;

public interface IConnectMic {
    void connectMic(String roomId, String liveId, float lat, float lng, float distance, float time, String level, String grade, boolean is_up_grades);

    void responseAudienceLinkMic(String roomId, String liveId);

    void rejectConnectMic(String roomId, String liveId, String isDisConnectSocket, float lat, float lng, float distance, float time);

    void hangupConnectMic(String roomId, String liveId);

    void cancelConnectMic(String roomId, String liveId);
}
