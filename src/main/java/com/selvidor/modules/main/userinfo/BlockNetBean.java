/*
 * Wraps one BlockBean under the public field data, with no behavior of its own.
 */
package com.selvidor.modules.main.userinfo;

import com.selvidor.bean.user.BlockBean;

public class BlockNetBean {
    public BlockBean data;
}
