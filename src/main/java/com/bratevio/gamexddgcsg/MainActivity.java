/*
 * Hosts the game's web view and drives startup. onCreate makes the window fullscreen and has
 * ViewManager build the view. InitEnd then starts the channel SDK, removes the splash image, reads
 * the saved version and login fields, and checks the APK version. Resource updates run
 * loadVersion, then loadVersionMap when needed, then loadMain, with Global.loadIndex recording
 * whether the page is loaded. That chain starts here when the user unlocks the screen. Lifecycle,
 * result and permission callbacks are forwarded to ChannelSdk first.
 */
package com.bratevio.gamexddgcsg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bratevio.gamexddgcsg.channelSdk.ChannelSdk;
import com.bratevio.gamexddgcsg.channelSdk.TaiWanNotifi;
import com.bratevio.gamexddgcsg.channelSdk.TaiWanShared;
import com.bratevio.gamexddgcsg.loader.LoaderInfo;
import com.bratevio.gamexddgcsg.loader.MassLoader;
import com.bratevio.gamexddgcsg.loader.MassLoaderCallback;
import com.bratevio.gamexddgcsg.managers.ResManager;
import com.bratevio.gamexddgcsg.managers.VersionManager;
import com.bratevio.gamexddgcsg.managers.ViewManager;
import com.bratevio.gamexddgcsg.utils.AndroidBug5497Workaround;
import com.bratevio.gamexddgcsg.utils.NetworkUtils;

public class MainActivity extends Activity {
    public static final String TAG = "MainActivity";
    /**
     * Created with the no-argument constructor on the thread that builds the activity, so posted
     * runnables run on that thread's looper, the UI thread.
     */
    Handler handler = new Handler();

    /**
     * Raw text of nowVersionS.txt; saveVersion persists it once the matching version map has
     * loaded.
     */
    private String newVersion;
    private String newVersionUrl;
    /**
     * newVersionUrl and newVersionCode come from the first two lines of apkVersion.txt;
     * checkApkUpdate needs both.
     */
    private String newVersionCode;

    private ScreenListener screenListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e(TAG, "MainActivity >>>> 跳转进 MainActivity......");
        super.onCreate(savedInstanceState);
        TaiWanShared.getInstance().InitFb(this);


        ViewManager.getInstance().onCreate(savedInstanceState, this);

