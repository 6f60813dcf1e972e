// Stand-in for the JShare service (not a share service): records the last share in statics and reports it complete.
package cn.jiguang.share.android.api;

import android.graphics.Bitmap;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatFavorite;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jiguang.share.weibo.SinaWeibo;
import cn.jiguang.share.weibo.SinaWeiboMessage;

public class JShareInterface {
    public static String lastPlatform;
    public static String lastTitle;
    public static String lastText;
    public static String lastUrl;
    public static Bitmap lastImage;

    public static List<String> getPlatformList() {
        return Arrays.asList(Wechat.Name, WechatMoments.Name, WechatFavorite.Name,
                SinaWeibo.Name, SinaWeiboMessage.Name, QQ.Name, QZone.Name);
    }

    public static void share(String platform, ShareParams params, PlatActionListener listener) {
        lastPlatform = platform;
        lastTitle = params.title;
        lastText = params.text;
        lastUrl = params.url;
        lastImage = params.imageData;
        // Reports success at once and sends nothing, unlike JShare, which hands the share to the
        // platform app and reports the outcome later.
        if (listener != null) listener.onComplete(new Platform(platform), 9, new HashMap<String, Object>());
    }
}
