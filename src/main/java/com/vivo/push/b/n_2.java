/*
 * Command of type 8 carrying a tag list: c() passes the list under tags_list after the base
 * fields, and d() replaces a with what commandParams.c returns for that key.
 */
package com.vivo.push.b;

import java.util.ArrayList;

/**
 * 服务端返回绑定标签列表请求命令
 */
public final class n_2 extends v_2 {
    private ArrayList<String> a;

    public n_2() {
        super(8);
    }

    public final ArrayList<String> e() {
        return this.a;
    }

    @Override
    protected final void c(com.vivo.push.d_2 commandParams) {
        super.c(commandParams);
        commandParams.a("tags_list", this.a);
    }

    @Override
    protected final void d(com.vivo.push.d_2 commandParams) {
        super.d(commandParams);
        this.a = commandParams.c("tags_list");
    }

    @Override
    public final String toString() {
        return "OnListTagCommand";
    }
}
