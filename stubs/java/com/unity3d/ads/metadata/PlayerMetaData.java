/* Stand-in for Unity Ads 3.x's PlayerMetaData: the player's server id sent with ads; the stand-in has no
   server, so commit keeps nothing. */
package com.unity3d.ads.metadata;

import android.content.Context;

public class PlayerMetaData {

    public PlayerMetaData(Context context) {
    }

    public void setServerId(String serverId) {
    }

    public void commit() {
    }
}
