package com.dradatro.android.network.assets.data.bundles;

import com.dradatro.android.network.base.data.Attributes;

/**
 * A React Native bundle archive: its platform, version, where to download it and its MD5 checksum.
 */
public class ReactNativeArchiveAttributes extends Attributes {
    public String platform;
    public String version;
    public String scope;
    public String downloadUrl;
    public String md5Checksum;
}
