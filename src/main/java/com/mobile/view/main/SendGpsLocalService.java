/*
 * Sends the logged-in user's position to that user's server once a minute while a client holds
 * this bound service. Binding returns a LocalBinder whose getService hands the caller this
 * instance, and the caller must then call startSendGpsInfoTimer, since nothing else starts
 * sending. Each timer tick runs sendGpsInfo on the timer's own thread. It reads the user, picks
 * coordinates from BaidDuLocation or the GPSUtil fallback, and queues a request whose reply comes
 * back to onSucceed or onFailed as what 0. The latitude and longitude fields are shared between
 * sending and the success log, and onDestroy cancels the timer.
 */
package com.mobile.view.main;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.mobile.R;
import com.mobile.base.NetWorkServer;
import com.mobile.macro.AppMacro;
import com.mobile.util.BaidDuLocation;
import com.mobile.util.GPSUtil;
import com.mobile.util.L;
import com.mobile.util.LoginUtils;
import com.mobile.util.T;
import com.mobile.vo.User;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The service is its own response listener, so every request it queues reports back here, keyed by
 * the what code passed to NetWorkServer.add.
 */
public class SendGpsLocalService extends Service implements OnResponseListener {

    @Override
    public IBinder onBind(Intent intent) {
        // Returns the same LocalBinder each time, so every bound client gets this one service
        // instance.
        return mBinder;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the repeating send so no tick runs after the service is gone.
        stopTimer();
    }
    
    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
    
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Kept as fields rather than locals so onSucceed can log the values last chosen when a reply
     * arrives.
     */
    private double latitude = 0;
    private double longitude = 0;
    /**
     * The same tag is set on every request, so all pending sends share one cancel sign in the
     * request queue.
     */
    private Object cancelObject = new Object();//取消请求
    private double[] gpsPosition = new double[2];
    
    public SendGpsLocalService() {
    }
    
    public String getContent(){
        return "welcome access local service!";
    }
    
    /**
     * Any earlier timer is cancelled first, so calling this again restarts one schedule instead of
     * adding a second one.
     */
    public void startSendGpsInfoTimer(){
        if(timer != null){
            timer.cancel();
            timer = null;
            timerTask = null;
        }    
        timer = new Timer();
        timerTask = new TimerTask() {
            
            @Override
            public void run() {
                sendGpsInfo();
            }
        };
        
        // Delay 0 sends at once, then repeats every 60 * 1000 = 60000 ms.
        timer.schedule(timerTask, 0, 60 * 1000);
    }
    
    private void stopTimer(){
        if(timer != null){
            timer.cancel();
            timer = null;
            timerTask = null;
        }
    }
    
    /**
     * Runs on the Timer thread, not the main thread; with no logged-in user it logs and skips this
     * tick.
     */
    private void sendGpsInfo() {
        User user = LoginUtils.getUserInfo(this);
        if(user == null){
            L.e("user == null");
            return;
        }
        
        latitude = BaidDuLocation.getInstance().getLatitude();
        longitude = BaidDuLocation.getInstance().getLongitude();
        // A 0 in either coordinate counts as no fix and triggers the fallback. If GPSUtil returns
        // null, the location-service values, possibly 0, are sent anyway.
        if(latitude == 0 || longitude == 0){
            gpsPosition = GPSUtil.getGPSConfi(this);
            if(gpsPosition != null){
                latitude = gpsPosition[0];
                longitude = gpsPosition[1];
            }
        }
        
        String strLatitude = Double.toString(latitude);
        String strLongitude = Double.toString(longitude);
        
        // The endpoint is built per call from the user's stored server IP and port, so a change of
        // server takes effect on the next tick.
        String sendGpsUrl = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/NetVideo/apps/WebService/SetUserActive.jsp";
        NetWorkServer nwServer = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(sendGpsUrl);
        request.setCancelSign(cancelObject);
        request.add("CurrentUserId", user.getUserID());
        request.add("SessionUuid", user.getStrSessionUuid());
        request.add("SessionIp", user.getStrSessionIp());
        request.add("UserName", user.getUserName());
        // ClientUuid is filled with the user ID, the same value as CurrentUserId.
        request.add("ClientUuid", user.getUserID());
        request.add("LoginDate", user.getStrLoginDate());
        request.add("Time", user.getStrLiveTime());
        request.add("Latitude", strLatitude);
        request.add("Longitude", strLongitude);
        // What 0 tags this reply so onSucceed's switch can route it to the GPS branch.
        nwServer.add(0, request, this);
    }

    @Override
    public void onStart(int what) {
    }

    @Override
    public void onSucceed(int what, Response response) {
        L.d(("lq>>>onSucceed>>>"+response.get()).trim());
        // Only an HTTP code equal to AppMacro.RESPONCESUCCESS is parsed; any other code shows the
        // network error toast.
        if (response.responseCode() == AppMacro.RESPONCESUCCESS) {
         // 成功.
            String result = (String) response.get();
            switch (what) {
                case 0://自动发送客户端gps信息
                {
                    // An empty or null body is logged and dropped before JSON parsing.
                    if (result == null || "".equals(result)) {
                        L.e("result == null");
                        return;
                    }
                    JSONObject jsonResule;
                    try {
                        jsonResule = new JSONObject(result);
                        int ret;
                        // A ret of 0 is logged as success and any other value as failure; a body
                        // without "ret" logs nothing.
                        if (jsonResule.has("ret")) {
                            ret = jsonResule.getInt("ret");
                            if(ret == 0){
                                L.d("[TEST-GPS]---sendGpsInfo 成功 纬度=" + latitude + ", 经度=" + longitude);
                            }else{
                                L.d("[TEST-GPS]---sendGpsInfo 失败 纬度=" + latitude + ", 经度=" + longitude);
                            }
                        }
                        
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                default:
                    break;
            }
        } else {
         // 失败.
            T.showShort(this, R.string.network_error);
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        // Failed sends are only logged; the timer keeps running, so the next tick tries again.
        L.d("lq>>>onFailed>>>" + response.get() + ":" + response.getNetworkMillis() + ":"+response.getException() + ":"+response.getHeaders() + ":"+response.getTag());
    }

    @Override
    public void onFinish(int what) {
    }
    
    /**
     * 自定义内部类Binder
     * 
     */
    public class LocalBinder extends Binder {
        /**
         * Lets a bound client call startSendGpsInfoTimer and getContent directly on the running
         * service.
         */
        public SendGpsLocalService getService()
        {

            return SendGpsLocalService.this;
        }

    }   
    private LocalBinder mBinder = new LocalBinder();

}
