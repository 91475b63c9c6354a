/*
 * Keeps req_id and status_msg_code for every subclass shown, which call super.c and super.d before
 * their own keys. d() passes the current b, 0 until first read, as the second argument for
 * status_msg_code.
 */
package com.vivo.push.b;

/**
 * 服务端返回命令基类
 */
public class v_2 extends com.vivo.push.w_2 {
    private String a;
    private int b;

    public v_2(int i) {
        super(i);
        this.a = null;
        this.b = 0;
    }

    @Override
    protected void c(com.vivo.push.d_2 commandParams) {
        commandParams.a("req_id", this.a);
        commandParams.a("status_msg_code", this.b);
    }

    @Override
    protected void d(com.vivo.push.d_2 commandParams) {
        this.a = commandParams.a("req_id");
        this.b = commandParams.b("status_msg_code", this.b);
    }

    @Override
    public String toString() {
        return "OnReceiveCommand";
    }

    public final int j() {
        return this.b;
    }

    public final String i() {
        return this.a;
    }
}