        // Clears loadIndex so loadMain loads the page URL for this new activity instead of calling
        // onStart() on a page that no longer exists.
        Global.init();
        Global.main = this;
        // A window feature only takes effect when requested before content is added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //适配界面
        setHideVirtualKey();
        // The system drops the hide-navigation flags when the user touches the screen, so the
        // immersive flags are applied again on every visibility change.
        window.
                getDecorView().
                setOnSystemUiVisibilityChangeListener(
                        new View.OnSystemUiVisibilityChangeListener() {
                            @Override
                            public void onSystemUiVisibilityChange(int visibility) {
                                setHideVirtualKey();
                            }
                        });
        ViewManager.getInstance().InitView(this);
    }

    /**
     * Second stage of startup, run after the view exists; the order matters because later steps
     * read the version and login values loaded here.
     */
    public void InitEnd(){
        ChannelSdk.getInstance().onCreate(Global.channel, this);

        // Removes the splash image after 2000 ms; onBackPressed relies on the image being gone
        // before it offers to exit.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageView image = Global.main.findViewById(R.id.image);
                ViewGroup parent = (ViewGroup) image.getParent();//获取父容器
                parent.removeView(image);
            }
        }, 2000);
        //全路径
        ResManager.resPath = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString();
        AndroidBug5497Workaround.assistActivity(this);
        // 读取版本
        readVersion();
        //读取用户信息
        readUseInfo();

        Log.e("ResourceResponse2", Thread.currentThread().getId() + "");
        // On unlock, loadIndex is cleared before loadVersion runs, so loadMain ends up reloading
        // the page URL rather than calling onStart().
        screenListener = new ScreenListener(this);
        screenListener.begin(new ScreenListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {

            }

            @Override
            public void onScreenOff() {

            }

            @Override
            public void onUserPresent() {
                Global.loadIndex = false;
                Global.autoLogin = true;
                Global.main.loadVersion();
            }
        });
        // 读取安装包版本
        loadApkVersion();

        TaiWanNotifi.getInstance().AskConfig();
    }

    public void loadVersion() {
        Log.e(TAG, "loadVersion start");
        // A null buffer marks a failed download; the failure is logged and the chain stops there
        // without a retry.
        MassLoader.load(2, Global.resourceIP + "nowVersionS.txt", new MassLoaderCallback<LoaderInfo, LoaderInfo>() {
            @Override
            public void onLoaded(LoaderInfo value) {
                if (value.buf == null) {
                    Log.e(TAG, Global.resourceIP + "nowVersionS.txt 加载失败");
                }
                else {
                    newVersion = new String(value.buf);
                    Log.e(TAG, "loadVersion onLoaded" + Global.nowVersion + "===" + newVersion);
                    // The map is fetched again when the remote text differs from the saved one or
                    // no map is held. Example: on first run the saved value is "0", so a remote
                    // "15" triggers loadVersionMap.
                    if (!newVersion.equals(Global.nowVersion) || VersionManager.versionMap == null)
                        loadVersionMap();
                    else {
                        //版本无需更新， 默认版本
                        if (VersionManager.versionMap == null) {
                            VersionManager.init(null);
                        }
                        loadMain();
                    }
                }
            }

            @Override
            public void onProgressUpdate(LoaderInfo value) {

            }
        });
    }

    private void loadVersionMap() {
        MassLoader.load(2, Global.resourceIP + "versionMap.txt", new MassLoaderCallback<LoaderInfo, LoaderInfo>() {
            @Override
            public void onLoaded(LoaderInfo value) {
                if (value.buf == null) {
                    Log.e(TAG, Global.resourceIP + "versionMap.txt 加载失败");
                }
                else {
                    Log.e(TAG, "loadVersionMap ok");
                    // Map first, then saveVersion so the next comparison matches, then clear
                    // loadIndex so loadMain loads the page fresh with the new map.
                    VersionManager.init(value.buf);
                    //本地保存版本信息
                    saveVersion();
                    Global.loadIndex = false;
                    loadMain();
                }
            }

            @Override
            public void onProgressUpdate(LoaderInfo value) {

            }
        });
    }

    public void loadMain() {
        Log.e(TAG, "loadMain");
        // Web view calls must run on the UI thread, whichever thread the loader callback arrives
        // on.
        runOnUiThread(new Runnable() {
            public void run() {
                // A loaded page only gets its onStart() hook. Otherwise the page URL loads if a
                // network is present. With no network nothing loads and loadIndex stays false.
                if(Global.loadIndex) {
                    Log.d(TAG, "javascript: onStart()");
                    String script = "javascript: onStart()";
                    ViewManager.getInstance().evaluateJavascript(script);
                } else if (NetworkUtils.hasNetwork())
                    { //注意安卓的调用函数
                        Log.e(TAG, "loadGameIndex.html");
                        Global.loadIndex = true;
                        ViewManager.getInstance().LoadUrl();
                    }
                else
                {
                    NetworkUtils.setNetwork();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while the splash image is still attached. Once it has gone, the
        // channel SDK gets exit() and the page shows a quit dialog that names onBackPressed as its
        // callback.
        ImageView image = Global.main.findViewById(R.id.image);
        if (image == null || image.getParent() == null) {
            ChannelSdk.getInstance().exit();
            String script = "javascript:showAlert('是否退出游戏','onBackPressed','退出','取消')";
            ViewManager.getInstance().evaluateJavascript(script);
        }
    }

    public void readVersion() {
        SharedPreferences p = getPreferences(MODE_PRIVATE);
        // Defaults to "0" when nothing has been saved yet.
        Global.nowVersion = p.getString("versionNum", "0");
        Log.d(TAG, "readVersion:" + Global.nowVersion);
    }

    public void saveVersion() {
        SharedPreferences p = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putString("versionNum", newVersion);
        Global.nowVersion = newVersion;
        Log.d(TAG, "saveVersion:" + newVersion);
        // commit writes synchronously, so the saved version is on disk before loadMain runs.
        editor.commit();
    }

    public void saveUseInfo() {
        Log.e(TAG, "saveUseInfo: " + Global.useName);
        SharedPreferences p = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putString("useNameStr", Global.useName);
        editor.putString("passWordStr", Global.passWord);
        editor.commit();
    }

    public void readUseInfo() {
        SharedPreferences p = getPreferences(MODE_PRIVATE);
        // The current Global values act as defaults, so with nothing stored the fields keep their
        // values.
        Global.useName = p.getString("useNameStr", Global.useName);
        Global.passWord = p.getString("passWordStr", Global.passWord);
        Log.e(TAG, "readUseInfo: " + Global.useName);
    }

    public void setHideVirtualKey() {
        Window window = getWindow();

        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        // IMMERSIVE_STICKY exists from API 19; older devices fall back to LOW_PROFILE, which only
        // dims the bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        window.getDecorView().setSystemUiVisibility(uiOptions);
    }


    /**
     * 读取当前apk的版本
     */
    private void loadApkVersion() {
        if (!Global.loadIndex) {
            Log.e(TAG, "loadApkVersion start");
            MassLoader.load(2, Global.resourceIP + "apkVersion.txt", new MassLoaderCallback<LoaderInfo, LoaderInfo>() {
                @Override
                public void onLoaded(LoaderInfo value) {
                    if (value.buf == null) {
                        Log.e(TAG, Global.resourceIP + "apkVersion.txt 加载失败");
                    }
                    else {

                        String apkVersion = new String(value.buf);
                        apkVersion = apkVersion.replace("\r", "");
                        String[] sbVersion = apkVersion.split("\n");

                        if (sbVersion[0] != null && !sbVersion[0].equals("")) {
                            newVersionCode = sbVersion[0];
                            System.out.println("apk版本：" + sbVersion[0]);
                        }

                        // The length check keeps a one-line file from indexing past the array.
                        if (sbVersion.length > 1 && sbVersion[1] != null && !sbVersion[1].equals("")) {
                            newVersionUrl = sbVersion[1];
                            System.out.println("apk更新网址：" + sbVersion[1]);
                        }
                        // Both fields must be set before the update prompt can run; a value from
                        // an earlier load also counts.
                        if (newVersionCode != null && newVersionUrl != null)
                            checkApkUpdate();
                        Log.e(TAG, "loadApkVersion onLoaded");
                    }
                }

                @Override
                public void onProgressUpdate(LoaderInfo value) {

                }
            });
        }
    }

    /**
     * 检测版本，弹出升级
     */
    private void checkApkUpdate() {
        int _newVersionCode;
        try {
            // A code that is not numeric after trimming ends the check silently, with no prompt.
            _newVersionCode = Integer.parseInt(newVersionCode.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }

        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null) {
            int nowVersionCode = info.versionCode;
            // Compares with the installed versionCode. Example: installed 11 and remote 12 show
            // the dialog; 12 against 12 does not.
            if (nowVersionCode < _newVersionCode) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("发现新版本，是否更新？");

                // The positive button is labelled as declining and does nothing; the negative
                // button opens newVersionUrl in a viewer through ACTION_VIEW.
                builder.setPositiveButton("暂不更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });

                builder.setNegativeButton("现在更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Uri uri = Uri.parse(newVersionUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);

                    }
                });

                builder.show();
            }
        }
    }


    @Override
    protected void onDestroy() {
        // The channel SDK is told first, then Global.main and ViewManager are released after the
        // framework's onDestroy.
        ChannelSdk.getInstance().onDestroy(this);
        super.onDestroy();
        Global.onDestroy();
        ViewManager.getInstance().onDestroy();
        Log.e(TAG, "onDestroy");
    }

    @Override
    protected void onResume() {
        ChannelSdk.getInstance().onResume(this);
        super.onResume();
        ViewManager.getInstance().onResume();
        Log.e(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        ChannelSdk.getInstance().onPause(this);
        super.onPause();
        ViewManager.getInstance().onPause();
        Log.e(TAG, "onPause");
    }

    @Override
    protected void onStart() {
        ChannelSdk.getInstance().onStart(this);
        super.onStart();
        Log.e(TAG, "onStart");
    }

    @Override
    public void onRestart() {
        ChannelSdk.getInstance().onRestart(this);
        super.onRestart();
    }

    @Override
    protected void onStop() {
        ChannelSdk.getInstance().onStop(this);
        super.onStop();
        // The page's onStop() hook is called only when a page has been loaded.
        if (Global.loadIndex) {
            String script = "javascript: onStop()";
            ViewManager.getInstance().evaluateJavascript(script);
        }
        Log.e(TAG, "onStop");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The superclass runs only when ChannelSdk returns true; TaiWanShared gets every result
        // either way.
        if(ChannelSdk.getInstance().onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }

        TaiWanShared.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        ChannelSdk.getInstance().onNewIntent(newIntent);
        super.onNewIntent(newIntent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        ChannelSdk.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        ChannelSdk.getInstance().onSaveInstanceState(bundle);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ChannelSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
