// Stand-in for the vivo push SDK's message command base (obfuscated name com.vivo.push.b.y_2):
// a server command that also carries the message id.
package com.vivo.push.b;

public class y_2 extends v_2 {
    private long a = -1;

    public y_2(int type) {
        super(type);
    }

    /** The message id. */
    public final long k() {
        return a;
    }

    @Override
    protected void c(com.vivo.push.d_2 params) {
        super.c(params);
        params.a("msg_id", a);
    }

    @Override
    protected void d(com.vivo.push.d_2 params) {
        super.d(params);
        a = params.b("msg_id", a);
    }
}
