/*
 * Command of type 7 holding content, a log_level int and an is_server_log flag, which the
 * constructor starts at 0 and false. c() writes all three after the base v_2 keys and d() reads
 * them back under the same keys, passing 0 as the second argument for log_level.
 */
package com.vivo.push.b;

/**
 * 日志收集命令实体
 */
public final class o_2 extends v_2 {
    private String a;
    private boolean c;
    private int b;

    public o_2() {
        super(7);
        this.b = 0;
        this.c = false;
    }

    public final String e() {
        return this.a;
    }

    public final int f() {
        return this.b;
    }

    public final boolean g() {
        return this.c;
    }

    @Override
    protected final void c(com.vivo.push.d_2 commandParams) {
        super.c(commandParams);
        commandParams.a("content", this.a);
        commandParams.a("log_level", this.b);
        commandParams.a("is_server_log", this.c);
    }

    @Override
    protected final void d(com.vivo.push.d_2 commandParams) {
        super.d(commandParams);
        this.a = commandParams.a("content");
        this.b = commandParams.b("log_level", 0);
        this.c = commandParams.e("is_server_log");
    }

    @Override
    public final String toString() {
        return "OnLogCommand";
    }
}
