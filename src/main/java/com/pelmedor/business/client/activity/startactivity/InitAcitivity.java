/*
 * Runs the app's splash screen. It sets the window background from the last downloaded start
 * image, or from a default drawable, and navigates to MainTabActivity after five seconds. When the
 * ad view reports an ad, it shows the ad and animates in a layout. With a network connection it
 * fetches the pack's face configuration, saves the theme index and downloads a changed start
 * image, so a new image first appears on a later launch. The flags hasFinish and interuptClick
 * decide whether navigation may still happen. The "FACEIMGURL" preferences hold the URL whose
 * cached file is shown at start.
 */
package com.pelmedor.business.client.activity.startactivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.jh.advertisement.animation.AdvertisetiseAnimationFactory;
import com.jh.advertisement.util.AdvertisementUtils;
import com.jh.advertisement.view.AdsCommonView;
import com.jh.app.util.BaseTask;
import com.jh.app.util.ImageFactory;
import com.jh.common.about.service.AppPackFaceStartImgDTO;
import com.jh.common.about.service.GetFaceTask;
import com.jh.common.app.util.CommonUtils;
import com.jh.common.cache.FileCache;
import com.jh.common.collect.BaseCollectActivity;
import com.jh.common.download.DownloadListener;
import com.jh.common.download.DownloadService;
import com.jh.common.hardware.HardwareInfo;
import com.jh.net.NetStatus;
import com.jh.squareinterface.entry.AppEnvironment;
import com.jh.util.LogUtil;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.discount.MainTabActivity;
import com.pelmedor.business.client.application.BTPApplication;

import java.io.File;

public class InitAcitivity extends BaseCollectActivity {

    private Handler handler = new Handler();

    /**
     * Set in onDestroy and onBackPressed; the delayed runnable and the ad callback check it so
     * they do nothing once the screen is closing.
     */
    private boolean hasFinish = false;

    /**
     * Assigned only inside the face task's success callback, before any download that goes on to
     * use it.
     */
    private SharedPreferences sp;

    /**
     * Passed as the duration of the slide-in animation for the start-page layout.
     */
    private int duration = 100;

    private Animation animation;

    private FileCache fileCache;

    // 是否中断点击
    private boolean interuptClick = false;

    private AdsCommonView advertiseView;

