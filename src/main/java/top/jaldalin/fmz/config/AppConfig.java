/*
 * Defines a fixed, ordered set of six TeqianItem entries, each pairing a mipmap image id with its
 * Chinese label; index i uses the image teqian_(i+1).
 */
package top.jaldalin.fmz.config;

import top.jaldalin.fmz.R;
import top.jaldalin.fmz.bean.TeqianItem;

public class AppConfig {
    public static TeqianItem[] teqianItems = {
            new TeqianItem(R.mipmap.teqian_1, "专属折扣"),
            new TeqianItem(R.mipmap.teqian_2, "免费配送"),
            new TeqianItem(R.mipmap.teqian_3, "生日礼包"),
            new TeqianItem(R.mipmap.teqian_4, "专属客服"),
            new TeqianItem(R.mipmap.teqian_5, "积分加倍"),
            new TeqianItem(R.mipmap.teqian_6, "优先发货")
    };
}
