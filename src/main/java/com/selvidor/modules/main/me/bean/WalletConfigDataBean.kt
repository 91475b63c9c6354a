/*
 * Wallet settings: integer withdraw flag and status, plus auth and withdraw URLs.
 */
package com.selvidor.modules.main.me.bean

data class WalletConfigDataBean(var isNewWithdraw: Int, var authUrl: String, var withdrawUrl: String, var withdrawStatus: Int)