    /**
     * The 5-second runnable is never removed from the handler, so this flag is what makes a late
     * run of it return without acting.
     */
    @Override
    protected void onDestroy() {
        hasFinish = true;
        super.onDestroy();
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BTPApplication) getApplication()).setfaceTheme(new IFaceTheme() {

            @Override
            public void faceChange(int theme) {
                CommonUtils.setThemeIndex(theme);
            }
        });

        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setStartPagerImg();
        // Navigation only happens here if, after five seconds, the screen is neither finished nor
        // stopped by an ad click.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startToMainActivity();
            }
        }, 5000);

        setContentView(R.layout.activity_init);

        advertiseView = ((AdsCommonView) findViewById(R.id.advertiseview));
        advertiseView.setAdsProType(4);
        advertiseView.setAdsExistCallBack(new AdsCommonView.IAdsExistCallBack() {
            @Override
            public void notifyAdsExist(int adsflag) {
                // The ad may be reported after the user has left, so a closed screen does not show
                // it.
                if (!hasFinish) {
                    advertiseView.showAdvertise();
                    int windowWidth = AdvertisementUtils.getScreenWidth(InitAcitivity.this);
                    RelativeLayout startpager_ll = (RelativeLayout) findViewById(R.id.startpager_ll);
                    startpager_ll.setVisibility(View.VISIBLE);
                    animation = AdvertisetiseAnimationFactory.createTranslateAnimation(duration, 0, windowWidth, 0, 0,
                            0);
                    startpager_ll.startAnimation(animation);
                }
            }
        });
        advertiseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raising the flag before opening the ad stops the timer from navigating; onResume
                // clears it and navigates when the user comes back.
                interuptClick = true;
                advertiseView.clickAds();
            }
        });
        // 缓存目录
        fileCache = FileCache.getInstance(this);

        // 获取APP底包配置相关的任务，商家的换肤、启动LOGO也在这里进行配置
        getAppPackFaceStartImg();
        // Reads the theme index stored so far, which can differ from the one the face task saves
        // later.
        int themeId = getThemeId(this);
        AppEnvironment.ThemeId = themeId;

    }

    /**
     * Maps the stored index to a style: 2 gives green, 3 blue and 4 black, while any other value,
     * including 1, gives red; for example, index 3 yields ThemeBlue_squ.
     */
    public static int getThemeId(Context ctx) {
        int ThemeId;
        int index = CommonUtils.getThemeIndex(ctx);
        switch (index) {
        case 3:
            ThemeId = R.style.ThemeBlue_squ;
            break;
        case 2:
            ThemeId = R.style.ThemeGreen_squ;
            break;
        case 4:
            ThemeId = R.style.ThemeBlack_squ;
            break;
        default:
            ThemeId = R.style.ThemeRed_squ;
            break;
        }
        return ThemeId;
    }

    private void startToMainActivity() {
        // Raising interuptClick before starting the main screen means a second call, such as the
        // timer firing after an onResume navigation, does nothing.
        if (!hasFinish && !interuptClick) {
            interuptClick = true;
            Intent intent = new Intent();
            intent.setClass(this, MainTabActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * On a normal first resume the flag is false; it is only true after an ad click, so coming
     * back from the ad goes straight to the main screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (interuptClick) {
            interuptClick = false;
            startToMainActivity();
        }
    }

    /**
     * Prevents the pending timer from opening the main screen after the user has backed out.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogUtil.println("onBackPressed");
        hasFinish = true;
    }

    /**
     * 获取APP底包配置（换肤类型、开机图）
     */
    private void getAppPackFaceStartImg() {
        if (NetStatus.hasNet(InitAcitivity.this)) {

            // 加载APP底包相关信息，如：开机图、换肤模板等
            BaseTask loadAdvertiseInfosTask = new GetFaceTask() {
                @Override
                public void success(AppPackFaceStartImgDTO reponse) {
                    // A null response leaves the saved theme and start image unchanged.
                    if (reponse == null) {
                        return;
                    }
                    short faceStyle = reponse.getFaceStyle();
                    ((BTPApplication) getApplication()).notifyThemeChanged(faceStyle);
                    String startPageUrl = reponse.getStartPageUrl();

                    // Out-of-range styles are ignored inside setFaceStyle.
                    setFaceStyle(faceStyle);
                    // 保存开机图
                    if (startPageUrl != null && startPageUrl.length() > 0 && !startPageUrl.equals("null")) {
                        sp = getSharedPreferences("FACEIMGURL", MODE_PRIVATE);
                        String oldImageUrl = sp.getString("appPackFaceStartImgUrl", "");
                        // With the same URL, the image is downloaded again only if its cached file
                        // is missing or empty; the one-argument overload then leaves the
                        // preferences and files alone.
                        if (oldImageUrl.equals(startPageUrl)) {
                            String saveLocation = fileCache.getLocalFileAbsoluteName(oldImageUrl,
                                    FileCache.FileEnum.IMAGE);
                            File oldImage = new File(saveLocation);
                            if (oldImage == null || (!oldImage.exists()) || oldImage.length() <= 0) {
                                loadAppPackFaceStartImg(startPageUrl);
                            }
                            return;
                        }
                        // With a different URL, the download records the new URL on success and
                        // deletes the previous image.
                        loadAppPackFaceStartImg(startPageUrl, oldImageUrl);

                    }
                }
            };

            excuteTask(loadAdvertiseInfosTask);
        }
    }

    /**
     * Passing the same URL as both new and old makes the download's success path skip saving and
     * deleting.
     */
    private void loadAppPackFaceStartImg(String startPageUrl) {
        loadAppPackFaceStartImg(startPageUrl, startPageUrl);
    }

    /**
     * 下载开机图，成功后记录新地址并删除旧图片
     * 
     * @param startPageUrl
     *            新开机图地址
     * @param oldStringUrl
     *            旧开机图地址
     */
    protected void loadAppPackFaceStartImg(final String startPageUrl, final String oldStringUrl) {

        // 有网的时候才去联网
        if (NetStatus.hasNet(this)) {
            // This is the same FileCache lookup that setStartPagerImg uses to find the image at
            // the next start.
            String saveLocation = fileCache.getLocalFileAbsoluteName(startPageUrl, FileCache.FileEnum.IMAGE);
            DownloadService.getInstance().executeDownloadTask(startPageUrl, saveLocation, new DownloadListener() {
                @Override
                public void setDownAllSize(float downLoadAllSize) {
                }

                @Override
                public void setDownloadedSize(float downloadedSize) {
                }

                @Override
                public void success(String srcUrl, String saveLocation) {
                    File newImage = new File(saveLocation);
                    // A missing or empty download leaves the preferences pointing at the previous
                    // image.
                    if (newImage == null || (!newImage.exists()) || newImage.length() <= 0) {
                        return;
                    }
                    if (startPageUrl.equals(oldStringUrl)) {
                        return;
                    }
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("appPackFaceStartImgUrl", startPageUrl);
                    editor.commit();
                    // An empty old URL means no image was recorded before, so there is nothing to
                    // delete.
                    if (!oldStringUrl.equals("")) {
                        File oldImage = new File(fileCache.getLocalFileAbsoluteName(oldStringUrl,
                                FileCache.FileEnum.IMAGE));
                        if (oldImage != null) {
                            oldImage.delete();
                        }
                    }

                }

                @Override
                public void failed(String srcUrl, Exception e) {
                }

            });

        }
    }

    /**
     * Only indexes 1 to 4 are kept, and only when they differ from the stored one; for example, 5
     * is dropped, while 2 replacing 3 makes getThemeId return the green style.
     */
    protected void setFaceStyle(short faceStyle) {
        if (faceStyle < 1 || faceStyle > 4) {
            return;
        }

        // 保存换肤类型
        if (faceStyle != CommonUtils.getThemeIndex(this)) {
            CommonUtils.saveThemeIndex(InitAcitivity.this, faceStyle);
        }

    }

    /**
     * 设置开机页面图片
     */
    private void setStartPagerImg() {

        // 将图片作为背景
        boolean hasImage = false;
        // Runs before setContentView, so the last downloaded image fills the window while the
        // layout loads.
        String ImageUrl = getSharedPreferences("FACEIMGURL", MODE_PRIVATE).getString("appPackFaceStartImgUrl", "");
        if (!ImageUrl.equals("")) {
            HardwareInfo hardwareInfo = new HardwareInfo(this);
            String saveLocation = FileCache.getInstance(this).getLocalFileAbsoluteName(ImageUrl,
                    FileCache.FileEnum.IMAGE);
            File Image = new File(saveLocation);
            if (Image != null && Image.exists() && Image.length() > 0) {
                // The image is decoded against the screen's width and height.
                Bitmap bitmap = ImageFactory.getFileBitmapNoException(saveLocation, hardwareInfo.getScreenWidth(),
                        hardwareInfo.getScreenHeight(), this);
                if (bitmap != null) {
                    BitmapDrawable drawable = new BitmapDrawable(bitmap);
                    getWindow().setBackgroundDrawable(drawable);
                    hasImage = true;
                }
            }
        }

        // 将默认图片作为背景
        if (!hasImage) {
            getWindow().setBackgroundDrawableResource(R.drawable.activity_loading_first);
        }
    }
}
