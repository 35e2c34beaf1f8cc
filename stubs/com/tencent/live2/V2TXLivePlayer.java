// Stand-in for Tencent's live-stream player: records what it is asked to play.
package com.tencent.live2;

import java.util.ArrayList;
import java.util.List;

public class V2TXLivePlayer {
    public static final List<String> calls = new ArrayList<>();

    private static void record(String call) {
        calls.add(call);
        System.out.println("V2TXLivePlayer stand-in: " + call);
    }

    public int startLivePlay(String url) {
        record("startLivePlay " + url);
        return 0;
    }

    public int stopPlay() {
        record("stopPlay");
        return 0;
    }

    public int pauseVideo() {
        record("pauseVideo");
        return 0;
    }

    public int resumeVideo() {
        record("resumeVideo");
        return 0;
    }
}
