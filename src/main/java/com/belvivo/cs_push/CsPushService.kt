/*
 * Subclasses JCommonService without changes, giving the SDK a service in this package.
 */
package com.belvivo.cs_push

import cn.jpush.android.service.JCommonService

class CsPushService : JCommonService()
