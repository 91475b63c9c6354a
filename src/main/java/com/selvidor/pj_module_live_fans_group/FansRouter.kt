/*
 * Holds the route path that opens the fans-group page.
 */
package com.selvidor.pj_module_live_fans_group

object FansRouter {

    const val fan_group_page = "/pj/liveFansGroupPage"
}
