/*
 * Five constants naming a pending action, where NONE means no action.
 */
package com.alnoria;

public enum LB_PENDING_ACTION{
    NONE,
    LEADERBOARD,
    ACHIEVEMENT,
    SUBMIT_SCORE,
    SUBMIT_ACHIEVEMENT,
}
