// Stand-in for the vivo push SDK's command base class (obfuscated name com.vivo.push.w_2), which no registry serves.
// A command has a type and writes/reads its fields to/from a d_2 parameter bundle.
package com.vivo.push;

public abstract class w_2 {
    private final int a;

    public w_2(int type) {
        this.a = type;
    }

    protected abstract void c(d_2 params);

    protected abstract void d(d_2 params);

    @Override
    public String toString() {
        return "BaseCommand type " + a;
    }
}
