/*
 * One chain step: takes the previous result, returns the next one.
 */
package zq;

public abstract class BaseAction {
    public abstract ActionResult execute(ActionResult preResult);
}
