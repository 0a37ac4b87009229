package com.ralvoza.carracing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the game on Robolectric and prints the screen after each step of -Dplay, steps
 * separated by ';' (see GameDriver.step). With no steps it waits 4 seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

    @Test
    public void play() {
        GameDriver game = new GameDriver();
        System.out.print("started\n" + game.screen());
        for (String step : System.getProperty("play", "wait 4").split(";")) {
            if (!step.trim().isEmpty()) {
                game.step(step);
                System.out.print("> " + step.trim() + "\n" + game.screen());
            }
        }
    }
}
