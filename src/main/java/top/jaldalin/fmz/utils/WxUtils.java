/*
 * Copies the seven WXreq values unchanged into a PayReq and sends it through App.app.wxapi, which
 * must be set up before pay is called.
 */
package top.jaldalin.fmz.utils;

import com.tencent.mm.opensdk.modelpay.PayReq;

import top.jaldalin.fmz.App.App;
import top.jaldalin.fmz.bean.WXreq;

/**
 * 微信支付：把服务端返回的预支付信息交给微信
 */
public class WxUtils {

    public static void pay(WXreq wXreq) {
        PayReq req = new PayReq();
        req.appId = wXreq.getAppid();
        req.partnerId = wXreq.getPartnerid();
        req.prepayId = wXreq.getPrepayid();
        req.packageValue = wXreq.getPackageX();
        req.nonceStr = wXreq.getNoncestr();
        req.timeStamp = wXreq.getTimestamp();
        req.sign = wXreq.getSign();
        App.app.wxapi.sendReq(req);
    }
}
