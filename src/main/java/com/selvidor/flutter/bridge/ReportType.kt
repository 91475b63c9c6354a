/*
 * Report targets, each carrying the lowercase string used as its type.
 */
package com.selvidor.flutter.bridge

enum class ReportType(val type: String) {
     USER("user"),COMMENT("comment"),MOMENT("moment");
}
