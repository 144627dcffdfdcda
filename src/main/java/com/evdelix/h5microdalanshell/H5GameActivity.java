/*
 * Hosts an H5 game in an X5 WebView after channel SDK start-up, game-address lookup and login.
 * onCreate builds the views and starts ChannelInterface.init. A successful init requests the game
 * URL, which triggers login, and login's success calls startGameUrl to load the URL with channel
 * and session parameters appended. The WebView may be built in initView, initSuccess or
 * startGameUrl, and on a first launch mAutoLoad, session_id and uid carry a pending load over to
 * initSuccess. Init or URL failures end in a non-cancelable dialog that exits the process.
 * Screen-off pauses the WebView until the next onResume, and back presses go through the channel's
 * exit flow.
 */
package com.evdelix.h5microdalanshell;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evdelix.h5microdalanshell.service.X5InitCallback;
import com.evdelix.h5microdalanshell.utils.ButtonUtils;
import com.evdelix.h5microdalanshell.utils.DeviceUtil;
import com.evdelix.h5microdalanshell.utils.PreferenceUtil;
import com.evdelix.h5microdalanshell.utils.UiUtils;
import com.evdelix.h5microdalanshell.webview.H5GameWebview;
import com.evdelix.h5microdalanshell.webview.H5WebViewClient;
import com.evdelix.h5microdalanshell.webview.IWebOutInterface;
import com.evdelix.union.dl_base.adapter.ActionListenerAdapter;
import com.evdelix.union.dl_base.channelapi.ChannelInterface;
import com.evdelix.union.dl_base.interfaces.IDispatcherCb;
import com.evdelix.union.dl_common.common.RequestManager;
import com.evdelix.union.dl_common.network.interfaces.HttpCallback;
import com.evdelix.union.dl_common.utils.LogUtil;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * H5游戏界面
 */
public class H5GameActivity extends Activity implements X5InitCallback {

    public static final int INIT_SUCCESS = 1;
    public static final int INIT_FAIL = 2;
    public static final int IS_NOT_INIT = 0;
    public static int isInit = IS_NOT_INIT;
    /**
     * Set in onCreate and cleared in onDestroy, so it refers to the live instance only between
     * those two callbacks.
     */
    public static H5GameActivity sActivity = null;
    /**
     * Preference key that reads true until the first game load writes false in realStartGameUrl.
     */
    private static final String FIRST_IN = "mir_first_in";
    private RelativeLayout mRlRootView;
    private H5GameWebview mH5GameWebview;
    private IntentFilter mIntentFilter;
    private ScreenBroadcastReceiver mScreenReceiver;
    private Button mBtnLogin;
    private ImageView mImgBg;
    /**
     * Set from the server reply in requestGameUrl and reset to empty on any URL or init failure;
     * transferGameUrl builds the loaded address from it.
     */
    private String mGameUrl = "";
    /**
     * True while a login has finished on a first launch but no WebView exists yet; initSuccess
     * then performs the load, and realStartGameUrl clears the flag.
     */
    private boolean mAutoLoad = false;
    /**
     * Kept from the last successful login so a deferred load in initSuccess can still use the
     * session and uid.
     */
    private String session_id = "";
    private String uid = "";
    /**
     * Set when the screen turns off and the WebView is paused; onResume resumes the WebView only
     * while it is set, then clears it.
     */
    private boolean mLocked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChannelInterface.onCreate(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮，不锁屏，不黑屏
        sActivity = this;

        // initView must run before initListener, which attaches a click listener to the mBtnLogin
        // found there. initVariable only starts the asynchronous init, so the rest of the flow
        // continues in its callback.
        initView();//初始化View，并打包到根布局
        initVariable();//初始化游戏和SDK配置
        initListener();//添加事件监听器

        LogUtil.d("DeviceUtil.getDevice(this) = "+DeviceUtil.getDevice(this));

    }

    /**
     * 适配刘海屏
     */
    private void adaptNotchScreen(){

        //oppo手机适配
        boolean isNotch = getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        LogUtil.d("oppo刘海屏");
        if(isNotch){
            // The cast requires the root view's layout params to be RelativeLayout.LayoutParams.
            // The 80 is a top margin in pixels, applied only when the device reports that notch
            // feature.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlRootView.getLayoutParams();
            layoutParams.setMargins(0,80,0,0);
            mRlRootView.setLayoutParams(layoutParams);
        }

    }

