/*
 * Base for an action that is identified by an integer id and applies an int value to a
 * FightController. It is enabled unless a subclass overrides isEnabled.
 */
package app.handler;

import app.controls.FightController;

public abstract class ActionHandler {
    public abstract int getId();
    public abstract void handle(int value, FightController world);
    public boolean isEnabled() {
        return true;
    }
}
