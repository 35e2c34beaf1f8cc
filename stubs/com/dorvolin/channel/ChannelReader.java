// Stand-in for the maker's outside reader of the channel config kept in the APK signature block
// (com.dorvolin.channel). There is no signed APK here, so no block is found and null is returned
// (unless a channel package's block is set, e.g. by a test); ConfigLoader then reads the config
// from assets.
package com.dorvolin.channel;

import android.content.Context;

public class ChannelReader {

    public static String signatureBlock;

    public static String getChannel(Context context) {
        return signatureBlock;
    }
}
