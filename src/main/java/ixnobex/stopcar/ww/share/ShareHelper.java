/*
 * Shares a web page link to WeChat or QQ. shareWebpage checks that WeChat is installed, registers
 * the app id and builds the page message, then loads the image with Glide. Only when the bitmap
 * arrives does it shrink the image with compressBitmap, tag the request with buildUniqueId and
 * send it. shareToQq fills a Bundle with the title, summary, link and a one-item image URL list
 * and hands it to the Tencent SDK, whose callbacks end in ShareListener toasts.
 */
package ixnobex.stopcar.ww.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import ixnobex.stopcar.ww.AppConfig;

public class ShareHelper {
    private static ShareHelper instance;

    /**
     * Created lazily on the first call. The class keeps no instance state, so every instance
     * behaves alike.
     */
    public static ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    public void shareWebpage(final Context context, String imgUrl, final String title, final String desc, final String url, final int type) {

        final IWXAPI api = WXAPIFactory.createWXAPI(context, AppConfig.getWxAppId());

        // Without the client it shows a toast and returns before registering or loading any image.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort("请安装微信客户端");
            return;
        }
        LogUtils.e("Share title: " + title);
        LogUtils.e("Share desc: " + desc);
        LogUtils.e("Share url: " + url);
        LogUtils.e("Share imgUrl: " + imgUrl);
        // 将应用的appId注册到微信
        api.registerApp(AppConfig.getWxAppId());

        final WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        final WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = desc;

        // The request is built and sent only inside this callback, so if the image never loads,
        // nothing is sent. message, api and type are final so the callback can capture them.
        Glide.with(context)
                .asBitmap()
                .load(imgUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // WeChat takes a thumbnail of at most 32 KB.
                        byte[] icon = compressBitmap(resource, 32 * 1024);
                        message.thumbData = icon;
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildUniqueId("webpage"); // transaction字段用于唯一标识一个请求
                        req.message = message;
                        // type 0 posts to the timeline. Every other value, including 1, goes to a
                        // chat session.
                        if (type == 0) {
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        } else {
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                        }
                        api.sendReq(req);
                    }
                });
    }

    public void shareToQq(Activity context, final String imgUrl, final String title, final String desc, final String url, int shareType) {
        ToastUtils.showShort("分享启动中……");
        IUiListener listener = new ShareListener();
        Tencent mTencent = Tencent.createInstance(AppConfig.getQqAppId(), context.getApplicationContext());
        final Bundle params = new Bundle();
        ArrayList<String> imageUrl = new ArrayList<>();
        imageUrl.add(imgUrl);
        // req_type is given as 1. The share target comes from shareType: 0 calls shareToQQ, 1
        // calls shareToQzone, and any other value builds the bundle but shares nothing.
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", desc);
        params.putString("targetUrl", url);
        params.putStringArrayList("imageUrl", imageUrl);
        if (shareType == 0) {
            mTencent.shareToQQ(context, params, listener);
        }
        if (1 == shareType) {
            mTencent.shareToQzone(context, params, listener);
        }
    }


    /**
     * convert Bitmap to byte array, lowering the JPEG quality step by step until it fits
     *
     * @param bitmap source image
     * @param max    size limit in bytes
     * @return compressed image bytes
     */
    public static byte[] compressBitmap(Bitmap bitmap, int max) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The first attempt is PNG, which ignores the quality argument. If it already fits within
        // max, that PNG is returned unchanged.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int options = 100;
        int size = baos.toByteArray().length;
        // Each pass re-encodes as JPEG at the current quality and then lowers it by 10, so the
        // tries run at 100, 90, and so on down to 20. Once options reaches 10 the loop stops and
        // returns the last JPEG, even if that is still larger than max.
        while (size > max) {
            if (options == 10) {
                break;
            }
            baos.reset();//重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
            size = baos.toByteArray().length;
        }
        return baos.toByteArray();
    }

    /**
     * build transaction
     *
     * @param type prefix of the id, may be null
     * @return the prefix followed by the current time in milliseconds
     */
    private static String buildUniqueId(String type) {
        // For example, a prefix of "webpage" at millisecond 12345 gives "webpage12345", and a null
        // prefix gives "12345". Two calls in the same millisecond produce the same id.
        return type == null ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * A non-static inner class, created fresh for each QQ share. Every outcome only shows a toast,
     * and nothing is reported back to the caller of shareToQq.
     */
    private class ShareListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            ToastUtils.showShort("分享成功");
        }

        @Override
        public void onError(UiError e) {
            ToastUtils.showShort("分享出错");
        }

        @Override
        public void onCancel() {
            ToastUtils.showShort("分享取消");
        }
    }
}
