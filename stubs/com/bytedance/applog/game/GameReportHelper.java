// Stand-in for the newer AppLog's game.GameReportHelper: same events as com.bytedance.applog.GameReportHelper.
package com.bytedance.applog.game;

public class GameReportHelper extends com.bytedance.applog.GameReportHelper {
}
