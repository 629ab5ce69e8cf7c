/*
 * Adds nothing to JPush's JCommonService; it only gives that inherited service a class in this
 * package.
 */
package com.example.cityriverchiefoffice.service;

import cn.jpush.android.service.JCommonService;

public class DcJCoreService extends JCommonService {
}