    private void initView() {
        // Layout and view ids are looked up by name at runtime, so these resource names must exist
        // in the packaged app under this package name.
        setContentView(getResources().getIdentifier("mic_evdelix_activity_main",
                "layout",getPackageName()));

        mRlRootView = findViewById(getResources().getIdentifier("mir_rl_root_view",
                "id",getPackageName()));

        mImgBg = findViewById(getResources().getIdentifier("mir_img_bg",
                "id",getPackageName()));

        mBtnLogin = findViewById(getResources().getIdentifier("iv_login",
                "id",getPackageName()));

        // The format with 0 opens evdelix_chameleon/chameleon_splashscreen_0.png.
        // try-with-resources closes the stream, and a missing asset only logs, leaving the
        // background image unset.
        try (InputStream splash = getAssets().open(String.format("evdelix_chameleon/chameleon_splashscreen_%d.png", 0))) {
            Drawable bitmap = Drawable.createFromStream(splash,null);
            mImgBg.setImageDrawable(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only when X5 is already marked initialized is the WebView built here; otherwise
        // initSuccess or startGameUrl builds it later.
        if(MirApplication.x5Inited) {
            //X5內核加载过了就不要再加载了
            initWebView();
        }

        //适配刘海全面屏
        adaptNotchScreen();

    }
    //预初始化X5内核
    private void preinitX5WebCore() {
        if (!QbSdk.isTbsCoreInited()) {
            QbSdk.preInit(getApplicationContext(), new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {

                }

                @Override
                public void onViewInitFinished(boolean isX5) {

                }
            });
        }
    }

    /**
     * Each call creates and adds a new WebView, so it is only reached while mH5GameWebview is
     * null. It attaches the logout hook, a progress-logging chrome client and a client whose
     * page-finished event hides the loading UI.
     */
    public void initWebView() {
        mH5GameWebview = new H5GameWebview(this);
        mRlRootView.addView(mH5GameWebview);
        mH5GameWebview.setWebOutInterface(new IWebOutInterface() {
            @Override
            public void innerlogout() {
                //退出登录（重新唤起登录）
                reLogin();
            }
        });
        mH5GameWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtil.d("game url load progress " + newProgress);
            }
        });
        mH5GameWebview.setWebViewClient(new H5WebViewClient(this){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.d("game url load progress onPageFinished");
                hideProgress();
            }
        });
        //x5 需要
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    private void hideProgress() {
        // The splash image is hidden only while the WebView is visible. During reLogin the view is
        // GONE, so when the about:blank load finishes the splash stays on screen.
        if(mH5GameWebview.getVisibility() == View.VISIBLE){
            mImgBg.setVisibility(View.GONE);
        }

        UiUtils.hideProgressDialog();
    }

    private void reLogin(){
        // runOnUiThread lets this be called from the web-page logout hook and the channel logout
        // listener while the view changes still happen on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("H5GameActivity reLogin");
                // Blanking the page first stops the running game before the splash returns and a
                // fresh login starts.
                mH5GameWebview.loadUrl("about:blank");
                mH5GameWebview.setVisibility(View.GONE);
                mImgBg.setVisibility(View.VISIBLE);
                login();
            }
        });
    }


    private void initVariable() {
        ChannelInterface.init(this,true, new IDispatcherCb() {
            @Override
            public void onFinished(int retCode, JSONObject data) {
                LogUtil.d("init, " + retCode);
                // On success, the isMir flag decides whether init also marks X5 ready and builds
                // the WebView through initSuccess; the game URL is requested either way. A failed
                // init goes straight to the exit dialog without a toast.
                if (retCode == 0) {
                    if(MirApplication.isMir) {
                        //标记X5已初始化
                        MirApplication.x5Inited = true;
                        initSuccess();
                    }
                    requestGameUrl();
                    LogUtil.d("初始化成功");
                }else{
                    handlerGameUrlFail("",false);
                    LogUtil.d("初始化失败");
                }
            }
        });
    }

    private void login(){
        LogUtil.d("H5GameActivity login");
        ChannelInterface.login(this, new IDispatcherCb() {
            @Override
            public void onFinished(int retCode, JSONObject data) {
                if(retCode==0) {
                    LogUtil.d("登录返回 login");
                    LogUtil.d("登录成功");
                    // optString yields empty strings when these keys are missing, and those values
                    // are then appended to the game URL as they are.
                    session_id = data.optString("session_id");
                    uid = data.optString("uid");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Hiding the button and starting the game touch views, so they run on
                            // the UI thread.
                            mBtnLogin.setVisibility(View.GONE);
                            //开始游戏
                            startGameUrl(session_id,uid);
                        }
                    });
                }else {
                    LogUtil.d("登录失败");
                    mBtnLogin.setVisibility(View.VISIBLE);
                }
            }
        }, new ActionListenerAdapter() {
            // A logout reported by the channel SDK takes the same path as the page's logout hook:
            // blank page, splash, then a new login.
            @Override
            public void onAccountLogout() {
                reLogin();
            }
        });
    }
    //调用自己的服务器接口，向服务器请求游戏地址
    private void requestGameUrl(){

        Map<String, Object> params = new HashMap<>();
        params.put("game_id", ChannelInterface.getGameId());
        params.put("channel_id", ChannelInterface.getChannelID());
        params.put("game_channel_id", ChannelInterface.getGameChannelId());

        // Only ret == 1 with a "content" object stores the URL and moves on to login. A null
        // reply, another ret, a missing content object or a transport failure all reach
        // handlerGameUrlFail, whose dialog exits the game.
        RequestManager.requestNormal("https://api.gamehost.example/v1/getGameUrl", params, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                if (data != null) {
                    int result = data.optInt("ret");
                    String msg = data.optString("msg");
                    if (result == 1) {
                        JSONObject jsonObject = data.optJSONObject("content");
                        if(jsonObject != null) {
                            String gameUrl = jsonObject.optString("game_url");
                            mGameUrl = gameUrl;
                            login();
                        }else{
                            handlerGameUrlFail("数据异常");
                        }

                    } else {
                        handlerGameUrlFail(msg);
                    }
                } else {
                    handlerGameUrlFail("数据异常");
                }
            }

            @Override
            public void onFail(int errCode, String failMsg) {
                handlerGameUrlFail(failMsg);
            }
        });
    }
    //获取游戏Url失败处理（Toast或者直接弹窗）
    private void handlerGameUrlFail(String msg,boolean isNeedToast) {
        LogUtil.e("msg = " + msg);
        if (isNeedToast) {
            Toast.makeText(H5GameActivity.this, "获取游戏地址失败" + " " + msg, Toast.LENGTH_SHORT).show();
        }
        mGameUrl = "";
        errorDialog();
    }
    //获取游戏地址失败，不弹Toast，直接弹窗
    private void handlerGameUrlFail(String msg) {
        handlerGameUrlFail(msg, false);
    }

    private void errorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        // The message is the same whatever failure led here, and with setCancelable(false) the
        // only way out is the exit button.
        builder.setMessage("初始化失败");
        builder.setCancelable(false);
        builder.setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                exitApp();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Three cases apply. An existing WebView loads at once. With no WebView on a first launch
     * (FIRST_IN still true), the load is deferred by setting mAutoLoad for initSuccess. With no
     * WebView on a later launch, the view is built here and loaded.
     */
    private void startGameUrl(String sessionId,String uid){
        if(mH5GameWebview != null){
            realStartGameUrl(sessionId,uid);
        }else{
            //是否第一次创建
            if(PreferenceUtil.getBoolean(this,FIRST_IN,true)){
                mAutoLoad = true;
            }else{
                initWebView();
                realStartGameUrl(sessionId,uid);
            }

        }
    }

    private void realStartGameUrl(String sessionId,String uid){
        // Writing false here means every later launch builds the WebView directly in startGameUrl
        // instead of waiting for initSuccess.
        PreferenceUtil.putBoolean(this,FIRST_IN,false);//进入游戏已经不是第一次进了
        mH5GameWebview.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The dialog stays until onPageFinished calls hideProgress.
        UiUtils.showProgressDialog(this);
        mH5GameWebview.setVisibility(View.VISIBLE);
        mH5GameWebview.loadUrl(transferGameUrl(mGameUrl,sessionId,uid));
        // Clearing the flag keeps initSuccess from starting the same load a second time.
        mAutoLoad = false;
    }

    /**
     * Adds '?' when the URL has no query yet and '&' otherwise, e.g. a/b becomes a/b?game_id=…
     * while a/b?x=1 becomes a/b?x=1&game_id=…. The values are appended without encoding, so they
     * must already be URL-safe.
     */
    private String transferGameUrl(String gameUrl,String sessionId,String uid){

        String append = "&";
        if(!gameUrl.contains("?")){
            append = "?";
        }

        String game_url = new StringBuilder(gameUrl).append(append)
                .append("game_id=")
                .append(ChannelInterface.getGameId())
                .append("&channel_id=")
                .append(ChannelInterface.getChannelID())
                .append("&game_name=")
                .append(ChannelInterface.getGameName())
                .append("&game_ver=")
                .append(ChannelInterface.getGameVersion())
                .append("&game_channel_id=")
                .append(ChannelInterface.getGameChannelId())
                .append("&session_id=")
                .append(sessionId)
                .append("&uid=")
                .append(uid)
                .toString();

        LogUtil.d("game_url:" + gameUrl);
        return game_url;
    }

    private void initListener() {

        // The receiver is registered at the end of this method and unregistered only in onDestroy,
        // so it stays active for the activity's whole life, in the background too.
        mScreenReceiver = new ScreenBroadcastReceiver();
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        mIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);

        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止快速点击多次登录
                if (!ButtonUtils.isFastDoubleClick(mBtnLogin.getId())) {
                    login();
                }
            }
        });

        registerReceiver(mScreenReceiver, mIntentFilter);

    }
    //游戏退出，注销接受屏幕状态的监听器
    private void unRegisterListener() {
        unregisterReceiver(mScreenReceiver);
    }

    @Override
    protected void onRestart() {
        LogUtil.d("onRestart");
        super.onRestart();
        ChannelInterface.onRestart(this);
    }

    @Override
    protected void onStart() {
        LogUtil.d("onStart");
        super.onStart();
        ChannelInterface.onStart(this);
    }

    @Override
    protected void onResume() {
             /* 隐藏虚拟按键，并且全屏 */
        hideBottomUIMenu();

        LogUtil.d("onResume");
        super.onResume();
        ChannelInterface.onResume(this);

        // Only a pause caused by screen-off is undone here; onPause itself never pauses the
        // WebView.
        if(mH5GameWebview != null && mLocked){
            mLocked = false;
            mH5GameWebview.onResume();
        }

    }

    @Override
    protected void onPause() {
        LogUtil.d("onPause");
        super.onPause();
        ChannelInterface.onPause(this);
    }

    @Override
    protected void onStop() {
        LogUtil.d("onStop");
        super.onStop();
        ChannelInterface.onStop(this);
    }
    //游戏退出时
    @Override
    protected void onDestroy() {
        LogUtil.d("onDestroy");
        super.onDestroy();
        // Teardown order: drop the static reference, notify the channel SDK, destroy the WebView,
        // unregister the receiver registered in initListener, then end the process with
        // System.exit.
        sActivity = null;
        ChannelInterface.onDestroy(this);
        //销毁Webview
        if(mH5GameWebview != null){
            mH5GameWebview.destroy();
        }
        unRegisterListener();
        System.exit(0);
    }

    /**
     * 隐藏虚拟按键，并且全屏
     */
    @SuppressLint("NewApi")
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions =
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil.d("onNewIntent");
        super.onNewIntent(intent);
        ChannelInterface.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        ChannelInterface.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // For retCode 25 the channel showed its own exit UI, and the game exits unless content is
        // 33, which is also the default when content is missing. For 26 this activity's own dialog
        // is shown, and any other code does nothing.
        ChannelInterface.exit(this, new IDispatcherCb() {
            @Override
            public void onFinished(int retCode, JSONObject data) {
                        /* 渠道有退出界面时按其结果退出，没有时弹出自己的退出对话框 */
                switch (retCode) {
                    case 25:
                        LogUtil.d("channel has exit ui");
                        int result = data.optInt("content", 33);
                        if (result != 33) {
                            exitApp();
                        }
                        break;
                    case 26:
                        LogUtil.d("channel has not exit ui");
                        showExitDialog();
                        break;
                }
            }
        });
    }
    //退出游戏
    private void exitApp(){
        // finish() is followed by System.exit(0), which ends the whole process, not just this
        // activity.
        finish();
        System.exit(0);
    }

    private void showExitDialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        // Continue only dismisses and exit goes through exitApp. The dialog stays cancelable by
        // back, which also just keeps playing.
        builder.setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setNegativeButton("退出游戏",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                exitApp();
            }
        }).setMessage("确定要退出游戏吗?").create().show();
    }

    @Override
    public void initSuccess() {
        LogUtil.d("x5初始化完成");
        //X5内核初始化完成
        if(mH5GameWebview == null) {
            initWebView();
            IX5WebViewExtension x5WebViewExtension = mH5GameWebview.getX5WebViewExtension();//非空表示使用的是x5内核
            LogUtil.e("x5初始化 x5WebViewExtension 是否x5内核"+(x5WebViewExtension != null));
            if (mAutoLoad) {
                startGameUrl(session_id, uid);
            }
        }
    }

    private void screenOn(){
        //屏幕亮了
        LogUtil.d("screenOn");
    }
    /**
     * The WebView is paused here and resumed in onResume, not in screenOn, which only logs.
     */
    private void screenOff(){
        //屏幕关闭（暂停游戏）
        LogUtil.d("screenOff");
        mLocked = true;
        if(mH5GameWebview != null){
            mH5GameWebview.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ChannelInterface.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Receives the screen on/off broadcasts registered in initListener and dispatches them to
     * screenOn and screenOff.
     */
    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // 开屏
                screenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // 锁屏
                screenOff();
            }
        }
    }
}
