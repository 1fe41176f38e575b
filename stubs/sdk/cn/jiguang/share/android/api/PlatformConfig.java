// Stand-in for JShare's PlatformConfig (sharing service): remembers which platforms are configured.
package cn.jiguang.share.android.api;

import java.util.ArrayList;
import java.util.List;

public class PlatformConfig {
    final List<String> names = new ArrayList<>();

    public PlatformConfig setWechat(String appId, String appSecret) {
        names.add("Wechat");
        names.add("WechatMoments");
        return this;
    }

    public PlatformConfig setQQ(String appId, String appKey) {
        names.add("QQ");
        names.add("QZone");
        return this;
    }
}
