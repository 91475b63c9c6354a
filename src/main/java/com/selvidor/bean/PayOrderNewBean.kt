/*
 * Wraps one order with a response code, message and ttl.
 */
package com.selvidor.bean

data class PayOrderNewBean(var data: PayOrderDataBean, var code: Int, var message: String, var ttl: Int)
