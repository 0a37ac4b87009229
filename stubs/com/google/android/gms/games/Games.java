/*
 * Stand-in for Google Play services' Games.
 * Keeps scores and achievements on the device in SharedPreferences; no server, no real Games screens.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.Map;

public final class Games {
    public static final Api API = new Api("Games.API");
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

    private Games() {
    }

    private static SharedPreferences getPrefs(GoogleApiClient pClient, String pName) {
        if (!pClient.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return pClient.getContext().getSharedPreferences(pName, Context.MODE_PRIVATE);
    }

    public static final class Leaderboards {
        public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.stub.SHOW_LEADERBOARDS";
        private static final String PREFS_NAME = "gms_games_leaderboards";

        private Leaderboards() {
        }

        // Keeps the highest score submitted per leaderboard.
        public static void submitScore(GoogleApiClient pClient, String pLeaderboardId, long pScore) {
            SharedPreferences prefs = getPrefs(pClient, PREFS_NAME);
            // A higher score always wins here, while the real service follows each leaderboard's
            // configured order, so a board ranked lower-is-better is not honoured.
            if (!prefs.contains(pLeaderboardId) || pScore > prefs.getLong(pLeaderboardId, 0)) {
                prefs.edit().putLong(pLeaderboardId, pScore).apply();
            }
        }

        public static Intent getAllLeaderboardsIntent(GoogleApiClient pClient) {
            // The intent uses this stub's own action and carries each kept score as a long extra
            // keyed by leaderboard id.
            Intent intent = new Intent(ACTION_SHOW_LEADERBOARDS);
            for (Map.Entry<String, ?> entry : getPrefs(pClient, PREFS_NAME).getAll().entrySet()) {
                intent.putExtra(entry.getKey(), ((Long) entry.getValue()).longValue());
            }
            return intent;
        }
    }

    public static final class Achievements {
        public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.stub.SHOW_ACHIEVEMENTS";
        private static final String PREFS_NAME = "gms_games_achievements";

        private Achievements() {
        }

        public static void unlock(GoogleApiClient pClient, String pAchievementId) {
            getPrefs(pClient, PREFS_NAME).edit().putBoolean(pAchievementId, true).apply();
        }

        public static Intent getAchievementsIntent(GoogleApiClient pClient) {
            Intent intent = new Intent(ACTION_SHOW_ACHIEVEMENTS);
            for (String achievementId : getPrefs(pClient, PREFS_NAME).getAll().keySet()) {
                intent.putExtra(achievementId, true);
            }
            return intent;
        }
    }
}
