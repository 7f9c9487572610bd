/*
 * Timer task that, when it fires, ends the frightened state of the one ghost it holds.
 */
package GalbeBex;

import java.util.TimerTask;

final class ActorTask extends TimerTask {
    
    private final Ghost ghost;
    
    ActorTask(final Ghost ghost) {
        this.ghost = ghost;
    }
    
    public final void run() {
        this.ghost.endFrighten();
    }
}
