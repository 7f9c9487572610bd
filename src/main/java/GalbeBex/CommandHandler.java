/*
 * Handles commands from a score screen: the save and back commands do the same thing, and any
 * other command is ignored.
 */
package GalbeBex;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class CommandHandler implements CommandListener {

    private final ScoreCommandListener owner;

    CommandHandler(ScoreCommandListener owner) {
        this.owner = owner;
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == ScoreCommandListener.getSaveCommand(owner) ||
            c == ScoreCommandListener.getBackCommand(owner)) {

            // Switches the screen back to the game before its state is restored.
            ScoreCommandListener.getDisplay(owner).setCurrent(ScoreCommandListener.getOwner(owner));
            GameCanvas.restore(ScoreCommandListener.getOwner(owner));
        }
    }
}
