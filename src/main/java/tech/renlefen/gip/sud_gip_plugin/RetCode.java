package tech.renlefen.gip.sud_gip_plugin;

/**
 * Result codes the plugin sends to Dart in "retCode"; success is 0.
 */
public final class RetCode {
    public static final int FAIL = -1;

    private RetCode() {
    }
}
