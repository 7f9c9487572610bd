/*
 * Holds four package-visible Timer fields together with the game canvas, which the timer tasks
 * reach through getOwner.
 */
package GalbeBex;

import java.util.Timer;

final class TimerHolder {
    
    Timer tickTimer;
    Timer readyTimer;
    Timer frightTimer;
    Timer eatenTimer;
    private final GameCanvas owner;
    
    TimerHolder(final GameCanvas owner) {
        this.owner = owner;
    }
    
    static GameCanvas getOwner(final TimerHolder timerHolder) {
        return timerHolder.owner;
    }
}
