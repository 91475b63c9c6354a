package com.selvidor.flutter.bean

/**
 * noCurrencyPrice is the bare number for arithmetic; price is the display text with the symbol.
 */
data class GooglePayInfo (
val currencyCode: String, //货币代码
val noCurrencyPrice: Double,//无货币符号的价格
val currency: String,  //货币符号
val price: String  //价格及货币符号
)
