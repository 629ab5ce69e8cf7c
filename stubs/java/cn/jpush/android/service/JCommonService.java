// Stand-in for JPush/JCore's JCommonService (cn.jpush, not served): a plain service with no push connection;
// it offers no binding.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
