/*
 * Timer task that, each time it fires, calls GameCanvas.tick on the canvas held by a TimerHolder.
 */
package GalbeBex;

import java.util.TimerTask;

final class OwnerTickTask extends TimerTask {
    
    private final TimerHolder owner;
    
    OwnerTickTask(final TimerHolder owner) {
        this.owner = owner;
    }
    
    public final void run() {
        GameCanvas.tick(TimerHolder.getOwner(this.owner));
    }
}
