package com.selvidor.network.api.loginapi.bean

import java.io.Serializable

/**
 * Describe: 注销账号，获取到的解封时间
 */

data class LoginDeregInfoBean(var effectiveAt: String, var remainingSeconds: Long) : Serializable
