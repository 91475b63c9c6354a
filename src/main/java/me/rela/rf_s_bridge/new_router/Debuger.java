/*
 * Logging and error-reporting helper for the router code. Because isDebug returns false, log
 * prints nothing, and exception only logs the error at error level instead of throwing it.
 */
package me.rela.rf_s_bridge.new_router;

import android.util.Log;

public class Debuger {

    private static final String TAG = "FlutterBoost#";

    private static final Debuger DEBUG = new Debuger();

    private Debuger(){}

    private void print(String msg){
        if(isDebug())
            Log.e(TAG,msg);
    }

    public static void log(String msg){
        DEBUG.print(msg);
    }

    /**
     * In non-debug mode, msg is wrapped in a RuntimeException, so the log entry carries a stack
     * trace.
     */
    public static void exception(String msg){
        if(isDebug()){
            throw new RuntimeException(msg);
        }else{
            Log.e(TAG,"exception",new RuntimeException(msg));
        }
    }
    public static void exception(Throwable e){
        if(isDebug()){
            throw new RuntimeException(e);
        }else{
            Log.e(TAG,"exception",e);
        }
    }

    public static boolean isDebug(){
        return false;
    }
}
