/*
 * Contract for a sink that records a message under a tag.
 */
package me.rela.rf_s_bridge.new_router;

public interface IFileLog {
    void log(String tag, String msg);
}
